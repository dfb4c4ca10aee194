/*
 * Replaces the stored Borrow rows with a new list and reads them back through DbHelper's DbUtils
 * handle.
 */
package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 借款 Dao
 * 
 */
public class BorrowDao {
	/**
	 * Old rows go before the new list is saved, so a failed save leaves no Borrow rows; errors are
	 * only printed.
	 */
	public void saveAndDelAll(List<Borrow> borrows, Context ctx) {
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			db.deleteAll(Borrow.class);
			db.saveAll(borrows);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gives null on a DbException, so callers must check for it.
	 */
	public List<Borrow> findBorrow(Context ctx) {
		List<Borrow> b = null;
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			b = db.findAll(Borrow.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return b;
	}
}
