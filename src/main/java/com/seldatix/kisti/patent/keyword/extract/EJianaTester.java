/*
 * Runs the part-of-speech tagger over one string and returns the tagged buffer as text. main tags
 * a sample patent title using the dictionary in the working directory.
 */
package com.seldatix.kisti.patent.keyword.extract;

import com.seldatix.ejiana.tagger.EJianaBuffer;
import com.seldatix.ejiana.tagger.PosTagger;

public class EJianaTester {
	PosTagger tagger = new PosTagger();
	EJianaBuffer buffer = new EJianaBuffer();
	
	public EJianaTester(String dicDir){
		tagger.init(dicDir, 1);
	}
	
	public String analyze(String input){
		// The one buffer is reused, so each input re-initialises it before tagging.
		buffer.init(input.toCharArray());
		tagger.analyze(buffer);
		return buffer.toString();
	}
	
	public static void main(String[] args){
		EJianaTester tester = new EJianaTester("./");
		String input = "APPARATUS AND METHOD FOR FABRICATING ANTIMICROBIAL HYBRID MATERIALS OF NATURAL PRODUCT AND CARBON NANOMATERIALS";
		String result = tester.analyze(input);
		System.out.println(result);
	}
}
