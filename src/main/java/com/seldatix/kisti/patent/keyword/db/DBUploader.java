/*
 * Loads a tab-separated UTF-8 file of keyword rows into the keyword dictionary table through one
 * prepared insert statement, sending the rows in batches. Either constructor opens the connector,
 * upload uses it, and close releases it, so close has to come after upload.
 */
package com.seldatix.kisti.patent.keyword.db;

import com.seldatix.kisti.patent.keyword.util.DBConnector;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBUploader {

	DBConnector _connector = null;

	final String TB_KEYWORD_DOC = "KLN_PD_KEYWORD_DIC_N";
	final String[] COLS_KEYWORD_DOC = {"keyword", "df", "weight"};
	/**
	 * A row whose first field is longer than this many characters is skipped: it is not inserted
	 * and not counted.
	 */
	final int MAX_KEYWORD_LEN = 128;

	public DBUploader(String confFile) throws SQLException, FileNotFoundException, IOException
	{
		_connector = new DBConnector();
		_connector.connect(confFile);
	}

	public DBUploader(String driver, String url, String id, String passwd)
			throws SQLException, FileNotFoundException, IOException {
		_connector = new DBConnector(driver, url, id, passwd);
	}

	public void close() throws SQLException
	{
		_connector.close();
	}

	public void upload(String infile) throws IOException, SQLException {
		PreparedStatement pstmt;
		String[] vals;

		pstmt = _connector.createInsertPstmt(TB_KEYWORD_DOC, COLS_KEYWORD_DOC);
		// The statement and the reader are both closed when this block exits, even when an insert
		// or a batch fails.
		try (pstmt; BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "utf8"))) {
			int cnt = 0;
			for (;;) {
				String line = br.readLine();
				if (line == null) break;
				// The fields are passed in file order together with the column list keyword, df,
				// weight.
				vals = line.split("\t");

				if( vals[0].length() > MAX_KEYWORD_LEN ) continue;

				_connector.insertTable(pstmt, vals, true);
				// cnt counts only inserted rows, so skipped long keywords don't move the flush
				// points; with 2500 inserted rows the batches go out at 1000, at 2000 and after
				// the loop.
				cnt++;

				// The pending batch is executed, and progress printed, after every 1000 counted rows and
				// once more after the loop for the rest.
				if( cnt%1000 == 0 )
				{
					_connector.executeBatch(pstmt);
					System.out.println("DBUploader: upload: cnt = "+cnt);
				}
			}
			_connector.executeBatch(pstmt);
			System.out.println("DBUploader: upload: cnt = "+cnt);
		}
	}

	public static void main(String[] args) throws SQLException, IOException {
		String homeDir = ".";

		DBUploader uploader;
		// Both paths are relative to the working directory.
		uploader = new DBUploader(homeDir+"/data/db.conf");
		uploader.upload("work/patent/feature.txt");
		uploader.close();
	}
}
