/*
 * Checks DBConnector's uploads from MS949 text files and two-column tab files into their tables.
 * It also checks updates through a prepared statement keyed by one column, and a whole-column
 * update that connects through updatefield.* system properties.
 */
package com.seldatix.kisti.patent.keyword.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DBConnectorTest {
	/**
	 * The input files are written in the MS949 encoding, so the uploader must read them as MS949.
	 */
	static final Charset MS949 = Charset.forName("ms949");

	/**
	 * Joins each row's columns with | and ends each row with a newline.
	 */
	static String rows(DBConnector connector, String sql) throws Exception {
		ResultSet rs = connector.executeQuery(sql);
		String s = "";
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) s += (i > 1 ? "|" : "") + rs.getString(i);
			s += "\n";
		}
		return s;
	}

	@Test
	public void uploadsTextFilesAndTabFilesIntoTheirTables(@TempDir Path dir) throws Exception {
		DBConnector connector = new DBConnector();
		connector.connect("dbconnection.conf");
		connector.deleteTable("disa_example");
		connector.deleteTable("emo_subject");

		Files.write(dir.resolve("a______원문수집_증권법.txt"), "첫째 줄\n둘째 줄\n".getBytes(MS949));
		Files.write(dir.resolve("b______원문수집_page.txt"), "..PAGE: 1\n".getBytes(MS949));
		DBConnector.uploadFile(dir.toString());
		// The stored file name is the part after the last underscore-marked prefix, and the body
		// lines are joined with no separator.
		assertEquals("증권법.txt|첫째 줄둘째 줄\n", rows(connector, "select filename, bodytext from disa_example"));

		Path tab = dir.resolve("tab.txt");
		// Only lines with exactly two tab-separated fields become rows. The line with no tab and
		// the three-field line are expected to be skipped.
		Files.write(tab, "미국\tUSA\n한 칸\n세\t칸\t줄\n일본\tJapan\n".getBytes(MS949));
		DBConnector.uploadTabFile(tab.toString());
		assertEquals("미국|법률|@country|USA\n일본|법률|@country|Japan\n",
				rows(connector, "select word, type, tag, synonym from emo_subject order by synonym desc"));
		connector.close();
	}

	@Test
	public void updatesRowsByKeyAndWholeFields() throws Exception {
		DBConnector connector = new DBConnector();
		connector.connect("data/db.conf");
		connector.deleteTable("emo_subject");
		connector.execute("insert into emo_subject values ('A', 't', 'x', 'a'), ('B', 't', 'x', 'b')");

		// The statement sets tag and synonym on the row whose word matches the key.
		PreparedStatement pstmt = connector.createUpdatePstmt("emo_subject", "word", new String[] {"tag", "synonym"});
		// Only row B changes; row A keeps its values.
		connector.updateTable(pstmt, "B", new String[] {"y", "bb"}, false);
		pstmt.close();
		assertEquals("A|x|a\nB|y|bb\n", rows(connector, "select word, tag, synonym from emo_subject order by word"));

		Properties conf = new Properties();
		conf.load(new FileInputStream("data/db.conf"));
		// updateField opens its own connection from these properties rather than using the
		// connector's connection.
		System.setProperty("updatefield.url", conf.getProperty("URL"));
		System.setProperty("updatefield.id", conf.getProperty("ID"));
		System.setProperty("updatefield.passwd", conf.getProperty("PASSWD"));
		try {
			connector.updateField("emo_subject", "type", "z");
		} finally {
			// The properties are cleared in finally so that a failed update does not leave them
			// set for other tests.
			for (String k : new String[] {"url", "id", "passwd"}) System.clearProperty("updatefield." + k);
		}
		assertEquals("A|z\nB|z\n", rows(connector, "select word, type from emo_subject order by word"));
		connector.close();
	}
}
