/*
 * Edits the filter of a Config Handler (CH) node under a variability space. start takes the
 * selected VsCfgHandler and its grandparent VarSpace, then resolves the configuration XNode and
 * fetches the CH's current filter. It shows the first filter in a VSCHView inside an OK/Cancel
 * dialog. On OK, actionPerformed builds one FilterValue from the view and sends it to the config
 * server with mode "EDIT". Both buttons then fire UNSELECTED and dispose the dialog. initialize
 * must run before start, since start uses the CATlet, model and server it creates; cleanup clears
 * the model and server again.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.VSCHView;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.DefaultVpmXNodeInterface;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.omg.CORBA.SystemException;

public class VSCHEditCommand extends Command implements ActionListener
{
    private static final String _newCHCreation = CfgNLS.getNLS("NewCHCreation"); //$NON-NLS-1$
    
    /**
     * Set by initialize and used for the selection, the model lookup and the dialog's linking.
     */
    private CategoryCATlet catlet = null;
    private byte[] uuid = null;     //current configuration ID
    
    /**
     * Used by start to turn the UUID into the XNode; cleanup sets it to null, and initialize or
     * createCHDialog recreate it.
     */
    private ConfigModel _configModel = null;
    
    private VarSpace vsNode = null;
    /**
     * The selected CH node; start reads its name for the filter lookup and for the save.
     */
    private VsCfgHandler _chNode = null;
    
    private OKCancelCommandDialogNoClose _newCHDlg = null;
    
    private String CHName = null;
    private String CHDesc = null;
    
    /**
     * Reset when the window is closed directly; no other shown code sets it to true.
     */
    boolean _editing = false;
    
    private XNode _cvXNode      = null;
    private XNode _vsXNode      = null;
    
    /**
     * Wrappers around the configuration and space XNodes; their getNode results are sent to the
     * server on both the lookup and the save.
     */
    private DefaultVpmXNodeInterface tempCVNode     = null;
    private DefaultVpmXNodeInterface tempVSNode     = null;
    
    private ConfigModel cfgModel = null;
    private ConfigServer cfgServer = null;
    
    private VSCHView _myView = null;
    
    /**
     * Filter list returned by the server for this CH; only index 0 is shown in the view.
     */
    private FilterValue[] originalFilter = null;
    
    private Trace trace = Trace.getInstance("VariabilitySpace"); //$NON-NLS-1$
    
    /**
     * cfgServer is created here and set to null by cleanup, so start after cleanup needs
     * initialize to run again.
     */
    public void initialize()
    {
        catlet = (CategoryCATlet)getMasterCATlet();
        
        cfgModel = new ConfigModel();
        cfgServer = new ConfigServer();
        
        if (_configModel == null)
        {
            _configModel = new ConfigModel();
        }
    }

    /**
     * The early returns and the SystemException branch end the command without showing any dialog.
     */
    public void start()
    {
        trace.println("VSCHEditCommand: start"); //$NON-NLS-1$
        
        try
        {  
            if (catlet.getLeadSelectionPath()==null || catlet.getLeadSelectionPath().getLastPathComponent()==null) {return;}
            // Only a VsCfgHandler lead node proceeds; the casts below assume its parent's parent
            // is a VarSpace.
            if (!(catlet.getLeadSelectionPath().getLastPathComponent() instanceof VsCfgHandler)) {return;}
            _chNode = (VsCfgHandler)catlet.getLeadSelectionPath().getLastPathComponent();
            CHName = _chNode.getName();
            vsNode = (VarSpace)_chNode.getParent().getParent();

            String name = vsNode.getName();
            _vsXNode = vsNode.getXNode();
            
            // A space that the config services cannot find by name aborts start through the
            // CategoryException catch.
            if (CfgMngVariabilitySpace.getVariabilitySpace(name)==null) {throw new CategoryException("Failed to obtain Variability Space.");} //$NON-NLS-1$
            
            uuid = catlet.getCategoryModel().getCvUuidFromVsNode(vsNode);
            // Resolves the configuration XNode from the UUID with an empty second argument.
            _cvXNode = _configModel.getXNode(uuid, "");
            tempCVNode = new DefaultVpmXNodeInterface(_cvXNode);
            tempVSNode = new DefaultVpmXNodeInterface(_vsXNode);
            // The view is built from the configuration node; the true flag is passed as given.
            _myView = new VSCHView(tempCVNode.getNode(), true);

            //Get filter for this CH
            try
            {
                // The configuration node is passed as both of the first two arguments, with the CH
                // name selecting the filter.
                originalFilter = cfgServer.getCHFilter(tempCVNode.getNode(), tempCVNode.getNode(), CHName);
            }
            catch (ENOVGeneralException ve)
            {
                // A server error is shown to the user, but start goes on and opens the dialog with
                // an empty view.
                VpmUtilities.displayVPMErrorDialog(ve.getENOVIMessages());
            }
            catch (SystemException se)
            {
                // A CORBA system failure aborts start, and the finally block still hides the
                // waiting cursor.
                se.printStackTrace();
                return;
            }
            finally
            {
                // Runs on every outcome of the lookup, so the cursor is restored even on the early
                // return.
                CommonSupport.hideWaitingCursor();
            }
            
            if (originalFilter!=null && originalFilter.length>0)
            {
                //Only the first filter returned is shown in the view
                _myView.fillFilterInView(originalFilter[0]);
            }
            // The dialog needs _myView, so it can only be built after the view is filled.
            createCHDialog();
        }
        catch (CategoryException ce)
        {
            ce.printStackTrace();
        }
        
        // The title is a fixed literal rather than a localized string.
        String title = new String("Creating Config Handler");

        if(null != _newCHDlg )
        {
            _newCHDlg.setTitle(title);
            _newCHDlg.centerDialog();
            _newCHDlg.pack();
            _newCHDlg.show();
        }
    }

    
    /**
     * Puts the prepared view into an OK/Cancel dialog and routes both buttons to actionPerformed.
     */
    public void createCHDialog()
    {
        trace.println("VSCHEditCommand: createCHDialog");
        if (_configModel == null) _configModel = new ConfigModel();
        
        _newCHDlg = new OKCancelCommandDialogNoClose(catlet, _newCHCreation);
        // The view sits in the north region and keeps its preferred height.
        _newCHDlg.getContentPane().add("North", _myView); //$NON-NLS-1$
        
        _newCHDlg.OKButton.addActionListener(this);
        _newCHDlg.cancelButton.addActionListener(this);
        _newCHDlg.linkToComponent(catlet); //Bind this window to this catlet
        
        // to reset _editing once the dialog is closed
        _newCHDlg.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    _editing = false;
                    super.windowClosing(e);
                }
            });
    }
    
    /**
     * A failed view check returns with the dialog open; server errors are reported and also leave
     * the dialog open.
     */
    public void actionPerformed(ActionEvent e)
    {
        trace.println("VSCHEditCommand: actionPerformed");
        
        try
        {
            if (null != _newCHDlg && e.getSource().equals(_newCHDlg.OKButton))
            {
                trace.println("CfgOperations::ActionPerformed - OK"); //$NON-NLS-1$
                String name=""; //Not used for a filter object
                FilterValue[] filterVs;
                String comment = "";
                
                if (!_myView.checkValues()) {
                    return;
                }
                
                // Get data from NormalValue - filter
                NormalValue[] nvData = _myView.getNVData();
                
                String[] varsUsed = new String[0];
                filterVs = new FilterValue[1];
                // The filter is named after the configuration node, with no variables used and
                // empty name and comment strings; for example, a node named "CV1" gives a filter
                // named "CV1".
                filterVs[0] = new FilterValue(tempCVNode.getNode().Name, varsUsed, nvData, _myView.getDomain(), name, comment, _myView.getFilterMode(), _myView.getFilter150());

                // The edit is saved with the "EDIT" mode string; only success reaches the
                // UNSELECTED event below.
                cfgServer.addCH(tempVSNode.getNode(), tempCVNode.getNode(), filterVs, CHName, CHDesc, "EDIT", null);

                // Done
                this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                if(null != _newCHDlg)
                {
                	disposeDialog(_newCHDlg);
                }
            }
            else if (null != _newCHDlg && e.getSource().equals(_newCHDlg.cancelButton))
            {
                trace.println("CfgOperations::ActionPerformed - OK"); //$NON-NLS-1$

                // Done
                this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                if(null != _newCHDlg)
                {
                	disposeDialog(_newCHDlg);
                }
            }
        }
        catch (ENOVGeneralException ve)
        {
            VpmUtilities.displayVPMErrorDialog(ve.getENOVIMessages());
        }
        catch (SystemException se)
        {
            se.printStackTrace();
        }
        finally
        {
            // Runs after both buttons and after every exception, so the waiting cursor is always
            // restored.
            CommonSupport.hideWaitingCursor();
        }
    }
    

    /**
     * Clears the model and server before any pending dialog is disposed; start needs initialize
     * again afterwards.
     */
    public void cleanup()
    {
        _configModel = null;
        cfgServer = null;
        
        if(null != _newCHDlg)
        {
        	disposeDialog(_newCHDlg);
        }
    }
    
    /**
     * Removes this command and the dialog as listeners of both buttons before unlinking, emptying,
     * hiding and closing the dialog. Passing null to stopCommandOnClose keeps the close from
     * ending a command, since UNSELECTED is fired separately.
     */
    private void disposeDialog(OKCancelCommandDialog dialog)
    {
        trace.println("VSCHEditCommand: disposeDialog");
        if (dialog != null)
        {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            
            dialog.OKButton.removeActionListener(dialog);
            dialog.cancelButton.removeActionListener(dialog); 
            
            // unlink the catlet/dialog from each other
            dialog.unlinkToComponent(catlet);
            dialog.removeAll();  // delete all its affected components
            
            dialog.stopCommandOnClose(null);
            dialog.setVisible(false);
            
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");         //$NON-NLS-1$
            
            dialog.closeDialog();
        }
    }
    
    /**
     * The dialog is left as is; it closes only through its buttons or cleanup.
     */
    public void stop()
    {
    }
}
