/*
 * Scores keywords for a patent split into text sections such as title and abstract. Each section
 * goes through an NPExtractor to get keyword strings, which are tallied in a FreqFloatCounter.
 * Each tally is then multiplied by its KeywordDic weight, with a zero weight treated as 1, and the
 * entries are sorted with FreqComparator. The setters only forward to the NPExtractor, so they
 * must be called before extracting to have any effect. search instead lets the extractor tally
 * straight into a fresh counter with a weight for each section, and it skips the dictionary step.
 */
package com.seldatix.kisti.patent.keyword;

import com.seldatix.kisti.patent.keyword.extract.KeywordDic;
import com.seldatix.kisti.patent.keyword.extract.NPExtractor;
import com.seldatix.kisti.patent.keyword.util.FreqFloatCounter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class KeywordExtractor {
	/**
	 * Built in the constructor with EXT_OPTION; every setter and extraction call goes through this
	 * one instance.
	 */
	NPExtractor extractor = null;
	KeywordDic    _kdic   = null;
	/**
	 * Shared by both extract overloads and cleared at the start of each, so two calls running at
	 * once on one instance would mix their counts.
	 */
	FreqFloatCounter _counter = new FreqFloatCounter();
	ArrayList<String> _list   = new ArrayList<String>();
	
	public static final int EXT_OPTION = 2;
	

	public KeywordExtractor(String homeDir) throws SQLException, FileNotFoundException, IOException{
		extractor = new NPExtractor(homeDir, EXT_OPTION);
		// The dictionary comes from the data folder under the same home directory the extractor
		// uses.
		_kdic = KeywordDic.getInstance(homeDir + "/data");
	}

	public void setDebug(int level) {
		extractor.setDebug(level);
	}

	public void setOption(int option) {
		extractor.setOption(option);
	}

	public void setMinNPLen(int len) {
		extractor.setMinNPLen(len);
	}

	public void setMinWordNum(int wordNum){
		extractor.setMinWordNum(wordNum);
	}

	public void setMaxWordNum(int wordNum){
		extractor.setMaxWordNum(wordNum);
	}

	public void setThreshold(float threshold){
		extractor.setThreshold(threshold);
	}
	
	public void setStopWord(HashMap<String, String> stopWord){
		extractor.setStopWord(stopWord);
	}
	
	// inputs : 0 - 특허제목  1 - 특허요약, 2 - 특허청구항,3 - 특허 기술분야/배경기술
	public Map.Entry<String, Float>[] extract(String inputs[]){
		// Clearing first keeps counts from the previous call out of this result.
		_counter.clear();
		for(int i=0; i< inputs.length; i++){

			String[] keywords = extractor.extract(inputs[i]);
			for(int j=0; j<keywords.length; j++){
				// Keywords are added without a section weight, so a keyword found in both the
				// title and the abstract is counted from both.
				_counter.add(keywords[j]);
			}
		}
		Map.Entry<String, Float>[] rs = _counter.getResult(FreqFloatCounter.ORDER_NONE);
		for(int i=0; i<rs.length; i++){
			String k = rs[i].getKey();
			float w = _kdic.getWeight(k);
			// A weight of 1 leaves the tally unchanged; for example, a tally of 3 stays 3 when the
			// dictionary gives 0 and becomes 7.5 when it gives 2.5.
			if( w == 0) w = 1;
			rs[i].setValue(rs[i].getValue() * w);
		}
		// Sorting happens after reweighting because the weights can change the order of the raw
		// counts.
		Arrays.sort(rs, new FreqFloatCounter.FreqComparator());
		return rs;
	}	
	// inputs : 0 - 특허제목  1 - 특허요약, 2 - 특허청구항,3 - 특허 기술분야/배경기술
	public Map.Entry<String, Float>[] extract(String inputs[], int weights[]){
		_counter.clear();
		for(int i=0; i< inputs.length; i++){
			
			String[] keywords = extractor.extract(inputs[i]);
			
			for(int j=0; j<keywords.length; j++){
				System.out.println("64 ==> " + keywords[j]);
				// Each keyword is added with the weight of the section it came from.
				_counter.add(keywords[j], weights[i]);   // 제목, 요약, 청구항 등의 단어빈도에 조합 
			}
		}
		
		// ORDER_COUNT is used here and ORDER_NONE in the other overload, but both results are
		// sorted again after weighting.
		Map.Entry<String, Float>[] rs = _counter.getResult(FreqFloatCounter.ORDER_COUNT);
		for(int i=0; i<rs.length; i++){
			String k = rs[i].getKey();
			float w = _kdic.getWeight(k);
			if( w == 0) w = 1;
			rs[i].setValue(rs[i].getValue() * w);
		}
		
		Arrays.sort(rs, new FreqFloatCounter.FreqComparator());
		return rs;
	}	
	

	public Map.Entry<String, Float>[] search(String inputs[], int weights[]){
		// A local counter leaves _counter untouched, so search does not disturb state shared with
		// extract.
		FreqFloatCounter counter = new FreqFloatCounter();
		for(int i=0; i< inputs.length; i++)
			extractor.extractWithWeight(inputs[i], weights[i], counter);
			
		// The result has no dictionary weighting and no sort beyond what the counter's ORDER_COUNT
		// gives.
		return counter.getResult(FreqFloatCounter.ORDER_COUNT);
	}
	
		
	
	public static void main(String[] args) throws FileNotFoundException, SQLException, IOException{

		// With "." as the home directory, the dictionary is read from ./data relative to the
		// working directory.
		KeywordExtractor extractor = new KeywordExtractor(".");
		
		String[] inputs = new String[2];
		inputs[0] = "Reactor vessel for minimizing ECC bypass";
		inputs[1] = "PURPOSE: A reactor vessel with an ECC(emergency core cooling) bypass reduction function is provided to prevent an LOCA(Loss-Of-Coolant Accident) due to the separation of an installation structure by removing an additional installation structure.<br>CONSTITUTION: A reactor vessel(100) has a preset thickness. A nozzle part(110) is installed in the reactor vessel and supplies ECC water into the reactor vessel. A flow path(111) is vertically engraved in an inner wall(101) of the reactor vessel. A transverse section of the flow path is formed with a curved surface.<br>COPYRIGHT KIPO 2013<br>";

		inputs[0] = "Lithium-ion battery, useful for operating plug in hybrid vehicle, comprises a positive electrode, a negative electrode and a separator, where the positive and negative electrodes comprise an electrode material containing an active material";
		inputs[1] = "Lithium ion battery, at least exhibiting: a positive electrode, a negative electrode, a separator; by the fact characterized that the positive electrode and the negative electrode or the positive electrode or the negative electrode an electrode material exhibit/exhibit, which for the first time contains used active material as well as a portion of recyceltem active material in an electro-chemical cell, whereby the active material from a material is selected, which lithium ions or lithium can take up or deliver, and whereby the recycelte active material differs for the first time from the active material used in an electro-chemical cell in at least one of the following characteristics: Stoichiometry, structure or particle size";

		inputs[0] = "Digital tire pressure gauge";
		inputs[1] = "Digital tire pressure gauge";

		inputs[0] = "Shower head with enhanced pause mode";
		inputs[1] = "A shower head providing an improved pause mode that restricts the amount of water emanating from the head. The shower head includes a first and second outlet nozzle, a valve body operative to be in fluid communication with a shower pipe, the valve body having first and second flow channels in fluid communication with the shower pipe, each of which is also in fluid communication with one of the outlet nozzles. The first and second flow channels have different cross-sectional areas. In another embodiment, the valve body further includes a valve center in fluid communication between the first flow channel and the shower pipe, and is also in fluid communication between the second flow channel and the shower pipe. The valve body further defines a first hole in fluid communication with the first flow channel and the valve center, and a second hole in fluid communication with the second flow channel and the valve center, with the second hole having a smaller cross-sectional area than that of the first hole.";

		inputs[0] = "COMPOSITION FOR FORMATION OF CARBON DIOXIDE SEPARATION MEMBRANE, CARBON DIOXIDE SEPARATION MEMBRANE AND PROCESS FOR PRODUCTION THEREOF, AND CARBON DIOXIDE SEPARATION APPARATUS";
		inputs[1] = "";

		inputs[0] = "On the basis of flue gas carbon dioxide capture membrane contactor compounded absorbent and method of use";
		inputs[1] = "";
 
		// Only the last pair of assignments above reaches search, and the title is weighted 10000
		// times more heavily than the abstract.
		int [] weights = {10000, 1};

		// Option 10 replaces the EXT_OPTION value of 2 set in the constructor.
		extractor.setOption(10);
		
		extractor.setMinWordNum(1);
		extractor.setMaxWordNum(10);
		extractor.setThreshold(0.01f);
		Map.Entry<String, Float>[] result = extractor.search(inputs, weights);
		for(int i=0; i<result.length; i++){
			System.out.println(result[i].getKey() +" = " + result[i].getValue());
		}
	}
	
}
