/*
 * Maps annotated entity classes onto one SQLite table by reflection. Field names serve as column
 * names, the @Table name picks the table, and the first @Id field is the key. Writes turn an
 * object's non-null fields into ContentValues. Reads go through query2MapList, which gets every
 * column as text, and objects are rebuilt by parsing that text.
 */
package com.zaldavan.cn.dao;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.*;

import com.zaldavan.cn.annotation.*;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.*;

public class BaseDaoImpl<T> implements BaseDao<T> {
	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private Field[] fields;
	private String table;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		// Only fields declared on the class itself become columns; inherited fields are ignored.
		fields = clazz.getDeclaredFields();
		table = clazz.getAnnotation(Table.class).name();
		for (var f : fields) f.setAccessible(true);
	}

	public SQLiteOpenHelper getDbHelper() { return dbHelper; }

	private SQLiteDatabase db() { return dbHelper.getWritableDatabase(); }

	private String key() {
		// The first field carrying @Id names the key column; it is looked up on every call, and a
		// class without one throws here.
		for (var f : fields) if (f.isAnnotationPresent(Id.class)) return f.getName();
		throw new IllegalStateException("no @Id field");
	}

	private ContentValues values(T instance) {
		var cv = new ContentValues();
		try {
			// Null fields are left out, so they are not written by insert or update and add no
			// condition to delete(T) or find(T); primitive fields are never null and always take
			// part.
			for (var f : fields) if (f.get(instance) != null) cv.putObject(f.getName(), f.get(instance));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}

	/**
	 * The clause and its arguments both walk the same keySet, so each ? lines up with its value:
	 * keys id and name give "id = ? AND name = ?".
	 */
	private String where(ContentValues cv) { return String.join(" = ? AND ", cv.keySet()) + " = ?"; }

	private String[] whereArgs(ContentValues cv) { return cv.keySet().stream().map(cv::getAsString).toArray(String[]::new); }

	public int insert(T instance) { return (int) db().insert(table, null, values(instance)); }

	public void insert(List<T> list) { for (T t : list) insert(t); }

	public void delete(int id) { deleteByKey(key(), id); }

	public void delete(Integer... ids) { for (int id : ids) delete(id); }

	public void deleteByKey(String key, Object value) { db().delete(table, key + " = ?", new String[] { "" + value }); }

	public void deleteAll() { db().delete(table, null, null); }

	public void delete(T instance) {
		var cv = values(instance);
		db().delete(table, where(cv), whereArgs(cv));
	}

	public void delete(List<T> list) { for (T t : list) deleteByKey(key(), values(t).get(key())); }

	public int update(T instance) {
		var cv = values(instance);
		// Fields left null keep their stored values because values() omits them.
		return db().update(table, cv, key() + " = ?", new String[] { "" + cv.get(key()) });
	}

	public void update(String[] names, String[] values, String whereClause, String[] whereArgs) {
		var cv = new ContentValues();
		for (int i = 0; i < names.length; i++) cv.put(names[i], values[i]);
		db().update(table, cv, whereClause, whereArgs);
	}

	public void update(List<T> list) { for (T t : list) update(t); }

	public T findById(int id) { return findByKey(key(), id).stream().findFirst().orElse(null); }

	public List<T> findByKey(String key, Object value) { return find(null, key + " = ?", new String[] { "" + value }, null, null, null, null); }

	public List<T> findAll() { return rawQuery("SELECT * FROM " + table, null); }

	public List<T> find(T instance) {
		var cv = values(instance);
		return find(null, where(cv), whereArgs(cv), null, null, null, null);
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit), selectionArgs);
	}

	public List<T> rawQuery(String sql, String[] args) {
		var list = new ArrayList<T>();
		try {
			for (var row : query2MapList(sql, args)) {
				T t = clazz.getDeclaredConstructor().newInstance();
				for (var f : fields) {
					var v = row.get(f.getName());
					// wrap maps a primitive field type to its box, e.g. long to Long, so
					// Long.valueOf("4") parses the text and Field.set unboxes it; Strings are
					// assigned as they are, and NULL or absent columns leave the field at its
					// default.
					var w = MethodType.methodType(f.getType()).wrap().returnType();
					if (v != null) f.set(t, w == String.class ? v : w.getMethod("valueOf", String.class).invoke(null, v));
				}
				list.add(t);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/**
	 * A null where clause counts every row.
	 */
	public int count(String whereClause) { return (int) DatabaseUtils.queryNumEntries(db(), table, whereClause); }

	public boolean isExist(String columnName, String value[]) { return DatabaseUtils.queryNumEntries(db(), table, columnName + " = ?", value) > 0; }

	public List<Map<String, String>> query2MapList(String sql, String[] args) {
		var list = new ArrayList<Map<String, String>>();
		// try-with-resources closes the cursor once every row is copied into a map keyed by column
		// name.
		try (var c = db().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				var row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * A null argument array is replaced by an empty one.
	 */
	public void execSql(String sql, Object[] args) { db().execSQL(sql, args == null ? new Object[0] : args); }

	/**
	 * Pages are 1-based and the limit uses SQLite's "offset,count" form: page 2 of size 2 gives
	 * "2,2", skipping two rows.
	 */
	public List<T> pageQuery(int pageindex, int pagesize, String groupBy) { return find(null, null, null, groupBy, null, null, (pageindex - 1) * pagesize + "," + pagesize); }

	public List<T> pageQuery1(int pageindex, int pagesize, String orderby) { return find(null, null, null, null, null, orderby, (pageindex - 1) * pagesize + "," + pagesize); }

	/**
	 * On an empty table MAX yields NULL and the result comes back as 0.
	 */
	public int getMaxId(String rowName) { return (int) DatabaseUtils.longForQuery(db(), "SELECT MAX(" + rowName + ") FROM " + table, null); }
}
