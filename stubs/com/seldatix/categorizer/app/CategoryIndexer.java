/*
 * Stand-in for the maker's feature-selecting indexer (com.seldatix.categorizer.app), which is not
 * available. The collection is the folder home/collection holding the DQ_DOC files (*.UTF8) that
 * KeywordSetMaker writes: index() counts documents per category and each keyword's df in all and
 * per category into an index file; save(dfLimit) writes feature.txt with keyword TAB df TAB weight,
 * weight = df x the keyword's highest chi-square against any category.
 */
package com.seldatix.categorizer.app;

import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class CategoryIndexer {
	public static final String INDEX_FILE = "category.idx";

	String _homeDir = ".";
	String _collection = "";
	int _bufferSize = 0;

	int _numDocs = 0;
	TreeMap<String, Integer> _catDocs = new TreeMap<String, Integer>();
	TreeMap<String, Integer> _df = new TreeMap<String, Integer>();
	TreeMap<String, TreeMap<String, Integer>> _catDf = new TreeMap<String, TreeMap<String, Integer>>();

	public void setHomeDir(String homeDir) {
		_homeDir = homeDir;
	}

	public void setCollection(String collection) {
		_collection = collection;
	}

	/**
	 * Kept for the callers; the stand-in holds no buffers.
	 */
	public void setBufferSize(int bufferSize) {
		_bufferSize = bufferSize;
	}

	File colDir() throws IRException {
		File dir = new File(_homeDir, _collection);
		if (!dir.isDirectory()) throw new IRException("no such collection folder: " + dir.getPath());
		return dir;
	}

	void reset() {
		_numDocs = 0;
		_catDocs.clear();
		_df.clear();
		_catDf.clear();
	}

	void count(TreeMap<String, Integer> map, String key, int n) {
		Integer v = map.get(key);
		map.put(key, v == null ? n : v + n);
	}

	void addDoc(String[] cats, HashSet<String> keys) {
		_numDocs++;
		for (String cat : cats) count(_catDocs, cat, 1);
		for (String key : keys) {
			count(_df, key, 1);
			TreeMap<String, Integer> m = _catDf.get(key);
			if (m == null) _catDf.put(key, m = new TreeMap<String, Integer>());
			for (String cat : cats) count(m, cat, 1);
		}
	}

	/**
	 * Reads every DQ_DOC record of the collection and writes the index; returns the number of
	 * documents.
	 */
	public int index() throws IRException {
		File dir = colDir();
		reset();
		File[] files = dir.listFiles();
		try {
			for (File f : files) {
				if (!f.isFile() || !f.getName().endsWith(".UTF8")) continue;
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf8"));
				String line, field = "";
				String[] cats = new String[0];
				HashSet<String> keys = new HashSet<String>();
				while ((line = br.readLine()) != null) {
					if (line.equals("(DQ_DOC")) {
						cats = new String[0];
						keys.clear();
					} else if (line.equals(")DQ_DOC")) {
						addDoc(cats, keys);
					} else if (line.startsWith("(")) {
						field = line.substring(1);
					} else if (line.startsWith(")")) {
						field = "";
					} else if (line.startsWith(" ")) {
						String value = line.substring(1);
						if (field.equals("LCAT")) {
							cats = value.trim().split(";");
						} else if (field.equals("TITLE") || field.equals("ABSTRACT")) {
							for (String k : value.split("\t")) {
								if (!k.trim().equals("")) keys.add(k.trim());
							}
						}
					}
				}
				br.close();
			}
			writeIndex(new File(dir, INDEX_FILE));
		} catch (IOException e) {
			throw new IRException("index: " + e.getMessage());
		}
		System.out.println("CategoryIndexer: index: docs = " + _numDocs + ", keywords = " + _df.size());
		return _numDocs;
	}

	/**
	 * Lines: "#N TAB docs", "#C TAB category TAB docs", then keyword TAB df (TAB category TAB df)*.
	 */
	void writeIndex(File f) throws IOException {
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "utf8"));
		bw.write("#N\t" + _numDocs + "\n");
		for (Map.Entry<String, Integer> en : _catDocs.entrySet()) {
			bw.write("#C\t" + en.getKey() + "\t" + en.getValue() + "\n");
		}
		for (Map.Entry<String, Integer> en : _df.entrySet()) {
			bw.write(en.getKey() + "\t" + en.getValue());
			for (Map.Entry<String, Integer> c : _catDf.get(en.getKey()).entrySet()) {
				bw.write("\t" + c.getKey() + "\t" + c.getValue());
			}
			bw.write("\n");
		}
		bw.close();
	}

	void readIndex() throws IRException {
		File f = new File(colDir(), INDEX_FILE);
		if (!f.isFile()) throw new IRException("no index: " + f.getPath());
		reset();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf8"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] v = line.split("\t");
				if (v[0].equals("#N")) {
					_numDocs = Integer.parseInt(v[1]);
				} else if (v[0].equals("#C")) {
					_catDocs.put(v[1], Integer.parseInt(v[2]));
				} else {
					_df.put(v[0], Integer.parseInt(v[1]));
					TreeMap<String, Integer> m = new TreeMap<String, Integer>();
					for (int i = 2; i + 1 < v.length; i += 2) m.put(v[i], Integer.parseInt(v[i + 1]));
					_catDf.put(v[0], m);
				}
			}
			br.close();
		} catch (IOException e) {
			throw new IRException("readIndex: " + e.getMessage());
		}
	}

	/**
	 * chi-square = N(AD-BC)^2 / ((A+B)(C+D)(A+C)(B+D)), 0 when the denominator is 0.
	 */
	static double chiSquare(double a, double b, double c, double d) {
		double den = (a + b) * (c + d) * (a + c) * (b + d);
		if (den == 0) return 0;
		double n = a + b + c + d;
		return n * (a * d - b * c) * (a * d - b * c) / den;
	}

	/**
	 * Writes home/collection/feature.txt from the index for each keyword with df >= dfLimit;
	 * returns the number of lines written.
	 */
	public int save(int dfLimit) throws IRException {
		readIndex();
		int lines = 0;
		try {
			File out = new File(colDir(), "feature.txt");
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out), "utf8"));
			for (Map.Entry<String, Integer> en : _df.entrySet()) {
				int df = en.getValue();
				if (df < dfLimit) continue;
				double max = 0;
				for (Map.Entry<String, Integer> cat : _catDocs.entrySet()) {
					Integer a = _catDf.get(en.getKey()).get(cat.getKey());
					double A = a == null ? 0 : a;
					double B = df - A;
					double C = cat.getValue() - A;
					double D = _numDocs - A - B - C;
					max = Math.max(max, chiSquare(A, B, C, D));
				}
				bw.write(en.getKey() + "\t" + df + "\t" + (float) (df * max) + "\n");
				lines++;
			}
			bw.close();
		} catch (IOException e) {
			throw new IRException("save: " + e.getMessage());
		}
		System.out.println("CategoryIndexer: save: features = " + lines);
		return lines;
	}

	public void clear() throws IRException {
		File f = new File(colDir(), INDEX_FILE);
		if (!f.delete()) throw new IRException("cannot delete " + f.getPath());
	}

	/**
	 * Prints each keyword of the index with its df in each category.
	 */
	public void search() throws IRException {
		readIndex();
		for (Map.Entry<String, Integer> en : _df.entrySet()) {
			System.out.println(en.getKey() + "\t" + en.getValue() + "\t" + _catDf.get(en.getKey()));
		}
	}
}
