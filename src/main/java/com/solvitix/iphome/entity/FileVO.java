/*
 * Serializable record of a saved file for one device, with path, channel, date string, numeric
 * type and image type. It is Comparable, so sorting puts the greatest date string first.
 */
package com.solvitix.iphome.entity;

import com.welteren.core.ui.widget.calendar.DateConvertUtils;

import java.io.Serializable;
import java.util.Date;

public class FileVO implements Serializable,Comparable<FileVO>{

    private static final long serialVersionUID = -3563838643197204661L;

    private String path;

    private String did;
    
    private String channel;

    /**日期*/
    private String date;

    private Integer type;
    
    /**下载成功的图片的类型*/
    private String imgType;

    private Integer id;

    public String getChannel() {
        return channel;
    }

    public String getDate() {
        return date;
    }

    public String getDid() {
        return did;
    }

    public Integer getId() {
        return id;
    }

    public String getImgType() {
        return imgType;
    }

    public String getPath() {
        return path;
    }

    public Integer getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public FileVO(String did) {
        super();
        this.did = did;
    }

    @Override
    public int compareTo(FileVO another) {
        return another.date.compareTo(this.date);
    }
    
    public FileVO(String did, int type) {
        super();
        this.did = did;
        this.type = type;
    }

    public FileVO(String did, String path, Integer type) {
        super();
        this.did = did;
        this.path = path;
        this.type = type;
    }
    
    public FileVO(String did, String path, Integer type, String imgType) {
        super();
        this.did = did;
        this.path = path;
        this.type = type;
        this.imgType = imgType;
    }

    public FileVO(String did, String path, String imgType) {
        super();
        this.did = did;
        this.path = path;
        // The date is the time this object is created, formatted with the given pattern, not a
        // time read from the file itself.
        this.date = DateConvertUtils.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // type is 1 when path ends with .mp4, matching case exactly, and 0 otherwise; for example
        // clip.mp4 gives 1, while clip.MP4, shot.jpg, an empty path or null give 0.
        this.type = path!=null && !"".equals(path) && path.endsWith(".mp4")?1:0;
        this.imgType = imgType;
    }
    
    public FileVO() {
        super();
    }



}
