// Stands in for ZBar's net.sourceforge.zbar.Image: a grey (Y800) frame with an optional crop.
package net.sourceforge.zbar;

/**
 * Holds frame size, format name and bytes, plus a crop that starts as the whole frame.
 */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;
    private int cropX, cropY, cropW, cropH;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.cropW = width;
        this.cropH = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setCrop(int x, int y, int w, int h) {
        cropX = x;
        cropY = y;
        cropW = w;
        cropH = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    int getCropX() {
        return cropX;
    }

    int getCropY() {
        return cropY;
    }

    int getCropWidth() {
        return cropW;
    }

    int getCropHeight() {
        return cropH;
    }
}
