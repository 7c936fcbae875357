/*
 * Lets the user enter reuse criteria for a node and sends them to the configuration server as an
 * effectivity propagation. initialize creates the models and the ConfigServer. start, or start2
 * with a given node, looks up the node's configuration node via getCVFromPRC and shows a dialog
 * built by createCHDialog around a VSCHView. actionPerformed validates the view on OK and sets
 * _isOK, which start2 and isOK report. callServer reads the view again and sends one FilterValue,
 * so it needs createCHDialog to have run first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.command.view.VSCHView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.DefaultVpmXNodeInterface;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.omg.CORBA.SystemException;

/**
 * This class asks the user for the criteria to propagate and sends
 * the effectivity propagation to the configuration server.
 * The following are the sequence of actions performed.
 * <ul>
 *   <li> Initialization 		</li>
 *   <li> execute	 	</li>
 *   <li> terminate	 	</li>
 * </ul>
 */
public class PropagateEffectivityCmd extends Command
                       implements ActionListener {

    /**
     * Localized title passed to the dialog constructor in createCHDialog.
     */
    private static final String _newCHCreation = CfgNLS.getNLS("NewCHCreation");
    private static final String EMPTY_NAME = CfgNLS.getNLS("EmptyName");

    /**
     * Set by the one-argument constructor; otherwise initialize takes it from the master CATlet.
     * It is used as the dialog's owner and link target.
     */
    VpmApplicationCATlet catlet = null;
    private ConfigModel _configModel = null;
    private OKCancelCommandDialogNoClose _newCHDlg = null;
    private String CHName       = null;
    private String CHDesc       =  null;
    boolean _editing = false;
    /**
     * First node returned by getCVFromPRC; VSCHView is built on it. When the server returns an
     * empty array it keeps its earlier value, which is null on the first run.
     */
    private XNode _cvXNode = null;
    private XNode _vsXNode = null;
    private DefaultVpmXNodeInterface tempCVNode = null;
    private DefaultVpmXNodeInterface tempVSNode = null;
    private ConfigModel cfgModel = null;
    private FilterModel filterModel = null;
    private ConfigServer cfgServer = null;
    private VSCHView _myView = null;
    private String serverInst = "ADD";
    private XNode selXN = null;
    /**
     * True only after OK with values that pass checkValues; cancel, or an exception in start2,
     * sets it back to false.
     */
    private boolean _isOK = false;
    private boolean _badInputs = false;
    private NormalValue[] resultNV = null;

    private Trace trace = Trace.getInstance("VariabilitySpace");

    /**
    * The constructor
    */
    public PropagateEffectivityCmd() {
    }

    /**
    * The constructor
    * @param pApp the VPMApplicationCATlet.
    */
    public PropagateEffectivityCmd(VpmApplicationCATlet pApp) {
         this();
         setMasterCATlet(pApp);
         this.catlet = pApp;
    }

	/**
	 * Initialize the Command
	 */
	public void initialize() {
		// The no-argument constructor leaves catlet null, so the master CATlet must already be set
		// when initialize runs.
		if(catlet == null)
        	catlet = (VpmApplicationCATlet)getMasterCATlet();
        cfgModel = new ConfigModel();
        filterModel = new FilterModel("","");
        cfgServer = new ConfigServer();
        // Kept if already present, so calling initialize again does not replace it.
        if( _configModel == null )
            _configModel = new ConfigModel();
	}

    /**
    * start the command
    */
	public void start() {
        trace.println("PropagateEffectivityCommand: start");
        //get the selected variant-set
        try {
    	    // Only the first selected item is used; an empty selection throws, the catch at the
    	    // end prints it, and no dialog is shown.
    	    selXN = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0].getXNode();
            XNode[] dataAr = new XNode[1];
            dataAr[0] = selXN;
            //get the cv from the variant set
            XNode[] cvs = cfgServer.getCVFromPRC(dataAr);
            if (cvs.length >0)
                _cvXNode = cvs[0];
            selXN.getName();
            // A new dialog is always built here, replacing any earlier one, unlike start2, which
            // reuses it.
            createCHDialog();
            String operation = new String("Enter Criteria for reuse");
            if( null != _newCHDlg )
            {
                _newCHDlg.setTitle(operation);
                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
        } catch(Exception ex) {ex.printStackTrace();}
    }

    /**
    * start the command
    */
	public boolean start2(XNode vsNode) {
        trace.println("PropagateEffectivityCommand: start2");
        //get the selected variant-set
        try {
            selXN = vsNode;
            XNode[] dataAr = new XNode[1];
            dataAr[0] = selXN;
            //get the cv from the variant set
            XNode[] cvs = cfgServer.getCVFromPRC(dataAr);
            if (cvs.length >0)
                _cvXNode = cvs[0];
            selXN.getName();

            // The first call builds the dialog, and later calls show it again while OK has not
            // been accepted. After cancel the reference is null, so a fresh dialog is built. After
            // OK the dialog is kept and _isOK is true, so nothing is shown and true is returned.
            if( null == _newCHDlg )
            {
                createCHDialog();
                String operation = VpmLanguage.VPMInstanceEditorRB.getString("pue_filter_title");
                _newCHDlg.setTitle(operation);
                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
            else if( null != _newCHDlg && !_isOK )
            {
                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            _isOK = false;
        }

        // Reports the flag as it stands now: true only if actionPerformed accepted OK before this
        // point.
        return _isOK;
    }


    /**
     * Needs _cvXNode and selXN already set, because the view is built from the wrapped
     * configuration node.
     */
    public void createCHDialog() 
    {
        trace.println("PropagateEffecvityCommand: createCHDialog");
        if( _configModel == null )
            _configModel = new ConfigModel();

        tempCVNode = new DefaultVpmXNodeInterface(_cvXNode);
        tempVSNode = new DefaultVpmXNodeInterface(selXN);
        _myView = new VSCHView(tempCVNode.getNode(), true);
        _newCHDlg = new OKCancelCommandDialogNoClose(this.catlet, _newCHCreation);
        _newCHDlg.getContentPane().add("North",_myView);
        _newCHDlg.OKButton.addActionListener(this);
        _newCHDlg.cancelButton.addActionListener(this);
        _newCHDlg.linkToComponent(this.catlet);
        // Closing the window clears _editing but leaves _isOK as it was.
        _newCHDlg.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _editing = false;
                super.windowClosing(e);
            }
        });
    }

 	/**
	 * Handles the OK and Cancel buttons of the criteria dialog
	 * @param e the ActionEvent
	 */
    public void actionPerformed(ActionEvent e) 
    {
        trace.println("PropagateEffectivityCommand: Action Performed");

        // Each branch requires a live dialog, and events from any other source are ignored.
        if( null != _newCHDlg && e.getSource().equals(this._newCHDlg.OKButton) ) 
        {
            trace.println("PropagateEffectivityCommand::ActionPerformed - OK");
            // Failed validation keeps the dialog open and leaves _isOK unchanged.
            if(!_myView.checkValues())
            {
                trace.println("PropagateEffectivityCommand::ActionPerformed - OK: Failed in inputs");
                return;
            }
            resultNV = _myView.getNVData();

            if( null != _newCHDlg )
            {
                // On OK the dialog is disposed but the field keeps the reference, which tells
                // start2 not to rebuild it.
                disposeDialog(_newCHDlg);
            }

            _isOK = true;
        } else if( null != _newCHDlg && e.getSource().equals(this._newCHDlg.cancelButton) ) {
            trace.println("PropagateEffectivityCommand::ActionPerformed - Cancel");

            if( null != _newCHDlg )
            {
                disposeDialog(_newCHDlg);
                // Cancel clears the reference, so the next start2 builds a new dialog.
                _newCHDlg = null;
            }
            _isOK = false;
        }
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * Rereads the values from the view instead of using the stored ones. It sends a single
     * FilterValue named after the configuration node, with no criteria, domain "NONE_SELECTED", an
     * empty mode, and the view's domain, filter mode and filter.
     */
    public void callServer(XNode cvNode)
    {
        try
        {
            String domain = new String("NONE_SELECTED");
            String _mode="";
            resultNV = _myView.getNVData();
            String[] criterias = new String[0]; //none are needed
            FilterValue[] results = new FilterValue[1];
            results[0] = new FilterValue(tempCVNode.getNode().Name,criterias,resultNV,_myView.getDomain(),domain,_mode,_myView.getFilterMode(),_myView.getFilter150());
            cfgServer.propagateEffectivity(cvNode, results);
        } catch(ENOVGeneralException ex) {
            VpmUtilities.displayVPMErrorDialog(ex.getENOVIMessages());
            return;
        } catch(SystemException ex){
            ex.printStackTrace();
        } finally{
            if( null != _newCHDlg )
            {
                disposeDialog(_newCHDlg);
            }
         }
         if( null != _newCHDlg )
         {
             disposeDialog(_newCHDlg);
         }
    }

    /**
     * Detaches this command and the dialog itself from both buttons, unlinks the dialog from the
     * catlet, empties, hides and closes it. It does not clear the caller's field.
     */
    private void disposeDialog(OKCancelCommandDialog pDia) 
    {
        trace.println("PropagateEffectivityCommand::disposeDialog");
        if (pDia != null) 
        {
           pDia.OKButton.removeActionListener(this);
           pDia.cancelButton.removeActionListener(this);
           pDia.OKButton.removeActionListener(pDia);
           pDia.cancelButton.removeActionListener(pDia);

           pDia.unlinkToComponent(this.catlet);
           pDia.removeAll();
           pDia.stopCommandOnClose(null);
           pDia.setVisible(false);

           Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
           pDia.closeDialog();
        }
    }

    /**
    * end the command
    */
	public void stop() {
        // Only drops the reference; cleanup is the path that disposes the dialog.
        if( _newCHDlg != null ) {_newCHDlg = null;}
    }

	public void cleanup() {
        if( _newCHDlg != null ) {disposeDialog(_newCHDlg);}
    }

	/**
	 * suspend
	 */
	public void suspend() {
        stop();
    }
	/**
	 * resume
	 */

	public void resume() {
        // Runs start again, so the current selection is read afresh and a new dialog is built.
        start();
    }

}
