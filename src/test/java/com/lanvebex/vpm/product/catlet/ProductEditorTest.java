package com.lanvebex.vpm.product.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.tree.graph.VPMTreeNode;
import com.lanvebex.catweb.tree.whereusedgraph.WhereUsedVpmTreeNode;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.ConfigTree.view.ConfigCATletView;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.view.VPMTreeView;
import com.lanvebex.vpm.config.command.ShowEffectivityCommand;
import com.lanvebex.vpm.config.command.view.EffectivityView;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.DeleteProductClass;
import com.lanvebex.vpm.pctree.catlet.command.EditPT;
import com.lanvebex.vpm.pctree.catlet.command.view.PTTableModel;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.ChangeTypeViewCommandHeader;
import com.lanvebex.vpm.product.command.DefineAllFilters;
import com.lanvebex.vpm.product.command.HideBrotherCommand;
import com.lanvebex.vpm.product.command.SendToBOCommandHeader;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JTabbedPane;

import sun.reflect.ReflectionFactory;

/**
 * The product editors after logon, headless, against the product-data stand-in: the CATlets of
 * the family open as the main window opens them (ApplicationModel.createCATlet, then start), and a
 * product made for the try is found in the product class editor and opened in the product editor,
 * whose tree shows it expanded with its parts.
 */
public class ProductEditorTest {

	private static final String[] CATLETS = {
		"com.lanvebex.vpm.product.catlet.VpmApplicationCATlet",
		"com.lanvebex.vpm.product.catlet.PEAndCV5CATlet",
		"com.lanvebex.vpm.pctree.catlet.PCEditorCATlet",
		"com.lanvebex.vpm.partEditor.partEditorCATlet",
		"com.lanvebex.vpm.doctree.catlet.DocCATlet",
		"com.lanvebex.vpm.tptree.catlet.TechPackCATlet",
		"com.lanvebex.vpm.ConfigTree.ConfigCATlet",
		"com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet",
		"com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet",
		"com.lanvebex.vpm.base.link.IdentityCardCatlet",
		"com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet",
		"com.lanvebex.vpm.pco.catlet.PCoCATlet",
		"com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet" };

	private static ProductDataSession session;
	private static ApplicationModel desktop;

	@BeforeClass
	public static void signOn() throws Exception {
		session = new ProductDataSession();
		session.start();
		// The client of the VPM portal (its files VPM*), reading its class path as the session's
		// server runtime does.
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		// The models hand the server to the change-role controller, whose role dialog can't be made
		// without a display: the controller is made without it, as StartPathTest makes the logon
		// panel.
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		// The commands go through the class the program takes by default.
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		desktop = new ApplicationModel();
	}

	@AfterClass
	public static void signOff() {
		if (session != null)
			session.stop();
	}

	private static ICATlet open(String classname) throws Exception {
		ICATlet catlet = desktop.createCATlet(classname);
		assertNotNull(classname + " was not made", catlet);
		catlet.start();
		return catlet;
	}

	private static Node newNode(String type, String id) {
		ProductAttribute[] attributes = (id == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny(id)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** A new part (master, version, instance) under a product, as ItemInstanceModel sends it. */
	private static XNode addPart(XNode product, String id) throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", product);
		cmd.setXNodeParameter("Param1", new XNode("", "ENOVIA_VPMItemInstance", new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null),
			newNode("ENOVIA_VPMItemInstance", null) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("result");
	}

	@Test
	public void theEditorsOpenFromTheMainWindow() throws Exception {
		for (int i = 0; i < CATLETS.length; i++)
			open(CATLETS[i]);
	}

	@Test
	public void aProductOpensInTheProductEditorExpanded() throws Exception {
		XNode product = session.createProduct("TRUCKS", "TRUCK-1");
		addPart(product, "AXLE-1");
		addPart(product, "CABIN-1");

		// The product class editor lists the product classes, then the products of one.
		PCEditorCATlet classes = (PCEditorCATlet) open("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet");
		PCModel model = classes.getProductClassModel();
		model.getRoots();
		productClass trucks = null;
		for (int i = 0; i < model.getTree().getChildCount(); i++)
			if (((productClass) model.getTree().getChildAt(i)).getNode().Name.equals("TRUCKS"))
				trucks = (productClass) model.getTree().getChildAt(i);
		assertNotNull("the product class is not listed", trucks);
		model.getChildren(trucks);
		assertEquals(1, trucks.getChildCount());
		productClass truck = (productClass) trucks.getChildAt(0);
		assertEquals("TRUCK-1", truck.getNode().Name);

		// Opened in the product editor as the product class editor sends it.
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		ProductEditorEvent event = new ProductEditorEvent(classes, truck.getNode());
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);

		XNode[] tree = ((instanceClassView) editor.getSubView(instanceClassView.class)).getTreeXNode();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tree.length; i++)
			names.add(tree[i].Nodes[0].Name);
		assertEquals("[TRUCK-1, AXLE-1, CABIN-1]", names.toString());
	}

	/** The components of a container, all levels down, of a class. */
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				find((Container) c, type, found);
		}
		return found;
	}

	@Test
	public void theFilterDialogOfAProductComesUpWithItsBanner() throws Exception {
		XNode product = session.createProduct("LORRIES", "LORRY-1");
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);

		// Define Filters, as the editor's command starts it: the filters beside the tree.
		DefineAllFilters filters = new DefineAllFilters();
		filters.setMasterCATlet(editor);
		filters.initialize();
		filters.start();
		List<CATJBanner> banners = find((Container) editor.getSubView(instanceClassView.class), CATJBanner.class,
				new ArrayList<CATJBanner>());
		assertEquals(1, banners.size());
		assertEquals(1, banners.get(0).getIcons().length);
		assertEquals(16, banners.get(0).getIcons()[0].getIconWidth());
	}

	@Test
	public void aCommitTheServerDoesNotSaveIsReportedAsFailed() throws Exception {
		XNode product = session.createProduct("CARTS", "CART-1");
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);

		// The stand-in saves no product context: its server refuses the save, and the commit
		// says so, as the refresh with save reads it.
		assertFalse(editor.getProductContextModel().commitDB());
	}

	@Test
	public void thePDMViewIsChosenFromTheViewMenu() throws Exception {
		XNode product = session.createProduct("WAGONS", "WAGON-1");
		addPart(product, "HITCH-1");
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		// The view command with its submenu, then the product opened in the editor.
		ChangeTypeViewCommandHeader header = new ChangeTypeViewCommandHeader();
		header.setMasterCATlet(editor);
		JMenu menu = (JMenu) header.createMenuRep(null).getUI();
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);

		// The PDM view item checked in the submenu: the instance view shows the PDM view (3).
		((JCheckBoxMenuItem) menu.getItem(1)).setSelected(true);
		assertEquals(3, ((instanceClassView) editor.getSubView(instanceClassView.class)).getTypeView());
	}

	@Test
	public void theSpecTreeOfAProductTypeComesUp() throws Exception {
		session.createProduct("VANS", "VAN-1");
		PCEditorCATlet classes = (PCEditorCATlet) open("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet");
		PCModel model = classes.getProductClassModel();
		model.getRoots();
		productClass vans = null;
		for (int i = 0; i < model.getTree().getChildCount(); i++)
			if (((productClass) model.getTree().getChildAt(i)).getNode().Name.equals("VANS"))
				vans = (productClass) model.getTree().getChildAt(i);
		model.getChildren(vans);
		productClass van = (productClass) vans.getChildAt(0);
		// A product type of the product, as ConfigModel.addPT adds it (the stand-in keeps none),
		// selected in the tree.
		ProductType type = new ProductType(newNode("ENOVIA_PRODUCTTYPE", "VAN-TYPE"));
		van.add(type);
		classes.productClassActionPerformed(new VpmNodeEvent(this, 10, type));

		// Edit: the spec tree of the product type.
		EditPT edit = new EditPT();
		edit.setMasterCATlet(classes);
		edit.initialize();
		List<JTree> trees = find((Container) edit.getGUI(), JTree.class, new ArrayList<JTree>());
		assertEquals(1, trees.size());
		assertEquals("VAN-1", trees.get(0).getModel().getRoot().toString());
	}

	@Test
	public void eachProductTypeKeepsItsOwnAuthorizedSpecs() throws Exception {
		// Two product types, each with a category and a spec authorized by it, as the spec query
		// of the product type pane answers them.
		XNode[] types = new XNode[2];
		Node[] specs = new Node[2];
		for (int i = 0; i < 2; i++) {
			Node category = newNode("ENOVIA_CATEGORYSPEC", "COLOUR-" + i);
			category.AttributeList = new ProductAttribute[] {
				new ProductAttribute("TypeDefined", VPMNLSUtils.convertStringToAny("false")) };
			specs[i] = newNode("ENOVIA_SPECIFICATION", "RED-" + i);
			specs[i].AttributeList = new ProductAttribute[] {
				new ProductAttribute("PTAuthorized", VPMNLSUtils.convertStringToAny("true")) };
			types[i] = new XNode("", "ENOVIA_PRODUCTTYPE", new Node[] { newNode("ENOVIA_PRODUCTTYPE", "TYPE-" + i),
				category, specs[i] });
		}
		XNode[] selected = new PTTableModel(types, "PRODUCTTYPE").getSpecSelList();
		for (int i = 0; i < 2; i++) {
			assertEquals(2, selected[i].Nodes.length);
			assertTrue(selected[i].Nodes[1] == specs[i]);
		}
	}

	/** The titles of the tabs of the tabbed panes of a component and of those it holds. */
	private static List<String> tabs(Component component) {
		List<String> titles = new ArrayList<String>();
		if (component instanceof JTabbedPane)
			for (int i = 0; i < ((JTabbedPane) component).getTabCount(); i++)
				titles.add(((JTabbedPane) component).getTitleAt(i));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				titles.addAll(tabs(child));
		return titles;
	}

	@Test
	public void anObjectShowsItsTabsInTheIdentityCard() throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddRootPC");
		cmd.setXNodeSeqParameter("Param0", new XNode[] { new XNode("", "ENOVIA_VPMProductClass", new Node[] {
			newNode("ENOVIA_VPMProductClass", "BIKES") }) });
		assertTrue(cmd.execute());
		XNode bikes = cmd.getXNodeSeqResult("result")[0];

		// Sent to the identity card as the main window hands it the URL of an object.
		IdentityCardCatlet card = (IdentityCardCatlet) open("com.lanvebex.vpm.base.link.IdentityCardCatlet");
		ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
		card.handlePortalURL(new PortalURL[] { new PortalURL("enovia://host/" + UUIDObject.seqToString(bikes.Nodes[0].UUID)) });
		assertEquals("[Attribute view, History tab, Replication tab]", tabs(card).toString());
	}

	@Test
	public void userLinksExpandAPartAlongAClause() throws Exception {
		XNode bus = session.createProduct("BUSES", "BUS-1");
		XNode wheel = addPart(bus, "WHEEL-1");

		// The part's identity card, sent its URL as the main window hands it; its User links tab.
		IdentityCardCatlet card = (IdentityCardCatlet) open("com.lanvebex.vpm.base.link.IdentityCardCatlet");
		ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
		card.handlePortalURL(new PortalURL[] { new PortalURL("enovia://host/" + UUIDObject.seqToString(wheel.Nodes[2].UUID)) });
		JTabbedPane tabs = find(card, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
		tabs.setSelectedIndex(tabs.indexOfTab("User links"));
		VPMTreeView view = find(card, VPMTreeView.class, new ArrayList<VPMTreeView>()).get(0);
		// The part, focused at the root of the tree, and its clauses.
		VPMTreeNode clause = ((VPMTreeNode) view.getGraph().getSelection().get(0)).getChildren()[0];
		assertEquals("Used in products", clause.getLabel());
		view.expandOrCollapseNode((WhereUsedVpmTreeNode) clause);
		assertEquals("BUS-1", clause.getChildren()[0].getLabel());
	}

	@Test
	public void deletingWithNoProductClassChosenEndsTheCommand() throws Exception {
		PCEditorCATlet classes = (PCEditorCATlet) open("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet");
		DeleteProductClass delete = new DeleteProductClass();
		delete.setMasterCATlet(classes);
		delete.initialize();
		final List<CommandEvent> ended = new ArrayList<CommandEvent>();
		delete.addCommandListener(new CommandListener() {
			public void commandSelected(CommandEvent e) {
			}

			public void commandUnselected(CommandEvent e) {
				ended.add(e);
			}
		});
		delete.start();
		assertEquals(1, ended.size());
	}

	@Test
	public void theBrothersOfTwoProductRootsAreHidden() throws Exception {
		XNode car = session.createProduct("CARS", "CAR-1");
		XNode boat = session.createProduct("BOATS", "BOAT-1");
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		instanceClassView view = (instanceClassView) editor.getSubView(instanceClassView.class);
		ProductEditorEvent event = new ProductEditorEvent(this, boat.Nodes[boat.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		XNode boatRoot = view.getTreeXNode()[0];

		// Both products at the root of the editor's tree, both root lines selected.
		event = new ProductEditorEvent(this, car.Nodes[car.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		ItemInstanceModel model = editor.getItemInstanceModel();
		model.expand(boatRoot, false, 1);
		XNode[] roots = view.getTreeXNode();
		CellTree[] cells = model.getDisplayedCells(roots);
		model.setListOfInstance(new InstanceSelectedEvent(this, null, roots, 1, null, cells));

		// Hide brothers, as the editor's command starts it: roots have no brothers to hide.
		HideBrotherCommand hide = new HideBrotherCommand();
		hide.setMasterCATlet(editor);
		hide.initialize();
		hide.start();
		assertEquals(2, view.getStructureTree(false).size());
	}

	/** A new instance of a type (with its master and version) under a father. */
	private static XNode addInstance(XNode father, String type, String id) throws Exception {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", father);
		cmd.setXNodeParameter("Param1", new XNode("", type, new Node[] {
			newNode("ENOVIA_VPMPartMaster", id), newNode("ENOVIA_VPMPartVersion", null),
			newNode("ENOVIA_VPMItemInstance", null) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("result");
	}

	@Test
	public void sendToCATIAPacksThePartWithItsAssemblyInstance() throws Exception {
		// A part in a sub-assembly (a product instance) of a product.
		XNode product = session.createProduct("COACHES", "COACH-1");
		XNode seats = addInstance(product, "VPMBOProductInstance", "SEATS-1");
		XNode seat = addInstance(seats, "VPMBOPartInstance", "SEAT-1");

		// The product structure, with the sub-assembly expanded and the part selected, sent to CATIA.
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		ItemInstanceModel model = editor.getItemInstanceModel();
		model.expand(model.getDisplayedCells(new XNode[] { seats })[0].getXNode());
		CellTree[] cells = model.getDisplayedCells(new XNode[] { seat });
		assertEquals(1, cells.length);
		model.setListOfInstance(new InstanceSelectedEvent(this, null, new XNode[] { seat }, 1, null, cells));
		SendToBOCommandHeader sendTo = new SendToBOCommandHeader();
		sendTo.setMasterCATlet(editor);
		XNode[] packed = sendTo.packObjects(sendTo.getSelectedDocuments());

		// The part goes with the sub-assembly holding it, each with its own type.
		assertEquals(1, packed.length);
		assertEquals("VPMBOPartInstance", packed[0].Nodes[0].Type);
		assertEquals("VPMBOProductInstance", packed[0].Nodes[1].Type);
	}

	@Test
	public void theLineSelectedInTheEditorsTreeIsItsSelection() throws Exception {
		XNode product = session.createProduct("TRAMS", "TRAM-1");
		VpmApplicationCATlet editor = (VpmApplicationCATlet) open("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		ProductEditorEvent event = new ProductEditorEvent(this, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		CATTableTree tree = ((instanceClassView) editor.getSubView(instanceClassView.class)).getTree();
		tree.select(CATTableTree.LINE, 0, false);
		assertEquals(tree.getRow(0), tree.getSelection().getItems());
	}

	@Test
	public void aLineOfThePromoteListIsCheckedOnceByAClickWhoseMouseMoves() {
		// The check list of the promote dialog, a line pressed, the mouse moved on it and released:
		// the calls the list's UI makes for them (its mouse handling needs a display).
		JList list = new checkList(new Object[] { "PART-1", "PART-2" }).getJList();
		list.setValueIsAdjusting(true);
		list.setSelectionInterval(0, 0);
		list.setSelectionInterval(0, 0);
		list.setValueIsAdjusting(false);
		assertTrue(list.isSelectedIndex(0));
		assertFalse(list.isSelectedIndex(1));
	}

	@Test
	public void aConfigurationTreeFilledAgainReplacesTheFirst() throws Exception {
		ConfigCATlet config = (ConfigCATlet) open("com.lanvebex.vpm.ConfigTree.ConfigCATlet");
		ConfigCATletView view = find(config, ConfigCATletView.class, new ArrayList<ConfigCATletView>()).get(0);
		// Filled with an object's configuration tree as setObject fills it, then again for another.
		config.getCfgModel().firePropertyChange("fillView", null, new ConfigTreeModel(new CATSpecObject()));
		config.getCfgModel().firePropertyChange("fillView", null, new ConfigTreeModel(new CATSpecObject()));
		assertEquals(1, view.getComponentCount());
		assertTrue(((JScrollPane) view.getComponent(0)).getViewport().getView() == view.getCfgTree());
	}

	@Test
	public void effectivityLinesStayWholeWithNoWidthSetAfterAShorterText() throws Exception {
		// No EFF_MAX_CHARS is set, so the effectivity view of the configuration tree breaks no
		// line: a longer text after a shorter one is shown whole as well.
		final StringBuilder shown = new StringBuilder();
		EffectivityView view = new EffectivityView() {
			public void appendStr(String str) {
				shown.append(str);
			}
		};
		String and = " " + CfgNLS.getNLS("And").trim() + " ";
		ShowEffectivityCommand show = new ShowEffectivityCommand();
		show.splitText(view, "A" + and + "B");
		shown.setLength(0);
		show.splitText(view, "A" + and + "B" + and + "C" + and + "D");
		assertEquals("A" + and + "B" + and + "C" + and + "D", shown.toString());
	}
}
