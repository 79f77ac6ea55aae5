/*
 * A stand-in for the inventory web service, for tests and the local start.
 *
 * A small SOAP 1.1 server on 127.0.0.1 that answers every operation the app's HttpConnectToWS
 * calls, computed from the seed data (class-path /inventory-seed.txt, pictures /images/<code>.png)
 * and from what earlier calls changed. State lives in memory; every start() begins from the seed.
 * The wire format (request children, the `return` layout of each operation) follows the contract
 * shared with the SOAP client stand-in: lists are a child element of rows (an empty list is an
 * empty element), statuses are WSConstants' numbers, and no text the app reads is ever sent empty.
 */
package stubs.inventoryws;

import static com.teltelor.dataTypes.WSConstants.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public final class InventoryWebService {

	public static final String PATH = "/InventoryWS/services/InventoryWS";
	private static final String SEED = "/inventory-seed.txt";
	private static final String IMAGES = "/images/";
	/** The item extra keys, in the order of the seed's item columns and of every answer. */
	private static final String[] EXTRA_KEYS = { "supplier", "department", "group", "unit",
			"cost_netto", "vat_sum", "cost_brutto", "profit", "discountable", "discountSupplier",
			"discountItem", "bonus_base", "bonus_discount", "bonus_count" };
	private static final String[] SETS = { "supplier", "department", "group", "unit" };
	private static final int STOCK_TAKE = 1, ITEMS_MODULE = 2;

	private record Employee(int id, String name, String pwd) {}
	private record Stock(int id, String name, int stockTakeId, long tmOpen) {}
	private record KeyName(int key, String name) {}
	private record Sale(String code, long time, float quantity, float price) {}

	private static final class Item {
		String code, name;
		float price, stock;
		boolean weight;
		Map<String, String> extra = new LinkedHashMap<>();
		byte[] picture;
	}

	/** An open session (closing one removes it). */
	private record Session(int id, int type, int stockTakeId, Employee counter) {}

	private static final class Count { float quantity; String location; long time; }

	/* The seed and the state the calls change. */
	private String userName, password, businessName;
	private int accountId, avivId;
	private final List<Employee> employees = new ArrayList<>();
	private final List<Stock> stocks = new ArrayList<>();
	private final Map<String, List<KeyName>> sets = new HashMap<>();
	private final Map<String, Item> items = new LinkedHashMap<>();
	private final List<Sale> sales = new ArrayList<>();
	private final Map<Integer, Session> sessions = new HashMap<>();
	/** (stock-take number, code) -> counter id -> that counter's count, in the order counted. */
	private final Map<String, Map<Integer, Count>> counts = new HashMap<>();
	private int lastSessionId = 0;

	private final HttpServer server;

	private InventoryWebService(int port) throws IOException {
		for (String s : SETS)
			sets.put(s, new ArrayList<>());
		loadSeed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/** Starts a server with a fresh copy of the seed; port 0 takes any free port. */
	public static InventoryWebService start(int port) {
		try {
			return new InventoryWebService(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	/* ---------------------------------------------------------------- HTTP */

	private synchronized void handle(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				send(ex, 200, wsdl());
				return;
			}
			String name = "?", ret;
			try {
				Element op = operation(body);
				name = op.getLocalName();
				Map<String, Element> p = new HashMap<>();
				for (Element c : children(op))
					p.put(c.getLocalName(), c);
				ret = answer(name, p);
			} catch (Exception e) { // unreadable XML, a missing or malformed parameter, or a fault of ours
				boolean client = e instanceof IllegalArgumentException || !(e instanceof RuntimeException);
				send(ex, 500, fault(client ? "Client" : "Server", "Bad request " + name + ": " + e));
				return;
			}
			if (ret == null) {
				send(ex, 500, fault("Client", "Unknown operation: " + name));
				return;
			}
			send(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
					+ "<ns2:" + name + "Response xmlns:ns2=\"http://services/\"><return>" + ret
					+ "</return></ns2:" + name + "Response></S:Body></S:Envelope>");
		}
	}

	private static void send(HttpExchange ex, int code, String xml) throws IOException {
		byte[] out = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : out.length);
		if (!head)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
	}

	private static String fault(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
				+ "<faultcode>S:" + code + "</faultcode><faultstring>" + esc(message)
				+ "</faultstring></S:Fault></S:Body></S:Envelope>";
	}

	/**
	 * WSDL 1.1 describes messages, types, a binding and a service address, but this stub's
	 * document lists only the portType's operation names. A client generator reading it therefore
	 * gets no parameter or return types and no endpoint.
	 */
	private static String wsdl() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" name=\"InventoryWS\" "
				+ "targetNamespace=\"http://services/\"><portType name=\"InventoryWS\">");
		for (String op : ("verify openSession closeSession findByCode findByName getStatus update getEmployee "
				+ "getStocksSet validate getImage updateItemInfo getSuppliersSet getDepartmentsSet getGroupsSet "
				+ "getUnitSet getTransactions").split(" "))
			b.append("<operation name=\"").append(op).append("\"/>");
		return b.append("</portType></definitions>").toString();
	}

	/** The operation element: the first element child of the envelope's Body. */
	private static Element operation(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = f.newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler()); // report by exception only, not on stderr
		Element env = db.parse(new ByteArrayInputStream(body)).getDocumentElement();
		// This stub matches only the local name Body: it never checks the envelope's namespace and
		// skips any Header unread. SOAP 1.1 asks a receiver to answer a wrong envelope namespace
		// with a VersionMismatch fault. It also asks for a MustUnderstand fault when a Header
		// entry is marked mustUnderstand and the receiver does not process it. This stub sends
		// neither fault.
		for (Element c : children(env))
			if ("Body".equals(c.getLocalName()))
				for (Element op : children(c))
					return op;
		throw new IllegalArgumentException("no operation in the SOAP Body");
	}

	/* ---------------------------------------------------------------- operations */

	/** The content of `return` for an operation, or null when the operation is unknown. */
	private String answer(String op, Map<String, Element> p) {
		return switch (op) {
		case "verify" -> verify(str(p, "userId"), str(p, "pwd"));
		case "openSession" -> openSession(p);
		case "closeSession" -> String.valueOf(closeSession(p));
		case "findByCode" -> find(p, it -> contains(it.code, str(p, "code"), false));
		case "findByName" -> find(p, it -> contains(it.name, str(p, "name"), true));
		case "getStatus" -> getStatus(p);
		case "update" -> String.valueOf(update(p));
		case "getEmployee" -> listAnswer(p, rows(employees,
				e -> "<employee>" + el("id", e.id()) + el("name", e.name()) + "</employee>"));
		case "getStocksSet" -> listAnswer(p, rows(stocks, s -> "<stock>" + el("id", s.id()) + el("name", s.name())
				+ el("stockTakeId", s.stockTakeId()) + el("tmOpen", s.tmOpen()) + "</stock>"));
		case "getSuppliersSet" -> keyNames(p, "supplier");
		case "getDepartmentsSet" -> keyNames(p, "department");
		case "getGroupsSet" -> keyNames(p, "group");
		case "getUnitSet" -> keyNames(p, "unit");
		case "validate" -> {
			Employee e = employee(integer(p, "employeeId"));
			yield String.valueOf(accountOk(p) && e != null && e.pwd().equals(str(p, "pwd")));
		}
		case "getImage" -> getImage(p);
		case "updateItemInfo" -> String.valueOf(updateItemInfo(p));
		case "getTransactions" -> getTransactions(p);
		default -> null;
		};
	}

	private String verify(String user, String pwd) {
		int status = !userName.equals(user) ? ACCOUNT_NOT_EXIST
				: !password.equals(pwd) ? WRONG_USER_PWD : SUCCESS;
		if (status != SUCCESS)
			return el("avivId", 0) + el("id", 0) + el("status", status);
		return el("avivId", avivId) + el("businessName", businessName) + el("id", accountId)
				+ el("status", SUCCESS);
	}

	private int closeSession(Map<String, Element> p) {
		if (!accountOk(p))
			return ACCOUNT_NOT_EXIST;
		Session s = session(p);
		if (s == null)
			return SESSION_CLOSE;
		sessions.remove(s.id());
		return SUCCESS;
	}

	private String openSession(Map<String, Element> p) {
		if (!accountOk(p))
			return el("status", ACCOUNT_NOT_EXIST);
		String pwd = str(p, "counterPwd");
		Employee counter = employees.stream().filter(e -> e.pwd().equals(pwd)).findFirst().orElse(null);
		if (counter == null)
			return el("status", ILLEGAL_EMPLOYEE);
		int type = integer(p, "sessionType"), stockTakeId = 0;
		if (type == STOCK_TAKE) {
			stockTakeId = integer(p, "stocktakingId");
			int st = stockTakeId;
			if (st <= 0 || stocks.stream().noneMatch(s -> s.stockTakeId() == st))
				return el("status", STOCKTAKING_NOT_EXIST);
		} else if (type != ITEMS_MODULE)
			return el("status", ILLEGAL_SESSION_TYPE);
		Session s = new Session(++lastSessionId, type, stockTakeId, counter);
		sessions.put(s.id(), s);
		return el("accountId", accountId) + el("counterId", counter.id())
				+ el("counterName", counter.name()) + el("id", s.id()) + el("status", SUCCESS);
	}

	private String find(Map<String, Element> p, Predicate<Item> match) {
		if (!accountOk(p))
			return list("items", "", ACCOUNT_NOT_EXIST);
		if (session(p) == null)
			return list("items", "", SESSION_CLOSE);
		boolean extra = bool(p, "extra");
		StringBuilder rows = new StringBuilder();
		for (Item it : items.values())
			if (match.test(it))
				rows.append(itemRow("item", it.code, it.stock, extra ? it.extra : null, it.name,
						it.price, it.weight));
		return list("items", rows, SUCCESS);
	}

	private static boolean contains(String text, String query, boolean ignoreCase) {
		if (query == null || query.isBlank())
			return false;
		return ignoreCase ? text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))
				: text.contains(query.trim());
	}

	private String getStatus(Map<String, Element> p) {
		int status = !accountOk(p) ? ACCOUNT_NOT_EXIST : session(p) == null ? SESSION_CLOSE
				: !items.containsKey(str(p, "code")) ? ITEM_NOT_FOUND : SUCCESS;
		StringBuilder rows = new StringBuilder();
		if (status == SUCCESS) {
			Item it = items.get(str(p, "code"));
			Map<Integer, Count> byCounter = counts.getOrDefault(session(p).stockTakeId() + "|" + it.code, Map.of());
			for (Map.Entry<Integer, Count> e : byCounter.entrySet()) {
				Employee counter = employee(e.getKey());
				Count c = e.getValue();
				rows.append("<itemStatus>")
						.append(el("counterName", counter == null ? "#" + e.getKey() : counter.name()))
						.append(itemRow("item", it.code, c.quantity, null, it.name, it.price, it.weight))
						.append(el("location", c.location)).append(el("time", c.time))
						.append("</itemStatus>");
			}
		}
		// NOTE: getStatus is the one list answer with the status first.
		return el("status", status) + wrap("statusList", rows);
	}

	private int update(Map<String, Element> p) {
		if (!accountOk(p))
			return ACCOUNT_NOT_EXIST;
		Session s = session(p);
		if (s == null)
			return SESSION_CLOSE;
		if (s.type() != STOCK_TAKE)
			return ILLEGAL_SESSION_TYPE;
		Item it = items.get(str(p, "code"));
		if (it == null)
			return ITEM_NOT_FOUND;
		int type = integer(p, "updateType");
		if (type != 1 && type != 2)
			return ILLEGAL_SESSION_TYPE;
		float count = flt(p, "count");
		int locationId = integer(p, "locationId");
		Count c = counts.computeIfAbsent(s.stockTakeId() + "|" + it.code, k -> new LinkedHashMap<>())
				.computeIfAbsent(s.counter.id(), k -> new Count());
		c.quantity = type == 2 ? c.quantity + count : count;
		c.location = stockName(locationId, s.stockTakeId());
		c.time = System.currentTimeMillis();
		return SUCCESS;
	}

	private String getImage(Map<String, Element> p) {
		int status = !accountOk(p) ? ACCOUNT_NOT_EXIST : session(p) == null ? SESSION_CLOSE
				: !items.containsKey(str(p, "code")) ? ITEM_NOT_FOUND
				: items.get(str(p, "code")).picture == null ? IMAGE_NOT_FOUND : SUCCESS;
		if (status != SUCCESS)
			return el("status", status);
		Item it = items.get(str(p, "code"));
		return el("code", it.code) + el("fileName", it.code + ".png")
				+ el("image", Base64.getEncoder().encodeToString(it.picture)) + el("status", SUCCESS);
	}

	private int updateItemInfo(Map<String, Element> p) {
		if (!accountOk(p))
			return ACCOUNT_NOT_EXIST;
		if (session(p) == null)
			return SESSION_CLOSE;
		Element itemEl = p.get("item");
		Map<String, Element> f = new HashMap<>();
		if (itemEl != null)
			for (Element c : children(itemEl))
				f.put(c.getLocalName(), c);
		String code = text(f.get("code"));
		code = code == null ? "" : code.trim();
		int type = integer(p, "updateType");
		Item it = items.get(code);
		switch (type) {
		case 3:
			if (it == null)
				return ITEM_NOT_FOUND;
			items.remove(code);
			return SUCCESS;
		case 1:
			if (it == null)
				return ITEM_NOT_FOUND;
			break;
		case 2:
			if (it != null || code.isEmpty())
				return DB_ERROR;
			it = new Item();
			it.code = code;
			break;
		default:
			return ILLEGAL_SESSION_TYPE;
		}
		String name = text(f.get("name"));
		if (name == null || name.isBlank())
			return DB_ERROR; // names are shown as text, so an item is never stored without one
		Map<String, String> extra = new LinkedHashMap<>();
		if (f.get("extra") != null)
			for (Element entry : children(f.get("extra"))) {
				List<Element> kv = children(entry);
				String key = text(child("key", kv, 0)), value = text(child("value", kv, 1));
				if (key != null && !key.isBlank() && value != null && !value.isBlank())
					extra.put(key.trim(), value.trim());
			}
		String price = text(f.get("price")), weight = text(f.get("weightable"));
		float newPrice = price == null ? 0f : Float.parseFloat(price.trim()); // before any change
		it.name = name.trim();
		it.price = newPrice;
		it.weight = Boolean.parseBoolean(weight == null ? "" : weight.trim());
		it.extra = extra;
		items.put(code, it);
		return SUCCESS;
	}

	private String getTransactions(Map<String, Element> p) {
		if (!accountOk(p))
			return list("items", "", ACCOUNT_NOT_EXIST);
		if (session(p) == null)
			return list("items", "", SESSION_CLOSE);
		Item it = items.get(str(p, "code"));
		long from = lng(p, "fromDate"), to = lng(p, "toDate");
		StringBuilder rows = new StringBuilder();
		if (it != null)
			for (Sale s : sales)
				if (s.code().equals(it.code) && from <= s.time() && s.time() <= to)
					rows.append(itemRow("item", it.code, s.quantity(), null, it.name, s.price(), it.weight));
		return list("items", rows, SUCCESS);
	}

	private String keyNames(Map<String, Element> p, String set) {
		return listAnswer(p, rows(sets.get(set), kn -> "<row>" + el("key", kn.key()) + el("name", kn.name()) + "</row>"));
	}

	private static <T> String rows(List<T> list, Function<T, String> row) {
		return list.stream().map(row).collect(Collectors.joining());
	}

	/* ---------------------------------------------------------------- helpers */

	/** A seed list answer: the rows and status 0, or an empty list and ACCOUNT_NOT_EXIST. */
	private String listAnswer(Map<String, Element> p, CharSequence rows) {
		return accountOk(p) ? list("items", rows, SUCCESS) : list("items", "", ACCOUNT_NOT_EXIST);
	}

	private static String list(String tag, CharSequence rows, int status) {
		return wrap(tag, rows) + el("status", status);
	}

	private static String wrap(String tag, CharSequence rows) {
		return rows.length() == 0 ? "<" + tag + "/>" : "<" + tag + ">" + rows + "</" + tag + ">";
	}

	/** An Item row: code, count, extra (key/value entries, empty element when none), name, price, weight. */
	private static String itemRow(String tag, String code, float count, Map<String, String> extra,
			String name, float price, boolean weight) {
		StringBuilder x = new StringBuilder();
		if (extra != null)
			for (Map.Entry<String, String> e : extra.entrySet())
				x.append("<entry>").append(el("key", e.getKey())).append(el("value", e.getValue()))
						.append("</entry>");
		return "<" + tag + ">" + el("code", code) + el("count", Float.toString(count)) + wrap("extra", x)
				+ el("name", name) + el("price", Float.toString(price)) + el("weight", weight) + "</" + tag + ">";
	}

	private static String el(String tag, Object value) {
		return "<" + tag + ">" + esc(String.valueOf(value)) + "</" + tag + ">";
	}

	private static String esc(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char ch : s.toCharArray())
			switch (ch) {
			case '&' -> b.append("&amp;");
			case '<' -> b.append("&lt;");
			case '>' -> b.append("&gt;");
			case '"' -> b.append("&quot;");
			case '\'' -> b.append("&apos;");
			default -> b.append(ch);
			}
		return b.toString();
	}

	private boolean accountOk(Map<String, Element> p) {
		String a = str(p, "accountId"), v = str(p, "avivId");
		return String.valueOf(accountId).equals(a == null ? null : a.trim())
				&& String.valueOf(avivId).equals(v == null ? null : v.trim());
	}

	/** The open session named by the sessionId parameter, or null (unknown or closed). */
	private Session session(Map<String, Element> p) {
		String id = str(p, "sessionId");
		return id == null ? null : sessions.get(Integer.parseInt(id.trim()));
	}

	private Employee employee(int id) {
		return employees.stream().filter(e -> e.id() == id).findFirst().orElse(null);
	}

	private String stockName(int stockId, int stockTakeId) {
		for (Stock s : stocks)
			if (s.id() == stockId)
				return s.name();
		for (Stock s : stocks)
			if (s.stockTakeId() == stockTakeId)
				return s.name();
		return "Stock " + stockId;
	}

	private static List<Element> children(Node n) {
		List<Element> out = new ArrayList<>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element e)
				out.add(e);
		return out;
	}

	/** The child of that name, else the child at that index (key/value entries). */
	private static Element child(String name, List<Element> kids, int index) {
		for (Element c : kids)
			if (name.equals(c.getLocalName()))
				return c;
		return kids.size() > index ? kids.get(index) : null;
	}

	/** An element's text; null when it is missing or xsi:nil. */
	private static String text(Element e) {
		if (e == null || "true".equals(e.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil")))
			return null;
		return e.getTextContent();
	}

	private static String str(Map<String, Element> p, String name) {
		return text(p.get(name));
	}

	/** A parameter's trimmed text; a missing one is a bad request (answered with a Fault). */
	private static String required(Map<String, Element> p, String name) {
		String s = str(p, name);
		if (s == null)
			throw new NumberFormatException("missing " + name);
		return s.trim();
	}

	private static int integer(Map<String, Element> p, String n) { return Integer.parseInt(required(p, n)); }
	private static long lng(Map<String, Element> p, String n) { return Long.parseLong(required(p, n)); }
	private static float flt(Map<String, Element> p, String n) { return Float.parseFloat(required(p, n)); }
	private static boolean bool(Map<String, Element> p, String n) { return Boolean.parseBoolean(str(p, n) == null ? "" : str(p, n).trim()); }

	/* ---------------------------------------------------------------- seed */

	private void loadSeed() throws IOException {
		InputStream in = InventoryWebService.class.getResourceAsStream(SEED);
		if (in == null)
			throw new IOException(SEED + " is not on the class path");
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			int n = 0;
			for (String line; (line = r.readLine()) != null;) {
				n++;
				if (line.isBlank() || line.trim().startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				for (int i = 0; i < f.length; i++)
					f[i] = f[i].trim();
				try {
					seedRecord(f);
				} catch (RuntimeException e) {
					throw new IOException(SEED + " line " + n + ": " + e.getMessage(), e);
				}
			}
		}
		if (userName == null)
			throw new IOException(SEED + " has no account line");
	}

	private void seedRecord(String[] f) throws IOException {
		Function<Integer, Integer> i = k -> Integer.parseInt(f[k]);
		switch (f[0]) {
		case "account" -> {
			userName = f[1];
			password = f[2];
			accountId = i.apply(3);
			avivId = i.apply(4);
			businessName = f[5];
		}
		case "employee" -> employees.add(new Employee(i.apply(1), f[2], f[3]));
		case "stock" -> stocks.add(new Stock(i.apply(1), f[2], i.apply(3), time(f[4])));
		case "supplier", "department", "group", "unit" -> sets.get(f[0]).add(new KeyName(i.apply(1), f[2]));
		case "item" -> {
			if (f.length != 6 + EXTRA_KEYS.length)
				throw new IllegalArgumentException("an item needs " + (6 + EXTRA_KEYS.length) + " fields");
			Item it = new Item();
			it.code = f[1];
			it.name = f[2];
			it.price = Float.parseFloat(f[3]);
			it.weight = Boolean.parseBoolean(f[4]);
			it.stock = Float.parseFloat(f[5]);
			for (int k = 0; k < EXTRA_KEYS.length; k++)
				it.extra.put(EXTRA_KEYS[k], f[6 + k]);
			try (InputStream pic = InventoryWebService.class.getResourceAsStream(IMAGES + it.code + ".png")) {
				it.picture = pic == null ? null : pic.readAllBytes();
			}
			items.put(it.code, it);
		}
		case "sale" -> sales.add(new Sale(f[1], time(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4])));
		case "count" -> {
			Count c = new Count();
			c.quantity = Float.parseFloat(f[5]);
			c.location = stockName(i.apply(2), i.apply(1));
			c.time = time(f[6]);
			counts.computeIfAbsent(i.apply(1) + "|" + f[3], k -> new LinkedHashMap<>()).put(i.apply(4), c);
		}
		default -> throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	/** Milliseconds, or "yyyy-MM-dd HH:mm" / "yyyy-MM-dd" in the JVM's local time zone. */
	private static long time(String s) {
		if (s.matches("-?\\d+"))
			return Long.parseLong(s);
		LocalDateTime t = s.length() <= 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s.replace(' ', 'T'));
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
