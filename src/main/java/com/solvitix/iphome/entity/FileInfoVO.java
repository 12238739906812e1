/*
 * Serializable record of a stored file's path with its device id and image type, plus a selection
 * flag.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class FileInfoVO implements Serializable {
    private static final long serialVersionUID = 2765533168879288257L;

    private String path;

    private String did;

    private String imgType;

    /**
     * Starts false, but the (path, isSelected) constructor and setIsSelected can replace it with
     * null, and getIsSelected returns the wrapper unchanged.
     */
    private Boolean isSelected = false;

    public String getDid() {
        return did;
    }

    public String getImgType() {
        return imgType;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public String getPath() {
        return path;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FileInfoVO() {
        super();
    }

    /**
     * Leaves isSelected at false.
     */
    public FileInfoVO(String path, String did, String imgType) {
        super();
        this.path = path;
        this.did = did;
        this.imgType = imgType;
    }
    
    /**
     * Sets only path and the flag; did and imgType stay null.
     */
    public FileInfoVO(String path, Boolean isSelected) {
        super();
        this.path = path;
        this.isSelected = isSelected;
    }

}
