/*
 * Turns a line of text into noun-phrase keywords by running the Parser and filtering the nodes it
 * returns. extract returns the phrases as strings. extractWithWeight adds them to a counter,
 * weighted by word count and document frequency. Option bits passed to the two-argument
 * constructor choose stem, upper-case or raw text; they can also stop the scan at IN, TO or W*
 * nodes, and expand each phrase into its trailing sub-phrases. Only that constructor loads the DF
 * map, so with the one-argument constructor getDF gives 0 for every key. _list and _buffer are
 * reused across calls.
 */
package com.seldatix.kisti.patent.keyword.extract;

import com.seldatix.kisti.patent.keyword.util.FreqFloatCounter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class NPExtractor {

	public Parser parser = null;

	ArrayList<String> _list = new ArrayList<String>();
	StringBuilder _buffer = new StringBuilder();
	
	public static final int OPT_TOUPPER = 0x0001;
	public static final int OPT_TOSTEM = 0x0002;
	public static final int OPT_REMOVE_SUBP = 0x0004;
	public static final int OPT_EXTEND = 0x0008;

	private boolean toUpper = false;
	private boolean toStem = false;
	private boolean removeSubPhrase = false;
	private boolean extend = false;

	/**
	 * Minimum character length of a kept phrase, checked on the chosen text (stem, upper-case or
	 * raw).
	 */
	private int _minNPLen = 2;
	/**
	 * Minimum word count of a phrase; 0 lets a phrase of any length through.
	 */
	private int _minWordNum = 0;
	private int _maxWordNum = 3;
	
	public int MAX_DF = 0;
	
	/**
	 * In expanded mode, extractWithWeight keeps a sub-phrase only when its weight is above this
	 * value.
	 */
	float THRESHOLD = 0.1f;

	HashMap<String, Integer> _dfMap = new HashMap<String, Integer>();

	public NPExtractor(String homeDir) throws IOException {
		System.out.println("# NPExtractor: start!: homeDir = "+homeDir+", option = 0");
		parser = new Parser(homeDir, 0);
	}

	public NPExtractor(String homeDir, int option) throws IOException {
		System.out.println("# NPExtractor: start!: homeDir = "+homeDir+", option = "+option);
		parser = new Parser(homeDir, 0);
		setOption(option);
		loadDFMap(homeDir+"/data/keyword.all.txt");
	}
	
	public void loadDFMap(String infile) throws IOException{
		String line;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "utf8"))) {
			for(;;){
				line = br.readLine();
				if( line == null ) break;
				String[] vals = line.split("\t");
				// Each line must hold a key and an integer count, separated by a tab.
				Integer val = Integer.parseInt(vals[1]);
				_dfMap.put(vals[0], val);
				// MAX_DF takes the count from the first line read, and later lines don't change
				// it.
				if( MAX_DF == 0 ) MAX_DF = val; 
			}
		}
	}
	
	/**
	 * Bits only ever turn flags on, so a later call with fewer bits leaves the earlier flags set.
	 * Option 10 (0x8|0x2) turns on toStem and extend.
	 */
	public void setOption(int option) {
		if ((option & OPT_TOUPPER) == OPT_TOUPPER)
			toUpper = true;
		if ((option & OPT_TOSTEM) == OPT_TOSTEM)
			toStem = true;
		if ((option & OPT_REMOVE_SUBP) == OPT_REMOVE_SUBP)
			removeSubPhrase = true;
		if ((option & OPT_EXTEND) == OPT_EXTEND)
			extend = true;
	}
	
	public void setThreshold(float threshold){
		THRESHOLD = threshold;
	}

	public void setMinNPLen(int len){
		_minNPLen = len;
	}

	public void setMinWordNum(int wordNum){
		_minWordNum = wordNum;
	}

	public void setMaxWordNum(int wordNum){
		_maxWordNum = wordNum;
	}

	public String getPOSResult() {
		return parser.getPOSResult();
	}

	public void setDebug(int level) {
		parser.setDebug(level);
	}

	public ArrayList<String> getNounList() {
		return parser.getNounList();
	}

	public void setStopWord(HashMap<String, String> stopWord){
		// The stop-word map is given to the parser as its _convertLexMap and replaces whatever map
		// it held.
		parser._convertLexMap = stopWord;
	}
	

	/**
	 * 제목/요약문등에서 명사구(NP)를 추출한다.
	 * NPExtractor 생성자에 사전 경로를 전달한다.
	 */
	public String[] extract(String line) {
		String lex = "";
		
		TreeNode[] nodes = parser.analyze(line);
		// The same list is cleared and refilled on each call; the caller receives a new array
		// built from it.
		_list.clear();

		String[] keywords;
		
		for (int i = 0; i < nodes.length; i++) {
			if (removeSubPhrase) {
				String t = nodes[i].type;
				// With removeSubPhrase on, the first IN, TO or W-prefixed node ends the scan, so
				// no later phrase in the line is kept.
				if (t.equals("IN") || t.equals("TO") || t.charAt(0) == 'W') {
					break; // remove all rest phrases after if/that/to/WH
				}
			}

			// A node whose text starts or ends with a hyphen is skipped, whatever its type.
			if (nodes[i].lexical.length() > 0	&& (nodes[i].lexical.charAt(0) == '-' || nodes[i].lexical.endsWith("-"))) {
				continue;
			}

			if (nodes[i].type.equals("NP")) {
				if (toStem)
					lex = nodes[i].stem; // node.stem은 대문자를 포함하고 있다.
				else if (toUpper)
					lex = nodes[i].lexical.toUpperCase();
				else
					lex = nodes[i].lexical;


				if( extend ){	//keword 추출 확장 옵션일 경우
					keywords = lex.split(" ");	
					for(int k=0; k<keywords.length; k++){
						// Each suffix of the phrase's words is tried, starting with the whole
						// phrase. With "CARBON NANO MATERIAL" and _minWordNum 2, the three-word
						// and two-word suffixes are tried, then the loop stops because 1 < 2.
						if( keywords.length-k < _minWordNum ) break;
						// A suffix that starts at a lone hyphen token is skipped, but hyphens
						// inside a suffix are kept.
						if( keywords[k].equals("-") ) continue;

						_buffer.setLength(0);
						for(int j=k; j<keywords.length; j++){
							if( j>k ) _buffer.append(' ');
							_buffer.append(keywords[j]);
						}
						
						String np = _buffer.toString();
						if( np.length() >= _minNPLen ) _list.add(np);
					}
				}else{
					//single
					int n = nodes[i].endIndex - nodes[i].startIndex + 1;
					if (lex.length() >= _minNPLen && n >= _minWordNum) {
						_list.add(lex);
					}
				}
			}
		}

		return _list.toArray(new String[0]);
	}
	
	
	float computeWeight(TreeNode node){
		float totalDF = mergeDF(node);
		int nodeNum = node.endIndex - node.startIndex + 1;
		// A DF sum below 1 is raised to 0.5, so two words with a sum of 0 get weight 4 / 0.5 = 8.
		if( totalDF < 1.0f ) totalDF = 0.5f;
		
		// The weight is the word count squared over the DF sum, so longer phrases made of rarer
		// words score higher; 3 words with a sum of 4.5 give 9 / 4.5 = 2.
		float weight = (float)nodeNum*nodeNum/totalDF;
		
		return weight;
	}
	
	float computeWeight(String[] keys){
		float totalDF = 0f;
		for(int i=0; i<keys.length; i++){
			totalDF += getDF(keys[i]);
		}
		int nodeNum = keys.length;
		if( totalDF < 1.0f ) totalDF = 0.5f;
		
		float weight = (float)nodeNum*nodeNum/totalDF;
		
		return weight;
	}

	float getDF(String key){
		float df = 0;
		Integer val = _dfMap.get(key);
		// The DF is the natural log of the stored count, so a count of 1 gives 0, as does an
		// unknown key.
		if( val != null ) df = (float)Math.log(val);
		
		return df;
	}
	
	
	/**
	 * 트리 구조의 워드 노드의 DF값을 모두 합산함.
	 * @param node
	 * @return 해당 노드의 단어들의 DF 합
	 */
	float mergeDF(TreeNode node){
		if( node==null ) return 0;
		// Each inner node adds 1 to its children's sums, while a leaf returns only its own log DF.
		// A node over two leaves with log DFs 2 and 3 gives 1 + 2 + 3 = 6.
		float df = 1.0f;
		
		if( node.left==null && node.right==null ){
			df = getDF(node.stem);
		}
		if( node.left != null ){
			df += mergeDF(node.left);
		}
		if( node.right != null ){
			df += mergeDF(node.right);
		}
		
		return df;
	}

	
	
	/**
	 * 
	 * 제목/요약문등에서 명사구(NP)를 추출한다.
	 * NPExtractor 생성자에 사전 경로를 전달한다.
	 */
	public void extractWithWeight(String line, int weight, FreqFloatCounter counter) {
		String lex = "";

		TreeNode[] nodes = parser.analyze(line);
		String[] keywords;
		
		for (int i = 0; i < nodes.length; i++) {
			if( removeSubPhrase )
			{
				String t = nodes[i].type;
				if( t.equals("IN") || t.equals("TO") || t.charAt(0) == 'W' )
				{
					break;	// remove all rest phrases after if/that/to/WH
				}
			}
			
			if( nodes[i].lexical.length() > 0 && (nodes[i].lexical.charAt(0) == '-' || nodes[i].lexical.endsWith("-"))){
				continue;
			}
			
			if( !nodes[i].type.equals("NP") ) continue;
			
			// This node weight is used only when extend is off; the expanded path weights each
			// suffix on its own.
			float w = weight*computeWeight(nodes[i]);
						
			if( toStem )  lex = nodes[i].stem;				// node.stem은 대문자를 포함하고 있다.
			else if( toUpper ) lex = nodes[i].lexical.toUpperCase();
			else lex = nodes[i].lexical;

			if( extend ){	//keword 추출 확장 옵션일 경우
				keywords = lex.split(" ");	
				for(int k=0; k<keywords.length; k++){
					if( keywords.length-k < _minWordNum ) break;
					if( keywords[k].equals("-") ) continue;
					
					_buffer.setLength(0);
					for(int j=k; j<keywords.length; j++){
						if( j>k ) _buffer.append(' ');
						_buffer.append(keywords[j]);
					}
					
					String np = _buffer.toString();
					if( np.length() >= _minNPLen ){
						// A suffix weight comes from its flat word array, so no inner-node 1s are
						// added. With weight 1 and two words of log DF 1 each, the sum is 2 and
						// the result is 4 / 2 = 2.
						float sw = weight*computeWeight(np.split(" "));
						
						// Only suffixes of at most four words whose weight is above THRESHOLD
						// reach the counter.
						if( sw > THRESHOLD && keywords.length-k <= 4)
							counter.add(np, sw);
					}
				}
			}else{
				int n = nodes[i].endIndex - nodes[i].startIndex + 1;
				if (lex.length() >= _minNPLen && n >= _minWordNum) {
					counter.add(lex, w);
				}
			}
		}
	}
	
	public static void main(String[] args) throws IOException {
		NPExtractor extractor = new NPExtractor("./", 10);
		
		String input = "APPARATUS AND METHOD FOR FABRICATING ANTIMICROBIAL HYBRID MATERIALS OF NATURAL PRODUCT AND CARBON NANOMATERIALS";

		String[] result = extractor.extract(input);
		
		for(int i=0; i<result.length; i++){
			System.out.println("Phrase["+i+"]"+result[i]);
		}
		
		System.out.println(extractor.getPOSResult());
		
		ArrayList<String> nlist = extractor.getNounList();
		for (int i = 0; i < nlist.size(); i++) {
			System.out.println("Noun["+i+"]"+nlist.get(i));
		}
		
		System.out.println(extractor.getDF("MDZEGS")+" ~ "+extractor.getDF("BE"));
		System.out.println(extractor.getDF("PERSON"));
	}
}
