/*
 * Loads KeywordDic from the database table and checks that a used row's weight is its weight
 * column divided by its df and that unused rows get 0.
 */
package com.seldatix.kisti.patent.keyword.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatix.kisti.patent.keyword.util.DBConnector;
import org.junit.jupiter.api.Test;

public class KeywordDicTest {

	@Test
	public void loadsWeightOverDfOfUsedRowsFromTable() throws Exception {
		DBConnector connector = new DBConnector();
		connector.connect("data/db.conf");
		connector.deleteTable("KLN_PD_KEYWORD_DIC");
		// The Y row gives 6 / 3 = 2 once its spaces are trimmed; the N row is not loaded, so it
		// reads as 0.
		connector.execute("insert into KLN_PD_KEYWORD_DIC values (' CARBON NANOTUBE ', 3, 6, 'Y'), ('BATTERY', 1, 5, 'N')");
		connector.close();

		// data/ holds no dickeyword.dic, so the table is read through data/db.conf
		KeywordDic dic = new KeywordDic("data");
		assertEquals(2.0f, dic.getWeight("CARBON NANOTUBE"));
		assertEquals(0f, dic.getWeight("BATTERY"));
	}
}
