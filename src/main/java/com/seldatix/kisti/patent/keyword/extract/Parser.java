/*
 * Turns an English phrase into a shallow parse tree. The POS tagger fills a shared buffer, and a
 * retagging pass adjusts VBG tags. Each term then becomes a leaf TreeNode whose tag can be
 * overridden by the user dictionary, a stem-keyed map and a tag-keyed map. Adjacent nodes are then
 * joined by JuncRule matches, level by level, up to the rule's maximum level. The constructor must
 * run first, since it loads the tagger, rules, maps and dictionary from files under homeDir. The
 * buffer and the noun list are reused by every analyze call, so getPOSResult and getNounList only
 * reflect the latest input.
 */
package com.seldatix.kisti.patent.keyword.extract;

import com.seldatix.ejiana.tagger.EJianaBuffer;
import com.seldatix.ejiana.tagger.PosTagger;
import com.seldatix.ejiana.tagger.TagSet;
import com.seldatix.kisti.patent.keyword.db.StopWord;
import com.seldatix.kisti.patent.keyword.util.FreqCounter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Parser {

	/**
	 * Besides any tag starting with "VB", these exact tags are the ones isStartPhrase reports as
	 * opening a phrase.
	 */
	public static String[] PStartTags = {"MD", "DT", "IN", "TO", "PRP"};//canBe


	PosTagger tagger = new PosTagger();
	EJianaBuffer buffer = new EJianaBuffer();

	/**
	 * Built with the constructor's maxLevel; its MAX_LEVEL sets how deep merge recurses, and match
	 * returns the combined tag for a pair of types at a level, or null.
	 */
	JuncRule _rule;
	HashMap<String,String> _convertMap = new HashMap<String,String>();//변경하는 태그를 다시 바꾸는 목적
	HashMap<String,String> _convertLexMap = new HashMap<String,String>();
	HashSet<String> _userDic = new HashSet<String>();

	/**
	 * A bitmask: bit DEBUG_TYPE_POS prints the tagged buffer and bit DEBUG_TYPE_PARSE prints each
	 * level's merged nodes, so main's value 3 turns on both.
	 */
	int _DEBUG_LEVEL = 0;
	public static int DEBUG_TYPE_POS = 1;
	public static int DEBUG_TYPE_PARSE = 2;

	public Parser(String homeDir, int maxLevel) throws IOException{

		System.out.println("Parser: load start!");
		tagger.init(homeDir, 1);

		_rule = new JuncRule(maxLevel);
		_rule.load(homeDir + "/data/parser.rule.lst");

		loadMap(_convertMap, homeDir + "/data/parser.convert.lst");
		
		try {
			// On success the StopWord map replaces the empty map outright; the lex file is read
			// only when getStopWord throws SQLException.
			_convertLexMap = StopWord.getInstance().getStopWord();
			System.out.println(_convertLexMap);
		} catch (SQLException e) {
			e.printStackTrace();
			loadMap(_convertLexMap, homeDir + "/data/parser.convert.lex.lst");
		}
		loadSet(_userDic, homeDir + "/data/parser.user.dic");
		
		
		System.out.println("Parser: load end!");
	}

	/**
	 * Adds to the caller's set without clearing it. Lines starting with '#' are skipped before
	 * trimming, so an indented '#' line is still kept. Keys are uppercased to match the uppercased
	 * stems that analyze looks up.
	 */
	public void loadSet(HashSet<String> set, String infile) throws IOException{

		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile),"utf8"));

		String line;
		while((line=br.readLine())!=null){
			if(line.startsWith("#")) continue;
			String key = line.trim().toUpperCase();
			if(key.equals("")) continue;

			set.add(key);
		}

		br.close();
	}

	/**
	 * Swaps the reference, so later getPhraseTag lookups read the caller's map itself.
	 */
	public void setConvertLexMap(HashMap<String,String> map){
		_convertLexMap = map;
	}

	/**
	 * Each non-blank line is split on tabs into key and value, and columns after the second are
	 * ignored. A repeated key overwrites the earlier value. A line with no tab has no values[1]
	 * and throws ArrayIndexOutOfBoundsException; there is no '#' skipping here, unlike loadSet.
	 */
	public void loadMap(HashMap<String,String> map, String infile) throws IOException{

		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile),"utf8"));

		String line;
		while((line=br.readLine())!=null){
			line = line.trim();
			if(line.equals("")) continue;

			String[] values = line.split("\t");
			map.put(values[0], values[1]);
		}

		br.close();
	}

	public String getPOSResult()
	{
		return buffer.toString();
	}

	public void setDebug(int level)
	{
		_DEBUG_LEVEL = level;
	}
	public static boolean isStartPhrase(String tag)
	{
		if(tag.startsWith("VB")) return true;

		for(int i=0;i<PStartTags.length;i++)
		{
			if(tag.equals(PStartTags[i])) return true;
		}

		return false;
	}

	/**
	 * Resolution order: a "-" stem always yields "-"; then a hit on the stem in _convertLexMap
	 * wins whatever the tag; then the tag is looked up in _convertMap; otherwise the tag is kept.
	 */
	String getPhraseTag(String tag, String stem)
	{
		if(stem.equals("-")){
			return "-";
		}

		String ntag = _convertLexMap.get(stem);
		if(ntag != null)  return ntag;
		
		
		ntag = _convertMap.get(tag);
		if(ntag == null) return tag;

		return ntag;
	}


	/**
	 * Tags only, with no VBG retagging and no tree; it overwrites the same buffer that analyze
	 * uses.
	 */
	public EJianaBuffer getEJianaResult(String input)
	{
		buffer.init(input.toCharArray());
		tagger.analyze(buffer);
		return buffer;
	}
	
	
	public EJianaBuffer modifyEjianaResult(EJianaBuffer buffer){
		// a VBG not preceded by IN, TO, a wh-word or VB is retagged as JJ
		String preTag = "";
		for(int i=0;i<buffer.nTerm;i++)
		{
			String tag = TagSet.tagStrings[buffer.termTag[i]];
			
			// preTag holds the already retagged tag, so in a run "VBG VBG" that starts after, say,
			// DT, the first becomes JJ and the second then sees "JJ" and is retagged too.
			if(tag.equals("VBG") && !preTag.equals("IN") && !preTag.equals("TO") && !preTag.startsWith("W") && !preTag.equals("VB")  ){
						tag = "JJ";
	        			// Writing back into termTag makes analyze and getPOSResult see JJ instead
	        			// of VBG.
	        			buffer.termTag[i] = TagSet.getTagNum("JJ");
		
			}
			
			preTag = tag;
		}
		
		return buffer;
	}
	
	

	public TreeNode[] analyze(String input)
	{
		buffer.init(input.toCharArray());
		tagger.analyze(buffer);
		buffer = modifyEjianaResult(buffer);
		if((_DEBUG_LEVEL & DEBUG_TYPE_POS) == DEBUG_TYPE_POS)
			System.out.println(buffer);

		// Cleared so the list holds only NP stems from this input.
		nounList.clear();
		
		TreeNode[] nodes = new TreeNode[buffer.nTerm];
		for(int i=0;i<buffer.nTerm;i++)
		{
			String lexical = new String(buffer.input, buffer.termStart[i], buffer.termLength[i]);
			String tag = TagSet.tagStrings[buffer.termTag[i]];
			String stem = new String(buffer.stem, buffer.stemStart[i], buffer.stemLength[i]);

			// The tagger's stem survives only for NNS/NNPS terms whose stem is not "="; every
			// other term uses its uppercased surface form, so "method"/NN gets stem "METHOD".
			if(stem.equals("=")|| (!tag.equals("NNS") && !tag.equals("NNPS") ) ){
			  stem = lexical.toUpperCase();
			}

			// Checks run in order: exact match gives NN, then dropping "S", then dropping "ES".
			// With "NANOMATERIAL" in the dictionary, "NANOMATERIALS" takes the "S" branch: tag
			// NNS, stem "NANOMATERIAL". For "BOXES" the lookup of "BOXE" comes before "BOX".
			if(_userDic.contains(stem))
			{
				tag = "NN";
			}
			else if(stem.endsWith("S") && _userDic.contains(stem.substring(0, stem.length()-1)))
			{
				tag = "NNS";
				stem = stem.substring(0, stem.length()-1);
			}
			else if(stem.endsWith("ES") && _userDic.contains(stem.substring(0, stem.length()-2)))
			{
				tag = "NNS";
				stem = stem.substring(0, stem.length()-2);
			}
			
			// Runs after the dictionary step, so the convert maps can still override the NN/NNS
			// that the dictionary assigned.
			tag = getPhraseTag(tag, stem);
			nodes[i] = new TreeNode(tag, i, i, lexical, stem);
			
			// Only nodes whose final tag is exactly "NP" are recorded.
			if(tag.equals("NP")){
				nounList.add(stem);
			}
			
			
		}

		return merge(nodes, _rule.MAX_LEVEL);
	}

	/**
	 * Recursion handles levels 0 to level-1 first, so lower-level merges are complete before this
	 * level's rules are tried. Each pass goes left to right and replaces a matched pair with one
	 * combined node, so pairs never overlap. Passes repeat until one merges nothing. Example: with
	 * A+B→X at this level, A B C becomes X C, and the next pass tries X+C.
	 */
	public TreeNode[] merge(TreeNode[] inNodes, int level)
	{
		if(level > 0)
			inNodes = merge(inNodes, level-1);

		ArrayList<TreeNode> nList = new ArrayList<TreeNode>();

		while(true)
		{
			int count = 0;
			for(int i=0;i<inNodes.length;i++)
			{
				// The last node has no right neighbour and is copied as is. An empty input array
				// makes no pass merge anything and returns an empty array.
				if(i == inNodes.length-1)
				{
					nList.add(inNodes[i]);
					break;
				}

				String tag = _rule.match(inNodes[i].type, inNodes[i+1].type, level);

				if(tag == null)
				{
					nList.add(inNodes[i]);
					continue;
				}

				nList.add(new TreeNode(inNodes[i], inNodes[i+1], tag));
				count++;
				// Skips the right node, which is already inside the combined node.
				i++;
			}

			// Every merging pass shortens the array by at least one, so the loop ends after at
			// most n-1 merging passes.
			if(count == 0)
			{
				if((_DEBUG_LEVEL & DEBUG_TYPE_PARSE) == DEBUG_TYPE_PARSE)
				{
					for(int i=0;i<nList.size();i++)
					{
						System.out.print("("+nList.get(i).lexical+")/"+nList.get(i).type+" ");
					}
					System.out.println("");
				}

				return nList.toArray(new TreeNode[0]);
			}

			inNodes = nList.toArray(new TreeNode[0]);
			nList.clear();
		}
	}

	
	/**
	 * Returned by reference; its contents are replaced on the next analyze.
	 */
	private ArrayList<String> nounList = new ArrayList<String>();
	
	public ArrayList<String> getNounList(){
		return nounList;
	}
	
	public FreqCounter modifyLexicalCounter = new FreqCounter();

	/**
	 * Loads data from the current directory with maxLevel 0 and prints both debug outputs for one
	 * sample phrase.
	 */
	public static void main(String[] args) throws IOException
	{	String line = "NATURAL PRODUCT AND CARBON NANOMATERIALS";
	
		Parser parser = new Parser("./", 0);
		parser.setDebug(3);

		parser.analyze(line);
	}
}
