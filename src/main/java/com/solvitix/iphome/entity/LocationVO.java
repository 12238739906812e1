/*
 * Describes one cell of a grid by row and column, along with color, position, type and title
 * attributes. equals and hashCode rest on row and column alone, so two instances at the same cell
 * count as one in hashed collections, whatever their other fields hold.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class LocationVO implements Serializable {

    private static final long serialVersionUID = 5342887326591818748L;
    private int               color;
    private int               position;
    private int               type;
    private String            title;
    private int               row;
    private int               column;

    public LocationVO() {
    }

    /**
     * Two locations are equal when they share the same row and column.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        LocationVO vo = (LocationVO) o;
        return (this.getRow() == vo.getRow()) && (this.getColumn() == vo.getColumn());
    }

    /**
     * Mixes the same two fields that equals compares, so equal cells always hash alike; row 2,
     * column 3 gives 31*2+3 = 65. Distinct cells can still collide: row 1, column 0 and row 0,
     * column 31 both give 31.
     */
    @Override
    public int hashCode() {
        return 31 * this.getRow() + this.getColumn();
    }

    public int getColor() {
        return this.color;
    }

    public int getColumn() {
        return this.column;
    }

    public int getPosition() {
        return this.position;
    }

    public int getRow() {
        return this.row;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public void setColumn(final int column) {
        this.column = column;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setRow(final int row) {
        this.row = row;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final int type) {
        this.type = type;
    }

    /**
     * Sets only the grid cell; the other int fields start at 0 and title at null.
     */
    public LocationVO(final int row, final int column) {
        this.row = row;
        this.column = column;
    }
}
