/*
 * Wraps a luminance source rotated by 90 degrees, clockwise or counter-clockwise, by copying every
 * pixel once into a new row-major array with width and height swapped.
 */
package com.app.jagles.sdk.zxing.decode;

import com.google.zxing.LuminanceSource;

public class RotatedLuminanceSource extends LuminanceSource {

    private byte[] mMatrix;

    public RotatedLuminanceSource(LuminanceSource source, boolean rotateClockwise) {
        super(source.getHeight(), source.getWidth());
        int width = getWidth();
        int height = getHeight();
        mMatrix = new byte[width * height];
        for (int y = 0; y < source.getHeight(); y++) {
            // Example clockwise: a 3 x 2 source with rows "abc" and "def" gives width 2, height 3;
            // source row "def" fills column 0 and "abc" fills column 1, giving rows "da", "eb",
            // "fc".
            byte[] sourceRow = source.getRow(rotateClockwise ? source.getHeight() - 1 - y : y, null);
            int index;
            if (rotateClockwise) {
                index = y;
            } else {
                // Counter-clockwise fills column y from the bottom row upward, so source pixel (x,
                // y) lands at row width-1-x.
                index = width * (height - 1) + y;
            }
            for (int x = 0; x < height; x++) {
                mMatrix[index] = sourceRow[x];
                if (rotateClockwise) index += width;
                else index -= width;
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so changes by the caller change this source.
        return mMatrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // A passed row is reused only if it is long enough; otherwise a new array of the rotated
        // width is returned.
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        System.arraycopy(mMatrix, y * getWidth(), row, 0, getWidth());
        return row;
    }

}
