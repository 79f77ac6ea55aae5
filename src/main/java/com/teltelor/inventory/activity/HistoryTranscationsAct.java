/*
 * Lists the stock-take history of the selected stock and backs it up to an FTP server. On each
 * resume, buildStockTakesList groups the manager's item counts by item key into stockTakeVec,
 * newest group first, and buildDataLayout draws one expandable row per group from it. The backup
 * button writes those groups to a pipe-separated file in private storage, then uploads it on a
 * background task. The upload reads the name that the write step stored in filename. The write
 * step also needs invManager, which is only set in buildStockTakesList, so it relies on onResume
 * having run first.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemCount;
import com.teltelor.dataTypes.Stock;
import com.teltelor.inventory.adapters.ItemCountListAdapter;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.InventroyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class HistoryTranscationsAct extends Activity {

	LinearLayout parentLayout;
	LinearLayout controlLayout;
	LinearLayout historyLayout;
	LinearLayout dataLayout;
	LinearLayout listTitleLayout;
	ListView mListView;
	Button disconnectBtn;
	InventroyManager invManager;
	/**
	 * Maps an item key to every count for that item in the selected stock.
	 */
	HashMap<String, ArrayList<ItemCount>> stockTakeList;
	/**
	 * Holds the same lists as stockTakeList, in display and export order.
	 */
	Vector<ArrayList<ItemCount>> stockTakeVec;
	ItemCountListAdapter adapter;
	/**
	 * Set by writeStockTakesToTemporaryFile and read by the upload task.
	 */
	String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_history_transcations);
		Log.i("HISTORY ACT", "ON CREATE");

		parentLayout = (LinearLayout) findViewById(R.id.historyControllayout);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Because a root is passed, inflate attaches the layout to parentLayout and returns that
		// root, so the lookups below search its new children.
		historyLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.history_layout, parentLayout);

		mListView = (ListView) historyLayout.findViewById(R.id.itemCountsLv);

		dataLayout = (LinearLayout) historyLayout.findViewById(R.id.dataLayout);

		((TextView) findViewById(R.id.titletxtv)).setText(R.string.history);
		findViewById(R.id.backupbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(HistoryTranscationsAct.this)
								.setMessage(R.string.backup_alert_message)
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												writeStockTakesToTemporaryFile();
												// The file is written on the UI thread before the
												// task starts, so it is complete by the time the
												// background upload opens it.
												uploadBackupFileToFtp();
											}
										}).setNegativeButton(R.string.cancel, null).create().show();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The views are rebuilt on every resume, so coming back to this screen shows current
		// counts.
		InventroyManager.getInstance().getHistoryItemCountsFrmServer();
		buildStockTakesList();
		buildDataLayout();
	}

	void writeStockTakesToTemporaryFile() {

		// Each user and device always gets the same name, so a new backup replaces the old one
		// locally and on the server.
		filename = invManager.getmActiveUser().getAvivId() + "_DEVICE_"
				+ Build.SERIAL + ".csv";

		if (new File(getFilesDir(), filename).exists()) {
			this.deleteFile(filename);
		}

		try {
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			PrintWriter outWriter = new PrintWriter(fos);
			outWriter.write(String.format("%s|%s|%s|%s|%s|%s\n", "Item_Key",
					"Quantity", "Timestamp", "Action_Type", "Area",
					"Counter_Name"));
			for (int i = 0; i < stockTakeVec.size(); i++) {
				ArrayList<ItemCount> subList = stockTakeVec.get(i);
				// Each group has at least one entry by construction; its first entry supplies the
				// key, date, type, area and person of the row.
				ItemCount itemCount = subList.get(0);
				outWriter.write(String.format("%s|%s|%s|%s|%s|%s\n",
						itemCount.getItemKey(), getTotalItemCount(subList),
						itemCount.getDate().getTime(),
						itemCount.getActionType(), itemCount.getArea(),
						itemCount.getPerson()));
			}
			outWriter.flush();
			outWriter.close();
			fos.close();

		} catch (Exception e) {
			// A failure only prints the stack trace, and the upload is still attempted afterwards.
			e.printStackTrace();
		}

	}

	void uploadBackupFileToFtp() {

		new AsyncTask<Void, Void, Boolean>() {
			ProgressDialog pd;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(HistoryTranscationsAct.this);
				pd.setMessage(getString(R.string.upload_message));
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				FTPClient client = new FTPClient();
				try {
					// The host comes from the settings preferences, with a built-in default.
					client.connect(InetAddress.getByName(getSharedPreferences("settings", MODE_PRIVATE)
							.getString("FTP_HOST", "203.0.113.10")));
					// Passive mode has the client open the data connections.
					client.enterLocalPassiveMode();
					client.login("FTP_USER", "FTP_PASSWORD");
					client.changeToParentDirectory();

					// The result is ignored, so an existing user directory is simply reused.
					client.makeDirectory("" + invManager.getmActiveUser().getAvivId());

					client.changeWorkingDirectory("" + invManager.getmActiveUser().getAvivId());
					for (FTPFile file : client.listFiles()) {
						if (file.getName().equals(filename)) {
							// A file left from an earlier backup is removed before the new one is
							// stored.
							client.deleteFile(filename);
						}
						Log.d("Teltelor", file.getName() + "," + file.getSize());
					}

					File dataFile = new File(
							HistoryTranscationsAct.this.getFilesDir(), filename);
					boolean result;
					try (InputStream inputStream = new FileInputStream(dataFile)) {
						result = client.storeFile(filename, inputStream);
					}
					client.logout();
					// The result of storeFile decides whether the success message is shown; any
					// exception leads to the failure message instead.
					return result;

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// The disconnect happens in every case, including after an exception.
						if (client.isConnected())
							client.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (result) {
					Toast.makeText(HistoryTranscationsAct.this,
							R.string.upload_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(HistoryTranscationsAct.this,
							R.string.upload_failure, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();

	}

	private void buildDataLayout() {

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view;
		TextView nameTxtv, qttyTxtv, areaTxtv, dateTxtv;
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		dataLayout.removeAllViews();

		// iterate all the stock takes
		for (int i = 0; i < stockTakeVec.size(); i++) {
			view = layoutInflater.inflate(R.layout.item_count_list, null);
			ArrayList<ItemCount> subList = stockTakeVec.get(i);
			ItemCount itemCount = subList.get(0);
			final Item item = invManager.searchForItemBarcode(itemCount
					.getItemKey());

			// Groups whose key has no matching item are not shown, though they are still written
			// to the backup file.
			if (item != null) {
				nameTxtv = (TextView) view.findViewById(R.id.nameTxtV);
				qttyTxtv = (TextView) view.findViewById(R.id.qttyTxtv);
				areaTxtv = (TextView) view.findViewById(R.id.areaTxtv);
				dateTxtv = (TextView) view.findViewById(R.id.hourTxtv);

				final ImageButton expandBtn = (ImageButton) view
						.findViewById(R.id.expand);

				// fill the fields of the stock take
				nameTxtv.setText(item.getName());
				qttyTxtv.setText(getTotalItemCount(subList) + "");
				areaTxtv.setText(itemCount.getArea());
				Date date = itemCount.getDate();
				// Only the hour and minute are shown in the row; the full date appears in the
				// expanded entries.
				dateTxtv.setText(String.format("%02d:%02d", date.getHours(),
						date.getMinutes()));

				expandBtn.setOnClickListener(new View.OnClickListener() {

					// Each row's listener keeps its own toggle state.
					boolean expanded = false;

					@Override
					public void onClick(View v) {
						// The button's grandparent must be the row layout that contains subTable.
						LinearLayout mainTable = (LinearLayout) v.getParent()
								.getParent();
						LinearLayout subView = (LinearLayout) mainTable
								.findViewById(R.id.subTable);
						ImageButton expBtn = (ImageButton)v;
						if (!expanded) {
							expBtn.setImageResource(R.drawable.ic_input_minus);
							subView.setVisibility(View.VISIBLE);
						} else {
							expBtn.setImageResource(android.R.drawable.ic_input_add);
							subView.setVisibility(View.GONE);
						}

						expanded = !expanded;
					}
				});

				// this layout is for expandable view of stock take
				// it shows all the details of all the actions
				LinearLayout subTable = (LinearLayout) view
						.findViewById(R.id.subTable);
				View subView;
				TextView actionType, dateText, amountText;
				// Once an action of type 1 has been drawn, every entry after it in the list is
				// struck through. Other non-add types are labelled as replace but do not start the
				// strike-through.
				boolean lastIsReplace = false;
				for (int j = 0; j < subList.size(); j++) {
					subView = layoutInflater.inflate(
							R.layout.stock_take_subitem, null);
					dateText = (TextView) subView.findViewById(R.id.dateHour);
					amountText = (TextView) subView.findViewById(R.id.amount);
					actionType = (TextView) subView
							.findViewById(R.id.actionType);

					// get an action of the stock take
					itemCount = subList.get(j);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm");
					dateText.setText(sdf.format(itemCount.getDate()));
					amountText.setText(itemCount.getQuantity() + "");
					// action type 2 is an add, any other is a replace
					actionType
							.setText(getString((itemCount.getActionType() == 2 ? R.string.add
									: R.string.replace)));
					// strike through the actions that were overridden by a replace
					if (lastIsReplace){
						actionType.setPaintFlags(amountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						dateText.setPaintFlags(dateText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						amountText.setPaintFlags(amountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					}
					subTable.addView(subView);
					// The flag is set after the current row is drawn, so the type-1 entry itself
					// stays unstruck.
					if (itemCount.getActionType() == 1){
						lastIsReplace = true;
					}
				}
				dataLayout.addView(view);
			}
		}
	}

	private void buildStockTakesList() {

		invManager = InventroyManager.getInstance();
		stockTakeList = new HashMap<String, ArrayList<ItemCount>>();
		// stockTakeVec marks the order of the items to be presented in the list
		stockTakeVec = new Vector<ArrayList<ItemCount>>();
		Stock stock = invManager.getSelStock();
		Vector<ItemCount> itemCountsVec = invManager.getmItemCountsVec();
		ItemCount itemCount;

		// prepare a list of ItemCounts associated with a same item,
		// placing all actions of the same stock take to a same ArrayList
		for (int i = 0; i < itemCountsVec.size(); i++) {
			// The area of each count is matched against the selected stock's name.
			itemCount = itemCountsVec.get(i);
			// save only counts associated with the selected stock
			if (itemCount.getArea().equals(stock.getName())) {
				if (stockTakeList.containsKey(itemCount.getItemKey())) {
					stockTakeList.get(itemCount.getItemKey()).add(itemCount);
				} else {
					ArrayList<ItemCount> subList = new ArrayList();
					subList.add(itemCount);
					stockTakeList.put(itemCount.getItemKey(), subList);
				}
			}
		}

		// assign the hashMap entries into a Vector
		for (Map.Entry<String, ArrayList<ItemCount>> entry : stockTakeList
				.entrySet()) {
			// HashMap iteration order is unspecified, so the vector is only ordered by the sort
			// below.
			stockTakeVec.add(entry.getValue());
		}

		// sort the values according to their last actions
		Collections.sort(stockTakeVec,
				new Comparator<ArrayList<ItemCount>>() {

					@Override
					public int compare(ArrayList<ItemCount> lhs,
							ArrayList<ItemCount> rhs) {

						// The first entry of each group stands for its latest action; groups sort
						// newest first by its date.
						ItemCount lhsLast = lhs.get(0);
						ItemCount rhsLast = rhs.get(0);
						return rhsLast.getDate().compareTo(lhsLast.getDate());
					}
				});

	}

	/**
	 * Applies the actions from the last index to index 0, so index 0 is applied last. An add (type
	 * 2) adds its quantity, and any other type resets the total to its quantity, which discards
	 * everything at higher indexes. For example, [add 3, replace 10, add 4] gives 4, then 10, then
	 * 13. An empty list returns 0.
	 */
	private double getTotalItemCount(ArrayList<ItemCount> subList) {

		double total = 0;
		ItemCount itemCount;

		// go over the stock take starting from the end: an add action (type 2)
		// adds to the total, any other action sets the total to its value
		for (int i = subList.size() - 1; i >= 0; i--) {
			itemCount = subList.get(i);
			if (itemCount.getActionType() == 2) {
				total += itemCount.getQuantity();
			} else {
				total = itemCount.getQuantity();
			}
		}
		return total;
	}

	public void backBtnClk(View v) {
		Intent intent = new Intent(this, ChooseModuleActivity.class);
        // CLEAR_TOP returns to an existing ChooseModuleActivity and removes the activities above
        // it, and finish also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
	}
}
