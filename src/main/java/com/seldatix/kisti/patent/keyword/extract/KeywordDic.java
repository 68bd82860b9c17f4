/*
 * Holds a map from keyword to weight and answers lookups, giving 0 for unknown keywords. The map
 * is loaded from dickeyword.dic in the home directory, or from the keyword dictionary table when
 * that file is absent. getInstance keeps one shared instance made on its first call, and later
 * calls ignore their homeDir. Any load error prints its trace and ends the process.
 */
package com.seldatix.kisti.patent.keyword.extract;

import com.seldatix.kisti.patent.keyword.util.DBConnector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * keyword 딕셔너리
 */
public class KeywordDic {

	String SQL_KEYWORD_DIC = "select keyword, df, weight from KLN_PD_KEYWORD_DIC where useYN='Y'";

	/**
	 * 데이터를 저장하는 맵 객체
	 */
	HashMap<String, Float> _map = new HashMap<String, Float>();
	
	String CONF_FILE_NAME = "db.conf";

	public static KeywordDic instance = null;
	
	public static KeywordDic getInstance(String homeDir) throws SQLException, FileNotFoundException, IOException
	{
		if( instance == null )
		{
			System.out.println("keywordDic: make new instance: homeDir = "+homeDir);
			instance = new KeywordDic(homeDir);
		}
		return instance;
	}

	public KeywordDic(String homeDir) throws SQLException, FileNotFoundException, IOException {
		loadDic(homeDir);
	}

	public void loadDic(String homeDir) throws SQLException, FileNotFoundException, IOException {
		System.out.println("KeywordDic: loadDic: start!");

		String key;
		// Entries go into a new map, and _map is swapped to it only after every row has been read.
		HashMap<String, Float> map = new HashMap<String, Float>();

		File f = new File(homeDir + File.separator + "dickeyword.dic");

		if (f.isFile()) {
			System.out.println("파일에 기록된 사전 키워드들 정보를 로드합니다. " + f.getCanonicalPath());
			
			BufferedReader br = null;
			try {
				
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String line = null;
				
				while( (line=br.readLine()) != null){
					if(  "".equals(line.trim())) continue;
					
					String[] data = line.split("\t");
					key = data[0];
					String w = data[1];
					
					// The file holds the final weight in its second tab field; the line
					// "laser\t0.25" maps laser to 0.25. A line with no tab, or with a number that
					// can't be parsed, ends the process.
					map.put(key, Float.parseFloat(w));
				}
				_map = map;
				
				System.out.println("KeywordDic load complete from File "+ f.getCanonicalPath());
			} catch(Exception e){
				e.printStackTrace();
				System.exit(-1);				
			} finally {
				br.close();
			}
		} else {
			try {
				System.out.println("DB에 저장된 사전 키워드들 정보를 로드합니다. ");

				DBConnector connector = new DBConnector();
				connector.connect(homeDir+"/"+CONF_FILE_NAME);

				ResultSet rs = connector.executeQuery(SQL_KEYWORD_DIC);

				while (rs.next()) {
					// Keys from the table are trimmed, while keys from the file are kept exactly
					// as read.
					key = rs.getString("keyword").trim();
					int df = rs.getInt("df");
					float weight = rs.getFloat("weight");
					// A weight from the table is divided by its df; weight 3.0 and df 4 give 0.75.
					Float w = weight / df;
					map.put(key, w);
				}
				rs.close();
				connector.close();
				_map = map;
				System.out.println("KeywordDic load complete from DB");
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-1);
			} 
		}
		
		System.out.println("KeywordDic: loadDic: end!");
	}

	public float getWeight(String keyword) {
		Float w = _map.get(keyword);
		if (w == null)
			return 0;
		return w;
	}
}
