/*
 * Builds a temporary home that holds parser data, a two-entry DF table and a one-phrase keyword
 * dictionary, then checks that KeywordExtractor ranks keywords by input weight and dictionary
 * weight. It also checks how search scores phrases from word count and log DF. KeywordDic is a
 * static singleton, so every home and every test resets it.
 */
package com.seldatix.kisti.patent.keyword;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.kisti.patent.keyword.extract.KeywordDic;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class KeywordExtractorTest {

	/** A home with the shipped parser data, a small DF table and a keyword dictionary file. */
	static String home(Path dir) throws Exception {
		// The four parser files are copied from the working directory's data folder, so the tests
		// must run from the project root.
		Path data = Files.createDirectories(dir.resolve("data"));
		for (String f : new String[] {"parser.rule.lst", "parser.convert.lst", "parser.convert.lex.lst", "parser.user.dic"}) {
			Files.copy(Paths.get("data", f), data.resolve(f));
		}
		// DF table: CARBON appears in 100 documents and NANOTUBE in 10; the logarithms of these
		// counts make up the expected denominators in the search test.
		Files.writeString(data.resolve("keyword.all.txt"), "CARBON\t100\nNANOTUBE\t10\n");
		Files.writeString(data.resolve("dickeyword.dic"), "CARBON NANOTUBE\t3\n");
		// Clearing the singleton makes the next extractor load this home's dictionary instead of
		// one cached by an earlier test.
		KeywordDic.instance = null;
		return dir.toString();
	}

	@AfterEach
	public void forgetDictionary() {
		KeywordDic.instance = null;
	}

	/**
	 * Renders the ranked entries as KEY=value pairs joined by spaces, in array order, so each
	 * assertion checks the ranking as well as the values.
	 */
	static String text(Map.Entry<String, Float>[] rs) {
		String s = "";
		for (Map.Entry<String, Float> en : rs) s += en.getKey() + "=" + en.getValue() + " ";
		return s.trim();
	}

	@Test
	public void extractWeightsCountsByDictionaryAndResorts(@TempDir Path dir) throws Exception {
		KeywordExtractor extractor = new KeywordExtractor(home(dir));
		String[] inputs = {"Carbon nanotubes and batteries", "Batteries"};
		// CARBON NANOTUBE scores 3 because it is matched once and has dictionary weight 3. BATTERY
		// scores 2 because it is counted once in each input.
		assertEquals("CARBON NANOTUBE=3.0 BATTERY=2.0", text(extractor.extract(inputs)));
		// A second call gives the same result, so extract does not carry counts over between
		// calls.
		assertEquals("CARBON NANOTUBE=3.0 BATTERY=2.0", text(extractor.extract(inputs)));
		// The per-input weights multiply the counts: CARBON NANOTUBE is 3 × 10 = 30 and BATTERY is
		// 10 + 1 = 11, and the list is re-sorted by these values.
		assertEquals("CARBON NANOTUBE=30.0 BATTERY=11.0", text(extractor.extract(inputs, new int[] {10, 1})));
	}

	@Test
	public void searchWeightsPhrasesByWordsAndLogDF(@TempDir Path dir) throws Exception {
		String home = home(dir);
		KeywordExtractor single = new KeywordExtractor(home);
		Map.Entry<String, Float>[] rs = single.search(new String[] {"Carbon nanotubes"}, new int[] {2});
		// one inner node adds 1 to ln 100 + ln 10
		assertEquals(2 * 4 / (float) (1 + Math.log(100) + Math.log(10)), rs[0].getValue(), 1e-5);

		KeywordExtractor extend = new KeywordExtractor(home);
		// With this option and threshold the assertions expect only the full phrase, and the extra
		// 1 drops out of the denominator.
		extend.setOption(10);
		extend.setThreshold(1.0f);
		rs = extend.search(new String[] {"Carbon nanotubes"}, new int[] {2});
		assertEquals(1, rs.length);
		assertEquals("CARBON NANOTUBE", rs[0].getKey());
		assertEquals(2 * 4 / (float) (Math.log(100) + Math.log(10)), rs[0].getValue(), 1e-5);

		// None of these words are in the DF table, and the expected values are 2 × words²: four
		// words give 32 and one word gives 2.
		rs = extend.search(new String[] {"high performance solid polymer electrolyte"}, new int[] {1});
		assertEquals("PERFORMANCE SOLID POLYMER ELECTROLYTE=32.0 SOLID POLYMER ELECTROLYTE=18.0 POLYMER ELECTROLYTE=8.0 ELECTROLYTE=2.0",
				text(rs));
	}
}
