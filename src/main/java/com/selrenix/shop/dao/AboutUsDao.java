/*
 * Saves and reads AboutUs rows through the DbUtils handle from DbHelper, clearing the table before
 * each save.
 */
package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.AboutUs;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class AboutUsDao {

    /**
     * The delete runs first, so a failed save leaves the table empty; a DbException is only
     * printed, never rethrown.
     */
    public void saveAndDelAll(AboutUs aboutUs, Context ctx) {
        try {
            DbUtils db = DbHelper.getDbUtils(ctx);
            db.deleteAll(AboutUs.class);
            db.save(aboutUs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row has this id or the lookup throws.
     */
    public AboutUs findAboutUsById(Context ctx, int id) {
        AboutUs aboutUs = null;
        try {
            DbUtils db = DbHelper.getDbUtils(ctx);
            aboutUs = db.findById(AboutUs.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return aboutUs;
    }
}
