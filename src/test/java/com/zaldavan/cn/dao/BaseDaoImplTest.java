/*
 * Exercises the DAO against a table seeded with A3, B4 and C4 under ids 1 to 3. JUnit builds a
 * fresh instance, helper and database for each test, so every test starts from those rows.
 */
package com.zaldavan.cn.dao;

import static org.junit.Assert.*;

import android.database.sqlite.*;

import com.zaldavan.cn.annotation.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoImplTest {
	@Table(name = "p")
	public static class Person {
		@Id
		Integer id;
		private String name;
		long age;

		public String toString() { return name + age; }
	}

	@Table(name = "p")
	public static class NoKey {}

	/**
	 * A null database name gives an in-memory database, created and seeded by onCreate on first
	 * use.
	 */
	SQLiteOpenHelper helper = new SQLiteOpenHelper(null, null, null, 1) {
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE p (id INTEGER PRIMARY KEY, name TEXT, age INT)");
			db.execSQL("INSERT INTO p (name, age) VALUES ('A', 3), ('B', 4), ('C', 4)");
		}

		public void onUpgrade(SQLiteDatabase db, int from, int to) {}
	};
	BaseDao<Person> dao = new BaseDaoImpl<>(helper, Person.class);

	@Test
	public void save() {
		dao.insert(List.of(new Person()));
		// The list insert takes id 4, so this row gets 5; a bare Person writes only age 0.
		assertEquals(5, dao.insert(new Person()));
	}

	@Test
	public void find() {
		assertEquals("[C4]", dao.find(dao.findById(3)).toString());
	}

	@Test
	public void change() {
		var p = dao.findById(3);
		// The null name is omitted and stays C, so the second update renames only B, since C's age
		// is now 6.
		p.name = null;
		p.age = 6;
		dao.update(List.of(p));
		dao.update(new String[] { "name" }, new String[] { "Z" }, "age = 4", null);
		assertEquals("[A3, Z4, C6]", dao.findAll().toString());
	}

	@Test
	public void remove() {
		// Copying the rows adds ids 4 to 6; the deletes below remove all six by different routes.
		dao.execSql("INSERT INTO p (name, age) SELECT name, age FROM p", null);
		dao.delete(1);
		dao.delete(2, 4);
		dao.deleteByKey("name", "B");
		dao.delete(dao.findById(6));
		dao.delete(List.of(dao.findById(3)));
		assertEquals(0, dao.count(""));
	}

	@Test
	public void countAndCheck() {
		assertEquals(2, dao.count("age = 4"));
		assertTrue(dao.isExist("name", new String[] { "B" }));
		assertFalse(dao.isExist("name", new String[] { "D" }));
		assertEquals(3, dao.getMaxId("id"));
	}

	@Test
	public void page() {
		// Ordered C, B, A, page 2 of size 2 skips two rows and leaves A3.
		assertEquals("[A3]", dao.pageQuery1(2, 2, "name DESC").toString());
		assertEquals(2, dao.pageQuery(1, 5, "age").size());
	}

	@Test
	public void ownSql() {
		dao.execSql("UPDATE p SET age = ? WHERE id = 1", new Object[] { 5 });
		assertEquals("[{name=A, age=5}]", dao.query2MapList("SELECT name, age FROM p LIMIT 1", null).toString());
	}

	@Test
	public void errorPaths() {
		assertNull(dao.findById(9));
		assertEquals(3, dao.count(null));
		dao.deleteAll();
		assertEquals(0, dao.getMaxId("id"));
		// NoKey has no @Id field, so update fails in key().
		assertThrows(IllegalStateException.class, () -> new BaseDaoImpl<>(helper, NoKey.class).update(List.of(new NoKey())));
	}
}
