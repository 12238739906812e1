/*
 * Data access object for the t_file_info table. A database-backed instance runs queries. A lazily
 * created shared instance without a database is used by DBHelper for the CREATE and DROP
 * statements.
 */
package com.solvitix.iphome.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvitix.iphome.entity.FileVO;

/**
 * 文件信息表:t_file_info
 */
public class FileInfoDao extends BasicDao<FileVO> {

    private static FileInfoDao fileInfoDao;

    /**
     * 文件信息表名称<p>
     */
    public static final String TABLE_NAME = "t_file_info";

    public FileInfoDao(SQLiteDatabase sqlite) {
        super(sqlite, TABLE_NAME);
        this.sqlite = sqlite;
    }

    public static FileInfoDao initInstance() {
        if (fileInfoDao == null) {
            fileInfoDao = new FileInfoDao();
        }
        return fileInfoDao;
    }

    public FileInfoDao() {
        super(TABLE_NAME);
    }
}
