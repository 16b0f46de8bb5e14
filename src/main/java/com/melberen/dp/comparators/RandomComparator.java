package com.melberen.dp.comparators;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class RandomComparator implements Comparator<Integer>  {

	// Each value draws one random key the first time it is compared, so the answers stay
	// consistent and a sort gives an even shuffle.
	private final Map<Integer, Double> keys = new HashMap<Integer, Double>();

	@Override
	public int compare(Integer arg0, Integer arg1) {
		
		if(arg0.equals(arg1))
			return 0;
		
		return Double.compare(key(arg0), key(arg1));
	}

	private double key(Integer value) {
		Double key = keys.get(value);
		if (key == null) {
			key = Math.random();
			keys.put(value, key);
		}
		return key;
	}
}
