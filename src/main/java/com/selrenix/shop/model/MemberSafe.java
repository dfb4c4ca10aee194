/*
 * Bean stored through the xUtils DB layer with one row per user, holding the safety score and
 * level as strings.
 */
package com.selrenix.shop.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * 用户安全等级,以用户ID为主键
 */
public class MemberSafe {

	/**
	 * user_id is the primary key, stored in column "id", and is not generated, so it must be set
	 * before the object is saved.
	 */
	@Id(column="id")
	@NoAutoIncrement
	private int user_id;
	private String score;//安全分
	private String level;//安全等级

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
