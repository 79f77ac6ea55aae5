/*
 * Robolectric tests of the scan tab in the inventory and items modules, fed either a camera frame
 * or a typed code. showScanner makes the tab ready as a device would, frameWithBarcode builds a
 * preview frame that holds an EAN-13 code, and typeCode submits a code as the keyboard's done
 * action. What follows depends on how many items match: one opens that item's screen, several
 * switch the tab to search results, and none shows a toast.
 */
package com.teltelor.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.teltelor.AppTestBase;
import com.teltelor.inventory.activity.ItemInsertActivty;
import com.teltelor.inventory.activity.SearchItemActivity;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.itemModule.activity.ItemSearchActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.itemModule.activity.ViewItemInfoAct;
import com.teltelor.manager.InventroyManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ScannerJobsTest extends AppTestBase {

	static final String COOKIES = "8412345678905";

	/** Shows the scan tab as the device would: laid out, drawn, its preview surface ready. */
	private ScannerActivity showScanner(android.app.TabActivity tabs) {
		ScannerActivity scanner = (ScannerActivity) tabs.getCurrentActivity();
		// Runs the work posted during the first 100 ms, so the views are laid out before they are
		// drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ScanRectangle rect = (ScanRectangle) scanner.findViewById(R.id.scanRect);
		// createBitmap throws on a zero width or height, so the rectangle must already be laid
		// out.
		rect.draw(new Canvas(Bitmap.createBitmap(rect.getWidth(), rect.getHeight(), Bitmap.Config.ARGB_8888)));
		CameraPreview preview = (CameraPreview) ((FrameLayout) scanner.findViewById(R.id.cameraPreview)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Every callback first learns that the surface exists and then that it is 640x480, the
		// size the frames below are built for.
		holder.emitSurfaceChanged(0, 640, 480);
		return scanner;
	}

	/** A 640x480 preview frame whose columns read the EAN-13 code. */
	private static byte[] frameWithBarcode(String code) {
		// The code becomes 360 modules in a single row, and each true module is a dark bar.
		BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 360, 1);
		// 640 × 480 × 3 / 2 = 460800 bytes, the size of a YUV 4:2:0 frame: a full luminance plane
		// followed by quarter-size chroma.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0xE0);
		for (int y = 0; y < bars.getWidth(); y++)
			if (bars.get(y, 0))
				java.util.Arrays.fill(frame, (60 + y) * 640, (61 + y) * 640, (byte) 0x10);
		return frame;
	}

	private static void typeCode(ScannerActivity scanner, String code) {
		EditText field = (EditText) scanner.findViewById(R.id.barcodeTxtFld);
		field.setText(code);
		// Sends the done action a keyboard would send, which submits the code.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void aCameraFrameWithOneItemsBarcodeOpensItsCountScreen() {
		TabsActivity tabs = openInventory();
		tabs.getTabHost().setCurrentTab(2);
		ScannerActivity scanner = showScanner(tabs);
		// The preview camera is a private field, so it is read by reflection to feed the frame.
		Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
		shadowOf(camera).invokePreviewCallback(frameWithBarcode(COOKIES));

		ItemInsertActivty insert = next(ItemInsertActivty.class);
		assertEquals(COOKIES, ((TextView) insert.findViewById(R.id.barcodeTxtv)).getText().toString());
		assertEquals("barcode result " + COOKIES, ((TextView) scanner.findViewById(R.id.scanText)).getText().toString());
	}

	@Test
	public void aTypedCodeOpensOneItemListsSeveralOrSaysNoneWasFound() {
		TabsActivity tabs = openInventory();
		tabs.getTabHost().setCurrentTab(2);
		ScannerActivity scanner = showScanner(tabs);
		typeCode(scanner, "9999999");
		// Nothing matches, so the toast gives the message and then the code on a new line.
		waitUntil(() -> (text(R.string.item_not_found) + "\n9999999").equals(toast()));

		typeCode(scanner, "7290001");
		waitUntil(() -> tabs.getCurrentActivity() instanceof SearchItemActivity);
		SearchItemActivity search = (SearchItemActivity) tabs.getCurrentActivity();
		// Three items match, so the tab switches to search, showing the typed code and three
		// results.
		assertEquals(3, ((ListView) search.findViewById(R.id.srchResultsLv)).getAdapter().getCount());
		assertEquals("7290001", ((EditText) search.findViewById(R.id.srchInptTxtFld)).getText().toString());

		// one item found by part of its code brings its own picture
		typeCode(scanner, "729000100001");
		next(ItemInsertActivty.class);
		assertNotNull(InventroyManager.getInstance().findImageInDB("7290001000014"));
	}

	@Test
	public void theItemsScanTabOpensTheItemOrTheList() {
		ItemTabActivity tabs = openItems();
		ScannerActivity scanner = showScanner(tabs);
		typeCode(scanner, COOKIES);
		ViewItemInfoAct view = next(ViewItemInfoAct.class);
		// An item opened from the scanner shows all 19 fields.
		assertEquals(19, ((ListView) view.findViewById(R.id.itemInfoLv)).getAdapter().getCount());
		view.onBackPressed();
		back();

		typeCode(scanner, "729000");
		waitUntil(() -> tabs.getCurrentActivity() instanceof ItemSearchActivity);
		ItemSearchActivity search = (ItemSearchActivity) tabs.getCurrentActivity();
		// "729000" matches four items, so the list opens instead of an item.
		assertEquals(4, ((ListView) search.findViewById(R.id.srchResultsLv)).getAdapter().getCount());
	}
}
