/*
 * Provides generic SQLite access for beans of type T kept in one table. Each query method turns a
 * bean into a column-to-value map with SQLHelper.convertMapByBean and uses every entry as an
 * equality condition. The conditions are joined by 'and' after a ' 1=1 ' seed, and their values
 * are bound as strings through '?' placeholders. Read methods turn each cursor row back into a
 * bean with FieldUtils.convertBeanByMap, reading every column as a string. Every method catches
 * its exceptions, logs them and returns 0, null or the list built so far instead of throwing.
 */
package com.solvitix.iphome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.core.utils.FieldUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BasicDao<T> {

    /**
     * Page size used when findBatch receives a limit that ResponseChecker.isEmpty reports as
     * empty.
     */
    private static final int LIMIT = 10;

    /**
     * Offset used when the start argument is reported empty.
     */
    private static final int START = 0;

    private static final String TAG = BasicDao.class
            .getSimpleName();

    /**
     * Set only by the two-argument constructor. The one-argument constructor leaves it null unless
     * a subclass assigns it, and every query then throws inside its try and returns its default.
     */
    protected SQLiteDatabase sqlite;

    /**
     * Written into the SQL as raw text, not bound as a parameter.
     */
    protected String tableName;

    public BasicDao(String tableName) {
        super();
        this.tableName = tableName;
    }

    /**
     * With an empty condition map only ' 1=1 ' remains, which matches and deletes every row.
     * Returns the number of rows removed, or 0 on failure.
     */
    public long delete(T t) {
        int rows = 0;
        try {
            Map<String, Object> findMap = SQLHelper.convertMapByBean(t);
            Set<Entry<String, Object>> entrySet = findMap.entrySet();

            // 参数拼写
            StringBuffer sql = new StringBuffer();
            sql.append(" 1=1 ");
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> rs : entrySet) {
                String key = rs.getKey();
                Object value = rs.getValue();
                sql.append(" and ").append(key).append("=?");
                // String.valueOf turns a null value into the text "null", so such a condition
                // matches a stored string "null", never SQL NULL.
                args.add(String.valueOf(value));
            }
            rows = sqlite.delete(tableName, sql.toString(), args.toArray(new String[0]));
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T find(T t) {
        T result = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from ").append(tableName).append(" where ").append(" 1=1 ");
            Class clazz = t.getClass();
            Map<String, Object> rawValueMap = SQLHelper.convertMapByBean(t);
            Set<Entry<String, Object>> rawValueEntry = rawValueMap.entrySet();
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> entry : rawValueEntry) {
                String key = entry.getKey();
                Object value = entry.getValue();
                sql.append(" and ").append(key).append("=?");
                args.add(String.valueOf(value));
            }
            sql.append(" limit 1 offset 0 ");
            cursor = sqlite.rawQuery(sql.toString(), args.toArray(new String[0]));
            Map<String, Object> valueMap = new HashMap<String, Object>();
            // With the limit of one, this loop runs at most once, filling the map with that row's
            // columns as strings.
            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                for (int index = 0; index < columnCount; index++) {
                    String columnName = cursor.getColumnName(index);
                    String columnValue = cursor.getString(index);
                    valueMap.put(columnName, columnValue);
                }
            }
            if (!valueMap.isEmpty())
                result = (T) FieldUtils.convertBeanByMap(clazz, valueMap);
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<T> findBatch(T t, PageVO pageVO, Integer start, Integer limit) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from ").append(tableName).append(" where ").append(" 1=1 ");
            Map<String, Object> rawValueMap = t != null ?
                    SQLHelper.convertMapByBean(t) : new HashMap<String, Object>();
            Set<Entry<String, Object>> rawValueEntry = rawValueMap.entrySet();
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> entry : rawValueEntry) {
                String key = entry.getKey();
                Object value = entry.getValue();
                sql.append(" and ").append(key).append("=?");
                args.add(String.valueOf(value));
            }
            if (pageVO != null && pageVO.getField() != null && !"".equals(pageVO.getField()))
                sql.append(" order by ").append(pageVO.getField())
                        .append(" ")
                        .append(pageVO.getSort());
            sql.append(" limit ").append(ResponseChecker.isEmpty(limit) ? LIMIT : limit)
                    .append(" offset ").append(ResponseChecker.isEmpty(start) ? START : start);
            cursor = sqlite.rawQuery(sql.toString(), args.toArray(new String[0]));
            // One map is reused for all rows; each row rewrites the same set of columns, so no
            // value carries over from the previous row.
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (cursor.moveToNext()) {
                int position = cursor.getPosition();
                int columnCount = cursor.getColumnCount();
                for (int index = 0; index < columnCount; index++) {
                    String columnName = cursor.getColumnName(index);
                    String columnValue = cursor.getString(index);
                    // The id column is replaced with the row's 0-based position in this cursor, so
                    // ids restart at 0 on every page instead of showing stored ids.
                    if ("id".equals(columnName))
                        columnValue = String.valueOf(position);
                    valueMap.put(columnName, columnValue);
                }
                // With t null, T is read from the generic superclass, which works only on a
                // subclass declared like FooDao extends BasicDao<Foo>. On a plain BasicDao the
                // cast throws, the exception is logged, and an empty list is returned.
                result.add((T) FieldUtils.convertBeanByMap(t != null ? t.getClass()
                        : (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0], valueMap));
            }
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Counts the rows matching t's entries, or all rows when t is null; returns 0 on failure.
     */
    public int getCount(T t) {
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select count(*) as total from ").append(tableName).append(" where ").append(" 1=1 ");
            Map<String, Object> rawValueMap = t != null ?
                    SQLHelper.convertMapByBean(t) : new HashMap<String, Object>();
            Set<Entry<String, Object>> rawValueEntry = rawValueMap.entrySet();
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> entry : rawValueEntry) {
                String key = entry.getKey();
                Object value = entry.getValue();
                sql.append(" and ").append(key).append("=?");
                args.add(String.valueOf(value));
            }
            cursor = sqlite.rawQuery(sql.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Builds the CREATE statement for this table from the column types SQLHelper derives from
     * clazz.
     */
    public String getCreateTableString(Class<T> clazz) {
        Map<String, ColumnType> columnMap = SQLHelper.convertColumnByBean(clazz);
        return SQLHelper.formCreateTableSqlString(tableName, columnMap);
    }

    public String getDeleteTableString() {
        return SQLHelper.formDeleteTableSqlString(tableName);
    }

    /**
     * Every value is stored as a string. Returns the new row id from insertOrThrow, or 0 when it
     * throws, for example on a constraint violation.
     */
    public long insert(T t) {
        long result = 0;
        try {
            ContentValues values = new ContentValues();
            Map<String, Object> valueMap = SQLHelper.convertMapByBean(t);
            Set<Entry<String, Object>> valueEntry = valueMap.entrySet();
            for (Entry<String, Object> entry : valueEntry) {
                String key = entry.getKey();
                Object value = entry.getValue();
                values.put(key, String.valueOf(value));
            }
            result = sqlite.insertOrThrow(tableName, null, values);
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        }
        return result;
    }

    /**
     * Writes the given column values to every row matching t. An empty values map returns 0
     * without touching the database, but an empty condition map from t updates every row.
     */
    public long update(Map<String, Object> values, T t) {
        int rows = 0;
        try {
            ContentValues cvValues = new ContentValues();
            if (values.isEmpty()) return 0;
            Set<Entry<String, Object>> entrySet = values.entrySet();
            for (Entry<String, Object> rs : entrySet) {
                String key = rs.getKey();
                Object value = rs.getValue();
                cvValues.put(key, String.valueOf(value));
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" 1=1 ");
            Map<String, Object> findMap = SQLHelper.convertMapByBean(t);
            Set<Entry<String, Object>> findEntries = findMap.entrySet();
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> rs : findEntries) {
                String key = rs.getKey();
                Object value = rs.getValue();
                sql.append(" and ").append(key).append("=?");
                args.add(String.valueOf(value));
            }
            rows = sqlite.update(tableName, cvValues, sql.toString(), args.toArray(new String[0]));

        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        }
        return rows;
    }

    public BasicDao(SQLiteDatabase sqlite, String tableName) {
        super();
        this.sqlite = sqlite;
        this.tableName = tableName;
    }

    /**
     * Same as the map-based update, but the new values come from newT's map. If that map is empty,
     * it returns 0 before any write.
     */
    public long update(T newT, T t) {
        int rows = 0;
        try {
            ContentValues cvValues = new ContentValues();
            Map<String, Object> valueMap = SQLHelper.convertMapByBean(newT);
            if (valueMap.isEmpty()) return 0;
            Set<Entry<String, Object>> entrySet = valueMap.entrySet();
            for (Entry<String, Object> rs : entrySet) {
                String key = rs.getKey();
                Object value = rs.getValue();
                cvValues.put(key, String.valueOf(value));
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" 1=1 ");
            Map<String, Object> findMap = SQLHelper.convertMapByBean(t);
            Set<Entry<String, Object>> findEntries = findMap.entrySet();
            List<String> args = new ArrayList<String>();
            for (Entry<String, Object> rs : findEntries) {
                String key = rs.getKey();
                Object value = rs.getValue();
                sql.append(" and ").append(key).append("=?");
                args.add(String.valueOf(value));
            }
            rows = sqlite.update(tableName, cvValues, sql.toString(), args.toArray(new String[0]));

        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<T> findBatch(List<T> list, PageVO pageVO, Integer start, Integer limit) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from ").append(tableName).append(" where ").append(" 1=1 ");
            Class clazz;
            List<String> args = new ArrayList<String>();

            List<Map<String, Object>> rawValueMaps = new ArrayList<Map<String, Object>>();
            if (list != null && !list.isEmpty()) {
                T t = (T) list.get(0);
                // The first bean's class is used to build every result row.
                clazz = t.getClass();
                for (T l : list) {
                    Map<String, Object> rawValueMap = SQLHelper.convertMapByBean(l);
                    rawValueMaps.add(rawValueMap);
                }

                if (!rawValueMaps.isEmpty())
                    sql.append(" and ( ");

                int i = 0;
                for (Map<String, Object> rawValueMap : rawValueMaps) {
                    if (i > 0)
                        sql.append(" or ");
                    Set<Entry<String, Object>> rawValueEntry = rawValueMap.entrySet();
                    int j = 0;
                    for (Entry<String, Object> entry : rawValueEntry) {
                        if (j > 0)
                            sql.append(" and ");
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        sql.append(key).append("=?");
                        args.add(String.valueOf(value));
                        j++;
                    }
                    i++;
                }

                if (!rawValueMaps.isEmpty())
                    sql.append(" ) ");

                if (pageVO != null && pageVO.getField() != null && !"".equals(pageVO.getField()))
                    sql.append(" order by ").append(pageVO.getField())
                            .append(" ")
                            .append(pageVO.getSort());
                sql.append(" limit ").append(ResponseChecker.isEmpty(limit) ? LIMIT : limit)
                        .append(" offset ").append(ResponseChecker.isEmpty(start) ? START : start);
                cursor = sqlite.rawQuery(sql.toString(), args.toArray(new String[0]));
                Map<String, Object> valueMap = new HashMap<String, Object>();
                while (cursor.moveToNext()) {
                    int position = cursor.getPosition();
                    int columnCount = cursor.getColumnCount();
                    for (int index = 0; index < columnCount; index++) {
                        String columnName = cursor.getColumnName(index);
                        String columnValue = cursor.getString(index);
                        if ("id".equals(columnName))
                            columnValue = String.valueOf(position);
                        valueMap.put(columnName, columnValue);
                    }
                    result.add((T) FieldUtils.convertBeanByMap(clazz, valueMap));
                }

            }
        } catch (Exception ex) {
            MyLog.e(TAG, ex.toString(), ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }
}
