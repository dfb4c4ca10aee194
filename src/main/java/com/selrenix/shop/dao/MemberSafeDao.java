/*
 * Replaces and looks up the stored MemberSafe row through DbHelper's DbUtils handle.
 */
package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.MemberSafe;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 
 * @ClassName: MemberSafeDao
 * @Description: 账户安全
 * 
 */
public class MemberSafeDao {

    /**
     * Clearing before the save leaves only the record last saved here; on a save error the table
     * stays empty and the exception is only printed.
     */
    public void saveAndDelAll(MemberSafe memberSafe, Context ctx) {
        try {
            DbUtils db = DbHelper.getDbUtils(ctx);
            db.deleteAll(MemberSafe.class);
            db.save(memberSafe);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses user_id as the row id; returns null when no row matches or on error.
     */
    public MemberSafe findMemberSafeById(Context ctx, int user_id) {
        MemberSafe m = null;
        try {
            DbUtils db = DbHelper.getDbUtils(ctx);
            m = db.findById(MemberSafe.class, user_id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return m;
    }
}
