/*
 * Writes a small DQ_DOC collection and checks the chi-square feature weights and df cut-off that
 * training produces. It also checks that FeatureSelector's main indexes on one call and saves
 * feature.txt on a later call with one more argument.
 */
package com.seldatix.kisti.patent.keyword.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldatix.kisti.patent.keyword.KeywordSetMaker;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FeatureSelectorTest {

	static String doc(String id, String cat, String title) {
		// Builds one DQ_DOC record with a single category field and a tab-separated title.
		return "(DQ_DOC\n(ID\n " + id + "\n)ID\n(LCAT\n " + cat + "\n)LCAT\n(TITLE\n " + title + "\n)TITLE\n)DQ_DOC\n";
	}

	/** COMMON is in every document, BATTERY only in category H, RARE in one document. */
	static Path collection(Path home) throws Exception {
		Path col = Files.createDirectories(home.resolve("patent"));
		// BATTERY appears twice in document 1 but adds 1 to its df. Document 2 belongs to both H01
		// and H02.
		Files.writeString(col.resolve("a.txt.UTF8"),
				doc("1", "H01", "BATTERY\tCOMMON\tBATTERY\t") + doc("2", "H01;H02", "BATTERY\tCOMMON\t")
				+ doc("3", "A61", "COMMON\tRARE\t") + doc("4", "A61", "COMMON\t"), StandardCharsets.UTF_8);
		return col;
	}

	static HashMap<String, String[]> features(Path col) throws Exception {
		HashMap<String, String[]> map = new HashMap<String, String[]>();
		List<String> lines = Files.readAllLines(col.resolve("feature.txt"), StandardCharsets.UTF_8);
		// Keys each split line by its keyword, so a later duplicate would replace an earlier one.
		for (String line : lines) map.put(line.split("\t")[0], line.split("\t"));
		return map;
	}

	@Test
	public void trainWeightsKeywordsByChiSquareAndDropsRareOnes(@TempDir Path home) throws Exception {
		Path col = collection(home);
		KeywordSetMaker.train(home.toString(), "patent", 1024, 2);

		HashMap<String, String[]> f = features(col);
		// RARE is in only one document and is expected to fall below the cut-off of 2.
		assertFalse(f.containsKey("RARE"));
		assertEquals("2", f.get("BATTERY")[1]);
		assertEquals("4", f.get("COMMON")[1]);
		// BATTERY: A=2, B=0, C=0, D=2 for H -> chi2 = 4, weight = 2 * 4
		assertEquals(8.0f, Float.parseFloat(f.get("BATTERY")[2]));
		// COMMON is in every document, so each category's table has a zero factor in the
		// denominator and chi-square counts as 0.
		assertEquals(0.0f, Float.parseFloat(f.get("COMMON")[2]));
	}

	@Test
	public void indexThenSaveRunAsTwoCommands(@TempDir Path home) throws Exception {
		Path col = collection(home);
		// Three arguments only index, so no feature file exists yet.
		FeatureSelector.main(new String[] {home.toString(), "patent", "3"});
		assertFalse(new File(col.toFile(), "feature.txt").exists());
		FeatureSelector.main(new String[] {home.toString(), "patent", "5", "1"});
		assertTrue(features(col).containsKey("RARE"));
		// With the extra argument, all three keywords are saved, RARE included.
		assertEquals(3, features(col).size());
	}
}
