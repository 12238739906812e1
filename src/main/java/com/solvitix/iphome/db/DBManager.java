/*
 * Static, per-call access to the app database for file info, Wi-Fi, device and push records. Every
 * method takes the DBManager class lock and opens a writable database through a fresh DBHelper. It
 * then wraps that database in a new DAO for the table, runs one operation and closes the database
 * before returning. Because of this, calls never overlap, and no database handle outlives a call.
 * Lookup keys are rebuilt as small value objects, such as ssid for Wi-Fi, userId plus did for
 * devices, and type, did, channel and time for pushes. Only the fields in these objects take part
 * in matching.
 */
package com.solvitix.iphome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.entity.WiFiVO;

import java.util.List;
import java.util.Map;

public class DBManager {
	/**
	 * TAG
	 */
	public static final String TAG = "P6SData";
	/**
	 * 名称
	 */
	public static final String DataBaseName = "P6SDatabase.db";

	/**
	 * 版本
	 */
	public static final int DataBaseVersion = 45;

	/**
	 * Passing DataBaseVersion (45) makes SQLiteOpenHelper call onCreate for a new file or
	 * onUpgrade for an older stored version on first open. The caller owns the returned handle and
	 * must close it.
	 */
	protected static SQLiteDatabase getSQLiteDatabase(Context context) {
		DBHelper helper = new DBHelper(context, DataBaseName, null,
				DataBaseVersion);
		return helper.getWritableDatabase();
	}

	/**
	 * 表:t_file_info
	 */
	public synchronized static void addFileInfo(Context cxt, FileVO vo) {
		// The synchronized static modifier already holds the DBManager.class monitor. The inner
		// block re-enters that same monitor, so operations from different threads run strictly one
		// after another.
		synchronized (DBManager.class) { // 文件信息数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			FileInfoDao backUpDao = new FileInfoDao(sqlite);
			backUpDao.insert(vo);
			sqlite.close();
		}
	}

	public synchronized static void deleteFileInfo(Context cxt, FileVO vo) {
		synchronized (DBManager.class) { // 文件信息数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			FileInfoDao backUpDao = new FileInfoDao(sqlite);
			backUpDao.delete(vo);
			sqlite.close();
		}
	}

	/**
	 * Each push is reduced to its type, did, channel and time before deleting, so rows are matched
	 * only on those four values. The return value is always 0, whatever was deleted.
	 */
	public synchronized static long removePush(Context cxt, List<PushVO> pushList) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			for (PushVO vo : pushList) {
				PushVO p=new PushVO(vo.getType(), vo.getDid(),vo.getChannel(),vo.getTime());
				pushDao.delete(p);
			}
			sqlite.close();
		}
		return 0L;
	}

	/**
	 * This overload takes a list of file conditions. Its sibling below takes a single condition.
	 * Both pass a null page, so no ordering is requested, and the rows are read before the
	 * database is closed.
	 */
	public synchronized static List<FileVO> findBatchFileInfo(Context cxt,
			List<FileVO> vo, Integer offset, Integer limit) {
		synchronized (DBManager.class) { // 文件信息数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			FileInfoDao backUpDao = new FileInfoDao(sqlite);
			List<FileVO> batch = backUpDao.findBatch(vo, null, offset, limit);
			sqlite.close();
			return batch;
		}
	}

	public synchronized static List<FileVO> findBatchFileInfo(Context cxt,
			FileVO vo, Integer offset, Integer limit) {
		synchronized (DBManager.class) { // 文件信息数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			FileInfoDao backUpDao = new FileInfoDao(sqlite);
			List<FileVO> batch = backUpDao.findBatch(vo, null, offset, limit);
			sqlite.close();
			return batch;
		}
	}

	/**
	 * 表:t_wifi
	 */
	public synchronized static long addWifi(Context cxt, WiFiVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			WiFiDao wifiDao = new WiFiDao(sqlite);
			// Returns whatever WiFiDao.insert reports for the new row.
			long val = wifiDao.insert(vo);
			sqlite.close();
			return val;
		}
	}

	public synchronized static void deleteWifi(Context cxt, WiFiVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			WiFiDao wifiDao = new WiFiDao(sqlite);
			wifiDao.delete(vo);
			sqlite.close();
		}
	}

	public synchronized static WiFiVO findWifi(Context cxt, WiFiVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			WiFiDao wifiDao = new WiFiDao(sqlite);
			WiFiVO result = wifiDao.find(vo);
			sqlite.close();
			return result;
		}
	}

	public synchronized static List<WiFiVO> findBatchWifi(Context cxt,
			WiFiVO vo, Integer offset, Integer limit) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			WiFiDao wifiDao = new WiFiDao(sqlite);
			List<WiFiVO> result = wifiDao.findBatch(vo, null, offset, limit);
			sqlite.close();
			return result;
		}
	}

	public synchronized static long updateWifi(Context cxt, WiFiVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			WiFiDao wifiDao = new WiFiDao(sqlite);
			// The whole bean is converted into a column-to-value map for the update. Rows are
			// matched by ssid alone, so every Wi-Fi row with that ssid receives the same values.
			long val = wifiDao.update(SQLHelper.convertMapByBean(vo),
					new WiFiVO(vo.getSsid()));
			sqlite.close();
			return val;
		}
	}

	/**
	 * 表:t_device
	 */
	public synchronized static long addDevice(Context cxt, DeviceVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			DeviceDao deviceDao = new DeviceDao(sqlite);
			// Fills in a missing createTime with the current time in milliseconds. findDevices
			// sorts on this value, so a device without it would have no defined position.
			if (vo.getCreateTime() == null || "".equals(vo.getCreateTime())) {
				vo.setCreateTime(System.currentTimeMillis());
			}
			long val = deviceDao.insert(vo);
			sqlite.close();
			return val;
		}
	}

	public synchronized static void deleteDevices(Context cxt,
												  DeviceVO deviceVO) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			// Deletes rows matching whichever fields of deviceVO the DAO takes as conditions.
			new DeviceDao(sqlite).delete(deviceVO);
			sqlite.close();
		}
	}

	public synchronized static List<DeviceVO> findBatchDevices(Context cxt,
															   DeviceVO deviceVO, Integer offset, Integer limit) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			List<DeviceVO> result = new DeviceDao(sqlite).findBatch(
					deviceVO, null, offset, limit);
			sqlite.close();
			return result;
		}
	}

	/**
	 * Returns at most 100 devices matching vo, newest first: offset 0, limit 100, createTime DESC.
	 * Any further rows are not returned.
	 */
	public synchronized static List<DeviceVO> findDevices(Context cxt,
														  DeviceVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			BasicDao<DeviceVO> backUpDao = new DeviceDao(sqlite);
			PageVO page = new PageVO();
			page.setField("createTime");
			page.setSort("DESC");
			List<DeviceVO> result = backUpDao.findBatch(vo, page, 0, 100);
			sqlite.close();
			return result;
		}
	}

	public synchronized static long updateDevice(Context cxt, DeviceVO vo) {
		synchronized (DBManager.class) {
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			BasicDao<DeviceVO> backUpDao = new DeviceDao(sqlite);
			Map<String, Object> map = SQLHelper.convertMapByBean(vo);
			// A null or whitespace-only password is written as an empty string in the update map,
			// so the stored password is set to "" rather than left to the bean conversion.
			if (vo.getPassword() == null || vo.getPassword().trim().length() == 0) {
				map.put("password", "");
			}
			// The row is matched by userId and did, so the other fields of vo are only values to
			// write.
			long result = backUpDao.update(map,
					new DeviceVO(vo.getUserId(), vo.getDid()));
			sqlite.close();
			return result;
		}
	}

	/**
	 * 表:t_push
	 */
	public synchronized static int getCountPush(Context cxt, PushVO vo) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			int result = pushDao.getCount(vo);
			sqlite.close();
			return result;
		}
	}

	public synchronized static long addPush(Context cxt, PushVO vo) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			long result = pushDao.insert(vo);
			sqlite.close();
			return result;
		}
	}

	public synchronized static List<PushVO> findBatchPush(Context cxt,
														  PushVO vo, PageVO pageVo, Integer offset, Integer limit) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			List<PushVO> result = pushDao.findBatch(vo, pageVo, offset, limit);
			sqlite.close();
			return result;
		}
	}

	public synchronized static List<PushVO> findMorePush(Context cxt,
														 String columns, List<String> listStrs, PageVO pagevo, int page,
														 int pageSize) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			// The page and pageSize arguments go to getMorePush as a row offset and a row limit,
			// not as a page number.
			List<PushVO> list = pushDao.getMorePush(columns, listStrs, pagevo,
					page, pageSize);
			sqlite.close();
			return list;
		}
	}

	public synchronized static List<PushVO> findConditionPush(Context cxt,
															  String column, PushVO vo) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			List<PushVO> list = pushDao.getConditionPush(column, vo);
			sqlite.close();
			return list;
		}
	}

	public synchronized static long removeExistPush(Context cxt,
													List<String> listStr) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			// Deletes every push whose did is absent from listStr and returns that row count.
			int count = pushDao.deleteExistPush(listStr);
			sqlite.close();
			return count;
		}
	}

	public synchronized static long updatePush(Context cxt, PushVO vo) {
		synchronized (DBManager.class) { // 推送记录数据库操作
			// 为了防止多线程操作时抛出异常
			SQLiteDatabase sqlite = DBManager.getSQLiteDatabase(cxt);
			PushDao pushDao = new PushDao(sqlite);
			// The full vo supplies the new values. The match key is rebuilt from type, did,
			// channel and time, the same four fields used by removePush.
			long count = pushDao.update(vo, new PushVO(vo.getType(), vo.getDid(),
					vo.getChannel(), vo.getTime()));
			sqlite.close();
			return count;
		}
	}
}
