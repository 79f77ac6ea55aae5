/*
 * A portrait barcode screen that opens the camera on resume and passes each preview frame to a
 * ZBar ImageScanner. The frame is cropped to the area of the ScanRectangle on screen. A code that
 * is read well enough, or one typed into the text field, starts FindItemByCodeAsyncTask, which
 * asks the web service through HttpConnectToWS for the item, its image and its status. The result
 * is routed by mode: mode 0 goes to the TabsActivity and ItemInsertActivty path, and other modes
 * go to ItemTabActivity and ViewItemInfoAct. The busy flag blocks new lookups from the moment a
 * task starts until 5 s after it ends, and the camera is released in onPause and onDestroy.
 */
package com.teltelor.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.inventory.activity.ItemInsertActivty;
import com.teltelor.inventory.activity.SearchItemActivity;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.itemModule.activity.ItemSearchActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.itemModule.activity.ViewItemInfoAct;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScannerActivity extends Activity {

	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;
	ToneGenerator toneGenerator;
	TextView scanText;
	Button scanButton;
	EditText barcodeTextFld;
	ScanRectangle scanRect;
	/**
	 * -1 means the header height has not been measured yet. It is read once, on the first preview
	 * frame.
	 */
	int topOffset = -1;
	/**
	 * Read from the intent extra "mode", with 0 as the default. 0 selects the inventory screens
	 * and any other value selects the item screens; the lookup also passes mode == 1 as a flag.
	 */
	int mode = 0;

	ImageScanner scanner;

	/**
	 * Set by the preview callback when a symbol passes the quality check. The scan button only
	 * restarts scanning while this is true.
	 */
	private boolean barcodeScanned = false;
	private boolean previewing = true;

	/**
	 * True while a lookup runs and for 5 s after its onPostExecute. The preview callback starts no
	 * lookup while it is set, and onResume clears it.
	 */
	private boolean busy = false;
	public static boolean autoFocusSupported;

	static {
		// Loads the native iconv library once, when the class is initialized, before any instance
		// creates the ImageScanner.
		System.loadLibrary("iconv");
	}

	/**
	 * Most recently created activity. onDestroy clears it only if it still points to the instance
	 * being destroyed, so an older instance cannot clear a newer one.
	 */
	public static ScannerActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mode = getIntent().getIntExtra("mode", 0);
		autoFocusHandler = new Handler();

		// Create and configure the ImageScanner;
		scanner = new ImageScanner();
		// A density of 3 makes ZBar scan every third pixel line in each direction, which trades
		// some sensitivity for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		scanner.setConfig(0, 0, 0);
		scanner.setConfig(Symbol.EAN13, Config.ENABLE, 1);
		scanner.setConfig(Symbol.EAN8, Config.ENABLE, 1);
		scanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);

		scanText = (TextView) findViewById(R.id.scanText);

		scanButton = (Button) findViewById(R.id.ScanButton);

		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clicks do nothing until a code has been read. The click then reattaches the
				// frame callback and restarts the preview and the focus loop.
				if (barcodeScanned) {
					barcodeScanned = false;
					scanText.setText("Scanning...");
					mCamera.setPreviewCallback(previewCb);
					mCamera.startPreview();
					previewing = true;
					mCamera.autoFocus(autoFocusCB);
				}
			}
		});
		barcodeTextFld = (EditText) findViewById(R.id.barcodeTxtFld);
		barcodeTextFld.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {

				// Accepts both Done and IME_NULL, which covers the enter key. A typed code skips
				// both the quality filter and the busy check.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					String result = v.getText().toString().trim();
					scanText.setText("barcode result " + result);
					barcodeTextFld.setText("");
					// Set before the task starts so that preview frames cannot start a second
					// lookup.
					busy = true;
					new FindItemByCodeAsyncTask(ScannerActivity.this).execute(result);
				}
				// Returning false lets the default editor handling run as well.
				return false;
			}
		});

		scanRect = (ScanRectangle) findViewById(R.id.scanRect);

		toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

		instance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any scan state left from before the pause, so scanning starts fresh.
		busy = false;
		barcodeScanned = false;
		previewing = true;
		scanText.setText("Scanning...");

		// On Android M and later, the camera is opened only if permission is already granted.
		// Otherwise mCamera stays null and the toast below is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
				mCamera = getCameraInstance();
		} else
			mCamera = getCameraInstance();
		if (mCamera == null) {
			Toast.makeText(this, "can't open camera !!", Toast.LENGTH_LONG).show();
			return;
		}
		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		// Removing old views first keeps a single preview surface in the frame.
		preview.removeAllViews();
		preview.addView(mPreview);
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {

			c = Camera.open(); // attempt to get a Camera instance
			c.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		// Any exception from Camera.open leaves c null.
		return c; // returns null if camera is unavailable
	}

	/**
	 * Re-arms autofocus while previewing is true, and releaseCamera sets it false. Exceptions are
	 * swallowed so a delayed post that runs after the camera is gone cannot crash.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			try {
				if (previewing)
					mCamera.autoFocus(autoFocusCB);
			} catch (Exception e) {
			}
		}
	};

	PreviewCallback previewCb = new PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Size size = parameters.getPreviewSize();

			// The frame is treated as an 8-bit grey image of preview size, so ZBar reads the
			// luminance bytes at the start of the buffer.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			int screenWidth = ScannerActivity.this.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = ScannerActivity.this.getResources().getDisplayMetrics().heightPixels;

			// The header is measured on the first frame, when layout has finished.
			if (topOffset == -1) {
				View header = findViewById(R.id.header);
				topOffset = header.getHeight();
			}

			// Frames are landscape while the screen is portrait. Example: header 80 and rect top
			// 400 on a 1920-px screen, frame width 1280 → 320.
			int x = (int) (((topOffset + scanRect.getTop()) / (float) screenHeight) * size.width);
			// The left edge on screen maps onto the frame's y axis. For example, left 100 on a
			// 1080-px-wide screen with a frame height of 720 gives 66.
			int y = (int) ((scanRect.getLeft() / (float) screenWidth) * size.height);

			// Width and height swap axes too. For example, a rectangle 600 px tall on a 1920-px
			// screen with a frame width of 1280 gives a crop width of 400. Before the rectangle is
			// drawn both values are 0.
			int newWidth = (int) ((scanRect.height / (float) screenHeight) * size.width);
			int newHeight = (int) ((scanRect.width / (float) screenWidth) * size.height);

			barcode.setCrop(x, y, newWidth, newHeight);

			String result = ""; // to hold the scanned barcode data
			int minquality = 20; // to hold minimum quality to be accepted (to
			// avoid reading garbage)
			int result_quality = 0; // to hold result quality

			// Returns how many symbols were found, and 0 means none.
			int scanResult = scanner.scanImage(barcode);

			if (scanResult != 0) {
				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms) {

					result_quality = sym.getQuality();

					// keep the best result that is good enough to use
					if (result_quality >= minquality) {
						// Raising the threshold to each accepted quality keeps the best symbol.
						// For qualities 25, 10 and 30, the third symbol wins, and on a tie the
						// later symbol wins.
						minquality = result_quality;
						result = sym.getData();
						// This is set even when busy stops the lookup below.
						barcodeScanned = true;
					}
				}
				// An empty result means no symbol reached quality 20.
				if (!result.equals("") && !busy) {
					playBeepSound();
					scanText.setText("barcode result " + result);
					busy = true;
					new FindItemByCodeAsyncTask(ScannerActivity.this).execute(result);
				}
			}
		}
	};

	// Mimic continuous auto-focusing

	AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each finished focus schedules the next one 800 ms later, so the chain runs until
			// previewing turns false.
			autoFocusHandler.postDelayed(doAutoFocus, 800);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
		toneGenerator.release();
		if (instance == this)
			instance = null;
	}

	public void backBtnClk(View view) {
		onBackPressed();
	}

	/**
	 * Looks up a barcode off the UI thread. It returns -1 for several matches, -2 for none, or a
	 * WSConstants status. items and statusSet are kept in fields for onPostExecute.
	 */
	class FindItemByCodeAsyncTask extends AsyncTask<String, Integer, Integer> {

		String barcode;
		Account accnt;
		Session session;
		Context ctx;
		ItemSet items;
		InventroyManager appManager;
		ItemStatusSet statusSet;

		/**
		 * Reads the active user and session once, when the task is created on the UI thread.
		 */
		public FindItemByCodeAsyncTask(Context ctx) {
			appManager = InventroyManager.getInstance();
			accnt = appManager.getmActiveUser();
			session = appManager.getActiveSession();
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
		}

		@Override
		protected Integer doInBackground(String... params) {
			barcode = params[0];
			try {
				HttpConnectToWS httpApi = HttpConnectToWS.getInstance(ctx);

				items = httpApi.findByCode(accnt.getId(), accnt.getAvivId(), session.getId(), barcode, (mode == 1), 3);
				if (items == null)
					return WSConstants.CLIENT_CONNECTION_ERROR;
				else if (items.getStatus() != WSConstants.SUCCESS)
					return items.getStatus();
				else if (items.getItems().size() == 0) {
					return -2;
				} else if (items.getItems().size() > 1) {
					return -1;
				} else {
					// only 1 item found check for image on server
					Item item = items.getItems().get(0);
					// The local database is checked first. The server image is fetched only on a
					// miss and saved only when its status is SUCCESS.
					ItemImage image = appManager.findImageInDB(item.getCode());
					if (image == null) {
						image = httpApi.getImage(accnt.getId(), accnt.getAvivId(), session.getId(), item.getCode(), 3);
						if (image == null)
							return WSConstants.CLIENT_CONNECTION_ERROR;
						else if (image.getStatus() == WSConstants.SUCCESS) {
							appManager.saveImageToDB(image);
						}
					}
					// A fetched image whose status is not SUCCESS is still used for its bytes.
					item.setImage(image.getImgByteArr());

					// find status of item
					statusSet = httpApi.getStatus(accnt.getId(), accnt.getAvivId(), session.getId(), item.getCode(), 3);

					if (statusSet == null)
						return WSConstants.CLIENT_CONNECTION_ERROR;
					else if (statusSet.getStatus() != WSConstants.SUCCESS)
						return statusSet.getStatus();
					// Reached only with a SUCCESS status, which is the value the switch in
					// onPostExecute receives.
					return statusSet.getStatus();

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, including a null image or account, is reported as a connection
				// error.
				return WSConstants.CLIENT_CONNECTION_ERROR;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideLoadingScreen();

			// -1 and -2 are this task's own codes, 0 opens the single item, and every other value
			// goes to the shared status message handler.
			switch (result) {
			case -1:
				// several items found: show them in the search tab

				if (mode == 0) {
					// This cast needs the activity to be hosted inside a TabsActivity in mode 0,
					// or an ItemTabActivity otherwise. The barcode reaches the search tab through
					// a static field, and tab 1 is then shown.
					TabsActivity parent = ((TabsActivity) getParent());
					parent.setItems(items);
					SearchItemActivity.barcode = barcode;
					parent.getTabHost().setCurrentTab(1);
				} else {
					ItemTabActivity parent = ((ItemTabActivity) getParent());
					parent.setItems(items);
					ItemSearchActivity.barcode = barcode;
					parent.getTabHost().setCurrentTab(1);
				}

				break;
			case -2:
				Toast.makeText(ctx, ctx.getString(R.string.item_not_found) + "\n" + barcode, Toast.LENGTH_LONG).show();
				break;
			case 0:
				Item item = items.getItems().get(0);

				if (mode == 0) {
					Intent intent = new Intent(ScannerActivity.this, ItemInsertActivty.class);
					// Item data is handed to the next screen through static setters before it
					// starts.
					ItemInsertActivty.setItemData(item, statusSet);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ScannerActivity.this, ViewItemInfoAct.class);
					ViewItemInfoAct.setItem(item);
					startActivity(intent);
				}

				break;
			default:
				WSConstants.handleMessageStautsToUser(result, ctx);
				break;

			}
			// Until this runs, frames are still decoded but start no lookup, so a barcode left in
			// view is not looked up again at once.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					busy = false;
					scanText.setText("Scanning...");
				}
			}, 5000);
		}

	}

	private void showLoadingScreen() {
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);

	}

	private void hideLoadingScreen() {
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);

	}

	public void releaseCamera() {
		if (mCamera != null) {
			// Clearing previewing first stops the autofocus chain, and the frame callback is
			// removed before release. Calling this again does nothing because mCamera is then
			// null.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.cancelAutoFocus();
			mCamera.release();
			mCamera = null;
			mPreview = null;
			((FrameLayout) findViewById(R.id.cameraPreview)).removeAllViews();
		}
	}

	public boolean getBusy() {
		return busy;
	}

	private void playBeepSound() {
		// Plays an acknowledgement tone on the notification stream that was chosen in onCreate.
		toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
	}
}
