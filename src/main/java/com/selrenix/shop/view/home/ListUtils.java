/*
 * Size helper for lists that tolerates null.
 */
package com.selrenix.shop.view.home;

import java.util.List;

public class ListUtils {

	/** 列表为 null 时为 0 */
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
