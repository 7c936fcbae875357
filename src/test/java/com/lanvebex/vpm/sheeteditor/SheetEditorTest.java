/*
 * Drives the sheet editor catlet end to end without a display. A session and desktop model are set
 * up once and shared by all tests. Each test creates its objects on the server through app
 * commands, opens them in a new catlet by handing it a portal URL built from the object, and works
 * the sheet as a user would. Locking goes through LockCommand on the catlet's selected row, so a
 * row must be selected before the lock starts. Cell editability, the sheet model's dirty flag and
 * the Apply button then show whether an edit was taken and written. The number-field test needs no
 * object at all.
 */
package com.lanvebex.vpm.sheeteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.command.TransferCommandHeader;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.sheeteditor.view.editors.CellEditorFactory;
import com.lanvebex.vpm.sheeteditor2.command.LockCommand;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The sheet editor after logon, headless, against the product-data stand-in: a part instance made
 * for the try is sent to the sheet editor as the send-to command sends it (its enovia URL), locked
 * with the editor's lock command, one of its attributes is edited in the sheet and applied, and
 * the change reads back from the server.
 */
public class SheetEditorTest {

	private static ProductDataSession session;
	private static ApplicationModel desktop;

	@BeforeClass
	public static void signOn() throws Exception {
		// Started before any command or catlet is made and stopped once in signOff. Every test
		// shares it and the objects it holds, so each test uses its own product or part ids.
		session = new ProductDataSession();
		session.start();
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		// The role dialog of the change-role controller can't be made without a display (see
		// ProductEditorTest).
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		// newConstructorForSerialization allocates the controller running only Object's
		// no-argument constructor. None of ENOVChangeRoleController's own construction runs, so no
		// role dialog is built, and the static field is left holding that instance.
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		// Every command later made by ENOVAppCommandFactory.createCommand is of this class, so it
		// must be set before the first test builds a command.
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		// Shared by all tests; each test asks it for a fresh sheet editor catlet by class name.
		desktop = new ApplicationModel();
		// The URL handlers, as the main window installs them at start.
		ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
	}

	@AfterClass
	public static void signOff() {
		if (session != null)
			session.stop();
	}

	/**
	 * A null attribute gives an empty attribute array, and the value is then ignored. Otherwise
	 * the node has the one attribute, its value converted by convertStringToAny. The identity byte
	 * arrays are empty because the object does not exist on the server yet.
	 */
	private static Node newNode(String type, String attribute, String value) {
		ProductAttribute[] attributes = (attribute == null) ? new ProductAttribute[0]
				: new ProductAttribute[] { new ProductAttribute(attribute, VPMNLSUtils.convertStringToAny(value)) };
		return new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], type, type, (short) 0, 0,
				expandedType.EXPANDED);
	}

	/** A part instance under a product, with a description, as ItemInstanceModel sends it. */
	private static XNode addPart(XNode product, String id, String description) throws Exception {
		// Param0 is the parent product. Param1 is the new instance as three nodes in order: master
		// with V_ID, version with nothing, instance with V_description.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
		cmd.setXNodeParameter("Param0", product);
		cmd.setXNodeParameter("Param1", new XNode("", "VPMBOPartInstance", new Node[] {
			newNode("ENOVIA_VPMPartMaster", "V_ID", id), newNode("ENOVIA_VPMPartVersion", null, null),
			newNode("ENOVIA_VPMItemInstance", "V_description", description) }));
		cmd.setParameter("Param2", false);
		cmd.setParameter("Param3", true);
		// The test fails here if the command fails, rather than later on a null result.
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("result");
	}

	/** A part (master and version), as the part editor creates it; the version as the server gives it. */
	private static XNode newPart(String id) throws Exception {
		// The XNode's type is the part version, with nodes master (carrying V_ID) then version.
		// The result key here is "Result" with a capital R, unlike "result" in addPart.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
		cmd.setXNodeParameter("Param0", new XNode("", "ENOVIA_VPMPartVersion", new Node[] {
			newNode("ENOVIA_VPMPartMaster", "V_ID", id), newNode("ENOVIA_VPMPartVersion", null, null) }));
		assertTrue(cmd.execute());
		return cmd.getXNodeResult("Result");
	}

	/** A sheet editor showing the objects, sent as the send-to command sends them, and locked. */
	private static VPMSheetEditorCATlet openLocked(XNode object) throws Exception {
		// Opens the catlet the same way the first test does inline. It selects row 0, the only row
		// for a single object, before starting the lock, so the lock applies to that object.
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) desktop.createCATlet("com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet");
		catlet.start();
		// The data source carries the object's own Type, and the mime type "application/vpm" is
		// what makes the URL an object for this editor.
		String url = EnoviaURL.CreateURLfromEnovDataSource(new EnovDataSource(object, null, object.Type), "application/vpm", null);
		catlet.handlePortalURL(new PortalURL[] { new PortalURL(url) });
		catlet.getSheetEditor().getSelectionModel().setSelectionInterval(0, 0);
		LockCommand lock = new LockCommand();
		lock.setMasterCATlet(catlet);
		lock.initialize();
		lock.start();
		return catlet;
	}

	/**
	 * Walks the view columns and maps each to its model index before reading the column
	 * description. The returned index is therefore a view index, ready for getValueAt and
	 * isCellEditable even if columns were reordered. A name with no column ends the test with an
	 * AssertionError.
	 */
	private static int column(VPMSheetEditor2 sheet, String attribute) {
		for (int c = 0; c < sheet.getColumnCount(); c++)
			if (sheet.getSheetModel().getColumnDescription(sheet.convertColumnIndexToModel(c)).getName().equals(attribute))
				return c;
		throw new AssertionError("no column " + attribute);
	}

	/**
	 * Depth-first search of the component tree for an oval button whose text is exactly the given
	 * text. Returns the first match in child order, or null when there is none.
	 */
	private static CATJOvalButton button(Container container, String text) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof CATJOvalButton && text.equals(((CATJOvalButton) components[i]).getText()))
				return (CATJOvalButton) components[i];
			if (components[i] instanceof Container) {
				CATJOvalButton found = button((Container) components[i], text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void anInstanceIsEditedInTheSheetAndReadsBack() throws Exception {
		XNode product = session.createProduct("TRUCKS", "TRUCK-1");
		XNode instance = addPart(product, "AXLE-1", "front axle");

		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) desktop.createCATlet("com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet");
		catlet.start();
		String url = EnoviaURL.CreateURLfromEnovDataSource(new EnovDataSource(instance, null, instance.Type), "application/vpm", null);
		catlet.handlePortalURL(new PortalURL[] { new PortalURL(url) });
		VPMSheetEditor2 sheet = catlet.getSheetEditor();
		// One object was sent, so the sheet shows one row.
		assertEquals(1, sheet.getRowCount());
		int description = column(sheet, "V_description");
		assertEquals("front axle", sheet.getValueAt(0, description));

		// Not locked: the cell can't be edited.
		assertFalse(sheet.isCellEditable(0, description));
		sheet.getSelectionModel().setSelectionInterval(0, 0);
		LockCommand lock = new LockCommand();
		lock.setMasterCATlet(catlet);
		lock.initialize();
		lock.start();
		// Once the lock has run on the selected row, the instance's own attribute becomes
		// editable.
		assertTrue(sheet.isCellEditable(0, description));
		// The part master is not locked with the instance.
		assertFalse(sheet.isCellEditable(0, column(sheet, "V_ID")));

		// Clicked and typed in, as the user does.
		sheet.changeSelection(0, description, false, false);
		// editCellAt returns true only if an editor was started, so getEditorComponent below is
		// not null.
		assertTrue(sheet.editCellAt(0, description));
		((JTextComponent) sheet.getEditorComponent()).setText("rear axle");
		// stopCellEditing commits the typed text into the sheet model, which is why the model is
		// dirty afterwards.
		assertTrue(sheet.getCellEditor().stopCellEditing());
		assertTrue(catlet.getSheetModel().isDirty());
		// The label is taken from the same resource bundle the editor uses, so the search matches
		// in any language.
		CATJOvalButton apply = button(catlet, VpmLanguage.VPMSheetEditorRB.getString("Button.Apply"));
		assertNotNull("no Apply button", apply);
		apply.doClick();
		// The dirty flag clears only after the apply has gone through.
		assertFalse(catlet.getSheetModel().isDirty());

		// Reads the instance node of the server's result again by its UUID, asking for it with
		// "write", and checks the new description came back.
		XNode read = catlet.getSheetModel().getIdentityCardModel().getXNode(instance.Nodes[2].UUID, "write");
		assertEquals("rear axle", VpmUtilities.getAttributeValue("V_description", "ENOVIA_VPMItemInstance", read));
	}

	@Test
	public void anEmptyIdentifierIsRefusedWithItsMessage() throws Exception {
		XNode part = newPart("BRACKET-3");
		VPMSheetEditorCATlet catlet = openLocked(part);
		VPMSheetEditor2 sheet = catlet.getSheetEditor();
		int id = column(sheet, "V_ID");
		// The identifier of a part is mandatory; the part's reference is locked, so it may be edited.
		assertTrue(sheet.getSheetModel2().isColumnMandatory(sheet.convertColumnIndexToModel(id)));
		assertTrue(sheet.isCellEditable(0, id));

		// Clicked and typed in, as the user does.
		sheet.changeSelection(0, id, false, false);
		assertTrue(sheet.editCellAt(0, id));
		((JTextComponent) sheet.getEditorComponent()).setText("  ");
		try {
			sheet.getCellEditor().stopCellEditing();
			fail("an empty identifier was taken");
		} catch (HeadlessException warningShown) {
			// The program refuses it with its warning (WarningMsg.NoEmptyMandatories), a dialog that
			// needs a display.
		}
		// After the refusal the model is not dirty and the cell still shows the part's original
		// identifier.
		assertFalse(catlet.getSheetModel().isDirty());
		assertEquals("BRACKET-3", sheet.getValueAt(0, id));
	}

	@Test
	public void aPartSelectedInTheSheetCanBeTransferred() throws Exception {
		XNode part = newPart("BRACKET-4");
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) desktop.createCATlet("com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet");
		catlet.start();
		String url = EnoviaURL.CreateURLfromEnovDataSource(new EnovDataSource(part, null, part.Type), "application/vpm", null);
		catlet.handlePortalURL(new PortalURL[] { new PortalURL(url) });
		// The Transfer command of the editor's workshop (H_TransferCommand): enabled by a row selected.
		TransferCommandHeader transfer = new TransferCommandHeader();
		transfer.setMasterCATlet(catlet);
		// No row is selected yet, so the command is disabled; selecting row 0 alone enables it.
		assertFalse(transfer.isEnabled());
		catlet.getSheetEditor().getSelectionModel().setSelectionInterval(0, 0);
		assertTrue(transfer.isEnabled());
	}

	@Test
	public void aNumberCellRefusesASecondLeadingDash() throws Exception {
		// The editors of the sheet's integer and float columns, a dash typed before a negative number.
		JTextComponent[] fields = { (JTextComponent) CellEditorFactory.createIntegerEditor().getComponent(),
			(JTextComponent) CellEditorFactory.createFloatEditor().getComponent() };
		for (JTextComponent field : fields) {
			field.setText("-5");
			// Inserting a dash at offset 0 in front of "-5" would give "--5". The field's document
			// refuses the insert, so the text stays "-5" for both editors.
			field.getDocument().insertString(0, "-", null);
			assertEquals("-5", field.getText());
		}
	}
}
