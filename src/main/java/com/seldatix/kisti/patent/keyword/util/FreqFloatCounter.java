/*
 * Accumulates float weights per string key in a HashMap; add without a weight adds 1. getResult
 * copies the entries into an array ordered by descending weight, by ascending key, or left in hash
 * order. The comparators are static nested classes, so they need no enclosing instance.
 */
package com.seldatix.kisti.patent.keyword.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FreqFloatCounter {
	public final static int ORDER_NONE = 0;
	public final static int ORDER_NAME = 1;
	public final static int ORDER_COUNT = 2;
	
	/**
	 * Returns the sign of the difference, because casting a float gap such as 0.4 to int would
	 * give 0. For weights 1.2 and 1.6, d = 0.4 > 0, so the entry with 1.6 sorts first.
	 */
	public static class FreqComparator implements Comparator<Map.Entry<String,Float>> {
		public int compare(Map.Entry<String,Float> en1, Map.Entry<String,Float> en2) {
			float d = (en2.getValue() - en1.getValue());
			if (d > 0) {
				return 1;
			} else if (d < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	public static class NameComparator implements Comparator<Map.Entry<String,Float>> {
		public int compare(Map.Entry<String,Float> en1, Map.Entry<String,Float> en2) {
			return en1.getKey().compareTo(en2.getKey());
		}
	}
	
	HashMap<String, Float> _map = new HashMap<String, Float>();

	/**
	 * A new key starts at 1.0, and each later call adds 1.
	 */
	public void add(String key) {
		Float value = _map.get(key);
		if (value == null) {
			value = 1f;
		} else {
			value++;
		}
		_map.put(key, value);
	};
	
	/**
	 * add("x",0.5f) followed by add("x",0.25f) gives 0.75.
	 */
	public void add(String key, float weight) {
		Float value = _map.get(key);
		if (value == null) {
			value = weight;
		} else {
			value += weight;
		}
		_map.put(key, value);
	};
	
	/**
	 * An absent key returns 0, the same as a key whose weights summed to zero.
	 */
	public float getCount(String key) {
		Float value = _map.get(key);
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
	 * An unknown order value returns hash order, and equal weights keep hash order because the
	 * sort is stable.
	 */
	public Map.Entry<String,Float>[] getResult(int order) {
		Map.Entry<String,Float>[] result;
		
		if (order == FreqFloatCounter.ORDER_COUNT) {
	        result = _map.entrySet().toArray(new Map.Entry[0]);
	        Arrays.sort(result, new FreqComparator());
		} else if (order == FreqFloatCounter.ORDER_NAME) {
	        result = _map.entrySet().toArray(new Map.Entry[0]);
	        Arrays.sort(result, new NameComparator());
		} else { // (order == FreqFloatCounter.ORDER_NONE) 
			result = _map.entrySet().toArray(new Map.Entry[0]);
		}
		
		return result;
	}
}
