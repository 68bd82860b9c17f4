/*
 * Runs StemExtractor over a folder of tab-separated records, writing one stem DF file per input
 * file. It then merges those files into one table that sums each stem's counts across files.
 */
package com.seldatix.kisti.patent.keyword.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StemExtractorTest {

	@Test
	public void countsStemsOncePerRecordAndMergesByCount(@TempDir Path dir) throws Exception {
		Path in = Files.createDirectories(dir.resolve("in"));
		Path out = Files.createDirectories(dir.resolve("out"));
		// In the first record BATTERY and CELL occur several times but count once each, and the
		// two-field line is skipped.
		Files.writeString(in.resolve("a.txt"), "1\tH01M\tBATTERY CELLS\tBatteries and cells of a battery\nshort\tline\n");
		Files.writeString(in.resolve("b.txt"), "2\tH01M\tBATTERY\n3\tH01M\tSOLID CELL\n");

		StemExtractor extractor = new StemExtractor("./");
		// NN-prefixed tags plus JJ are kept, which is why the adjective SOLID is counted.
		extractor.setUseTagPrefix("NN");
		extractor.setUseTag("JJ");
		extractor.extractStemDir(in.toString(), out.toString());
		// The lines are sorted before comparing because the file's line order is not fixed.
		assertEquals("BATTERY\t1\nCELL\t1\n", sorted(out.resolve("a.txt.df")));
		assertEquals("BATTERY\t1\nCELL\t1\nSOLID\t1\n", sorted(out.resolve("b.txt.df")));

		extractor.mergeDFFiles(out.toString(), dir.resolve("keyword.all.txt").toString());
		String all = Files.readString(dir.resolve("keyword.all.txt"));
		// BATTERY and CELL tie at 2, so either order is accepted; SOLID, with 1, must come last.
		assertEquals(true, all.matches("(BATTERY\t2\nCELL\t2\n|CELL\t2\nBATTERY\t2\n)SOLID\t1\n"), all);
	}

	static String sorted(Path f) throws Exception {
		return String.join("\n", Files.readAllLines(f).stream().sorted().toList()) + "\n";
	}
}
