package com.zaldavan.cn.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * This is the generic data access contract for one entity type T. It maps fields to columns by
 * name, so the entity's field names must match the column names. Bulk updates and deletes locate
 * rows by the entity's primary key. The insert and update calls that return int pass back a row
 * number.
 */
public interface BaseDao<T> {
	// 获取数据库帮助类
	public SQLiteOpenHelper getDbHelper();

	// 向表中插入一条记录，返回插入数据主键的序号
	public int insert(T instance);

	// 根据 id 删除表中的一条记录
	public void delete(int id);

	// 根据 id 删除表中的多条记录
	public void delete(Integer... ids);

	// 根据指定列的值删除表中的记录
	public void deleteByKey(String key, Object value);

	// 删除表中的所有记录
	public void deleteAll();

	// 根据条件修改(需要修改的内容包含在当前实例化对象中)
	public int update(T instance);

	// 根据条件修改(需要修改的内容包含在传入的关联数组中)
	public void update(String[] names, String[] values, String whereClause,
			String[] whereArgs);

	// 根据 id 查询表中的一条记录
	public T findById(int id);

	// 执行SQL语句返回一个记录的集合，查询的字段请与当前对象中的字段名一致，好能将查询的值映射到具体的Java对象上
	public List<T> rawQuery(String sql, String[] args);

	// 向表中插入多条记录
	public void insert(List<T> list);

	// 根据 实体对象的内容删除表中的记录(还有其它的删除方式请查看 delete()方法)
	public void delete(T instance);

	// 根据 实体对象 中主键的内容删除表中的多行记录(还有其它的删除方式请查看 delete()方法)
	public void delete(List<T> list);

	// 更新对象实例中的所有记录 （必须含有一个主键，否则报错）
	public void update(List<T> list);

	// 根据对象的内容查询表中的记录(还有其它的查询方式请查看 find()方法)
	public List<T> find(T instance);

	// 根据指定列的值查询表中的多行记录
	public List<T> findByKey(String key, Object value);

	// 查询数据表中的所有记录
	public List<T> findAll();

	// 返回数据表中的记录数(有无条件均可)
	public int count(String whereClause);

	/**
	 * 功能描述:根据传入条件查找 所有内容，返回一个对象集合
	 * 
	 * 参数： (1):columns 需要返回的列，如果为空时，返回所有的列，相当于SQL语句中的select 部分
	 * (2):selection 查询条件,相当于SQL语句中select 语句中的where条件部分 .多个查询条件时，参数中 需要
	 * select ="column1 = ? and column2=?"<br>
	 * (3):selectionArgs 查询条件的值,如select ="column1 = ? and column2=?"
	 * selectionArgs＝{"value1","value2"}
	 * <p>
	 * (4):groupBy 相当于select 语法中的 group by 部分
	 * <p>
	 * (5):having 相当于select 语法中的 having 部分
	 * <p>
	 * (6):orderBy相当于select 语法中的 order by 部分
	 * </p>
	 * <p>
	 * (7):limit 相当于SQL语句中的 Limit 部分
	 * </p>
	 */
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	// 查询对应列的数据是否存在
	public boolean isExist(String columnName, String value[]);

	// 将查询的数据库内容转换为Map<String,String> 的一个List集合
	public List<Map<String, String>> query2MapList(String sql, String[] args);

	// 执行一个SQL语句
	public void execSql(String sql, Object[] args);

	// 分页显示
	public List<T> pageQuery(int pageindex, int pagesize, String groupBy);

	/**
	 * Unlike pageQuery, the third argument here is an ORDER BY clause rather than a GROUP BY
	 * clause, so the two must not be swapped.
	 */
	public List<T> pageQuery1(int pageindex, int pagesize, String orderby);

	// 获取主键最大值
	public int getMaxId(String rowName);
}
