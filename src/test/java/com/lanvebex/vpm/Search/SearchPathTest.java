package com.lanvebex.vpm.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryRootFilter;
import com.lanvebex.vpm.Search.command.OpenObjectCmdHeader;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The VPM search on localhost, headless: the tree's Orbix daemon and the server manager stand-in
 * run in child JVMs on a free port, alice signs on through LogonModel and starts the ENOVIA
 * server, whose product-data stand-in holds its sample data (stubs/data/productdata: two bikes
 * of a product class, their parts). The search is joined as the navigator and the search CATlet
 * join it: the navigator's search root lists the types the server lets alice search, the node of
 * a type gives its filter and result CATlets, each activated with its workshop; the criteria are
 * typed in the cells of the filter table and the filter panel's Search button is pressed.
 */
public class SearchPathTest {

	private static final String PRODUCT = "ENOVIA_VPMProductRootClass";

	private static int port;
	private static Process daemon;
	private static Process manager;

	private static SearchFilterCATlet filter;
	private static SearchResultCATlet result;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		File dir = File.createTempFile("search", "");
		dir.delete();
		dir.mkdir();
		File data = new File(dir, "data");
		data.mkdir();
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		daemon = java(dir, "daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		manager = java(dir, "manager.log", "-DCATProductDataPath=" + data.getPath(),
				"com.lanvebex.standin.SignInServerManager", users.getPath());

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);
		String host = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
		assertNotNull("the ENOVIA server did not start",
				ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", host, clientID));

		// The navigator's search root, in the search CATlet's context, and the node of products.
		JSearchCatlet search = new JSearchCatlet();
		search.setClientID(clientID);
		QueryRootFilter root = new QueryRootFilter();
		root.setCurrentConfigContext(search);
		root.getChildrenFilters();
		QueryTypeFilter products = null;
		for (int i = 0; i < root.getChildCount(); i++)
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
				if (PRODUCT.equals(((QueryTypeFilter) root.getChildAt(i).getChildAt(j)).getObjectType()))
					products = (QueryTypeFilter) root.getChildAt(i).getChildAt(j);
		assertNotNull("products are not in the navigator", products);

		// As JSearchCatlet.handleNavigatorNodeSelected joins them (the desktop's activation of the
		// search CATlet aside): filter and result listen to each other, then each is activated.
		SearchCompound compound = products.getCompoundRep();
		compound.setCurrentConfigContext(search);
		filter = (SearchFilterCATlet) compound.getFilterRep();
		result = (SearchResultCATlet) compound.getResultRep();
		filter.addPropertyChangeListener(result);
		result.addPropertyChangeListener(filter);
		filter.getRep();
		result.getRep();
		filter.doActivate();
		result.doActivate();
	}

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
		ServerConnectionServices.disconnectAllClients();
		if (manager != null)
			manager.destroy();
		if (daemon != null)
			daemon.destroy();
	}

	/** Types the criteria in the first row of the filter table, by attribute, and presses Search. */
	private static void search(String[] attributes, String[] values) throws Exception {
		JTable criteria = table(filter);
		for (int c = 0; c < criteria.getColumnCount(); c++) {
			String attribute = criteria.getColumnName(c);
			attribute = attribute.substring(0, attribute.indexOf('/'));
			String value = "";
			for (int a = 0; a < attributes.length; a++)
				if (attributes[a].equals(attribute))
					value = values[a];
			criteria.setValueAt(value, 0, c);
		}
		button(filter, "Run-Search-Command").doClick();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The texts of one column of the result table, by attribute. */
	private static List<String> results(String attribute) {
		JTable rows = table(result);
		int column = -1;
		for (int c = 0; c < rows.getColumnCount(); c++)
			if (rows.getColumnName(c).startsWith(attribute + "/"))
				column = c;
		List<String> texts = new ArrayList<String>();
		for (int r = 0; r < rows.getRowCount(); r++)
			texts.add(String.valueOf(rows.getValueAt(r, column)));
		return texts;
	}

	@Test
	public void searchByNameAndByAttributeFindsTheObjects() throws Exception {
		search(new String[] { "V_ID" }, new String[] { "BIKE-100" });
		assertEquals(1, ((VPMQueryModel) filter.getModel()).getTotalResults());
		assertEquals(Arrays.asList("BIKE-100"), results("V_ID"));
		assertEquals(Arrays.asList("City bike"), results("V_description"));

		search(new String[] { "V_description" }, new String[] { "Mountain*" });
		assertEquals(Arrays.asList("BIKE-200"), results("V_ID"));

		// No criteria: every product.
		search(new String[0], new String[0]);
		assertEquals(Arrays.asList("BIKE-100", "BIKE-200"), results("V_ID"));
	}

	/**
	 * The query a criteria cell gives: its text is read as an operator and its operands (a star
	 * at the end or the start, "<>", "IN[...;...]"), and a V_ID left empty still asks for objects
	 * that have one.
	 */
	@Test
	public void criteriaTypedInACellGiveTheirOperatorAndOperands() throws Exception {
		String[][] typed = {
			{ "BIKE-1*", "START WITH", "BIKE-1", "BIKE-100" },
			{ "*-200", "END WITH", "-200", "BIKE-200" },
			{ "<>BIKE-100", "NOT EQUAL", "BIKE-100", "BIKE-200" },
			{ "IN[BIKE-100;BIKE-200]", "IN", "BIKE-100,BIKE-200", "BIKE-100,BIKE-200" },
		};
		for (int i = 0; i < typed.length; i++) {
			search(new String[] { "V_ID" }, new String[] { typed[i][0] });
			DescriptionFilterIDL[] query = filter.getFilterIDL();
			assertEquals(1, query.length);
			assertEquals(PRODUCT, query[0].name);
			assertEquals(1, query[0].description.length);
			assertEquals(typed[i][0], typed[i][1], query[0].description[0].filterOperator);
			assertEquals(typed[i][0], Arrays.asList(typed[i][2].split(",")),
					Arrays.asList(CorbaServices.convertCorbaStringArrayToStringArray(query[0].description[0].listOfOperand)));
			assertEquals(typed[i][0], Arrays.asList(typed[i][3].split(",")), results("V_ID"));
		}

		search(new String[] { "V_description" }, new String[] { "City*" });
		DescriptionFilterIDL[] query = filter.getFilterIDL();
		assertEquals(2, query[0].description.length);
		assertEquals("V_ID", query[0].description[0].filterAttribute.attributename);
		assertEquals("IS NOT NULL", query[0].description[0].filterOperator);
		assertEquals("V_description", query[0].description[1].filterAttribute.attributename);
		assertEquals("START WITH", query[0].description[1].filterOperator);
		assertEquals(Arrays.asList("BIKE-100"), results("V_ID"));
	}

	/**
	 * A double click on a result opens it (OpenObjectCmdHeader, the default header of the result
	 * CATlet's workshop): the selected row is the found object, the registry gives the product
	 * editor as the default command of its type, and the URL the desktop gets names the object.
	 */
	@Test
	public void resultOpensInTheProductEditor() throws Exception {
		search(new String[] { "V_ID" }, new String[] { "BIKE-200" });
		table(result).setRowSelectionInterval(0, 0);
		OpenObjectCmdHeader open = null;
		CmdHeader[] headers = result.getCATletWorkshop().getHeaderList();
		for (int i = 0; i < headers.length; i++)
			if (headers[i] instanceof OpenObjectCmdHeader)
				open = (OpenObjectCmdHeader) headers[i];
		assertNotNull("no open command in the result workshop", open);
		EnovDataSource[] selected = open.getSelectedDocuments();
		assertEquals(1, selected.length);
		assertEquals(PRODUCT, selected[0].getType());

		// The protocols of the portal's URLs (enovia:...), as the main window installs them.
		ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
		String mime = selected[0].getContentType();
		assertEquals(VpmApplicationCATlet.class.getName(), PortalRegistry.getMIMECommandForType(mime, "default").getCommandName());
		PortalURL url = new PortalURL(EnoviaURL.CreateURLfromEnovDataSource(selected[0], mime, null));
		XNode found = ((VPMQueryModel) filter.getModel()).getXNodeAt(0);
		assertTrue(Arrays.equals(found.Nodes[found.Nodes.length - 1].UUID, EnoviaURL.getUUID(url)));
	}

	@Test
	public void searchThatFindsNothingGivesTheMessage() throws Exception {
		search(new String[] { "V_ID" }, new String[] { "BIKE-999" });
		assertEquals(0, table(result).getRowCount());
		assertEquals(VpmLanguage.VPMQueryRB.getString("qry_res") + 0, statusBar(filter));
	}

	/**
	 * Cleared results are told in the status bar of the filter's context, here the search CATlet,
	 * which is no VPM CATlet.
	 */
	@Test
	public void clearedResultsAreToldInTheSearchCATlet() {
		filter.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Cleared Results"));
	}

	/** A query on another type than the one searched runs on that type's compound. */
	@Test
	public void queryOnAnotherTypeFindsThatType() throws Exception {
		search(new String[] { "V_ID" }, new String[] { "BIKE-100" });
		XNode[] parts = ((VPMQueryModel) filter.getModel()).executeQueryOn("ENOVIA_VPMPartMaster");
		assertTrue(parts.length > 0);
		for (int i = 0; i < parts.length; i++)
			assertEquals("ENOVIA_VPMPartMaster", parts[i].Type);
	}

	/** Results given to the controller (as the insert commands give them) replace the top pane once. */
	@Test
	public void resultsListGivenToTheControllerReplacesTheTopPane() {
		SearchController controller = new SearchController(null, null);
		JSplitPane split = (JSplitPane) controller.getComponent(1);
		split.setTopComponent(new JPanel());
		controller.setResultsList(new Object[] { "BIKE-100" });
		assertNull(split.getTopComponent());
	}

	/**
	 * A filter table over attributes of which one is not visible gets a column for each visible
	 * one, and the cell of a disabled attribute is read-only in its own column.
	 */
	@Test
	public void filterTableLeavesOutAnAttributeThatIsNotVisible() throws Exception {
		AttributeIDL[] attributes = new AttributeIDL[3];
		for (int i = 0; i < attributes.length; i++) {
			attributes[i] = new AttributeIDL();
			attributes[i].attributename = attributes[i].alias = "V_A" + i;
			attributes[i].realtype = PRODUCT;
			attributes[i].vpmtype = 12;
			attributes[i].visible = i != 1;
			attributes[i].enabled = i != 2;
		}
		FilterTable criteria = new FilterTable(1, 200);
		criteria.setColumnParameters(attributes);
		assertEquals(2, criteria.getColumnCount());
		assertFalse(criteria.getCriteriaTable().getModel().isCellEditable(0, 1));
	}

	// ------------------------------------------------------------------

	private static AbstractButton button(Container container, String command) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, command);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static JTable table(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTable)
				return (JTable) c;
			if (c instanceof Container) {
				JTable found = table((Container) c);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The text of the filter panel's status bar: the label whose text starts as its messages do. */
	private static String statusBar(Container container) {
		String prefix = VpmLanguage.VPMQueryRB.getString("qry_res");
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().startsWith(prefix))
				return ((JLabel) c).getText();
			if (c instanceof Container) {
				String found = statusBar((Container) c);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A negated comparison typed in a cell ("<>" then "<") is read without failing: its operand follows the "<". */
	@Test
	public void negatedComparisonTypedInACellIsRead() throws Exception {
		search(new String[] { "V_ID" }, new String[] { "<><BIKE-100" });
		DescriptionFilterIDL[] query = filter.getFilterIDL();
		assertEquals("IS GREATER OR EQUAL", query[0].description[0].filterOperator);
		assertEquals(Arrays.asList("BIKE-100"),
				Arrays.asList(CorbaServices.convertCorbaStringArrayToStringArray(query[0].description[0].listOfOperand)));
		assertEquals(Arrays.asList("BIKE-100", "BIKE-200"), results("V_ID"));
	}
}
