/*
 * Turns tab-separated patent records into tagged keyword documents, builds a category model from
 * them and loads the result into a database. extractKeywordDir passes each file in a folder to
 * extractKeyword. extractKeyword writes one DQ_DOC block per record, holding its ID, category,
 * title keywords and, when present, abstract keywords. train indexes the collection with
 * CategoryIndexer and saves it only when indexing returns a positive value. main chains these
 * steps and then uploads feature.txt through DBUploader. An optional noun tally, counted once per
 * record, can be written out with writeNounList.
 */
package com.seldatix.kisti.patent.keyword;

import com.seldatix.categorizer.app.CategoryIndexer;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.kisti.patent.keyword.db.DBUploader;
import com.seldatix.kisti.patent.keyword.extract.NPExtractor;
import com.seldatix.kisti.patent.keyword.util.FreqCounter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class KeywordSetMaker {
	NPExtractor extractor = null;
	FreqCounter _nounCounter = new FreqCounter();
	/**
	 * Holds the nouns already counted for the current record; it is cleared for each line, so a
	 * noun adds at most one to the tally per record.
	 */
	HashSet<String> _tmpSet   = new HashSet<String>();
	/**
	 * Nothing here sets this flag, so addNounList runs only if it is changed to true.
	 */
	boolean OPT_ALLNOUN_COUNT = false;

	
	public KeywordSetMaker(String homeDir, int option) throws IOException{
		extractor = new NPExtractor(homeDir);
		extractor.setOption(option);
	}


	public void setMinWordNum(int wordNum){
		extractor.setMinWordNum(wordNum);
	}


	// 각 항목의 첫 한자리만 넣어줌
	StringBuilder _buffer = new StringBuilder();
	/**
	 * Keeps the first character of each ';'-separated item, so "A01B;C07D" becomes "A;C"; an empty
	 * item or an empty input throws StringIndexOutOfBoundsException.
	 */
	String getCategories(String input){
		_buffer.setLength(0);
		String values[] = input.split(";");
		
		for(int i=0; i< values.length; i++){
			if( i > 0)
				_buffer.append(';');
			_buffer.append(values[i].substring(0,1));
		}
		
		return _buffer.toString();
	}

	public void extractKeywordDir(String indir, String outdir) throws IOException{
		// listFiles returns null when indir is not a readable directory, and the loop then throws
		// a NullPointerException.
		File[] flist = (new File(indir)).listFiles();
		for(int i=0; i<flist.length; i++){
			if( flist[i].isDirectory() ) 
				continue;
			// An input file named p1.txt is written to outdir/p1.txt.UTF8.
			String outfile = outdir + "/" + flist[i].getName() + ".UTF8";
			String infile  = flist[i].getAbsolutePath();
			extractKeyword(infile, outfile);
		}
	}
	
	public void addNounList(ArrayList<String> nlist){
		for(int i=0; i<nlist.size(); i++){
			String t = nlist.get(i);
			// Nouns already counted for this record are skipped.
			if( _tmpSet.contains(t) ) continue;
			_nounCounter.add(t);
			_tmpSet.add(t);
		}
	}
	
	public void extractKeyword(String infile, String outfile) throws IOException{
		System.out.println("KeywordSetMaker: extractKeyword: infile = " + infile);
		// Try-with-resources closes both the reader and the writer, even when extraction throws.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "utf8"));
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), "utf8"))) {
			while(true){
				String line = br.readLine();
				if( line == null ) break;			
				_tmpSet.clear();
				String values[] = line.split("\t");
				// A record needs an ID, a category and a title; shorter lines are skipped with
				// nothing written, and a fourth field, when present, is read as the abstract.
				if( values.length < 3 ) continue;
			
				bw.write("(DQ_DOC\n");
				bw.write("(ID\n " + values[0] + "\n)ID\n");		

				String cat = values[1];
				bw.write("(LCAT\n " + cat + "\n)LCAT\n");
			
				String[] keywords = extractor.extract(values[2]);
				bw.write("(TITLE\n ");
				for(int i=0; i<keywords.length; i++){
					// Every keyword is followed by a tab, including the last one.
					bw.write(keywords[i] + "\t");
				}
				bw.write("\n)TITLE\n");
				if( OPT_ALLNOUN_COUNT )
					addNounList( extractor.getNounList() );

				if( values.length > 3 ) {
					keywords = extractor.extract(values[3]);
					bw.write("(ABSTRACT\n ");
					for(int i=0; i<keywords.length; i++){
						bw.write(keywords[i] + "\t");
					}
					bw.write("\n)ABSTRACT\n");
				
					if( OPT_ALLNOUN_COUNT )
						addNounList( extractor.getNounList() );
				}

				_tmpSet.clear();
				bw.write(")DQ_DOC\n");
			}
		}
		System.out.println("KeywordSetMaker: extractKeyword: outfile = " + outfile);
	}
	
	public void writeNounList(String outfile) throws IOException{
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), "utf8"));
		Iterator<Map.Entry<String, Integer>> itr = _nounCounter.getIterator();
		while( itr.hasNext() ){
			Map.Entry<String, Integer> en = itr.next();
			String key = en.getKey();
			Integer val = en.getValue();
			// Writes one "noun<TAB>count" line per entry, in the counter's iteration order.
			bw.write(key + "\t" + val + "\n");
		}
		bw.close();
	}
	
	public static void train(String homeDir, String colName, int bufferSize, int dfLimit) throws IRException{
		CategoryIndexer service = new CategoryIndexer();
		service.setHomeDir(homeDir);
		service.setCollection(colName);
		service.setBufferSize(bufferSize);
		
		System.out.println(homeDir);
		int ret = service.index();
		// When indexing returns zero or less, nothing is saved.
		if (ret > 0) {
			ret = service.save(dfLimit);
		}
	}

	
	public static void main(String[] args) throws IOException, IRException, SQLException{
		
		String homeDir = "z:/Extract_Keyword/TargetData/work";
		if( args.length > 0 ) homeDir = args[0];
		String colName = "patent";
		// Keyword extraction runs only when a second argument is given; its output goes to the
		// homeDir/colName folder that is then passed to train.
		if( args.length > 1 ) (new KeywordSetMaker(".", 10)).extractKeywordDir(args[1], homeDir + "/" + colName);

		// The buffer size is 128*1024*1024 = 134,217,728, and the dfLimit is 1.
		KeywordSetMaker.train(homeDir, colName, 128*1024*1024, 1);
		
		DBUploader uploader = new DBUploader("./data/db.conf");
		uploader.upload(homeDir + "/" + colName + "/feature.txt");
	}
	
}
