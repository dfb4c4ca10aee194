package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.Account;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 资金日志 Dao
 * 
 */
public class AccountDao {
	public void saveAndDelAll(Account account, Context ctx) {
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			db.deleteAll(Account.class);
			db.save(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first stored row. A null or empty result, or any error,
	 * gives null.
	 */
	public Account findAccount(Context ctx) {
		Account account = null;
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			List<Account> accounts = db.findAll(Account.class);
			if (accounts != null) {
				account = accounts.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return account;
	}
}
