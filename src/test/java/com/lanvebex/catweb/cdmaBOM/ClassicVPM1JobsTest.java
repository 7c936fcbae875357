package com.lanvebex.catweb.cdmaBOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.casta.RequestDispatcher;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.basicServlet.casta;
import com.lanvebex.catweb.casta.requestServer;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMServicesApplicationDriver;
import com.lanvebex.catweb.classicVPM1.briefcase.PostExport;
import com.lanvebex.catweb.classicVPM1.briefcase.Result;
import com.lanvebex.catweb.classicVPM1.vpmProduct.AddInOtherConfig;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithNewObject;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1Export;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1DataExchangeCATlet;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1DataExchangeModel;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.disconnected.InMemoryFilter;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.base.xml.XMLWriter;
import com.lanvebex.catweb.impact.model.PSNImpactModel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityRowDate;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;
import com.lanvebex.standin.productdata.VPM1RuleManager;
import com.lanvebex.vpm1.psnfilter.PSNFilterLang;
import com.lanvebex.vpm1.psnfilter.PSNFilterServer;
import com.lanvebex.vpm1.psnfilter.model.ExpandLevel;
import com.lanvebex.vpm1.psnfilter.model.Part;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.QueryMode;
import com.lanvebex.vpm1.psnfilter.model.QueryOperator;
import com.lanvebex.vpm1.psnfilter.view.CustomQueryItem;
import com.lanvebex.vpm1.psnfilter.view.PredefQueryItem;
import com.lanvebex.vpm1.psnfilter.view.QueryItem;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLine;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;
import com.lanvebex.vpm1.peopleAndOrg.catlet.model.VPM1PeopleAndOrgModel;
import com.lanvebex.vpm1.query.catlet.VPM1MoreCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSimplePanel;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJResultPanel;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.rulemgr.server.RuleMgrServer;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgRule;
import com.lanvebex.vpm1.tree.selectobject.gui.ObjectQuery3;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The jobs of the classic VPM1 applications, through their own classes, on the classic VPM1 server
 * stand-in (see ClassicVPM1Session) filled with a bike: BIKE-100 made of a FRAME-10 and two
 * WHEEL-26, a SADDLE-5 used nowhere holding its manual (a document); alice (DESIGNER) and bob; the options and categories of the
 * corporate configuration dictionary; an export STEP mapping AP214; a filter definition of the
 * product structures with two predefined queries (description contains, revision is).
 */
public class ClassicVPM1JobsTest {

	private static ClassicVPM1Session session;

	@BeforeClass
	public static void start() throws Exception {
		session = new ClassicVPM1Session();
		ProductDataStore store = session.getStore();
		store.lock();
		StoredObject bike = part(store, "BIKE-100", "City bike");
		StoredObject frame = part(store, "FRAME-10", "Aluminium frame");
		StoredObject wheel = part(store, "WHEEL-26", "26 inch wheel");
		StoredObject saddle = part(store, "SADDLE-5", "Leather saddle");
		StoredObject manual = new StoredObject(store.newUUID(), "DOC");
		manual.setName("MANUAL-5");
		manual.setEnvironment(ClassicVPM1Session.ENV);
		manual.setAttribute("DOC.S_DOC_NAME", AttributeValue.text("MANUAL-5"));
		manual.setAttribute("DOC.S_FILE_NAME", AttributeValue.text("saddle.pdf"));
		store.add(manual);
		instance(store, saddle, manual, "MANUAL-5.1");
		instance(store, bike, frame, "FRAME-10.1");
		instance(store, bike, wheel, "WHEEL-26.1");
		instance(store, bike, wheel, "WHEEL-26.2");
		StoredObject bob = new StoredObject(store.newUUID(), "PERSON");
		bob.setName("bob");
		bob.setEnvironment("Static_VPM1");
		bob.setAttribute("person.id", AttributeValue.text("bob"));
		bob.setAttribute("person.last_name", AttributeValue.text("Bernard"));
		bob.setAttribute("person.first_name", AttributeValue.text("Bob"));
		store.add(bob);
		option(store, "VPM1CfgOption", "Red", new String[] { "dsc", "Red", "cat", "Color" });
		option(store, "VPM1CfgOption", "Blue", new String[] { "dsc", "Blue", "cat", "Color" });
		option(store, "VPM1CfgOption", "Large", new String[] { "dsc", "Large", "cat", "Size" });
		option(store, "VPM1CfgCategory", "Color", new String[] { "dsc", "Colour", "def", ";Red;Blue", "exc", "1", "man", "0" });
		option(store, "VPM1CfgCategory", "Size", new String[] { "dsc", "Size", "def", ";Large", "exc", "1", "man", "0" });
		StoredObject mapping = new StoredObject(store.newUUID(), "STEPMAPPING");
		mapping.setName("AP214");
		mapping.setAttribute("direction", AttributeValue.text("EXPORT"));
		mapping.setAttribute("schema", AttributeValue.text("AUTOMOTIVE_DESIGN"));
		store.add(mapping);
		store.unlock();
		File filter = new File(store.getFolder(), "psnfilter");
		filter.mkdirs();
		write(new File(filter, "FilterDefinition.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<FilterDefinition>\n"
				+ " <AttributeFilter default_operator=\"and\" default_mode=\"in\">\n"
				+ "  <PredefQuery id=\"q_description\" arguments=\"a_text\" query=\"PART_LIST;S_DESCRIPTION;LIKE;*%1*;;\"/>\n"
				+ "  <PredefQuery id=\"q_revision\" arguments=\"a_revision\" query=\"PART_LIST;S_REVISION;=;%1;;\"/>\n"
				+ " </AttributeFilter>\n"
				+ " <Operation><Search/><Expand selected=\"true\" value=\"all\"/></Operation>\n"
				+ "</FilterDefinition>\n");
		write(new File(filter, "FilterDefinition_en.properties"),
				"q_description=Description contains\na_text=Text\nq_revision=Revision is\na_revision=Revision\n");
		session.start("DESIGNER");
	}

	@AfterClass
	public static void stop() {
		if (session != null)
			session.stop();
	}

	static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	static StoredObject part(ProductDataStore store, String number, String description) throws Exception {
		StoredObject part = new StoredObject(store.newUUID(), "PART_LIST");
		part.setName(number);
		part.setEnvironment(ClassicVPM1Session.ENV);
		part.setAttribute("PART_LIST.S_PART_NUMBER", AttributeValue.text(number));
		part.setAttribute("PART_LIST.S_REVISION", AttributeValue.text("A"));
		part.setAttribute("PART_LIST.S_DESCRIPTION", AttributeValue.text(description));
		store.add(part);
		return part;
	}

	static void instance(ProductDataStore store, StoredObject father, StoredObject part, String name) throws Exception {
		StoredObject instance = new StoredObject(store.newUUID(), "PART");
		instance.setName(name);
		instance.setEnvironment(ClassicVPM1Session.ENV);
		instance.setFather(father.getUUID());
		instance.setReference(part.getUUID());
		instance.setAttribute("PART.S_INSTANCE", AttributeValue.text(name));
		store.add(instance);
	}

	static void option(ProductDataStore store, String type, String id, String[] attributes) throws Exception {
		StoredObject object = new StoredObject(store.newUUID(), type);
		object.setName(id);
		object.setEnvironment(VPM1RuleManager.environment(VPM1RuleManager.CORPORATE));
		for (int i = 0; i < attributes.length; i += 2)
			object.setAttribute(attributes[i], AttributeValue.text(attributes[i + 1]));
		store.add(object);
	}

	/** The parts whose attribute matches, as the query application asks for them. */
	static VPM1QueryResult queryParts(String attribute, String value) throws Exception {
		VPM1QueryModel model = new VPM1QueryModel();
		model.initializeModel(null);
		String env = ClassicVPM1Session.ENV;
		VPM1QueryStream stream = new VPM1QueryStream(new VPM1QueryLine("PART_LIST", attribute, "LIKE", value, ""));
		stream.setContext(env, vpmTypeServices.getVPMV4ObjectName(model.getTypeFromAlias("PART_LIST", env), env));
		return vpmQueryServices.executeQuery(ClassicVPM1Session.DRIVER, model.getNameFromAlias("PART_LIST", env), "PART_LIST",
				env, stream.getQueryStream0(true, true), 1, 50, true, true, false, false, null, null, true);
	}

	/** The bike, found by its description and opened as the root of a product structure. */
	static PENode openBike() throws Exception {
		VPM1QueryResult result = queryParts("S_DESCRIPTION", "City*");
		assertEquals(0, result.getError());
		assertEquals(1, result.getNbRecordsInDb());
		Vector row = (Vector) result.getObject().get(0);
		assertEquals("BIKE-100", row.get(0));
		// The selected row as a leaf, then as the root node the tree opens (VPM1TreeCATlet).
		PELeaf[] leaves = vpmQueryServices.queryFromUUIDMultiType(new String[] { (String) row.lastElement() });
		assertEquals(1, leaves.length);
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		returnValue root = manager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(leaves[0].getUuid().toFullString()), "PART_LIST",
				ClassicVPM1Session.DRIVER, new Context());
		assertEquals(1, root.getReturnValues().length);
		return (PENode) root.getReturnValues()[0];
	}

	static PELeaf[] expand(PENode node) {
		PELeaf[] children = ((vpm1QueryModel) ((classicVPM1Driver) node.getType().getFrom()).getDataIF()).expandNode(node, 1, true);
		// As the tree keeps them on the node it expands.
		node.setChildren(children);
		return children;
	}

	static String[] names(PELeaf[] leaves) {
		String[] names = new String[leaves.length];
		for (int i = 0; i < leaves.length; i++)
			names[i] = (String) leaves[i].getAttributeValues()[0];
		return names;
	}

	@Test
	public void queryFindsPartsByAttributeAndOpensInTree() throws Exception {
		VPM1QueryResult wheels = queryParts("S_DESCRIPTION", "*wheel*");
		assertEquals(1, wheels.getNbRecordsInDb());
		assertEquals("WHEEL-26", ((Vector) wheels.getObject().get(0)).get(0));
		PENode bike = openBike();
		assertEquals("BIKE-100", bike.getAttributeValues()[0]);
		assertEquals("PART_LIST", bike.getType().getName());
	}

	@Test
	public void treeExpandsProduct() throws Exception {
		PENode bike = openBike();
		PELeaf[] children = expand(bike);
		assertEquals(Arrays.asList("FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(children)));
		// A part of the structure that is made of nothing expands to no child.
		PELeaf[] none = expand((PENode) children[0]);
		assertTrue(none == null || none.length == 0);
	}

	@Test
	public void contextMenuCommandOnACastaPageReachesItsCastaType() throws Exception {
		PELeaf wheel = expand(openBike())[1];
		final List<PortalURL> fired = new ArrayList<PortalURL>();
		PortalURLListener desktop = new PortalURLListener() {
			public void portalURLSelected(PortalURLEvent event) {
				fired.add(event.getPortalURLList()[0]);
			}
		};
		Hookup.subscribe(desktop, PortalURLListener.class.getName());
		try {
			// The user the desktop's data session holds once signed on (its logon event).
			InformationObject information = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
			information.put("userName", "alice");
			VPMServicesApplicationDriver driver = new VPMServicesApplicationDriver();
			driver.start(information);
			driver.actionSelected(1, new String[] { VPMItemManager.getInstance().get("CutLink_Str").getLabel() }, new PELeaf[] { wheel });
		} finally {
			Hookup.unsubscribe(desktop, PortalURLListener.class.getName());
		}
		assertEquals(1, fired.size());
		assertEquals("httpdriver", fired.get(0).getProtocol());
		// As the httpdriver connection hands the page to casta.
		String request = new casta().doGet(fired.get(0).toString());
		assertTrue(RequestDispatcher.get(new requestServer().transform(request)) instanceof CutVpmProduct);
	}

	@Test
	public void castaPageWithAParameterWithoutValueReachesItsCastaType() throws Exception {
		String request = new casta().doGet("httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct"
				+ "?refresh&toolbar=false&InstanceName=Cut&print");
		assertTrue(request, request.indexOf("<Keyword>refresh</Keyword><Value></Value>") != -1);
		assertTrue(request, request.indexOf("<Keyword>print</Keyword><Value></Value>") != -1);
		assertTrue(RequestDispatcher.get(new requestServer().transform(request)) instanceof CutVpmProduct);
	}

	@Test
	public void castaPageWithoutParametersKeepsItsWholeAddressInItsHistory() throws Exception {
		RequestObject rq = new requestServer().transform(new casta().doGet(
				"httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct"));
		// The history gives back the page asked for, to its last character.
		assertEquals(rq.getUri(), rq.getHistory().getCurrent());
	}

	@Test
	public void cutOfALeafStoredAloneUnderThePageKeyThatTheServerRefusesIsNotRecorded() throws Exception {
		PELeaf wheel = expand(openBike())[1];
		// One leaf stored alone, not in an array, as a custom menu item stores its leaf.
		dataObjectStore.put("cutOneWheel", wheel);
		DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
		int recorded = recorder.size();
		new CutVpmProduct().perform(new RequestObject("GET", "/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct",
				"<Keyword>_portalObject</Keyword><Value>cutOneWheel</Value>", "text/xml", "alice"));
		// The server of the try has no UpdateGraph command, so the cut fails there and no cut is recorded for the commit.
		assertEquals(recorded, recorder.size());
	}

	@Test
	public void addInOtherConfigurationOfAPageKeyNoLongerStoredEndsWithoutError() throws Exception {
		// The page key names nothing in the store (gone, or never stored): nothing is sent, the
		// request ends as a refusal, not with an error.
		ResultObject result = new AddInOtherConfig().perform(new RequestObject("GET",
				"/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.AddInOtherConfig",
				"<Keyword>_portalObject</Keyword><Value>addInOtherConfGone</Value>", "text/xml", "alice"));
		assertEquals("", result.getHTMLSteam());
	}

	@Test
	public void scheduledExportOfADocumentBothLockedAndAsFileKeepsItsFileName() throws Exception {
		File briefcase = new File(new File(session.getFolder(), "briefcase"), "bc.xml");
		briefcase.getParentFile().mkdirs();
		// The export page's two lists: the manual as a lock-only output and as a file input.
		String args = "<Keyword>Uuid</Keyword><Value>ACTION-1</Value>"
				+ "<Keyword>BriefcaseLocation</Keyword><Value>" + briefcase.getPath() + "</Value>"
				+ "<Keyword>butSched</Keyword><Value>Schedule</Value>"
				+ "<Keyword>CountOutputObject</Keyword><Value>1</Value>"
				+ "<Keyword>LockOutput0</Keyword><Value>on</Value>"
				+ "<Keyword>UuidOutput0</Keyword><Value>MANUAL-5</Value>"
				+ "<Keyword>CountInputObject</Keyword><Value>1</Value>"
				+ "<Keyword>FileInput0</Keyword><Value>on</Value>"
				+ "<Keyword>UuidInput0</Keyword><Value>MANUAL-5</Value>"
				+ "<Keyword>NameInput0</Keyword><Value>saddle.pdf</Value>";
		String savedCodeBase = BrowserServices.codeBase;
		BrowserServices.codeBase = session.getFolder().toURI().toString();
		String page;
		try {
			page = new PostExport().perform(new RequestObject("GET", "/casta/type.com.enovia.Vpm1.briefcase.PostExport",
					args, "text/html", "alice")).getHTMLSteam();
		} finally {
			BrowserServices.codeBase = savedCodeBase;
		}
		assertTrue(page, page.indexOf("Lock0") != -1);
		assertTrue(page, page.indexOf("saddle.pdf") != -1);
	}

	@Test
	public void briefcaseResultPageOfACATletShowsItsOwnActionWhenAnotherEndsBeforeItIsRead() throws Exception {
		final List<PortalURL> fired = new ArrayList<PortalURL>();
		PortalURLListener desktop = new PortalURLListener() {
			public void portalURLSelected(PortalURLEvent event) {
				fired.add(event.getPortalURLList()[0]);
			}
		};
		Hookup.subscribe(desktop, PortalURLListener.class.getName());
		String savedCodeBase = BrowserServices.codeBase;
		BrowserServices.codeBase = session.getFolder().toURI().toString();
		try {
			// An export ends in one CATlet, then an import in another before the first page is read.
			new Result("ACTION-1", "ACTION-1").fireResultObject("Export", 0, "Action exported to briefcase", 0, "Briefcase Export");
			new Result("ACTION-2", "ACTION-2").fireResultObject("Import", 2, "Unable to import briefcase", 0, "Briefcase Import");
		} finally {
			BrowserServices.codeBase = savedCodeBase;
			Hookup.unsubscribe(desktop, PortalURLListener.class.getName());
		}
		assertEquals(2, fired.size());
		RequestObject rq = new requestServer().transform(new casta().doGet(fired.get(0).toString()));
		String page = RequestDispatcher.get(rq).perform(rq).getHTMLSteam();
		assertTrue(page, page.indexOf("ACTION-1") != -1);
		assertTrue(page, page.indexOf("ACTION-2") == -1);
	}

	@Test
	public void documentOfAPartExpandsAsADocument() throws Exception {
		VPM1QueryResult result = queryParts("S_DESCRIPTION", "Leather*");
		String uuid = (String) ((Vector) result.getObject().get(0)).lastElement();
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PENode saddle = (PENode) manager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(uuid), "PART_LIST",
				ClassicVPM1Session.DRIVER, new Context()).getReturnValues()[0];
		PELeaf[] children = expand(saddle);
		assertEquals(1, children.length);
		assertEquals("DOC", children[0].getType().getName());
		assertEquals(Arrays.asList("MANUAL-5", "saddle.pdf", ""), Arrays.asList(children[0].getAttributeValues()));
	}

	@Test
	public void leavesSortByAnAttributeThatOneOfThemLacks() throws Exception {
		PELeaf[] parts = expand(openBike());
		VPM1QueryResult result = queryParts("S_DESCRIPTION", "Leather*");
		String uuid = (String) ((Vector) result.getObject().get(0)).lastElement();
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PENode saddle = (PENode) manager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(uuid), "PART_LIST",
				ClassicVPM1Session.DRIVER, new Context()).getReturnValues()[0];
		// The saddle's manual is a document: it has no part number.
		PELeaf[] leaves = { parts[1], parts[0], parts[2], expand(saddle)[0] };
		ClassicVPM1Sorter.sortBy(leaves, true, "Part Number");
		assertEquals(Arrays.asList("MANUAL-5", "FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(leaves)));
	}

	@Test
	public void newNodesOfAnExpandLeaveOutOnlyThoseShownBefore() throws Exception {
		PELeaf[] children = expand(openBike());
		VPM1QueryResult result = queryParts("S_DESCRIPTION", "Leather*");
		String uuid = (String) ((Vector) result.getObject().get(0)).lastElement();
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PENode saddle = (PENode) manager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(uuid), "PART_LIST",
				ClassicVPM1Session.DRIVER, new Context()).getReturnValues()[0];
		// Shown before the expand: the frame, and a node the expand no longer gives.
		PELeaf[] shown = { children[0], expand(saddle)[0] };
		PELeaf[] added = vpmTreeServices.GetNewNodes(children, shown);
		assertEquals(Arrays.asList(children[1], children[2]), Arrays.asList(added));
	}

	/** The filter definition of the server for a part, its predefined queries in the client's language. */
	static PredefQuery[] filterQueries(PSNFilterServer.FilterDef definition) throws Exception {
		assertTrue(definition.isValid());
		PSNFilterLang texts = new PSNFilterLang();
		texts.loadFrom(definition.nlsmap.stream);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definition.definition.stream);
		org.w3c.dom.NodeList list = document.getElementsByTagName(PredefQuery.XML_TAG);
		PredefQuery[] queries = new PredefQuery[list.getLength()];
		for (int i = 0; i < queries.length; i++) {
			queries[i] = PredefQuery.decode((Element) list.item(i));
			queries[i].localize(texts);
		}
		return queries;
	}

	/**
	 * The settings of the filter dialog, as its managers write them (FilterDispatcher, QueryMgr,
	 * OperationMgr): the query items in a mode, then the parts searched, or an expand of all levels.
	 */
	static String filterSettings(QueryItem[] items, QueryMode mode, PELeaf[] searched) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("FilterSettings");
		document.appendChild(root);
		Element attributes = document.createElement("AttributeFilter");
		root.appendChild(attributes);
		attributes.setAttribute("operator", QueryOperator.DEFAULT.getID());
		attributes.setAttribute("mode", mode.getID());
		for (int i = 0; i < items.length; i++) {
			Element item = document.createElement(QueryItem.XML_TAG);
			attributes.appendChild(item);
			items[i].encode(document, item);
		}
		Element operation = document.createElement("Operation");
		root.appendChild(operation);
		Element search = document.createElement("Search");
		operation.appendChild(search);
		for (int i = 0; searched != null && i < searched.length; i++) {
			Element part = document.createElement(Part.XML_TAG);
			search.appendChild(part);
			new Part(searched[i]).encode(part);
		}
		Element expand = document.createElement("Expand");
		operation.appendChild(expand);
		(searched == null ? expand : search).setAttribute("selected", "true");
		expand.setAttribute("value", ExpandLevel.LEVELS[ExpandLevel.LEVELS.length - 1].getID());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLWriter(out).print(document);
		return out.toString();
	}

	@Test
	public void treeIsNarrowedByTheFilter() throws Exception {
		PENode bike = openBike();
		assertEquals(3, expand(bike).length);
		PSNFilterServer server = new PSNFilterServer();
		String uuid = bike.getUuid().toFullString();
		PredefQuery[] queries = filterQueries(server.getDefAndPartInfo(ClassicVPM1Session.DRIVER, uuid, null, "en"));
		assertEquals("Description contains", queries[0].getName());
		// The query picked in the dialog, filled with "wheel".
		PredefQueryItem wheels = new PredefQueryItem(queries[0]);
		wheels.setValues(new String[] { "wheel" });
		String settings = filterSettings(new QueryItem[] { wheels }, QueryMode.DEFAULT, null);
		ExpandVpm filtered = server.openFilteredGraph(ClassicVPM1Session.DRIVER, "0", uuid, "", settings, null,
				PSNFilterServer.ALL_EXPAND_LEVEL);
		assertEquals(0, filtered.getIer());
		PENode root = filtered.getRoot();
		assertEquals("BIKE-100", root.getAttributeValues()[0]);
		assertEquals(Arrays.asList("WHEEL-26", "WHEEL-26"), Arrays.asList(names(root.getChildren())));
	}

	@Test
	public void filterLeavesOutWhatMeetsItsQueryInModeOut() throws Exception {
		PENode bike = openBike();
		PSNFilterServer server = new PSNFilterServer();
		String uuid = bike.getUuid().toFullString();
		PredefQuery[] queries = filterQueries(server.getDefAndPartInfo(ClassicVPM1Session.DRIVER, uuid, null, "en"));
		PredefQueryItem wheels = new PredefQueryItem(queries[0]);
		wheels.setValues(new String[] { "wheel" });
		String settings = filterSettings(new QueryItem[] { wheels }, QueryMode.find("out"), null);
		PENode root = server.openFilteredGraph(ClassicVPM1Session.DRIVER, "0", uuid, "", settings, null,
				PSNFilterServer.ALL_EXPAND_LEVEL).getRoot();
		assertEquals(Arrays.asList("FRAME-10"), Arrays.asList(names(root.getChildren())));
	}

	@Test
	public void filterSearchSelectsTheOccurrencesOfThePartSearched() throws Exception {
		PENode bike = openBike();
		PELeaf[] children = expand(bike);
		PSNFilterServer server = new PSNFilterServer();
		String uuid = bike.getUuid().toFullString();
		filterQueries(server.getDefAndPartInfo(ClassicVPM1Session.DRIVER, uuid, null, "en"));
		// The frame, pasted into the parts to search.
		String settings = filterSettings(new QueryItem[0], QueryMode.DEFAULT, new PELeaf[] { children[0] });
		ExpandVpm found = server.openFilteredGraph(ClassicVPM1Session.DRIVER, "0", uuid, "", settings, null,
				PSNFilterServer.NO_EXPAND_LEVEL);
		assertEquals(Arrays.asList("FRAME-10"), Arrays.asList(names(found.getRoot().getChildren())));
		PELeaf[] selected = found.getNodesToSelect();
		assertEquals(1, selected.length);
		assertEquals(found.getRoot().getChildren()[0], selected[0]);
	}

	@Test
	public void peopleAreListedAndOneIsPicked() throws Exception {
		VPM1PeopleAndOrgModel model = new VPM1PeopleAndOrgModel();
		model.initializeModel(null);
		assertTrue(Arrays.asList(model.getQueriableObjectList("Static_VPM1")).contains("PERSON"));
		VPM1QueryResult all = model.executeQuery("PERSON", "Static_VPM1",
				new VPM1PeopleAndOrgStream(new VPM1PeopleAndOrgLine("person", "last_name", "LIKE", "*", "")));
		assertEquals(0, all.getError());
		assertEquals(2, all.getLeaves().size());
		VPM1QueryResult some = model.executeQuery("PERSON", "Static_VPM1",
				new VPM1PeopleAndOrgStream(new VPM1PeopleAndOrgLine("person", "last_name", "LIKE", "Mar*", "")));
		assertEquals(1, some.getLeaves().size());
		PELeaf alice = (PELeaf) some.getLeaves().get(0);
		assertEquals("alice", alice.getUuid().getIdent());
		// The picked one's values, as the people pickers read them.
		Vector values = vpmPNOServices.getValues("alice", "PERSON", new String[] { "last_name", "roles" }, new String[] { "0", "1" });
		assertEquals("Martin", values.get(0));
		assertEquals(Arrays.asList("DESIGNER", "MANAGER"), Arrays.asList((String[]) values.get(1)));
	}

	@Test
	public void onlyAnAdministratorGetsEveryPeopleAndOrganisationType() throws Exception {
		// alice logged in as DESIGNER, a role no privilege grants the administration.
		assertFalse(vpmDataServices.isAdmin());
		assertEquals(4, vpmPNOServices.getPNOTypes().length);
		ProductDataStore store = session.getStore();
		store.lock();
		StoredObject administration = new StoredObject(store.newUUID(), "PRIVILEGE");
		administration.setEnvironment("Static_VPM1");
		administration.setAttribute("privilege.id", AttributeValue.text("VPM;ADM;Administration"));
		administration.setAttribute("privilege.role", AttributeValue.text("DESIGNER"));
		store.add(administration);
		store.unlock();
		try {
			assertTrue(vpmDataServices.isAdmin());
			assertTrue(Arrays.asList(vpmPNOServices.getPNOTypes()).contains(vpmTypeServices.privilege_type));
		} finally {
			store.lock();
			store.remove(administration.getUUID());
			store.unlock();
		}
	}

	@Test
	public void commandResultWithoutQueryInstanceGivesAResultWithNoLeaves() throws Exception {
		// An Init result, as getProcesses hands it on: its mask has no _QueryInstance.
		Hashtable input = new Hashtable();
		input.put("_Info", CryptBlackBox.cryptPassword("IDP"));
		PAResult init = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init", "BasicContainer", input, new Hashtable());
		assertEquals(0, init.getError());
		VPM1QueryResult result = vpmPNOServices.createLeavesResult(init,
				vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(vpmTypeServices.process_type), "Static_VPM1");
		assertEquals(0, result.getError());
		assertEquals(0, result.getNbRecordsInDb());
		assertNull(result.getLeaves());
	}

	@Test
	public void moreWindowOpenedWithoutAPartCloses() throws Exception {
		VPM1MoreCATlet more = new VPM1MoreCATlet();
		more.setDriverID(ClassicVPM1Session.DRIVER);
		more.start();
		// A part changed elsewhere does not reach it.
		VPM1UpdatesHandler.GetInstance().FireObjectUpdated(openBike());
		more.doCleanup();
	}

	@Test
	public void impactGraphShowsTheUsersOfAPart() throws Exception {
		PELeaf wheel = expand(openBike())[1];
		Hashtable info = new Hashtable();
		info.put("name", "WHEEL-26");
		info.put("VPMUuid", wheel.getUuid().toFullString().toUpperCase());
		info.put("type", "Reference");
		info.put("graphId", "none");
		dataObjectStore.put("ImpactInfo", info);
		PSNImpactModel model = new PSNImpactModel();
		PSNTreeNode root = model.getRoot("ImpactInfo");
		assertEquals("WHEEL-26", root.getAlias());
		PSNTreeNode[] users = model.getChildren(root, 1);
		assertEquals(1, users.length);
		assertEquals("BIKE-100", users[0].getAlias());
	}

	@Test
	public void ruleIsWrittenAndChecked() throws Exception {
		RuleMgrServer server = RuleMgrServer.getInstance(ClassicVPM1Session.DRIVER);
		VPM1CfgDictionary dictionary = server.getCorporateDictionary();
		VPM1CfgRule rule = new VPM1CfgRule();
		assertTrue(server.checkOperation(dictionary, VPM1CfgObject.CREATE, new VPM1CfgObject[] { rule }));
		RuleMgrServer.CheckStatus wrong = server.checkDefinition(dictionary, rule, "if (Color::Pink) then Size::Large");
		assertFalse(wrong._isOK);
		assertTrue(wrong._message, wrong._message.indexOf("Color::Pink") >= 0);
		String definition = "if (Color::Red) then .not.Size::Large";
		assertTrue(server.checkDefinition(dictionary, rule, definition)._isOK);
		rule.setName("RedIsSmall");
		rule.setDescription("Red ones are not large");
		rule.setDefinition(definition);
		assertTrue(server.applyOperation(dictionary, VPM1CfgObject.CREATE, false, null, new VPM1CfgObject[] { rule }));
		VPM1CfgObject written = dictionary.getClassObject(VPM1CfgRule.class, "RedIsSmall");
		assertNotNull(written);
		assertEquals(definition, written.getDefinition());
		assertEquals("alice", written.getOwner());
		// The server sent back the rules only: the options and categories are kept.
		assertEquals(3, dictionary.getClassObjects(com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption.class).length);
		assertEquals(2, dictionary.getClassObjects(com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory.class).length);
		// Read back from the server.
		assertNotNull(server.getCorporateDictionary().getClassObject(VPM1CfgRule.class, "RedIsSmall"));
	}

	/** Exports parts through VPM1Export; the STEP file it downloaded, which the server no longer keeps. */
	static String export(Vector parts, String name) throws Exception {
		File local = new File(session.getFolder(), "local");
		local.mkdirs();
		File file = new File(local, name);
		String was = System.getProperty("WASServerRuntime");
		System.setProperty("WASServerRuntime", "true");
		try {
			VPM1Export.exportExecute("AP214", file.getPath(), null, local.getPath(), false, parts, new Vector(), false);
		} catch (java.awt.HeadlessException messageBox) {
			// The message box that closes the export, shown once the file is downloaded.
		} finally {
			if (was == null)
				System.clearProperty("WASServerRuntime");
		}
		assertTrue(file.isFile());
		// The file the server wrote is removed once downloaded (UnlinkModel).
		assertFalse(new File(new File(session.getFolder(), "VPM1Step"), name).exists());
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	@Test
	public void stepExportWritesTheProductToAFile() throws Exception {
		assertEquals(Arrays.asList("AP214"), Arrays.asList(vpmSTEPServices.getExportLabels("True")));
		PENode bike = openBike();
		Vector parts = new Vector();
		parts.add(bike);
		parts.addAll(Arrays.asList(expand(bike)));
		String step = export(parts, "bike.stp");
		assertTrue(step.startsWith("ISO-10303-21;"));
		assertTrue(step.indexOf("FILE_SCHEMA(('AUTOMOTIVE_DESIGN'));") > 0);
		assertTrue(step.indexOf("PRODUCT('BIKE-100'") > 0);
		assertTrue(step.indexOf("PRODUCT('FRAME-10'") > 0);
		assertEquals(3, step.split("NEXT_ASSEMBLY_USAGE_OCCURRENCE").length - 1);
	}

	@Test
	public void stepExportOfPartsWithoutTheirAssemblyExportsThemAlone() throws Exception {
		PENode bike = openBike();
		PELeaf[] children = expand(bike);
		// The bike without its children, a wheel without the bike: each part alone.
		Vector parts = new Vector();
		parts.add(bike);
		String step = export(parts, "bike-alone.stp");
		assertTrue(step.indexOf("PRODUCT('BIKE-100'") > 0);
		assertTrue(step.indexOf("PRODUCT('FRAME-10'") < 0);
		assertTrue(step.indexOf("NEXT_ASSEMBLY_USAGE_OCCURRENCE") < 0);
		parts.clear();
		parts.add(children[1]);
		step = export(parts, "wheel.stp");
		assertTrue(step.indexOf("PRODUCT('WHEEL-26'") > 0);
		assertTrue(step.indexOf("PRODUCT('BIKE-100'") < 0);
	}

	@Test
	public void stepExportOfAPlainLeafPartExportsIt() throws Exception {
		// A wheel of the bike as a plain leaf, not a node of the tree.
		PELeaf wheel = expand(openBike())[1].PELeafClone();
		assertFalse(wheel instanceof PENode);
		Vector parts = new Vector();
		parts.add(wheel);
		String step = export(parts, "wheel-found.stp");
		assertTrue(step.indexOf("PRODUCT('WHEEL-26'") > 0);
	}

	/** The titles of the titled borders of a component and of those it holds. */
	static List<String> titles(Component component) {
		List<String> titles = new ArrayList<String>();
		if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder)
			titles.add(((TitledBorder) ((JComponent) component).getBorder()).getTitle());
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				titles.addAll(titles(child));
		return titles;
	}

	@Test
	public void queryThatFindsNothingAndEmptyFieldGetTheirMessages() throws Exception {
		VPM1QueryResult nothing = queryParts("S_PART_NUMBER", "NOTHING*");
		assertEquals(0, nothing.getError());
		assertEquals(0, nothing.getNbRecordsInDb());
		// The result panel of the query view shows it, titled with the number found (as
		// VPM1QueryJView.setResult does).
		VPM1QueryJResultPanel panel = new VPM1QueryJResultPanel();
		panel.setResult(nothing, false);
		panel.setNbResults(nothing.getNbRecordsInDb());
		assertEquals("Result: 0 object(s)", MessageFormat.format(VPM1QueryLanguage.getWidgetsString("l_Result"), 0));
		assertTrue(titles(panel).toString(), titles(panel).contains("Result: 0 object(s)"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("WASServerRuntime", "true");
		System.setOut(new PrintStream(printed, true));
		try {
			new VPM1QueryJSimplePanel().submitQuery();
		} finally {
			System.setOut(out);
			System.clearProperty("WASServerRuntime");
		}
		String message = VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond");
		assertFalse("msg_EmptyQueryCond".equals(message));
		assertTrue(printed.toString(), printed.toString().indexOf("sendNonAckMessage(0," + message + ")") >= 0);
	}

	@Test
	public void queryPaneOfThePartsComesUp() throws Exception {
		// The query pane of the select-object and query dialogs, on the parts (as
		// SelectObjectDialog.newObjType makes it); its advanced query holds the date fields of a
		// date criterion (DateTimeJComponent).
		ObjectQuery3 query = new ObjectQuery3();
		query.init(ClassicVPM1Session.DRIVER, ClassicVPM1Session.ENV, "PART_LIST", null);
		List<String> labels = new ArrayList<String>();
		for (Component c : all(query.getView()))
			if (c instanceof JLabel)
				labels.add(((JLabel) c).getText());
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Part Number", "Description")));
	}

	/** A component and all those it holds. */
	static List<Component> all(Component component) {
		List<Component> all = new ArrayList<Component>();
		all.add(component);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				all.addAll(all(child));
		return all;
	}

	/** The texts of the cells of the tables of a component and of those it holds. */
	static List<String> cells(Component component) {
		List<String> cells = new ArrayList<String>();
		if (component instanceof JTable)
			for (int row = 0; row < ((JTable) component).getRowCount(); row++)
				for (int column = 0; column < ((JTable) component).getColumnCount(); column++)
					cells.add(String.valueOf(((JTable) component).getValueAt(row, column)));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				cells.addAll(cells(child));
		return cells;
	}

	static Vector vector(String... texts) {
		return new Vector(Arrays.asList(texts));
	}

	/** Removes the data exchange settings a test made: environments, protocols and their mappings. */
	static void removeExchangeSettings(ProductDataStore store) throws Exception {
		store.lock();
		for (StoredObject object : store.list())
			if (object.isA("STEPENVIRONMENT") || object.isA("STEPPROTOCOL") || object.getAttribute("apx") != null)
				store.remove(object.getUUID());
		store.unlock();
	}

	@Test
	public void dataExchangeSettingsAreSavedAndShownToTheAdministrator() throws Exception {
		ProductDataStore store = session.getStore();
		store.lock();
		StoredObject administration = new StoredObject(store.newUUID(), "PRIVILEGE");
		administration.setEnvironment("Static_VPM1");
		administration.setAttribute("privilege.id", AttributeValue.text("VPM;ADM;Administration"));
		administration.setAttribute("privilege.role", AttributeValue.text("DESIGNER"));
		store.add(administration);
		store.unlock();
		VPM1DataExchangeCATlet catlet = new VPM1DataExchangeCATlet();
		try {
			// What the CATlet saves once its dialogs are confirmed: an environment, a protocol, an
			// export mapping of the protocol.
			VPM1DataExchangeModel model = new VPM1DataExchangeModel();
			model.initializeModel(ClassicVPM1Session.DRIVER);
			assertEquals(0, model.saveEnvironment(ClassicVPM1Session.ENV));
			assertEquals(0, model.saveAPxData(vector("AP203", "CONFIG_CONTROL_DESIGN", "ap203.lib")));
			assertEquals(0, model.saveExportMappingData(vector("AP203", "AP203-OUT", "CONFIG_CONTROL_DESIGN", "ap203out.lib")));
			catlet.setDriverID(ClassicVPM1Session.DRIVER);
			catlet.start();
			assertTrue(cells(catlet).toString(), cells(catlet).containsAll(Arrays.asList("AP203", "ap203.lib", ClassicVPM1Session.ENV)));
			// The protocol picked on the export tab shows its mappings.
			catlet.setAPxMapping("AP203", null, 2, true, true);
			assertTrue(cells(catlet).toString(), cells(catlet).containsAll(Arrays.asList("AP203-OUT", "ap203out.lib")));
		} finally {
			catlet.cleanup();
			removeExchangeSettings(store);
			store.lock();
			store.remove(administration.getUUID());
			store.unlock();
		}
	}

	@Test
	public void aMappingLabelNamesOneMappingOfASavedProtocolAndADeclaredEnvironment() throws Exception {
		VPM1DataExchangeModel model = new VPM1DataExchangeModel();
		model.initializeModel(ClassicVPM1Session.DRIVER);
		String env = ClassicVPM1Session.ENV;
		Vector export = vector("AP203", "AP203-OUT", "CONFIG_CONTROL_DESIGN", "out.lib");
		Vector imported = vector("AP203", "AP203-IN", "CONFIG_CONTROL_DESIGN", "in.lib");
		try {
			// Nothing declared: no list (the CATlet takes the last of a list as the current one).
			model.setEnvironments();
			assertNull(model.getDeclaredEnvs(false));
			assertEquals(1, model.saveExportMappingData(export));
			assertEquals(Arrays.asList("AP203-OUT"), Arrays.asList(model.getErrorMapping()));
			assertEquals(0, model.saveAPxData(vector("AP203", "CONFIG_CONTROL_DESIGN", "ap203.lib")));
			assertEquals(0, model.saveExportMappingData(export));
			assertEquals(1, model.saveImportMappingData(imported, env));
			assertEquals(0, model.saveEnvironment(env));
			assertEquals(1, model.saveEnvironment(env));
			assertEquals(1, model.saveEnvironment("NOWHERE"));
			// The export mapping's label can't name an import one.
			assertEquals(1, model.saveImportMappingData(export, env));
			assertEquals(0, model.saveImportMappingData(imported, env));
			assertEquals(1, model.getImportData("AP203", env, true).size());
			assertEquals("AP203-IN", ((Vector) model.getImportData("AP203", env, false).get(0)).get(0));
			assertEquals(1, model.getExportData("AP203", true).size());
			// A protocol goes with its mappings.
			Vector row = new Vector();
			row.add(vector("AP203"));
			assertEquals(0, model.deleteAPxData(row));
			assertNull(model.getAPxList(true));
			assertNull(model.getExportData("AP203", true));
			assertNull(model.getImportData("AP203", env, true));
		} finally {
			removeExchangeSettings(session.getStore());
		}
	}

	/** A file on the server loaded by the LoadFromFile command, as LoadPSN starts it once the file is uploaded. */
	static Hashtable loadArguments(File file) throws Exception {
		Hashtable args = new Hashtable();
		args.put("_commandKey", vpmPAMServices.getPAM().getMaskOfstaticCommand("LoadFromFile").getIdent());
		args.put("_graphId", "1");
		args.put("_InterneSource", file.getPath());
		return args;
	}

	@Test
	public void productStructureSavedInAFileLoadsBack() throws Throwable {
		PENode bike = openBike();
		File file = new File(session.getFolder(), "bike.psn");
		// As the Save PSN command saves the structure of the node's root once the file is chosen.
		assertTrue(vpmTreeServices.savePSN(bike, vpmTreeServices.SAVE_PSN_STATIC, file.getPath(), false));
		// Loaded as LoadPSN loads it: the root from _Root, the structure built from _Reste.
		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult result = pam.executeCommand(loadArguments(file));
		assertEquals(result.getLongMessage(), 0, result.getError());
		PAAttribute loaded = null;
		for (int i = 0; i < result.getMask().getNumberOfAttributes(); i++)
			if (result.getMask().getAttribute(i).getAttributeName().equals("_Load_Res"))
				loaded = result.getMask().getAttribute(i);
		String rootFile = (String) loaded.getProperty("_Root");
		assertEquals(bike.getUuid().toFullString(), rootFile.substring(1, rootFile.indexOf(rootFile.charAt(0), 1)));
		PENode root = new PENode(bike.getUuid(), bike.getType(), null);
		new ExpandTree(null).buildTree(root, loaded, "_Reste", true, false);
		assertEquals(Arrays.asList("FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(root.getChildren())));
		// Read as LoadInViewer and the batch read it, with the expand status.
		Hashtable args = loadArguments(file);
		args.put("_expandStatusNeeded", "True");
		ExpandHandler handler = new ExpandHandler();
		ExpandVpm vpm = new ExpandVpm();
		handler.setExpandVpm(vpm);
		SAXParserFactory.newInstance().newSAXParser().parse(pam.executeCommand2(args), handler);
		vpm.build();
		assertEquals(bike.getUuid().toFullString(), vpm.getRoot().getUuid().toFullString());
		assertEquals(Arrays.asList("FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(vpm.getRoot().getChildren())));
	}

	@Test
	public void structureWhoseInstancesHaveNoColourIsBuilt() throws Throwable {
		PENode bike = openBike();
		File file = new File(session.getFolder(), "bike-nocolour.psn");
		assertTrue(vpmTreeServices.savePSN(bike, vpmTreeServices.SAVE_PSN_STATIC, file.getPath(), false));
		PAResult result = vpmPAMServices.getPAM().executeCommand(loadArguments(file));
		assertEquals(result.getLongMessage(), 0, result.getError());
		PAAttribute loaded = null;
		for (int i = 0; i < result.getMask().getNumberOfAttributes(); i++)
			if (result.getMask().getAttribute(i).getAttributeName().equals("_Load_Res"))
				loaded = result.getMask().getAttribute(i);
		// The structure as a server sends it without custom attributes: each instance ends after
		// its selection flag, with no colour.
		String reste = (String) loaded.getProperty("_Reste");
		String field = reste.substring(0, 1), record = reste.substring(1, 2);
		int instances = reste.lastIndexOf(reste.charAt(2)) + 1;
		StringBuilder bare = new StringBuilder(reste.substring(0, instances));
		for (String instance : reste.substring(instances).split(record))
			bare.append(String.join(field, Arrays.asList(instance.split(field, -1)).subList(0, 20))).append(field).append(record);
		PAAttribute noColour = new PAAttribute();
		noColour.addParameter("_Reste", bare.toString());
		PENode root = new PENode(bike.getUuid(), bike.getType(), null);
		new ExpandTree(null).buildTree(root, noColour, "_Reste", true, false);
		assertEquals(Arrays.asList("FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(root.getChildren())));
	}

	@Test
	public void localPeopleModelAsksNoServerWhileTheAuthenticationIsUnknown() throws Exception {
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String authentication = settings.get("EnoviaVPM.Authentication");
		vpm1PeopleModel local = new vpm1PeopleModel("local", "localhost", true, null, (CATGlobalFactoryIDL) null, null, null,
				ClassicVPM1Session.DRIVER);
		settings.set("EnoviaVPM.Authentication", "UNKNOWN");
		try {
			// A local model has no people server to ask, so the answer stays unknown.
			assertEquals(9, local.askForUser());
			assertEquals("UNKNOWN", settings.get("EnoviaVPM.Authentication"));
		} finally {
			settings.set("EnoviaVPM.Authentication", authentication);
		}
	}

	@Test
	public void structureWithTheBarAsFieldSeparatorReadsBack() throws Throwable {
		PENode bike = openBike();
		File file = new File(session.getFolder(), "bike-bar.psn");
		assertTrue(vpmTreeServices.savePSN(bike, vpmTreeServices.SAVE_PSN_STATIC, file.getPath(), false));
		Hashtable args = loadArguments(file);
		args.put("_expandStatusNeeded", "True");
		// The same answer with '|' as its field separator, as in the header "|#@" of a structure.
		String answer = new String(vpmPAMServices.getPAM().executeCommand2(args).readAllBytes(), "UTF-8");
		ExpandHandler handler = new ExpandHandler();
		ExpandVpm vpm = new ExpandVpm();
		handler.setExpandVpm(vpm);
		SAXParserFactory.newInstance().newSAXParser().parse(new java.io.ByteArrayInputStream(answer.replace('\u00a4', '|').getBytes("UTF-8")), handler);
		vpm.build();
		assertEquals(bike.getUuid().toFullString(), vpm.getRoot().getUuid().toFullString());
		assertEquals(Arrays.asList("FRAME-10", "WHEEL-26", "WHEEL-26"), Arrays.asList(names(vpm.getRoot().getChildren())));
	}

	@Test
	public void fileThatIsNotASavedStructureIsNotLoaded() throws Throwable {
		File file = new File(session.getFolder(), "bike.stp");
		write(file, "ISO-10303-21;\n");
		PAResult result = vpmPAMServices.getPAM().executeCommand(loadArguments(file));
		assertTrue(result.getError() != 0);
		assertEquals("The file " + file.getPath() + " is not a product structure saved by the server.", result.getLongMessage());
	}

	@Test
	public void peopleQueryWithTwoOptionsReadsBackBothOptions() throws Exception {
		VPM1PeopleAndOrgStream saved = new VPM1PeopleAndOrgStream(new VPM1PeopleAndOrgLine("person", "last_name", "LIKE", "Mar*", ""));
		saved.setContext("Static_VPM1", "PERSON");
		saved.setOptions(new Vector(Arrays.asList(VPM1PeopleAndOrgStream.lastVerRev_option, VPM1PeopleAndOrgStream.lockedObject_option)));
		// Read back from its lines, as the query stream of a URL comes back.
		VPM1PeopleAndOrgStream loaded = new VPM1PeopleAndOrgStream();
		assertEquals(0, loaded.setQueryStreamURL(String.join("\n", saved.getQueryStream(true, true))).getError());
		assertEquals(1, loaded.getNbElement());
		assertEquals(saved.getOptions(), loaded.getOptions());
	}

	@Test
	public void customFilterQueryWithoutVPMLinesReadsBack() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element item = document.createElement(QueryItem.XML_TAG);
		document.appendChild(item);
		new CustomQueryItem(new String[] { "PART_LIST;S_REVISION;=;A;;" }, null, null).encode(document, item);
		CustomQueryItem read = (CustomQueryItem) QueryItem.decode(item, new PredefQuery[0]);
		assertEquals(Arrays.asList("PART_LIST;S_REVISION;=;A;;"), Arrays.asList(read.getQuery()));
	}

	@Test
	public void advancedQueryExpressionReadsInItsOrder() throws Exception {
		// Two conditions on the parts joined by AND, their attributes matched as the advanced
		// query matches them (table#name); the expression's text, as the attribute editor shows it.
		VPM1QueryModel model = new VPM1QueryModel();
		model.initializeModel(null);
		model.setCurrentEnv(ClassicVPM1Session.ENV);
		model.getQueriableObjectList(ClassicVPM1Session.ENV);
		VPM1QueryLine description = new VPM1QueryLine("PART_LIST", "S_DESCRIPTION", "LIKE", "City*", "");
		VPM1QueryLine revision = new VPM1QueryLine("PART_LIST", "S_REVISION", "=", "A", "");
		for (VPM1QueryAttribute a : model.getObjectQueryAttributes("PART_LIST", ClassicVPM1Session.ENV)) {
			if ((a._TableName + "#" + a._Name).equals("PART_LIST#S_DESCRIPTION"))
				description.setVPM1QueryAttribute(a);
			if ((a._TableName + "#" + a._Name).equals("PART_LIST#S_REVISION"))
				revision.setVPM1QueryAttribute(a);
		}
		VPM1QueryStream stream = new VPM1QueryStream(description);
		stream.add(revision);
		stream.add(new VPM1QueryStreamOp("AND"));
		String text = new VPM1QueryExpression(stream).toString(true);
		assertTrue(text, text.startsWith("(") && text.endsWith(")"));
		assertTrue(text, text.indexOf("City*") < text.indexOf("AND") && text.indexOf("AND") < text.indexOf("= A"));
	}

	@Test
	public void partsWithTheirFathersShowBothSheets() throws Exception {
		// A result of parts with their fathers and no objects, as the query service returns it.
		VPM1QueryResult result = new VPM1QueryResult();
		result.setPart(new Vector(Arrays.asList(new Vector(Arrays.asList("WHEEL-26", "wheel")))),
				new Vector(Arrays.asList("Part Number", "Parts")));
		result.setFather(new Vector(Arrays.asList(new Vector(Arrays.asList("BIKE-100", "bike")))),
				new Vector(Arrays.asList("Part Number", "Fathers")));
		VPM1QueryJResultPanel panel = new VPM1QueryJResultPanel();
		panel.setResult(result, false);
		List<Object> shown = new ArrayList<Object>();
		for (Component c : all(panel))
			if (c instanceof JTable && ((JTable) c).getRowCount() > 0)
				shown.add(((JTable) c).getValueAt(0, 0));
		assertEquals(Arrays.asList("WHEEL-26", "BIKE-100"), shown);
	}

	@Test
	public void groupedQueryWithItsClosingReadsBackItsClauses() throws Exception {
		// Two conditions on the parts joined by AND and closed, as the query is formatted for the
		// server, then read back one line a clause, as a query file is read for the icon rules.
		ElementOfQuery[] conditions = {
				new ElementOfQuery(new PEAttribute("PART_LIST.S_REVISION", "", null, 0), "=", "A"),
				new ElementOfQuery(new PEAttribute("PART_LIST.S_DESCRIPTION", "", null, 0), "LIKE", "City*") };
		QueryServices services = new QueryServices();
		String[] lines = services.qryFormat(conditions, ClassicVPM1Session.ENV, "VPMPART_LIST", "AND", "OR", ")", null, null,
				null, null);
		ElementOfQuery[] read = (ElementOfQuery[]) services.decodeQRY(String.join("\n", lines), null, "\n").get("_Line");
		assertEquals(2, read.length);
		assertEquals("S_REVISION", read[0].getAttribute().getName());
		assertEquals("S_DESCRIPTION", read[1].getAttribute().getName());
	}

	@Test
	public void selectUnderLikeMatchesAnEndingAlsoFoundEarlier() throws Exception {
		PENode bike = openBike();
		String uuid = (String) ((Vector) queryParts("S_DESCRIPTION", "Leather*").getObject().get(0)).lastElement();
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PELeaf saddle = manager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(uuid), "PART_LIST",
				ClassicVPM1Session.DRIVER, new Context()).getReturnValues()[0];
		PEAttribute description = null;
		for (PEAttribute a : bike.getAttributes())
			if (a.getName().endsWith("S_DESCRIPTION"))
				description = a;
		// The criterion of the Select Under dialog, as selectUnderDriver registers it: descriptions
		// ending with "e" ("City bike", and "Leather saddle", whose first "e" is not its last).
		InMemoryFilter filter = new InMemoryFilter();
		filter.registerConstraints(bike.getType(), new ElementOfQuery(description, "LIKE", "*e"));
		assertTrue(filter.isIn(bike, true, true));
		assertTrue(filter.isIn(saddle, true, true));
	}

	@Test
	public void identityCardDateRowKeepsItsStoredDateWhenTheRequestDoesNotCarryIt() {
		// A page redisplayed with the parameters of a request that does not hold this date (the
		// field was not edited) still shows the date the object stores.
		PAAttribute due = new PAAttribute();
		due.setAttributeName("V_DueDate");
		due.setValue("86400");
		CATOSMHtmlIdentityRowDate row = new CATOSMHtmlIdentityRowDate();
		row.setAttribute(due);
		row.setParameters("<Keyword>V_Other</Keyword><Value>x</Value>");
		StringBuffer html = new StringBuffer();
		row.getInter().writeTo(html);
		assertTrue(html.toString(), html.toString().contains("86400"));
	}

	@Test
	public void lastStepOfALinkWithANewObjectWhoseObjectIsGoneShowsItsPage() throws Exception {
		// The Object key the first steps forwarded no longer names a stored node.
		String page = new LinkWithNewObject().perform(new RequestObject("GET",
				"/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithNewObject",
				"<Keyword>Step</Keyword><Value>3</Value><Keyword>Object</Keyword><Value>goneNode</Value>"
						+ "<Keyword>Selected</Keyword><Value>" + ClassicVPM1Session.ENV + "</Value>", "text/html", "alice")).getHTMLSteam();
		assertTrue(page, page.contains("In process..."));
	}

}
