/*
 * Keeps the locally stored Member row: saving replaces every row, lookups go by user id, and the
 * update methods write only named columns. updateMember and updateMemberCheckCode first load the
 * stored row by user id and copy new values onto it, so a member with no stored row is skipped
 * silently. updateMemberOpenChinapnr writes the given object as is. Each method catches and prints
 * its own exception, so callers get no sign of failure.
 */
package com.selrenix.shop.dao;

import android.content.Context;

import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 会员操作 Dao
 * 
 */
public class MemberDao {

	/**
	 * Delete then save: if the save fails the table is left empty.
	 */
	public void saveAndDelAll(Member member, Context ctx) {
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			db.deleteAll(Member.class);
			db.save(member);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void delAll(Context ctx) {
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			db.deleteAll(Member.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when no row has this user id or the lookup fails.
	 */
	public Member findMemberById(Context ctx, int user_id) {
		Member m = null;
		try {
			DbUtils db = DbHelper.getDbUtils(ctx);
			m = db.findById(Member.class, user_id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * 
	 * @Title: MemberDao.java
	 * @Package com.selrenix.shop.dao
	 * @Description: 更新指定字段
	 * @param ctx
	 * @param member
	 */
	public void updateMember(Context ctx, Member member) {
		DbUtils db = DbHelper.getDbUtils(ctx);
		try {
			// Loading the stored row first keeps unlisted fields, such as checkCode, from being
			// replaced by the incoming object's values.
			Member findMember = findMemberById(ctx, member.getUser_id());
			if (findMember != null) {
				findMember.setEmail(member.getEmail());
				findMember.setAvatar_url(member.getAvatar_url());
				findMember.setPhone(member.getPhone());
				findMember.setBind_bank(member.isBind_bank());
				findMember.setOpen_chinapnr(member.isOpen_chinapnr());
				findMember.setAssess_time(member.getAssess_time());
				findMember.setAssess_grade_name(member.getAssess_grade_name());
				findMember.setAssess_grade(member.getAssess_grade());
				findMember.setAssess_num(member.getAssess_num());
				// Only these nine columns are written; a field added to the copy list above must
				// also be named here to reach the database.
				db.update(findMember, "email", "avatar_url", "phone", "bind_bank", "open_chinapnr", "assess_time", "assess_grade_name",
						"assess_grade", "assess_num");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateMemberCheckCode(Context ctx, int user_id, String checkCode) {
		DbUtils db = DbHelper.getDbUtils(ctx);
		try {
			Member findMember = findMemberById(ctx, user_id);
			if (findMember != null) {
				findMember.setCheckCode(checkCode);
				// Writes just checkCode; LoginListener treats a stored non-null checkCode as the
				// cue for gesture verification.
				db.update(findMember, "checkCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateMemberOpenChinapnr(Context ctx, Member m) {
		DbUtils db = DbHelper.getDbUtils(ctx);
		if (m != null) {
			try {
				// No reload happens, so m must carry the stored row's id for the update to reach
				// the right row.
				db.update(m, "open_chinapnr");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
