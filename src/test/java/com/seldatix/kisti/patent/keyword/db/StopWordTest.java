/*
 * Checks that stop words come from the database table when the stopword.* system properties point
 * at it. It also checks that, when the table cannot be reached, the parser falls back to the stop
 * words in its file. The properties are set per test and cleared afterwards.
 */
package com.seldatix.kisti.patent.keyword.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.kisti.patent.keyword.extract.NPExtractor;
import com.seldatix.kisti.patent.keyword.util.DBConnector;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class StopWordTest {

	/**
	 * Copies the driver, URL, id and password from data/db.conf into stopword.* properties; a
	 * non-null url replaces the configured URL.
	 */
	static void pointAt(String url) throws Exception {
		Properties conf = new Properties();
		conf.load(new FileInputStream("data/db.conf"));
		System.setProperty("stopword.driver", conf.getProperty("DRIVER"));
		System.setProperty("stopword.url", url == null ? conf.getProperty("URL") : url);
		System.setProperty("stopword.id", conf.getProperty("ID"));
		System.setProperty("stopword.passwd", conf.getProperty("PASSWD"));
	}

	@AfterEach
	public void backToDefaults() {
		// Clears the properties so later tests see the default settings.
		for (String k : new String[] {"driver", "url", "id", "passwd"}) System.clearProperty("stopword." + k);
	}

	@Test
	public void loadsUsedStopWordsFromTableElseParserFallsBackToFile() throws Exception {
		DBConnector connector = new DBConnector();
		connector.connect("data/db.conf");
		connector.deleteTable("KLN_PM_KEYWORD_DIC_STOPWORD");
		// Only the row flagged Y should load, and its surrounding spaces should be trimmed.
		connector.execute("insert into KLN_PM_KEYWORD_DIC_STOPWORD values (' BATTERY ', 'Y'), ('CARBON', 'N')");
		connector.close();

		pointAt(null);
		// Re-initializes the singleton so that it reads the table the properties now point at.
		StopWord.getInstance().setInitInstance();
		HashMap<String, String> map = StopWord.getInstance().getStopWord();
		assertEquals("{BATTERY=STW}", map.toString());
		NPExtractor extractor = new NPExtractor("./", NPExtractor.OPT_TOSTEM);
		// With the table's stop words, BATTERY is cut from the phrase and METHOD, a stop word in
		// the file, is kept.
		assertEquals("[METHOD, CARBON NANOTUBE]", java.util.Arrays.toString(extractor.extract("Methods of carbon nanotube batteries")));
		// Resets again so the next extractor does not reuse the table's stop words.
		StopWord.getInstance().setInitInstance();

		// A URL that cannot be reached makes the file's stop words apply: METHOD goes and BATTERY
		// stays in the phrase.
		pointAt("jdbc:postgresql://localhost:1/patent");
		extractor = new NPExtractor("./", NPExtractor.OPT_TOSTEM);
		assertEquals("[CARBON NANOTUBE BATTERY]", java.util.Arrays.toString(extractor.extract("Methods of carbon nanotube batteries")));
	}
}
