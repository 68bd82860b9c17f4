/*
 * Wraps one JDBC Connection and a shared Statement, which are opened from explicit arguments, from
 * a properties file with DRIVER, URL, ID and PASSWD keys, or from a URL and credentials alone.
 * Callers build insert or update PreparedStatements from a table name and a column list. They then
 * bind string values in column order and either execute each row or add it to a batch that
 * executeBatch runs later. executeQuery reuses the shared Statement, so each new query closes the
 * ResultSet of the previous one; the other helpers open their own Statement per call. The static
 * upload methods connect through "dbconnection.conf", insert rows from files read as ms949 text,
 * and close the connection in finally.
 */
package com.seldatix.kisti.patent.keyword.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DBConnector {
	private String DRIVER;
	private String URL;
	private String ID;
	private String PASSWD;
	/**
	 * _conn and _stmt stay null until a connecting constructor or connect runs, and every method
	 * that uses them needs one of those calls first. close skips whichever is still null.
	 */
	private Connection _conn = null;
	private Statement _stmt = null; 
	
	public DBConnector() {
		
	}
	
	public DBConnector(String driver, String url, String id, String passwd) throws SQLException {
		this.DRIVER = driver;
		this.URL = url;
		this.ID = id;
		this.PASSWD = passwd;
		
        // If the driver class fails to load, this only prints the cause; the connection attempt
        // below still runs.
        try {
            Class.forName(driver);     
        }
        catch(Exception e) {
        	System.out.println("cannot load JDBC driver -> " + e);
        }
    	
		_conn = DriverManager.getConnection(url, id, passwd);
		_stmt = _conn.createStatement();
	}
	
	/**
	 * If the DRIVER key is missing, Class.forName fails, and that failure is only printed before
	 * the connection attempt.
	 */
	public void connect(String propFile) throws FileNotFoundException, IOException, SQLException {
		Properties properties = new Properties();  
		try (FileInputStream in = new FileInputStream(new File(propFile))) {  //create input stream
			properties.load(in);
		}
		this.DRIVER = properties.getProperty("DRIVER"); 
		this.URL = properties.getProperty("URL"); 
		this.ID = properties.getProperty("ID"); 
		this.PASSWD = properties.getProperty("PASSWD"); 
		
        try {
            Class.forName(DRIVER);     
        }
        catch(Exception e) {
        	System.out.println("cannot load JDBC driver -> " + e);
        }
    	
		_conn = DriverManager.getConnection(URL, ID, PASSWD);
		_stmt = _conn.createStatement();
	}
	
	/**
	 * This overload loads no driver class, so DriverManager must already be able to find a driver
	 * for the URL.
	 */
	public void connect(String url, String id, String passwd) throws SQLException {
		this.URL = url;
		this.ID = id;
		this.PASSWD = passwd;
    	
		_conn = DriverManager.getConnection(URL, ID, PASSWD);
		_stmt = _conn.createStatement();
	}
		
	public void close() throws SQLException {
		if (_stmt != null) {
			_stmt.close();
		}
		if (_conn != null) {
			_conn.close();
		}
	}
	
	/**
	 * Runs the rows queued by insertTable or updateTable with batch set to true. The caller still
	 * owns pstmt and must close it.
	 */
	public void executeBatch(PreparedStatement pstmt) throws SQLException {
		pstmt.executeBatch();
	}
	
	public ResultSet executeQuery(String sql) throws SQLException {
		return _stmt.executeQuery(sql);
	}
	
	/**
	 * Example: table t with {"a","b"} gives "insert into t(a,b) values(?,?)". columns needs at
	 * least one entry; an empty array throws at the last append.
	 */
	public PreparedStatement createInsertPstmt(String tableName, String[] columns) throws SQLException {
		/*
		 *  ex)  insert into member(id,pass,name) values(?,?,?);
		 */
		StringBuffer sb = new StringBuffer();  
		sb.append("insert into ");  
		sb.append(tableName); 
		sb.append('('); 
		int i = 0;
		for (i = 0; i < columns.length - 1; i++) {
			sb.append(columns[i]);
			sb.append(',');
		}	
		sb.append(columns[i]); 
		sb.append(") values(");   
		for (i = 0; i < columns.length - 1; i++) {
			sb.append('?');
			sb.append(',');
		}	
		sb.append('?');
		sb.append(')');

		String sql = sb.toString();
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		
		return pstmt;
	}
	
	/**
	 * Example: table t, key k and columns {"a","b"} give "update t set a=?,b=? where k=?", so the
	 * key is the last parameter, which is where updateTable binds it.
	 */
	public PreparedStatement createUpdatePstmt(String tableName, String id, String[] columns) throws SQLException {
		/*
		 *  ex) update member set col1=?,....col10=? where id=?;
		 */
		StringBuffer sb = new StringBuffer();  
		sb.append("update "); 
		sb.append(tableName).append(" set ");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(columns[i]);
			sb.append("=?");
		}	
		sb.append(" where ").append(id).append("=?"); 

		String sql = sb.toString();
		System.out.println("createUpdatePstmt: sql = " + sql);
		PreparedStatement pstmt = _conn.prepareStatement(sql);
		
		return pstmt;
	}
	
	/**
	 * values[i] binds to parameter i+1 and id binds to values.length+1. This matches
	 * createUpdatePstmt when there is one value per column: two values bind 1 and 2, and id binds
	 * 3. Without batch, the printed result of execute is false for an update.
	 */
	public void updateTable(PreparedStatement pstmt, String id, String[] values, boolean batch) throws SQLException {
		int i = 0;
		for (i = 0; i < values.length; i++) {
			pstmt.setString(i +  1 , values[i]);
		}
		pstmt.setString(i +  1 , id);
		
		if (batch) {
			pstmt.addBatch();
		} else {
			boolean ret = pstmt.execute();		
			System.out.println(ret);
		}
	}
	
	/**
	 * Binds values from parameter 1 upward in the order of the columns given to createInsertPstmt.
	 */
	public void insertTable(PreparedStatement pstmt, String[] values, boolean batch) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			pstmt.setString(i +  1 , values[i]);
		}
		
		if (batch) {
			pstmt.addBatch();
		} else {
			pstmt.execute();		
		}
	}
	
	/**
	 * Removes every row but keeps the table. It uses its own Statement, so the shared one keeps
	 * its ResultSet.
	 */
	public void deleteTable(String tableName) throws SQLException {
		Statement stmt = _conn.createStatement();
		String sql = "delete from " + tableName;
		stmt.execute(sql);
		stmt.close();
	}
	
	/**
	 * Lines are joined with their line breaks dropped, so the last word of one line touches the
	 * first word of the next.
	 */
	public static String readFile(String fname) throws IOException {
		String res = "";
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(fname), "ms949"))) {
			while (true) { 
				String line = br.readLine();
				if (line == null) {
					break;
				}
				res += line;
			}
		}
		return res;
	}
	
	public  static void uploadFile(String dir) throws FileNotFoundException, IOException, SQLException {
		DBConnector dbConnector = new DBConnector();
		dbConnector.connect("dbconnection.conf");
		
		try {
			String tableName = "disa_example";
			String[] columns = {"filename", "bodytext"};
			PreparedStatement pstmt = dbConnector.createInsertPstmt(tableName, columns);
			
			// Reusing vals works because insertTable binds and executes each row before the next
			// file overwrites the array.
			String[] vals = new String[2];
			File file = new File(dir);
			// listFiles returns null when dir is not a readable directory, and that case is turned
			// into FileNotFoundException.
			File[] flist = file.listFiles();
			if (flist == null) {
				throw new FileNotFoundException(dir);
			}
			for (int i = 0; i < flist.length; i++) {
				String fname = flist[i].getAbsolutePath();
				// The marker is 11 characters long, so this keeps the text after it. Without the
				// marker, the file's own name is kept.
				int idx = fname.indexOf("______원문수집_");
				vals[0] = idx < 0 ? flist[i].getName() : fname.substring(idx + 11);
				
				vals[1] = readFile(fname);
				// Text starting with "..PAGE:" is skipped. Every other file is inserted at once,
				// not batched.
				if (!vals[1].startsWith("..PAGE:")) {
					dbConnector.insertTable(pstmt, vals, false);
				}
			}
		} finally {
			dbConnector.close();
		}
	}
	
	/**
	 * Each line with exactly two tab-separated fields becomes one row: the first field is the
	 * word, the second is the synonym, and type and tag get fixed values. split drops trailing
	 * empty strings, so "a\t" yields one field and is skipped.
	 */
	public  static void uploadTabFile(String fname) throws FileNotFoundException, IOException, SQLException {
		DBConnector dbConnector = new DBConnector();
		dbConnector.connect("dbconnection.conf");
		
		String tableName = "emo_subject";
		String[] columns = {"word", "type", "tag", "synonym"};
		
		String[] vals = new String[4];
		// The reader and statement close before finally closes the connection.
		try (PreparedStatement pstmt = dbConnector.createInsertPstmt(tableName, columns);
				BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(fname), "ms949"))) {
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
			
				String[] key = line.split("\t");
				if (key.length != 2) {
					continue;
				}
			
				vals[0] = key[0];
				vals[1] = "법률";
				vals[2] = "@country";
				vals[3] = key[1];
				dbConnector.insertTable(pstmt, vals, false);
			}
		} finally {
			dbConnector.close();
		}
	}

	/**
	 * Runs sql on the given connector's connection, not this one's, and returns true when the
	 * result is a ResultSet.
	 */
	public boolean execute(DBConnector dbConnector, String sql) throws SQLException {
		Statement stmt = dbConnector._conn.createStatement();
		boolean ret = stmt.execute(sql);
		stmt.close();
		return ret;
	}
	
	public boolean execute(String sql) throws SQLException {
		Statement stmt = _conn.createStatement();
		boolean ret = stmt.execute(sql);
		stmt.close();
		return ret;
	}
	
	public Statement createStatement() throws SQLException {
		return _conn.createStatement();	
	}
	
	/**
	 * Opens a separate connection from the updatefield.url, updatefield.id and updatefield.passwd
	 * system properties, each with a built-in default. The statement has no where clause, so every
	 * row of the table gets the value.
	 */
	public boolean updateField(String tableName, String field, String value) throws SQLException {
		DBConnector dbConnector = new DBConnector();
		dbConnector.connect(System.getProperty("updatefield.url", "jdbc:mysql://203.0.113.10:3306/totalData?useUnicode=true&characterEncoding=euckr"),
				System.getProperty("updatefield.id", "DB_USER"), System.getProperty("updatefield.passwd", "DB_PASSWORD"));
		String sql = "update " + tableName + " set " + field + "=?";
		PreparedStatement pstmt = dbConnector._conn.prepareStatement(sql);
		pstmt.setString(1, value);
		boolean ret = pstmt.execute();
		pstmt.close();
		dbConnector.close();
		
		return ret;
	}
	
    /**
     * Uploads the directory named by the first argument, or a built-in path if there is none.
     */
    public static void main(String[] args) throws FileNotFoundException, IOException, SQLException {
    	String dir = "D:\\프로젝트\\개발프로젝트\\법제정보추출기\\한국증권법학회";
    	if (args.length > 0) dir = args[0];
    	uploadFile(dir); 
    }
}
