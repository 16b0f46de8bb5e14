package com.melberen.dp.comparators;

import java.util.Comparator;

public class RandomComparator implements Comparator<Integer>  {

	@Override
	public int compare(Integer arg0, Integer arg1) {
		
		// Compares references, so equal values outside the Integer cache still reach the random
		// branch.
		if(arg0==arg1)
			return 0;
		
		// Returns 1 about 45% of the time, so results are not consistent between calls.
		if(Math.random()>=0.55)
		{
			return 1;
		}
		
		return -1;
	}
}
