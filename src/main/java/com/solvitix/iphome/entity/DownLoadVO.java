/*
 * Serializable description of one file download: its path and file name, a download type, start
 * and stop times, size and progress. All are held as Strings, with no parsing or checking here.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

/**
 * 文件的信息，主要包括开始时间，结束时间，文件大小，读取进度等信息
 */
public class DownLoadVO implements Serializable {

    private static final long serialVersionUID = 2150374311009110204L;

    private String pathName;

    private String fileName;

    private String downloadType;

    private String startTime;

    private String stopTime;

    private String size;
    
    /**
     * Held as text like size, and this class neither computes it nor relates it to size.
     */
    private String progress;
    
    public String getDownloadType() {
        return downloadType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPathName() {
        return pathName;
    }

    public String getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Fills every field except progress, which stays null until setProgress is called. Arguments
     * are stored as given, so size, times and type keep whatever text format the caller used.
     */
    public DownLoadVO(String pathName, String fileName, String downloadType, String startTime, String stopTime, String size) {
        super();
        this.pathName= pathName;
        this.fileName = fileName;
        this.downloadType = downloadType;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.size= size;
    }

    /**
     * Leaves all seven fields null, to be filled through setters.
     */
    public DownLoadVO() {

    }
    
}
