// Stand-in for the ZBar barcode reader, written for this project from the app's calls; it hands
// the decoding to ZXing's one-dimensional readers (com.google.zxing:core). Not ZBar's code.
package net.sourceforge.zbar;

/** Configuration keys for ImageScanner.setConfig. */
public class Config {
	/** 1 enables a symbology, 0 disables it. */
	public static final int ENABLE = 0;
	/** Spacing in pixels of the vertical scan lines (columns); 0 = none. */
	public static final int X_DENSITY = 0x100;
	/** Spacing in pixels of the horizontal scan lines (rows); 0 = none. */
	public static final int Y_DENSITY = 0x101;
}
