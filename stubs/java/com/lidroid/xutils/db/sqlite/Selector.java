// Stand-in for xUtils 2's Selector (no registry serves xUtils): the bean type and ORDER BY of a DbUtils.findAll.
package com.lidroid.xutils.db.sqlite;

/**
 * Unlike xUtils 2's Selector, this one keeps no where, limit or offset clauses.
 */
public class Selector {

	private final Class<?> entityType;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = (orderBy == null ? "" : orderBy + ", ") + "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The ORDER BY terms, or null when none was given. */
	public String getOrderBy() {
		return orderBy;
	}
}
