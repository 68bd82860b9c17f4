/*
 * Runs KeywordSetMaker on a small tab-separated file and checks the DQ_DOC records it writes and
 * the noun counts it keeps. It then runs the whole main path against the database configured in
 * data/db.conf and checks that every line of feature.txt became a table row.
 */
package com.seldatix.kisti.patent.keyword;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.kisti.patent.keyword.util.DBConnector;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class KeywordSetMakerTest {

	@Test
	public void extractKeywordDirWritesDQDocRecords(@TempDir Path dir) throws Exception {
		Path in = Files.createDirectories(dir.resolve("in"));
		Path out = Files.createDirectories(dir.resolve("out"));
		// Fields are id, categories, title and abstract. The two-field line yields no record, and
		// record 2 has no abstract, so it gets no ABSTRACT section.
		Files.writeString(in.resolve("a.txt"), "1\tH01M;C01B\tCarbon nanotubes\tLithium-ion batteries\n"
				+ "short\tline\n" + "2\tA61K\tCarbon nanotubes and carbon fibers\n");

		KeywordSetMaker maker = new KeywordSetMaker("./", 10);
		// Turns on the noun counting that writeNounList reports below.
		maker.OPT_ALLNOUN_COUNT = true;
		maker.extractKeywordDir(in.toString(), out.toString());

		// Each phrase is stemmed and upper-cased and is followed by its last word. The output
		// keeps the input file name with .UTF8 appended.
		assertEquals("(DQ_DOC\n(ID\n 1\n)ID\n(LCAT\n H01M;C01B\n)LCAT\n(TITLE\n CARBON NANOTUBE\tNANOTUBE\t\n)TITLE\n"
				+ "(ABSTRACT\n LITHIUM-ION BATTERY\tBATTERY\t\n)ABSTRACT\n)DQ_DOC\n"
				+ "(DQ_DOC\n(ID\n 2\n)ID\n(LCAT\n A61K\n)LCAT\n(TITLE\n CARBON NANOTUBE\tNANOTUBE\tCARBON FIBER\tFIBER\t\n)TITLE\n)DQ_DOC\n",
				Files.readString(out.resolve("a.txt.UTF8")));

		// a noun counts once per document
		maker.writeNounList(dir.resolve("nouns.txt").toString());
		String nouns = Files.readString(dir.resolve("nouns.txt"));
		// CARBON appears twice in document 2 but is counted 2 because documents 1 and 2 each
		// contribute once.
		assertEquals(true, nouns.contains("CARBON\t2\n") && nouns.contains("BATTERY\t1\n") && nouns.contains("FIBER\t1\n"), nouns);
	}

	@Test
	public void mainWritesTrainingSetThenTrainsAndUploads(@TempDir Path home) throws Exception {
		// main writes into home/patent, so that folder must exist first.
		Files.createDirectories(home.resolve("patent"));
		DBConnector connector = new DBConnector();
		connector.connect("data/db.conf");
		// Emptying the table first means the row count below reflects only this run.
		connector.deleteTable("KLN_PD_KEYWORD_DIC_N");

		KeywordSetMaker.main(new String[] {home.toString(), "src/test/resources/sample"});

		assertEquals(true, Files.readString(home.resolve("patent/patents.txt.UTF8")).startsWith("(DQ_DOC\n(ID\n"));
		long lines = Files.readAllLines(home.resolve("patent/feature.txt")).size();
		ResultSet rs = connector.executeQuery("select count(*) from KLN_PD_KEYWORD_DIC_N");
		rs.next();
		assertEquals(true, lines > 0);
		// Each feature line must have become exactly one row.
		assertEquals(lines, rs.getLong(1));
		connector.close();
	}
}
