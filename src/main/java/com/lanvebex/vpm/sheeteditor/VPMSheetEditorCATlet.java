/*
 * Shows server objects as rows of an editable sheet in a single view, beside a narrow status table
 * that reports per-row update status, with the two joined in a split pane whose vertical scrolling
 * and row selection are mirrored. Objects arrive through portal URLs or BO events and go through
 * add, which builds the whole layout on its first call via initializeSheetEditor and afterwards
 * appends new rows or refreshes existing ones. Apply and Cancel push or discard edits through the
 * sheet model and record the outcome in the status table. A context index and session id taken
 * from BO events decide whether the discrete quantity column stays editable; PE events, a server
 * restart or a mismatched context turn that editing off for the rest of the instance's life.
 * Column order, visibility and width are written to XML by saveColumnProperties and read back from
 * a server command in loadColumnProperties.
 */
package com.lanvebex.vpm.sheeteditor;

import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext2;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.AlternatePartChangeEvent;
import com.lanvebex.vpm.event.AlternatePartChangeListener;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.PEListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel2;
import com.lanvebex.vpm.sheeteditor.util.SheetEditorUtils;
import com.lanvebex.vpm.sheeteditor.view.StatusInfoTable;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.sheeteditor.view.renderers.StatusInfoCellRenderer;
import com.lanvebex.vpm.sheeteditor.view.renderers.StatusInfoHeaderRenderer;
import com.lanvebex.vpm.sheeteditor.view.renderers.VPMSheetEditorCellRenderer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Main CATlet of the sheet editor.
 */
public class VPMSheetEditorCATlet extends EnovJCATlet implements ContextualMenuListener, AdjustmentListener,
		PropertyChangeListener, ActionListener, PortalURLHandler, PersistentCATlet, BOListener, PEListener {

	/**
	 * Trace the actions.
	 */
	private static Trace trace = Trace.getInstance("SheetEditor");

	/**
	 * Used only by save and isDirty, for session saving and change tracking; it is separate from
	 * the sheet model that drives the Apply and Cancel buttons.
	 */
	private ContextModel contextModel = new ContextModel(getClientID(), getServerHost());

	/**
	 * Set true only at the end of initializeSheetEditor. add uses it to choose between building
	 * the layout and merging rows, and handlePortalURL uses it to choose which type check applies.
	 */
	private boolean isSheetInitialized = false;

	/**
	 * Apply and Cancel are always enabled or disabled together, following the sheet model's dirty
	 * state or a sheetEdited property change.
	 */
	private CATJOvalButton applyBtn = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.Apply"));

	private CATJOvalButton cancelBtn = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.Cancel"));

	/**
	 * Vertical bar of the status table's scroll pane. It stays null until createStatusInfoTable
	 * runs, which is why adjustmentValueChanged checks it.
	 */
	private JScrollBar lockVerticalScrollBar = null;

	/**
	 * Vertical bar of the sheet's scroll pane, set in initializeSheetEditor; its value is copied
	 * to lockVerticalScrollBar and the other way round.
	 */
	private JScrollBar sheetVerticalScrollBar = null;

	/**
	 * Read in createStatusInfoTable only to pick the status pane's horizontal scroll bar policy.
	 */
	private JScrollBar sheetHorizontalScrollBar = null;

	/**
	 * Separate the sheet from the lock information.
	 */
	private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	/**
	 * Information about the updated objects.
	 */
	private StatusInfoTable statusInfoTable = null;

	/**
	 * Shared guard for both selection listeners. While one table copies its selection into the
	 * other, this flag makes the other table's listener, which fires because of that copy, return
	 * at once instead of copying the selection back without end.
	 */
	private boolean isSelectionEcho = false;

	private static Document xmlColumnDoc = null;

	private org.w3c.dom.Node entityNode = null;

	public static final String CLOSE = "Close";

	private org.w3c.dom.Node columnListNode = null;

	/**
	 * Copy of the initial column definitions.
	 */
	private Vector originalListOfColumns;

	/**
	 * Starts at -99. BOInitialized adopts a positive context index only while the value is still
	 * -99. disableQuantityEdit sets -22, and handlePortalURL sets -55 for incoming objects without
	 * context. activate and deactivate send server commands only when the value is zero or more.
	 */
	private int contextID = -99;

	/**
	 * Filled from the context of the first accepted BO event and shown in the title. PEPerformed
	 * compares an event's catlet string against it, and disableQuantityEdit clears it.
	 */
	private String PESessionID = "";

	private byte[] PRCID;

	/**
	 * True until disableQuantityEdit runs, and never set back. It gates the context handling in
	 * BOInitialized, handlePortalURL and serverRestarted.
	 */
	private boolean qtyEdit = true;

	/**
	 * Nodes resolved by the latest handlePortalURL. They are kept so that BOInitialized can add
	 * them after the context is set up, because portal objects that carry context are not added
	 * straight away.
	 */
	private XNode[] ContextXnodes = null;

	/**
	 * Widths read from the view's column model at initialization, index-aligned with
	 * originalListOfColumns.
	 */
	private int widthArr[] = null;

	private Vector altPartChangeListeners;

	/**
	 * Created in initializeSheetEditor before createStatusInfoTable is called, which reads this
	 * pane's horizontal bar; reversing that order would fail on null.
	 */
	JScrollPane sheetScrollPane = null;

	/**
	 * True only when the named startup parameter is present and equals TRUE ignoring case. When
	 * true, handlePortalURL on a sheet that is not yet initialized accepts objects whose type
	 * differs from the first one.
	 */
	public static boolean ENOVIA_EXPOSE_ALTREL = CommonSupport.getParameter(
			"ENOVIA_EXPOSE_ALTERNATE_RELATIONS") != null
			&& CommonSupport.getParameter("ENOVIA_EXPOSE_ALTERNATE_RELATIONS").equalsIgnoreCase("TRUE");

	/**
	 * Constructor for the CATlet.
	 */
	public VPMSheetEditorCATlet() {
		// Constructor de base
		super(false);

		trace.println("---->VPMSheetEditorCATlet: constructor", 5);

		// Title comes from the sheet editor resource bundle.
		setName(VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle"));

		// Only one view exists; getSheetEditor and every direct cast of views[0] rely on it being
		// the sheet view created below.
		views = new ViewInterface[1];

		// initialisation
		views[0] = new VPMSheetEditor2(false);

		// Subscribes to the BO and PE channels that deliver BOInitialized and PEPerformed; cleanup
		// removes both subscriptions.
		Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.subscribe(this, "com.lanvebex.vpm.event.PEListener");

		// Pour les menu contextuels
		getSheetEditor().addContextualMenuListener(this);
		getSheetEditor().getFilterModel().setSortingCumulative(true);
		getSheetModel().setPerformUserExits(true);
		// Default - display list values individually
		getSheetModel().setDisplayListValuesIndividually(true);
		// Overrides the default set just above, so with the multi-value flag on, list values are
		// not shown one by one; the two calls must stay in this order.
		if (ENOVServerFlags.isMVAinSheetEditorActivated())
			getSheetModel().setDisplayListValuesIndividually(false);// not individually when MVA is activated

		setMenubarVisible(true);

		// Created here because fireAltPartChangeEvent clones it and
		// add/removeAlternatePartChangeListener use it without a null check.
		altPartChangeListeners = new Vector();

		// Inform Web Framework that this CATlet can be used as a publisher
		Hookup.addPublisher(this);
	}

	/**
	 * For Apply, the update status is cleared, modifications are sent through the sheet model, the
	 * nodes it returns are refreshed and marked UpdateOK, and any nodes still dirty are marked
	 * UpdateFailed. For Cancel, unsent modifications are reverted, the returned nodes are
	 * refreshed with empty status, and nodes still dirty are marked Dirty.
	 */
	public void actionPerformed(ActionEvent e) {
		trace.println("---->VPMSheetEditorCATlet: actionPerformed", 5);
		if (e.getSource() == applyBtn) {
			if (ENOVServerFlags.isMVAinSheetEditorActivated()) {// for MVA Editor
				// Stops an open multi-value cell editor first so that its pending value reaches
				// the model before the modifications are collected; otherwise the edit in progress
				// would be missing from the update.
				if (getSheetEditor().getCellEditor() != null
						&& getSheetEditor().getCellEditor() instanceof MVACellEditor) {
					((MVACellEditor) getSheetEditor().getCellEditor()).setVisible(true);
					((MVACellEditor) getSheetEditor().getCellEditor()).stopCellEditing();
				}
			}
			// Cleared first so that the status column shows only the result of this Apply.
			statusInfoTable.getStatusInfoModel().removeAllUpdateStatus();
			Vector avectErrors = getSheetModel().updateModificationsOnServer();
			statusInfoTable.getStatusInfoModel().updateXNodes(avectErrors);
			statusInfoTable.getStatusInfoModel().updateStatus(avectErrors, "UpdateOK");
			// The buttons go off only when nothing is left dirty; otherwise they stay enabled so
			// the failed rows can be retried or cancelled.
			if (!getSheetModel().isDirty()) {
				applyBtn.setEnabled(false);
				cancelBtn.setEnabled(false);
			} else { // there are some objects that have not been updated
				statusInfoTable.getStatusInfoModel().updateStatus(getSheetModel().getDirtyXNodes(), "UpdateFailed");
			}

			if (getSheetEditor().getBasicType() == "ENOVIA_VPMAlternateRelation") {
				AlternatePartChangeEvent ae = new AlternatePartChangeEvent(this, "", "");
				trace.println("about to fire an AlternatePartChangeEvent - apply");
				fireAltPartChangeEvent(ae);
			}
		} else if (e.getSource() == cancelBtn) {
			trace.println("---->VPMSheetEditorCATlet: actionPerformed- cancelButton", 5);
			// The multi-value editor is minimized and then removed without stopping editing, so
			// its pending value is dropped rather than written into the model.
			if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
				if (getSheetEditor().getCellEditor() != null) {
					if (getSheetEditor().getCellEditor() instanceof MVACellEditor)
						((MVACellEditor) getSheetEditor().getCellEditor()).minimizeMVACellEditor();
					getSheetEditor().removeEditor();
				}
			}
			Vector avectErrors = getSheetModel().cancelModificationsNotUpdatedOnServer();
			statusInfoTable.getStatusInfoModel().updateXNodes(avectErrors);
			statusInfoTable.getStatusInfoModel().updateStatus(avectErrors, "");
			statusInfoTable.getStatusInfoModel().updateStatus(getSheetModel().getDirtyXNodes(), "Dirty");
			// The reverted nodes carry raw server values again, so each one's string attributes
			// are converted back to their displayed NLS values in place.
			for (int temp = 0; temp < avectErrors.size(); temp++) {
				getNlsConvertedValues((XNode) avectErrors.elementAt(temp));
			}
			// Unlike Apply, this branch sets both buttons explicitly either way, re-enabling them
			// when dirty rows remain.
			if (!getSheetModel().isDirty()) {
				applyBtn.setEnabled(false);
				cancelBtn.setEnabled(false);
			} else {
				trace.println("---->VPMSheetEditorCATlet: actionPerformed- cancelButton: Objects are dirty");
				applyBtn.setEnabled(true);
				cancelBtn.setEnabled(true);
			}

		}
	}

	public void propertyChange(PropertyChangeEvent pce) {
		trace.println("---->VPMSheetEditorCATlet: propertyChange", 5);
		// A sheetEdited event carries the edited nodes as old value and the status text as new
		// value, and the casts here depend on that.
		if (pce.getPropertyName().equals("sheetEdited")) {
			trace.println("---->VPMSheetEditorCATlet: propertyChange - sheetEdited", 5);
			applyBtn.setEnabled(true);
			cancelBtn.setEnabled(true);
			statusInfoTable.getStatusInfoModel().updateStatus((Vector) pce.getOldValue(), (String) pce.getNewValue());
		} else if (pce.getPropertyName().equals("sorted")) {
			trace.println("---->VPMSheetEditorCATlet: actionPerformed- sorted", 5);
			statusInfoTable.getStatusInfoModel().order((XNode[]) pce.getOldValue());
		}

	}

	/**
	 * Captures the lock status of every node held before the model update, index-aligned with
	 * xRefNodesColl, and writes those statuses back onto the same node objects afterwards. The
	 * status table is then refreshed from the model's current nodes.
	 */
	public void update(XNode[] pXNode) {
		trace.println("VPMSheetEditorCATlet: update", 5);
		XNode[] xRefNodesColl = getSheetModel().getAllXNodes();
		BOLockStatus[] lockStatusColl = getSheetModel().get_LockStatus(xRefNodesColl);
		getSheetModel().update(pXNode);
		// clear the owner of unlocked objects
		for (int temp = 0; temp < lockStatusColl.length; temp++) {
			// An unlocked entry that still names an owner gets an empty owner, so only locked
			// entries carry one; for example unlocked/owner "u1" becomes unlocked/"".
			if (lockStatusColl[temp].status.equals("unlocked") && !lockStatusColl[temp].owner.isEmpty()) {
				lockStatusColl[temp].owner = "";
			}
		}
		for (int temp = 0; lockStatusColl != null && temp < lockStatusColl.length; temp++) {
			BOLockStatusUtility.updateLockStatus(xRefNodesColl[temp], lockStatusColl[temp]);
		}

		statusInfoTable.getStatusInfoModel().update(getSheetModel().getAllXNodes());
	}

	/**
	 * Copies the value of whichever vertical bar moved onto the other. Setting the other bar fires
	 * its own event, which sets the first bar to the value it already has; a bounded range model
	 * does not fire for an unchanged value, so the echo stops there.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		trace.println("---->VPMSheetEditorCATlet: adjustValueChanged", 5);
		if ((e.getSource() == sheetVerticalScrollBar) && (lockVerticalScrollBar != null)) {
			int val = e.getValue();
			lockVerticalScrollBar.setValue(val);
		} else if ((e.getSource() == lockVerticalScrollBar) && (sheetVerticalScrollBar != null)) {
			int val = e.getValue();
			sheetVerticalScrollBar.setValue(val);
		}
	}

	public void handlePortalURL(PortalURL previousUrlColl[]) {
		trace.println("---->VPMSheetEditorCATlet: handlePortalURL", 5);

		//
		// If any of the incoming objects have context, the boolean is set to true
		//
		boolean objectwithcontext = false;

		// A null array returns without touching the sheet or the cursor.
		if (previousUrlColl == null)
		{
			trace.println("handlePortalURL:: null URLs");
			return;
		}
		String[] tempList = null;

		// Only the first URL's argument list is checked. If it contains currentconfigcontext, the
		// whole batch counts as carrying context.
		tempList = previousUrlColl[0].getArgumentList();
		for (int i = 0; i < tempList.length; ++i) {
			if (tempList[i].compareTo("currentconfigcontext") == 0)
				objectwithcontext = true;

		}

		trace.println("handlePortalURL - incoming objects have context - " + objectwithcontext);

		// On a fresh sheet this can be null; the uninitialized branch then takes the first
		// resolved node's type.
		String myCATletType = getSheetModel().getCurrentType();

		CommonSupport.showWaitingCursor();

		XNode[] nodes = new XNode[previousUrlColl.length];

		for (int ii = 0; ii < previousUrlColl.length; ii++) {

			trace.println("VPMSheetEditorCATlet::handlePortalURL() processing a URL");
			// The data origin string, minus its first character, is turned into a uid byte
			// sequence and resolved through the identity card model in write mode; unresolved uids
			// leave a null slot.
			String uids = previousUrlColl[ii].getDataOrigin();
			byte[] uid = UUIDObject.stringToSeq(uids.substring(1, uids.length()));
			trace.println("Getting XNode " + ii);
			nodes[ii] = (getSheetModel().getIdentityCardModel().getXNode(uid, "write"));

			if (nodes[ii] != null) {
				// Once the sheet exists, any node of another type aborts with a warning, and none
				// of the nodes resolved in this call are added.
				if (isSheetInitialized) {
					if (!(nodes[ii].Type.equals(myCATletType))) {
						// generate error
						CommonSupport.hideWaitingCursor();
						new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ExistingEditorTypesNotMatch"),
								CommonSupport.getMainFrame());
						return;
					}
				} // end is sheet initialized
				else // not initialized
				{
					if (myCATletType == null) {
						myCATletType = nodes[ii].Type;
					}
					// On a new sheet a type mismatch closes this catlet, unless the startup
					// parameter allows mixed types.
					if (!(ENOVIA_EXPOSE_ALTREL) && (!(nodes[ii].Type.equals(myCATletType)))) {
						// generate error and close the existing CATlet
						CommonSupport.closeCATlet(this, false);
						CommonSupport.hideWaitingCursor();
						new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NewEditorTypesNotMatch"),
								CommonSupport.getMainFrame());
						return;
					}
				}
			} // end if xnodes != null
		} // end for previousurlcoll

		// For part instances the order is reversed: jj walks down from length-1, so [A,B,C]
		// becomes [C,B,A].
		if (nodes[0] != null && nodes[0].Type.equals("VPMBOPartInstance")) {
			// Reverse the order of the nodes.
			XNode[] nodesRev = new XNode[nodes.length];
			int jj = nodes.length - 1;
			for (int ii = 0; ii < nodes.length; ii++) {
				nodesRev[jj] = nodes[ii];
				jj--;
			}
			nodes = nodesRev;
		}
		// Stored even when not added here, so a later BOInitialized can add these same nodes.
		ContextXnodes = nodes;
		// Objects with context are added in BOInitialized instead, after the context has been made
		// current.
		if (objectwithcontext == false)
		{
			add(nodes);
		}
		CommonSupport.hideWaitingCursor();

		// Objects without context disable quantity editing if a context was already adopted.
		// Otherwise contextID becomes -55, so a later BO event with context skips adoption and
		// goes to the comparison branch, where a different index disables editing.
		if (qtyEdit) {
			if ((contextID >= 0) && (objectwithcontext == false))
				disableQuantityEdit();
			// mark the context as discarded when the incoming objects have no context
			else if (objectwithcontext == false)
				contextID = -55;
		}

	}

	/**
	 * Makes the discrete quantity column non-updatable, drops the context and session, turns
	 * qtyEdit off and strips the session suffix from the title. With contextID negative, activate
	 * and deactivate send no more commands. A vetoed rename leaves the old title.
	 */
	protected void disableQuantityEdit() {
		trace.println("SheetEditor: disableQuantityEdit", 5);
		ColumnDescription columnDescription = null;
		for (int i = 0; i < getSheetModel().getListOfColumns().size(); i++) {

			columnDescription = (ColumnDescription) getSheetModel().getListOfColumns().elementAt(i);
			columnDescription.dump();

			if (columnDescription.getName().equals("V508_discrete_quantity"))
				columnDescription.setIsUpdatable(false);

		}

		contextID = -22; // disabled by PE
		PESessionID = ""; // disabled by PE
		qtyEdit = false; // quantity edit - an operation that can be disabled by PE operations

		try {
			setCATletName(getBaseCATletName());
		} catch (PropertyVetoException pve) {
			System.out.println("Caught PropertyVeto Exception");
		}
	} // end disableQuantityEdit

	/**
	 * Cuts the name at the first " (". For example "Sheet ( S1 )" gives "Sheet", and a name
	 * without that marker is returned unchanged.
	 */
	public String getBaseCATletName() {
		trace.println("SheetEditor: getBaseCATletName", 5);
		String returnCATletName = "";
		String oldCATletName = getCATletName();
		int index = oldCATletName.indexOf(" (");
		if (index >= 0)
			returnCATletName = oldCATletName.substring(0, index);
		else
			returnCATletName = this.getCATletName();

		trace.println("catletname, Base CATlet name is " + oldCATletName + " " + returnCATletName);
		return returnCATletName;
	}

	public void PEPerformed(PEEvent pe) {
		trace.println("SheetEditor ==> PEPerformed : catlet = " + pe.getCatlet(), 5);
		trace.println("PESessionID is " + PESessionID);
		String catlet = pe.getCatlet();

		// Only event types 2 and 3 act, and only when the event's catlet string equals the stored
		// session id; every other type is ignored.
		switch (pe.getCurrentType()) {

		case 2:
			// disable the quantity for this particular catlet
			if (PESessionID.equals(catlet))
				disableQuantityEdit();
			break;
		case 3:
			// disable the quantity for this particular catlet
			if (PESessionID.equals(catlet))
				disableQuantityEdit();
			break;
		default:
			break;

		}

	}

	public void BOInitialized(BOEvent pEvent) {
		trace.println("SheetEditor ==> BOInitialized : Instance Name = " + pEvent.getInstanceName() + ", CATlet Name = "
				+ getCATletName());

		trace.println("source is " + pEvent.getSource());

		// All context handling is skipped once quantity editing is off, and events for any catlet
		// name then reach add.
		if (qtyEdit) {
			pEvent.getBOs();
			// While quantity editing is on, an event addressed to another catlet name returns
			// here, before anything is added.
			if (pEvent.getInstanceName().equals(getCATletName()) == false)
				return;

			// The first context is adopted only while none has been taken yet. A positive index is
			// made current on the server, and the session id is appended to the title, for example
			// "Sheet ( S1 )". An index of zero or less leaves contextID at -99.
			if ((contextID == -99) && (pEvent.getCurrentConfigContext() != null) && (contextID != -55)) {
				trace.println("incoming  context id "
						+ ((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentContextIndex());
				trace.println("current  context id " + contextID);

				if (((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentContextIndex() > 0) {
					contextID = ((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentContextIndex();
					try {
						ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
						command.setParameter("contextID", contextID);
						boolean status = command.execute();

						// A failed command shows its messages and returns before any nodes are
						// added, but contextID already holds the new index.
						if (!status) {
							VpmUtilities.displayVPMErrorDialog(command.getMessages());
							return;
						}
						PESessionID = ((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentPESessionID();
						trace.println("incoming  PE Session is " + PESessionID);

						if (PESessionID.equals("") == false) //
						{
							try {
								setCATletName(getBaseCATletName() + " ( " + PESessionID + " )");
							} catch (PropertyVetoException pve) {
								System.out.println("PropertyVetoException in BOInitialized()");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (pEvent.getCurrentConfigContext() != null) {
				trace.println(
						"CCM incoming  context id " + ((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentContextIndex());
				trace.println("CCM current  context id " + contextID);
				if (((VPMCurrentConfigContext2) pEvent.getCurrentConfigContext()).getCurrentContextIndex() != contextID)
					disableQuantityEdit();
			}
		} // end if qtyEdit

		// Adds the nodes from the latest portal URL; nodes the model already holds are refreshed
		// instead.
		add(ContextXnodes);
		CommonSupport.hideWaitingCursor();

		// Buttons and Dirty marks follow the model, so rows that were already dirty stay flagged
		// after the refresh.
		applyBtn.setEnabled(getSheetModel().isDirty());
		cancelBtn.setEnabled(getSheetModel().isDirty());
		statusInfoTable.getStatusInfoModel().updateStatus(getSheetModel().getDirtyXNodes(), "Dirty");

	}

	/**
	 * Add VPM XNodes to the sheetEditor
	 * 
	 * @param inputNodes xnodes to be added to the SheetEditor
	 */
	public void add(XNode[] inputNodes) {
		trace.println("---->VPMSheetEditorCATlet: add", 5);

		if (inputNodes == null || inputNodes.length == 0) {
			return;
		}
		// Null slots from unresolved uids are dropped: [A,null,B] becomes [A,B], and an all-null
		// array returns without change.
		boolean containsNull = false;
		if (inputNodes.length > 0) {
			int realNodeCount = 0;
			int length = inputNodes.length;
			for (int ii = 0; ii < length; ii++) {
				if (inputNodes[ii] == null) {
					containsNull = true;
				} else {
					realNodeCount++;
				}
			}

			if (containsNull) {
				if (realNodeCount == 0) {
					return;
				}
				XNode[] realNodes = new XNode[realNodeCount];
				int jj = 0;
				for (int kk = 0; kk < length; kk++) {
					if (inputNodes[kk] != null) {
						realNodes[jj++] = inputNodes[kk];
					}
				}
				inputNodes = realNodes;
			}
		}

		// The first call builds the whole UI around these nodes; later calls merge them.
		if (!isSheetInitialized) {
			initializeSheetEditor(inputNodes);
		} else {
			// Nodes the model already holds are converted to NLS values and refreshed in place;
			// only unknown nodes are collected for insertion.
			Vector newNodes = new Vector(inputNodes.length);

			for (int i = 0; i < inputNodes.length; i++) {
				if (!getSheetModel().exists(inputNodes[i])) {
					newNodes.addElement(inputNodes[i]);
				} else {
					getNlsConvertedValues(inputNodes[i]);
					getSheetModel().update(inputNodes[i]);
					statusInfoTable.getStatusInfoModel().update(getSheetModel().getAllXNodes());
				}
			}

			XNode[] outputNodes = new XNode[newNodes.size()];
			newNodes.copyInto(outputNodes);

			if (outputNodes.length > 0) {
				((VPMSheetEditor2) views[0]).add(outputNodes);

				try {
					XNode[] currentXNodes = getSheetModel().getAllXNodes();
					if (currentXNodes == null || currentXNodes.length == 0) {
						statusInfoTable.add(outputNodes);
					} else {
						Vector updated = new Vector();
						for (int i = 0; i < inputNodes.length; i++) {
							for (int j = 0; j < currentXNodes.length; j++) {
								if (inputNodes[i] == currentXNodes[j]) {
									updated.add(inputNodes[i]);
								}
							}
						}

						XNode[] updatedCurrentXNodes = new XNode[updated.size()];
						updated.toArray(updatedCurrentXNodes);
						statusInfoTable.add(updatedCurrentXNodes);
					}
				} catch (Exception ex) {
					// A failure here is printed and the rows already added to the sheet stay.
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gives each column its list index as its position, mutating the model's own column objects,
	 * and serializes them with the model's current type. Any exception before the XML is built
	 * leaves an empty string.
	 */
	public String saveColumnProperties() {
		trace.println("---->VPMSheetEditorCATlet: saveColumnProperties ", 5);
		String xmlString = "";
		try {
			Vector all = getSheetModel().getListOfColumns();
			trace.println("Size of columns from list of columns  is " + all.size());
			ColumnDescription des = null;
			Vector clonedColl = null;
			clonedColl = new Vector(all.size());
			for (int temp = 0; temp < all.size(); temp++) {
				des = (ColumnDescription) all.elementAt(temp);
				des.setPosition(temp);
				clonedColl.addElement((Object) des);
				trace.println("getName/getAlias/getEntity/getAttributeName/getAttributeAlias " + des.getName() + "/" + des.getAlias()
						+ "/" + des.getEntity() + "/" + des.getAttributeName() + "/" + des.getAttributeAlias());
			}

			xmlString = SheetEditorUtils.transcribeToXMLString(clonedColl, getSheetModel().getCurrentType());
			trace.println(" xml string  is \n " + xmlString);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ee) {
			System.out.println("Caught exception in VPMSheetEditorCATlet::saveColumnProperties() " + ee);
			return "";
		}
		return xmlString;
	}

	/**
	 * Load column properties from the xml "Favorites" application user command and
	 * install it in the model.
	 */
	private void loadColumnProperties(String xnodeType) {
		trace.println("---->VPMSheetEditorCATlet: loadColumnProperties for  " + xnodeType, 5);

		int indexvar = 0;

		String tempString = "";
		BrowserServices.get().getTempPath();

		try {
			CommonSupport.hideWaitingCursor();

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetColumnSettings");
			// The command is queried with the model's current type; the xnodeType parameter only
			// picks which Type block is read from the result.
			command.setParameter("type", getSheetModel().getCurrentType());

			boolean status = command.execute();

			CommonSupport.showWaitingCursor();
			if (!status) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return;
			}

			tempString = command.getStringResult("result");

			if (tempString == "")
				return;

			trace.println("The xml string loaded is \n" + tempString);

			StringReader stringReader = new StringReader(tempString);

			InputSource inputSource = null;
			XMLReader xmlReader = null;
			xmlReader = new XMLReader();
			indexvar = 0;
			inputSource = new InputSource(stringReader);
			xmlReader.parse(inputSource);
			org.w3c.dom.Document xmlDocument = null;
			xmlDocument = xmlReader.getDocument();

			xmlDocument.getDocumentElement();

			// For each Column_Settings element, scans its element children for the one whose
			// trimmed Type attribute equals xnodeType; yahooDiv keeps the last child visited, and
			// the code after the loops reads it as the type's column block.
			NodeList nl = xmlDocument.getElementsByTagName("Column_Settings");
			trace.println("nodelist length is " + nl.getLength());

			NamedNodeMap attrs = null;
			Attr attr = null;
			String typeString = "", childNodeName = "";
			Node yahooDiv = null;

			for (int i = 0; i < nl.getLength(); i++) {
				// get the node for this type
				int type;
				Node member = nl.item(i);
				NodeList members = member.getChildNodes();
				for (int j = 0; j < members.getLength(); j++) {
					yahooDiv = members.item(j);
					childNodeName = yahooDiv.getNodeName();
					type = yahooDiv.getNodeType();
					trace.println("child node name/type " + childNodeName + "/" + type);

					if (type == Node.ELEMENT_NODE) {
						attrs = yahooDiv.getAttributes();
						attr = null;
						typeString = "";

						for (int k = 0; k < attrs.getLength(); k++) {
							attr = (Attr) attrs.item(k);
							if (attr.getNodeName().equals("Type")) {
								typeString = attr.getNodeValue();
								typeString = typeString.trim();
							}
						}
						trace.println("type input/xml " + xnodeType + " " + typeString);
						if (typeString.equals(xnodeType))
							break;
					}

				}
			}
			// At this point the yahooDiv is the one containing the column information for the
			// particular xnode type
			NodeList columnmembers = yahooDiv.getChildNodes();
			trace.println("columnnodelist length is " + columnmembers.getLength());
			// filter only elements

			Node columnaddressline = null;
			Vector tempnodecoll = new Vector(columnmembers.getLength(), 1);
			Vector tempnodeisvisible = new Vector(columnmembers.getLength(), 1);
			Vector tempnodewidth = new Vector(columnmembers.getLength(), 1);
			String columnName = "", isVisible = "", width = "", position = "";

			// Each element child must carry ID, Position, IsVisible and Width. If any is missing,
			// the load stops before the model is touched.
			for (int colcnt = 0; colcnt < columnmembers.getLength(); colcnt++) {
				columnaddressline = columnmembers.item(colcnt);
				if (columnaddressline.getNodeType() == Node.ELEMENT_NODE) {
					trace.println("It is an Element" + colcnt);
					attrs = columnaddressline.getAttributes();
					attr = null;
					childNodeName = "";

					columnName = "";
					isVisible = "";
					width = "";
					position = "";

					for (int m = 0; m < attrs.getLength(); m++) {
						attr = (Attr) attrs.item(m);
						trace.println("getnodename" + m);
						// will find by matching text for attr - name, position, isvisible or width

						childNodeName = attr.getNodeName();

						if (childNodeName.equals("ID")) {
							columnName = attr.getNodeValue().trim();
						} else if (childNodeName.equals("Position")) {
							position = attr.getNodeValue().trim();
						} else if (childNodeName.equals("IsVisible")) {
							isVisible = attr.getNodeValue().trim();
						} else if (childNodeName.equals("Width")) {
							width = attr.getNodeValue().trim();
						}

					} // for names
					if (columnName.equals("") || position.equals("") || isVisible.equals("") || width.equals("")) {
						System.out.println("Problem with xml file - can't load column properties");
						return;
					}
					// Lay the columns out in the position given in the xml.
					// A position out of range raises an exception.

					int pos = (Integer.decode(position)).intValue();

					tempnodecoll.insertElementAt(columnName, pos);
					tempnodeisvisible.insertElementAt(isVisible, pos);
					tempnodewidth.insertElementAt(width, pos);
				}
			}
			trace.println("columnNames  \n" + tempnodecoll.toString());
			trace.println("columnNames  \n" + tempnodeisvisible.toString());
			trace.println("columnNames  \n" + tempnodewidth.toString());

			// first call the sheetModel then the view
			getSheetModel().setColumnProperties(tempnodecoll, tempnodeisvisible, tempnodewidth);
			( (VPMSheetEditor2) views[0]).setHiddenColumnVisibility(tempnodeisvisible);

		} catch (java.io.IOException ioe) {
			System.out.println("IOException raised");
		} catch (SAXParseException saxe) {
			System.out.println("VPMSheetEditorCATlet::loadColumnProperties() caught exception " + saxe);
		} catch (Exception ce) {
			System.out.println("VPMSheetEditorCATlet::loadColumnProperties() caught exception " + ce);
		}
	}

	public void initializeSheetEditor(XNode[] pNodeColl) {
		trace.println("---->VPMSheetEditorCATlet: initializeSheetEditor", 5);

		if (pNodeColl == null) {
			return;
		}

		XNode[] _pNodeColl = pNodeColl;

		trace.println("VPMSheetEditorCATlet::initializeSheetEditor size of xnodes is " + _pNodeColl.length);

		( (VPMSheetEditor2) views[0]).add(_pNodeColl);

		try {
			// Keeps only the input nodes the model holds by identity, so the status table is built
			// from the same objects the sheet shows; with no model nodes the input is used as is.
			XNode[] currentXNodes = getSheetModel().getAllXNodes();
			if (currentXNodes != null && currentXNodes.length != 0) {
				Vector updated = new Vector();
				for (int i = 0; i < pNodeColl.length; i++) {
					for (int j = 0; j < currentXNodes.length; j++) {
						if (pNodeColl[i] == currentXNodes[j]) {
							updated.add(pNodeColl[i]);
						}
					}
				}

				XNode[] updatedCurrentXNodes = new XNode[updated.size()];
				updated.toArray(updatedCurrentXNodes);
				_pNodeColl = updatedCurrentXNodes;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// renderer for the sheet cells
		( (VPMSheetEditor2) views[0]).setDefaultRenderer(
				(class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object),
				new VPMSheetEditorCellRenderer());

		( (VPMSheetEditor2) views[0]).addPropertyChangeListener(this);

		ColumnDescription column = null;
		// Snapshots each column with its current view width and index, so getOriginalListOfColumns
		// can restore the initial layout. The list belongs to this instance.
		originalListOfColumns = new Vector(getSheetModel().getListOfColumns().size());
		TableColumnModel tcm = ( (VPMSheetEditor2) views[0]).getColumnModel();

		// Reads width i from the view's column model for each model column, so the view needs at
		// least as many columns as the model list.
		widthArr = new int[getSheetModel().getListOfColumns().size()];
		for (int i = 0; i < getSheetModel().getListOfColumns().size(); i++) {
			widthArr[i] = tcm.getColumn(i).getWidth();
			column = (ColumnDescription) getSheetModel().getListOfColumns().elementAt(i);
			ColumnDescription tempColumn = new ColumnDescription(column.getName(), column.getAlias(), column.getEntity(),
					column.getType(), column.getIsUpdatable(), column.getIsMandatory(), column.getIsSensible(),
					column.getAttribute(), widthArr[i], i);
			tempColumn.setAttributeName(column.getAttributeName());
			tempColumn.setAttributeAlias(column.getAttributeAlias());
			originalListOfColumns.addElement(tempColumn);
		}
		// Saved settings are loaded after the snapshot, so originalListOfColumns records the
		// layout from before the saved settings were applied.
		if (_pNodeColl[0] != null) {
			loadColumnProperties(_pNodeColl[0].Type);
		}

		// Copies the sheet's selected row indices into the status table; this is correct only
		// while both tables list the same rows in the same order.
		getSheetEditor().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				trace.println("---->VPMSheetEditorCATlet: valueChanged", 5);
				if (!isSelectionEcho) {
					int[] currentSelection;
					isSelectionEcho = true;

					currentSelection = getSheetEditor().getSelectedRows();
					statusInfoTable.clearSelection();
					for (int i = 0; (currentSelection != null) && (i < currentSelection.length); i++)
						statusInfoTable.getSelectionModel().addSelectionInterval(currentSelection[i], currentSelection[i]);

					isSelectionEcho = false;
				}
			}
		});

		// sets the header renderer here
		VPMSheetEditor.HEADER_RENDERER.setHorizontalAlignment(JLabel.CENTER);

		for (int walker = 0; walker < tcm.getColumnCount(); walker++) {
			tcm.getColumn(walker).setHeaderRenderer(VPMSheetEditor.HEADER_RENDERER);
		}

		setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(applyBtn);
		buttonPanel.add(cancelBtn);

		// Buttons start disabled and gain this instance as listener; cleanup removes the listener.
		applyBtn.setEnabled(false);
		applyBtn.addActionListener(this);
		applyBtn.setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.ApplyBtn"));

		cancelBtn.setEnabled(false);
		cancelBtn.addActionListener(this);
		cancelBtn.setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.CancelBtn"));

		// Layout

		add("South", buttonPanel);

		// The scroll pane must exist before createStatusInfoTable, which reads its horizontal bar.
		sheetScrollPane = new JScrollPane(views[0].getGUI());
		sheetVerticalScrollBar = sheetScrollPane.getVerticalScrollBar();
		sheetVerticalScrollBar.addAdjustmentListener(this);
		createStatusInfoTable(_pNodeColl);
		if (getSheetModel().isDirty()) {
			statusInfoTable.getStatusInfoModel().updateStatus(getSheetModel().getDirtyXNodes(), "Dirty");
		}

		splitPane.setRightComponent(sheetScrollPane); // sets the contents in right side of the splitpane
		add("Center", splitPane);
		// Places the status table in a 60 pixel strip on the left and hides the divider.
		splitPane.setDividerLocation(60);
		splitPane.setDividerSize(0);

		isSheetInitialized = true;

	}

	/**
	 * Repaints the column headers of the sheet editor.
	 */
	public void repaintHeaders() {
		trace.println("---->VPMSheetEditorCATlet: repaintHeaders", 5);
		// Recomputes the header size and repaints it, for example after a header renderer changes.
		getSheetEditor().getTableHeader().resizeAndRepaint();
	}

	private void createStatusInfoTable(XNode[] pNodeColl) {
		trace.println("---->VPMSheetEditorCATlet: createStatusInfoTable", 5);
		if (pNodeColl == null) {
			return;
		}
		statusInfoTable = new StatusInfoTable(pNodeColl);
		// The reverse of the sheet listener: copies the status table's selection into the sheet by
		// row index, guarded by the same echo flag.
		statusInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!isSelectionEcho) {
					isSelectionEcho = true;
					int[] currentSelection = statusInfoTable.getSelectedRows();
					getSheetEditor().clearSelection();
					for (int i = 0; (currentSelection != null) && (i < currentSelection.length); i++)
						getSheetEditor().getSelectionModel().addSelectionInterval(currentSelection[i], currentSelection[i]);
					isSelectionEcho = false;
				} // end if not echo

			}
		});

		// hook here to set nlsheader renderer
		StatusInfoHeaderRenderer headerRenderer = new StatusInfoHeaderRenderer();
		TableColumnModel tcm = statusInfoTable.getColumnModel();
		for (int walker = 0; walker < tcm.getColumnCount(); walker++) {
			javax.swing.table.TableColumn sheetColumn = tcm.getColumn(walker);
			sheetColumn.setHeaderRenderer(headerRenderer);

		}
		statusInfoTable.setDefaultRenderer(
				(class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object),
				new StatusInfoCellRenderer());
		statusInfoTable.setRowHeight(25);

		// Copies the sheet header's preferred size, so the first row of each table starts at the
		// same height.
		Dimension dim = getSheetEditor().getTableHeader().getPreferredSize();

		statusInfoTable.getTableHeader().setPreferredSize(dim);

		JScrollPane statusScrollPane = new JScrollPane(statusInfoTable);
		// Both bars are hidden, but the vertical bar object still exists and is driven by
		// adjustmentValueChanged from the sheet's bar.
		statusScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		statusScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		lockVerticalScrollBar = statusScrollPane.getVerticalScrollBar();
		lockVerticalScrollBar.addAdjustmentListener(this);

		sheetHorizontalScrollBar = sheetScrollPane.getHorizontalScrollBar();
		// When the sheet pane has a horizontal bar, one is always shown under the status rows as
		// well, so both viewports keep the same height.
		if (sheetHorizontalScrollBar != null) {
			statusScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		} else {
			statusScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}

		splitPane.setLeftComponent(statusScrollPane);// sets in left side of the splitPane
		splitPane.setDividerLocation(60);
	}

	public VPMSheetEditor2 getSheetEditor() {
		trace.println("---->VPMSheetEditorCATlet: getSheetEditor", 5);
		// Every model and table access in this class goes through this cast of the single view.
		return (VPMSheetEditor2) views[0];
	}

	public VPMSheetModel2 getSheetModel() {
		trace.println("---->VPMSheetEditorCATlet: getSheetModel", 5);
		return getSheetEditor().getSheetModel2();
	}

	/**
	 * Puts the widths captured at initialization back onto the same stored objects and returns
	 * that same Vector, not a copy. Calling it before initializeSheetEditor fails on null.
	 */
	public Vector getOriginalListOfColumns() {
		ColumnDescription column = null;

		// Puts the widths captured at initialization back before returning; both arrays belong to
		// this instance and are filled in initializeSheetEditor.
		for (int i = 0; i < originalListOfColumns.size(); i++) {
			column = (ColumnDescription) originalListOfColumns.elementAt(i);
			// restore the initial widths
			column.setWidth(widthArr[i]);
		}
		return originalListOfColumns;
	}

	public String getWorkshopFilename() {
		trace.println("---->VPMSheetEditorCATlet: getWorkshopFilename", 5);
		return "VPMSheetEditor.workshop";
	}

	/**
	 * Call back on server restart. Disables the quantity edit.
	 * 
	 * @see com.lanvebex.vpm.base.catlet.EnovJCATlet#serverRestarted()
	 */
	public void serverRestarted() {
		// Runs the base restart handling first, then disables quantity editing if it is still on,
		// which also drops the context.
		super.serverRestarted();
		System.out.println("serverRestarted");
		if (qtyEdit)
			disableQuantityEdit();
	}

	public void activate() {
		// Makes the adopted context current again on the server. Before adoption (-99) or after
		// disabling (-22) nothing is sent.
		if (contextID >= 0) {
			try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
				command.setParameter("contextID", contextID);
				boolean status = command.execute();
				if (!status) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void deactivate() {
		// The counterpart of activate: unsets the same context, and only under the same condition.
		if (contextID >= 0) {
			try {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextunsetCurrent");
				command.setParameter("contextID", contextID);
				boolean status = command.execute();
				if (!status) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Superclass's cleanup method is overriden and it performs necessary cleanup
	 * 
	 * @see com.lanvebex.vpm.base.catlet.EnovJCATlet#cleanup()
	 */
	public void cleanup() {
		trace.println("---->VPMSheetEditorCATlet: cleanup", 5);

		// Detaches the property listener and hidden-column state from the view, then the button
		// listeners, then both event channel subscriptions.
		if ((views != null) && (views.length > 0) && (views[0] != null)) {
			( (VPMSheetEditor2) views[0]).removePropertyChangeListener(this);
			( (VPMSheetEditor2) views[0]).clearhiddenColumnVisibility();

		}
		if (applyBtn != null) {
			applyBtn.removeActionListener(this);
		}
		if (cancelBtn != null) {
			cancelBtn.removeActionListener(this);
		}

		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.PEListener");

	}

	/**
	 * Asks for confirmation, then saves the session and closes the CATlet.
	 */
	public void save()
	{
		trace.println("---->VPMSheetEditorCATlet: save", 5);
		// MessageFormat inserts the sheet title into the commit prompt, and the dialog offers OK
		// and Cancel.
		Object[] msgArgs = new Object[1];
		msgArgs[0] = VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle");
		MessageFormat mf = new MessageFormat(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"));
		String leaveCommitMsg = mf.format(msgArgs);

		String[] buttons = {VpmLanguage.VPMInstanceEditorRB.getString("str_OK"), BaseLanguage.getWidgetsString("Button_Cancel")};
		int choice = com.lanvebex.vpm.base.awt.CATJOvalButtonPane.createCATJOvalButtonPanel(this, buttons, 0,
				3, -1, leaveCommitMsg,
				VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"), null);
		if (choice == 0) {
			// A failed save shows an error and leaves the catlet open; only a successful save
			// closes it.
			if (!contextModel.saveSession())
				CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			else
				CommonSupport.closeCATlet(this, false);
		} else if (choice == 2) {
			CommonSupport.closeCATlet(this, false);
		}

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.PersistentCATlet#isDirty()
	 */
	public boolean isDirty() {
		trace.println("---->VPMSheetEditorCATlet: isDirty", 5);
		// Reports the context model's changed-data flag, not the sheet model's dirty state.
		return contextModel.isDatasChanged();
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		trace.println("---->VPMSheetEditorCATlet: contextualMenuCreationAsked", 5);
		// An unnamed request fills the default menu; a named one fills that menu and repaints it
		// so the new items show.
		if (event.getPopupMenu() != null) {
			if (event.getCtxMenuName() == null) {
				fillContextualMenu((JPopupMenu) event.getPopupMenu());
			} else {
				fillContextualMenu((JPopupMenu) event.getPopupMenu(), event.getCtxMenuName());
				( (JPopupMenu) event.getPopupMenu()).repaint();
			}
		}

	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	/**
	 * Replaces the string attribute values of the node by their external NLS values.
	 * 
	 * @param pNode node to convert
	 * @return the converted node
	 */
	private XNode getNlsConvertedValues(XNode pNode) {
		// Walks every child node and each of its attributes, looks up the attribute definition by
		// name and derived type, and skips unknown attributes and the listed type codes. Each
		// remaining value is converted to a string, translated to its external NLS value, and
		// written back into pNode, which is changed in place and returned. A null translation
		// writes the original string back.
		int rowCount = pNode.Nodes.length;

		AttributeIDL vpmAttribute = null;
		trace.println("VPMSheetModel::GetNlsconvertedXnodes");
		for (int j = 0; j < rowCount; j++) {

			int colCount = pNode.Nodes[j].AttributeList.length;

			for (int k = 0; k < colCount; k++) {
				vpmAttribute = getSheetModel().getAttributeUtility().getAttribute(pNode.Nodes[j].AttributeList[k].Name,
						pNode.Nodes[j].DerivedType, pNode, true);
				// NLS conversion is done only for string attributes
				if (vpmAttribute == null) {
					// skip this column
					continue;
				}
				if (vpmAttribute.vpmtype == 4 || vpmAttribute.vpmtype == 8 || vpmAttribute.vpmtype == 1
						|| vpmAttribute.vpmtype == 5 || vpmAttribute.vpmtype == 2) {
					continue;
				}
				String attributeValueOnServer = VPMNLSUtils.convertAnyToString(pNode.Nodes[j].AttributeList[k].Value);
				String nlsTranslatedAttributeValue = VPMNLSUtils.getExternalStringValue(attributeValueOnServer, vpmAttribute);
				if (nlsTranslatedAttributeValue != null && nlsTranslatedAttributeValue.equals(attributeValueOnServer))
					attributeValueOnServer = VPMNLSUtils.getExternalStringValue(attributeValueOnServer, vpmAttribute);
				else if (nlsTranslatedAttributeValue != null)
					attributeValueOnServer = nlsTranslatedAttributeValue;

				pNode.Nodes[j].AttributeList[k].Value = VPMNLSUtils.convertStringToAny(attributeValueOnServer);
			}
		}

		return pNode;
	}

	public void addAlternatePartChangeListener(AlternatePartChangeListener aal) {
		// Vector allows duplicates, so a listener added twice is notified twice; remove drops one
		// occurrence.
		altPartChangeListeners.addElement((java.lang.Object) aal);
	}

	public void removeAlternatePartChangeListener(AlternatePartChangeListener aal) {
		altPartChangeListeners.removeElement((java.lang.Object) aal);
	}

	public void fireAltPartChangeEvent(AlternatePartChangeEvent ae) {
		Vector list = new Vector();
		AlternatePartChangeListener aal;
		// Dispatch runs on a snapshot, so listeners added or removed during the notification loop
		// do not affect it.
		synchronized (this) {
			list = (Vector) altPartChangeListeners.clone();
		}
		// walk through all the listeners, firing the event each time.
		for (int i = 0; i < list.size(); i++) {
			aal = (AlternatePartChangeListener) list.elementAt(i);
			aal.alternatePartChangePerformed(ae);

		}

	}

	/**
	 * Returns the status info table.
	 */
	public StatusInfoTable getStatusInfoTable() {
		return statusInfoTable;
	}

	/**
	 * Loads the named class and turns ClassNotFoundException into NoClassDefFoundError; used with
	 * class$java$lang$Object for the default renderer lookups.
	 */
	static Class class$(String x0) {
		try {
			return Class.forName(x0);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		} // end of try-catch
	}

	static Class class$java$lang$Object;
}
