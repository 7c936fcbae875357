/*
 * Starts an ORB daemon and a sign-in server manager as child JVMs, each on a free port, and runs
 * the Personal Enterprise Server in a daemon thread of this JVM. It then logs the test user on
 * through CORBA and launches an ENOVIA server for that client. The tests drive the web client over
 * HTTP with a small Browser, which keeps the session cookie, posts the window size and form fields
 * the way pages do, and checks that every linked file answers. Search tests use a copy of the
 * product data and reach the states past the licence checks by calling the BehindTheChecks servlet
 * under /lca/behind/. The last tests call the servlet, dialog and query code directly, without the
 * server.
 */
package com.lanvebex.catjdialog.catjdghtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATCommandContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPortal;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.controller.QuickSearchController;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.PPRSearchResultsController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRNLSStringIFTranslator;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRQueryResultModelImpl;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LCA web client followed as a browser follows it, in the web container of the README on
 * localhost (the Personal Enterprise Server stand-in, in this JVM on a free port, with the
 * shipped environment of stubs/data/pes): its pages are asked for with the session cookie the
 * container sets, a page that asks for the window size posts it as its script does, and forms are
 * posted with the fields the page gives. Alice's searches go to the product-data stand-in, on a
 * copy of the sample data, behind the Orbix daemon and the server manager stand-in (processes of
 * their own); her browser is logged on by the LCA logon the native client opens, and the ENOVIA
 * server of her client is started and connected as the licence check of its start leaves it (the
 * stand-in's server obtains no licence), as ImmersiveServicesTest does. Then the rule the forms
 * rest on: how posted fields become events of the dialogs.
 */
public class CATHTMLServletTest {

	/**
	 * Child processes in start order; the teardown walks them in reverse.
	 */
	private static final List<Process> processes = new ArrayList<Process>();
	/**
	 * Port of the ORB daemon, given to the child JVMs, to this JVM's CORBA calls and to the
	 * logons.
	 */
	private static int daemonPort;
	/**
	 * HTTP port of the Personal Enterprise Server that the Browser talks to.
	 */
	private static int port;
	/**
	 * Temporary folder holding the data copy, the user file, the server home and the child logs.
	 */
	private static File dir;
	/**
	 * Client id from the CORBA logon in the setup; the native-client logon URL carries it.
	 */
	private static String clientID;

	@BeforeClass
	public static void startServer() throws Exception {
		// The ORB class properties are set before the first CORBA call in this JVM, since ORB
		// initialization reads them; start passes the same values to the child JVMs.
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		daemonPort = freePort();
		port = freePort();
		dir = Files.createTempDirectory("pes").toFile();
		File data = new File(dir, "data");
		data.mkdir();
		// The sample objects are copied, so tests that add objects change only this copy.
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		write(new File(dir, "users.properties"), "alice=secret\n");
		// The manager is started only after the daemon's port accepts connections.
		start("daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
			"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + daemonPort, "-OrbixWeb.IT_ORBIXD_PORT=" + daemonPort,
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir);
		waitFor(daemonPort);
		// The manager JVM gets the path of the copied data and the user file with the test user's
		// password.
		start("manager.log", "-DCATProductDataPath=" + data, "com.lanvebex.standin.SignInServerManager",
			new File(dir, "users.properties").getPath());
		// Points this JVM's own CORBA calls at the daemon, with the same settings start gives the
		// children.
		System.setProperty("orbixweb.orbixd_port", String.valueOf(daemonPort));
		System.setProperty("UseCATPreferredHost", "NO");

		final File home = new File(dir, "home");
		home.mkdir();
		Files.copy(new File("stubs/data/pes/PES_Containers.properties").toPath(), new File(home, "PES_Containers.properties").toPath());
		String environment = new String(Files.readAllBytes(new File("stubs/data/pes/PES_Environment.properties").toPath()), StandardCharsets.ISO_8859_1);
		// The wait of the asynchronous refresh (hcb) is short; the test's servlet of the licence checks.
		write(new File(home, "PES_Environment.properties"), environment + "\nCATAsyncCallbackInterval=300\nCATServlet.behind="
			+ BehindTheChecks.class.getName() + "\n");
		// The server runs in a daemon thread, so it cannot keep the JVM alive after the tests;
		// waitFor then blocks until its port accepts connections.
		Thread pes = new Thread() {
			public void run() {
				PersonalEnterpriseServer.main(new String[] { home.getPath(), String.valueOf(port) });
			}
		};
		pes.setDaemon(true);
		pes.start();
		waitFor(port);

		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", daemonPort);
		// Polls the server manager through the daemon up to 200 times, 100 ms apart, about 20
		// seconds in all.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		// The password goes through cryptPassword, as every logon in this class sends it. The
		// client id returned is kept for the native-client logon of the browser.
		clientID = new LogonModel(null, "localhost:" + daemonPort).connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);
		// Behind the licence check of the ENOVIA server: started and connected for alice's client.
		assertNotNull(ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", "localhost:" + daemonPort, clientID));
	}

	@AfterClass
	public static void stopServer() {
		// Clients are disconnected first. Processes are then destroyed in reverse start order,
		// each after its descendants, so the manager goes before the daemon.
		ServerConnectionServices.disconnectAllClients();
		for (int i = processes.size() - 1; i >= 0; i--) {
			processes.get(i).descendants().forEach(ProcessHandle::destroy);
			processes.get(i).destroy();
		}
	}

	/**
	 * Port 0 lets the system pick a free port; the socket is closed at once so the server can bind
	 * that port itself.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Polls a TCP connect up to 200 times, 100 ms apart, and fails the setup with an
	 * AssertionError after about 20 seconds.
	 */
	private static void waitFor(int p) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", p).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("nothing listens on " + p);
	}

	/**
	 * Launches a child JVM with this JVM's java and class path and the ORB and daemon settings, so
	 * the child reaches the same daemon. The option is one extra JVM argument, or null. Output and
	 * errors are merged into the named log under dir.
	 */
	private static void start(String log, String option, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// Passes on the test JVM's own options to the child.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + daemonPort);
		command.add("-DUseCATPreferredHost=NO");
		if (option != null)
			command.add(option);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start());
	}

	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** A browser: its session cookie, the answers it gets. */
	private static class Browser {
		/**
		 * The name=value part of the last Set-Cookie, sent with every later request; null until
		 * the server sets one.
		 */
		String cookie;
		/**
		 * Status of the last response; callers assert on it after each request.
		 */
		int status;
		/**
		 * Location header of the last response, read because redirects are not followed.
		 */
		String location;

		String get(String url) throws IOException {
			return send(url, null);
		}

		String send(String url, String form) throws IOException {
			// Relative URLs, as pages give them, resolve against the server root.
			HttpURLConnection c = (HttpURLConnection) new URL(new URL("http://localhost:" + port + "/"), url).openConnection();
			// Redirects are not followed, so a test can check the 302 and its Location itself.
			c.setInstanceFollowRedirects(false);
			c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Safari/537.36");
			if (cookie != null)
				c.setRequestProperty("Cookie", cookie);
			// A non-null form turns the request into a POST whose body is the fields encoded as
			// UTF-8.
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			status = c.getResponseCode();
			location = c.getHeaderField("Location");
			// Only the first Set-Cookie header is read; everything from its first ';' on, such as
			// the path, is dropped.
			String set = c.getHeaderField("Set-Cookie");
			if (set != null)
				cookie = set.substring(0, set.indexOf(';'));
			// Any answer other than 200, the 302 of a redirect included, gives an empty page;
			// status and location tell what came back.
			if (status != 200)
				return "";
			InputStream in = c.getInputStream();
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return page;
		}

		/** A frame's page: when it asks for the window size first, the size is posted as its script does. */
		String frame(String url) throws IOException {
			String page = get(url);
			assertEquals(url, 200, status);
			// A page that first asks for the window size would post it from its script before
			// showing its content. The test posts 1000 by 700 through the page's own form and
			// takes the answer as the frame.
			if (page.contains("sendWindowSize("))
				page = post(page, "wWidth", "1000", "wHeight", "700");
			return page;
		}

		/**
		 * Posts the form of a page with its fields (hidden, text, the choice of a list), some of them
		 * set as given (name, value, ...).
		 */
		String post(String page, String... set) throws IOException {
			// An insertion-ordered map keeps the fields in page order. A later field with the same
			// name replaces an earlier one, and the given pairs replace last.
			Map<String, String> fields = new LinkedHashMap<String, String>();
			// Hidden inputs are matched in the exact markup the renderer writes: type first, then
			// name and value in double quotes.
			Matcher m = Pattern.compile("<INPUT type=hidden name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
			while (m.find())
				fields.put(unescape(m.group(1)), unescape(m.group(2)));
			// Text fields use single quotes and may carry other attributes between the name and
			// the value.
			m = Pattern.compile("<input type=text class=TextField name='([^']*)'[^>]* value='([^']*)'").matcher(page);
			while (m.find())
				fields.put(unescape(m.group(1)), unescape(m.group(2)));
			// For each select, the first option marked selected before its closing tag. DOTALL
			// lets the match span lines, and the negative look-ahead keeps it inside one select. A
			// select with no selected option posts nothing.
			m = Pattern.compile("<select [^>]*name='([^']*)'[^>]*>(?:(?!</select>).)*<option value='([^']*)' selected", Pattern.DOTALL).matcher(page);
			while (m.find())
				fields.put(unescape(m.group(1)), unescape(m.group(2)));
			// The given pairs, such as "wWidth", "1000", set or add fields by name.
			for (int i = 0; i < set.length; i += 2)
				fields.put(set[i], set[i + 1]);
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> f : fields.entrySet())
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(f.getValue(), "UTF-8"));
			// The first action attribute of the page is the form's target; its HTML escapes are
			// undone before the request.
			Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(page);
			assertTrue("no form in " + page, action.find());
			String answer = send(unescape(action.group(1)), form.toString());
			assertEquals(200, status);
			return answer;
		}
	}

	/**
	 * The &amp; replacement comes last, so &amp;lt; becomes &lt; and is not decoded a second time.
	 */
	private static String unescape(String html) {
		return html.replace("&quot;", "\"").replace("&#39;", "'").replace("&#039;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/**
	 * Gives group 1 of every match, unescaped, in page order.
	 */
	private static List<String> matches(String regex, String text) {
		List<String> found = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find())
			found.add(unescape(m.group(1)));
		return found;
	}

	/** The files, style sheets and images a page links, which all answer. */
	private static Set<String> assertLinksAnswer(Browser browser, String page) throws IOException {
		// Collects every src, href or background value up to a quote or '#', in page order and
		// without duplicates.
		Set<String> links = new LinkedHashSet<String>(matches("(?:src|href|background)=['\"]([^'\"#]+)['\"]", page));
		for (String link : links) {
			// Dialog pages under /lca/html/ are left out; only files, style sheets and images are
			// fetched, and each must answer 200.
			if (link.contains("/lca/html/"))
				continue;
			browser.get(link);
			assertEquals(link, 200, browser.status);
		}
		return links;
	}

	/** The browser opens the portal: the application's address, then the page it is sent to. */
	private static String openPortal(Browser browser) throws IOException {
		// The session cookie the container sets is kept by the browser, for the portal page and
		// for every later request.
		browser.get("/lca/LCA/LCAClient");
		assertEquals(302, browser.status);
		assertEquals("/lca/html/ENOVIAPortal/count=1", browser.location);
		return browser.get(browser.location);
	}

	@Test
	public void thePortalIsShownInItsFramesWithWhatTheyLink() throws Exception {
		Browser browser = new Browser();
		String portal = openPortal(browser);
		assertEquals(200, browser.status);
		assertTrue(portal, portal.contains("<FRAMESET"));
		Map<String, String> frames = new LinkedHashMap<String, String>();
		// Frame names and their relative sources, in frameset order.
		Matcher m = Pattern.compile("NAME='([^']*)' src='([^']*)'").matcher(portal);
		while (m.find())
			frames.put(m.group(1), m.group(2));
		assertEquals("[Banner, Starter0, WorkArea]", frames.keySet().toString());

		Set<String> links = assertLinksAnswer(browser, portal);
		// Each frame page, after posting its window size if it asks, must hold the Root0 form. The
		// links of all pages are gathered, so the checks below cover the whole portal.
		for (String frame : frames.values()) {
			String page = browser.frame(frame);
			assertTrue(page, page.contains("<FORM name=\"Root0\""));
			links.addAll(assertLinksAnswer(browser, page));
		}
		assertTrue(links.toString(), links.toString().contains("/lca/file/resources/javascript/CATJDialog.js"));
		assertTrue(links.toString(), links.toString().contains("/lca/css/Default"));
	}

	@Test
	public void theHomePageTellsItsAdapterIsNotLoggedOnAndIsShownOnceAnswered() throws Exception {
		Browser browser = new Browser();
		String portal = openPortal(browser);
		// Only the work area frame is loaded; its address comes from the portal's frameset.
		String workArea = matches("NAME='WorkArea' src='([^']*)'", portal).get(0);
		String page = browser.frame(workArea);
		// The product list of the home page asks for the ENOVIA adapter, which no logon gave the session.
		assertTrue(page, page.contains("The adapter ENOVIA is not logged on, and no logon dialog is declared for it."));
		// The reply button of the message box calls submitHidden with the box's field name and
		// Reply/0; posting that pair answers the box as a click would.
		String box = matches("onClick=\"submitHidden\\('([^']*)','Reply/0'", page).get(0);

		page = browser.post(page, box, "Reply/0");
		assertFalse(page, page.contains("is not logged on"));
		assertTrue(page, page.contains("ProductList</td>"));
		assertLinksAnswer(browser, page);
	}

	/**
	 * Alice's browser, logged on by the LCA logon of the native client (LCANative, the logon the
	 * code gives the web client: her client's id and credentials as parameters), which registers
	 * her logon token on the session for the ENOVIA adapter; it is sent to the portal.
	 */
	private static Browser logOnAlice() throws IOException {
		Browser alice = new Browser();
		// Sends the client id from the setup, the user, the crypted password and the daemon host.
		// The answer is the same portal redirect an anonymous browser gets.
		alice.get("/lca/LCANative/LCAClient?clientID=" + URLEncoder.encode(clientID, "UTF-8") + "&user=alice&password="
			+ URLEncoder.encode(ServerAuthenticationServices.cryptPassword("secret"), "UTF-8") + "&host=localhost:" + daemonPort);
		assertEquals(302, alice.status);
		assertEquals("/lca/html/ENOVIAPortal/count=1", alice.location);
		return alice;
	}

	/** The objects a table of a page lists, by their first column. */
	private static List<String> rows(String page) {
		// Each row begins with a Select.gif image; the text after it, or inside an optional link,
		// is the first column.
		return matches("Select.gif'>(?:<A [^>]*>)?([^<]*)<", page);
	}

	@Test
	public void theHomePageOfAUserLoggedOnListsTheProductsOfItsAdapter() throws Exception {
		Browser alice = logOnAlice();
		String portal = alice.get(alice.location);
		String page = alice.frame(matches("NAME='WorkArea' src='([^']*)'", portal).get(0));
		// The product list homelet: its criteria through the ENOVIA adapter, on the sample data.
		assertTrue(page, page.contains("ProductList (2)"));
		assertEquals("[BIKE-100, BIKE-200]", rows(page).toString());
		// Each handler of the body's onLoad is a statement of its own, so that its script runs.
		String onLoad = matches("onLoad=\"([^\"]*)\"", page).get(0);
		// A ')' followed by a word character would mean two calls joined without a ';'.
		assertTrue(onLoad, onLoad.contains("Jdg_resizeDivs();") && !Pattern.compile("\\)\\s*\\w").matcher(onLoad).find());
		// The list refreshes itself: its page reloads itself periodically, holding no request open.
		assertTrue(page, page.contains("setTimeout(\"window.location.reload(true)\","));
		assertFalse(page, page.contains("/hcb?"));
		assertLinksAnswer(alice, page);
	}

	/**
	 * The quick search of the starter area, posted with a name, lists the products that match it.
	 * The quick search and its results check the W3N and LCN licences, which no licence server
	 * grants here: the test puts the session behind each check (BehindTheChecks), the search
	 * itself is posted from the page and runs through the program's code.
	 */
	@Test
	public void theQuickSearchPostedWithANameListsTheProductsMatchingIt() throws Exception {
		Browser alice = logOnAlice();
		String starter = matches("NAME='Starter0' src='([^']*)'", alice.get(alice.location)).get(0);
		String page = openQuickSearch(alice, starter);
		// The text field's name is the quick search dialog's name plus .tfValue; that prefix names
		// the fields set in the posts below.
		String quickSearch = matches("name='([^']*)\\.tfValue'", page).get(0);
		// The selected options are the adapter and the environment and type, as the quick search
		// set them once it was past its checks.
		assertEquals("[ENOVIA, PRODUCT/ENOVIA_VPMProductRootClass]",
			matches("<option value='([^']*)' selected", page).toString());

		// The results command it stacks is refused by the licence check of its results widget, which
		// the window tells: the quick search stays.
		String answer = alice.post(page, quickSearch + ".tfValue", "BIKE-1*", quickSearch + ".bttnSearch", "Click");
		// The answer still shows the posted text, so the field kept its value.
		assertTrue(answer, answer.contains("value='BIKE-1*'"));
		answerRefusal(alice, answer, "No license for W3N.prd");
		// The behind servlet builds the results from the criteria the quick search left and
		// answers them as adapter/environment/type: text.
		assertEquals("ENOVIA/PRODUCT/ENOVIA_VPMProductRootClass: BIKE-1*", alice.get("/lca/behind/PPRAccessSearchResults"));
		// Only BIKE-100 matches BIKE-1*; BIKE-200 does not.
		page = alice.frame(starter);
		assertEquals("[BIKE-100]", rows(page).toString());
		assertTrue(page, page.contains(">City&nbsp;bike</TD>"));
		assertLinksAnswer(alice, page);
	}

	/**
	 * The quick search finding more products than its results table shows (ten rows): the first
	 * page, whose previous and next page arrows are served.
	 */
	@Test
	public void searchResultsOfMoreProductsThanFitServeTheirPageArrows() throws Exception {
		// Adds eleven products, TRIKE-10 to TRIKE-20, to the copied data: one more than the ten
		// rows a page shows, so there is a next page. The store is locked while it is written.
		ProductDataStore store = new ProductDataStore(new File(dir, "data"));
		List<String> added = new ArrayList<String>();
		store.lock();
		for (int i = 10; i <= 20; i++) {
			StoredObject trike = new StoredObject(store.newUUID(), "ENOVIA_VPMProductRootClass");
			trike.setName("TRIKE-" + i);
			trike.setEnvironment("PRODUCT");
			trike.setFather("744fb64491219cd888f159e78312d704"); // VEHICLES
			trike.setAttribute("V_ID", AttributeValue.text("TRIKE-" + i));
			store.add(trike);
			added.add(trike.getUUID());
		}
		store.unlock();
		try {
			Browser alice = logOnAlice();
			String starter = matches("NAME='Starter0' src='([^']*)'", alice.get(alice.location)).get(0);
			String page = openQuickSearch(alice, starter);
			String quickSearch = matches("name='([^']*)\\.tfValue'", page).get(0);
			answerRefusal(alice, alice.post(page, quickSearch + ".tfValue", "TRIKE-*", quickSearch + ".bttnSearch", "Click"),
				"No license for W3N.prd");
			alice.get("/lca/behind/PPRAccessSearchResults");
			page = alice.frame(starter);
			// Ten rows on the first page; TRIKE-20, the eleventh, is not on it.
			assertEquals("[TRIKE-10, TRIKE-11, TRIKE-12, TRIKE-13, TRIKE-14, TRIKE-15, TRIKE-16, TRIKE-17, TRIKE-18, TRIKE-19]",
				rows(page).toString());
			String links = assertLinksAnswer(alice, page).toString();
			// The arrow images are among the links, so assertLinksAnswer has already fetched them
			// with 200.
			assertTrue(links, links.contains("/Theme_Default/TableBack.gif") && links.contains("/Theme_Default/TableNext.gif"));
		} finally {
			// The added objects are removed even when an assertion fails, so the other tests see
			// only the sample data.
			store.lock();
			for (String uuid : added)
				store.remove(uuid);
			store.unlock();
		}
	}

	/**
	 * The quick search with its field empty opens the search page of its adapter, environment and
	 * type, refused by its licence check, which the window tells; behind it, the page takes them and its simple search,
	 * whose own check refuses it in turn, gets the code's message.
	 */
	@Test
	public void anEmptyQuickSearchOpensTheSearchPageOfItsType() throws Exception {
		Browser alice = logOnAlice();
		String starter = matches("NAME='Starter0' src='([^']*)'", alice.get(alice.location)).get(0);
		String page = openQuickSearch(alice, starter);
		String quickSearch = matches("name='([^']*)\\.tfValue'", page).get(0);

		String answer = alice.post(page, quickSearch + ".tfValue", "", quickSearch + ".bttnSearch", "Click");
		// The answer still holds the quick search's field: the quick search stays shown.
		assertTrue(answer, answer.contains(quickSearch + ".tfValue"));
		answerRefusal(alice, answer, "No license for W3N.prd");
		// The search page's document gives adapter, environment and type as name=value pairs
		// joined by '/'.
		assertEquals("Adapter=ENOVIA/Environment=PRODUCT/Type=ENOVIA_VPMProductRootClass", alice.get("/lca/behind/PPRAccess"));
		page = alice.frame(starter);
		// Past its own refusal, the search page's simple search is refused by its controller's
		// check, and the page shows that message in a box.
		assertTrue(page, page.contains("No license authorizing command "
			+ "[com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.PPRSimpleCriteriaController] is active."));
		String box = matches("onClick=\"submitHidden\\('([^']*)','Reply/0'", page).get(0);
		page = alice.post(page, box, "Reply/0");
		// Once the box is closed, the search page shows the adapter, environment and type the
		// quick search chose.
		assertEquals("[ENOVIA, PRODUCT, ENOVIA_VPMProductRootClass]", matches("<option value='([^']*)' selected", page).toString());
	}

	/**
	 * A command refused by its licence check, which the page posted: the answer reloads the top
	 * window, which tells the refusal; the reply closes it and sends the browser to the portal again.
	 */
	private static void answerRefusal(Browser browser, String answer, String message) throws IOException {
		// The answer does not hold the box itself. Its script reloads the top window with the URL
		// given as third argument of Jdg_refreshFrame, and that URL is fetched here.
		String box = browser.get(matches("Jdg_refreshFrame\\(top,'top','([^']*)'", answer).get(0));
		assertTrue(box, box.contains(message));
		// The reply's answer is unescaped, because the redirect target sits between &#39; quotes.
		String answered = unescape(browser.post(box, matches("onClick=\"submitHidden\\('([^']*)','Reply/0'", box).get(0), "Reply/0"));
		String portal = browser.get(matches("Jdg_redirect\\('([^']*)'\\)", answered).get(0));
		assertTrue(portal, portal.contains("<FRAMESET"));
	}

	/**
	 * The starter area of the portal, empty: its quick search is refused by the licence check of
	 * its controller; then the quick search as it is past its checks.
	 */
	private static String openQuickSearch(Browser alice, String starter) throws IOException {
		// Before the behind call, the starter frame has no quick search field, since its
		// controller was refused.
		assertFalse(alice.frame(starter).contains(".tfValue"));
		// The behind call answers the refusal message of onCreate.
		assertEquals("No license for W3N.prd", alice.get("/lca/behind/QuickSearch"));
		return alice.frame(starter);
	}

	/**
	 * The servlet "behind" of the test: puts a session in the state the licence checks of the
	 * search dialogs leave (W3N and LCN, which the licence server stand-in refuses), in a request
	 * of that session, as the program would have gone on past each check. The path names the
	 * command of the quick search's window (the document manager of the portal's starter area):
	 * <ul>
	 * <li>/QuickSearch: the quick search, which the portal could not open (its controller checks in
	 * onCreate and in onDocumentChanged): built again with a controller of the test, refused in
	 * onCreate, then shown as the starter's command, told its document (which shows the code's box
	 * for the check of onDocumentChanged, closed), and given what follows that check: the
	 * adapters of the quick search, the default one selected; it answers the refusal of onCreate;</li>
	 * <li>/PPRAccessSearchResults: the results the quick search stacked, refused by the check in
	 * the constructor of their results widget: the widget in its form without check (its dialog,
	 * with it as controller), given the criteria of the command's document and activated, as the
	 * results page does; it answers the adapter, environment, type and text of the criteria;</li>
	 * <li>/PPRAccess: the search page the quick search stacked, refused at the end of its onCreate:
	 * shown and told its document, which it answers.</li>
	 * </ul>
	 */
	public static class BehindTheChecks extends CATServlet {
		public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
			// The portal is the command of the session's main window; the quick search's document
			// manager is the child lcaModularQuickSearch of its first starter area.
			CATPortal portal = (CATPortal) CATSessionManager.getSessionManager(iSession).getCommandWindow(CATHTMLServlet.WINDOW).getCommand();
			CATCommandContainer starter = (CATCommandContainer) portal.getStarterArea(0);
			CATDocumentManager window = (CATDocumentManager) starter.getChild("lcaModularQuickSearch");
			String answer;
			try {
				// The path after the servlet's mount picks the state to set; any other path is
				// taken as the search page PPRAccess.
				if (iPath.equals("/QuickSearch"))
					answer = quickSearch(iSession, starter, window);
				else if (iPath.equals("/PPRAccessSearchResults"))
					answer = results(iSession, window);
				else {
					CATDialog access = window.getChild("PPRAccess");
					// The document is read before the page is shown and notified, so the answer is
					// what the page was stacked with.
					answer = CATDocumentManager.getDocument(access);
					show(window, access);
					// The document-changed notification runs the page's handling of its document,
					// the step that comes after the check.
					access.sendNotification(access.getDocumentChangedNotification());
				}
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
			// Answers plain text, encoded as UTF-8.
			iRequest.setContentType("text/plain");
			iRequest.getOutput().write(answer.getBytes(StandardCharsets.UTF_8));
		}

		private static String quickSearch(CATSession iSession, CATCommandContainer iStarter, CATDocumentManager iWindow)
			throws ReflectiveOperationException {
			// The quick search left by the refused open is destroyed, and a new one is built under
			// the same name with the test's controller.
			iWindow.getChild("lcaModularQuickSearch").requestDestruction();
			QuickSearchController quick = new QuickSearchController();
			String refusal;
			try {
				// The controller's onCreate refuses with CATLicensingError; the dialog is still
				// there afterwards, and the refusal message becomes the answer.
				iWindow.instanciate("lcaModularQuickSearch", "lcaModularQuickSearch", quick);
				refusal = "the quick search opened";
			} catch (CATLicensingError refused) {
				refusal = refused.getMessage();
			}
			CATDialog dialog = iWindow.getChild("lcaModularQuickSearch");
			show(iWindow, dialog);
			// The starter container's private _active field is set by reflection, so the quick
			// search is the starter's active command.
			Field active = CATCommandContainer.class.getDeclaredField("_active");
			active.setAccessible(true);
			active.set(iStarter, "lcaModularQuickSearch");
			// onDocumentChanged shows a box for its own check, and unstack closes that box,
			// leaving the quick search on top.
			quick.onDocumentChanged(dialog, null, null);
			iWindow.unstack();
			// Does what onDocumentChanged does after its check: fills the source combo with the
			// adapters supporting QuickSearch, selects the session's default adapter and
			// translates the names. onSourceSelected then fills the rest.
			PPRNLSStringArrayIF adapters = WSRegisterManager.getRegisterManager(iSession).getAdaptersSupportingAccessWidgets(iSession,
				new String[] { "QuickSearch" }, null);
			quick._comboSource.setItemList(adapters.getInternalNames());
			quick._comboSource.setSelection((String) iSession.getProperty("QuickSearch.DefaultAdapter"));
			quick._comboSource.setItemTranslator(new PPRNLSStringIFTranslator(adapters));
			quick.onSourceSelected(dialog, null, null);
			return refusal;
		}

		private static String results(CATSession iSession, CATDocumentManager iWindow) throws ReflectiveOperationException {
			// The refused results page is destroyed once its document is read; the document's
			// CriteriaUUID names the session property holding the criteria.
			CATDialog page = iWindow.getChild("PPRAccessSearchResults");
			String document = CATDocumentManager.getDocument(page);
			page.requestDestruction();
			PPRSearchResultsController results = new PPRSearchResultsController();
			// The widget in its form without the check takes the refused page's name,
			// PPRAccessSearchResults, in the window.
			CATDialog widget = iWindow.instanciate("PPRSearchResultsForm", "PPRAccessSearchResults", results);
			String uuid = (String) ParametersServices.extractParameters(document, '/', '=').get("CriteriaUUID");
			// The criteria are taken out of the session property, not just read.
			PPRCriteria criteria = (PPRCriteria) iSession.removeProperty("Criteria" + uuid);
			results.setCriteria(criteria);
			results.activate();
			show(iWindow, widget);
			// For example "ENOVIA/PRODUCT/ENOVIA_VPMProductRootClass: BIKE-1*", as the quick
			// search test expects.
			return criteria.getAdapter() + "/" + criteria.getEnvironment() + "/" + criteria.getTypeName() + ": " + criteria.getSearchString();
		}

		/** Shows a command of a window over the others, as the window does once it opened it. */
		@SuppressWarnings("unchecked")
		private static void show(CATDocumentManager iWindow, CATDialog iCommand) throws ReflectiveOperationException {
			// The window's private _stack is read by reflection. The command is pushed onto it and
			// made the only visible command; all others are hidden.
			Field stack = CATDocumentManager.class.getDeclaredField("_stack");
			stack.setAccessible(true);
			Vector<CATDialog> commands = (Vector<CATDialog>) stack.get(iWindow);
			commands.addElement(iCommand);
			for (CATDialog command : commands)
				command.setVisibility(command == iCommand);
		}
	}

	@Test
	public void theLogoutAsksThenLeavesThePortal() throws Exception {
		Browser browser = new Browser();
		String portal = openPortal(browser);
		String banner = browser.frame(matches("NAME='Banner' src='([^']*)'", portal).get(0));
		// The banner writes its onclick arguments escaped, so they are unescaped before matching.
		String toolbar = matches("submitHidden\\('([^']*)','Toolbar/LOGOUT'", unescape(banner)).get(0);

		// The question is shown in the top window, which the answer reloads.
		String answer = browser.post(banner, toolbar, "Toolbar/LOGOUT");
		// As with a refusal, the question is not in the answer: its script reloads the top window
		// with the URL fetched next.
		String top = matches("Jdg_refreshFrame\\(top,'top','([^']*)'", answer).get(0);
		String question = browser.get(top);
		assertTrue(question, question.contains("Do you want to leave the portal?"));
		// The box's Reply/1 button is posted, to answer that the portal is left.
		String box = matches("onClick=\"submitHidden\\('([^']*)','Reply/1'", question).get(0);

		String left = browser.post(question, box, "Reply/1");
		// The answer redirects to the application root; its quotes are still HTML-escaped here.
		assertTrue(left, left.contains("Jdg_redirect(&#39;http://localhost:" + port + "/lca/html&#39;)"));
	}

	@Test
	public void theAsynchronousRefreshAnswers() throws Exception {
		Browser browser = new Browser();
		openPortal(browser);
		// Nothing was refreshed during the wait: the page of the waiting frame reloads to wait again.
		String answer = browser.get("/lca/hcb?ID=Root0");
		assertEquals(200, browser.status);
		assertTrue(answer, answer.contains("window.location.reload(true);"));
	}

	/**
	 * The fields a page posts become events of the dialogs they name, "name" or "name&part": each
	 * goes to the renderer of its dialog, all are read before any event is sent, a list sends its
	 * choice only when it changed, and a field of a dialog not shown, or of none, is left.
	 */
	@Test
	public void postedFieldsBecomeEventsOfTheDialogsTheyName() {
		// Builds a window Root0 with a Search frame by hand, with no server. The listener records
		// each event with the text field's value at that moment, which shows whether all fields
		// were read before any event was sent.
		CATSession session = new CATSession(null, "en", "Default", null);
		CATHTMLSessionManager manager = new CATHTMLSessionManager(CATBrowserProperties.get("Mozilla/5.0 Gecko"), session);
		CATDocumentManager window = manager.newCommandWindow("Root0", true);
		CATFrame search = new CATFrame(window, "Search");
		final CATTextField text = new CATTextField(search, "tfValue");
		CATTextField hidden = new CATTextField(search, "tfHidden");
		// A hidden field must keep its own text and not take the posted value.
		hidden.setVisibility(false);
		CATButton button = new CATButton(search, "bttnSearch");
		CATComboBox combo = new CATComboBox(search, "comboType");
		combo.setItemList(new String[] { "Part", "Product" });
		CATTable table = new CATTable(search, "table");
		final List<String> events = new ArrayList<String>();
		// Callbacks are found by the method name "on", so the listener is an anonymous object with
		// a public method of that name.
		Object listener = new Object() {
			@SuppressWarnings("unused")
			public void on(CATDialog source, CATNotification event, Object data) {
				events.add(source.getName() + (event instanceof CATToolbarCommandNotification
					? ":" + ((CATToolbarCommandNotification) event).getCommand() : "") + " [" + text.getText() + "]");
			}
		};
		button.addCallback(button.getButtonActivatedNotification(), listener, "on", null);
		combo.addCallback(combo.getComboActivatedNotification(), listener, "on", null);
		table.addCallback(table.getToolbarNotification(), listener, "on", null);

		// A Hashtable iterates in no given order, so the outcome cannot rest on which field is
		// read first.
		Hashtable<String, String> form = new Hashtable<String, String>();
		form.put("JdgFrame", "top.WorkArea");
		form.put("Root0.Search.bttnSearch", "Click");
		form.put("Root0.Search.tfValue", "Bike");
		form.put("Root0.Search.tfHidden", "ignored");
		// Part is the combo's current choice, so no combo event comes of it: only two events are
		// expected.
		form.put("Root0.Search.comboType", "Part");
		// The name&part form: dialog "table", part Action, value ToolbarCommand/Refresh, which
		// reaches the table's toolbar notification as the command Refresh.
		form.put("Root0.Search.table&Action", "ToolbarCommand/Refresh");
		// Root0.Gone names no dialog and is dropped without error.
		form.put("Root0.Gone.field", "x");
		CATHTMLServlet.translateMessages(session, manager, form);
		assertEquals("Bike", text.getText());
		assertEquals("", hidden.getText());
		// Both events see Bike, so the text was set before either was sent.
		assertTrue(events.toString(), events.contains("bttnSearch [Bike]"));
		assertTrue(events.toString(), events.contains("table:Refresh [Bike]"));
		assertEquals(events.toString(), 2, events.size());

		events.clear();
		form.clear();
		// An empty button value is no click, so the button sends nothing.
		form.put("Root0.Search.bttnSearch", "");
		form.put("Root0.Search.tfValue", "");
		// Changing to Product sends the combo event once; the text is already empty when it is
		// sent.
		form.put("Root0.Search.comboType", "Product");
		CATHTMLServlet.translateMessages(session, manager, form);
		assertEquals("", text.getText());
		assertEquals("Product", combo.getSelection());
		assertEquals("[comboType []]", events.toString());
		// The table, which this post does not name, is still found by its full name.
		assertNotNull(manager.getComponent("Root0.Search.table"));
	}

	/**
	 * The parameters a dialog is stacked with: a value with a '/' stays whole, and a tuple joined
	 * by a bare ';', as the commands join theirs, is apart.
	 */
	@Test
	public void aParameterValueWithASlashStaysWhole() {
		CATSession session = new CATSession(null, "en", "Default", null);
		StringBuffer document = new StringBuffer();
		// Appends Title and Path to the document; a '/' inside their values must not start a new
		// parameter when parsed.
		LCAJDialogUtils.addParameter(session, "Title", "Parts/Assemblies", document, false);
		LCAJDialogUtils.addParameter(session, "Path", "/tmp/a", document, false);
		// A tuple joined by a bare ';' is appended by hand, the way commands join theirs.
		Hashtable parms = LCAJDialogUtils.parseDocument(session, document + ";Type=Part", null);
		assertEquals("Parts/Assemblies", parms.get("Title"));
		assertEquals("/tmp/a", parms.get("Path"));
		assertEquals("Part", parms.get("Type"));
	}

	/** A result page of the ENOVIA adapter that cannot be fetched gives the access error its table shows. */
	@Test
	public void aResultPageThatCannotBeFetchedGivesTheAccessError() {
		final PPRCriteria criteria = new PPRCriteria(0);
		final IllegalStateException cause = new IllegalStateException("no such page");
		// The anonymous subclass sets the model's fields directly; the query is a proxy on which
		// every method throws the cause.
		PPRQueryResultModelImpl model = new PPRQueryResultModelImpl() {{
			_criteria = criteria;
			_query = (ENOVIQuery) Proxy.newProxyInstance(ENOVIQuery.class.getClassLoader(), new Class<?>[] { ENOVIQuery.class },
				(proxy, method, args) -> { throw cause; });
		}};
		try {
			// Asks for the result page of rows 20 to 29. The fetch through the query fails, and
			// the access error must carry that very cause.
			model.getQueryObjects(new CATSession(null, "en", "Default", null), criteria, 20, 29);
			fail("no error");
		} catch (CATPPRAccessError e) {
			assertEquals(cause, e.getCause());
		}
	}
}
