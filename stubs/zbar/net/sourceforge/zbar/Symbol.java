// Stand-in for the ZBar barcode reader, written for this project from the app's calls; it hands
// the decoding to ZXing's one-dimensional readers (com.google.zxing:core). Not ZBar's code.
package net.sourceforge.zbar;

/** One decoded barcode: its symbology, its text and how many scan lines read it. */
public class Symbol {
	public static final int NONE = 0;
	public static final int EAN8 = 8;
	public static final int EAN13 = 13;
	public static final int CODE128 = 128;

	private final int type;
	private final String data;
	int quality;

	Symbol(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	/** The number of scan lines that read this same code. */
	public int getQuality() {
		return quality;
	}
}
