package com.seldatix.kisti.patent.keyword.db;

import com.seldatix.kisti.patent.keyword.util.DBConnector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * Singleton map of stop-word keywords read from the table where USEYN is 'Y'. Each key is trimmed
 * and mapped to the same marker value. A failed query reaches the caller as SQLException.
 */
public class StopWord {

	private static StopWord instance = null;
	HashMap<String, String> stopworddata = new HashMap<String, String>();

	
	private StopWord() throws SQLException {
		selectSTOPWORD();
	}
	
	public static void main(String[] args) throws SQLException {
		new StopWord();
	}

	private void selectSTOPWORD() throws SQLException {
		String query = "select KEYWORD from KLN_PM_KEYWORD_DIC_STOPWORD where USEYN = 'Y' ";

		String driver = System.getProperty("stopword.driver", "com.tmax.tibero.jdbc.TbDriver");
		String url = System.getProperty("stopword.url", "jdbc:tibero:thin:@203.0.113.20:8639:KIST02");
		String id = System.getProperty("stopword.id", "db_user"), passwd = System.getProperty("stopword.passwd", "PASSWORD_PLACEHOLDER");

		DBConnector connector = null;
		ResultSet rs = null;
		System.out.println("불용어를 가져온다. " + new Date());
		try {
			connector = new DBConnector(driver, url, id, passwd);
			rs = connector.executeQuery(query);
			stopworddata.clear();
			while ( rs.next() ){
				String k = rs.getString(1).trim();
				stopworddata.put(k, "STW");
			}
		} finally {
			if (connector != null)
				connector.close();
		}
	}

	/**
	 * 최초에는 무조건 클래스를 초기화 시키고
	 * 
	 * @throws SQLException
	 * 
	 */
	public static StopWord getInstance() throws SQLException {
		if (instance == null) {
			instance = new StopWord();
		}
		return instance;
	}

	/**
	 * 인스턴스초기화 시키기
	 */
	public void setInitInstance() {
		// The next getInstance call builds a new instance and queries again; maps already handed
		// out keep their contents.
		instance = null;
	}
	
	/**
	 * get Map
	 */
	public HashMap<String, String> getStopWord() {
		return this.stopworddata;
	}

}
