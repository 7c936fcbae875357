/*
 * Loads one product-data session from the text records that object, part and operation build, and
 * signs on a single application model for the whole class. The first test opens a product editor
 * on the CAR-0 root and sets configuration filters through the editor's filter model. After each
 * change it refreshes the tree from the saved full row list and compares the row names. The other
 * tests call configuration utilities directly and use no session state: zone tree selection, star
 * pattern matching, predicate building and effectivity intervals. The session and desktop are
 * static, so every test in the class shares them.
 */
package com.lanvebex.vpm.product.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.vpm.ZoneTree.util.VTree;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The configuration filter of the product editor, headless, against the product-data stand-in:
 * a product whose configurable object CO-1 has the modifications MOD-A (adds the wheel), MOD-B
 * (adds the spoiler) and MOD-C (cuts the wheel); the seat is not configured. A filter on
 * modifications set through the editor's filter model narrows the product structure the editor
 * opens; reset, it shows everything again.
 */
public class ConfigFilterTest {

	/** The product, its parts and the configuration, in the stand-in's form. */
	private static final String DATA = object("01", "ENOVIA_VPMProductClass", "VEHICLES", null, null, null, "V_ID")
			+ object("02", "ENOVIA_VPMProductRootClass", "CAR-0", "01", null, "ENOVIA_VPMProductRootClass", "V_ID")
			+ part("1", "WHEEL") + part("2", "SPOILER") + part("3", "SEAT")
			+ object("20", "ENOVIA_CFGABLE_OBJECT", "CO-1", "02", null, null, null)
			+ object("21", "ENOVIA_EFF_MOD", "MOD-A", "20", null, null, null)
			+ object("22", "ENOVIA_EFF_MOD", "MOD-B", "20", null, null, null)
			+ object("23", "ENOVIA_EFF_MOD", "MOD-C", "20", null, null, null)
			+ operation("31", "21", "71", "Add") + operation("32", "22", "72", "Add") + operation("33", "23", "71", "Cut");

	/** A part: master 5n, version 6n, and its instance 7n under the product. */
	private static String part(String n, String id) {
		// For n "1" and id "WHEEL" this emits master 51, version 61 referring to 51, and instance
		// 71 named WHEEL.1 under the root 02 and referring to 61. The operations in DATA point at
		// these 7n instances, so the leading digits here must stay in step with them.
		return object("5" + n, "ENOVIA_VPMPartMaster", id, null, null, null, "V_ID")
				+ object("6" + n, "ENOVIA_VPMPartVersion", id, null, "5" + n, null, null)
				+ object("7" + n, "ENOVIA_VPMItemInstance", id + ".1", "02", "6" + n, "VPMBOPartInstance", null);
	}

	/** An operation of a modification on an instance. */
	private static String operation(String uuid, String modification, String instance, String kind) {
		// Emits a link record from a modification to an instance, with V_kind set to Add or Cut.
		// It has no name line, so it is built here and not through object.
		return "object " + uuid(uuid) + "\ntype ENOVIA_VARIANTLINK\nattr V_from s " + uuid(modification)
				+ "\nattr V_to s " + uuid(instance) + "\nattr V_kind s " + kind + "\nend\n";
	}

	/**
	 * Emits one record closed by end. Each optional line (xtype, father, ref, identifier
	 * attribute) is left out when its argument is null. id names the attribute that receives the
	 * object's name: for "01" with "V_ID" the record holds attr V_ID n VEHICLES.
	 */
	private static String object(String uuid, String type, String name, String father, String ref, String xtype, String id) {
		return "object " + uuid(uuid) + "\ntype " + type + "\nname " + name + "\nenv PRODUCT\n"
				+ (xtype == null ? "" : "xtype " + xtype + "\n") + (father == null ? "" : "father " + uuid(father) + "\n")
				+ (ref == null ? "" : "ref " + uuid(ref) + "\n") + (id == null ? "" : "attr " + id + " n " + name + "\n") + "end\n";
	}

	private static String uuid(String n) {
		// Left-pads n with zeros to 32 characters. A two-character n keeps all 30 zeros, and a
		// three-character n drops one. A one-character n makes substring start at -1 and throws,
		// so every key in DATA has at least two digits.
		return "000000000000000000000000000000".substring(n.length() - 2) + n;
	}

	/**
	 * Started in signOn and stopped in signOff; null only if the session could not be constructed.
	 */
	private static ProductDataSession session;
	/**
	 * Creates every CATlet the tests open.
	 */
	private static ApplicationModel desktop;

	@BeforeClass
	public static void signOn() throws Exception {
		session = new ProductDataSession();
		// After this, the product the tests open is CAR-0, with three part instances and the three
		// modification links on CO-1.
		session.start(DATA);
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		// The role dialog of the change-role controller can't be made without a display (see
		// ProductEditorTest).
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		// newConstructorForSerialization builds the controller through Object's constructor, so
		// the controller's own constructor never runs. The instance is placed in the static field
		// before any CATlet is created.
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		desktop = new ApplicationModel();
	}

	@AfterClass
	public static void signOff() {
		// Skips stopping when signOn failed before a session existed.
		if (session != null)
			session.stop();
	}

	/** The product opened in a product editor, as the product class editor sends it. */
	private static VpmApplicationCATlet open(XNode product) throws Exception {
		// Each call creates and starts a new editor. The event carries the last node of the
		// product XNode and is named for this editor before productEditorInitialized loads the
		// structure.
		VpmApplicationCATlet editor = (VpmApplicationCATlet) desktop.createCATlet("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
		editor.start();
		ProductEditorEvent event = new ProductEditorEvent(ConfigFilterTest.class, product.Nodes[product.Nodes.length - 1]);
		event.setInstanceName(editor.getCATletName());
		editor.productEditorInitialized(event);
		return editor;
	}

	private static String tree(instanceClassView view) {
		// Keeps only the name of each row's last node, so the result reads like [CAR-0, WHEEL.1,
		// SEAT.1].
		XNode[] tree = view.getTreeXNode();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tree.length; i++)
			names.add(tree[i].Nodes[tree[i].Nodes.length - 1].Name);
		return names.toString();
	}

	/** The filter value of the configuration filter box on modifications (ConfigFilter.createFilter). */
	private static FilterValue[] modifications(String... names) {
		// Builds a single filter value on CO-1 listing the given modification names. CO-1 must
		// match the configurable object's name in DATA for the filter to apply.
		return new FilterValue[] { new FilterValue("CO-1", names, new NormalValue[0], "", "MODIFICATIONS", "", 2, false, false, null) };
	}

	@Test
	public void aConfigurationFilterNarrowsTheProductStructure() throws Exception {
		// Sixteen bytes, all zero but the last, which is 2. They match the 32 digits uuid("02")
		// gives the CAR-0 record, the root the first assertion sees.
		byte[] uuid = new byte[16];
		uuid[15] = 2;
		VpmApplicationCATlet editor = open(new FilterModel(session.getClientID(), session.getServerHost()).getXNode(uuid,
				"ENOVIA_VPMProductRootClass"));
		instanceClassView view = (instanceClassView) editor.getSubView(instanceClassView.class);
		// The unfiltered rows are saved and passed to every refresh below. Each refresh therefore
		// starts from the full structure, not from the rows a previous filter left.
		XNode[] all = view.getTreeXNode();
		assertEquals("[CAR-0, WHEEL.1, SPOILER.1, SEAT.1]", tree(view));
		productClass car = editor.getCurrentProductRootClass();
		FilterModel filters = editor.getFilterModel();
		assertFalse(filters.isFilterDefined(car, "ConfigurationFilter"));

		// The filter on the modification MOD-A, then the tree refreshed as the filter command does.
		filters.setFilterOnPRC(car.getXNode(), modifications("MOD-A"));
		assertTrue(filters.isFilterDefined(car, "ConfigurationFilter"));
		assertFalse(filters.isFilterDefined(car, "ZoneFilter"));
		// Setting the filter does not change the view by itself; the rows change only after
		// refreshInstances is applied.
		view.refreshView(editor.getProductContextModel().refreshInstances(all, false));
		assertEquals("[CAR-0, WHEEL.1, SEAT.1]", tree(view));

		// A modification of the filter that cuts the wheel takes it out.
		filters.setFilterOnPRC(car.getXNode(), modifications("MOD-A", "MOD-B", "MOD-C"));
		view.refreshView(editor.getProductContextModel().refreshInstances(all, false));
		assertEquals("[CAR-0, SPOILER.1, SEAT.1]", tree(view));

		// Reset, the whole structure shows again.
		filters.resetFilter(car.getXNode());
		assertFalse(filters.isFilterDefined(car, "ConfigurationFilter"));
		view.refreshView(editor.getProductContextModel().refreshInstances(all, false));
		assertEquals("[CAR-0, WHEEL.1, SPOILER.1, SEAT.1]", tree(view));
	}

	@Test
	public void aZoneAfterOneWithSubZonesIsSelectedInTheZoneFilter() {
		// Levels give the hierarchy: ZONES at 0, A at 1, A1 one level deeper than A, and B back at
		// 1. B therefore comes right after a zone with a sub-zone.
		Node[] zones = { zone(1, "ZONES", 0), zone(2, "A", 1), zone(3, "A1", 2), zone(4, "B", 1) };
		VTree view = new VTree();
		view.setZoneTree(Zone.createZoneTree(zones, "ZONES"));
		// B is selected by its Node object. The assertion checks that the selection path ends at B
		// rather than at A1, the entry just before it.
		view.setSelectedItems(new Node[] { zones[3] });
		assertEquals("B", view.getdataTree().getSelectionPath().getLastPathComponent().toString());
	}

	private static Node zone(int uuid, String name, int level) {
		// (byte) uuid keeps the low eight bits, so the ids 1 to 4 stay distinct one-byte uuids.
		return new Node(new byte[] { (byte) uuid }, new byte[0], name, new ProductAttribute[0], new ProductAttribute[0],
				"ENOVIA_VPMZone", "ENOVIA_VPMZone", (short) level, 0, expandedType.EXPANDED);
	}

	@Test
	public void aNameEndingWithTheLastTokenMatchesAStarPattern() {
		// As the configuration boxes' find matches a column name: the token after the last '*' ends it.
		assertTrue(ConfigurationServices.patternMatch("*AB", "XABYAB"));
		// The text before the star, M, is at the start of MABXAB, and the name ends with AB.
		assertTrue(ConfigurationServices.patternMatch("M*AB", "MABXAB"));
		assertFalse(ConfigurationServices.patternMatch("*AB", "XABY"));
	}

	@Test
	public void aVolumeFilterBeforeTheConfigurationFilterIsKept() {
		// The expression FilterModel.setPredicateFilter gets: a DMU root holding a box volume filter,
		// AND the configuration filter, which adds no predicate of its own.
		GenericContainer volume = new GenericContainer();
		// Each container names its kind through its Extended entry. The volume filter also carries
		// a clearance of 0 and a filter mode of 1.
		volume.setInTheList("Extended", "com.lanvebex.vpm.product.command.view.VolumeFilterExtended");
		volume.setInTheList("Clearance", Double.valueOf(0));
		volume.setInTheList("FilterMode", Integer.valueOf(1));
		GenericContainer root = new GenericContainer();
		root.setInTheList("Extended", "com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended");
		// The volume filter is the only child of the DMU root.
		root.setInTheList("Children", new GenericContainer[] { volume });
		GenericContainer config = new GenericContainer();
		config.setInTheList("Extended", "com.lanvebex.vpm.product.command.view.ConfigFilterExtended");
		// Operands and the operator alternate in the vector: root, AND, config.
		Vector<Object> expression = new Vector<Object>();
		expression.add(root);
		expression.add("AND");
		expression.add(config);
		GeneralPredicate predicate = new PredicatServices(expression).getGeneralPredicat();
		assertNotNull(predicate);
		// The first predicate is still the volume filter, so the AND with the configuration
		// operand left it in place.
		assertEquals("VolumeFilter", GeneralFilterHelper.extract(predicate.FirstPredicate).Type);
	}

	@Test
	public void anEffectivityOfTwoRangesGivesTheMatrixNoInterval() throws Exception {
		// CfgCmdMatrix builds the matrix interval from the first date or range effectivity; one with
		// two ranges is neither a single range nor a single date, so there is no interval.
		NormalValue twoRanges = new NormalValue(new DateValue[0], new RangeValue[] { new RangeValue(1, 5), new RangeValue(8, 9) },
				new String[0], "", "", "");
		// Ranges 1 to 5 and 8 to 9 cannot form one interval, and createCfgSOInterval returns null
		// rather than one spanning 1 to 9.
		assertNull(CfgSOInterval.createCfgSOInterval(twoRanges));
	}
}
