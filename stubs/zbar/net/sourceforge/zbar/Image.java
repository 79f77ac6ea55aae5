// Stand-in for the ZBar barcode reader, written for this project from the app's calls; it hands
// the decoding to ZXing's one-dimensional readers (com.google.zxing:core). Not ZBar's code.
package net.sourceforge.zbar;

/**
 * A greyscale frame. Format "Y800" (or its alias "GREY"): the first width*height bytes of the data
 * are the luminance plane, row by row; further bytes (e.g. NV21 chroma) are ignored.
 */
public class Image {
	final int width;
	final int height;
	byte[] data;
	int cropX;
	int cropY;
	int cropWidth;
	int cropHeight;

	public Image(int width, int height, String format) {
		if (!"Y800".equals(format) && !"GREY".equals(format))
			throw new IllegalArgumentException("unsupported image format: " + format);
		if (width < 0 || height < 0)
			throw new IllegalArgumentException("negative image size");
		this.width = width;
		this.height = height;
		setCrop(0, 0, width, height);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/** Limits scanning to this rectangle, clipped to the image (it may end up empty). */
	public void setCrop(int x, int y, int w, int h) {
		int x0 = Math.max(0, x);
		int y0 = Math.max(0, y);
		int x1 = (int) Math.min((long) width, (long) x + Math.max(0, w));
		int y1 = (int) Math.min((long) height, (long) y + Math.max(0, h));
		cropX = Math.min(x0, width);
		cropY = Math.min(y0, height);
		cropWidth = Math.max(0, x1 - x0);
		cropHeight = Math.max(0, y1 - y0);
	}
}
