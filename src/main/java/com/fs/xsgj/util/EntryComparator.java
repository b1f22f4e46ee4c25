package com.fs.xsgj.util;

import com.fs.xsgj.model.ApiResult;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments to ApiResult, and both statuses must be non-null.
 */
public class EntryComparator implements Comparator {
	public int compareEntries(ApiResult apiResult1, ApiResult apiResult2) {
		// Two entries of one section are equal, "#" and "#" included
		if(apiResult1.getStatus().equals(apiResult2.getStatus())) {
			return 0;
		}
		// "@" entries sort first, "#" entries sort last
		if(apiResult1.getStatus().equals("@") || apiResult2.getStatus().equals("#")) {
			return -1;
		}
		if(apiResult1.getStatus().equals("#") || apiResult2.getStatus().equals("@")) {
			return 1;
		}
		// Any other pair of statuses is ordered lexicographically.
		return apiResult1.getStatus().compareTo(apiResult2.getStatus());
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEntries((ApiResult)lhs,(ApiResult)rhs);
	}

}
