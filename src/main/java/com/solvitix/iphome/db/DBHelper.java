/*
 * Creates and rebuilds the app's SQLite schema of four tables: devices, file info, push records
 * and Wi-Fi. The CREATE and DROP statements come from each DAO's shared instance. onCreate hands
 * the database to creatDB. onUpgrade first drops the tables when the stored version is above 1,
 * then runs onCreate again so they are rebuilt.
 */
package com.solvitix.iphome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.entity.WiFiVO;
import com.solvitix.iphome.utils.MyLog;

public class DBHelper extends SQLiteOpenHelper{
	private SQLiteDatabase mDB = null;
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * All four CREATE statements run inside one try, so the first failure skips the remaining
	 * tables and is only logged. mDB keeps the first database handed in and is never replaced.
	 */
	void creatDB(SQLiteDatabase db) {
		Log.i("DDD", "新建数据了");
		if (mDB == null) {
			mDB = db;
		}
			try {
				db.execSQL(DeviceDao.initInstance().getCreateTableString(
						DeviceVO.class));
				db.execSQL(FileInfoDao.initInstance().getCreateTableString(
						FileVO.class));
				db.execSQL(PushDao.initInstance().getCreateTableString(
						PushVO.class));
				db.execSQL(WiFiDao.initInstance().getCreateTableString(
						WiFiVO.class));

			} catch (Exception e) {
				System.out.println(e.getMessage());
				MyLog.e("my", "db existed");
			}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		creatDB(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.i("DDD", "新建数据了DefenceAreaNameDB");
		// A database at version 1 keeps its tables. onCreate then runs against them, and any
		// resulting failure is caught and logged inside creatDB.
		if (oldVersion > 1) {
			db.execSQL(DeviceDao.initInstance()
					.getDeleteTableString());
			db.execSQL(PushDao.initInstance()
					.getDeleteTableString());
			db.execSQL(WiFiDao.initInstance()
					.getDeleteTableString());
			db.execSQL(FileInfoDao.initInstance()
					.getDeleteTableString());
		}
		onCreate(db);
	}
}
