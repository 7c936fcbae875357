/*
 * Brings up a full client session on localhost for tests. It picks a free port, writes an object
 * store and a users file into a fresh temporary folder, and starts the ORB daemon and the sign-in
 * server manager as child JVMs that log into that folder. It then signs the test user on,
 * publishes the logon event and launches the server through runServerVPM_CXR1.sh. The sample
 * strings build the store in a line format of object, type, name, env, father or ref, attr and end
 * lines with 32-digit uuids. start must precede every other call, and stop ends the processes and
 * clears the property start set.
 */
package com.lanvebex.enovia;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * A signed-on client session for the tests of the ENOVIA applications, on localhost: the tree's
 * Orbix daemon and the server manager stand-in run in child JVMs on a free port, alice signs on
 * through LogonModel and the ENOVIA server (runServerVPM_CXR1.sh) is started, whose product-data
 * stand-in keeps its objects in a folder of its own, empty or holding a sample. The program then
 * prints its messages (WASServerRuntime) instead of showing them.
 */
public class ProductDataSession {

	/**
	 * The type names createProduct gives the product class and the product; they equal the types
	 * of the first two objects of each sample.
	 */
	public static final String PRODUCT_CLASS = "ENOVIA_VPMProductClass";
	public static final String PRODUCT = "ENOVIA_VPMProductRootClass";

	/**
	 * A sample of the variant applications' data, in the stand-in's form: a product CAR-0 in its
	 * class, a category MARKET with a specification EUROPE, an expression and an inclusion rule,
	 * a program with a milestone. The client reads the types the server knows once, when it
	 * first needs them, and this server knows the types of the objects it holds.
	 */
	public static final String VARIANT_SAMPLE = object("01", "ENOVIA_VPMProductClass", "VEHICLES", null, "V_ID")
			+ object("02", "ENOVIA_VPMProductRootClass", "CAR-0", "01", "V_ID")
			+ object("03", "ENOVIA_CATEGORYSPEC", "MARKET", null, "ID")
			+ object("04", "ENOVIA_SPECIFICATION", "EUROPE", "03", "ID")
			+ object("05", "ENOVIA_EXPRESSIONSPEC", "R0", null, "ID")
			+ object("06", "ENOVIA_INCLUSIONSPEC", "I0", null, "ID")
			+ object("07", "ENOVIA_PROGRAM", "PRG-0", null, "ID")
			+ object("08", "ENOVIA_MILESTONE", "M0", "07", "ID");

	/**
	 * A sample of the change applications' data, in the stand-in's form: a product TRUCK-0 in its
	 * class, a part FRAME-10 (master and version), an action ACT-1, and the Active lifecycles of
	 * the ECRs (Open, then Completed by Complete) and ECOs (Open, then Approved by Approve).
	 */
	public static final String CHANGE_SAMPLE = object("11", "ENOVIA_VPMProductClass", "TRUCKS", null, "V_ID")
			+ object("12", "ENOVIA_VPMProductRootClass", "TRUCK-0", "11", "V_ID")
			+ object("13", "ENOVIA_VPMPartMaster", "FRAME-10", null, "V_ID")
			+ "object 00000000000000000000000000000014\ntype ENOVIA_VPMPartVersion\nname FRAME-10\nenv PRODUCT\n"
			+ "ref 00000000000000000000000000000013\nattr V_version n A\nend\n"
			+ object("15", "ENOVIA_AFLAction", "ACT-1", null, "V_name")
			+ lifecycle("30", "ENOVIA_ECR", "Complete", "Completed")
			+ lifecycle("40", "ENOVIA_ECO", "Approve", "Approved");

	/** The Active lifecycle of a type: Open, then by the transition to the next status. */
	private static String lifecycle(String uuid, String type, String transition, String next) {
		// Pads the two-digit uuid with 30 zeros to 32 digits; each state takes 28 zeros, the
		// graph's two digits and its own two. Example: uuid "30" gives a graph ending 0030 and
		// states ending 003001, 003002 and 003003.
		String graph = "000000000000000000000000000000" + uuid;
		// The root status Open and the target state carry graph_type naming the lifecycle's type,
		// and each names the graph as father. The gate carries nls_nextstate naming the state it
		// leads to.
		return "object " + graph + "\ntype LifecycleGraph\nname " + type + "_LC\nattr graph_status n Active\nend\n"
				+ "object 0000000000000000000000000000" + uuid + "01\ntype LifecycleRootStatus\nname Open\nfather " + graph
				+ "\nattr graph_type n " + type + "\nend\n"
				+ "object 0000000000000000000000000000" + uuid + "02\ntype LifecycleGate\nname " + transition + "\nfather " + graph
				+ "\nattr nls_nextstate n " + next + "\nend\n"
				+ "object 0000000000000000000000000000" + uuid + "03\ntype LifecycleState\nname " + next + "\nfather " + graph
				+ "\nattr graph_type n " + type + "\nend\n";
	}

	/**
	 * Writes the father line only when a father is given, and stores the name again under the
	 * given id attribute. Example: object("02", type, "CAR-0", "01", "V_ID") gives a uuid ending
	 * 02, a father ending 01 and "attr V_ID n CAR-0".
	 */
	private static String object(String uuid, String type, String name, String father, String id) {
		return "object 000000000000000000000000000000" + uuid + "\ntype " + type + "\nname " + name + "\nenv PRODUCT\n"
				+ (father == null ? "" : "father 000000000000000000000000000000" + father + "\n")
				+ "attr " + id + " n " + name + "\nend\n";
	}

	/**
	 * Chosen once in start and passed to the daemon, to both child JVMs and to the client's
	 * connection.
	 */
	private int port;
	private Process daemon;
	private Process manager;
	/**
	 * A new folder on every start; it holds the data, the users file and the child logs, so java()
	 * needs it set first.
	 */
	private File dir;

	/** Starts the servers on an empty store, signs alice on and starts the ENOVIA server. */
	public void start() throws Exception {
		start(null);
	}

	/**
	 * Starts the servers on a store holding the given objects (in the stand-in's form, see
	 * ProductDataStore), signs alice on and starts the ENOVIA server.
	 */
	public void start(String objects) throws Exception {
		// Set before any ORB is made in this JVM; java() gives the child JVMs the same ORB
		// classes.
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Binding port 0 finds a free port, and the socket is closed at once so the daemon can
		// bind that port.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		// The unique temp file name becomes a directory by deleting the file and making a folder
		// at the same path.
		dir = File.createTempFile("productdatasession", "");
		dir.delete();
		dir.mkdir();
		File data = new File(dir, "data");
		data.mkdir();
		// With null objects the data folder stays empty, so the store starts without objects.
		if (objects != null) {
			FileOutputStream seed = new FileOutputStream(new File(data, "objects.txt"));
			seed.write(objects.getBytes("UTF-8"));
			seed.close();
		}
		daemon = java("daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Polls up to 200 times at 100 ms, about 20 seconds, until the daemon accepts connections.
		// If it never does, the loop just ends and the later steps fail.
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		// Written before the manager starts, because the manager takes this file's path as its
		// only argument.
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		// The data path goes in as a JVM option, which java() places before -cp and the class
		// name.
		manager = java("manager.log", "-DCATProductDataPath=" + data.getPath(),
				"com.lanvebex.standin.SignInServerManager", users.getPath());

		// These must be set before the connection handler and the logon model below are made.
		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Retries until the server manager answers with a non-null result, bounded like the daemon
		// wait.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		// The password is sent in the form cryptPassword gives; a null client ID means the logon
		// was refused.
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		if (clientID == null)
			throw new IllegalStateException("logon refused");
		// As LogonCATlet does once the user is signed on (its host without the port): the CATlets
		// take the session from it.
		Hookup.addPublisher(new SignOn());
		// The event carries the host without the port and the same crypted password. It is
		// published under the listener interface's name and also stored in CommonSupport.
		LogonEvent event = new LogonEvent("Logon CATlet", clientID, "localhost", "alice",
				ServerAuthenticationServices.cryptPassword("secret"));
		Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
		CommonSupport.setLogonEvent(event);
		// Launched only after the logon event is in place, with the client ID from logon; a null
		// result means the server did not start.
		if (ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", getServerHost(), clientID) == null)
			throw new IllegalStateException("the ENOVIA server did not start");
		ENOVAppCommandFactory.setCommandClass(null);
		CATConnector.createConnector();
		// The program prints its messages instead of showing them.
		System.setProperty("WASServerRuntime", "true");
	}

	/**
	 * A product in a new product class, as the product editor creates them (PCModel's
	 * addProductClassRoot and addPRC); the product as the server gives it back.
	 */
	public XNode createProduct(String productClass, String id) throws Exception {
		// Runs two server commands in turn. The product command is sent the class node the first
		// command returned, not the one built here, followed by the new product node. Example:
		// createProduct("BIKES", "BIKE-1") makes class BIKES and then product BIKE-1 under it.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddRootPC");
		cmd.setXNodeSeqParameter("Param0", new XNode[] { new XNode("", PRODUCT_CLASS, new Node[] { newNode(PRODUCT_CLASS, productClass) }) });
		if (!cmd.execute())
			throw new IllegalStateException("no product class");
		XNode pc = cmd.getXNodeSeqResult("result")[0];
		cmd = ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
		cmd.setXNodeSeqParameter("Param0", new XNode[] { pc, new XNode("", PRODUCT, new Node[] { newNode(PRODUCT, id) }) });
		if (!cmd.execute())
			throw new IllegalStateException("no product");
		// Only the first node of the result is returned.
		return cmd.getXNodeSeqResult("result")[0];
	}

	/** An object of a sample by the last two digits of its uuid, as VDO_GetXNodes reads it. */
	public XNode stored(String uuid, String type) {
		// Sets only the last of the 16 uuid bytes, parsing the argument as hex: "14" gives 0x14
		// (20), matching the sample object whose uuid ends in 14.
		byte[] bytes = new byte[16];
		bytes[15] = (byte) Integer.parseInt(uuid, 16);
		Node node = new Node(bytes, new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
		// Wraps the node in a one-element sequence and returns the first node read back.
		return VDO_GetXNodes.GetXNodes(new XNode[] { new XNode("", type, new Node[] { node }) })[0];
	}

	private static Node newNode(String type, String id) {
		// Carries only V_ID and an empty uuid; the server's answer supplies the rest of the
		// object.
		ProductAttribute[] attributes = new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** The host and port of the servers, as the client's models take it. */
	public String getServerHost() {
		// Formed as host:port; start passes it to launchServer, and the test models take it as
		// their server host.
		return ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
	}

	public String getClientID() {
		return ServerAuthenticationServices.getAuthenticationClientID();
	}

	/**
	 * Starts a child JVM from this JVM's java home with the same input arguments and class path,
	 * so the child sees the same classes and options.
	 */
	private Process java(String log, String option, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Uses the port field, so the port must be chosen before the first child starts.
		command.add("-Dorbixweb.orbixd_port=" + port);
		// The optional JVM option is placed before -cp and the main class so it is read as a JVM
		// option.
		if (option != null)
			command.add(option);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		// Standard error is merged into standard output and both are written to the named log in
		// dir.
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	/**
	 * Publishes the logon events, in the place of the logon CATlet, whose AWT panel needs a
	 * display.
	 */
	public static class SignOn {
		private Vector listeners = new Vector();

		/**
		 * The add and remove method names follow the pattern that SignOnBeanInfo's descriptor
		 * looks up by name.
		 */
		public void addLogonListener(LogonListener listener) {
			listeners.addElement(listener);
		}

		public void removeLogonListener(LogonListener listener) {
			listeners.removeElement(listener);
		}
	}

	/** The logon event set of SignOn, found as the tree's introspector looks for it. */
	public static class SignOnBeanInfo extends SimpleBeanInfo {
		/**
		 * Found by the introspector because its name is SignOn plus "BeanInfo". The "logon" event
		 * set resolves addLogonListener, removeLogonListener and logonPerformed by name, so
		 * renaming any of them throws here, and the throw is rethrown as Error.
		 */
		public EventSetDescriptor[] getEventSetDescriptors() {
			try {
				return new EventSetDescriptor[] { new EventSetDescriptor(SignOn.class, "logon", LogonListener.class, "logonPerformed") };
			} catch (IntrospectionException e) {
				throw new Error(e.toString());
			}
		}
	}

	/** Ends the client's servers and the child processes. */
	public void stop() {
		// Clients are disconnected before the processes are killed; the null checks let stop run
		// after a start that failed early.
		ServerConnectionServices.disconnectAllClients();
		if (manager != null)
			manager.destroy();
		if (daemon != null)
			daemon.destroy();
		System.clearProperty("WASServerRuntime");
	}
}
