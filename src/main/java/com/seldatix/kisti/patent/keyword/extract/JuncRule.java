package com.seldatix.kisti.patent.keyword.extract;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class JuncRule {

	/**
	 * The level limit of this instance, which load and Parser.merge use.
	 */
	int MAX_LEVEL = 0;
	
	/**
	 * 데이터를 저장하는 맵 객체 배열
	 */
	HashMap<String, String>[] _maps = null;
	
	/**
	 * 맵 객체를 초기화하는 생성자
	 * @param maxItrLevel	사용하는 데이터 중 최대 레벨값
	 */
	public JuncRule(int maxItrLevel){
		MAX_LEVEL = maxItrLevel;
		// There is one map per level from 0 to maxItrLevel inclusive, so a level equal to the
		// maximum is valid.
		_maps = (HashMap<String, String>[])new HashMap[MAX_LEVEL+1];
		
		for(int i=0; i<MAX_LEVEL+1; i++){
			_maps[i] = new HashMap<String, String>();
		}
	}
	
	/**
	 * 파일 데이터를 HashMap 객체에 저장함.
	 * @param infile	데이터 파일명
	 * @throws IOException
	 */
	public void load(String infile) throws IOException{
		String[] tags;
		String line;
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infile)))) {
			for(;;){
				line = br.readLine();
				if( line == null ) break;
				line = line.trim();
				if( line.equals("") || line.startsWith("#") ) continue;
			
				tags = line.split("\t");
				int level = Integer.parseInt(tags[0]);
				if( level > MAX_LEVEL ) continue;
			
				// The key is the left and right tag joined by "+", the same form match builds. A
				// repeated key replaces the earlier rule.
				_maps[level].put(tags[1]+"+"+tags[2], tags[3]);
			}
		}
	}
	
	/**
	 * 입력 토큰간의 연결 규칙을 검색함.
	 * @param left		왼쪽 토큰명
	 * @param right		오른쪽 토큰명
	 * @param level		구문 레벨
	 * @return	레벨에 대한 좌/우 토큰의 연결 규칙, 없는 경우 null
	 */
	public String match(String left, String right, int level){
		// level must lie within 0..MAX_LEVEL.
		return _maps[level].get(left+"+"+right);
	}
}
