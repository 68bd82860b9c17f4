/*
 * Checks that FreqCounter and FreqFloatCounter add counts per key, return 0 for unknown keys and
 * sort their results by count or by name.
 */
package com.seldatix.kisti.patent.keyword.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import org.junit.jupiter.api.Test;

public class FreqCounterTest {

	/**
	 * Renders the entries as key=value pairs joined by spaces, in array order.
	 */
	static String keys(Map.Entry<String, ?>[] entries) {
		String s = "";
		for (Map.Entry<String, ?> en : entries) s += en.getKey() + "=" + en.getValue() + " ";
		return s.trim();
	}

	@Test
	public void freqCounterSortsByCountOrName() {
		FreqCounter counter = new FreqCounter();
		counter.add("B");
		counter.add("C", 5);
		counter.add("A");
		// Adding with an amount adds to the existing count: A is 1 + 2 = 3.
		counter.add("A", 2);
		assertEquals(3, counter.getCount("A"));
		assertEquals(0, counter.getCount("Z"));
		// Count order is descending, and name order is ascending by key.
		assertEquals("C=5 A=3 B=1", keys(counter.getResult(FreqCounter.ORDER_COUNT)));
		assertEquals("A=3 B=1 C=5", keys(counter.getResult(FreqCounter.ORDER_NAME)));
		// Unordered results have no fixed order, so they are sorted with the inner comparator
		// before comparing.
		Map.Entry<String, Integer>[] none = counter.getResult(FreqCounter.ORDER_NONE);
		Arrays.sort(none, counter.new NameComparator());
		assertEquals("A=3 B=1 C=5", keys(none));
		int n = 0;
		// The iterator visits each of the three distinct keys once.
		for (Iterator<Map.Entry<String, Integer>> it = counter.getIterator(); it.hasNext(); it.next()) n++;
		assertEquals(3, n);
	}

	@Test
	public void freqFloatCounterSortsSmallDifferences() {
		FreqFloatCounter counter = new FreqFloatCounter();
		counter.add("B", 1.25f);
		// Adding without an amount adds 1, so A becomes 1 + 0.5 = 1.5.
		counter.add("A");
		counter.add("A", 0.5f);
		counter.add("C", 2f);
		assertEquals(1.5f, counter.getCount("A"));
		assertEquals(0f, counter.getCount("Z"));
		// The 0.25 gap between A and B must still put A ahead, so counts are compared as floats.
		assertEquals("C=2.0 A=1.5 B=1.25", keys(counter.getResult(FreqFloatCounter.ORDER_COUNT)));
		assertEquals("A=1.5 B=1.25 C=2.0", keys(counter.getResult(FreqFloatCounter.ORDER_NAME)));
	}
}
