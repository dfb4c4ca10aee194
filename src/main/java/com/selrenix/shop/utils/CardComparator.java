/*
 * Orders MyCard values by getOne parsed as an integer, highest first, counting unparseable values
 * as 0; equal numbers fall back to ascending getTotime. Example: "5" against "3" returns 3 - 5 =
 * -2, so the "5" card sorts first.
 */
package com.selrenix.shop.utils;

import com.selrenix.shop.model.MyCard;

import java.util.Comparator;

public class CardComparator implements Comparator<MyCard> {

	@Override
	public int compare(MyCard oneCard, MyCard twoCard) {
		int one = 0;
		int two = 0;
		
		try {
			one = Integer.parseInt(oneCard.getOne());
		} catch (Exception e) {
		}
		try {
			two = Integer.parseInt(twoCard.getOne());
		} catch (Exception e) {
		}
		if(one == two){
			return oneCard.getTotime().compareTo(twoCard.getTotime());
		} else {
			return two - one;
		}
	}

}
