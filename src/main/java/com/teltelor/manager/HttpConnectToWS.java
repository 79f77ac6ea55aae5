/*
 * A client for an inventory SOAP web service, built on ksoap2 over HTTP. Each service method
 * builds a request object in NAMESPACE, wraps it in a SOAP 1.1 envelope and posts it through a new
 * HttpTransportSE to the static URL. It logs the round-trip time and turns the reply into one of
 * the dataTypes objects, or into an int or boolean code. The constructor must run first so that
 * URL reflects the stored host and port settings. On an exception, a method sleeps and calls
 * itself again with retryCount lowered by one. Once no retries remain it returns null or an error
 * code. convertSoapObjectToList and readStringList turn the nested reply structures into Vectors.
 */
package com.teltelor.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.DepartmentSet;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.EmployeeSet;
import com.teltelor.dataTypes.GroupSet;
import com.teltelor.dataTypes.ISetFieldsMap;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.ItemStatus;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.Stock;
import com.teltelor.dataTypes.StockSet;
import com.teltelor.dataTypes.SupplierSet;
import com.teltelor.dataTypes.UnitSet;
import com.teltelor.dataTypes.WSConstants;

import java.util.Date;
import java.util.Vector;

import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.MarshalHashtable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpConnectToWS {
	/**
	 * Passed as the SOAPAction value to every transport call below.
	 */
	private static final String SOAP_ACTION = "\"\"";

	/**
	 * Namespace of every request object, and of the Item type mapping registered in
	 * updateItemInfo.
	 */
	private static final String NAMESPACE = "http://services/";

	/**
	 * Static, so every instance posts to the same address; the constructor overwrites this default
	 * with the stored settings.
	 */
	private static String URL = "http://ftp.inventory-host.example:9292/InventoryWS/services/InventoryWS?wsdl";

	/* Variables for Logging */
	long startT = 0;
	/**
	 * Timing fields are shared by all methods of one instance and are overwritten by each call, so
	 * they only describe the most recent request.
	 */
	long endT = 0;
	long ellapsedT = 0;

	/* variables for storing inputs parameters. */
	static String inUserId;
	/**
	 * These input fields are static, so a value set through one instance is visible through every
	 * other instance.
	 */
	static String inName;
	static String inPwd;
	static int inStockTakingId;
	static String inCode;
	static String inCounterPwd;
	static int inCount;
	static int inUpdateType;
	static int inEmpId;
	static String inEmpPwd;
	static int inLocId;

	/* variables for storing output parameters. */
	static Account outAccount;
	/**
	 * Output fields are static and shared by all instances; the getOut methods below return
	 * whatever was last stored here.
	 */
	static Session outSession;
	static ItemSet outItemSet;
	static ItemStatusSet outStatusSet;
	static EmployeeSet outEmployeeSet;

	/* Methods for setting input parameters. */
	void setInUserId(String value) {
		// Each setter only stores its argument in the matching static field; none of them
		// validates the value.
		inUserId = value;
	}

	void setInPwd(String value) {
		inPwd = value;
	}

	void setInStockTakingId(int value) {
		inStockTakingId = value;
	}

	void setinCode(String code) {
		inCode = code;
	}

	void setinCounterPwd(String pwd) {
		inCounterPwd = pwd;
	}

	void setinCount(int c) {
		inCount = c;
	}

	void setinUpdateType(int t) {
		inUpdateType = t;
	}

	void setinEmpPwd(String pwd) {
		inEmpPwd = pwd;
	}

	void setinEmpId(int id) {
		inEmpId = id;
	}

	/* Methods for getting output parameters. */

	Account getOutAccount() {
		// The getters return the stored reference itself, so callers see and share the same
		// object.
		return outAccount;
	}

	Session getOutSession() {
		return outSession;
	}

	ItemSet getOutItemSet() {
		return outItemSet;
	}

	ItemStatusSet getOutStatusSet() {
		return outStatusSet;
	}

	EmployeeSet getOutEmployeeSet() {
		return outEmployeeSet;
	}

	/**
	 * Returns the URL built by the most recently constructed instance, or the compiled-in default
	 * if no instance has been built yet.
	 */
	public static String getURL() {
		return URL;
	}

	/*************************************************************************************************/
	/* Instance creation; the service URL is read from the settings. */
	/*************************************************************************************************/
	private static HttpConnectToWS instance = null;

	/**
	 * When instance is null a fresh object is constructed, and that constructor re-reads the
	 * settings and rewrites the static URL as a side effect.
	 */
	public static HttpConnectToWS getInstance(Context context) {
		if (instance == null)
			return new HttpConnectToWS(context);
		return instance;
	}

	private HttpConnectToWS(Context context) {
		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String site = settings.getString("URL", "http://ftp.inventory-host.example");
		int port = settings.getInt("PORT", 9292);
		URL = String.format("%s:%d/InventoryWS/services/InventoryWS?wsdl",
				site, port);
		// This sets a JVM-wide system property, so it affects every HTTP connection the process
		// opens, not just these SOAP calls.
		System.setProperty("http.keepAlive", "true");
	}

	/*************************************************************************************************/
	/* Functions for Internet Connection. */
	/*************************************************************************************************/
	public Account verify(String userId, String pwd, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Asks the server to check a user id and password, and maps the reply's id, status and
			// optional avivId and businessName fields onto an Account.
			SoapObject request1 = new SoapObject(NAMESPACE, "verify");

			request1.addProperty("userId", userId);
			request1.addProperty("pwd", pwd);
			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			// Blocks until the server answers or the transport throws; any I/O failure goes to the
			// outer catch, which retries.
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-verify", ellapsedT + "");

			// A reply that is not a SoapObject, such as a primitive or a fault, fails this cast
			// and is handled by the retry path like a network error.
			SoapObject response = (SoapObject) envelope.getResponse();

			Account account = new Account();
			// id and status are required; if either is missing or not numeric, the whole call is
			// treated as failed and retried.
			account.setId(Integer.parseInt(response.getProperty("id")
					.toString()));
			account.setStatus(Integer.parseInt(response.getProperty("status")
					.toString()));
			// avivId is set before businessName is read, so a reply with an avivId but no
			// businessName still yields an Account with avivId filled in and the name left unset.
			try {
				account.setAvivId(Integer.parseInt(response
						.getProperty("avivId").toString()));
				account.setBusinessName(response.getProperty("businessName")
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return account;

		} catch (Exception e) {
			// Retry path: pause 100 ms, then recurse with one retry fewer. With retryCount 2 there
			// are at most three attempts in total; after that the trace is printed and null is
			// returned.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return verify(userId, pwd, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public Session openSession(int accountId, int avivId,
			int stockTakingId, String counterPwd, int sessionType, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Opens a counting session for a stocktaking. The server expects the property names
			// exactly as written, including the lower-case "stocktakingId".
			SoapObject request1 = new SoapObject(NAMESPACE, "openSession");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionType", sessionType);
			request1.addProperty("stocktakingId", stockTakingId);
			request1.addProperty("counterPwd", counterPwd);
			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-openSession", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			Session session = new Session();
			// Only status is mandatory. The remaining fields are read in the order accountId,
			// counterId, counterName, id, and the first one that fails stops the rest. The Session
			// is still returned with the later fields unset.
			session.setStatus(Integer.parseInt(response.getProperty("status")
					.toString()));
			try {
				session.setAccountId(Integer.parseInt(response
						.getProperty("accountId").toString()));
				session.setCounterId(Integer.parseInt(response
						.getProperty("counterId").toString()));
				session.setCounterName(response.getProperty("counterName")
						.toString());
				session.setId(Integer
						.parseInt(response.getProperty("id").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return session;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return openSession(accountId, avivId, stockTakingId, counterPwd,
						sessionType, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public int closeSession(int accountId, int avivId,
			int sessionId, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Closes a session and returns the server's integer reply.
			SoapObject request1 = new SoapObject(NAMESPACE, "closeSession");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionId", sessionId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-closeSession", ellapsedT + "");

			// The reply is a single primitive whose text is parsed as an int, so a non-numeric
			// reply is retried like a connection failure.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			return Integer.parseInt(response.toString());

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return closeSession(accountId, avivId, sessionId,
						--retryCount);
			else
				e.printStackTrace();
		}

		// Reached only after every attempt has failed, which lets callers tell a local connection
		// failure apart from a status sent by the server.
		return WSConstants.CLIENT_CONNECTION_ERROR;
	}

	public ItemSet findByCode(int accountId, int avivId, int sessionId,
			String code, boolean isLocal, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Searches items by code. The isLocal flag goes to the server under the property name
			// "extra", the same as in findByName.
			SoapObject request1 = new SoapObject(NAMESPACE, "findByCode");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("code", code);
			request1.addProperty("extra", isLocal);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-findByCode", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			// The reply is read by position, not by name: property 0 holds the list of item
			// records and property 1 holds the status text.
			Vector items = convertSoapObjectToList(
					(SoapObject) response.getProperty(0), Item.class);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			ItemSet outSet = new ItemSet();
			outSet.setItems(items);
			outSet.setStatus(status);

			return outSet;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return findByCode(accountId, avivId, sessionId, code,
						isLocal, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public ItemSet findByName(int accountId, int avivId, int sessionId,
			String query, boolean isLocal, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// The same flow as findByCode, but the search text is sent as "name".
			SoapObject request1 = new SoapObject(NAMESPACE, "findByName");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("name", query);
			request1.addProperty("extra", isLocal);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-findByName", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			Vector items = convertSoapObjectToList(
					(SoapObject) response.getProperty(0), Item.class);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			ItemSet outSet = new ItemSet();
			outSet.setItems(items);
			outSet.setStatus(status);

			return outSet;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return findByName(accountId, avivId, sessionId, query,
						isLocal, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public ItemStatusSet getStatus(int accountId, int avivId, int sessionId,
			String code, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Fetches status lines for one item code within the session.
			SoapObject request1 = new SoapObject(NAMESPACE, "getStatus");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("code", code);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-getStatus", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			// Here the order is the reverse of findByCode: the status is at index 0 and the list
			// of ItemStatus records is at index 1.
			int status = Integer.parseInt(response.getPropertyAsString(0));
			Vector lineVector = convertSoapObjectToList(
					(SoapObject) response.getProperty(1), ItemStatus.class);

			ItemStatusSet outSet = new ItemStatusSet();
			outSet.setStatus(status);
			outSet.setItemStatusList(lineVector);

			return outSet;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return getStatus(accountId, avivId, sessionId, code,
						--retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public int update(int accountId, int avivId, int sessionId,
			int locId, String code, float count, int updateType, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			SoapObject request1 = new SoapObject(NAMESPACE, "update");

			// The envelope is created before the properties so that MarshalFloat can be registered
			// on it before sending.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("locationId", locId);
			request1.addProperty("code", code);
			// count is a float. The default ksoap2 envelope cannot write floats, which is why
			// MarshalFloat is registered on this envelope.
			request1.addProperty("count", count);
			request1.addProperty("updateType", updateType);

			new MarshalFloat().register(envelope);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-update", ellapsedT + "");

			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// Any reply other than SUCCESS is retried after 500 ms. For example, with retryCount
			// 1, a failing first reply leads to one more attempt with retryCount 0, and whatever
			// that attempt returns is passed back unchanged.
			int status = Integer.parseInt(response.toString());

			// A non-zero status is retried after a longer pause.
			if (status != WSConstants.SUCCESS && retryCount > 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return update(accountId, avivId, sessionId, locId, code,
						count, updateType, --retryCount);
			}
			return status;

		} catch (Exception e) {
			// Unlike most methods here, the sleep happens only when a retry remains, so the final
			// failure returns CLIENT_CONNECTION_ERROR without pausing.
			if (retryCount > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				return update(accountId, avivId, sessionId, locId,
						code, count, updateType, --retryCount);
			} else
				e.printStackTrace();
		}
		return WSConstants.CLIENT_CONNECTION_ERROR;
	}

	public EmployeeSet getEmployees(int accountId, int avivId,
			int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// The remote operation name is the singular "getEmployee", even though the method
			// returns a set.
			SoapObject request = new SoapObject(NAMESPACE, "getEmployee");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-getEmployees", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			Vector employees = convertSoapObjectToList(
					(SoapObject) response.getProperty(0), Employee.class);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			// A non-success status is turned into an exception so that it takes the same retry
			// path as a network error. After the last attempt, both cases return null.
			if (status != WSConstants.SUCCESS) {
				throw new Exception();
			}

			EmployeeSet outSet = new EmployeeSet();
			outSet.setEmployees(employees);
			outSet.setStatus(status);

			return outSet;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return getEmployees(accountId, avivId, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public StockSet getStockSet(int accountId, int avivId, int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// The remote operation is named "getStocksSet". Property 0 holds the Stock records and
			// property 1 holds the status.
			SoapObject request = new SoapObject(NAMESPACE, "getStocksSet");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-getStocks", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			Vector stocks = convertSoapObjectToList(
					(SoapObject) response.getProperty(0), Stock.class);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			// As in getEmployees, a non-success status is retried and finally turns into null
			// rather than a StockSet carrying that status.
			if (status != WSConstants.SUCCESS) {
				throw new Exception();
			}

			StockSet outSet = new StockSet();
			outSet.setStockList(stocks);
			outSet.setStatus(status);

			return outSet;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return getStockSet(accountId, avivId, --retryCount);
			else
				e.printStackTrace();
		}

		return null;
	}

	public int validate(int accountId, int avivId, int empId, String pwd,
			int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Checks an employee's password for the account.
			SoapObject request1 = new SoapObject(NAMESPACE, "validate");

			request1.addProperty("accountId", accountId);
			request1.addProperty("avivId", avivId);
			request1.addProperty("employeeId", empId);
			request1.addProperty("pwd", pwd);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request1);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			// Boolean.parseBoolean gives true only for "true", ignoring case. So 1 means accepted,
			// 0 means rejected or any other text, and -1 at the end means every attempt failed.
			return (Boolean.parseBoolean(response.toString()) ? 1 : 0);

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return validate(accountId, avivId, empId, pwd, --retryCount);
			else
				e.printStackTrace();
		}

		return -1;
	}

	public ItemImage getImage(int accountId, int avivId, int sessionId, String code,
			int retryCount) {
		// Creating the Underline SOAP object.
		SoapObject response = null;

		try {
			// Fetches the image of one item code. The reply carries the status, code, fileName and
			// a Base64 "image" field.
			SoapObject request = new SoapObject(NAMESPACE, "getImage");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);
			request.addProperty("sessionId", sessionId);
			request.addProperty("code", code);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			response = (SoapObject) envelope.getResponse();

			ItemImage image = new ItemImage();

			// The status is required; if it is missing, the call is retried.
			image.setStatus(Integer.parseInt(response
					.getPrimitivePropertyAsString("status")));

			// Image details are optional; a missing field leaves them unset.
			try {
				// All three values are read before any setter runs, so the image gets either all
				// of code, filename and bytes, or none of them.
				String imageCode = response.getPrimitivePropertyAsString("code");
				String filename = response.getPrimitivePropertyAsString("fileName");
				// Base64.decode throws IllegalArgumentException on malformed input; the inner
				// catch absorbs it and the image is returned with its status only.
				byte[] data = Base64.decode(response.getPropertyAsString("image"),
						Base64.DEFAULT);
				image.setmCode(imageCode);
				image.setmFilename(filename);
				image.setImgByteArr(data);

			} catch (Exception e) {
			}

			return image;

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return getImage(accountId, avivId, sessionId, code,
						--retryCount);
			else
				e.printStackTrace();
		}
		return null;
	}

	public boolean isAccessable(int accountId, int empId, int retryCount) {
		try {
			// The accountId argument is sent under the property name "action", next to the
			// employee id.
			SoapObject request = new SoapObject(NAMESPACE, "isAccessable");

			request.addProperty("action", accountId);
			request.addProperty("employeeId", empId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			// Returns false both when the server answers anything other than "true" and when every
			// attempt has failed.
			return Boolean.parseBoolean(response.toString());

		} catch (Exception e) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (retryCount > 0)
				return isAccessable(accountId, empId, --retryCount);
			else
				e.printStackTrace();
		}
		return false;
	}

	public int updateItemInfo(int accountId, int avivId, int sessionId,
			Item item, int updateType, int retryCount) {
		try {
			// Sends a whole Item object plus an update type and returns the server's integer
			// status.
			SoapObject request = new SoapObject(NAMESPACE, "updateItemInfo");

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);
			request.addProperty("sessionId", sessionId);

			// Giving the PropertyInfo the Item class makes the envelope serialize item as a
			// complex element named "item", not as plain text.
			PropertyInfo prop = new PropertyInfo();
			prop.setName("item");
			prop.setType(Item.class);
			prop.setValue(item);

			request.addProperty(prop);
			request.addProperty("updateType", updateType);

			// Hashtable and float marshallers are registered on this envelope, so values of those
			// types can be written when the item is serialized.
			MarshalHashtable mh = new MarshalHashtable();

			MarshalFloat mf = new MarshalFloat();

			mh.register(envelope);
			mf.register(envelope);

			envelope.setOutputSoapObject(request);

			// This ties the "Item" element in NAMESPACE to the Item class, so the envelope knows
			// how to write the item property.
			envelope.addMapping(NAMESPACE, "Item", Item.class);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-update", ellapsedT + "");

			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// The reply text must be numeric; otherwise the call is retried, and after the last
			// attempt it falls back to CLIENT_CONNECTION_ERROR.
			return Integer.parseInt(response.toString());

		} catch (Exception e) {
			if (retryCount > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				return updateItemInfo(accountId, avivId, sessionId, item,
						updateType, --retryCount);
			} else
				e.printStackTrace();
		}
		return WSConstants.CLIENT_CONNECTION_ERROR;
	}

	// get Suppliers set of the business
	public SupplierSet getSuppliersSet(int accountId, int avivId,
			int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// Fetches the business's suppliers as id and name pairs.
			SoapObject request = new SoapObject(NAMESPACE, "getSuppliersSet");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();
			// Property 0 is a list of two-field records, turned into pairs by readStringList;
			// property 1 is the status.
			SoapObject suppliersSet = (SoapObject) response.getProperty(0);
			Vector<Pair<Integer, String>> listS = readStringList(suppliersSet);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			SupplierSet setS = new SupplierSet();
			setS.setSuppliers(listS);
			setS.setStatus(status);

			return setS;

		} catch (Exception e) {
			// When retryCount is already 0, control falls through to print the trace and return
			// null without sleeping.
			if (retryCount > 0) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (retryCount > 0)
					return getSuppliersSet(accountId, avivId, --retryCount);

			}

			e.printStackTrace();
		}

		return null;
	}

	// get Departments set of the business
	public DepartmentSet getDepartmentsSet(int accountId, int avivId,
			int retryCount) {
		// Creating the Underline SOAP object.
		try {
			// The same flow as getSuppliersSet, for departments.
			SoapObject request = new SoapObject(NAMESPACE, "getDepartmentsSet");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();
			// The departments list sits at property 0 and the status at property 1, the same
			// layout the suppliers reply uses.
			SoapObject departmentsSet = (SoapObject) response.getProperty(0);
			Vector<Pair<Integer, String>> listD = readStringList(departmentsSet);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			DepartmentSet setD = new DepartmentSet();
			setD.setDepartments(listD);
			setD.setStatus(status);

			return setD;

		} catch (Exception e) {
			if (retryCount > 0) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (retryCount > 0)
					return getDepartmentsSet(accountId, avivId, --retryCount);

			}

			e.printStackTrace();
		}

		return null;
	}

	// get Group set of the business
	public GroupSet getGroupsSet(int accountId, int avivId, int retryCount) {

		try {
			// The same flow as getSuppliersSet, for groups.
			SoapObject request = new SoapObject(NAMESPACE, "getGroupsSet");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();
			SoapObject groupsSet = (SoapObject) response.getProperty(0);
			Vector<Pair<Integer, String>> listG = readStringList(groupsSet);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			GroupSet setG = new GroupSet();
			setG.setGroups(listG);
			setG.setStatus(status);

			return setG;

		} catch (Exception e) {
			if (retryCount > 0) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (retryCount > 0)
					return getGroupsSet(accountId, avivId, --retryCount);

			}

			e.printStackTrace();
		}

		return null;
	}

	// get Units set of the business
	public UnitSet getUnitsSet(int accountId, int avivId, int retryCount) {

		try {
			// The remote operation name is "getUnitSet", without the plural used by the other set
			// operations.
			SoapObject request = new SoapObject(NAMESPACE, "getUnitSet");

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-validate", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();
			SoapObject unitsSet = (SoapObject) response.getProperty(0);
			// Units come back as the same id and name pairs that readStringList builds for
			// suppliers, departments and groups.
			Vector<Pair<Integer, String>> listU = readStringList(unitsSet);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			UnitSet setU = new UnitSet();
			setU.setUnits(listU);
			setU.setStatus(status);

			return setU;

		} catch (Exception e) {
			if (retryCount > 0) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (retryCount > 0)
					return getUnitsSet(accountId, avivId, --retryCount);

			}

			e.printStackTrace();
		}

		return null;
	}

	// get the transaction items list at specific date and time interval
	public ItemSet getTransactions(int accountId, int avivId, int sessionId,
			String code, long fromTime, long endTime, int type,
			int retryCount) {

		try {
			// Asks for transactions of a code between two times, filtered by type.
			SoapObject request = new SoapObject(NAMESPACE, "getTransactions");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);

			request.addProperty("accountId", accountId);
			request.addProperty("avivId", avivId);
			request.addProperty("sessionId", sessionId);
			request.addProperty("code", code);
			// The bounds are sent as raw long values under "fromDate" and "toDate"; their unit is
			// whatever the caller and the server agree on.
			request.addProperty("fromDate", fromTime);
			request.addProperty("toDate", endTime);
			request.addProperty("type", type);

			// Compose SOAP Envelop (SOAP_VER) for creating a connector.
			envelope.setOutputSoapObject(request);

			// Creating an HTTP Connector.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Start time recording time.
			startT = new Date().getTime();
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// stop recording time. And flush results to LogCat.
			endT = new Date().getTime();
			ellapsedT = endT - startT;
			Log.i("time-update", ellapsedT + "");

			SoapObject response = (SoapObject) envelope.getResponse();

			// The result reuses the ItemSet layout: the item records are at index 0 and the status
			// is at index 1.
			Vector items = convertSoapObjectToList(
					(SoapObject) response.getProperty(0), Item.class);
			int status = Integer.parseInt(response.getPropertyAsString(1));

			ItemSet outSet = new ItemSet();
			outSet.setItems(items);
			outSet.setStatus(status);

			return outSet;

		} catch (Exception e) {
			if (retryCount > 0) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// Retries are made with the same time window, so each attempt asks for exactly the
				// same range.
				return getTransactions(accountId, avivId, sessionId, code,fromTime, endTime, type, --retryCount);

			}
			e.printStackTrace();
		}

		return null;
	}

	/*************************************************************************************************/
	/* Conversion functions. */
	/*************************************************************************************************/

	Vector convertSoapObjectToList(SoapObject soapObject, Class<?> classObj) {

		// Each child of soapObject is one record. classObj must have a no-argument constructor
		// reachable by reflection and must implement ISetFieldsMap, or the cast that follows
		// fails. An empty soapObject yields an empty Vector.
		Vector lineVector = new Vector();

		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			SoapObject lineObject = (SoapObject) soapObject.getProperty(i);
			ISetFieldsMap instance = null;
			try {
				// If reflection fails, the exception is printed and instance stays null. The first
				// non-null field then throws NullPointerException, which reaches the calling
				// method's catch and triggers a retry.
				instance = (ISetFieldsMap) classObj.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// Fields are passed to the record by their position j, so the server's field order
			// must match the index mapping in the record class's setFieldByindex methods.
			for (int j = 0; j < lineObject.getPropertyCount(); j++) {
				if (lineObject.getProperty(j) != null) {
					// The class comparison is exact, so null fields and values of any other type
					// are skipped. Primitives go to setFieldByindex and nested objects go to
					// setFieldByindex2.
					if (lineObject.getProperty(j).getClass() == SoapPrimitive.class) {
						instance.setFieldByindex(j,
								(SoapPrimitive) lineObject.getProperty(j));
					} else if (lineObject.getProperty(j).getClass() == SoapObject.class) {
						instance.setFieldByindex2(j,
								(SoapObject) lineObject.getProperty(j));
					}
				}
			}
			// A record is added even when all of its fields were skipped, so the Vector has one
			// entry per child.
			lineVector.add(instance);
		}

		return lineVector;
	}

	Vector<Pair<Integer, String>> readStringList(SoapObject soapObject) {

		Vector<Pair<Integer, String>> lineVector = new Vector<Pair<Integer, String>>();

		// Each child must hold a numeric key at index 0 and a value at index 1. For example, a
		// child with "7" and "Dairy" becomes Pair(7, "Dairy").
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			SoapObject obj = (SoapObject) soapObject.getProperty(i);
			// A non-numeric key throws NumberFormatException, which propagates to the calling set
			// method and is retried there.
			int key = Integer.parseInt(obj.getProperty(0).toString());
			String value = obj.getPropertyAsString(1);
			lineVector.add(new Pair<Integer, String>(key, value));
		}

		return lineVector;
	}

}
