// Stand-in for the ZBar barcode reader, written for this project from the app's calls; it hands
// the decoding to ZXing's one-dimensional readers (com.google.zxing:core). Not ZBar's code.
package net.sourceforge.zbar;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.OneDReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Scans an Image's crop along evenly spaced rows and columns. Every scan line is read in both
 * directions by each enabled reader; the same code read on several lines is one Symbol whose
 * quality is the number of lines that read it.
 */
public class ImageScanner {
	/** Symbologies that can be decoded, in reader order. */
	private static final int[] TYPES = { Symbol.EAN13, Symbol.EAN8, Symbol.CODE128 };

	private final OneDReader[] readers = { new EAN13Reader(), new EAN8Reader(), new Code128Reader() };
	private final boolean[] enabled = { true, true, true };
	private int xDensity = 1;
	private int yDensity = 1;
	private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	/**
	 * ENABLE switches a symbology on (value != 0) or off; symbology NONE means all of them, and
	 * symbologies this scanner cannot decode are ignored. X_DENSITY / Y_DENSITY set the column /
	 * row spacing for the whole scanner, whatever the symbology.
	 */
	public void setConfig(int symbology, int config, int value) {
		if (config == Config.ENABLE) {
			for (int i = 0; i < TYPES.length; i++) {
				if (symbology == Symbol.NONE || symbology == TYPES[i])
					enabled[i] = value != 0;
			}
		} else if (config == Config.X_DENSITY) {
			xDensity = Math.max(0, value);
		} else if (config == Config.Y_DENSITY) {
			yDensity = Math.max(0, value);
		}
	}

	/** Scans the image's crop; returns the number of distinct symbols found (0 for none). */
	public int scanImage(Image image) {
		Map<String, Symbol> found = new LinkedHashMap<String, Symbol>();
		int w = image.cropWidth;
		int h = image.cropHeight;
		if (w > 0 && h > 0) {
			if (image.data == null || image.data.length < image.width * image.height)
				throw new IllegalArgumentException("image data missing or shorter than width*height");
			if (yDensity > 0) {
				PlanarYUVLuminanceSource rows = new PlanarYUVLuminanceSource(image.data, image.width,
						image.height, image.cropX, image.cropY, w, h, false);
				scanLines(new GlobalHistogramBinarizer(rows), h, yDensity, found);
			}
			if (xDensity > 0) {
				// The transposed crop: its row x is column x of the crop.
				byte[] t = new byte[w * h];
				for (int y = 0; y < h; y++) {
					int offset = (image.cropY + y) * image.width + image.cropX;
					for (int x = 0; x < w; x++)
						t[x * h + y] = image.data[offset + x];
				}
				PlanarYUVLuminanceSource cols = new PlanarYUVLuminanceSource(t, h, w, 0, 0, h, w, false);
				scanLines(new GlobalHistogramBinarizer(cols), w, xDensity, found);
			}
		}
		results = new SymbolSet(new ArrayList<Symbol>(found.values()));
		return found.size();
	}

	/** The symbols of the last scanImage. */
	public SymbolSet getResults() {
		return results;
	}

	/** Reads every density-th row of the binarizer's source (starting at density / 2). */
	private void scanLines(GlobalHistogramBinarizer binarizer, int lineCount, int density,
			Map<String, Symbol> found) {
		BitArray row = null;
		for (int line = density / 2; line < lineCount; line += density) {
			try {
				row = binarizer.getBlackRow(line, row);
			} catch (NotFoundException e) {
				continue; // a line without contrast
			}
			Set<String> seen = new HashSet<String>();
			for (int direction = 0; direction < 2; direction++) {
				if (direction == 1)
					row.reverse();
				for (int i = 0; i < readers.length; i++) {
					if (!enabled[i])
						continue;
					String text = decode(readers[i], line, row);
					if (text == null)
						continue;
					String key = TYPES[i] + ":" + text;
					if (!seen.add(key))
						continue;
					Symbol symbol = found.get(key);
					if (symbol == null) {
						symbol = new Symbol(TYPES[i], text);
						found.put(key, symbol);
					}
					symbol.quality++;
				}
			}
		}
	}

	private static String decode(OneDReader reader, int line, BitArray row) {
		try {
			Result result = reader.decodeRow(line, row, null);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} catch (FormatException e) {
			return null;
		} catch (ChecksumException e) {
			return null;
		}
	}
}
