// Stand-in for the ZBar barcode reader, written for this project from the app's calls; it hands
// the decoding to ZXing's one-dimensional readers (com.google.zxing:core). Not ZBar's code.
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The symbols of one scan, in the order they were first read. */
public class SymbolSet implements Iterable<Symbol> {
	private final List<Symbol> symbols;

	SymbolSet(List<Symbol> symbols) {
		this.symbols = Collections.unmodifiableList(new ArrayList<Symbol>(symbols));
	}

	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}
}
