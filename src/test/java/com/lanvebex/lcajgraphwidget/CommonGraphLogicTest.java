/*
 * Starts a web container and the classic VPM1 adapter once for the whole class, logs a browser
 * session on and opens the graph dialog. It then sends graph requests the way the applet would and
 * checks the XML answers. openTheGraph sets the shared static state that every test and ask rely
 * on: the port, the adapter and the session cookie. ask sends one request to the transport servlet
 * and parses the answer, and children, child, attribute and partNumbers pick tags and values out
 * of that answer. logOff stops the adapter, and the container thread ends with the JVM.
 */
package com.lanvebex.lcajgraphwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.services.ClassicVPM1AdapterSession;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LCA graph in the web container of the README (the Personal Enterprise Server on the
 * settings of stubs/data/pes, in this JVM). A browser has the "Classic VPM1" adapter of its
 * session logged on to the classic VPM1 server stand-in holding the sample data, behind the
 * licence check (the servlet ClassicVPM1AdapterSession.LogOn), then opens the graph dialog in its
 * session; the requests its drawing applet (not in the tree) sends go to the transport servlet
 * sdmcomm, the widget named by its path in the command window.
 */
public class CommonGraphLogicTest {

	/**
	 * Sent unencoded as the WidgetID query parameter, so it must keep to characters that need no
	 * escaping in a query.
	 */
	private static final String WIDGET = "/Root0/LCAJNavGraph/graph";

	/**
	 * Static because JUnit 4 makes a new test instance for each test method; set once in
	 * openTheGraph and read by every test.
	 */
	private static ClassicVPM1AdapterSession adapter;
	private static int httpPort;
	private static String cookie;

	@BeforeClass
	public static void openTheGraph() throws Exception {
		// Port 0 makes the OS pick a free port; the socket is closed at once so the container can
		// bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			httpPort = s.getLocalPort();
		}
		// The web container's home: its settings, and the test's servlet that logs the adapter on.
		final File home = Files.createTempDirectory("pes").toFile();
		// The settings are copied into a fresh temporary home, so the stub directory is never
		// written to.
		Files.copy(new File("stubs/data/pes/PES_Containers.properties").toPath(), new File(home, "PES_Containers.properties").toPath());
		// Read and written as ISO-8859-1, the encoding of properties files, so the stub settings
		// pass through byte for byte and only the servlet line is appended.
		String environment = new String(Files.readAllBytes(new File("stubs/data/pes/PES_Environment.properties").toPath()),
				StandardCharsets.ISO_8859_1);
		Files.write(new File(home, "PES_Environment.properties").toPath(), (environment + "\nCATServlet.logOn="
				+ ClassicVPM1AdapterSession.LogOn.class.getName() + "\n").getBytes(StandardCharsets.ISO_8859_1));
		// main runs the container inside this JVM, on its own thread so that setup can go on while
		// it serves.
		Thread pes = new Thread() {
			public void run() {
				PersonalEnterpriseServer.main(new String[] { home.getPath(), String.valueOf(httpPort) });
			}
		};
		// A daemon thread does not keep the JVM alive, so a container that is still running cannot
		// hold the test run open.
		pes.setDaemon(true);
		pes.start();
		// Waits until the port accepts a connection, at most 200 tries 100 ms apart (about 20
		// seconds); if it never does, the loop just ends and the log-on request below fails.
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", httpPort).close();
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		// The adapter's servers are started before the log-on request, which logs this adapter on.
		adapter = new ClassicVPM1AdapterSession();
		adapter.startServers();
		// The browser's session: alice logs the adapter on in it, then opens the graph.
		HttpURLConnection logOn = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/logOn").openConnection();
		assertEquals(200, logOn.getResponseCode());
		// Keeps only the name=value part before the first ';' and drops the cookie attributes; the
		// header must hold a ';' or substring throws.
		String set = logOn.getHeaderField("Set-Cookie");
		cookie = set.substring(0, set.indexOf(';'));
		assertEquals("Login OK", new String(logOn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// Sent with the session cookie, so the graph dialog opens in the same session that the
		// later sdmcomm requests use.
		HttpURLConnection page = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/html/LCAJNavGraph/count=1")
				.openConnection();
		page.setRequestProperty("Cookie", cookie);
		assertEquals(200, page.getResponseCode());
	}

	@AfterClass
	public static void logOff() {
		// Null when openTheGraph failed before the adapter was created.
		if (adapter != null)
			adapter.stop();
	}

	/** The answer of the graph to a request of its applet. */
	private static CATXMLNode ask(String request) throws Exception {
		// The request XML travels URL-encoded as the Request parameter, with '<' sent as %3C and a
		// space as '+'; the cookie ties the request to the logged-on session.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/sdmcomm?WidgetID=" + WIDGET
				+ "&Request=" + URLEncoder.encode(request, "UTF-8")).openConnection();
		c.setRequestProperty("Cookie", cookie);
		// Asserted before reading, because getInputStream throws on an error status and would hide
		// the code.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return CATXMLNode.createNode(new StringReader(answer));
	}

	/**
	 * Looks only at direct children, in document order, and never recurses into grandchildren.
	 */
	private static List<CATXMLNode> children(CATXMLNode node, String tag) {
		List<CATXMLNode> found = new ArrayList<CATXMLNode>();
		for (Enumeration e = node.getChildren(); e.hasMoreElements();) {
			CATXMLNode child = (CATXMLNode) e.nextElement();
			if (child.tagIs(tag))
				found.add(child);
		}
		return found;
	}

	private static CATXMLNode child(CATXMLNode node, String tag) {
		List<CATXMLNode> found = children(node, tag);
		// Returns null when the tag is absent, so chained calls such as child(child(...)) then
		// fail with a NullPointerException in children rather than an assertion.
		return found.isEmpty() ? null : found.get(0);
	}

	/** The value of an attribute of the data of an object (its Attribute of that ID). */
	private static String attribute(CATXMLNode object, String id) {
		// The first Attribute with a matching ID wins; null when the object has none of that ID.
		for (CATXMLNode attribute : children(object, "Attribute"))
			if (attribute.attrIs("ID", id))
				return attribute.getContent();
		return null;
	}

	private static List<String> partNumbers(List<CATXMLNode> objects) {
		List<String> numbers = new ArrayList<String>();
		for (CATXMLNode object : objects)
			numbers.add(attribute(object, "PART_LIST.S_PART_NUMBER"));
		return numbers;
	}

	@Test
	public void theGraphGivesTheDataOfAProduct() throws Exception {
		String bike = adapter.part("BIKE-100").toString();
		CATXMLNode instances = child(child(ask("<Request><GetObjectList><Object PortalUID=\"" + bike + "\" NodeID=\"n1\"/>"
				+ "</GetObjectList></Request>"), "ObjectList"), "InstanceData");
		// Count is a string attribute; one requested object gives "1".
		assertEquals("1", instances.getAttr("Count", null));
		CATXMLNode object = child(instances, "Object");
		assertEquals(bike, object.getAttr("PortalUID", null));
		// The NodeID sent in the request comes back on the object.
		assertEquals("n1", object.getAttr("NodeID", null));
		assertEquals("BIKE-100", attribute(object, "PART_LIST.S_PART_NUMBER"));
		assertEquals("City bike", attribute(object, "PART_LIST.S_DESCRIPTION"));
	}

	@Test
	public void theGraphExpandsAProductIntoItsObjectTree() throws Exception {
		String bike = adapter.part("BIKE-100").toString();
		CATXMLNode tree = child(ask("<Request><ExpandObject><Object PortalUID=\"" + bike + "\"/></ExpandObject></Request>"),
				"ObjectTree");
		CATXMLNode root = child(child(tree, "StructureData"), "ObjectReference");
		assertEquals(bike, root.getAttr("PortalUID", null));
		// The product structure: the frame and the two wheels.
		CATXMLNode structure = child(root, "Relationship");
		assertEquals("VPM_Expand", structure.getAttr("Name", null));
		// The bike's three direct references: one frame and two wheels.
		assertEquals("3", structure.getAttr("Count", null));
		assertEquals(3, children(structure, "ObjectReference").size());
		// InstanceData lists the root first and then one entry per reference, so the wheel part
		// appears twice and not once per distinct part.
		assertEquals(List.of("BIKE-100", "FRAME-10", "WHEEL-26", "WHEEL-26"), partNumbers(children(child(tree, "InstanceData"), "Object")));
	}

	@Test
	public void aRefreshWithAnEmptyParameterIsAnswered() throws Exception {
		// A Parameter without text, as a blank field of the applet gives it.
		CATXMLNode answer = ask("<Request><RefreshGraph><Parameter Name=\"Filter\"/></RefreshGraph></Request>");
		assertNotNull(answer);
		// Only the root tag is checked: the blank parameter must still produce an answer.
		assertEquals("Response", answer.getTag());
	}

	@Test
	public void anObjectTheStoreDoesNotHoldComesWithoutData() throws Exception {
		String bike = adapter.part("BIKE-100").toString();
		// Keeps the bike's identifier up to and including its last '+' and replaces the rest, so
		// the request differs from a held object only in that tail.
		String unknown = bike.substring(0, bike.lastIndexOf('+') + 1) + "00000000000000000000000000000000.PART_LIST";
		CATXMLNode object = child(child(child(ask("<Request><GetObjectList><Object PortalUID=\"" + unknown + "\"/>"
				+ "</GetObjectList></Request>"), "ObjectList"), "InstanceData"), "Object");
		// The adapter's getObject fails: the object is named by its identifier and has no data.
		assertNotNull(object);
		assertEquals(unknown, object.getAttr("PortalUID", null));
		// No Attribute children and no ServerTypeAlias: only the echoed identifier remains.
		assertEquals(0, children(object, "Attribute").size());
		assertNull(object.getAttr("ServerTypeAlias", null));
	}
}
