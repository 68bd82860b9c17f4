/*
 * Stand-in for the maker's English tag set (com.seldatix.ejiana.tagger), which is not available:
 * the Penn Treebank tags that the OpenNLP English model gives. A term's tag number is its index.
 */
package com.seldatix.ejiana.tagger;

public class TagSet {
	public static String[] tagStrings = {
		"CC", "CD", "DT", "EX", "FW", "IN", "JJ", "JJR", "JJS", "LS", "MD", "NN", "NNS", "NNP", "NNPS",
		"PDT", "POS", "PRP", "PRP$", "RB", "RBR", "RBS", "RP", "SYM", "TO", "UH", "VB", "VBD", "VBG",
		"VBN", "VBP", "VBZ", "WDT", "WP", "WP$", "WRB",
		"#", "$", "''", "``", "-LRB-", "-RRB-", ",", ".", ":"};

	/**
	 * Index of tag in tagStrings; a tag the set does not hold counts as SYM.
	 */
	public static int getTagNum(String tag) {
		for (int i = 0; i < tagStrings.length; i++) {
			if (tagStrings[i].equals(tag)) return i;
		}
		return getTagNum("SYM");
	}
}
