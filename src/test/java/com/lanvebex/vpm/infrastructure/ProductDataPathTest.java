/*
 * Runs the client's product-data path end to end against real processes on this machine.
 * startServer picks a free port, starts the ORB daemon and the sign-in server manager as child
 * JVMs, signs the test user on, and launches the product server. Only then does it switch the
 * command factory to the connector. The first test creates, queries, expands and updates objects
 * through named commands and reads them back; the second lists people through the launched
 * server's factory. The last two tests exercise the spec-object start-up and instance calls in
 * this JVM only. The port, the child processes and the data folder are static state shared by all
 * tests and torn down in stop.
 */
package com.lanvebex.vpm.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The product-data job through the client's command classes, on localhost: the tree's Orbix
 * daemon and the server manager stand-in run in child JVMs on a free port, alice signs on through
 * LogonModel and starts the ENOVIA server (runServerVPM_CXR1.sh), whose product-data stand-in keeps
 * its objects in a folder of its own. The commands go as the product and product class editors
 * send them, through ENOVAppCommand, CATConnector and the EnoviaV5MU tube (XMLCommManager), and
 * are read back through VDO_GetXNodes, then again through the applications' default command
 * class. The server starts on the stand-in's sample data (stubs/data/productdata).
 */
public class ProductDataPathTest {

	/**
	 * Type of the class that the products are added to.
	 */
	private static final String PRODUCT_CLASS = "ENOVIA_VPMProductClass";
	/**
	 * Type of the products; also used as the query's type and the filter's real type.
	 */
	private static final String PRODUCT = "ENOVIA_VPMProductRootClass";

	/**
	 * Chosen once in startServer. The daemon, the children's ORB property, the connection handler
	 * and the logon all use it.
	 */
	private static int port;
	private static Process daemon;
	private static Process manager;
	/**
	 * Given to the server manager through CATProductDataPath. It holds a copy of objects.txt, not
	 * the path of the file under stubs.
	 */
	private static File data;

	@BeforeClass
	public static void startServer() throws Exception {
		// These ORB class properties are read when an ORB is first made in this JVM, so they are
		// set before the connection handler and the ORB.init in queryProducts.
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Port 0 makes the system pick a free port. The socket is closed at once so that the
		// daemon can bind the same number.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		// createTempFile only provides a unique name; the file is deleted and a folder is made
		// under that name.
		File dir = File.createTempFile("productdata", "");
		dir.delete();
		dir.mkdir();
		// The stand-in's sample data: a product class with two bikes, parts, people.
		data = new File(dir, "data");
		data.mkdir();
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		// The daemon uses the one port for both its IIOP and its own listener, and keeps its
		// repository and locator files in the temporary folder.
		daemon = java(dir, "daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Tries to connect up to 200 times, 100 ms apart (about 20 s). If the daemon never
		// answers, setup continues and the later connection steps fail instead.
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		// Users file for the sign-in manager, in Properties format, with one entry holding the
		// test user's password.
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		// The server manager passes its start options on to the servers it starts.
		manager = java(dir, "manager.log", "-DCATProductDataPath=" + data.getPath(),
				"com.lanvebex.standin.SignInServerManager", users.getPath());

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Polls the server manager up to 200 times, 100 ms apart, until connectServerManager
		// returns non-null.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		// The password goes through cryptPassword before connect. A null client ID means the logon
		// was refused.
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);
		// The authentication host and port come from the logon just made, so they are read only
		// after connect succeeds.
		String host = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
		assertNotNull("the ENOVIA server did not start",
				ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", host, clientID));
		// As WhereUsedTypesController does: the commands go through the connector's tube.
		ENOVAppCommandFactory.setCommandClass(null);
		CATConnector.createConnector();
	}

	/**
	 * The child JVM uses this JVM's java binary, all of its input arguments and its class path. It
	 * runs headless on the daemon's port, with the optional single option followed by the main
	 * class and its arguments. Standard output and errors both go to the named log in dir.
	 */
	private static Process java(File dir, String log, String option, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		if (option != null)
			command.add(option);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	@AfterClass
	public static void stop() {
		// Clients are disconnected first, then the manager and the daemon are destroyed; neither
		// process is waited for.
		ServerConnectionServices.disconnectAllClients();
		if (manager != null)
			manager.destroy();
		if (daemon != null)
			daemon.destroy();
	}

	/** A new object of a type, as the creation forms fill it: no uuid yet, its V_ID. */
	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)),
					new ProductAttribute("V_description", VPMNLSUtils.convertStringToAny("first")) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/**
	 * Searches only the node's own attribute list; the first attribute with that name wins, and
	 * null means it is absent.
	 */
	private static String value(Node node, String name) {
		for (ProductAttribute attribute : node.AttributeList)
			if (attribute.Name.equals(name))
				return VPMNLSUtils.convertAnyToString(attribute.Value);
		return null;
	}

	/** VDQ_execute on products, with a filter on V_ID, as VDQ_execute.execute sends it. */
	private static ENOVIAppCommand queryProducts(String id) throws Exception {
		// The filter attribute is V_ID of the product type, with no authorized or help values and
		// an empty Any from a fresh ORB as its value.
		AttributeIDL attribute = new AttributeIDL();
		attribute.attributename = "V_ID";
		attribute.realtype = PRODUCT;
		attribute.authorizedvalues = new String[0];
		attribute.helpvalues = new String[0];
		attribute.value = org.omg.CORBA.ORB.init().create_any();
		// Matches with EQUAL against the id encoded as UTF-8 bytes; the last two arguments are
		// zero and an empty byte array.
		AttributeFilterIDL filter = new AttributeFilterIDL(attribute, "EQUAL",
				new NlsString[] { new NlsString(id.getBytes("UTF8")) }, (short) 0, new byte[0]);
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDQ_execute");
		cmd.setParameter("Param0", new CompoundQueryObjectStreamerLT(
				new CompoundQueryObject("PRODUCT", PRODUCT, "Product", new String[] { PRODUCT })));
		cmd.setParameter("Param1", new DescriptionFilterSeqStreamerLT(
				new DescriptionFilterIDL[] { new DescriptionFilterIDL(PRODUCT, new AttributeFilterIDL[] { filter }) }));
		cmd.setParameter("Param2", 0);
		cmd.setParameter("Param3", 1);
		cmd.setParameter("Param4", 1);
		cmd.setParameter("Param5", 50);
		assertTrue(cmd.execute());
		return cmd;
	}

	@Test
	public void productsWithPartsAreCreatedQueriedExpandedAndChanged() throws Exception {
		// A product class, then two products in it (PCModel.addProductClassRoot and addPRC).
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddRootPC");
		// The command takes a sequence holding one product-class XNode and answers a sequence
		// under "result". Its first entry becomes the parent for both products.
		cmd.setXNodeSeqParameter("Param0", new XNode[] { new XNode("", PRODUCT_CLASS, new Node[] { newNode(PRODUCT_CLASS, "CARS") }) });
		assertTrue(cmd.execute());
		XNode productClass = cmd.getXNodeSeqResult("result")[0];
		XNode[] products = new XNode[2];
		for (int i = 0; i < 2; i++) {
			cmd = ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
			// Param0 pairs the parent class with the new product. The first result is the saved
			// product, and the test expects it to carry a 16-byte UUID.
			cmd.setXNodeSeqParameter("Param0", new XNode[] { productClass,
				new XNode("", PRODUCT, new Node[] { newNode(PRODUCT, "PRD-" + (i + 1)) }) });
			assertTrue(cmd.execute());
			products[i] = cmd.getXNodeSeqResult("result")[0];
			assertEquals(16, products[i].Nodes[0].UUID.length);

			// A new part (master, version, instance) inserted under the product, as
			// ItemInstanceModel.addItemInstance sends it.
			cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
			cmd.setXNodeParameter("Param0", products[i]);
			cmd.setXNodeParameter("Param1", new XNode("", "ENOVIA_VPMItemInstance", new Node[] {
				newNode("ENOVIA_VPMPartMaster", "PART-" + (i + 1)), newNode("ENOVIA_VPMPartVersion", null),
				newNode("ENOVIA_VPMItemInstance", null) }));
			cmd.setParameter("Param2", false);
			cmd.setParameter("Param3", true);
			assertTrue(cmd.execute());
			XNode instance = cmd.getXNodeResult("result");
			// The answer holds all three nodes. The instance is named after the master's id plus
			// ".1", e.g. PART-1.1 when i is 0.
			assertEquals(3, instance.Nodes.length);
			assertEquals("PART-" + (i + 1) + ".1", instance.Name);
		}

		// The products, queried back by name.
		cmd = queryProducts("PRD-2");
		// result1 is the number of matches and result is the object list; for PRD-2 both hold
		// exactly one product.
		assertEquals(1, cmd.getIntResult("result1"));
		ENOVIObjectList found = (ENOVIObjectList) cmd.getStreamableResult("result");
		assertEquals(1, found.getSize());
		assertEquals("PRD-2", found.getObjectByIndex(0).getInternalStringValue("V_ID", PRODUCT));

		// A query that matches nothing answers an empty result and no message.
		cmd = queryProducts("PRD-9");
		assertEquals(0, cmd.getIntResult("result1"));
		assertEquals(0, ((ENOVIObjectList) cmd.getStreamableResult("result")).getSize());
		assertEquals(0, cmd.getMessages().length);

		// One level of the first product (ItemInstanceModel.expand): its part instance.
		cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
		cmd.setXNodeParameter("Param0", products[0]);
		cmd.setParameter("Param1", 1);
		cmd.setParameter("Param2", 0);
		cmd.setParameter("Param3", 1);
		cmd.setParameter("Param4", 0);
		cmd.setParameter("Param5", 1);
		cmd.setParameter("Param6", 0);
		assertTrue(cmd.execute());
		// Expanding PRD-1 one level gives only the instance added above, whose first node is its
		// master PART-1.
		XNode[] children = cmd.getXNodeSeqResult("result");
		assertEquals(1, children.length);
		assertEquals("PART-1.1", children[0].Name);
		assertEquals("PART-1", value(children[0].Nodes[0], "V_ID"));
		// result1 also has one entry here, matching the single child.
		assertEquals(1, cmd.getIntListResult("result1").size());

		// A changed description (VDPUpdateXNode, as the identity card sends it), read back.
		XNode changed = (XNode) products[0].clone();
		changed.Nodes = new Node[] { (Node) products[0].Nodes[0].clone() };
		changed.Nodes[0].AttributeList = new ProductAttribute[] {
			new ProductAttribute("V_description", VPMNLSUtils.convertStringToAny("second")) };
		cmd = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
		cmd.setXNodeParameter("Param0", changed);
		assertTrue(cmd.execute());
		assertEquals(0, cmd.getIntResult("ResultFreezeOverride"));
		// Read back through the original XNode. V_ID is still PRD-1 even though the update sent
		// only V_description.
		XNode read = VDO_GetXNodes.GetXNodes(new XNode[] { products[0] })[0];
		assertEquals("second", value(read.Nodes[0], "V_description"));
		assertEquals("PRD-1", value(read.Nodes[0], "V_ID"));

		// The same, through the command class the applications use by default
		// (ENOVAppCommandNoSO, which goes through the server's LCAConnection).
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		try {
			read = VDO_GetXNodes.GetXNodes(new XNode[] { products[0] })[0];
		} finally {
			ENOVAppCommandFactory.setCommandClass(null);
		}
		assertEquals("second", value(read.Nodes[0], "V_description"));
	}

	@Test
	public void peopleAndOrganisationsAreListed() throws Exception {
		// As VPMQueryPAOModel gets its query: the global factory of the launched server.
		String host = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
		// The marker identifies the server started in startServer, found with the same script,
		// host and client ID. The global factory is bound with this marker.
		String marker = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", host,
				ServerAuthenticationServices.getAuthenticationClientID());
		Query query = VPM_PeopleOrgQueryFactoryHelper.narrow(CATGlobalFactoryIDLHelper.bind(marker, "localhost")
				.createFactory("VPM_PeopleOrgQueryFactoryImplementation", "VDA0OrbPeopleOrg")).create().create();
		// The server's sample people, in the order it returns them.
		assertEquals(Arrays.asList("alice", "bob"), Arrays.asList(query.getIdPeoples()));
		assertEquals(Arrays.asList("DESIGN"), Arrays.asList(query.getIdOrgaForUser("alice")));
		// As InstPeopleOrgDialog queries a field: ID, last and first name, organisation, then roles.
		String[][] people = query.getListOfPeople("LASTNAME", "LIKE", "mar*", (short) 0);
		assertEquals(1, people.length);
		assertEquals(Arrays.asList("alice", "Martin", "Alice", "DESIGN", "", "", "Designer", "Manager"), Arrays.asList(people[0]));
	}

	@Test
	public void startUpAttributesStayListedAfterAnInstanceRedefinesOne() throws Exception {
		// A start-up with an attribute, as CATConnector.initAllStartUp makes them, and an instance of
		// it (CATSpecRequest.instanciateRequest) that changes the attribute's access; listing the
		// instance's keys, as CATBasicTube.prepareRequest does, leaves the start-up's keys listed.
		CATSpecObject startUp = (CATSpecObject) CATSpecObject.createStartUp("ParamsSU", "Params", null, null);
		CATISpecAttrKey id = startUp.addAttribute("Id", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
		CATSpecObject params = (CATSpecObject) startUp.instanciate("Params", null);
		// Only the instance's access is changed; the start-up's key list is expected to stay
		// readable and still begin with Id.
		params.setAccess(id, (byte) 8);
		// The instance lists its one key, the redefined Id.
		assertEquals(1, params.listAttrKeys().length);
		CATISpecAttrKey[] keys = startUp.listAttrKeys();
		assertNotNull(keys);
		assertEquals("Id", keys[0].getName());
	}

	@Test
	public void anInstanceWritesAnArrayAndAListWhoseStartUpValuesWereRemoved() throws Exception {
		// The start-up's array and list values are emptied (removeAll); an instance then writes its
		// own values, which start as copies of the start-up's.
		CATSpecObject startUp = (CATSpecObject) CATSpecObject.createStartUp("FlagsSU", "Flags", null, null);
		CATISpecAttrKey flags = startUp.addAttribute("Flags", (byte) 8, (byte) -128, (byte) 4, (byte) 16);
		CATISpecAttrKey counts = startUp.addAttribute("Counts", (byte) 28, (byte) 64, (byte) 4, (byte) 16);
		// Values are written first so that removeAll has something to empty: index 0 for the
		// boolean, index 1 for the integer.
		startUp.setBoolean(flags, true, 0);
		startUp.setInteger(counts, 1, 1);
		startUp.removeAll(flags);
		startUp.removeAll(counts);
		// The instance is made after the removals, so it starts from the emptied values.
		CATSpecObject instance = (CATSpecObject) startUp.instanciate("Flags", null);
		instance.setBoolean(flags, true, 0);
		instance.setInteger(counts, 2, 1);
		// Both reads return the instance's own writes at the same indexes.
		assertTrue(instance.getBoolean(flags, 0));
		assertEquals(2, instance.getInteger(counts, 1));
	}
}
