/*
 * Builds an administration panel with three titled sections (protocol, engine, partner group) and
 * connects those Swing widgets to a model that communicates through property changes and
 * integer-typed DecMgrEvents. The model sends data into propertyChange as a Hashtable of String
 * arrays, which fills combo boxes and text fields. User selections arrive in actionPerformed,
 * which packs the current selections into a Hashtable and sends them with a numeric type to every
 * registered DecMgrListener. Two radio-button pairs choose the lookup chain (engine by protocol or
 * by partner group; partner group by protocol or by engine ID), and each radio handler clicks its
 * partner so the two choices stay consistent. The attribute mask and PO mapping fields are filled
 * by the model or by an OpenFileCommand, whose callbacks post an action event on the field so the
 * path is passed on to listeners.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainMouseAdapter;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Acts as its own listener for every widget it creates, so all widget events funnel into
 * actionPerformed and are told apart there by comparing the event source with each field.
 */
public class AdministratorGUI
  extends CATJPanel
  implements ViewInterface, PropertyChangeListener, ActionListener, FilesListener
{
  // Panel Protocol
  private CATJLabel    labelProtocolID;
  /**
   * Selecting a non-blank item fires type 1, and then type 15 or 18 depending on which
   * protocol-based radio button is selected.
   */
  private CATJComboBox comboProtocolID;
  private CATJLabel    labelSchemaName;
  /**
   * Disabled and filled only from the SCHEMA_NAME data key; its action events reach a branch that
   * only traces.
   */
  private CATJTextField textSchemaID;
  // Panel EngineCat
    private CATJLabel    	labelEngineID;
    /**
     * Holds engine IDs; selecting one fires types 3 and 8, and also type 16 when partner groups
     * are looked up by engine ID.
     */
    private CATJComboBox 	comboEngineID;  
    private CATJLabel 		labelImpName;
    private CATJTextField textImpName;
    private CATJLabel 		labelEngineType;
    /**
     * Read-only, yet it has an action listener: when ENGINE_TYPE data arrives,
     * addElementsToTextField posts an action event on it, and actionPerformed may then request
     * partner groups by engine ID.
     */
    private CATJTextField textEngineType;
    private CATJLabel 		labelSelectEngine;
    /**
     * Engine lookup by partner group; actionPerformed pairs it with rbProjectBProtocol, so both
     * are selected together.
     */
    private CATJRadioButton rbEngineIDBProject;
    /**
     * Engine lookup by protocol; actionPerformed pairs it with rbProjectBEngineID, giving the
     * chain protocol, then engine, then partner group.
     */
    private CATJRadioButton rbEngineIDBProtocol;
    private CATButtonGroup buttonGroupEngine;
    private CATJPanel      panelEngineRadioButton;
    private CATJLabel    	labelField;
    private CATJTextField textEngineField;
    private CATJLabel    	labelMaxEntities;
    private CATJTextField textMaxEntities;
    private java.util.Vector  vecField;
  // Panel Partner Group
    private CATJLabel    labelPartnerGroupID;
    /**
     * Selecting a non-blank partner group fires type 5, and refilling this combo also empties the
     * exchange-type and partner combos.
     */
    private CATJComboBox comboPartnerGroupID;
    private CATJLabel    labelPartnerID;
    private CATJComboBox comboPartnerID;
    private CATJLabel    labelPartnerGroupExchangeType;
    /**
     * Items are shown in view form; before sending, actionPerformed converts the selection back
     * with translatTheTextFromViewToModel.
     */
    private CATJComboBox comboPartnerGroupExchangeType;
    private CATJLabel 		labelLibraryName;
    private CATJTextField textLibraryName;
    private CATJLabel 		labelSelectPartnerGroup;
    private CATJRadioButton rbProjectBProtocol;
    private CATJRadioButton rbProjectBEngineID;
    private CATButtonGroup buttonGroupPartnerGroup;
    private CATJPanel      panelPartnerGroupRadioButton;
    private CATJLabel           labelAtbMaskFile;
    /**
     * Not editable, so its action events come only from postActionEvent calls in propertyChange
     * and the file callbacks; its branch in actionPerformed shortens the shown text to a simple
     * file name.
     */
    private CATJTextField       textAtbMaskFile;
    private CATJOvalButton      buttonBrowse;
    /**
     * Replaced by a new command on every Browse click; the file callbacks compare event sources
     * against it by identity to know which field to fill.
     */
    private OpenFileCommand	fileCmd = null;
    private CATJOvalButton	buttonEdit;
  // PO mapping file
    private CATJLabel           labelPOFile;
    private CATJTextField       textPOFile;
    private CATJOvalButton      buttonBrowse1;
    private CATJOvalButton      buttonEdit1;
    /**
     * Same role as fileCmd, but for the PO mapping field; a separate object lets the callbacks
     * tell the two fields apart.
     */
    private OpenFileCommand	fileCmd1 = null;
  // All panels
  private CATJPanel panelProtocolID;
  private CATJPanel panelEngineID;
  private CATJPanel panelPartnerGroup;
  /**
   * Decides whether the textAtbMaskFile branch fires type 110. It is set true by ATBMASK_FILE data
   * and by every file callback for fileCmd, and set false by ATBMASK_FILE_BASE, which fills the
   * field directly.
   */
  private boolean haveToSetAtbmask = false;
    /**
     * Plays the same role for the PO field and type 113, set by PO_FILE, PO_FILE_BASE and the
     * fileCmd1 callbacks.
     */
    private boolean haveToSetPOMapping = false;
    /**
     * Keeps the last full attribute mask path chosen through the file command; it is cleared to an
     * empty string when the selection is removed.
     */
    private String strAtbMaskPath = "";
  
    /**
     * Created at the end of createComponent, so the contextual-menu methods can be called only
     * after construction has finished.
     */
    private SupplierChainMouseAdapter theMouseAdapter1 = null;
    /**
     * Holds the three section panels plus the view itself, in that order, and is passed to the
     * mouse adapter.
     */
    private CATJPanel[] panelSum = new CATJPanel[4];
  /**
   * Read and written only while holding this object's lock; fireDecMgrEvent works on a clone, so
   * listeners can register or unregister while an event is being delivered.
   */
  protected java.util.Vector  listenerList = new java.util.Vector();
  /** Trace Instance */
  protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");
  /**
  * Create an instance of class AdministratorGUI
  */
  public AdministratorGUI(
  )
  {
    /* calls the private method for building this view.
     */
    createComponent();
  }  
  /**
  * Builds the AdministratorGUI
  */                     
  void createComponent(
  )
  {
    // Lays out each section with its own GridBagLayout inside a one-column, three-row GridLayout,
    // then registers the three panels and the view with the mouse adapter.
    System.out.println ("AdministratorGUI - CreateComponent");
    // All Panel are used in grid layout 
    CATJPanel theAdminViewPanel = (CATJPanel)this;
    
	/*  set the main panel layout: default one column and 3 rows*/
    ((CATJPanel)this).setLayout (new GridLayout (3,1));
    
// ********************** Panel ProtocolID *******************************  
    panelProtocolID = new CATJPanel ();
    // One GridBagConstraints object is reused for every cell in all three panels; GridBagLayout
    // copies the constraints on each add, so changing gridx, gridy or anchor afterwards does not
    // move cells already added.
    GridBagLayout theGridBagLayout = new GridBagLayout ();
    panelProtocolID.setLayout (theGridBagLayout);
    panelProtocolID.setBorder (BorderFactory.createTitledBorder ((javax.swing.border.Border)(new EtchedBorder ()), DecMgrConstants.borderProtocolID));
    GridBagConstraints theGridBagConst = new GridBagConstraints ();
    // These defaults (no fill, 0.30 weights, one-cell span, west anchor) apply to every cell
    // unless changed later; only the Browse buttons switch to a centred anchor.
    theGridBagConst.fill = GridBagConstraints.NONE;
    theGridBagConst.weightx = 0.30;
    theGridBagConst.weighty = 0.30;
    theGridBagConst.gridwidth = 1;
    theGridBagConst.gridheight = 1;
    theGridBagConst.anchor = GridBagConstraints.WEST;
        
    // Label ProcotolID
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 0;
    labelProtocolID = new CATJLabel (DecMgrConstants.protocolID);
    panelProtocolID.add (labelProtocolID, theGridBagConst);
        
    // comboProtocolID
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 0;
    comboProtocolID = new CATJComboBox ();
    // Selection changes reach actionPerformed; addElementsToComboBox and cleanAllItemsinComboBoxes
    // detach this listener only while removing items.
    comboProtocolID.addActionListener (this);
    comboProtocolID.setName("comboProtocolID");
    panelProtocolID.add (comboProtocolID, theGridBagConst);
    
    // Label SchemaName
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 0;
    labelSchemaName = new CATJLabel (DecMgrConstants.schemaName);
    panelProtocolID.add (labelSchemaName, theGridBagConst);
    
    // Text SchemaName
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 0;
    // Shows the schema name for the selected protocol; it is cleared whenever a new protocol list
    // arrives.
    textSchemaID = new CATJTextField (20);
    textSchemaID.setEnabled (false);
    textSchemaID.addActionListener (this);
    panelProtocolID.add (textSchemaID, theGridBagConst);

// ******************* Panel EngineID ***********************************

    panelEngineID = new CATJPanel ();
    GridBagLayout theGridBagLayout1 = new GridBagLayout ();
    panelEngineID.setLayout (theGridBagLayout1);
    
    panelEngineID.setBorder (BorderFactory.createTitledBorder ((javax.swing.border.Border)(new EtchedBorder ()), DecMgrConstants.borderEngineID));
    
      // Label EngineID
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 0;
    labelEngineID = new CATJLabel (DecMgrConstants.engineID);
    panelEngineID.add (labelEngineID, theGridBagConst);
    
    // comboEngineID
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 0;
    comboEngineID = new CATJComboBox ();
    comboEngineID.addActionListener (this);
    comboEngineID.setName("comboEngineID");
    panelEngineID.add (comboEngineID, theGridBagConst);
    
    // Label EngineType
    theGridBagConst.gridx = 0;
    // The engine panel uses rows 0, 2 and 3 only; GridBagLayout gives the empty row 1 no height.
    theGridBagConst.gridy = 3;
    labelEngineType = new CATJLabel (DecMgrConstants.engineType);
    panelEngineID.add (labelEngineType, theGridBagConst);
    
    // Text EngineType
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 3;
    textEngineType = new CATJTextField (20);
    // Its action listener still runs when addElementsToTextField posts an event after ENGINE_TYPE
    // data, even though the user cannot type here.
    textEngineType.setEditable (false);
    textEngineType.addActionListener (this);
    panelEngineID.add (textEngineType, theGridBagConst);
        
    // Label ImplementationName
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 0;
    labelImpName = new CATJLabel (DecMgrConstants.implementationName);
    panelEngineID.add (labelImpName, theGridBagConst);
        
    // Text ImplementationName
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 0;
    textImpName = new CATJTextField (25);
    textImpName.setEnabled (false);
    panelEngineID.add (textImpName, theGridBagConst);
    
    // Label selectengineid
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 3;
    labelSelectEngine = new CATJLabel (DecMgrConstants.selectEngine);
    panelEngineID.add (labelSelectEngine, theGridBagConst);
    
    // Panel Engineid RaddioButton (based on protocol or project)
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 3;
    // Added at grid cell (3,3), using the constraints set just above, once both radio buttons are
    // inside.
    panelEngineRadioButton = new CATJPanel ();
    panelEngineRadioButton.setLayout (new FlowLayout ());
    
    buttonGroupEngine = new CATButtonGroup ();
    // RadioButton based on protocol
    rbEngineIDBProtocol = new CATJRadioButton (DecMgrConstants.radioButtonProtocol);
    rbEngineIDBProtocol.setName ("rbEngineProtocol");
    rbEngineIDBProtocol.addActionListener (this);
    panelEngineRadioButton.add (rbEngineIDBProtocol);
    buttonGroupEngine.add (rbEngineIDBProtocol);
    
    // radioButton based on project
    rbEngineIDBProject = new CATJRadioButton (DecMgrConstants.radioButtonPartnerGroup);
    rbEngineIDBProject.setName ("rbEngineProject");
    rbEngineIDBProject.addActionListener (this);
    panelEngineRadioButton.add (rbEngineIDBProject);
    buttonGroupEngine.add (rbEngineIDBProject);
    
    // add panel engineRadioButtons to enginePanel
    panelEngineID.add (panelEngineRadioButton, theGridBagConst);
    
    // label Field
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 2;
    labelField = new CATJLabel (DecMgrConstants.Field);
    panelEngineID.add (labelField, theGridBagConst);
    
    // Text Field
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 2;
    textEngineField = new CATJTextField (25);
    textEngineField.setEditable(false);
    panelEngineID.add (textEngineField, theGridBagConst);
    
    // label MaxEntities
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 2;
    labelMaxEntities = new CATJLabel (DecMgrConstants.MaxEntities);
    panelEngineID.add (labelMaxEntities, theGridBagConst);
    
    // Text Max Entities
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 2;
    textMaxEntities = new CATJTextField (10);
    textMaxEntities.setEditable(false);
    panelEngineID.add (textMaxEntities, theGridBagConst);

    

// ************************ PartnerGroup Panel ******************************  
    panelPartnerGroup = new CATJPanel ();
    GridBagLayout theGridBagLayout2 = new GridBagLayout ();
    // set the layout of panelPartnerGroupID
    panelPartnerGroup.setLayout (theGridBagLayout2);
    // set the border
    panelPartnerGroup.setBorder (BorderFactory.createTitledBorder ((javax.swing.border.Border)(new EtchedBorder ()), DecMgrConstants.borderPartnerGroup));
    
    // Label PartnerGroupID
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 0;
    labelPartnerGroupID = new CATJLabel (DecMgrConstants.partnerGroupID);
    panelPartnerGroup.add (labelPartnerGroupID, theGridBagConst);
    
    // comboPartnerGroupID
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 0;
    comboPartnerGroupID = new CATJComboBox ();
    comboPartnerGroupID.addActionListener (this);
    comboPartnerGroupID.setName("comboPartnerGroupID");
    panelPartnerGroup.add (comboPartnerGroupID, theGridBagConst);
    
    // Label ExchangeType
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 1;
    labelPartnerGroupExchangeType = new CATJLabel (DecMgrConstants.exchangeType);
    panelPartnerGroup.add (labelPartnerGroupExchangeType, theGridBagConst);
    
    // comboExchangeType
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 1;
    // No setName call here, unlike the other combos; its selection fires types 9 and 36, and type
    // 17 when engines are looked up by partner group.
    comboPartnerGroupExchangeType = new CATJComboBox ();
    comboPartnerGroupExchangeType.addActionListener (this);
    panelPartnerGroup.add (comboPartnerGroupExchangeType, theGridBagConst);
    
    // Label PartnerID
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 0;
    labelPartnerID = new CATJLabel (DecMgrConstants.partnerID);
    panelPartnerGroup.add (labelPartnerID, theGridBagConst);
    
    // comboPartnerID
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 0;
    comboPartnerID = new CATJComboBox ();
    comboPartnerID.addActionListener (this);
    comboPartnerID.setName("comboPartnerID");
    panelPartnerGroup.add (comboPartnerID, theGridBagConst);
    
    // Label SelectPartner
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 1;
    labelSelectPartnerGroup = new CATJLabel (DecMgrConstants.selectPartnerGroup);
    panelPartnerGroup.add (labelSelectPartnerGroup, theGridBagConst);
                
    // Panel PartnerGroupID RaddioButton (based on protocol or engineID)
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 1;
    panelPartnerGroupRadioButton = new CATJPanel ();
    panelPartnerGroupRadioButton.setLayout (new FlowLayout ());
    
    buttonGroupPartnerGroup = new CATButtonGroup ();
    // RadioButton based on protocol
    rbProjectBProtocol = new CATJRadioButton (DecMgrConstants.radioButtonProtocol);
    rbProjectBProtocol.addActionListener (this);
    panelPartnerGroupRadioButton.add (rbProjectBProtocol);
    buttonGroupPartnerGroup.add (rbProjectBProtocol);
    
    // radioButton based on engineID
    rbProjectBEngineID = new CATJRadioButton (DecMgrConstants.radioButtonEngine);
    rbProjectBEngineID.addActionListener (this);
    panelPartnerGroupRadioButton.add (rbProjectBEngineID);
    buttonGroupPartnerGroup.add (rbProjectBEngineID);
    
    // add panel PartnerGroupRadioButtons to partnerGroupPanel
    panelPartnerGroup.add (panelPartnerGroupRadioButton, theGridBagConst);
    
    // Label AtbMaskFile
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 2;
    labelAtbMaskFile = new CATJLabel (DecMgrConstants.atbMaskFile);
    panelPartnerGroup.add (labelAtbMaskFile, theGridBagConst);
        
    // Text AtbMaskFile
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 2;
    textAtbMaskFile = new CATJTextField (15);
    // Because the field is read-only, posting an action event is the only way its branch in
    // actionPerformed runs.
    textAtbMaskFile.setEditable (false);
    textAtbMaskFile.addActionListener (this);
    panelPartnerGroup.add (textAtbMaskFile, theGridBagConst);

    
    // Button Browse
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 2;
    // Centres the Browse button in its cell; the anchor must be reset to WEST afterwards or the
    // later cells would also be centred.
    theGridBagConst.anchor = GridBagConstraints.CENTER;
    buttonBrowse = new CATJOvalButton (DecMgrConstants.browse);
    buttonBrowse.addActionListener (this);
    panelPartnerGroup.add (buttonBrowse, theGridBagConst);

    // Button edit
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 2;
    // Restores the WEST anchor that all remaining cells in this panel rely on.
    theGridBagConst.anchor = GridBagConstraints.WEST;
    buttonEdit = new CATJOvalButton (DecMgrConstants.edit);
    buttonEdit.addActionListener (this);
    panelPartnerGroup.add (buttonEdit, theGridBagConst);

    // Label POMappingFile
    theGridBagConst.gridx = 0;
    theGridBagConst.gridy = 3;
    labelPOFile = new CATJLabel (DecMgrConstants.POFile);
    panelPartnerGroup.add (labelPOFile, theGridBagConst);
        
    // Text POMappingFile
    theGridBagConst.gridx = 1;
    theGridBagConst.gridy = 3;
    textPOFile = new CATJTextField (15);
    textPOFile.setEditable (false);
    textPOFile.addActionListener (this);
    panelPartnerGroup.add (textPOFile, theGridBagConst);

    
    // Button Browse
    theGridBagConst.gridx = 2;
    theGridBagConst.gridy = 3;
    theGridBagConst.anchor = GridBagConstraints.CENTER;
    buttonBrowse1 = new CATJOvalButton (DecMgrConstants.browse);
    buttonBrowse1.addActionListener (this);
    panelPartnerGroup.add (buttonBrowse1, theGridBagConst);

    // Button edit
    theGridBagConst.gridx = 3;
    theGridBagConst.gridy = 3;
    theGridBagConst.anchor = GridBagConstraints.WEST;
    buttonEdit1 = new CATJOvalButton (DecMgrConstants.edit);
    buttonEdit1.addActionListener (this);
    panelPartnerGroup.add (buttonEdit1, theGridBagConst);    
    
    // add all panels to main panel
    theAdminViewPanel.add(panelProtocolID);
    theAdminViewPanel.add(panelEngineID);
    theAdminViewPanel.add(panelPartnerGroup);

    // The order here fixes the order of the array given to SupplierChainMouseAdapter; index 3 is
    // the whole view.
    panelSum[0] = panelProtocolID;
    panelSum[1] = panelEngineID;
    panelSum[2] = panelPartnerGroup;
    panelSum[3] = theAdminViewPanel;
    theMouseAdapter1 = new SupplierChainMouseAdapter((JPanel[])panelSum, "SupplierChainPopup");


    // initializing the component
    validate();

    return;
  } // End of Method createComponent
    
  /**
   * Add a Contextual Menu Listener to theMouseAdapter1
   * @param	listener the contextual menu listener to add
   */
	public synchronized void addContextualMenuListener (ContextualMenuListener listener) {
		// Relies on theMouseAdapter1 created in createComponent; the listener receives the
		// adapter's contextual menu events for the four registered panels.
		theMouseAdapter1.addContextualMenuListener(listener);
		return;
    }

    /**
    * Remove a Contextual Menu Listener from theMouseAdapter1
   * @param	listener the contextual menu listener to remove
   */
	public synchronized void removeContextualMenuListener (ContextualMenuListener listener) {
		// Removes the listener from the same adapter that addContextualMenuListener registered it
		// with.
		theMouseAdapter1.removeContextualMenuListener(listener);
		return;
	}

/**
 * Returns the panel itself, so the caller embeds this very component and no wrapper.
 */
public Component getGUI() {
	return this;
}
/**
 * Selects engine-by-protocol as if the user had clicked it. The rbEngineIDBProtocol branch fires
 * type 15 (if a protocol is selected) and clicks rbProjectBEngineID. That branch finds
 * rbEngineIDBProtocol already selected, so it does not click back, and it fires type 16 for the
 * selected engine.
 */
public void clickEngineIDRadioButton()
{
    rbEngineIDBProtocol.doClick() ;
    
}

public void propertyChange (PropertyChangeEvent e)
{
  // Handles three property names, SEND_DATA_TO_VIEW, SHOW_ERROR_MSG and UPDATE_VIEW; any other
  // property name is ignored.
  if ((e.getPropertyName()).equals("SEND_DATA_TO_VIEW"))
  {
    // catchType : Cela depend de l'info envoyee par le model
    System.out.println ("propertyChange - SEND_DATA_TO_VIEW");
    // The new value must be a Hashtable that maps String keys to String arrays; each recognised
    // key refreshes one widget, and unknown keys are skipped.
    Hashtable theParameters = (Hashtable) e.getNewValue();
    // Keys are handled in the Hashtable's enumeration order, which does not follow insertion
    // order, so widgets updated by the same event can be refreshed in any order.
    Enumeration keys = theParameters.keys();
    String[] datas = null;
    while (keys.hasMoreElements())
    {
      String key = (String) keys.nextElement();
      datas = (String []) theParameters.get(key);
      // Protocol
      if (key.equals("PROTOCOL_IDS"))
      {
	SupplierChainTrace.println ("+++++ S_PROTOCOLS_ID +++++");
        // Clears the schema name so it cannot stay paired with a protocol that is no longer
        // listed.
        textSchemaID.setText ("");
	addElementsToComboBox (comboProtocolID, datas);
      }
      // engineid
      else if (key.equals("ENGINE_IDS"))
      {
	    SupplierChainTrace.println ("+++++ S_ENGINE_ID +++++");
	    textImpName.setText ("");
        
        // Both paths refill the combo; an empty or null list also blanks the field, max-entities
        // and engine-type texts, leaving nothing that belongs to an earlier engine.
        if(datas != null && datas.length != 0)
        {
        	addElementsToComboBox (comboEngineID, datas);
        } 
        else 
        {
        	SupplierChainTrace.println ("No engine ID");
        	textEngineField.setText ("");
		    textMaxEntities.setText ("");
		    textEngineType.setText ("");
		    
		    addElementsToComboBox (comboEngineID, datas);
        }
	}
        // Engine Type
      else if (key.equals("ENGINE_TYPE"))
      {
	SupplierChainTrace.println ("+++++ S_ENGINE_TYPE +++++");
	// Besides filling the text, this posts an action event on textEngineType, which fires type 16
	// when partner groups are looked up by engine ID.
	addElementsToTextField (textEngineType, datas);
      }
      // partnerGroup
      else if (key.equals("PARTNER_GROUP_IDS"))
      {
	SupplierChainTrace.println ("+++++ S_PARTNER_GROUP_IDS +++++");
	// Exchange types and partners depend on the partner group, so they are emptied before the new
	// group list is loaded.
	cleanAllItemsinComboBoxes (comboPartnerGroupExchangeType);
	cleanAllItemsinComboBoxes (comboPartnerID);
	addElementsToComboBox (comboPartnerGroupID, datas);
      }
      // Exchange Type
      else if (key.equals("PARTNER_GROUP_EXCHANGE_TYPE"))
      {
	SupplierChainTrace.println ("+++++ S_PARTNER_GROUP_EXCHANGE_TYPE +++++");
	addElementsToComboBox (comboPartnerGroupExchangeType, datas);
      }
      // PARTNER_ID
      else if (key.equals("PARTNER_IDS"))
      {
	SupplierChainTrace.println ("+++++ S_PARTNER_IDS +++++");
	addElementsToComboBox (comboPartnerID, datas);
      }
      // SchemaName
      else if (key.equals("SCHEMA_NAME"))
      {
	SupplierChainTrace.println ("+++++ S_SCHEMA_NAME +++++");
	// The posted action event on textSchemaID only reaches a trace line in actionPerformed.
	addElementsToTextField (textSchemaID, datas);
      }
      /// Implementation Name
      else if (key.equals("IMPLEMENTATION_NAME"))
      {
	SupplierChainTrace.println ("+++++ S_IMPLEMENTATION_NAME +++++");
	// No action listener is registered on textImpName, so the posted event triggers nothing in
	// this class.
	addElementsToTextField (textImpName, datas);
      }
      // Max Entities
      else if (key.equals("MAX_ENTITIES"))
      {
	      SupplierChainTrace.println ("+++++ S_MAX_ENTITIES +++++");
	      addElementsToTextField (textMaxEntities, datas);
      }
      // Field
      else if (key.equals("FIELD"))
      {
	      SupplierChainTrace.println ("+++++ S_FIELD +++++");
	      addElementsToTextField (textEngineField, datas);
      }
      else if (key.equals("ATBMASK_FILE"))
      {
        SupplierChainTrace.println ("+++++ S_ATBMASK +++++");
        // The flag is set before the text is posted, so the textAtbMaskFile branch fires type 110.
        // For example, datas[0] "/m/a.msk" is shown as "a.msk" while the event carries "/m/a.msk".
        haveToSetAtbmask = true;
        addElementsToTextField (textAtbMaskFile, datas);
      }
      else if (key.equals("ATBMASK_FILE_BASE"))
      {
        SupplierChainTrace.println ("+++++ S_ATBMASK_BASE +++++");
        // Fills the field without posting an event and clears the flag, so no type 110 is sent;
        // datas must hold at least one element.
        haveToSetAtbmask = false;
        textAtbMaskFile.setText(datas[0]);
      }
      else if (key.equals("PO_FILE"))
      {
        SupplierChainTrace.println ("+++++ S_POMAPPING +++++");
        // Same as ATBMASK_FILE, but for the PO field; the posted event leads to type 113 carrying
        // the full path.
        haveToSetPOMapping = true;
        addElementsToTextField (textPOFile, datas);
      }
      else if (key.equals("PO_FILE_BASE"))
      {
        SupplierChainTrace.println ("+++++ S_POMAPPING_BASE +++++");
        // Fills the PO field directly, with no event; this text is not shortened to a simple file
        // name.
        haveToSetPOMapping = false;
        textPOFile.setText(datas[0]);
      }
    }
  }
  else if ((e.getPropertyName()).equals("SHOW_ERROR_MSG"))
  {
    // Expects the message string under ERROR_MSG and shows it in a modal error dialog with no
    // parent component.
    Hashtable theParameters = (Hashtable)e.getNewValue();
    String strMsg = (String)theParameters.get("ERROR_MSG");
    CATJOvalButtonPane.showMessageDialog (null,
    strMsg,
    DecMgrConstants.Error,
    JOptionPane.ERROR_MESSAGE);
  }
  else if ((e.getPropertyName()).equals("UPDATE_VIEW"))
  {
    // catchType : Cela depend de la valeur des champs dans la vue
    System.out.println ("propertyChange - UPDATE_VIEW");
    // DATA_UPDATED names the part to reload; the view then asks the model again, using its current
    // selections as parameters.
    Hashtable theParameters = (Hashtable) e.getNewValue();
    String strWhatIsUpdated = (String) theParameters.get("DATA_UPDATED");
    if (strWhatIsUpdated == "PROTOCOL_IDS")
    {
      // Protocol reload sends type 20 with an empty-string placeholder under PROTOCOL_IDS.
      theParameters = new Hashtable();
      theParameters.put ("PROTOCOL_IDS", "");
      fireDecMgrEvent (20, theParameters);
    }
    // base Protocol 15 or 17
    else if (strWhatIsUpdated == "ENGINE_IDS")
    {
      // The engine radio pair decides the source: type 15 with the selected protocol or type 17
      // with the selected partner group. If nothing is selected in the chosen combo, or neither
      // radio is selected, no event is fired.
      if (rbEngineIDBProtocol.isSelected())
      {
	  // Prepare the parameter needed for the call
	  theParameters = new Hashtable ();
	  String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
	  if (strLocalProtocol != null)
	  {
		theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
		// Prepare the call
		SupplierChainTrace.println ("Getting Data for EngineID based on Protocol");
		// Call the DecisionManager
		fireDecMgrEvent (15, theParameters);
	  }
      }
      else if (rbEngineIDBProject.isSelected())
      {
	  // Prepare the parameter needed for the call
	  theParameters = new Hashtable ();
	  String strLocalPartnerGroup = (String) comboPartnerGroupID.getSelectedItem();
	  if (strLocalPartnerGroup != null)
	  {
		theParameters.put ("PARTNER_GROUP_IDS", strLocalPartnerGroup);
		// Prepare the call
		SupplierChainTrace.println ("Getting Data for EngineID based on Project");
		// Call the DecisionManager
		fireDecMgrEvent (17, theParameters);
	  }
      }
    }
    // Base Protocol 16 or 18
    else if (strWhatIsUpdated == "PARTNER_GROUP_IDS")
    {
      System.out.println ("strWhatIsUpdated == DecMgrConstants.S_PARTNER_GROUP_IDS");
      // Mirrors the engine case: type 18 with the protocol or type 16 with the engine ID,
      // following the partner-group radio pair.
      if (rbProjectBProtocol.isSelected())
      {
	  // Prepare the parameter needed for the call
	  theParameters = new Hashtable ();
	  String strLocalProtocol =(String) comboProtocolID.getSelectedItem();
	  System.out.println ("strLocalProtocol::"+strLocalProtocol);	  
	  if (strLocalProtocol != null)
	  {
		theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
		// Prepare the call
		SupplierChainTrace.println ("-1-Getting Data for Project based on Protocol");
		// Call the DecisionManager
		fireDecMgrEvent (18, theParameters);
	  }
      }
	  else if (rbProjectBEngineID.isSelected())
      {
      // Prepare the parameter needed for the call
	  theParameters = new Hashtable ();
	  String strLocalEngine = (String) comboEngineID.getSelectedItem();
          System.out.println ("strLocalEngine::"+strLocalEngine);	  
	  if (strLocalEngine != null)
	  {
		theParameters.put ("ENGINE_IDS", strLocalEngine);
		// Prepare the call
		SupplierChainTrace.println ("-1-Getting Data for Project based on EngineID");
		// Call the DecisionManager
		fireDecMgrEvent (16, theParameters);
	  }    
      }

    }
    else if (strWhatIsUpdated == "PARTNER_IDS")
    {
      System.out.println ("strWhatIsUpdated == DecMgrConstants.S_PARTNER_IDS");
      // Prepare the parameters needed for the call
      String strLocalPartnerGroup = (String) comboPartnerGroupID.getSelectedItem();
      String strLocalExchangeType = (String) comboPartnerGroupExchangeType.getSelectedItem();
      // Fires type 36 only when both a partner group and an exchange type are selected; here the
      // exchange type is sent in its displayed form, without the view-to-model translation.
      if (strLocalPartnerGroup != null && strLocalExchangeType != null)
      {
	theParameters = new Hashtable ();
	theParameters.put ("PARTNER_GROUP_IDS", strLocalPartnerGroup);
	theParameters.put ("PARTNER_GROUP_EXCHANGE_TYPE", strLocalExchangeType);
	SupplierChainTrace.println ("Getting Data for Parnter based on PartnerGroup");
	fireDecMgrEvent (36, theParameters);
      }
    }
  }
} // End of Method propertyChange

public void actionPerformed(ActionEvent e) {
  // One map is created up front; most branches replace it with a fresh Hashtable before a second
  // event so that keys from the first call do not leak into it.
  Hashtable theParameters = new Hashtable();
  SupplierChainTrace.println ("AdministratorGUI - actionPerformed");
  // combo Protocol clicked
  if (e.getSource().equals(comboProtocolID))
  {
    SupplierChainTrace.println ("----- comboProtocolID -----");
    String strTheSelection = (String) comboProtocolID.getSelectedItem();
    // Ignores null or blank selections such as "  ", which can occur while a combo is being
    // refilled.
    if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0))
    {
      theParameters.put ("PROTOCOL_IDS", strTheSelection);
      // Type 1 is always sent first for a valid protocol; the dependent lookup that follows
      // depends on which protocol-based radio button is selected.
      fireDecMgrEvent (1, theParameters);
      if (rbEngineIDBProtocol.isSelected())
      {
	// Prepare the parameter needed for the calling
	theParameters = new Hashtable ();
	// base Protocol 15
	String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
	if (strLocalProtocol != null)
	{
	  theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
	  // Prepare the call
	  SupplierChainTrace.println ("Getting Data for EngineID based on Protocol");
	  // When engines follow the protocol, everything downstream of the engine (partner groups,
	  // exchange types, partners and both file fields) is emptied before type 15 asks for new
	  // engines.
	  cleanAllItemsinComboBoxes(comboPartnerGroupID);
		cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
		cleanAllItemsinComboBoxes(comboPartnerID);
		textAtbMaskFile.setText("");
		textPOFile.setText("");
	  // Call the DecisionManager
	  fireDecMgrEvent (15, theParameters);
	}
      }
      else if (rbProjectBProtocol.isSelected())
      {
	// Prepare the parameter needed for the calling
	theParameters = new Hashtable ();
	// base Protocol 18
	String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
	if (strLocalProtocol != null)
	{
	  theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
	  // Prepare the call
	  SupplierChainTrace.println ("-2-Getting Data for Project based on Protocol");
		// When partner groups follow the protocol, the engine widgets are emptied as well, since
		// under this chain engines come from the partner group.
		cleanAllItemsinComboBoxes(comboEngineID);
		textEngineType.setText("");
		textImpName.setText("");
		cleanAllItemsinComboBoxes(comboPartnerGroupID);
		cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
		cleanAllItemsinComboBoxes(comboPartnerID);
		textAtbMaskFile.setText("");
		textPOFile.setText("");
	  // Call the DecisionManager
	  fireDecMgrEvent (18, theParameters);
	}
      }
    }
  }
  else if (e.getSource().equals(comboEngineID))
  {
    SupplierChainTrace.println ("----- comboEngineID -----");
    String strTheSelection = (String) comboEngineID.getSelectedItem();
    if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0))
    {
      // The selection is read again with a cast; it is the same value already checked as
      // strTheSelection.
      theParameters.put ("ENGINE_IDS", (String)comboEngineID.getSelectedItem());
      fireDecMgrEvent (3, theParameters);
      // add selection on engine type
      theParameters.put ("ENGINE_TYPE", textEngineType.getText());
      // ENGINE_TYPE is added to the same map object already sent with type 3, so type 8 carries
      // both keys, and the engine type is whatever textEngineType holds at this moment.
      fireDecMgrEvent (8, theParameters);
      // Only under the protocol, engine, partner group chain does an engine choice reload partner
      // groups (type 16).
      if (rbProjectBEngineID.isSelected())
      {
	// Prepare the parameter needed for the calling
	theParameters = new Hashtable ();
	String strLocalEngineID = (String) comboEngineID.getSelectedItem();
	// base enginet 16
	if (strLocalEngineID != null)
	{
	  theParameters.put ("ENGINE_IDS", strLocalEngineID);
	  // prepare the calling - add in case of the engine_type
	  theParameters.put ("ENGINE_TYPE", textEngineType.getText());
	  // Prepare the call
	  SupplierChainTrace.println ("-2-Getting Data for Project based on EngineID");
	  // Call the DecisionManager
	  fireDecMgrEvent (16, theParameters);
	}
      }
    }
  }
  /*** lister choix sur PARTNER_GROUP_ID ***/
  else if (e.getSource().equals(comboPartnerGroupID))
  {
    SupplierChainTrace.println ("----- comboPartnerGroupID -----");
    String strTheSelection = (String) comboPartnerGroupID.getSelectedItem();
    if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0))
    {
      // Type 5 carries only the group ID; exchange types and partners for it arrive later through
      // propertyChange.
      theParameters.put ("PARTNER_GROUP_IDS", (String)comboPartnerGroupID.getSelectedItem());
      fireDecMgrEvent (5, theParameters);
    }
  }
  /*** lister choix sur Partner ***/
  else if (e.getSource().equals(comboPartnerID))
  {
    SupplierChainTrace.println ("----- comboPartnerID -----");
    String strTheSelection = (String) comboPartnerID.getSelectedItem();
    if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0))
    {
      // Type 7 carries only the selected partner ID.
      theParameters.put ("PARTNER_IDS", (String)comboPartnerID.getSelectedItem());
      fireDecMgrEvent (7, theParameters);
    }
  }
   /*** lister le champ du type de  machine ***/ 
  else if (e.getSource().equals(textEngineType))
  {
    // Runs when ENGINE_TYPE data posts an event on this field; unlike the combo branch, the type
    // 16 request carries only ENGINE_IDS and no ENGINE_TYPE.
    SupplierChainTrace.println ("----- textEngineType -----");
    if (rbProjectBEngineID.isSelected())
      {
	// Prepare the parameter needed for the calling
	theParameters = new Hashtable ();
	String strLocalEngineID = (String) comboEngineID.getSelectedItem();
	if (strLocalEngineID != null)
	{
	  theParameters.put ("ENGINE_IDS", strLocalEngineID);
	  // Prepare the call
	  SupplierChainTrace.println ("-3-Getting Data for Project based on EngineID");
	  // Call the DecisionManager
	  fireDecMgrEvent (16, theParameters);
	}
      }
  }
  /*** le champ du Group d'ID de machine : aucune action ***/
  else if (e.getSource().equals(textEngineField))
  {
  }
  /*** lister choix sur Exchange Type  ***/
  else if (e.getSource().equals(comboPartnerGroupExchangeType))
  {
    SupplierChainTrace.println ("----- comboPartnerGroupExchangeType -----");
    // The partner group and the translated exchange type go into one map, which is sent with both
    // type 9 and type 36.
    theParameters.put ("PARTNER_GROUP_IDS", (String)comboPartnerGroupID.getSelectedItem());
    theParameters.put ("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel((String)comboPartnerGroupExchangeType.getSelectedItem()));
    // update PartnerGroupExchangeType
    fireDecMgrEvent (9, theParameters);
    // update partnerID
    fireDecMgrEvent (36, theParameters);
    {
      // Under the protocol, partner group, engine chain, a new exchange type also reloads engines
      // for the group (type 17).
      if (rbEngineIDBProject.isSelected())
      {
	// Prepare the parameter needed for the calling
	theParameters = new Hashtable ();
	// base project 17
	String strLocalProject = (String) comboPartnerGroupID.getSelectedItem();
	if (strLocalProject != null)
	{
	  theParameters.put ("PARTNER_GROUP_IDS", strLocalProject);
	  // Prepare the call
	  SupplierChainTrace.println ("Getting Data for EngineID based on Project");
	  // Call the DecisionManager
	  fireDecMgrEvent (17, theParameters);
	}
      }
    }
  }
  /*** lister choix sur le radio Button Protocol pour Engine cat ***/
  else if (e.getSource().equals(rbEngineIDBProtocol))
  {
    // Fires type 15, then clicks rbProjectBEngineID so the partner-group chain follows the engine;
    // that click runs its own branch, which fires type 16.
    SupplierChainTrace.println ("----- rbEngineIDBProtocol -----");
    // Prepare the parameter needed for the calling
    theParameters = new Hashtable ();
    // base protocol 15
    String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
    if (strLocalProtocol != null)
    {
      theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
      // Prepare the call
      SupplierChainTrace.println ("Getting Data for EngineID based on Protocol");
      // Call the DecisionManager
      fireDecMgrEvent (15, theParameters);
    }
    // Make button coherent
    if (rbProjectBEngineID.isSelected() == false)
    {
      // This programmatic click re-enters actionPerformed; the other branch does not click back
      // because this button is already selected.
      rbProjectBEngineID.doClick();
    }
  }
  /*** lister choix sur le radio Button Protocol pour PartnerGroup ***/
  else if (e.getSource().equals(rbProjectBProtocol))
  {
    // Empties the partner-group dependents and both file fields, fires type 18, and then pairs
    // with rbEngineIDBProject, whose branch fires type 17.
    SupplierChainTrace.println ("----- rbProjectBProtocol -----");
    // Prepare the parameter needed for the calling
    theParameters = new Hashtable ();
    // base Protocol 18
    String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
    if (strLocalProtocol != null)
    {
      theParameters.put ("PROTOCOL_IDS", strLocalProtocol);
      // Prepare the call
      SupplierChainTrace.println ("-3-Getting Data for Project based on Protocol");
	  cleanAllItemsinComboBoxes(comboPartnerGroupID);
	  cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
	  cleanAllItemsinComboBoxes(comboPartnerID);
	  textAtbMaskFile.setText("");
	  textPOFile.setText("");
      // Call the DecisionManager
      fireDecMgrEvent (18, theParameters);
    }
    // Make button coherent
    if (rbEngineIDBProject.isSelected() == false)
    {
      // Re-enters actionPerformed; rbEngineIDBProject's branch sees rbProjectBProtocol selected
      // and does not click back.
      rbEngineIDBProject.doClick();
    }
  }
  /*** lister le radio Button pour projet ***/
  else if (e.getSource().equals(rbEngineIDBProject))
  {
    // When the user clicks this button first, the paired click runs before the request, so type 18
    // is fired before type 17.
    SupplierChainTrace.println ("----- rbEngineIDBProject -----");
    // Make consistent with protocol and project
    if (rbProjectBProtocol.isSelected() == false)
    {
      rbProjectBProtocol.doClick();
    }
    // Prepare the parameter needed for the calling
    theParameters = new Hashtable ();
    // base project 17
    String strLocalProject = (String) comboPartnerGroupID.getSelectedItem();
    if (strLocalProject != null)
    {
      theParameters.put ("PARTNER_GROUP_IDS", strLocalProject);
      // Prepare the call
      SupplierChainTrace.println ("Getting Data for EngineID based on Project");
      // Call the DecisionManager
      fireDecMgrEvent (17, theParameters);
    }
  }
  /*** lister le radio Button pour engine ***/
  else if (e.getSource().equals(rbProjectBEngineID))
  {
    // When the user clicks this button first, rbEngineIDBProtocol's branch runs inside the click
    // below, so type 15 fires before this branch's type 16.
    SupplierChainTrace.println ("----- rbProjectBEngineID -----");
    // Make consistent with protocol and engineID
    if (rbEngineIDBProtocol.isSelected() == false)
    {
      rbEngineIDBProtocol.doClick();
    }
    // Prepare the parameter needed for the calling
    theParameters = new Hashtable ();

    String strLocalEngine = (String)comboEngineID.getSelectedItem();
    if (strLocalEngine != null)
    {
      theParameters.put ("ENGINE_IDS", strLocalEngine);
      // Prepare the call
      SupplierChainTrace.println ("-4-Getting Data for Project based on EngineID");
      // Call the DecisionManager
      fireDecMgrEvent (16, theParameters);
    }
  }
    //****************  treatment for files
  /*** lister click sur browse button ***/

  else if (e.getSource().equals(buttonBrowse))
  {
    // A file may be chosen only when both a partner and a partner group are selected and
    // non-blank; otherwise a warning dialog is shown.
    SupplierChainTrace.println ("----- buttonBrowse -----");
      String strTheSelection = (String) comboPartnerID.getSelectedItem();
      String strPartnerGroupID = (String) comboPartnerGroupID.getSelectedItem();
      if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0) &&
         (strPartnerGroupID != null) && (strPartnerGroupID.trim().compareTo("") != 0))
      {
        // Modification du textField 
          fileCmd = new OpenFileCommand();
          // The chosen file comes back asynchronously through filesSelected, filesOpened or
          // filesUnselected, which match the event source against fileCmd.
          fileCmd.addFilesListener (this);
          fileCmd.start();
      }
      else
      {
          CATJOvalButtonPane.showMessageDialog (null, DecMgrConstants.NoBusinessPartner, DecMgrConstants.Warning, JOptionPane.WARNING_MESSAGE);
      }
  }
     
  else if (e.getSource().equals(textAtbMaskFile))
  {
      // Runs when propertyChange or a file callback posts an event on this field. The shown text
      // is always reduced to a simple file name; the full path is sent only when haveToSetAtbmask
      // is true.
      SupplierChainTrace.println ("----- textAtbMaskFle -----");
      Hashtable theSupplChainParamColl = new Hashtable();
      String strPartnerID = (String) comboPartnerID.getSelectedItem();
      String strPartnerGroupID = (String) comboPartnerGroupID.getSelectedItem();
      String strExchType = (String) comboPartnerGroupExchangeType.getSelectedItem();
      String strFilePathName = textAtbMaskFile.getText();
      String strSimpleFileName = getFileName(strFilePathName);
      textAtbMaskFile.setText(strSimpleFileName);
      if (haveToSetAtbmask)
      {
        // Type 110 needs a partner, a partner group and an exchange type; the exchange type is
        // sent in view form. A cleared selection sends an empty path.
        if ((strPartnerGroupID != null) && (strPartnerID != null) &&
            (strExchType != null) && (strFilePathName != null))
        {
            theSupplChainParamColl = new Hashtable();
            theSupplChainParamColl.put ("PARTNER_IDS", strPartnerID);
            theSupplChainParamColl.put ("PARTNER_GROUP_IDS", strPartnerGroupID);
            theSupplChainParamColl.put ("PARTNER_GROUP_EXCHANGE_TYPE", strExchType);
            theSupplChainParamColl.put ("ATBMASK_FILE", strFilePathName);
            fireDecMgrEvent (110, theSupplChainParamColl);
        }
        else
            SupplierChainTrace.println ("One of the fields is empty");
      }
  }    
  else if (e.getSource().equals(buttonEdit))
  {
      SupplierChainTrace.println ("----- buttonEdit -----");
      // Sends the field's current text, which after the branch above has run is the simple file
      // name, not the path.
      String strFile = textAtbMaskFile.getText();
      SupplierChainTrace.println ("Edition of "+strFile);
      // An empty or blank field sends no event; instead a non-acknowledged message is passed to
      // CommonSupport with level 1.
      if (strFile.trim().compareTo("") != 0)
      {
          // Edit the file
          Hashtable theSupplChainParamColl = new Hashtable();
          theSupplChainParamColl.put ("ATBMASK_FILE", textAtbMaskFile.getText());
          fireDecMgrEvent (112, theSupplChainParamColl);
      }
	  else
		  CommonSupport.sendNonAckMessage(1, DecMgrConstants.NoFileName);

  }

  else if (e.getSource().equals(textPOFile))
  {
      // Same flow as the attribute mask field, but type 113 needs only the selected partner ID
      // together with the path.
      SupplierChainTrace.println ("----- textPOFile -----");
      Hashtable theSupplChainParamColl = new Hashtable();
      String strPartnerID = (String) comboPartnerID.getSelectedItem();
      String strFilePathName = textPOFile.getText();
      String strSimpleFileName = getFileName(strFilePathName);
      textPOFile.setText(strSimpleFileName);
      if (haveToSetPOMapping)
      {
        if ((strPartnerID != null) && (strFilePathName != null))
        {
            theSupplChainParamColl = new Hashtable();
            theSupplChainParamColl.put ("PARTNER_IDS", strPartnerID);
            theSupplChainParamColl.put ("PO_FILE", strFilePathName);
            fireDecMgrEvent (113, theSupplChainParamColl);
        }
        else
            SupplierChainTrace.println ("One of the fields is empty");
      }
  }
  else if (e.getSource().equals(buttonEdit1))
  {
      SupplierChainTrace.println ("----- buttonEdit1 -----");
      // Like buttonEdit, this sends the text as shown; type 114 is sent only for a non-blank name.
      String strFile = textPOFile.getText();
      SupplierChainTrace.println ("Edition of "+strFile);
      if (strFile.trim().compareTo("") != 0)
      {
          // Edit the file
          Hashtable theSupplChainParamColl = new Hashtable();
          theSupplChainParamColl.put ("PO_FILE", textPOFile.getText());
          fireDecMgrEvent (114, theSupplChainParamColl);
      }
	  else
		  CommonSupport.sendNonAckMessage(1, DecMgrConstants.NoFileName);
  }
  else if (e.getSource().equals(buttonBrowse1))
  {
      // Applies the same partner and partner-group check as buttonBrowse, even though the PO event
      // itself sends only the partner ID.
      SupplierChainTrace.println ("----- buttonBrowse1 -----");
      String strTheSelection = (String) comboPartnerID.getSelectedItem();
      String strPartnerGroupID = (String) comboPartnerGroupID.getSelectedItem();
      if ((strTheSelection != null) && (strTheSelection.trim().compareTo("") != 0) &&
         (strPartnerGroupID != null) && (strPartnerGroupID.trim().compareTo("") != 0))
      {
        // Modification du textField 
          fileCmd1 = new OpenFileCommand();
          fileCmd1.addFilesListener (this);
          fileCmd1.start();
      }
      else
      {
          CATJOvalButtonPane.showMessageDialog (null, DecMgrConstants.NoBusinessPartner, DecMgrConstants.Warning, JOptionPane.WARNING_MESSAGE);
      }
  }     
/*** lister le champs du  protocolid ***/
  else if (e.getSource().equals(textSchemaID))
  {
    // Reached when SCHEMA_NAME data posts an event; it only traces.
    SupplierChainTrace.println ("----- textSchemaID -----");
  }
  
} // Enf of Method actionPerformed

  
  /**
  * Sends an event to the registered DecMgrListeners
  * @param eventType
  *   Type of the event to send
  * @param data
  *   data to send
  */
  public void fireDecMgrEvent(int eventType, Hashtable data)
  {
    /** Vector used to clone the vector listenerList*/
    Vector    listeners;
    /** Instance of DecMgrEvent */
    DecMgrEvent event;

    // Instantiates DecMgr Event
    event = new DecMgrEvent(this, eventType, data);

    // This empty Vector is immediately replaced by the clone below.
    listeners = new Vector();

    synchronized(this)
    {
      // Cloning under the lock lets listeners be added or removed during delivery without
      // affecting this loop; the listener calls themselves run outside the lock.
      listeners = (Vector)listenerList.clone ();
    }
    // Listeners are called one after another on the calling thread, in registration order, all
    // with the same event object; an exception from one listener stops delivery to the rest.
    for (int i = 0; i < listeners.size (); i++)
    {
      DecMgrListener decMgr =(DecMgrListener) listeners.elementAt(i);
      decMgr.decMgrDataChanged(event);
    }
  } // end of method fireDecMgrEvent()


  /**
  * Adds a DecMgrListener
  */
  public synchronized void addDecMgrListener (DecMgrListener l)
  {
    // Duplicates are not checked, so a listener added twice receives every event twice.
    listenerList.addElement (l);
    return;
  }
  
/* Removes a DecMgrListener */
  public synchronized void removeDecMgrListener (DecMgrListener l)
  {
    // Removes only the first matching registration.
    listenerList.removeElement (l);
    return;
  }
  
  /**
   * Shows only the first element of strDatas, so the array must be non-null and non-empty. The
   * posted action event makes actionPerformed run that field's branch.
   */
  public void addElementsToTextField(CATJTextField textField, String[] strDatas)
  {
    SupplierChainTrace.println ("AdministratorGUI:addElementsToTextField");
    textField.setText (strDatas[0]);
    // Force rising event
    textField.postActionEvent();
  }

  /**
  * Replaces the items of a combo box with the given values
  * @param comboBox
  *   combo to add values to
  * @param strDatas
  *   values to add
  */
  public synchronized void addElementsToComboBox(CATJComboBox comboBox, String[] strDatas)
  {
    SupplierChainTrace.println ("AdministratorGUI:addElementsToComboBox");
    // The listener is removed only while the items are cleared, so clearing does not reach
    // actionPerformed; it is attached again before the new items are added.
    if (comboBox.getItemCount() > 0)
    {
      comboBox.removeActionListener (this);
      comboBox.removeAllItems();
      comboBox.addActionListener (this);
    }
    // A null list leaves the combo empty, for example when the model reports no engine IDs.
    if (strDatas == null)
	{
		return;
	}
    for (String strItem : strDatas)
    {
      // Each model value is converted to display form, and duplicates are kept as given.
      String strReformated = SupplierChainCATlet.translatTheTextFromModelToView(strItem);
      comboBox.addItem(strReformated);
    }
  } // End of Method addElementsToComboBox

  /**
   * Empties a combo the same way addElementsToComboBox does, with the listener detached during
   * removal, and adds nothing back.
   */
  public void cleanAllItemsinComboBoxes(CATJComboBox comboBox)
  {
    if (comboBox.getItemCount() > 0)
    {
      comboBox.removeActionListener (this);
      comboBox.removeAllItems();
      comboBox.addActionListener (this);
    }
  }

    
    public void filesSelected(com.lanvebex.catweb.base.event.FilesEvent event) {
        // Only the first selected file is used. The full path is shown briefly, then the posted
        // event makes actionPerformed shorten it and fire type 110. For example, "/d/masks/a.msk"
        // ends up displayed as "a.msk".
        if (event.getSource() == fileCmd)
        {
            SupplierChainTrace.println ("Modification de textAtbMaskFile par Browse");
            haveToSetAtbmask = true;
            strAtbMaskPath = event.getFiles()[0].getPathName();
            textAtbMaskFile.setText(strAtbMaskPath);
            // The command is suspended after the first result; a new one is created on the next
            // Browse click.
            fileCmd.suspend();
            textAtbMaskFile.postActionEvent();
            return;
        }
        // The PO path is not kept in a field; the posted event leads to type 113 with the full
        // path.
        if (event.getSource() == fileCmd1)
        {
            haveToSetPOMapping = true;
            textPOFile.setText(event.getFiles()[0].getPathName());
            fileCmd1.suspend();
            textPOFile.postActionEvent();
            return;
        }
    } // End of filesSelected method

    /**
     * Unselecting still sets the flag and posts an event, so type 110 or 113 is sent with an empty
     * path when the needed combos have selections.
     */
    public void filesUnselected(com.lanvebex.catweb.base.event.FilesEvent event) {
        
        if (event.getSource() == fileCmd)
        {
            haveToSetAtbmask = true;
            strAtbMaskPath = "";
            textAtbMaskFile.setText ("");
            fileCmd.suspend();
            textAtbMaskFile.postActionEvent();
            return;
        }
        if (event.getSource() == fileCmd1)
        {
            haveToSetPOMapping = true;
            textPOFile.setText ("");
            fileCmd1.suspend();
            textPOFile.postActionEvent();
            return;
        }
        
    } // End of Method filesUnselected

    /**
     * Handles an opened file exactly as filesSelected does: first file only, flag set, command
     * suspended, action event posted.
     */
    public void filesOpened (com.lanvebex.catweb.base.event.FilesEvent event) {
        
        if (event.getSource() == fileCmd)
        {
            SupplierChainTrace.println ("Modification de textAtbMaskFile par Browse");
            haveToSetAtbmask = true;
            strAtbMaskPath = event.getFiles()[0].getPathName();
            textAtbMaskFile.setText(strAtbMaskPath);
            fileCmd.suspend();
            textAtbMaskFile.postActionEvent();
            return;
        }
        if (event.getSource() == fileCmd1)
        {
            haveToSetPOMapping = true;
            textPOFile.setText(event.getFiles()[0].getPathName());
            fileCmd1.suspend();
            textPOFile.postActionEvent();
            return;
        }
    }

    // Return the simple file name inside of a file path
    public String getFileName(String filePathName) {
        // Chooses "/" when it occurs after position 0, otherwise "\" when it occurs after position
        // 0, and otherwise keeps "/". A null argument throws.
        String fileNameDelimitor = "/"; // AIX or Unix delimitor
        if (filePathName.indexOf(fileNameDelimitor)>0)
            fileNameDelimitor = "/";
        else if (filePathName.indexOf("\\")>0)
        fileNameDelimitor = "\\";
        
        SupplierChainTrace.println (" delimitor = "+fileNameDelimitor);
        // Examples: "C:\x\a.msk" gives "a.msk", "/a.msk" gives "a.msk", and "a.msk" or "" comes
        // back unchanged because lastIndexOf returns -1. "a/b\c" uses "/" and gives "b\c".
        return filePathName.substring(filePathName.lastIndexOf(fileNameDelimitor)+1);
    }
    
} // End of class AdministratorGUI
