/*
 * Counts, over tab-separated files, how many records each word stem appears in. The title and
 * optional abstract of each record are tagged, and stems whose tag passes the filters are counted
 * at most once per record. extractStemDir writes one ".df" file per input file, and mergeDFFiles
 * then sums all of them into one list ordered by FreqCounter.ORDER_COUNT. setUseTag and
 * setUseTagPrefix must both be called before extraction. The buffer, counter and per-record key
 * set are instance state, so interleaved calls mix their counts.
 */
package com.seldatix.kisti.patent.keyword.extract;

import com.seldatix.ejiana.tagger.EJianaBuffer;
import com.seldatix.ejiana.tagger.PosTagger;
import com.seldatix.ejiana.tagger.TagSet;
import com.seldatix.kisti.patent.keyword.util.FreqCounter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class StemExtractor{
	
	PosTagger tagger = new PosTagger();
	EJianaBuffer buffer = new EJianaBuffer();
	/**
	 * Exact tag names and tag prefixes accepted by isUseTag; both stay null until set, and
	 * isUseTag throws NullPointerException on a null array.
	 */
	String[] _useTags = null;
	String[] _useTagPrefix = null;
	/**
	 * Accumulates across calls until writeFreq or writeFreqByCount clears it.
	 */
	FreqCounter _counter = new FreqCounter();

	public StemExtractor(String dicDir){
		tagger.init(dicDir, 1);
	}

	public void setUseTag(String taglist){
		_useTags = taglist.split(",");
	}
	
	public void setUseTagPrefix(String prefix){
		_useTagPrefix = prefix.split(",");
	}

	/**
	 * Prefixes are checked before exact names. With main's settings "NNS" passes through the "NN"
	 * prefix, "C" passes as an exact name, and "CC" fails.
	 */
	public boolean isUseTag(String tag){
		for(int i=0;i<_useTagPrefix.length;i++){
			if(tag.startsWith(_useTagPrefix[i])) return true;
		}

		for(int i=0;i<_useTags.length;i++){
			if(tag.equals(_useTags[i])) return true;
		}

		return false;
	}
	
	public EJianaBuffer extractStem(String input){
		buffer.init(input.toCharArray());
		tagger.analyze(buffer);
		
		for(int i=0;i<buffer.nTerm;i++)
		{
			String lexical = new String(buffer.input, buffer.termStart[i], buffer.termLength[i]);
			String tag = TagSet.tagStrings[buffer.termTag[i]];
			String stem = new String(buffer.stem, buffer.stemStart[i], buffer.stemLength[i]);

			// Other stems stay exactly as the tagger gave them; unlike Parser they are not
			// uppercased.
			if(stem.equals("=")){
				stem = lexical.toUpperCase();
			}
			
			// The key set makes the count per record, not per occurrence: a stem in both the title
			// and the abstract of one record adds 1. Calling extractStem directly without clearing
			// the set keeps it from earlier calls.
			if(isUseTag(tag) && !_docKeySet.contains(stem)){
				_counter.add(stem);
				_docKeySet.add(stem);
			}
			
		}
		
		return buffer;
	}
	
	/**
	 * listFiles returns null when indir is not a readable directory, and flist.length then throws
	 * NullPointerException. outdir must already exist for the FileOutputStream.
	 */
	public void extractStemDir(String indir, String outdir) throws IOException{
		File[] flist = new File(indir).listFiles();
		
		for(int i=0;i<flist.length;i++){
			if(flist[i].isDirectory()) continue;
			
			String infile = flist[i].getAbsolutePath();
			
			// writeFreq clears the counter after each file, so each ".df" file holds only that
			// file's counts.
			extractStemFile(infile);
			
			String fname = flist[i].getName();
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outdir+ "/" + fname+".df"), "utf8"));
			
			writeFreq(bw);
			
			bw.close();
		}
	}
	
	/**
	 * Stems already counted for the current record.
	 */
	HashSet<String> _docKeySet = new HashSet<String>(); 
	public void extractStemFile(String infile) throws IOException{
		System.out.println("KeywordSetMaker: extractKeyword: infile = " +infile );

		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "utf8"));

		String line;
		while((line = br.readLine())!=null){
			// Column 3 is the title and an optional column 4 is the abstract; lines with fewer
			// than three columns are skipped.
			String[] values = line.split("\t");
			if(values.length < 3) continue;

			String title = values[2];
			String abs = "";
			if(values.length > 3) abs = values[3];

			// Cleared before the title but not before the abstract, so both parts of one record
			// share the set.
			_docKeySet.clear();
			extractStem(title);
			
			if(! abs.equals("")) extractStem(abs);
		}
		
		br.close();
	}
	
	/**
	 * Writes one "stem<TAB>count" line per entry in the counter's iterator order, then clears the
	 * counter.
	 */
	public void writeFreq(BufferedWriter bw) throws IOException{
		Iterator<Map.Entry<String, Integer>> itr = _counter.getIterator();
		
		while(itr.hasNext()){
			Map.Entry<String, Integer> en = itr.next();
			bw.write(en.getKey() + "\t" + en.getValue() + "\n");
		}
		_counter.clear();
	}
	
	/**
	 * Same line format, ordered by ORDER_COUNT, and it also clears the counter afterwards.
	 */
	public void writeFreqByCount(BufferedWriter bw) throws IOException{
		 Map.Entry[] entries = _counter.getResult(FreqCounter.ORDER_COUNT);
		 for(int i=0;i<entries.length;i++){
			 bw.write(entries[i].getKey() + "\t" + entries[i].getValue() + "\n");
		 }
		 _counter.clear();
	}
	
	public void mergeDFFiles(String indir, String outfile) throws IOException{
		File[] flist = new File(indir).listFiles();
		
		for(int i=0;i<flist.length;i++){
			if(flist[i].isDirectory()) continue;
			// Any file name ending in "df" qualifies. Each line must be "stem<TAB>count", or the
			// index lookup or parseInt throws.
			if(!flist[i].getName().endsWith("df")) continue;
			
			String infile = flist[i].getAbsolutePath();
			System.out.println(infile);
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "utf8"));

			String line;
			while((line = br.readLine())!=null){
				String[] vals = line.split("\t");
				_counter.add(vals[0], Integer.parseInt(vals[1]));
			}
			
			br.close();
		}
		
		// Written only after every input file has been added to the counter.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), "utf8"));
		writeFreqByCount(bw);
		bw.close();
	}
	
	/**
	 * Prints the tagging of one sample title, then processes args[0] or the default directory into
	 * "work", which must exist, and merges the results into work/keyword.all.txt.
	 */
	public static void main(String[] args) throws IOException{
		StemExtractor tester = new StemExtractor("./");
		
		
		String input = "APPARATUS AND method FOR FABRICATING antimicrobial HYBRID MATERIALS OF NATURAL PRODUCT AND CARBON NANOMATERIALS";
		tester.setUseTagPrefix("NN,RB,JJ,VB");
		tester.setUseTag("C");
		EJianaBuffer result = tester.extractStem(input);
		
		System.out.println(result);
		
		String srcDir = "\\\\nas.example\\NLP\uadf8\ub8f9\\10.\ud504\ub85c\uc81d\ud2b8\\2013\\PROJECT-\ubbf8\ub798\uae30\uc220\uc13c\uc2f1\\Extract_Keyword\\TargetData\\US";
		if(args.length > 0) srcDir = args[0];
		tester.extractStemDir(srcDir, "work");
		tester.mergeDFFiles("work", "work/keyword.all.txt");
	}
}
