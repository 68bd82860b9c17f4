/*
 * Tallies string keys in a HashMap that maps each key to a running int total, raised by one or by
 * a given amount. getResult copies the entries into an array ordered by descending count, by
 * ascending key, or left in hash order. getIterator walks the live map instead.
 */
package com.seldatix.kisti.patent.keyword.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FreqCounter {
	public final static int ORDER_NONE = 0;
	public final static int ORDER_NAME = 1;
	public final static int ORDER_COUNT = 2;
	
	/**
	 * Orders by descending count. For counts 3 and 5, 5 - 3 = 2 > 0, so the entry with 5 sorts
	 * first.
	 */
	public class FreqComparator implements Comparator<Map.Entry<String,Integer>> {
		public int compare(Map.Entry<String,Integer> en1, Map.Entry<String,Integer> en2) {
			return en2.getValue() - en1.getValue();
		}
	}
	
	public class NameComparator implements Comparator<Map.Entry<String,Integer>> {
		public int compare(Map.Entry<String,Integer> en1, Map.Entry<String,Integer> en2) {
			return en1.getKey().compareTo(en2.getKey());
		}
	}
	
	HashMap<String, Integer> _map = new HashMap<String, Integer>();

	/**
	 * A new key starts at 1, and each later call adds one, so adding "x" three times gives 3.
	 */
	public void add(String key) {
		Integer value = _map.get(key);
		if (value == null) {
			value = 1;
		} else {
			value++;
		}
		_map.put(key, value);
	};
	
	/**
	 * A new key starts at count. For example, add("x",2) followed by add("x",3) gives 5.
	 */
	public void add(String key, int count) {
		Integer value = _map.get(key);
		if (value == null) {
			value = count;
		} else {
			value += count;
		}
		_map.put(key, value);
	};
	
	/**
	 * An absent key reads as 0, the same as a key whose counts summed to zero.
	 */
	public int getCount(String key) {
		Integer value = _map.get(key);
		if (value == null) {
			return 0;
		} else {
			return value;
		}
	}
	
	public int size() {
		return _map.size();
	}
	
	public void clear() {
		_map.clear();
	}
	
	/**
	 * Any order other than ORDER_COUNT or ORDER_NAME returns hash order. Equal counts keep hash
	 * order because object sorting with Arrays.sort is stable.
	 */
	public Map.Entry<String,Integer>[] getResult(int order) {
		Map.Entry<String,Integer>[] result;
		
		if (order == FreqCounter.ORDER_COUNT) {
	        result = _map.entrySet().toArray(new Map.Entry[0]);
	        Arrays.sort(result, new FreqComparator());
		} else if (order == FreqCounter.ORDER_NAME) {
	        result = _map.entrySet().toArray(new Map.Entry[0]);
	        Arrays.sort(result, new NameComparator());
		} else { // (order == FreqCounter.ORDER_NONE) 
			result = _map.entrySet().toArray(new Map.Entry[0]);
		}
		
		return result;
	}
	
	/**
	 * The iterator is over live entries, so adding a new key during iteration makes the next step
	 * fail fast with ConcurrentModificationException.
	 */
	public Iterator<Map.Entry<String,Integer>> getIterator() {
		return _map.entrySet().iterator();
	}
}
