/*
 * Stand-in for the maker's tagger buffer (com.seldatix.ejiana.tagger), which is not available:
 * holds the input and, after PosTagger.analyze, each term's place, tag number and stem.
 */
package com.seldatix.ejiana.tagger;

public class EJianaBuffer {
	public char[] input;
	public int nTerm;
	public int[] termStart;
	public int[] termLength;
	public int[] termTag;
	public char[] stem;
	public int[] stemStart;
	public int[] stemLength;

	public void init(char[] input) {
		this.input = input;
		nTerm = 0;
		termStart = new int[0];
		termLength = new int[0];
		termTag = new int[0];
		stem = new char[0];
		stemStart = new int[0];
		stemLength = new int[0];
	}

	/**
	 * The terms as lexical/TAG, separated by spaces.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nTerm; i++) {
			if (i > 0) sb.append(' ');
			sb.append(input, termStart[i], termLength[i]).append('/').append(TagSet.tagStrings[termTag[i]]);
		}
		return sb.toString();
	}
}
