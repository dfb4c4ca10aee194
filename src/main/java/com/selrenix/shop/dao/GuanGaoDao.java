/*
 * Replaces and reads the stored GuanGao list through DbHelper's DbUtils handle, returning rows
 * ordered by id.
 */
package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.GuanGao;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 广告 Dao
 * 
 */
public class GuanGaoDao {

	/**
	 * The delete comes before saveAll, so a failed save leaves the table empty; the error is only
	 * printed.
	 */
	public void saveAllAndDelAll(List<GuanGao> guanGaoList, Context ctx) {
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			db.deleteAll(GuanGao.class);
			db.saveAll(guanGaoList);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<GuanGao> findGuanGao(Context ctx) {
		List<GuanGao> g = null;
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			// The true flag sorts id descending, so the highest id comes first; null is returned
			// on error.
			g = db.findAll(Selector.from(GuanGao.class).orderBy("id", true));
		} catch (DbException e) {
			e.printStackTrace();

		}
		return g;
	}
}
