/*
 * Push-record access for t_push, adding three queries beyond BasicDao's generic ones.
 * deleteExistPush removes every push whose did is not in a given list. getConditionPush counts
 * rows per value of one column under equality conditions. getMorePush lists rows with an optional
 * IN filter, ordering and limit/offset. Both query methods turn each cursor row into a column map
 * and then into a PushVO through FieldUtils. They log any exception and return what they
 * collected. The no-argument instance has no database and serves only for DDL.
 */
package com.solvitix.iphome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.core.utils.DataConvertUtils;
import com.welteren.core.utils.FieldUtils;
import com.welteren.core.utils.SignEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushDao extends BasicDao<PushVO>
{
  public static final String TABLE_NAME = "t_push";
  private static PushDao pushDao;

  public PushDao(SQLiteDatabase database)
  {
    super(database, "t_push");
  }

  public PushDao()
  {
    super("t_push");
  }

  public static PushDao initInstance()
  {
    if (pushDao == null)
      pushDao = new PushDao();
    return pushDao;
  }

  // Deletes every push whose did is not in the given list
  public int deleteExistPush(List<String> didList)
  {
    // With an empty list nothing is deleted and 0 is returned, so an empty did list can never
    // clear the whole table.
    if (!ResponseChecker.isEmpty(didList) && !didList.isEmpty())
    {
      // The did values are joined into SQL text by DataConvertUtils with SignEnum.SIGN_1 and
      // placed directly in the NOT IN clause. No bound arguments are used, so the empty args array
      // matches.
      String sqlStr = DataConvertUtils.getSqlStrByStr(SignEnum.SIGN_1, didList);
      StringBuffer whereBuffer = new StringBuffer().append(" did not in (").append(sqlStr).append(")");
      return this.sqlite.delete("t_push", whereBuffer.toString(), new String[0]);
    }
    return 0;
  }

  /**
   * Builds "select column, count(did) as count ... group by column", giving one result row per
   * distinct value of column among rows matching every field of condition. The column text is
   * inserted into the SQL as given.
   */
  public List<PushVO> getConditionPush(String column, PushVO condition)
  {
    List<PushVO> resultList = new ArrayList<>();
    try
    {
      StringBuffer sqlBuffer = new StringBuffer();
      sqlBuffer.append("select ");
      sqlBuffer.append(column);
      sqlBuffer.append(",count(did) as count from ");
      sqlBuffer.append(this.tableName);
      sqlBuffer.append(" where ");
      // The constant "1=1" lets every condition be appended uniformly with " and ", even when the
      // condition map is empty.
      sqlBuffer.append(" 1=1 ");
      List<String> args = new ArrayList<>();
      // Each entry from the bean map becomes "key=?" with String.valueOf(value) as its argument.
      // For example, entries did "a" and type 2 give "where 1=1 and did=? and type=?" with args
      // ["a","2"], in the map's iteration order.
      for (Map.Entry<String, Object> entry : SQLHelper.convertMapByBean(condition).entrySet())
      {
        String key = entry.getKey();
        Object value = entry.getValue();
        sqlBuffer.append(" and ");
        sqlBuffer.append(key);
        sqlBuffer.append("=?");
        args.add(String.valueOf(value));
      }
      sqlBuffer.append(" group by ").append(column);
      Cursor cursor = this.sqlite.rawQuery(sqlBuffer.toString(), args.toArray(new String[0]));
      // One map is reused for every row. Each row writes the same column names, overwriting the
      // previous values, and is converted to a PushVO before the next row is read.
      Map<String, Object> rowMap = new HashMap<>();
      while (cursor.moveToNext())
      {
        int position = cursor.getPosition();
        int columnCount = cursor.getColumnCount();
        for (int index = 0; index < columnCount; index++)
        {
          String columnName = cursor.getColumnName(index);
          String value = cursor.getString(index);
          // an empty id falls back to the row position
          if ("id".equals(columnName) && (value == null || value.length() <= 0))
            value = String.valueOf(position);
          rowMap.put(columnName, value);
        }
        // The count column is part of the row map, so the bean gets it only if FieldUtils maps it
        // onto a PushVO field.
        resultList.add((PushVO) FieldUtils.convertBeanByMap(PushVO.class, rowMap));
      }
      cursor.close();
    }
    catch (Exception e)
    {
      // On any failure the error is logged, and the rows converted before it are still returned,
      // possibly none.
      MyLog.e("PushDao", e.toString(), e);
    }
    return resultList;
  }

  /**
   * offset and limit are a row offset and a row count. For example, offset 40 and limit 20 add "
   * limit 20 offset 40". values must not be null; an empty list applies no IN filter.
   */
  public List<PushVO> getMorePush(String column, List<String> values, PageVO pageVO, int offset, int limit)
  {
    List<PushVO> resultList = new ArrayList<>();
    try
    {
      StringBuffer sqlBuffer = new StringBuffer();
      sqlBuffer.append("select * from ");
      sqlBuffer.append(this.tableName);
      sqlBuffer.append(" where ");
      sqlBuffer.append(" 1=1 ");
      List<String> args = new ArrayList<>();
      if (!values.isEmpty())
      {
        sqlBuffer.append(" and ");
        sqlBuffer.append(column);
        sqlBuffer.append(" in ( ");
        Iterator<String> iterator = values.iterator();
        int index = 0;
        while (iterator.hasNext())
        {
          String value = iterator.next();
          int next = index + 1;
          // Only the last placeholder has no trailing comma. Three values give "in (  ?, ?, ?  ) "
          // with args bound in list order.
          if (index == values.size() - 1)
          {
            sqlBuffer.append(" ? ");
          }
          else
          {
            sqlBuffer.append(" ?,");
          }
          args.add(value);
          index = next;
        }
        sqlBuffer.append(" ) ");
      }
      // Ordering is added only for a non-empty field. The sort text is appended verbatim after it,
      // so a null or empty sort leaves the database's default ascending order or invalid SQL.
      if ((pageVO != null) && (pageVO.getField() != null) && (!"".equals(pageVO.getField())))
      {
        sqlBuffer.append(" order by ");
        sqlBuffer.append(pageVO.getField());
        sqlBuffer.append(" ");
        sqlBuffer.append(pageVO.getSort());
      }
      // When both limit and offset are 0 no LIMIT clause is added and every matching row is
      // returned. If ResponseChecker treats either value as empty, 10 replaces the limit and 0
      // replaces the offset.
      if ((limit != 0) || (offset != 0))
      {
        sqlBuffer.append(" limit ");
        sqlBuffer.append(ResponseChecker.isEmpty(Integer.valueOf(limit)) ? 10 : limit);
        sqlBuffer.append(" offset ");
        sqlBuffer.append(ResponseChecker.isEmpty(Integer.valueOf(offset)) ? 0 : offset);
      }
      Cursor cursor = this.sqlite.rawQuery(sqlBuffer.toString(), args.toArray(new String[0]));
      Map<String, Object> rowMap = new HashMap<>();
      while (cursor.moveToNext())
      {
        int position = cursor.getPosition();
        int columnCount = cursor.getColumnCount();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
        {
          String columnName = cursor.getColumnName(columnIndex);
          String value = cursor.getString(columnIndex);
          // an empty id falls back to the row position
          if ("id".equals(columnName) && (value == null || value.length() <= 0))
            value = String.valueOf(position);
          rowMap.put(columnName, value);
        }
        resultList.add((PushVO) FieldUtils.convertBeanByMap(PushVO.class, rowMap));
      }
      cursor.close();
    }
    catch (Exception e)
    {
      MyLog.e("PushDao", e.toString(), e);
    }
    return resultList;
  }
}
