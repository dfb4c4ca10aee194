// Stand-in for xUtils 2's DbUtils (no registry serves xUtils): stores the annotated beans in a real SQLite database.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A bean's table: named by @Table or the class's simple name; one column per non-static,
 * non-transient field of a simple type, named by @Id/@Column or the field name. The key is the @Id
 * field, else the field id or _id; an int/long key without @NoAutoIncrement is generated when 0.
 * Tables are created on first save; reading a missing table gives null, as in xUtils.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final class Info {
		String table;
		int keyAt = -1;
		boolean auto;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
	}

	private interface Op<R> {
		R run() throws Exception;
	}

	private SQLiteDatabase db;
	private final Map<Class<?>, Info> infos = new HashMap<Class<?>, Info>();
	private final Set<String> tables = new HashSet<String>();

	/** Without a listener, a version change drops every table, as xUtils does. */
	private DbUtils(Context context, String dbName, int dbVersion, final DbUpgradeListener listener) {
		db = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase d) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
				db = d;
				if (listener != null) {
					listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
					return;
				}
				List<String> names = new ArrayList<String>();
				Cursor c = d.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
						+ " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
				while (c.moveToNext()) {
					names.add(c.getString(0));
				}
				c.close();
				for (String name : names) {
					d.execSQL("DROP TABLE " + q(name));
				}
			}
		}.getWritableDatabase();
	}

	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
		return new DbUtils(context, dbName, dbVersion, dbUpgradeListener);
	}

	public void deleteAll(final Class<?> entityType) throws DbException {
		call(() -> {
			Info t = info(entityType);
			if (exists(t)) {
				db.execSQL("DELETE FROM " + q(t.table));
			}
			return null;
		});
	}

	/** Insert or replace; a generated key is written back to the bean. */
	public void save(final Object entity) throws DbException {
		call(() -> {
			insert(entity);
			return null;
		});
	}

	public void saveAll(final List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		call(() -> {
			create(entities.get(0).getClass());
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					insert(entity);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return null;
		});
	}

	/** null when no row has this key. */
	public <T> T findById(final Class<T> entityType, final Object idValue) throws DbException {
		return call(() -> {
			Info t = info(entityType);
			if (!exists(t)) {
				return null;
			}
			List<T> list = query(entityType, "SELECT * FROM " + q(t.table) + " WHERE " + q(t.columns.get(t.keyAt))
					+ " = ? LIMIT 1", String.valueOf(idValue));
			return list.isEmpty() ? null : list.get(0);
		});
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** null when the table was never created, else every row (maybe none). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(final Selector selector) throws DbException {
		return call(() -> {
			Info t = info(selector.getEntityType());
			if (!exists(t)) {
				return null;
			}
			String order = selector.getOrderBy();
			return query((Class<T>) selector.getEntityType(), "SELECT * FROM " + q(t.table)
					+ (order == null ? "" : " ORDER BY " + order));
		});
	}

	/** Writes the named columns (all when none are named) to the row with the bean's key. */
	public void update(final Object entity, final String... updateColumnNames) throws DbException {
		call(() -> {
			Info t = info(entity.getClass());
			if (!exists(t)) {
				return null;
			}
			List<String> only = Arrays.asList(updateColumnNames);
			StringBuilder set = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (int i = 0; i < t.fields.size(); i++) {
				String column = t.columns.get(i);
				if (i != t.keyAt && (only.isEmpty() || only.contains(column))) {
					set.append(args.isEmpty() ? "" : ", ").append(q(column)).append(" = ?");
					args.add(t.fields.get(i).get(entity));
				}
			}
			if (!args.isEmpty()) {
				args.add(t.fields.get(t.keyAt).get(entity));
				db.execSQL("UPDATE " + q(t.table) + " SET " + set + " WHERE " + q(t.columns.get(t.keyAt)) + " = ?",
						args.toArray());
			}
			return null;
		});
	}

	private synchronized <R> R call(Op<R> op) throws DbException {
		try {
			return op.run();
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity) throws Exception {
		Info t = create(entity.getClass());
		Field key = t.fields.get(t.keyAt);
		Object keyValue = key.get(entity);
		boolean generate = t.auto && (keyValue == null || ((Number) keyValue).longValue() == 0);
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < t.fields.size(); i++) {
			if (!(generate && i == t.keyAt)) {
				columns.append(args.isEmpty() ? "" : ", ").append(q(t.columns.get(i)));
				marks.append(args.isEmpty() ? "?" : ", ?");
				args.add(t.fields.get(i).get(entity));
			}
		}
		// INSERT OR REPLACE overwrites a row whose key already exists; in xUtils, save issues a
		// plain INSERT, which fails on a duplicate key, and replacing is done by saveOrUpdate.
		SQLiteStatement st = db.compileStatement("INSERT OR REPLACE INTO " + q(t.table) + " (" + columns + ") VALUES ("
				+ marks + ")");
		try {
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
			}
			long rowId = st.executeInsert();
			// Here save writes the generated key back to the bean, whereas in xUtils only
			// saveBindingId does that and save leaves the key at 0.
			if (generate) {
				key.set(entity, key.getType() == long.class || key.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
			}
		} finally {
			st.close();
		}
	}

	private <T> List<T> query(Class<T> type, String sql, String... args) throws Exception {
		Info t = info(type);
		Constructor<T> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T bean = ctor.newInstance();
				for (int i = 0; i < t.fields.size(); i++) {
					int col = c.getColumnIndex(t.columns.get(i));
					if (col >= 0 && !c.isNull(col)) {
						t.fields.get(i).set(bean, read(c, col, t.fields.get(i).getType()));
					}
				}
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private Info info(Class<?> type) throws DbException {
		Info t = infos.get(type);
		if (t != null) {
			return t;
		}
		t = new Info();
		Table table = type.getAnnotation(Table.class);
		t.table = table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
		// Only the class's own declared fields are mapped, so a superclass's fields get no
		// columns, unlike xUtils, which also maps inherited fields.
		for (Field f : type.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			Id id = f.getAnnotation(Id.class);
			Column column = f.getAnnotation(Column.class);
			String name = id != null ? id.column() : column != null ? column.column() : "";
			if (id != null || t.keyAt < 0 && (f.getName().equals("id") || f.getName().equals("_id"))) {
				t.keyAt = t.fields.size();
			}
			t.fields.add(f);
			t.columns.add(name.isEmpty() ? f.getName() : name);
		}
		if (t.keyAt < 0) {
			throw new DbException("no id field in " + type.getName());
		}
		Field key = t.fields.get(t.keyAt);
		t.auto = !key.isAnnotationPresent(NoAutoIncrement.class)
				&& (key.getType() == int.class || key.getType() == Integer.class || key.getType() == long.class || key.getType() == Long.class);
		infos.put(type, t);
		return t;
	}

	private Info create(Class<?> type) throws DbException {
		Info t = info(type);
		if (!exists(t)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(t.table)).append(" (");
			for (int i = 0; i < t.fields.size(); i++) {
				sql.append(i > 0 ? ", " : "").append(q(t.columns.get(i))).append(' ').append(sqlType(t.fields.get(i).getType()));
				if (i == t.keyAt) {
					sql.append(t.auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());
			tables.add(t.table);
		}
		return t;
	}

	private boolean exists(Info t) {
		if (!tables.contains(t.table)) {
			Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { t.table });
			if (c.moveToFirst() && c.getInt(0) > 0) {
				tables.add(t.table);
			}
			c.close();
		}
		return tables.contains(t.table);
	}

	/**
	 * Any other type gives null, so fields such as Date, byte[], short or char get no column at
	 * all, though xUtils stores them through its column converters.
	 */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == boolean.class
				|| type == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private static Object read(Cursor c, int col, Class<?> type) {
		if (type == String.class) {
			return c.getString(col);
		}
		if (type == int.class || type == Integer.class) {
			return c.getInt(col);
		}
		if (type == long.class || type == Long.class) {
			return c.getLong(col);
		}
		if (type == double.class || type == Double.class) {
			return c.getDouble(col);
		}
		if (type == float.class || type == Float.class) {
			return c.getFloat(col);
		}
		return c.getInt(col) == 1;
	}

	private static String q(String name) {
		return "\"" + name + "\"";
	}
}
