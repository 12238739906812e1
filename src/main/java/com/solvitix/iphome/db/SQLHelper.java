/*
 * Uses reflection to read a bean's declared fields in two ways: as a map from column name to
 * ColumnType for table definitions, or as a map from field name to value for a live object. It
 * also builds CREATE TABLE and DROP TABLE statements from a table name. The column map from
 * convertColumnByBean has the shape that formCreateTableSqlString takes, and each entry becomes
 * one column definition. Every method is static and no state is kept besides the log tag. Both
 * conversion methods return an empty map, not null, when there is nothing to read.
 */
package com.solvitix.iphome.db;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.utils.MyLog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * SQLHelper接受一个Bean实例,将Bean转化为Map,并根据表名和字段生成建表和删表的SQL语句。
 * 
 */
public class SQLHelper {

    private final static String TAG = "SQLHelper";

    /**
     * 根据bean类的字段生成字段名与列类型的map。
     * 
     * @param clazz
     * @return
     */
    public static Map<String, ColumnType> convertColumnByBean(final Class clazz) {
        Map<String, ColumnType> map = new HashMap<String, ColumnType>();

        if (clazz == null) {
            return map;
        }

        try {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // serialVersionUID is skipped in any letter case, so it never becomes a column.
                if ("serialVersionUID".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                boolean fieldAccessibility = field.isAccessible();
                // 设置Field可访问
                field.setAccessible(true);

                Class type = field.getType();
                if (type != null) {
                    if (type.equals(-1)) {
                        continue;
                    }

                    if (type.equals("id")) {
                        map.put(field.getName(), ColumnType.auto_increment);
                        continue;
                    }

                    // A field named $change is left out of the column map.
                    if (field.getName().equals("$change")) {
                        continue;
                    }

                    // The Java type decides the column type through isColumnType; for example an
                    // int field count gives count -> integer, and a String field name gives name
                    // -> varchar.
                    map.put(field.getName(), isColumnType(type));
                }
                // 恢复访问权限
                field.setAccessible(fieldAccessibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 将bean转化为map
     * 
     * @param obj
     * @return
     */
    public static Map<String, Object> convertMapByBean(final Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (ResponseChecker.isEmpty(obj)) {
            return map;
        }

        try {

            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("serialVersionUID".equalsIgnoreCase(field.getName())) {
                    // 不做处理
                    continue;
                }

                boolean fieldAccessibility = field.isAccessible();
                // 设置Field可访问
                field.setAccessible(true);

                Object object = field.get(obj);
                // Values that ResponseChecker.isEmpty reports as empty are left out, so the map
                // holds only fields that carry a value.
                if (!ResponseChecker.isEmpty(object)) {
                    map.put(field.getName(), object);
                }
                // 恢复访问权限
                field.setAccessible(fieldAccessibility);

            }

        } catch (Exception e) {
            // A failure stops the loop and is logged, and the fields read before it are still
            // returned.
            MyLog.e(TAG, "object field convert Map failure" + e.toString(), e);
        }

        return map;
    }

    /**
     * 根据表名和字段形成create表的SQL语句
     * 
     * @param tableName
     * @param columnMap
     * @return
     */
    public static String formCreateTableSqlString(String tableName, Map<String, ColumnType> columnMap) {
        StringBuffer resultString = new StringBuffer("CREATE TABLE IF NOT EXISTS " + tableName + " (");
        for (Map.Entry<String, ColumnType> entry : columnMap.entrySet()) {
            resultString.append(" ").append(entry.getKey()).append(" ").append(entry.getValue().getValue()).append(",");
        }
        // columnMap must hold at least one entry: with none there is no comma, lastIndexOf returns
        // -1 and deleteCharAt throws StringIndexOutOfBoundsException.
        resultString.deleteCharAt(resultString.lastIndexOf(","));
        resultString.append(");");
        System.out.println(resultString.toString());
        return resultString.toString();
    }

    /**
     * 根据表名形成drop表的SQL语句
     * 
     * @param tableName
     * @return
     */
    public static String formDeleteTableSqlString(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Checks the boxed and primitive forms of each type side by side. byte joins int as integer,
     * and Date becomes timestamp. Boolean and any type not listed, such as long, short, primitive
     * boolean or another bean, become varchar, so the result is never null.
     */
    private static ColumnType isColumnType(Object obj) {
        ColumnType result = null;

        if (obj.equals(Integer.class) || obj.equals(int.class)) {
            result = ColumnType.integer;
        } else if (obj.equals(String.class)) {
            result = ColumnType.varchar;
        } else if (obj.equals(Double.class) || obj.equals(double.class)) {
            result = ColumnType.double_point;
        } else if (obj.equals(Float.class) || obj.equals(float.class)) {
            result = ColumnType.float_point;
        } else if (obj.equals(Byte.class) || obj.equals(byte.class)) {
            result = ColumnType.integer;
        } else if (obj.equals(Boolean.class)) {
            result = ColumnType.varchar;
        } else if (obj.equals(Date.class)) {
            result = ColumnType.timestamp;
        } else {
            result = ColumnType.varchar;
        }

        return result;
    }
}
