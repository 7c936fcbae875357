/*
 * Builds a Swing panel for creating, browsing, inserting or modifying an object by editing its
 * attributes, and switches its buttons and contents between modes held in curMode and oldMode.
 * Each mode entry method records the mask, the selected and browsed XNode, the object type and the
 * method name. It then calls cleanMode on the mode being left, which detaches listeners and hides
 * that mode's buttons, and calls start to build a fresh AttributCustoView in the center box.
 * Button clicks arrive in actionPerformed, which collects the attributes into myResult, stamps an
 * environment on it and fires "getResult"; in automatic mode it then runs execute, afterExecute
 * and endExecute, and endExecute's outcome depends on the button pressed. Property changes from
 * the environment panel and the attribute view come back through propertyChange and rebuild the
 * view for a new type or compound. Several protected hooks return fixed defaults here so that
 * subclasses can replace them.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.awt.EnvironmentPanel2;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.omg.CORBA.Any;

/**
 * Acts as the ActionListener of its own buttons and as the PropertyChangeListener of the
 * environment panel and the attribute view; mode methods add these listeners and cleanMode removes
 * them.
 */
public class UEDialogPanel extends JPanel implements ActionListener, PropertyChangeListener {
	/**
	 * Static trace shared by every instance; most methods bracket their work with printlnIn and
	 * printlnOut.
	 */
	public static ENOVTrace _trace = ENOVTrace.getInstance("UEDialogPanel");

	protected CATJOvalButton btnOK = null;
	protected CATJOvalButton btnADD = null;
	protected CATJOvalButton btnEDIT = null;
	protected CATJOvalButton _btnSEARCH = null;
	protected CATJOvalButton _btnCLEAR = null;
	protected CATJOvalButton _btnREMOVE = null;
	/**
	 * Live attribute view shown in the center box; start replaces it and cleanMode or
	 * removeAttributePanel closes it and sets it to null, so it is null while no type is known.
	 */
	protected AttributCustoView myViewAttribut = null;
	/**
	 * Second view built by setMask for another mask; this class never adds it to a container, and
	 * getCurrentXNode reads from it in preference to myViewAttribut while it is non-null.
	 */
	protected AttributCustoView _modifyViewAttribut = null;
	protected AttributsCustoModel myModelAttribut = null;
	protected Box myCenterJPanel = null;
	protected Box mySouthJPanel = null;
	protected JPanel myNorthJPanel = null;
	protected Box _resultPanel = null;
	protected Component myCustoPanel = null;
	/**
	 * Custom panels keyed by object type followed by mask, for example "ENOVIA_VPMPartVersion" and
	 * "create" give the key "ENOVIA_VPMPartVersioncreate"; start looks up this key.
	 */
	protected Hashtable myCustoPanels = null;
	/**
	 * Custom XNodes under the same type-plus-mask keys; start and setMask use a match to fill the
	 * fields when no browse node is set.
	 */
	protected Hashtable myCustoXNodes = null;
	protected CATJOvalButton btnCANCEL = null;
	protected CATJOvalButton btnRESET = null;
	protected EnvironmentPanel2 myEnvPanel = null;
	/**
	 * Buttons that checkMandatories enables or disables together; null in browse and none modes,
	 * where enableButtons then does nothing.
	 */
	protected JComponent[] ctrlBtns = null;
	protected XNode myResult = null;
	protected XNode mySelectedXNode = null;
	protected XNode myBrowseXNode = null;
	/**
	 * "read", "write" or "create" as set by the mode methods, or null in none mode;
	 * closeAndGetAttributs and getCurrentXNode branch on it.
	 */
	protected String myMask = null;
	/**
	 * Mask passed to setMask; getCurrentMask prefers it over myMask until resetModifyMask clears
	 * it.
	 */
	protected String _modifyMask = null;
	protected String myEnoviaTypeObject = null;
	/**
	 * Name of the method the view runs; the Add button appends "Add" to it and later strips the
	 * last three characters again.
	 */
	protected String myCustoMethodCall = null;
	protected String myCustoTypeObjectCall = null;
	protected CATJTitle _attrTitle = null;

	/**
	 * Current mode, one of the mode constants below.
	 */
	protected int curMode;

	/**
	 * Mode before the last switch; every mode method copies curMode here first, which lets
	 * endExecute tell a modify entered from browse apart from the others.
	 */
	protected int oldMode;

	/**
	 * Mode values; cleanMode lets the create modes fall through its switch into the MODIFYMODE
	 * case, so their order there matters.
	 */
	protected static final int NONEMODE = 0;
	protected static final int BROWSEMODE = 1;
	protected static final int MODIFYMODE = 2;
	protected static final int CREATEMODE = 3;
	protected static final int CREATEMODE1 = 4;
	protected static final int CREATEMODE2 = 5;
	protected static final int INSERTMODE1 = 6;

	/**
	 * Values of _currentButton, which endExecute switches on.
	 */
	protected static final int OKBUTTON = 0;
	protected static final int ADDBUTTON = 1;
	protected static final int CANCELBUTTON = 2;

	/**
	 * Last of OK, Add or Cancel pressed; Edit and Reset leave it unchanged.
	 */
	protected int _currentButton = OKBUTTON;

	/**
	 * Last value the view sent with "enableButtons"; start clears it before filling a new view.
	 */
	protected boolean _attrViewMandatories = false;
	protected boolean _attrPanelVisible = true;

	protected Vector myRWTypes = null;
	protected EnvironmentModel _envManager = null;
	protected String _currentEnv = null;

	/**
	 * When true, actionPerformed itself runs execute, afterExecute and endExecute after firing
	 * "getResult"; when false it only fires the events.
	 */
	protected boolean _mode = true; // true = execute returned command

	protected JSplitPane _splitPane = null;

	protected JPanel _attrPanel = null;

	/**
	 * Compound query built by browseModePanel or received with "CompoundTypeSelected"; each new
	 * view from start gets it, and cleanup drops it.
	 */
	private CompoundQueryObject CQO = null;
	
	/**
	 * Environment of the node last browsed; packEnvironmentForResult copies it onto the result
	 * once in modify mode and then clears it.
	 */
	private String browseXNodeEnvironment = null ; 
	
	/**
	 * Static, so shared by every instance: the environment of the last object created, used by
	 * createModePanel when the first type has no saved environment.
	 */
	private static String last_env = "";
	
	/**
	 * Attribute types the view must not update; start passes them to each new view.
	 */
	protected String[] unupdatableAttrTypes = null;
	
	/**
	 * Starts true and is set true again on each Edit click; isEditMode returns it.
	 */
	boolean EditMode = true;
	
	/**
	 * Consulted by initialize only when useSearch is true; returning false keeps the attribute box
	 * out of the layout. It runs from the constructor, so an override executes before any subclass
	 * field initializers.
	 */
	protected boolean shouldShowCharacteristicsPanel() {
		return true;
	}

	/**
	 * Compound in use before the last "CompoundTypeSelected" event; start compares its modeler
	 * name with the new one.
	 */
	private CompoundQueryObject CQO_old = null;
	/**
	 * Disabled compound attribute names and values captured by the Reset button; start reapplies
	 * them after a modeler change for a product specification.
	 */
	private String[] disabledCompoundAttrs_old = null;
	private Any[] disabledCompoundVals_old = null;
	/**
	 * Passed to the model in start only when non-zero.
	 */
	protected int _parentGCOLevel = 0;
	

	/**
	 * Default Constructor.
	 */
	public UEDialogPanel(String crit1, String crit2) {
		// Both strings are ignored; this behaves exactly like the no-argument constructor.
		this();
	}

	/**
	 * Uses the given model instead of a new one; start and setMask hand this same model to every
	 * view they build.
	 */
	public UEDialogPanel(String crit1, String crit2, 
						 AttributsCustoModel AttrViewModel) {
		// New instance of the UEDialogPanel Class
		super(new BorderLayout());
		_trace.printlnIn("UEDialogPanel.constructor");
		myModelAttribut = AttrViewModel;
		initialize();
		_trace.printlnOut();
	}

	
	/**
	 * Creates its own model, then initialize builds the layout and ends in none mode.
	 */
	public UEDialogPanel() {
		// New instance of the UEDialogPanel Class
		super(new BorderLayout());
		_trace.printlnIn("UEDialogPanel.constructor");
		myModelAttribut = new AttributsCustoModel();
		initialize();
		_trace.printlnOut();
	}

	/**
	 * Gives the label of the UEDialog Panel.
	 */
	public String setEnvironmentPanelTitle() {
		_trace.println("UEDialogPanel.setEnvironmentPanelTitle");
		return null;
	}

	/**
	 * Gives the label of the UEDialog Panel.
	 */
	public String setAttributePanelTitle() {
		_trace.println("UEDialogPanel.setAttributePanelTitle");
		// Default title for the first panel of Insert Panel Command
		return null;
	}

	/**
	 * Gives the label of the Result Panel.
	 */
	public String setResultPanelTitle() {
		_trace.println("UEDialogPanel.setResultPanelTitle");
		return null;
	}

	public EnvironmentPanel2 getEnvPanel() {
		return myEnvPanel;
	}

	public CATJOvalButton getOKButton() {
		return btnOK;
	}

	public CATJOvalButton getADDButton() {
		return btnADD;
	}

	public CATJOvalButton getEDITButton() {
		return btnEDIT;
	}

	public CATJOvalButton getCANCELButton() {
		return btnCANCEL;
	}

	public CATJOvalButton getRESETButton() {
		return btnRESET;
	}

	/**
	 * Takes effect the next time start builds a view.
	 */
	public void setParentGCOLevel(int parentGCOLevel) { _parentGCOLevel = parentGCOLevel ; }
	public int getParentGCOLevel() { return _parentGCOLevel ; }
	
	/**
	 * Modify the Object of type which will be created or modified by the panel
	 * 
	 * @param EnoviaTypeObject
	 */
	public void setEnoviaTypeObject(String EnoviaTypeObject) {
		myEnoviaTypeObject = EnoviaTypeObject;
	}

	/**
	 * Sets whether button clicks run execute and the follow-up steps directly.
	 */
	public void setAutomaticMode(boolean mode) {
		_trace.println("UEDialogPanel.setAutomaticMode");
		_mode = mode;
	}

	public CompoundQueryObject getCompoundQueryObject() {
		return CQO;
	}

	/**
	 * Lets the view update itself for the node and stores what it returns as both the selected and
	 * the browse node, so a later start or setMask fills fields from it; in browse mode the
	 * read-write type list passed is empty.
	 */
	public void updateBrowsing(XNode xnode) {
		if (myViewAttribut!=null) {
			mySelectedXNode = myViewAttribut.updateBrowsing(xnode, getReadWriteTypes(myEnoviaTypeObject));
			myBrowseXNode = mySelectedXNode;
		}
	}

	/**
	 * Builds a separate view for the given mask over the current selection, model and type,
	 * leaving myViewAttribut untouched. Without an object type nothing is built and
	 * _modifyViewAttribut stays null. An Error or InstantiationException is reported as a
	 * "SetMaskError" property change instead of propagating.
	 */
	public void setMask(String mask) {
		// save the mask or switch panel, how to display read/write view
		_trace.printlnIn("UEDialogPanel.setMask");
		_modifyMask = mask;
		_modifyViewAttribut = null;
		try {
			if (myEnoviaTypeObject!=null) {
				// Derives the type call from the type only when none was supplied.
				if (myCustoTypeObjectCall == null)
					myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
				
				_modifyViewAttribut = new AttributCustoView(_modifyMask,
															mySelectedXNode,
															myModelAttribut,
															myEnoviaTypeObject,
															myCustoMethodCall,
															myCustoTypeObjectCall,
															0);
				_modifyViewAttribut.setEnableScrollPane(false);
				_modifyViewAttribut.InitializeView();
				{
					String name = new String();
					// Same type-plus-mask key as in start, built with the modify mask.
					name = myEnoviaTypeObject.concat(_modifyMask);
					// A custom XNode is used only when no browse node is set, and it then stays in
					// myBrowseXNode for later calls until a mode method resets the field.
					if (myBrowseXNode == null) {
						if (myCustoXNodes != null)
							if (myCustoXNodes.containsKey(name)) {
								// find a customize XNode, in order to fill the
								// attribut panel
								myBrowseXNode = (XNode) myCustoXNodes.get(name);
							}
					}
					// Fills the new view from the browse node or, without one, clears every field.
					if (myBrowseXNode != null) {
						_trace.println(" myBrowseXNode => alloue");
						_modifyViewAttribut.fillFields(myBrowseXNode,
								getReadWriteTypes(myEnoviaTypeObject));
					} else {
						_trace.println(" myBrowseXNode => null");
						_modifyViewAttribut.resetAllFields();
					}
				}
			}
		} catch (Error e) {
			firePropertyChange("SetMaskError", null, e.getMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
			firePropertyChange("SetMaskError", null, e.getMessage());
		}
		_trace.printlnOut();
	}

	/**
	 * get Current Attribute Mask
	 */
	public String getCurrentMask() {
		_trace.printlnIn("UEDialogPanel.getCurrentMask");
		String curMask = null;

		if (_modifyMask != null) {
			_trace.println(" ---- BEWARE YOU ARE IN MODIFY MASK ----");
			curMask = _modifyMask;
		} else {
			curMask = myMask;
		}
		_trace.printlnOut();
		return curMask;
	}

	/**
	 * Reset the modify mask ( used when CloseMask is called)
	 */
	public void resetModifyMask() {
		_trace.println("UEDialogPanel.resetModifyMask");
		_modifyMask = null;
		_modifyViewAttribut = null;
	}

	/**
	 * get Current Attribute XNode
	 */
	public XNode getCurrentXNode() {
		_trace.printlnIn("UEDialogPanel.getCurrentXNode");
		XNode curXNode = null;

		if (_modifyViewAttribut != null) {
			if (_modifyMask.equals("write")) {
				curXNode = _modifyViewAttribut
						.getModifyXNode(getTypes(myEnoviaTypeObject));
			} else {
				if (_modifyMask.equals("create")) {
					_modifyViewAttribut.resetPasteXNode();
				}
				curXNode = _modifyViewAttribut
						.getXNode(getTypes(myEnoviaTypeObject));
			}
		} else {
			// retreive the XNode from the main mask
			_trace.println(" Retreive the XNode from the real Mask ");
			if (myMask.equals("write")) {
				curXNode = myViewAttribut
						.getModifyXNode(getTypes(myEnoviaTypeObject));
			} else {
				if (myMask.equals("create")) {
					myViewAttribut.resetPasteXNode();
				}
				curXNode = myViewAttribut.getXNode(getTypes(myEnoviaTypeObject));
			}
		}
		_trace.printlnOut();
		return curXNode;
	}

	public boolean getAutomaticMode() {
		_trace.println("UEDialogPanel.getAutomaticMode");
		return _mode;
	}

	/**
	 * Both environment accessors delegate to the EnvironmentModel created in initialize.
	 */
	public String getEnvironment() {
		_trace.println("UEDialogPanel.getEnvironment");
		return _envManager.getCurrentEnvironment();
	}

	public void setEnvironment(String env) {
		_trace.println("UEDialogPanel.setEnvironment");
		_envManager.setEnvironment(env);
	}

	/**
	 * Delegates with null restriction vectors.
	 */
	public void createModePanel(XNode selXNode, String[] types, String method) {
		_trace.println("UEDialogPanel.createModePanel 3 parameters");
		createModePanel(selXNode, types, method, null, null);
	}

	/**
	 * Create mode over a list of candidate types. The object type is set to null and start is not
	 * called, so no attribute view exists until the environment panel fires "NewTypeSelected" or
	 * "CompoundTypeSelected". The method "CATVpmVDAExisting" switches the environment panel into
	 * search mode.
	 */
	public void createModePanel(XNode selXNode, String[] types, String method,
			Vector restrictedRole, Vector restrictedValue) {
		_trace.printlnIn("UEDialogPanel.createModePanel 5 parameters");

		boolean bSearchMode = false;

		if (method != null && method.equals("CATVpmVDAExisting"))
			bSearchMode = true;

		myMask = "create";
		mySelectedXNode = selXNode;
		myBrowseXNode = null;
		myEnoviaTypeObject = null;
		if (method != null) {
			_trace.println(" the current method " + method + " is called ");
			myCustoMethodCall = method;
		} else {
			_trace.println(" the default method CATVpmVDACreate is called ");
			myCustoMethodCall = "CATVpmVDACreate";
		}

		// Cleared so that propertyChange derives the type call from the type the user selects.
		myCustoTypeObjectCall = null;

		oldMode = curMode;
		curMode = CREATEMODE;

		_trace.println("( - createModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		// Listeners are added and the environment panel inserted only on a real mode change; when
		// already in CREATEMODE, cleanMode(0) removes just the view and custom panel, so nothing
		// is registered twice.
		if (oldMode != curMode) {
			cleanMode(oldMode);
			btnOK.addActionListener(this);
			btnADD.addActionListener(this);
			btnCANCEL.addActionListener(this);
			btnRESET.addActionListener(this);

			btnOK.setVisible(true);
			btnADD.setVisible(true);
			btnCANCEL.setVisible(true);
			btnRESET.setVisible(true);
			if (_attrTitle != null)
				_attrTitle.setVisible(true);
			// OK and Add start disabled; checkMandatories enables them once the view reports its
			// mandatory attributes as filled.
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			ctrlBtns = new JComponent[2];

			ctrlBtns[0] = btnOK;
			ctrlBtns[1] = btnADD;

			// Construction du bon EnvironmentPanel
			myEnvPanel.setVisible(true);
			// The environment panel lives in the north panel only in this mode;
			// cleanMode(CREATEMODE) removes it again.
			myNorthJPanel.add("Center", myEnvPanel);

			// Search
			if (useSearch()) {
				// The result panel is built by the subclass hook before it is placed south of the
				// environment panel.
				initResultPanel();

				myNorthJPanel.add("South", _resultPanel);
			}

			myEnvPanel.addPropertyChangeListener(this);
		} else {
			cleanMode(0);
		}

		// types must have at least one element. A saved environment for the first type wins; if it
		// is null or "", the environment of the last creation in any instance is used instead.
		String sSavedEnvironment = _envManager.getSavedEnvironment(types[0]);
		_trace.println("saved env is " + sSavedEnvironment);
		myEnvPanel.setbSearchMode(bSearchMode);

		if (sSavedEnvironment != null && !sSavedEnvironment.equals(""))
			myEnvPanel.initializeTypes(types, sSavedEnvironment);
		else
			myEnvPanel.initializeTypes(types, last_env);

		_trace.printlnOut();
	}

	/**
	 * Create mode for one known type, so start builds the attribute view at once and the
	 * environment panel stays hidden.
	 */
	public void createModePanel(XNode selXNode, String type,
			String methodToCall, String typeObjectCallSelected) {
		_trace.printlnIn("UEDialogPanel.createModePanel 4 parameters");

		myMask = "create";
		mySelectedXNode = selXNode;
		myBrowseXNode = null;
		myEnoviaTypeObject = type;
		if (methodToCall != null) {
			_trace.println("the current method " + methodToCall
					+ " is called");
			myCustoMethodCall = methodToCall;
		} else {
			_trace.println("the default method CATVpmVDACreate is called");
			myCustoMethodCall = "CATVpmVDACreate";
		}

		myCustoTypeObjectCall = typeObjectCallSelected;

		oldMode = curMode;
		curMode = CREATEMODE1;

		_trace.println("( - createModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		if (oldMode != curMode) {
			cleanMode(oldMode);
			btnOK.addActionListener(this);
			btnADD.addActionListener(this);
			btnCANCEL.addActionListener(this);
			btnRESET.addActionListener(this);

			btnOK.setVisible(true);
			btnADD.setVisible(true);
			btnCANCEL.setVisible(true);
			btnRESET.setVisible(true);
			if (_attrTitle != null)
				_attrTitle.setVisible(true);
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);

			ctrlBtns = new JComponent[2];

			ctrlBtns[0] = btnOK;
			ctrlBtns[1] = btnADD;

		} else {
			cleanMode(0);
		}

		start();

		_trace.printlnOut();
	}

	/**
	 * Like the four-argument create mode, but the given browse node pre-fills the fields.
	 */
	public void createModePanel(XNode selXNode, XNode browseXNode, String type,
			String method, String typeObjectCallSelected) {
		_trace.printlnIn("UEDialogPanel.createModePanel 5 parameters the second one");

		myMask = "create";
		mySelectedXNode = selXNode;
		myBrowseXNode = browseXNode;
		myEnoviaTypeObject = type;
		if (method != null) {
			_trace.println(" the current method " + method + " is called ");
			myCustoMethodCall = method;
		} else {
			_trace.println(" the default method CATVpmVDACreate is called ");
			myCustoMethodCall = "CATVpmVDACreate";
		}

		myCustoTypeObjectCall = typeObjectCallSelected;

		oldMode = curMode;
		curMode = CREATEMODE2;

		_trace.println("( - createModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		if (oldMode != curMode) {
			cleanMode(oldMode);
			btnOK.addActionListener(this);
			btnADD.addActionListener(this);
			btnCANCEL.addActionListener(this);
			btnRESET.addActionListener(this);

			btnOK.setVisible(true);
			btnADD.setVisible(true);
			btnCANCEL.setVisible(true);
			btnRESET.setVisible(true);
			if (_attrTitle != null)
				_attrTitle.setVisible(true);
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);

			ctrlBtns = new JComponent[2];

			ctrlBtns[0] = btnOK;
			ctrlBtns[1] = btnADD;

		} else {
			cleanMode(0);
		}

		start();

		_trace.printlnOut();
	}

	/**
	 * Read-only view of an existing object with only the Edit button. A compound query is built
	 * from the derived type of every child node, for example two child nodes give two real types.
	 * selXNode is dereferenced at once, so it must not be null.
	 */
	public void browseModePanel(XNode selXNode, XNode browseXNodeParam,
			String type, String method, String typeObjectCallSelected) {
		_trace.printlnIn("UEDialogPanel.browseModePanel");

		String[] realTypes = new String[selXNode.Nodes.length];
		for (int i = 0; i < realTypes.length; i++) {
			realTypes[i] = selXNode.Nodes[i].DerivedType;
			// A temporary item instance is replaced by the first real type the types manager
			// returns for the node's environment and basic type, so that list must not be empty.
			if ( realTypes[i].equals("ENOVIA_VPMTempoItemInstance") ) {
				ENOVTypesManager manager = new ENOVTypesManager();
				realTypes[i] = manager.getListOfRealTypesFromBasicTypeAndEnvironment(selXNode.Environment, selXNode.Nodes[i].Type) [0];
			}
		}
		CQO = new CompoundQueryObject(selXNode.Environment,
									  selXNode.Type,
									  selXNode.Type,
									  realTypes);

		myMask = "read";
		mySelectedXNode = selXNode;
		myBrowseXNode = browseXNodeParam;
		myEnoviaTypeObject = type;

		myCustoMethodCall = new String("CATVpmVDABrowse");
		myCustoTypeObjectCall = typeObjectCallSelected;
		// freeze panels
		ctrlBtns = null;

		oldMode = curMode;
		curMode = BROWSEMODE;

		_trace.println("( - browseModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		// Only the Edit button and title are shown; OK, Add and Cancel were hidden by cleanMode or
		// by noneModePanel.
		if (oldMode != curMode) {
			cleanMode(oldMode);
			btnEDIT.addActionListener(this);
			btnEDIT.setVisible(true);
			if (_attrTitle != null)
				_attrTitle.setVisible(true);
		} else {
			cleanMode(0);
		}

		start();

		{
			String typeOfObjectBrowsed = selXNode.Type;
			_trace.println("Basic type of the object: " + selXNode.Type);
			// For a document revision the calling thread pauses 225 ms before the server
			// environment is set; an interruption is ignored.
			if (typeOfObjectBrowsed.equals("ENOVIA_VPMDocumentRevision")) {
				try {
					Thread.currentThread();
					Thread.sleep(225);
				}
				catch (Exception e) {}
			}
			// The browsed environment is also kept so that a later modify can put it back on the
			// result.
			if (_envManager != null && selXNode != null) {
				_trace.println("Setting environment on server to " + selXNode.Environment);
				_envManager.setEnvironment(selXNode.Environment);
				browseXNodeEnvironment = selXNode.Environment;
			}
		}

		_trace.printlnOut();
	}

	/**
	 * Rebuilds the attribute view without changing curMode, listeners or buttons. When the
	 * selection already has the given type, the create method keeps a create mask, and any other
	 * method gives a read mask with OK and Add enabled at once; otherwise it is a create mask.
	 * Reset uses this to start a fresh entry.
	 */
	protected void insertModePanel(XNode selXNode, XNode browseXNode,
			String type, String method, String typeObjectCallSelected) {
		_trace.printlnIn("UEDialogPanel.insertModePanel");
		if (selXNode != null &&
			selXNode.Type.equals(type) == true) {
			_trace.println(selXNode.Type + "  "+ type);
			if (method != null && method.equals("CATVpmVDACreate")) {
				myMask = "create";
				mySelectedXNode = selXNode;
				myBrowseXNode = browseXNode;
				myEnoviaTypeObject = type;
				myCustoMethodCall = "CATVpmVDACreate";
				myCustoTypeObjectCall = typeObjectCallSelected;
				// A non-null writable type from the hook narrows the read-write types to that
				// single type.
				if (setWritableType() != null) {
					Vector v = new Vector();
					v.addElement(setWritableType());
					setEditable(v);
				}
			} else {
				myMask = "read";
				mySelectedXNode = selXNode;
				myBrowseXNode = browseXNode;
				myEnoviaTypeObject = type;
				if (method != null) {
					_trace.println(" the current method " + method
							+ " is called ");
					myCustoMethodCall = method;
				} else {
					_trace.println(" the default method CATVpmVDACreate is called ");
					myCustoMethodCall = "CATVpmVDAModify";
				}
				myCustoTypeObjectCall = typeObjectCallSelected;

				btnOK.setEnabled(true);
				btnADD.setEnabled(true);
			}
		} else {
			myMask = "create";
			mySelectedXNode = selXNode;
			myBrowseXNode = browseXNode;
			myEnoviaTypeObject = type;
			if (method != null) {
				_trace.println(" the current method " + method + " is called ");
				myCustoMethodCall = method;
			} else {
				_trace.println(" the default method CATVpmVDACreate is called ");
				_trace.println(" LNG IR342797B method: "+ myCustoMethodCall + " is called ");
				// With no method given, the method already in use is kept, and "CATVpmVDACreate"
				// is used only if none was set.
				if (myCustoMethodCall == null)
					 myCustoMethodCall = "CATVpmVDACreate";
			}
			myCustoTypeObjectCall = typeObjectCallSelected;
			if (setWritableType() != null) {
				Vector v = new Vector();
				v.addElement(setWritableType());
				setEditable(v);
			}
		}

		// Drops only the old view and custom panel before start builds the new one.
		removeAttributePanel();
		start();
		revalidate();
		repaint();

		_trace.printlnOut();
	}

	/**
	 * cleanMode(0) removes the view and custom panel only; mode, buttons and listeners stay as
	 * they are.
	 */
	public void cleanPanel() {
		_trace.println("UEDialogPanel.cleanPanel");
		// when user cancels, to reset pane to real running state
		cleanMode(0);
	}

	/**
	 * Gives the name and label of the UEDialog Panel
	 */
	public String getTitle() {
		_trace.println("UEDialogPanel.getTitle");
		String tempTitle = "New";
		if (myBrowseXNode != null)
			tempTitle = myBrowseXNode.Name;
		return tempTitle;
	}

	public Object[] getCommandArguments() {
		_trace.println("UEDialogPanel.getCommandArguments");
		Object[] args = new Object[1];
		args[0] = getTitle();
		return args;
	}

	/**
	 * Keeps a shallow copy: later changes to the caller's table are not seen, but the panels
	 * inside are shared; valueSet must not be null.
	 */
	public void setCustomizePanel(Hashtable valueSet) {
		_trace.println("UEDialogPanel.setCustomizePanel");
		myCustoPanels = new Hashtable();
		_trace.println("UEDialogPanel::Duplication de la Hashtable");
		myCustoPanels = (Hashtable) valueSet.clone();
	}

	/**
	 * Same shallow copy for the custom XNodes.
	 */
	public void setCustomizeXNode(Hashtable valueSet) {
		_trace.println("UEDialogPanel.setCustomizeXNode");
		myCustoXNodes = new Hashtable();
		_trace.println("UEDialogPanel::Duplication de la Hashtable");
		myCustoXNodes = (Hashtable) valueSet.clone();
	}

	/**
	 * Fires "editActivated"; an override returning false keeps the panel in browse mode.
	 */
	protected boolean beforeExecuteEdit() {
		_trace.printlnIn("UEDialogPanel.beforeExecuteEdit");
		firePropertyChange("editActivated", null, null);
		_trace.printlnOut();
		return true;
	}

	/**
	 * Static, so shared by every instance; afterExecute uses it once and then clears it.
	 */
	private static com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode UEXNode = null;

	public void setUEXNode(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode node) {
		_trace.println("UEDialogPanel.setUEXNode");
		UEXNode = node;
	}

	/**
	 * Passes the UUID of the last child node to the view's lastProcess, taken from UEXNode when
	 * one was set and otherwise from myResult; with three child nodes that is the node at index 2.
	 * Without a view it returns false.
	 */
	public boolean afterExecute() {
		_trace.printlnIn("UEDialogPanel.afterExecute");
		boolean bResult = false;

		if (myViewAttribut != null) {
			// the last node is identified by its UUID
			if (UEXNode != null) {
				bResult = myViewAttribut
					.lastProcess(UEXNode.Nodes[UEXNode.Nodes.length - 1].UUID);
				UEXNode = null;
			} else
				bResult = myViewAttribut
					.lastProcess(myResult.Nodes[myResult.Nodes.length - 1].UUID);

			_trace.printlnOut();
			return bResult;
		}
		_trace.println("\t=> lastProcessBis is not executed in  UEDialogPanel.afterExecute()");
		_trace.printlnOut();
		return bResult;
	}

	/**
	 * Finishes a command according to _currentButton; browseModePanel and noneModePanel here also
	 * rewrite oldMode and curMode.
	 */
	public void endExecute() {
		_trace.printlnIn("UEDialogPanel.endExecute()");
		switch (_currentButton) {
		case OKBUTTON:
			// oldMode is BROWSEMODE only when modifyModePanel was entered from browse; the result
			// then becomes the new browse node and "modifySuccess" is fired.
			if (oldMode == BROWSEMODE && curMode == MODIFYMODE) {
				browseModePanel(mySelectedXNode, myResult, myEnoviaTypeObject,
						myCustoMethodCall, myCustoTypeObjectCall);
				firePropertyChange("modifySuccess", null, myResult);
			} else {
				noneModePanel();
			}
			firePropertyChange(
					"closeUEDialog",
					null,
					VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"));

			break;
		case ADDBUTTON:
			// After Add the buttons stay disabled until the view reports its mandatory attributes
			// as filled again.
			enableButtons(ctrlBtns, false);
			break;
		case CANCELBUTTON:
			// A cancelled modify returns to browse with the original browse node; any other cancel
			// closes the dialog and returns to none mode.
			if (oldMode == BROWSEMODE && curMode == MODIFYMODE) {
				browseModePanel(mySelectedXNode, myBrowseXNode,
						myEnoviaTypeObject, myCustoMethodCall,
						myCustoTypeObjectCall);
			} else {
				firePropertyChange("closeUEDialog", null, new String("cancelled"));
				noneModePanel();
			}
		default:
			break;
		}
		_trace.printlnOut();
	}

	/**
	 * btnADD is created in initialize, so false comes only if it was cleared afterwards.
	 */
	public boolean setAddBtnEnabledAndVisible(boolean Status, boolean Visible) {
		_trace.println("UEDialogPanel.setAddBtnEnabledAndVisible");
		if (btnADD != null) {
			btnADD.setEnabled(Status);
			btnADD.setVisible(Visible);
			return true;
		} else
			return false;
	}

	public void setEditable(boolean Editable) {
		_trace.println("UEDialogPanel.setEditable - boolean");
		if (btnEDIT != null) {
			btnEDIT.setEnabled(Editable);
		}
	}

	/**
	 * A null or empty vector keeps the previous read-write types; nothing in this class ever
	 * clears myRWTypes.
	 */
	public void setEditable(boolean Editable, Vector RWTypes) {
		_trace.println("UEDialogPanel.setEditable - boolean, Vector");
		if (btnEDIT != null) {
			btnEDIT.setEnabled(Editable);
		}
		if ((RWTypes != null) && (RWTypes.size() > 0)) {
			myRWTypes = RWTypes;
		}
	}

	public void setEditable(Vector RWTypes) {
		_trace.println("UEDialogPanel.setEditable - Vector");
		if ((RWTypes != null) && (RWTypes.size() > 0)) {
			myRWTypes = RWTypes;
		}
	}
	
	/**
	 * In modify mode the browsed environment is copied onto the result and the selection once,
	 * then cleared, so a second OK leaves the result's own environment. In other modes the current
	 * environment is stamped on the result and remembered in last_env for the next creation.
	 */
	private void packEnvironmentForResult() { 
		_trace.printlnIn("UEDialogPanel.packEnvironmentForResult");
		if( curMode == MODIFYMODE ) {
			_trace.println("Adding environment info to edited object only if browseXNodeEnvironment is not null");
			_trace.println("Adding environment info to edited object: " + browseXNodeEnvironment);
			if( browseXNodeEnvironment != null ) {
				myResult.Environment = browseXNodeEnvironment ;
				mySelectedXNode.Environment = browseXNodeEnvironment ;
				browseXNodeEnvironment  = null;
			}
		}
		else {
			String environment = _envManager.getCurrentEnvironment();
			_trace.println("Adding environment info to created object: " + environment);
			myResult.Environment = environment ;
			last_env = environment;
		} _trace.printlnOut();
	}

	/**
	 * Callback function to handle UE Button event
	 */
	public void actionPerformed(ActionEvent e) {
		_trace.printlnIn("Entering UEDialogPanel.actionPerformed(" + e.getActionCommand() + ")");
		
		// Only an Error is caught below, which fires "refreshDisplay" before the cursor is
		// restored.
		CommonSupport.showWaitingCursor();
		
		_trace.println(" LNG IR342797B actionPerformed: "+ myCustoMethodCall + " is called ");
		
		try {
			if (e.getSource() == btnOK) {
				_currentButton = OKBUTTON;

				// Strips the "Add" suffix left by an earlier Add click, for example
				// "CATVpmVDACreateAdd" becomes "CATVpmVDACreate", and the view is told the new
				// name.
				if (myCustoMethodCall.indexOf("Add") != -1)
					myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length() - 3);

				updatemyViewAttribut(myCustoMethodCall);
				_trace.println(" LNG IR342797B actionPerformed OK: "+ myCustoMethodCall + " is called ");
				// If the attributes could not be collected or were not valid, nothing is fired.
				if (closeAndGetAttributs()) {

					VpmUtilities.dumpXNode(myResult);

					packEnvironmentForResult();
					// Old value null marks OK; the Add branch sends "addButtonClicked" instead.
					firePropertyChange("getResult", null, myResult);
					if (_mode) {
						if (execute()) {
							if (afterExecute())
								endExecute();
							else
								_trace.println("UEDialogPanel::lastProcess Failed");
						} else {
							_trace.println("UEDialogPanel::execute Failed");
						}
					}

				} else {
					_trace.println("UEDialogPanel::beforeExec failed");
				}
			} else if (e.getSource() == btnADD) {
				_currentButton = ADDBUTTON;

				// The view runs the add variant, for example "CATVpmVDACreate" becomes
				// "CATVpmVDACreateAdd".
				if (myCustoMethodCall.indexOf("Add") == -1)
					myCustoMethodCall = new StringBuffer().append(myCustoMethodCall).append("Add").toString();

				updatemyViewAttribut(myCustoMethodCall);
				_trace.println(" LNG IR342797B actionPerformed Add: "+ myCustoMethodCall + " is called ");
				if (closeAndGetAttributs()) {

					packEnvironmentForResult();
					firePropertyChange("getResult", "addButtonClicked", myResult);
					if (_mode) {
						if (execute()) {
							if (afterExecute())
								endExecute();
							else
								_trace.println("UEDialogPanel::lastProcess Failed");
						} else {
							_trace.println("UEDialogPanel::execute Failed");
						}
					}

				} else {
					_trace.println("UEDialogPanel::beforeExec failed");
				}

				// The suffix is stripped again after the add, so a later OK or Add starts from the
				// base name.
				if (myCustoMethodCall.indexOf("Add") != -1)
					myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length() - 3);

				updatemyViewAttribut(myCustoMethodCall);
			} else if (e.getSource() == btnEDIT) {
				
				EditMode = true;
				
				// Switches to write mode only when the hook allows it.
				if (beforeExecuteEdit()) {
					modifyModePanel();
					firePropertyChange("afterEditActivated", null, null);
				}

			} else if (e.getSource() == btnRESET) {

				_trace.println("");

				// For a document revision the attributes are collected first, which overwrites
				// myResult, and "resetButtonClicked" is fired only when that succeeds.
				if ("ENOVIA_VPMDocumentRevision".equals(myEnoviaTypeObject)) {
					if (closeAndGetAttributs()) {
						firePropertyChange("resetButtonClicked", null, null);
					}
				}

				// Disabled attributes of the object type and of the compound type are read before
				// insertModePanel replaces the view, and are applied to the new view afterwards.
				String[] attrNames = null;
				if (myViewAttribut != null) {
					attrNames = myViewAttribut.getDisabledAttributeNames(myEnoviaTypeObject);
					myViewAttribut.getDisabledAttributeValues(myEnoviaTypeObject);
				}

				String[] attrNames2 = null;
				Any[] attrValues2 = null;
				if (mySelectedXNode != null && myViewAttribut != null) {
					attrNames2 = myViewAttribut.getDisabledAttributeNames(mySelectedXNode.Type);	// Get the disabled attributes of the compound if any
					attrValues2 = myViewAttribut.getDisabledAttributeValues(mySelectedXNode.Type);
				}
				
				// Kept so that start can reapply them after a later change of modeler.
				disabledCompoundAttrs_old = attrNames2 ;
				disabledCompoundVals_old = attrValues2 ;
				if (myCustoMethodCall.indexOf("Add") != -1)
					myCustoMethodCall = myCustoMethodCall.substring(0, myCustoMethodCall.length() - 3);

				updatemyViewAttribut(myCustoMethodCall);

				_trace.println(" LNG IR342797B actionPerformed Reset: "+ myCustoMethodCall + " is called ");
				// The type comes from myEnoviaTypeObject or, in the type-list create mode, from
				// the environment panel; a null method becomes "CATVpmVDACreate", and the null
				// browse node means the fields are cleared unless a custom XNode matches.
				if (myEnoviaTypeObject != null) {
					if (myCustoMethodCall == null) {
						insertModePanel(mySelectedXNode,
										null,
										myEnoviaTypeObject,
										"CATVpmVDACreate",
										null);
					} else {
						insertModePanel(mySelectedXNode,
										null,
										myEnoviaTypeObject,
										myCustoMethodCall,
										null);
					}
				} else {
					if (myCustoMethodCall == null) {
						insertModePanel(mySelectedXNode,
										null,
										myEnvPanel.getCurrentType(),
										"CATVpmVDACreate",
										null);
					} else {
						insertModePanel(mySelectedXNode,
										null,
										myEnvPanel.getCurrentType(),
										myCustoMethodCall,
										null);
					}
				}
				if (attrNames!= null && myViewAttribut != null){
					int maxItr= attrNames.length;
				for (int i = 0; i < maxItr; i++) {
					myViewAttribut.setEnabledAttribut(myEnoviaTypeObject, attrNames[i], false);
				}
				}
				// Compound attributes get their values back only for indexes the value array
				// covers.
				if (attrNames2 != null && myViewAttribut != null) {
					int maxItr= attrNames2.length;
					for (int i = 0; i < maxItr; i++) {
						myViewAttribut.setEnabledAttribut(mySelectedXNode.Type, attrNames2[i], false);
						if ( attrValues2 !=null ) {
							if ( i < attrValues2.length)
								myViewAttribut.setDisabledAttrValue(mySelectedXNode.Type, attrNames2[i], attrValues2[i]);
						}
					}
					
				}
				// Re-evaluates the mandatory state so that OK and Add match the fresh view.
				if (myViewAttribut != null)
					myViewAttribut.checkMandatoryAttributes();

			} else if (e.getSource() == btnCANCEL) {
				_currentButton = CANCELBUTTON;

				// Listeners learn which mode was cancelled; endExecute runs only in automatic
				// mode.
				if (curMode == MODIFYMODE)
					firePropertyChange("cancelOperation", "modifyMode", null);
				else
					firePropertyChange("cancelOperation", "createMode", null);

				if (_mode) {
					endExecute();
				}
			}
		} catch (Error error) {
			firePropertyChange("refreshDisplay", null, null);
		}

		CommonSupport.hideWaitingCursor();
		_trace.printlnOut();
	}

	/**
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pve) {
		_trace.printlnIn("Entering UEDialogPanel.propertyChange : "+ pve.getPropertyName());

		if (pve.getPropertyName().equals("NewTypeSelected")) {
			myEnoviaTypeObject = (String) pve.getNewValue();
			myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
			_trace.println("( - UEDialogPanel) propertyChange -> myEnoviaTypeObject =  "+ myEnoviaTypeObject);
			cleanMode(0); // Restore this frame to classic create mode
			start();

		} else if (pve.getPropertyName().equals("NewEnvSelected")) {
			cleanMode(0);
		} else if (pve.getPropertyName().equals("enableButtons")) {
			// The new value must be a Boolean.
			_attrViewMandatories = ((Boolean) pve.getNewValue()).booleanValue();
			_trace.println("(- UEDialogPanel) propertyChange -> enableButtons : "+ _attrViewMandatories);
			checkMandatories();
		} else if (pve.getPropertyName().equals("CompoundTypeSelected")) {
			CQO_old = CQO;
			CQO = (CompoundQueryObject) pve.getNewValue();
			// The compound's name becomes the object type of the new view.
			myEnoviaTypeObject = CQO.name;
			myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
			cleanMode(0); // Restore this frame to classic create mode
			firePropertyChange("newTypeSelected", null, myEnvPanel.getCurrentType());
			start();
			revalidate();
			repaint();
			if (myViewAttribut!=null) {
				myViewAttribut.checkMandatoryAttributes();
			}
		}

		_trace.printlnOut();
	}

	/**
	 * Method cleanup
	 */
	public void cleanup() {
		_trace.println("UEDialogPanel.cleanup");
		cleanMode(curMode);
		curMode = NONEMODE;
		CQO = null;
	}

	public boolean getMandatoryState() {
		_trace.println("UEDialogPanel.getMandatoryState");
		return _attrViewMandatories;
	}

	/**
	 * Init search 1 : Is the search panel useful in this context?
	 */
	protected boolean useSearch() {
		_trace.println("UEDialogPanel.setSearchPanel");
		return false;
	}

	/**
	 * Init search 2 : Build attach panel objects
	 */
	protected void initResultPanel() {
		_trace.println("UEDialogPanel.initResultPanel");
	}

	protected void fillAttrView(XNode xnode) {
		_trace.println("UEDialogPanel.fillAttrView");
		if (myViewAttribut != null) {
			myViewAttribut.fillFields(xnode, getReadWriteTypes(myEnoviaTypeObject));
		}
	}

	/**
	 * Does nothing when the view, the list or the type is null.
	 */
	public void disableAttributes(String[] attrList, String type) {
		_trace.println("UEDialogPanel.disableAttributes");
		if (myViewAttribut != null && attrList != null && type != null) {
			for (int i = 0; i < attrList.length; i++) {
				myViewAttribut.setEnabledAttribut(type, attrList[i], false);
			}
		}
	}

	/**
	 * Called by the AttributsManager that start installs, for each attribute event of the view;
	 * does nothing here.
	 */
	protected void checkAttribut(attributEvent event) {
		_trace.printlnIn("UEDialogPanel.checkAttribut");
		_trace.printlnOut();
	}

	protected String getTypeOfCreatedObject() {
		_trace.println("UEDialogPanel.getTypeOfCreatedObject");
		return myEnoviaTypeObject;
	}

	/**
	 * Maps known object types to fixed type arrays, for example "ENOVIA_VPMPartVersion" gives
	 * VpmConstants.PartReferences. Any other name yields a one-element array holding the
	 * environment panel's current type, or else the first child node's type when it is one of the
	 * three listed, or else the name itself. typeString must not be null.
	 */
	protected String[] getTypes(String typeString) {
		_trace.println("UEDialogPanel.getTypes");
		String[] Types = null;
		if (typeString.equals("VPMBOPartInstance")) {
			Types = VpmConstants.PartInstancesBis;
		} else if (typeString.equals("VPMBOProductInstance")) {
			Types = VpmConstants.ProductInstancesBis;
		} else if (typeString.equals("ENOVIA_VPMPartVersion")) {
			Types = VpmConstants.PartReferences;
		} else if (typeString.equals("ENOVIA_VPMAssemblyRelation")) {
			Types = VpmConstants.AssemblyRelationBis;
		} else if (typeString.equals("ENOVIA_VPMProductSpecification")) {
			Types = VpmConstants.ProductSpecs;
		} else if (typeString.equals("ENOVIA_VPMDocumentRevision")) {
			Types = VpmConstants.documentComponentBis;
		} else if (typeString.equals("ENOVIA_VPMTPFolderVersion")) {
			Types = VpmConstants.folderComponentBis;
        } else if (typeString.equals("ENOVIA_VPMProductRootClass")) {
        	Types = VpmConstants.ProductRootClassBis;
		} else if (typeString.equals("ENOVIA_V508GenericComp")) {
			Types = VpmConstants.ProductComponentBis;
		} else if (typeString.equals("ENOVIA_V508GenericComp"))
		{
			Types = VpmConstants.GenericComponentBis;
		} else if (typeString.equals("ENOVIA_VPMDocFile"))
		{
			Types = VpmConstants.docFileComponent;
		} else if (typeString.equals("ENOVIA_VPMTOCVersion"))
		{
			Types = VpmConstants.TOCComponent;
		}
		
		else {
			Types = new String[1];
			if (myEnvPanel != null && myEnvPanel.getCurrentType() != null)
				Types[0] = myEnvPanel.getCurrentType();
			else if (mySelectedXNode != null && mySelectedXNode.Nodes != null
					&& mySelectedXNode.Nodes.length > 0) {
				if (mySelectedXNode.Nodes[0].Type.equals("ENOVIA_AFLAction"))
					Types[0] = "ENOVIA_AFLAction";
				else if (mySelectedXNode.Nodes[0].Type.equals("ENOVIA_ECO"))
					Types[0] = "ENOVIA_ECO";
				else if (mySelectedXNode.Nodes[0].Type.equals("ENOVIA_ECR"))
					Types[0] = "ENOVIA_ECR";
				else
					Types[0] = typeString;
			} else
				Types[0] = typeString;
		}
		return Types;
	}

	/**
	 * Hook for insertModePanel; null leaves the read-write types unchanged.
	 */
	protected String setWritableType() {
		_trace.println("UEDialogPanel.setWritableType");
		return null;
	}

	protected void setEnableComponent(Component comp, boolean enable) {
		_trace.println("UEDialogPanel.setEnableComponent");
		comp.setEnabled(enable);
		if (myViewAttribut instanceof Container) {
			Component[] compTable = ((Container) comp).getComponents();
			for (int i = 0; i < compTable.length; i++) {
				setEnableComponent(compTable[i], enable);
			}
		}
	}

	/**
	 * Enables the control buttons exactly when the view last reported its mandatory attributes as
	 * filled.
	 */
	protected void checkMandatories() {
		_trace.printlnIn("UEDialogPanel.checkMandatories");

		enableButtons(ctrlBtns, _attrViewMandatories);

		_trace.printlnOut();
	}

	/**
	 * Hook; returning true lets afterExecute and endExecute follow.
	 */
	protected boolean execute() {
		_trace.printlnIn("UEDialogPanel.execute");
		_trace.printlnOut();
		return true;
	}

	/**
	 * Hook; returning false makes closeAndGetAttributs fail, so nothing is fired.
	 */
	protected boolean checkAttributsValidity() {
		_trace.printlnIn("UEDialogPanel.checkAttributsValidity");
		_trace.printlnOut();
		return true;
	}

	/**
	 * A null list is ignored; its elements must not be null.
	 */
	protected void enableButtons(JComponent[] buttonList, boolean enable) {
		_trace.println("UEDialogPanel.enableButtons");
		if (buttonList != null)
			for (JComponent currentButton : buttonList)
				currentButton.setEnabled(enable);
	}

	public XNode getResultXNode() {
		_trace.println("UEDialogPanel.getResultXNode");
		return myResult;
	}

	/**
	 * Clean the added Panel to select a customize View
	 * 
	 * @param previousMode
	 */
	protected void cleanCusto(int previousMode) {
		_trace.println("UEDialogPanel.cleanCusto");
	}

	/**
	 * 
	 * @param type
	 * @return Vector
	 */
	protected Vector getReadWriteTypes(String type) {
		_trace.println("UEDialogPanel.getReadWriteTypes");
		Vector RWTypesVector = new Vector();
		if (curMode != BROWSEMODE) {
			if ((myRWTypes != null) && (myRWTypes.size() > 0))
				RWTypesVector = myRWTypes;
			else {
				String types[] = getTypes(type);
				if (types != null) {
					for (int i = 0; i < types.length; i++) {
						RWTypesVector.addElement(types[i]);
					}
				}
			}
		}
		return RWTypesVector;
	}

	// private methods
	private void cleanMode(int previousMode) {
		_trace.println("UEDialogPanel.cleanMode");
		switch (previousMode) {
		case BROWSEMODE:
			btnEDIT.removeActionListener(this);
			btnEDIT.setVisible(false);
			if (_attrTitle != null)
				_attrTitle.setVisible(false);
			break;
		case CREATEMODE:
			myEnvPanel.removePropertyChangeListener(this);
			myNorthJPanel.remove(myEnvPanel);
			myEnvPanel.setVisible(false);
		case CREATEMODE1:
			btnADD.removeActionListener(this);
			btnADD.setVisible(false);
			btnRESET.removeActionListener(this);
			btnRESET.setVisible(false);
			if (_attrTitle != null)
				_attrTitle.setVisible(false);
		case CREATEMODE2:
			btnADD.removeActionListener(this);
			btnADD.setVisible(false);
			btnRESET.removeActionListener(this);
			btnRESET.setVisible(false);
		case MODIFYMODE:
			btnOK.removeActionListener(this);
			btnCANCEL.removeActionListener(this);
			btnOK.setVisible(false);
			btnCANCEL.setVisible(false);
			if (_attrTitle != null)
				_attrTitle.setVisible(false);
			break;
		default:
			break;
		}
		// The view is closed and forgotten, and the box is repainted at once when it already has
		// graphics.
		if (myViewAttribut != null) {
			myCenterJPanel.remove(myViewAttribut);
			myViewAttribut.removePropertyChangeListener(this);
			myViewAttribut.CloseView();
			myViewAttribut = null;
			if (myCenterJPanel.getGraphics() != null)
				myCenterJPanel.update(myCenterJPanel.getGraphics());
		}
		// The custom panel is removed but the field keeps it, so start removes it again before
		// adding the next one.
		if (myCustoPanel != null) {
			myCenterJPanel.remove(myCustoPanel);
			if (myCenterJPanel.getGraphics() != null)
				myCenterJPanel.update(myCenterJPanel.getGraphics());
		}
		cleanCusto(previousMode);
	}

	/**
	 * Builds the fixed layout once. The environment panel starts hidden and is shown only in
	 * CREATEMODE, all five buttons go into one button zone, and the layout depends on useSearch.
	 * The constructor ends in none mode with every button hidden.
	 */
	private void initialize() {
		_trace.printlnIn("UEDialogPanel.initialize");
		// Object encapsulating the North Panel
		myNorthJPanel = new JPanel(new BorderLayout());
		// Environment Panel creation

		myEnvPanel = new EnvironmentPanel2();
		if (setEnvironmentPanelTitle() != null)
			myEnvPanel.setTitle(setEnvironmentPanelTitle());
		myEnvPanel.setVisible(false);

		myCenterJPanel = Box.createVerticalBox();
		// Title of Insert Panel
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (setAttributePanelTitle() != null) {
			_attrTitle = new CATJTitle(setAttributePanelTitle());
			titlePanel.add(_attrTitle);
		}
		btnRESET = new CATJOvalButton(BaseLanguage
				.getWidgetsString("Button_Reset"));
		myCenterJPanel.add(titlePanel);

		mySouthJPanel = Box.createHorizontalBox();

		// Buttons creation
		CATJZoneSeparator boutonsPanel = new CATJZoneSeparator();
		btnOK = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB
				.getString("str_OK"));
		btnADD = new CATJOvalButton(BaseLanguage
				.getWidgetsString("Button_Add"));
		btnEDIT = new CATJOvalButton(VpmLanguage.InsertPanelCommandRB
				.getString("Button_EDIT"));
		btnCANCEL = new CATJOvalButton(BaseLanguage
				.getWidgetsString("Button_Cancel"));

		// Add buttons on panel of buttons
		boutonsPanel.add(btnOK);
		boutonsPanel.add(btnADD);
		boutonsPanel.add(btnEDIT);
		boutonsPanel.add(btnRESET);
		boutonsPanel.add(btnCANCEL);
		mySouthJPanel.add(boutonsPanel);

		// Without search, the north and attribute boxes scroll in the center with the buttons
		// below; with search, they go into the left side of a split pane.
		if (useSearch() == false) {
			JPanel _myCenterJPanel = new JPanel(new BorderLayout());
			_myCenterJPanel.add("North", myNorthJPanel);
			_myCenterJPanel.add("Center", myCenterJPanel);

			CATJScrollPane _mySP = new CATJScrollPane(_myCenterJPanel,
					CATJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add("Center", _mySP);
			add("South", mySouthJPanel);
		} else {
			JPanel _myCenterJPanel = new JPanel(new BorderLayout());

			_myCenterJPanel.add("North", myNorthJPanel);
			if ( shouldShowCharacteristicsPanel() )
				_myCenterJPanel.add("Center", myCenterJPanel);

			_attrPanel = new JPanel(new BorderLayout());
			_attrPanel.add("Center", new CATJScrollPane(_myCenterJPanel,
					CATJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
			_attrPanel.add("South", mySouthJPanel);

			_splitPane = new JSplitPane();
			_splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			_splitPane.setLeftComponent(_attrPanel);
			_splitPane.resetToPreferredSizes();
			add("Center", _splitPane);
		}
		// Initialize Mode ( NoneMode Mode )
		oldMode = NONEMODE;
		curMode = NONEMODE;
		_envManager = new EnvironmentModel();
		noneModePanel();
		_trace.printlnOut();
	}

	/**
	 * Clears all per-mode state and hides every button explicitly, since cleanMode hides only
	 * those of the mode being left.
	 */
	private void noneModePanel() {
		_trace.println("UEDialogPanel.nonModePanel");
		// NONE Mode Initialization
		myMask = null;
		mySelectedXNode = null;
		myBrowseXNode = null;
		myEnoviaTypeObject = null;
		myCustoMethodCall = null;
		myCustoTypeObjectCall = null;
		ctrlBtns = null;

		oldMode = curMode;
		curMode = NONEMODE;

		_trace.println("( - noneModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		cleanMode(oldMode);
		btnEDIT.setVisible(false);
		btnOK.setVisible(false);
		btnADD.setVisible(false);
		btnCANCEL.setVisible(false);
		btnRESET.setVisible(false);
		if (_attrTitle != null)
			_attrTitle.setVisible(false);
	}

	/**
	 * Keeps the selection, browse node and type from browse mode, so start refills the write view
	 * from the browsed object; OK is enabled at once, unlike in create modes.
	 */
	private void modifyModePanel() {
		_trace.printlnIn("UEDialogPanelmodifyModePanel");
		// MODIFY Mode Initialization
		myMask = "write";

		oldMode = curMode;
		curMode = MODIFYMODE;

		_trace.println("( - modifyModePanel) oldMode = " + getMode(oldMode)
				+ ", curMode = " + getMode(curMode));

		cleanMode(oldMode);
		btnOK.addActionListener(this);
		btnCANCEL.addActionListener(this);
		btnOK.setVisible(true);
		btnCANCEL.setVisible(true);
		btnOK.setEnabled(true);
		ctrlBtns = new JComponent[1];
		ctrlBtns[0] = btnOK;
		_trace.println(" the default method CATVpmVDAModify is called ");
		myCustoMethodCall = "CATVpmVDAModify";
		start();
		_trace.printlnOut();

	}

	/**
	 * Label for trace output; values without a case give "".
	 */
	private String getMode(int mode) {
		_trace.println("UEDialogPanel.getMode");
		String result = "";

		switch (mode) {
		case NONEMODE:
			result = " NONEMODE ";
			break;
		case BROWSEMODE:
			result = " BROWSEMODE ";
			break;
		case MODIFYMODE:
			result = " MODIFYMODE ";
			break;
		case CREATEMODE:
			result = " CREATEMODE ";
			break;
		case CREATEMODE1:
			result = " CREATEMODE1 ";
			break;
		case CREATEMODE2:
			result = " CREATEMODE2";
			break;
		}

		return result;
	}

	/**
	 * Fills myResult from the view: a write mask gives the modify XNode, other masks push the
	 * panel's environment to the server and read the XNode with it, after clearing the paste node
	 * for a create. A view must exist, which in the type-list create mode is only after a type was
	 * chosen. True only if myResult is non-null and the validity hook passes.
	 */
	private boolean closeAndGetAttributs() {
		_trace.printlnIn("Entering UEDialogPanel.closeAndGetAttributs");
		boolean result = true;
		if (myMask.equals("write")) {
			myResult = myViewAttribut.getModifyXNode(getTypes(myEnoviaTypeObject));
		} else {
			if (myMask.equals("create")) {
				// in case of creation no selected objects
				myViewAttribut.resetPasteXNode();
			}

			_currentEnv = myEnvPanel.setEnvironmentOnServer();
			myResult = myViewAttribut.getXNode(getTypes(myEnoviaTypeObject),
					_currentEnv);
		}
		result = checkAttributsValidity();
		_currentEnv = myEnvPanel.setEnvironmentOnServer();

		result = (myResult != null && result == true);
		_trace.printlnOut();
		return result;
	}

	/**
	 * Builds and installs a new attribute view when an object type is known; otherwise it only
	 * repaints. An Error or InstantiationException is reported as "closeUEDialog" with its
	 * message.
	 */
	private void start() {
		_trace.printlnIn("UEDialogPanel.start");
		try {
			if (myEnoviaTypeObject != null) {
				if (myCustoTypeObjectCall == null)
					myCustoTypeObjectCall = VpmConstants.getTypeObjectCall(myEnoviaTypeObject);
				_trace.println("UEDialogPanel.start - 1");
				// A level of zero is not pushed, so the model keeps whatever level it had.
				if ( _parentGCOLevel != 0 ) myModelAttribut.setParentGCOLevel(_parentGCOLevel);
				myViewAttribut = new AttributCustoView(CQO,
													   myMask,
													   mySelectedXNode,
													   myModelAttribut,
													   myEnoviaTypeObject,
													   myCustoMethodCall,
													   myCustoTypeObjectCall,
													   0);
				_trace.println("UEDialogPanel.start - 2");
				myViewAttribut.setEnableScrollPane(false);
				_trace.println("UEDialogPanel.start - 3");

				// attributes that must not be updated
				if (unupdatableAttrTypes != null)
					myViewAttribut.setUpdatableAttribut(unupdatableAttrTypes,
					false);

				_trace.println("UEDialogPanel.start - 4");
				myViewAttribut.InitializeView();
				_trace.println("UEDialogPanel.start - 5");
				// Force attributs focus on first available attribute
				if (BrowserServices.getBrowserServices().getOSID() != BrowserServices.OS_AIX
						&& curMode != BROWSEMODE) {
					myViewAttribut.forceFocus();
				}
				btnCANCEL.setNextFocusableComponent(myViewAttribut
						.getFirstInputComponent());
				_trace.println("UEDialogPanel.start - 6");
				myViewAttribut.setUseMode(15);

				myViewAttribut.addPropertyChangeListener(this);
				myViewAttribut.setVisibleToolBar(false);
				_trace.println("UEDialogPanel.start - 7");
				AttributsManager newManager = new AttributsManager() {
					@Override
					public void attributPerformed(attributEvent event) {
						UEDialogPanel.this.checkAttribut(event);
					}
				};
				myViewAttribut.setManager(newManager);
				_trace.println("UEDialogPanel.start - 8");
				// Cleared so that checkMandatories below disables the control buttons unless an
				// "enableButtons" event has set it again in between.
				_attrViewMandatories = false;
				{

					String name = new String();
					name = myEnoviaTypeObject.concat(myMask);
					if (myBrowseXNode == null) {
						if (myCustoXNodes != null)
							if (myCustoXNodes.containsKey(name)) {
								// find a customize XNode, in order to fill the
								// attribut panel
								myBrowseXNode = (XNode) myCustoXNodes.get(name);
							}
					}
					_trace.println("UEDialogPanel.start - 9");
					if (myBrowseXNode != null) {
						_trace.println("myBrowseXNode => alloue");
						myViewAttribut.fillFields(myBrowseXNode,
								getReadWriteTypes(myEnoviaTypeObject));
					} else {
						_trace.println(" myBrowseXNode => null");
						myViewAttribut.resetAllFields();
					}
					_trace.println("UEDialogPanel.start - 10");
					checkMandatories();
					_trace.println("UEDialogPanel.start - 11");
					
					// After a modeler change while creating a product specification, ID, name and
					// description of the root class are locked when a browse node exists, and
					// otherwise the compound attributes saved by Reset are locked again with their
					// values. CQO must be non-null whenever CQO_old is set.
					if (CQO_old != null &&
						myEnoviaTypeObject.compareTo("ENOVIA_VPMProductSpecification") == 0) {
						/* Restoring disabled attributes in case of module change for creation */
						if((CQO_old.NameOfModeler.compareTo(CQO.NameOfModeler)!=0) && myViewAttribut != null) {
							String[] attrList = {"V_ID", "V_name", "V_description"};
							if(myViewAttribut.getDescription().getListOfAttributs("ENOVIA_VPMProductRootClass")!=null && myBrowseXNode != null) {
								disableAttributes(attrList, "ENOVIA_VPMProductRootClass");
							}
							if (disabledCompoundAttrs_old != null) {
								if (myBrowseXNode == null) {
									for(int i = 0; i<disabledCompoundAttrs_old.length; i++ ) {
										myViewAttribut.setEnabledAttribut(mySelectedXNode.Type, disabledCompoundAttrs_old[i], false);
										if ( disabledCompoundVals_old != null )
											if ( i < disabledCompoundVals_old.length)
												myViewAttribut.setDisabledAttrValue(mySelectedXNode.Type, disabledCompoundAttrs_old[i], disabledCompoundVals_old[i]);									
									}
								}
							}
						}
					}
				}
				// The view goes below the title panel, which initialize put first in the box.
				myCenterJPanel.add(myViewAttribut);
				if (myCustoPanel != null)
					myCenterJPanel.remove(myCustoPanel);
				_trace.println("UEDialogPanel.start - 12");
				if (myCustoPanels != null) {
					String name = new String();
					name = myEnoviaTypeObject.concat(myMask);
					if (myCustoPanels.containsKey(name)) {
						myCustoPanel = (Component) myCustoPanels.get(name);
						if (myCustoPanel != null) {
							// Index -1 appends the custom panel at the end of the box, after the
							// view.
							myCenterJPanel.add(myCustoPanel, -1);
							myCustoPanel.setVisible(true);
						} else {
							_trace.println("Composant Perso Null");
						}
					} else {
						_trace.println("Pas d'ajous de Panel Custo pour cette cle");
					}
				}
			}
			_trace.println("UEDialogPanel.start - 13");
		} catch (Error error) {
			firePropertyChange("closeUEDialog", null, error.getMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
			firePropertyChange("closeUEDialog", null, e.getMessage());
		}
		repaint();
		_trace.printlnOut();
	}

	/**
	 * To force focus on first editable attribute
	 */
	public void forceFocus() {
		_trace.println("UEDialogPanel.forceFocus");
		if (curMode != BROWSEMODE)
			myViewAttribut.forceFocus();
		btnCANCEL.setNextFocusableComponent(myViewAttribut
				.getFirstInputComponent());
	}

	/**
	 * Removes the attribute view and the custom panel
	 */
	private void removeAttributePanel() {
		_trace.println("UEDialogPanel.removeAttributePanel");
		if (myViewAttribut != null) {
			myCenterJPanel.remove(myViewAttribut);
			myViewAttribut.removePropertyChangeListener(this);
			myViewAttribut.CloseView();
			myViewAttribut = null;
			if (myCenterJPanel.getGraphics() != null)
				myCenterJPanel.update(myCenterJPanel.getGraphics());
		}
		if (myCustoPanel != null) {
			myCenterJPanel.remove(myCustoPanel);
			if (myCenterJPanel.getGraphics() != null)
				myCenterJPanel.update(myCenterJPanel.getGraphics());
		}
	}
	
	/**
	 * The parameter shadows the field of the same name; only the view is updated.
	 */
	private void updatemyViewAttribut(String myCustoMethodCall){
		_trace.println("UEDialogPanel.updatemyViewAttribut");
		if (myViewAttribut != null)
			myViewAttribut.updatemethodCall(myCustoMethodCall);
	}
	
	
	/**
	 * this method will set unupdatable attributes to any object ui derived from here
	 * @param unupdatableAttrTypes
	 */
	public void setUnupdatableAttribut(String[] unupdatableAttrTypes) {
		_trace.println("UEDialogPanel.setUnupdatableAttribut() ");
		this.unupdatableAttrTypes = unupdatableAttrTypes;
	}
	
	public boolean isEditMode() {
		return EditMode;
	}
	

	protected XNode getMySelectedXNode() {
		return mySelectedXNode;
	}

	protected void setMySelectedXNode(XNode mySelectedXNode) {
		this.mySelectedXNode = mySelectedXNode;
	}
	
	public AttributCustoView getMyViewAttribut() {
        
        return myViewAttribut;
    }
}
