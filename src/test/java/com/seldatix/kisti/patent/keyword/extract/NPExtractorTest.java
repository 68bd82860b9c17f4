/*
 * Runs NPExtractor with different option flags and limits on the same kinds of titles, checking
 * the noun phrases, the noun list and the tagged text each run produces.
 */
package com.seldatix.kisti.patent.keyword.extract;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class NPExtractorTest {
	static final String TITLE = "Lithium-ion batteries which contain carbon nanotubes";

	@Test
	public void extractAppliesOptions() throws Exception {
		NPExtractor plain = new NPExtractor("./", 0);
		// With no options, phrases keep their original case and plural endings, and the noun list
		// splits LITHIUM-ION at the hyphen.
		assertArrayEquals(new String[] {"Lithium-ion batteries", "carbon nanotubes"}, plain.extract(TITLE));
		assertEquals("[LITHIUM, ION, BATTERY, CARBON, NANOTUBE]", plain.getNounList().toString());

		NPExtractor upper = new NPExtractor("./", NPExtractor.OPT_TOUPPER | NPExtractor.OPT_REMOVE_SUBP);
		assertArrayEquals(new String[] {"LITHIUM-ION BATTERIES"}, upper.extract(TITLE));
		assertArrayEquals(new String[] {"CARBON NANOTUBES"}, upper.extract("Carbon nanotubes to make batteries"));
		// Only phrases of at least 17 characters are expected, so LITHIUM-ION BATTERIES (21
		// characters) remains.
		upper.setMinNPLen(17);
		assertArrayEquals(new String[] {"LITHIUM-ION BATTERIES"}, upper.extract("Lithium-ion batteries and cells"));

		NPExtractor stem = new NPExtractor("./", NPExtractor.OPT_TOSTEM | NPExtractor.OPT_EXTEND);
		// Extending adds each phrase's last word after the stemmed phrase.
		assertArrayEquals(new String[] {"LITHIUM-ION BATTERY", "BATTERY", "CARBON NANOTUBE", "NANOTUBE"}, stem.extract(TITLE));
		// Requiring two words drops the one-word entries added by the extension.
		stem.setMinWordNum(2);
		assertArrayEquals(new String[] {"LITHIUM-ION BATTERY", "CARBON NANOTUBE"}, stem.extract(TITLE));
		assertEquals("Lithium/NN -/: ion/NN batteries/NNS which/WDT contain/VBP carbon/NN nanotubes/NNS", stem.getPOSResult());

		NPExtractor words = new NPExtractor("./", NPExtractor.OPT_TOSTEM);
		words.setMinWordNum(2);
		// FOR and AND break the capital-letter title into phrases, and the one-word CELLS falls
		// below the two-word minimum.
		assertArrayEquals(new String[] {"HIGH PERFORMANCE SOLID POLYMER", "CARBON NANOTUBE"},
				words.extract("HIGH PERFORMANCE SOLID POLYMER FOR CELLS AND CARBON NANOTUBES"));
	}
}
