/*
 * Binary parse-tree node. A leaf holds one tagged term with its surface text and stem, and an
 * inner node joins two adjacent nodes under a new type. The inner node spans from the left node's
 * start index to the right node's end index. Its startTag comes from the left node and its endTag
 * from the right, so these outer tags always come from leaves.
 */
package com.seldatix.kisti.patent.keyword.extract;

import java.util.ArrayList;

public class TreeNode{
	public String type;
    public int startIndex;
    public int endIndex;
    /**
     * Tags of the leftmost and rightmost leaves, unlike type, which is the merged tag.
     */
    public String startTag;
    public String endTag;
    
    public String lexical;
    public String stem;
    
    TreeNode left =null;
    TreeNode right = null;
    
    public TreeNode(String tag, int sidx, int eidx, String lexical, String stem){
    	type = tag;
    	startIndex = sidx;
    	endIndex = eidx;
    	startTag = tag;
    	endTag = tag;
    	this.lexical = lexical;
    	this.stem = stem;
    }
    public TreeNode(TreeNode left, TreeNode right, String type){
    	this.type = type;
    	this.left = left;
    	this.right = right;

    	startIndex = left.startIndex;
    	endIndex = right.endIndex;
    	startTag = left.startTag;
    	endTag = right.endTag;
    	// "CARBON-" + "BASED" joins with no space. A right part starting with POS, such as "'S",
    	// is also joined directly. Any other pair gets one space, e.g. "CARBON NANOMATERIALS".
    	if(left.lexical.endsWith("-") || right.lexical.charAt(0) == '-'){
    		stem = left.stem + right.stem;
    		lexical = left.lexical + right.lexical;
    	}
    	else{
	    	if(right.startTag.equals("POS")){
	    		stem = left.stem + right.stem;
	    		lexical = left.lexical + right.lexical;
	    	}
	    	else{
	    		stem = left.stem + " " + right.stem;
	    		lexical = left.lexical + " " + right.lexical;
	    	}
    	}
    }

    /**
     * Adds the leaves of this tree to list, left to right.
     */
    public void toArray(ArrayList<TreeNode> list){
    	// Only the leaf constructor leaves both children null.
    	if(left == null || right == null){
    		list.add(this);
    		return;
    	}
    	left.toArray(list);
    	right.toArray(list);
    }
    
    /**
     * A leaf prints its lexical text and an inner node prints "(left) + (right)", e.g. "(NATURAL)
     * + (PRODUCT)".
     */
    public String toString(){
    	StringBuilder buffer = new StringBuilder();
    	if(left == null || right == null){
    		return lexical;
    	}

    	buffer.append('(').append( left.toString() ).append(") + ");
    	buffer.append('(').append( right.toString() ).append(')');
    	return buffer.toString();
    }
}
