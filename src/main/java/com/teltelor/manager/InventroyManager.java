/*
 * Holds the app's in-memory inventory state as one shared instance and keeps it in step with the
 * SQLite tables behind it. After setDataBase supplies the open database, init loads counters,
 * areas, items and item counts into vectors and then appends a built-in area. Add and update
 * methods write the row first and change the in-memory object or list afterwards. New counter,
 * area and count IDs are one above the table's current maximum. Screens also park the current
 * selection here (account, counter, area, stock, stocktake number), and the searches scan the
 * loaded item list linearly.
 */
package com.teltelor.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.CountArea;
import com.teltelor.dataTypes.DepartmentSet;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.GroupSet;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemCount;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.Stock;
import com.teltelor.dataTypes.StockSet;
import com.teltelor.dataTypes.SupplierSet;
import com.teltelor.dataTypes.UnitSet;

import java.util.Date;
import java.util.Vector;

public class InventroyManager {
    private static InventroyManager instance;
    private final String TAG = InventroyManager.class.getSimpleName();
    Account mActiveUser = null;
    private SQLiteDatabase mDataBase;
    boolean timeout = false, connectedTOSrv = false;
    Session mActiveSession;
    /**
     * Loaded from ITEM by getItemsfromDB and grown by addNewItemToDB; all three item searches read
     * only this list.
     */
    Vector<Item> mItemsVec = new Vector<>();
    Vector<CountArea> mCountAreaVec = new Vector<>();
    Vector<Employee> mEmployeesVec = new Vector<>();
    /**
     * Replaced, not just cleared, by getItemTakesfromDB, so a vector obtained earlier from
     * getmItemCountsVec stays empty after a reload.
     */
    Vector<ItemCount> mItemCountsVec = new Vector<>();
    Employee mSelEmployee;
    CountArea mSelArea;
    int mstockTakingNum;
    GroupSet groups;
    DepartmentSet departments;
    SupplierSet suppliers;
    UnitSet        units;
    StockSet stockset;
    Stock          mSelstock;

    private InventroyManager() {
    }

    /**
     * setDataBase must be called before this, since every loader queries mDataBase. The loaders
     * run first because getAreasFromDB clears the area list, and the built-in area is appended
     * afterwards so it survives.
     */
    public void init() {
        initDataFromDB();
        buildDemoData();
    }

    /**
     * Created lazily and shared by all callers; the database is attached separately through
     * setDataBase.
     */
    public static synchronized InventroyManager getInstance() {
        if (instance == null) {
            instance = new InventroyManager();
        }
        return instance;
    }

    public Account getmActiveUser() {
        return mActiveUser;
    }

    public void setmActiveUser(Account mActiveAccount) {
        this.mActiveUser = mActiveAccount;
    }

    public Employee getmSelEmployee() {
        return mSelEmployee;
    }

    public void setmSelEmployee(Employee mSelEmployee) {
        this.mSelEmployee = mSelEmployee;
    }

    public CountArea getmSelArea() {
        return mSelArea;
    }

    public void setmSelArea(CountArea mSelArea) {
        this.mSelArea = mSelArea;
    }

    public int getmstockTakingNum() {
        return mstockTakingNum;
    }

    public void setmstockTakingNum(int mstockTakingNum) {
        this.mstockTakingNum = mstockTakingNum;
    }

    public void setSession(Session mSession) {
        this.mActiveSession = mSession;
    }

    public Session getActiveSession() {
        return mActiveSession;
    }

    public void setConnectedToSrv(boolean connected) {
        this.connectedTOSrv = connected;
    }

    public boolean isConnectedToSrv() {
        return connectedTOSrv;
    }

    public Vector<Employee> getEmployeesVec() {
        return mEmployeesVec;
    }

    public void setEmployees(Vector<Employee> mEmployeesVec) {
        this.mEmployeesVec = mEmployeesVec;
    }

    public Vector<CountArea> getmCountAreaVec() {
        return mCountAreaVec;
    }

    public void setAreaVec(Vector<CountArea> mCountAreaVec) {
        this.mCountAreaVec = mCountAreaVec;
    }

    public Vector<ItemCount> getmItemCountsVec() {
        return mItemCountsVec;
    }

    /**
     * Must be set before init or any query method; every SQL call in this class uses this handle.
     */
    public void setDataBase(SQLiteDatabase mDataBase) {
        this.mDataBase = mDataBase;
    }


    public GroupSet getGroups() {
        return groups;
    }

    public void setGroups(GroupSet groups) {
        this.groups = groups;
    }


    public SupplierSet getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(SupplierSet suppliers) {
        this.suppliers = suppliers;
    }



    public DepartmentSet getDepartments() {
        return departments;
    }

    public void setDepartments(DepartmentSet departments) {
        this.departments = departments;
    }


    public UnitSet getUnits() {
        return units;
    }

    public void setUnits(UnitSet units) {
        this.units = units;
    }



    public StockSet getStockSet() {
        return stockset;
    }

    public void setStockSet(StockSet stockSet) {
        this.stockset = stockSet;
    }


    public Stock getSelStock() {
        return mSelstock;
    }

    public void setSelStock(Stock mSelstock) {
        this.mSelstock = mSelstock;
    }

    public SResult loginToServer(String URI, String userName) {

        return SResult.loginSucsess;
    }

    public void disconnectFrmServer() {
        connectedTOSrv = false;
    }

    /**
     * Matches the whole code and returns the first hit in list order.
     */
    public Item searchForItemBarcode(String barcode) {
        // Uses equals, so the match is case-sensitive; null when no item matches.
        for (Item item : mItemsVec) {
            if (item.getCode().equals(barcode))
                return item;
        }
        return null;
    }

    /**
     * Case-sensitive substring match on the name, kept in list order. For example, "mil" finds
     * "Oat milk" but not "Milk", and an empty text matches every item.
     */
    public Vector<Item> searchItemsByText(String text) {

        Vector<Item> itemvec=new Vector<>();
        for (Item item : mItemsVec) {
            if (item.getName().indexOf(text)!=-1)
                itemvec.add(item);
        }
        return itemvec;
    }

    /**
     * Substring match on the code. For example, "123" matches both "123" and "91234", unlike the
     * exact match in searchForItemBarcode.
     */
    public Vector<Item> searchItemsByBarcode(String barcode) {

        Vector<Item> itemvec=new Vector<>();
        for (Item item : mItemsVec) {
            if (item.getCode().indexOf(barcode)!=-1)
                itemvec.add(item);
        }
        return itemvec;
    }

    public SResult sendItemCountTOServer(ItemCount itemCount) {
        // Only appends to the in-memory list; no row is written to ITEM_TAKE here.
        mItemCountsVec.add(itemCount);
        return SResult.Success;
    }

    public void getHistoryItemCountsFrmServer() {
        // Reloads the whole history from ITEM_TAKE, newest first, replacing mItemCountsVec.
        getItemTakesfromDB();
    }

    /**
     * The COUNTER insert runs first and sets the id; a duplicate PERSON_NAME throws to the caller.
     */
    public void addNewCounter(String counterName) {
        Employee person = new Employee();
        // The -1 is overwritten by addNewCounterToDB before its insert. If that insert throws, the
        // person is not added to mEmployeesVec.
        person.setId(-1);
        person.setName(counterName);
        addNewCounterToDB(person);
        mEmployeesVec.add(person);
    }

    public void addNewArea(String areaName) {
        // Same order as addNewCounter: the AREA row is written first, and a failing insert, such
        // as a duplicate AREA_NAME, throws before the area reaches the list.
        CountArea area = new CountArea(-1L, areaName);
        addNewCountAreaToDB(area);
        mCountAreaVec.add(area);
    }

    public void updateCounterName(Employee person, String counterName) {
        // The object is renamed before the UPDATE, so if the UPDATE throws, the in-memory name
        // already differs from the stored row.
        person.setName(counterName);
        updateCounterInDB(person);
    }

    public void updateAreaName(CountArea area, String areaName) {
        area.setName(areaName);
        updateAreaInDB(area);
    }

    private void buildDemoData() {
        // Not stored in AREA, so it takes the id -1 that no stored area has.
        CountArea area = new CountArea(-1L, "Store");
        mCountAreaVec.add(area);
    }

    /**
     * Each loader clears or replaces only its own list. Always returns true.
     */
    private boolean initDataFromDB() {
        getCountersFromDB();
        getAreasFromDB();
        getItemsfromDB();
        getItemTakesfromDB();
        return true;
    }

    public void getItemsfromDB() {
        // Cleared first so that a reload does not duplicate items.
        mItemsVec.clear();
        String selectQuery = "SELECT * FROM " + "ITEM";
        Cursor mCursor = mDataBase.rawQuery(selectQuery, null);
        // Columns are read by position in CREATE TABLE order: 1 NAME, 2 IS_WEIGHT, 3 PRICE and 4
        // BARCODE; ID and IMAGE_ID are not read. A stored 1 means weighed, and any other value
        // means not.
        if (mCursor.getCount() > 0) {
            Item item;
            String itemName, barcode;
            double price;
            int isWeightInt;
            boolean isWeight;
            mCursor.moveToFirst();
            do {
                item = new Item();
                itemName = mCursor.getString(1);
                isWeightInt = mCursor.getInt(2);
                isWeight = isWeightInt == 1;
                price = mCursor.getDouble(3);
                barcode = mCursor.getString(4);
                item.setName(itemName);
                item.setWeight(isWeight);
                // PRICE is narrowed from double to float here.
                item.setPrice((float) price);
                item.setCode(barcode);
                mItemsVec.add(item);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    public void getItemTakesfromDB() {
        mItemCountsVec.clear();
        mItemCountsVec = new Vector<>();
        // Newest first, so index 0 of the list is the latest count.
        String selectQuery = "SELECT * FROM ITEM_TAKE ORDER BY TIME DESC";
        Cursor mCursor = mDataBase.rawQuery(selectQuery, null);
        if (mCursor.getCount() > 0) {
            ItemCount itemCount;
            String itemKey;
            float quantity;
            String counterName;
            String areaName;
            long dateLong;
            int actionType, stockTakeNum;
            mCursor.moveToFirst();
            do {
                itemCount = new ItemCount();
                // Columns by position: 0 ID, 1 ITEM_KEY, 2 ITEM_QTTY, 3 COUNTER_NAME, 4 LOCATION,
                // 5 TIME in milliseconds, 6 ACTION_TYPE and 7 STOCKTAKE_NUMBER.
                itemCount.setId(mCursor.getLong(0));
                itemKey = mCursor.getString(1);
                itemCount.setItemKey(itemKey);
                quantity = mCursor.getFloat(2);
                itemCount.setQuantity(quantity);
                counterName = mCursor.getString(3);
                itemCount.setPerson(counterName);
                areaName = mCursor.getString(4);
                itemCount.setArea(areaName);
                dateLong = mCursor.getLong(5);
                itemCount.setDate(new Date(dateLong));
                actionType = mCursor.getInt(6);
                itemCount.setActionType(actionType);
                stockTakeNum = mCursor.getInt(7);
                itemCount.setStockTakeNumber(stockTakeNum);
                mItemCountsVec.add(itemCount);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    public void addNewItemToDB(Item item) {
        String insertQuery = "";
        // Item.last_id is shared by all items and is seeded from the table only while it is 0. An
        // aggregate query returns one row, so the count check passes. For example, MAX(ID) 7 gives
        // last_id 7, and the next stored item gets 8.
        if (Item.last_id == 0L) {
            String mQuery = "SELECT MAX(ID) FROM ITEM";
            Cursor mCheck = mDataBase.rawQuery(mQuery, null);
            if (mCheck.getCount() == 1) {
                mCheck.moveToFirst();
                Item.last_id = mCheck.getInt(0);
            }
            mCheck.close();
        }
        // Checked before the increment, so an item already in the list by Item.equals neither
        // consumes an ID nor writes a row.
        if (mItemsVec.contains(item))
            return;
        Item.last_id++;
        try {
            // name and barcode are bound as parameters
            insertQuery = "INSERT INTO " + "ITEM" + " VALUES(" +
                    Item.last_id + ",?,"
                    + (item.isWeight() ? 1 : 0) + "," + item.getPrice() + ",?,-1)";
            // VALUES follow the ITEM column order: ID, NAME, IS_WEIGHT as 1 or 0, PRICE, BARCODE,
            // then -1 for IMAGE_ID.
            this.mDataBase.execSQL(insertQuery,
                    new Object[]{String.valueOf(item.getName()), String.valueOf(item.getCode())});
        } catch (Exception e) {
            // A failed insert, e.g. a duplicate NAME, is logged and the item stays out of the
            // list. The id stays used.
            Log.i("addNewItem db exception", e.getMessage());
            return;
        }
        // Reached only after a successful insert, so the list gains only stored items.
        mItemsVec.add(item);
    }

    public void addNewItemstoDB(ItemSet itemset) {
        Vector<Item>  items   = itemset.getItems();
        // A null or empty set is ignored.
        if (items == null || items.size()==0)
            return;
        for (Item item : items) {
            // Each item is tried on its own, so one failing item does not stop the rest.
            try {
                addNewItemToDB(item);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void addNewItemTake(ItemCount item) {
        String insertQuery = "";
        // Unlike items, the ID is recomputed from MAX(ID) on every call. For example, rows with
        // IDs 1 to 12 give the new count ID 13.
        String mQuery = "SELECT MAX(ID) FROM ITEM_TAKE";
        Cursor mCheck = mDataBase.rawQuery(mQuery, null);
        if (mCheck.getCount() == 1) {
            mCheck.moveToFirst();
            item.setId(mCheck.getInt(0) + 1L);
        }
        mCheck.close();

        // Any failure, including a null date, is logged and dropped. The count is neither stored
        // nor added to mItemCountsVec, though its ID has already been set.
        try {
            // VALUES follow the ITEM_TAKE column order. TIME is stored as the date's epoch
            // milliseconds, and the three text fields are bound.
            insertQuery = "INSERT INTO ITEM_TAKE VALUES (" + item.getId() + ",?,"
                    + item.getQuantity() + ",?,?," +
                    item.getDate().getTime() + "," + item.getActionType() + ","+ item.getStockTakeNumber() + ")";
            mDataBase.execSQL(insertQuery, new Object[]{String.valueOf(item.getItemKey()),
                    String.valueOf(item.getPerson()), String.valueOf(item.getArea())});
        } catch (Exception e) {
            Log.e(TAG, "addNewItemTake ex: " + e.getMessage());
        }
    }

    /**
     * Deletes only rows whose STOCKTAKE_NUMBER is below the argument: with 5, stocktakes 5 and
     * above stay. mItemCountsVec is not changed.
     */
    public void deleteOlderStockTakesFromFB(int requiredStockTake){

        String deleteQuery = "DELETE FROM ITEM_TAKE WHERE STOCKTAKE_NUMBER < "+requiredStockTake;
        mDataBase.execSQL(deleteQuery);
    }

    public void saveImageToDB(ItemImage itemImage) {
        ContentValues contentValues;
        byte byteArr[] = null;

        // count(*) returns exactly one row, so size holds the current number of stored images.
        String query = "SELECT count(*) FROM IMAGE";
        Cursor mCursor = mDataBase.rawQuery(query, null);
        int size = 0;
        if (mCursor.getCount() == 1) {
            mCursor.moveToFirst();
            size = mCursor.getInt(0);
        }
        mCursor.close();

        // Once more than 2000 images are stored, the oldest row is deleted before inserting.
        if (size > 2000) {
            // At most one row is removed per call, the one with the lowest ROWID. Once the table
            // passes 2000 it stays at 2001: at 2001 rows one is deleted down to 2000, and the
            // insert brings it back to 2001.
            String deleteQuery = "DELETE FROM IMAGE WHERE ROWID=(SELECT MIN(ROWID) FROM IMAGE)";
            mDataBase.execSQL(deleteQuery);
            //delete first item
        }
        contentValues = new ContentValues();

        byteArr = itemImage.getImgByteArr();

        // FILENAME also receives the item code; the ItemImage's own filename is not stored.
        contentValues.put("BYTE_ARR", byteArr);
        contentValues.put("ITEM_CODE", itemImage.getmCode());
        contentValues.put("FILENAME", itemImage.getmCode());
        // SQLite table names are case-insensitive, so "image" is the IMAGE table. insert reports a
        // failure, such as a duplicate ITEM_CODE, by returning -1 instead of throwing, and the
        // result is ignored. A row deleted above stays deleted.
        mDataBase.insert("image", null, contentValues);
        return;
    }

    public ItemImage findImageInDB(String code) {


        // The code is bound as a parameter; ITEM_CODE is the primary key, so at most one row
        // matches.
        String query = "SELECT * FROM IMAGE WHERE ITEM_CODE=?";
        Cursor mCursor = mDataBase.rawQuery(query, new String[]{String.valueOf(code)});
        ItemImage itemImage = null;
        if (mCursor.getCount() > 0) {
            try {
                mCursor.moveToFirst();
                itemImage = new ItemImage();
                // Columns by position: 0 ITEM_CODE, 1 FILENAME and 2 BYTE_ARR. A read failure
                // yields null, the same as no match.
                itemImage.setmCode(mCursor.getString(0));
                itemImage.setmFilename(mCursor.getString(1));
                itemImage.setImgByteArr(mCursor.getBlob(2));

            } catch (Exception ex) {
                itemImage = null;
            }
        }
        mCursor.close();

        return itemImage;
    }

    private void getCountersFromDB() {
        // Cleared first so that a reload replaces rather than appends.
        mEmployeesVec.clear();
        String selectQuery = "SELECT * FROM " + "COUNTER";
        Cursor mCursor = mDataBase.rawQuery(selectQuery, null);
        if (mCursor.getCount() > 0) {
            Employee counter;
            mCursor.moveToFirst();
            do {
                counter = new Employee();
                counter.setId(mCursor.getInt(0));
                counter.setName(mCursor.getString(1));
                mEmployeesVec.add(counter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    /**
     * Same pattern as getCountersFromDB: column 0 is ID and column 1 is AREA_NAME.
     */
    private void getAreasFromDB() {
        mCountAreaVec.clear();
        String selectQuery = "SELECT * FROM " + "AREA";
        Cursor mCursor = mDataBase.rawQuery(selectQuery, null);
        if (mCursor.getCount() > 0) {
            CountArea area;
            mCursor.moveToFirst();
            do {
                area = new CountArea();
                area.setmId(mCursor.getInt(0));
                area.setName(mCursor.getString(1));
                mCountAreaVec.add(area);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    /**
     * The new ID is one above the current maximum, e.g. 4 when the highest is 3. It is set on the
     * object before the insert is attempted.
     */
    private void addNewCounterToDB(Employee counter) {
        String mQuery = "SELECT MAX(ID) FROM COUNTER";
        Cursor mCheck = mDataBase.rawQuery(mQuery, null);
        if (mCheck.getCount() == 1) {
            mCheck.moveToFirst();
            counter.setId(mCheck.getInt(0) + 1);
        }
        mCheck.close();
        String query = "INSERT INTO COUNTER VALUES (" + counter.getId() + ",?)";
        mDataBase.execSQL(query, new Object[]{String.valueOf(counter.getName())});
    }

    /**
     * Same ID scheme as addNewCounterToDB, applied to AREA.
     */
    private void addNewCountAreaToDB(CountArea area) {
        String mQuery = "SELECT MAX(ID) FROM AREA";
        Cursor mCheck = mDataBase.rawQuery(mQuery, null);
        if (mCheck.getCount() == 1) {
            mCheck.moveToFirst();
            area.setmId(mCheck.getInt(0) + 1L);
        }
        mCheck.close();
        String query = "INSERT INTO AREA VALUES (" + area.getId() + ",?)";
        mDataBase.execSQL(query, new Object[]{String.valueOf(area.getName())});
    }

    /**
     * Matches by ID, so a counter whose ID is not in the table updates no row and raises no error.
     */
    public void updateCounterInDB(Employee counter) {
        String updateQuery = "UPDATE COUNTER SET PERSON_NAME=?" +
                " WHERE ID=" + counter.getId();
        mDataBase.execSQL(updateQuery, new Object[]{String.valueOf(counter.getName())});
    }

    /**
     * Matches by ID; for the built-in area's -1, it changes a row only if one has that ID.
     */
    public void updateAreaInDB(CountArea area) {
        String updateQuery = "UPDATE AREA SET AREA_NAME=?" +
                " WHERE ID=" + area.getId();
        mDataBase.execSQL(updateQuery, new Object[]{String.valueOf(area.getName())});
    }

    /**
     * Result codes returned by loginToServer and sendItemCountTOServer.
     */
    public enum SResult {
        loginSucsess, loginFail, loginUsersLimit, ConnectionFail, ItemNotFound, Success, Fail;
    }
}
