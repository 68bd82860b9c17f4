/*
 * Writes a feature file of keyword, df and weight lines, uploads it through DBUploader, and checks
 * the table's row count, largest df and weight sum.
 */
package com.seldatix.kisti.patent.keyword.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.kisti.patent.keyword.util.DBConnector;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DBUploaderTest {

	@Test
	public void uploadInsertsEveryRowAndSkipsLongKeywords(@TempDir Path dir) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Rows 1 to 1001 give df = i and weight 0.5, so 1001 rows, max df 1001 and weight sum 1001
		// × 0.5 = 500.5 are expected.
		for (int i = 1; i <= 1001; i++) sb.append("KEYWORD ").append(i).append('\t').append(i).append("\t0.5\n");
		// A keyword of 129 characters is expected to be skipped. Its weight of 1.0 therefore does
		// not appear in the sum, and the count stays 1001.
		sb.append("X".repeat(129)).append("\t1\t1.0\n");
		Path feature = dir.resolve("feature.txt");
		Files.writeString(feature, sb.toString());

		DBConnector connector = new DBConnector();
		connector.connect("data/db.conf");
		connector.deleteTable("KLN_PD_KEYWORD_DIC_N");

		DBUploader uploader = new DBUploader("data/db.conf");
		uploader.upload(feature.toString());
		uploader.close();

		ResultSet rs = connector.executeQuery("select count(*), max(df), sum(weight) from KLN_PD_KEYWORD_DIC_N");
		rs.next();
		assertEquals(1001, rs.getInt(1));
		assertEquals(1001, rs.getInt(2));
		assertEquals(500.5f, rs.getFloat(3));
		connector.close();
	}
}
