/*
 * Tags an all-capital title with EJianaTester and reads the stems back out of its buffer's shared
 * stem array by each term's start and length.
 */
package com.seldatix.kisti.patent.keyword.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.ejiana.tagger.EJianaBuffer;
import org.junit.jupiter.api.Test;

public class EJianaTesterTest {

	@Test
	public void tagsCapitalTitleAndStemsPlurals() {
		EJianaTester tester = new EJianaTester("./");
		String result = tester.analyze("METHOD FOR FABRICATING MATERIALS AND BATTERIES IN BOXES");
		assertTrue(result.contains("FABRICATING/VBG"), result);
		assertTrue(result.contains("MATERIALS/NNS"), result);

		EJianaBuffer buffer = tester.buffer;
		String stems = "";
		for (int i = 0; i < buffer.nTerm; i++) {
			// Each term's stem is a slice of the shared char array.
			stems += new String(buffer.stem, buffer.stemStart[i], buffer.stemLength[i]) + " ";
		}
		// "=" marks a term that is its own base form. MATERIALS, BATTERIES and BOXES have their
		// plural endings removed, giving eight entries for eight words.
		assertEquals("= = = MATERIAL = BATTERY = BOX ", stems);
	}
}
