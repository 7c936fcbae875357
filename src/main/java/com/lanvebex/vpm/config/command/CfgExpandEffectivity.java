package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngApplicability;
import com.lanvebex.vpm.config.services.CfgMngEffectivities;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.xswing.JMultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;

/**
 * Command expanding effectivities of a product structure.
 * To use this command, first select the configurable items to which you
 * want to apply the expansion in the hierarchy.
 */

public class CfgExpandEffectivity extends Command implements ActionListener {

    // NLS: message shown when the product is under no configuration
    private String _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");

    /**
     * Used to manage traces.
     */
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgExpandEffectivity");

    /**
     * The dialog that allows to select the effectivity values to apply.
     */
    protected OKCancelCommandDialogNoClose _dialog;

    /**
     * The unique id of the context of the selection.
     */
    byte[] _iUidCv;

    /**
     * A reference on a catlet implementing the IConfig interface.
     */
    private IConfig _TheCatlet;
    
	/**
	 * Set in initialize by casting the master CATlet, so that CATlet must also implement
	 * ENOVIPESession or the cast fails.
	 */
	private ENOVIPESession _PECatlet;

    /**
     * The view used to edit the effectivities.
     */
    private CfgViewEditEffectivity _setAppl;

    /**
     * The unique id of the selected instances.
     */
    private BaseObject[] SelectedIIs = null;
    /**
     * Parallel to SelectedIIs: entry i holds the same uid as SelectedIIs[i].uid, both filled in
     * start.
     */
    private byte[][] _selectedIIs = (byte[][]) null;
          /**
     *  Query button for effectivity modification
     */
    private JButton _searchButton = null;
    /**
      *  Combo choosing between a modification search and an action search
      */

     private JComboBox _searchCombo = null;
    /**
     	Controller and dialog box used for searching a modification
     */
     private SearchController qryCtrl;
     private OKCancelCommandDialog queryDialog;
     /**
      * Holds the same master CATlet as _TheCatlet and _PECatlet, typed as ICATlet for the search
      * controller and dialog linking.
      */
     private ICATlet masterCATlet = null;

     private JLabel lblDisplay = null;
     /**
      * Once set, OK expands from this modification instead of the edited values; null means the
      * values in the view are used.
      */
     private BaseObject selectedMod = null;
    /**
     	Empty String
     */
    private static final String _emptyString      = CfgNLS.getEmptyString();
    private static final String _noInfo    = CfgNLS.getNLS("NoInfo");
    private String _searchForMods = CfgNLS.getNLS("SearchForMods");
    private String _searchForActions = CfgNLS.getNLS("SearchForActions");
    private static final String _QueryOnActions	= CfgNLS.getNLS("QueryOnActions");
    private static final String _QueryOnModifications = CfgNLS.getNLS("QueryOnModifications");
	private static final String _modSelected = CfgNLS.getNLS("ModSelected");
	private String _OperActToolTip = CfgNLS.getNLS("OperActToolTip");
	private static final String _selectMod   = CfgNLS.getNLS("selectMod");
	private static final String _select      = CfgNLS.getNLS("select");
    /**
     * Constructor.
     */

    public CfgExpandEffectivity() {
	cfgTraces.trace_in("CfgExpandEffectivity -- Welcome --");
	_TheCatlet = null;
	masterCATlet = null;
	cfgTraces.trace_out();
    }

    public CfgModel getCfgModel() {
	cfgTraces.trace_in("getCfgModel -- Welcome --");
	cfgTraces.trace_out();
	return CfgStaticModel.getCfgModel();
    }

    public void initialize() {
	cfgTraces.trace_in("initialize -- Welcome --");
	// All three casts take the same object, so the master CATlet must implement IConfig,
	// ENOVIPESession and ICATlet at once.
	_TheCatlet = (IConfig) getMasterCATlet();
	_PECatlet = (ENOVIPESession) getMasterCATlet();
	masterCATlet = getMasterCATlet();
	cfgTraces.trace_out();
}
    /**
     * Creates the view.
     * @param winUid the unique id of the context of the selection.
     */
    private void createView(byte[] winUid) {
	cfgTraces.trace_in("createView -- Welcome --");
	this._setAppl = new CfgViewEditEffectivity(winUid);
	this._dialog = new OKCancelCommandDialogNoClose((Component) getMasterCATlet(),
							getName());

	// Waits for the icon to load so the button gets its image before the dialog is laid out.
	Image img = ImageLoader.loadImagefromClassRoot("Resources/find.gif");
	ImageLoader.waitForImage(img);
	_searchButton = new JButton(new ImageIcon(img));
	_searchButton.addActionListener(this);
	_searchCombo = new JComboBox() {
		public JToolTip createToolTip() {
			JMultiLineToolTip tip = new JMultiLineToolTip();
			tip.setComponent(this);
			return tip;
		}
	};
	_searchCombo.setToolTipText(_OperActToolTip);
	_searchCombo.addItem(_searchForMods);
	_searchCombo.addItem(_searchForActions);
	JPanel cPanel = new JPanel(new BorderLayout());
	lblDisplay = new JLabel("");
	JScrollPane jsp = new JScrollPane(lblDisplay);
	JPanel sPanel = new JPanel();
	sPanel.add(_searchCombo);
	sPanel.add(_searchButton);
	cPanel.add(jsp,"West");
	cPanel.add(sPanel,"East");


	this._dialog.add(cPanel,"North");
	this._dialog.add("Center", _setAppl);
	this._dialog.validate();

	// This command listens to OK, Cancel and the search button; actionPerformed tells them apart
	// by event source.
	this._dialog.OKButton.addActionListener(this);
	this._dialog.cancelButton.addActionListener(this);
	this._dialog.stopCommandOnClose(this);
	this._dialog.addButtonActionListener(this);
	cfgTraces.trace_out();
    }

    /**
	 * @return the value of the CATlet root
	 */
    public Configurable[] getConfigurable() {
	cfgTraces.trace_in("getConfigurable -- Welcome --");

	Configurable[] res = null;
	if(_TheCatlet != null){
	    res = _TheCatlet.GetRoot();
	}
	cfgTraces.trace_out();
	return res;
    }

    /**
     * Called when the command begins.
     */
    public void start() {
	cfgTraces.trace_in("start -- Welcome --");
	// Fails with a NullPointerException if the CATlet returns a null selection; an empty selection
	// ends the command below before index 0 is read.
	CfgFiltrable[] selectedItems = ((IConfig) this.getMasterCATlet()).GetCurrentSelection();
	int nb = selectedItems.length;

	_selectedIIs = new byte[nb][];
	SelectedIIs = new BaseObject[nb];
	cfgTraces.trace("There are " + nb + " items selected");
	String structureType = "PRODUCT_STRUCTURE";
	for (int i = 0; i<nb ; i++) {
	    cfgTraces.trace("item " + i + " is named " +
			    selectedItems[i].getName());
	    _selectedIIs[i] = selectedItems[i].getUID();
	    SelectedIIs[i] = new BaseObject();
	    SelectedIIs[i].uid = _selectedIIs[i];
	    SelectedIIs[i].name = selectedItems[i].getName();
	    SelectedIIs[i].type = structureType;
	} // end of for

	// The dialog is only built once the root is known to be configurable, so this early exit
	// leaves _dialog null.
	if (getConfigurable() == null) { // check that the root of the structure is configurable or not
	    
	    CommonSupport.sendNonAckMessage(2,_productUnderNoConf);
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    return;
	}
	
	// A result of 2, or an empty selection, ends the command without opening the dialog; other
	// values go on.
	if (CfgMngApplicability.isApplicabilityExpandable(_selectedIIs) 
	    == 2 || 0 == nb) {
	    
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    return;
	}
	
	
	String type = (null);
	byte[] uid = null;
	// Only the first selected item decides the context, so every item is assumed to share it.
	type = SelectedIIs[0].type;
	uid = SelectedIIs[0].uid;
	if( null != type ) {
	    CfgSOContext soList = CfgMngPS.getContext(uid);
	    // If the context has no uid, createView is skipped and the command ends before fillView.
	    if ( null != soList.getUid() ) {
		_iUidCv = soList.getUid();
		createView(soList.getUid());
	    } else {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		return;
	    }
	}
	
	
	// The view starts with no effectivity values
	DomainEffectivityValues[] nullArray = new DomainEffectivityValues[0];
	// An empty array, not null, is passed so the view starts with no effectivity values.
	_setAppl.fillView(nullArray);

	
	if(_PECatlet != null)
		_setAppl.setPESession(_PECatlet);
	

	_dialog.linkToComponent((Component) this.getMasterCATlet());
	_dialog.centerDialog();
	_dialog.setVisible(true);

	cfgTraces.trace_out();

    }

    /**
     * Called when the command stops.
     */
    public void stop() {
	cfgTraces.trace_in("stop -- Welcome --");
	try {
	    // Errors are swallowed because stop can run when start returned before _dialog was
	    // created.
	    _dialog.removeButtonActionListener(this);
	    _dialog.unlinkToComponent((Component) this.getMasterCATlet());
	    _dialog.setVisible(false);
	}
	catch (Exception e) {}
    
	cfgTraces.trace_out();
    }

    /**
     * Called to clean up dynamically allocated resources.
     */
    public void cleanup() {
	cfgTraces.trace_in("cleanup -- Welcome --");

	try{
	    // Failures are ignored for the same reason as in stop: _dialog may never have been
	    // created.
	    this._dialog.OKButton.removeActionListener(this);
	    this._dialog.cancelButton.removeActionListener(this);
	    this._dialog.dispose();
	    }
	catch (Exception e) {}

	cfgTraces.trace_out();
    }

    /**
     * Called when the command is suspended.
     */
    public void suspend() {
	cfgTraces.trace_in("suspend -- Welcome --");
	cfgTraces.trace_out();
    }

    /**
     * Called when the command resumes.
     */
    public void resume() {
	cfgTraces.trace_in("resume -- Welcome --");
	cfgTraces.trace_out();	
    }

    /**
     * Implements the ActionListener interface. Called when a button is
     * pressed on a part of the dialog.
     */
    public void actionPerformed(ActionEvent ev) {

	cfgTraces.trace_in("actionPerformed -- Welcome --");
	NlsDomainEffectivity[] nlsEffVal = null;
	boolean returncode = false;
	if (ev.getSource().equals(this._dialog.OKButton)) {
	    cfgTraces.trace("OK Button pressed");
	    // Pending edits are committed before checkValues so it sees the user's latest input.
	    _setAppl.saveUnsaved();
	    if (!this._setAppl.checkValues()) 
        {
		cfgTraces.trace("Values are not correct !");
		cfgTraces.trace_out();
		return;
	    }

	    CfgModel model = CfgStaticModel.getCfgModel(); // Structure Model	    
        Vector domEffVec = this._setAppl.getAllEffectivities();
        nlsEffVal = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(domEffVec);  
        // Expansion takes one row of effectivities, so the converted list is wrapped as row 0 of a
        // 1-row array.
        NlsDomainEffectivity[][] allEffVal = new NlsDomainEffectivity[1][];
        allEffVal[0] = nlsEffVal;

        if(this.selectedMod!=null){
        	//
        	//	There is a select modification!
            returncode = CfgMngEffectivities.expandEffectivity(selectedMod.uid, this._selectedIIs);
        }else{
        	//
        	//	expandEffectivity without modification
	        returncode = CfgMngEffectivities.expandEffectivity(allEffVal, this._selectedIIs);
	    }
	    // On failure the dialog stays open and no event is fired, so the user can retry or cancel.
	    if (!returncode) {
		cfgTraces.trace("Failed to ExpandEffectivity");
		cfgTraces.trace_out();
		return;
	    }

	    Vector ev1 = new Vector();
	    // Every selected item is reported with the same effectivity vector read from the view,
	    // even when a modification was applied.
	    for (int i = 0; i < SelectedIIs.length; i++)
		ev1.addElement(new CfgConfigured(SelectedIIs[i], domEffVec));

	    model.fireCfgEffectivityEvent(new CfgEffectivityEvent(this, ev1));
	    this._dialog.closeDialog();
 	}
	else
	if (ev.getSource().equals(this._dialog.cancelButton)) {
	    cfgTraces.trace("Cancel Button pressed");
	    this._dialog.closeDialog();
	}
    //
    //	modification search
    else
	if (ev.getSource().equals(_searchButton)) {
		//
		//	Disable "OK" button 
	    _dialog.OKButton.setEnabled(false);
	    
	    //
	    //	Launch the modification Search
	    launchQuery();
	}
    //
    //	search dialog box
    else 
	if (queryDialog != null) {
	    if (ev.getSource().equals(queryDialog.OKButton)) {
		queryDialog.setVisible(false);
		Vector xnodes = qryCtrl.getSelection();
		//
		//	A new modification has been selected
		if (xnodes.size() > 0) 
		for (int i = 0; i < xnodes.size() ; i++) { //1

		    XNode node = (XNode)xnodes.elementAt(i);

		    // The last entry of node.Nodes supplies the name and uid used below; an empty Nodes
		    // array would throw here.
		    int length = node.Nodes.length;
		    String name = node.Nodes[length - 1].Name;
		    if (!node.Type.equals("ENOVIA_EFF_MOD")) {
			BaseObject  bo = new BaseObject(name,node.Type,_noInfo,node.Nodes[length - 1].UUID);
			// An empty configurable placeholder with a zero-length uid is passed as the second
			// argument of getGroupMod.
			NlsBaseObject nsb = CfgNLSConversionServices.convert(new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, new byte[0]));
			//
			//  let's see if there is one or more modifications
			Vector vec = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(bo), nsb); //2a
			if (vec != null && vec.size() > 0) { //2
				 // Element 1 of the returned vector is read as the modification array, so the
				 // vector needs at least 2 elements.
				 BaseObject[] mods = CfgNLSConversionServices.convert((NlsBaseObject[])vec.elementAt(1));
				 if (mods != null) { //3
				    // With several modifications the user picks one in a modal dialog; the main
				    // dialog is hidden meanwhile.
				    if (mods.length > 1) {
				    	_dialog.setVisible(false);
					new selectModsHandler(mods);
					_dialog.setVisible(true);
					_dialog.validate();
					_dialog.repaint();
				    } 
				    else {
				    	// A single modification is taken directly; an empty array would throw
				    	// here.
				    	selectedMod = mods[0];
				    }
				 
				 } //(3)
			} //(2a
		    } 
		    else {
		    	// The node is itself a modification, so it is used as is without a group lookup.
		    	selectedMod = new BaseObject(name,node.Type,_noInfo,node.Nodes[length - 1].UUID);
		    }
		//
		// Update the apps set 
		updateTable(selectedMod);
	    } //(1)
	    queryDialog.dispose();
	    _searchButton.setEnabled(true);

	}
	else
	if (ev.getSource().equals(queryDialog.cancelButton)) {
	    queryDialog.setVisible(false);
	    queryDialog.dispose();
	    _searchButton.setEnabled(true);
	    // OK comes back on cancel; after OK in the search it comes back only through updateTable,
	    // once a modification's effectivities load.
	    _dialog.OKButton.setEnabled(true);
	}
	}


    }
	//
    /*	launchQuery: opens the search dialog for modifications or actions,
		depending on the combo selection.
    */
    private void launchQuery() {
	
	// The finally block restores the cursor even when building the search dialog throws.
	CommonSupport.showWaitingCursor();

	try
	{
		/*		Modifications	*/
	  if(_searchCombo.getSelectedIndex() == 0){
		//
		// Find modifications
		createAndDisplaySearchDialog("ENOVIA_EFF_MOD",_QueryOnModifications);
		}
	  else{
		//
		//	Find actions
		createAndDisplaySearchDialog("ENOVIA_AFLBaseAction",_QueryOnActions);
		}
	}
	finally
	{
		CommonSupport.hideWaitingCursor();
	}
		// Disabled until the search dialog is closed by OK or Cancel, so only one search is open
		// at a time.
		_searchButton.setEnabled(false);
}
	//
	//	Update the table
	private void updateTable(BaseObject mod){
		//
		//	if the new mod is null
		//	just get out
		if(mod==null)
			return;

		// Returns early on null, leaving OK disabled from the search until another search or
		// cancel.
		NlsDomainEffectivity[] domEff= CfgMngModifications.getModEffectivity(CfgNLSConversionServices.convert(mod));
		if(null==domEff)
		{
		   return;
		}
		    
		NlsDomainEffectivity[] domEff2 =  new NlsDomainEffectivity[domEff.length];
		
		NlsString domName;
		NlsBasicEffectivity[] theBE;

		for (int i=0;i<domEff.length;i++)
		   {

		    // A null domain becomes an empty NlsString so the conversion below never gets a null
		    // domain.
		    if( domEff[i].domain == null ) 
			domName = new NlsString(new byte[0]);
		    else
			domName = domEff[i].domain;
		    
		    theBE = domEff[i].be;
		    domEff2[i] = new NlsDomainEffectivity(theBE,domName	);
		}


		DomainEffectivityValues[] ppsValues = CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(domEff2);

		_setAppl.fillView(ppsValues);
		// The view is made read-only because the values now come from the chosen modification.
		_setAppl.setEditable(false);
		lblDisplay.setText(_modSelected+" "+mod.name);
		
		_dialog.OKButton.setEnabled(true);

	}
	//
	//	Create and display the search dialog box (could be for modification or actions...)
	private void createAndDisplaySearchDialog(String objectType,String name)
	{

		qryCtrl = new SearchController(masterCATlet.getClientID(), masterCATlet.getServerHost());
		qryCtrl.setCurrentObjectType(objectType);					//search default object type, ENOVIA_EFF_MOD, ENOVIA_AFLBaseAction...
		qryCtrl.setQueryTypesVisible(false);
		qryCtrl.setPreferredSize(new Dimension(700,500));


		// The search dialog's OK and Cancel feed the outer actionPerformed, which handles them
		// through queryDialog.
		queryDialog = new OKCancelCommandDialog((Component)_TheCatlet,name);
		queryDialog.add("Center",qryCtrl.getGUI());

		queryDialog.OKButton.addActionListener(this);
		queryDialog.cancelButton.addActionListener(this);

		queryDialog.centerDialog();
		queryDialog.show();
	}

    /**
     * Modal picker for a modification when a group has more than one; writes the choice into
     * selectedMod.
     */
    class  selectModsHandler implements ActionListener {
	BaseObject[] mods = new BaseObject[0];
	JComboBox _modsCombo = null;
	OKCancelCommandDialogNoClose dialog = null;

	public selectModsHandler(BaseObject[] bo) {
	    mods = bo;
	    _modsCombo = new JComboBox();
	    _modsCombo.setToolTipText(CfgNLS.getNLS("selectAmod"));
	    for (int i=0;i<mods.length;i++)
		_modsCombo.addItem(mods[i].name);
    	JPanel panel = new JPanel();
    	panel.add(new JLabel(CfgNLS.getNLS("slctMod")));
    	panel.add(_modsCombo);
    	panel.setPreferredSize(new Dimension(450,50));

	    dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(),_selectMod);
	    dialog.setModal(true);
	    dialog.OKButton.setText(_select);
	    dialog.OKButton.setActionCommand("select");


	    dialog.OKButton.addActionListener(this);
	    dialog.cancelButton.addActionListener(this);

	    dialog.linkToComponent(masterCATlet);
	    dialog.add("Center",panel);
	    dialog.centerDialog();
	    // The dialog is modal, so the constructor returns only after it closes.
	    dialog.show();
	}

	public void actionPerformed(ActionEvent ae) {
		// Only the select button sets an action command; cancel closes the dialog without a
		// choice.
		if (ae.getActionCommand().equals("select")) {
		    int index = _modsCombo.getSelectedIndex();

		// A negative index means nothing was picked, so selectedMod keeps its previous value.
		if (index>=0) {
		    selectedMod = mods[index];
		}
		}
		
		dialog.closeDialog();
		dialog.removeButtonActionListener(this);
		dialog.unlinkToComponent(masterCATlet);
		dialog.setVisible(false);
		
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);

		dialog.dispose();
	}
	}
}
