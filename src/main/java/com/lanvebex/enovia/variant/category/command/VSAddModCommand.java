/*
 * Opens a dialog that adds "Mod" entries to the VarSpace node selected in the category tree. start
 * resolves the selected VarSpace and its configuration UUID, then builds an effectivity panel for
 * that UUID. It wraps the panel, with a name field, in a dialog whose three buttons all report
 * back to actionPerformed. "Add" creates a mod and keeps the dialog open for the next one. OK
 * creates one and closes the dialog, and Cancel only closes it. disposeDialog is the single
 * teardown path; cleanup reaches it only while stop has not yet cleared the dialog reference.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VSAddModCommand extends Command implements ActionListener
{
    private static final String _newModCreation = CfgNLS.getNLS("NewModCreation"); //$NON-NLS-1$
    private static final String _Add = CfgNLS.getNLS("Add"); //$NON-NLS-1$
    /**
     * Localized MessageFormat pattern for the dialog title; start passes the VarSpace name as
     * argument 0.
     */
    private static final String _CreatingModForCV = CfgNLS.getNLS("CreatingModForCV"); //$NON-NLS-1$
    /**
     * Substituted when the name field returns null, so createMod never receives a null name.
     */
    private static final String _emptyString = CfgNLS.getEmptyString();
    
	private static final String _newModNameString = CfgNLS.getNLS("NewModNameString"); //$NON-NLS-1$
	
	private Trace trace = Trace.getInstance("VariabilitySpace"); //$NON-NLS-1$


    /**
     * Effectivity editor built anew on each start for the current UUID; createNewModDialog casts
     * it to JPanel, so the factory's result must be a Swing panel.
     */
    private CfgItfPanelEditEffectivity _setAppl = null;
    
    /**
     * Holds the dialog between start and disposal; every button branch in actionPerformed first
     * checks it is non-null, and stop clears it.
     */
    private OKCancelCommandDialogNoClose _newModDlg = null;
    private JLabel lblModName = null;
    private JTextField tfModName = null;
    private CategoryCATlet catlet = null;
    /**
     * Filled by start from the category model; an empty array aborts start before any dialog is
     * built.
     */
    private byte[] uuid = null;     //current configuration ID
    
    private String _lastAddedMod = null;
    /**
     * The VarSpace taken from the lead selection in start and passed unchanged to every createMod
     * call.
     */
    private VarSpace vsNode = null;
    
    /**
     * The cast assumes the registering CATlet is a CategoryCATlet; any other type throws
     * ClassCastException here, and start needs catlet set.
     */
    public void initialize()
    {
        //call to get the MasterCATlet will be the one in which this command is registered.  
        
        catlet = (CategoryCATlet)getMasterCATlet();
    }

    /**
     * Any failure before the dialog is created ends the command silently with only a stack trace.
     */
    public void start()
    {
        trace.println("VSAddModCommand: start"); //$NON-NLS-1$
        
        try
        {
            // Returns without a dialog when nothing is selected or the lead node is not a
            // VarSpace, so a VarSpace is the only node type this command accepts.
            if (catlet.getLeadSelectionPath()==null || catlet.getLeadSelectionPath().getLastPathComponent()==null) {return;}
            if (!(catlet.getLeadSelectionPath().getLastPathComponent() instanceof VarSpace)) {return;}
            vsNode = (VarSpace)catlet.getLeadSelectionPath().getLastPathComponent();
            
            String name = vsNode.getName();
            
            uuid = catlet.getCategoryModel().getCvUuidFromVsNode(vsNode);
            
            // An empty UUID is turned into a CategoryException so the catch below skips panel and
            // dialog creation.
            if (uuid.length==0) {
                trace.println("Failed to obtain CV UUID.");
                throw new CategoryException("Failed to obtain Variability Space."); //$NON-NLS-1$
            }
            
            // An empty array makes the panel open with no effectivities filled in.
            DomainEffectivityValues[] eff = new DomainEffectivityValues[0];
            //Creates panel that allows user to enter Domain, Mod, and optional effectivity information for mod to be added to CV.
            _setAppl = CfgFactoryPanel.createEditEffectivityPanel(uuid);
            _setAppl.fillView(eff);
            //end creation of effectivity panel
            
            createNewModDialog();
            
            Object[] csArgs = new Object[1];
            csArgs[0] = name;
            // For example, with a node named "VS1", each {0} in the pattern becomes "VS1".
            String title = MessageFormat.format(_CreatingModForCV, csArgs);
            
            // The dialog is shown only after the title is set and the window is packed around the
            // panel.
            if(null != _newModDlg)
            {
                _newModDlg.setTitle(title);
                _newModDlg.centerDialog();
                _newModDlg.pack();
                _newModDlg.show();
            }
        }
        catch (CategoryException ce)
        {
            ce.printStackTrace();
        }
    }

    /**
     * Builds the name row and the effectivity panel in one GridBag panel, then binds the dialog
     * buttons to this command; _setAppl must already exist.
     */
    private void createNewModDialog()
    {
        trace.println("VSAddModCommand: createNewModDialog");
        JPanel cp = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        cp.setLayout(gbl);
        
		lblModName = new JLabel(_newModNameString);
        gbc.weightx = 1.0; //Horizontal weight
        gbc.weighty = 0.0; //Vertical weight
        // The same constraints object is reused, so these insets also apply to the text field and
        // the effectivity panel.
        gbc.insets = new Insets(10,2,5,2);              //External padding around the component (TLBR)
        gbc.anchor = gbc.EAST; // Align component to the east side of its cell
        gbc.fill = gbc.NONE; //don't grow to fill available space
        gbl.setConstraints(lblModName, gbc);
        cp.add(lblModName);
        
        
        tfModName = new JTextField();
        
        // The label has weight 1.0 and the field 2.0, so extra width goes roughly one part to the
        // label column and two to the field.
        gbc.weightx = 2.0; //Horizontal weight
        gbc.weighty = 0.0; //Vertical weight
        gbc.gridx = GridBagConstraints.RELATIVE;
        // REMAINDER ends the first row here, so the effectivity panel starts on a new row below.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.HORIZONTAL;
        
        gbl.setConstraints(tfModName, gbc);
        cp.add(tfModName);
        
        //Add effectivity panel
        gbc.weightx = 1.0; //Horizontal weight
        // The only weighty above zero is this one, so the effectivity panel takes any extra height
        // within cp.
        gbc.weighty = 1.0; //Vertical weight
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = gbc.CENTER;
        gbc.fill = gbc.BOTH;
        gbl.setConstraints((JPanel)_setAppl,gbc);
        cp.add((JPanel)_setAppl);
        //end add effectivity panel
        
        
        _newModDlg = new OKCancelCommandDialogNoClose(catlet, _newModCreation);
        // The panel sits in the north region, so it keeps its preferred height at the top of the
        // dialog.
        _newModDlg.getContentPane().add("North", cp); //$NON-NLS-1$
        
        // All three buttons share this listener; actionPerformed tells them apart by the event
        // source.
        _newModDlg.OKButton.addActionListener(this);
        _newModDlg.cancelButton.addActionListener(this);
        _newModDlg.middleButton.addActionListener(this);
        
        // The middle button is relabelled and made visible to serve as the "Add" button.
        _newModDlg.middleButton.setText(_Add);
        _newModDlg.middleButton.setVisible(true);
        _newModDlg.linkToComponent(catlet); //Bind this window to this catlet
        
        // This adapter only defers to the default windowClosing, so closing the window runs none
        // of the button cleanup.
        _newModDlg.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    super.windowClosing(e);
                }
            });
    }

    /**
     * Dispatches on the source button: middle adds and stays open, OK adds and closes, Cancel
     * closes without saving.
     */
    public void actionPerformed(ActionEvent event)
    {
        trace.println("VSAddModCommand: actionPerformed");
    	// ADD to Variability Space
        if (null != _newModDlg && event.getSource().equals(_newModDlg.middleButton))
        {
            try
            {
                trace.println("VSAddModCommand::ActionPerformed - _newModDlg.middleButton"); //$NON-NLS-1$
                
                //Save data that has been edited (if any) in effectivity panel before
                _setAppl.saveUnsaved();
                
                // saveUnsaved runs first so pending edits in the panel are included in the
                // validation.
                if (_setAppl.checkValues())
                {
                    String cvfName = tfModName.getText();
                    // An empty name still reaches createMod, which decides whether to accept it.
                    if (cvfName == null) {cvfName = _emptyString; }

                    Vector eff = _setAppl.getAllEffectivities();
                                        
                    
                    // On failure the name text is selected so the user can retype it while the
                    // dialog stays open.
                    if (!catlet.getCategoryModel().createMod(vsNode, cvfName, uuid, eff))
                    {
                        tfModName.selectAll();
                    }

                    trace.println("\nVSAddModCommand::ActionEvent -- Mod " + cvfName + " added to table"); //$NON-NLS-1$ //$NON-NLS-2$
                } else
                {
                    trace.println("CfgOperations::ActionPerformed - checkValues() return false"); //$NON-NLS-1$
                    return;
                }
            } catch (ENOVGeneralException vex)
            {
                // Model errors are reported to the user with level 1 and the dialog stays open.
                CommonSupport.sendNonAckMessage(1, vex.getMessage());
                vex.printStackTrace();
            }
        }
        else if (null != _newModDlg && event.getSource().equals(_newModDlg.OKButton))
        {
            try
            {
                trace.println("VSAddModCommand::ActionPerformed - _newModDlg.OKButton"); //$NON-NLS-1$
                
                //Save data that has been edited (if any) in effectivity panel before
                _setAppl.saveUnsaved();
                
                // Invalid effectivities keep the dialog open so the user can correct them.
                if (!_setAppl.checkValues())
                {
                    trace.println("VSAddModCommand::ActionPerformed - checkValues() return false"); //$NON-NLS-1$
                    return;
                }
                String cvfName = null;
                
                cvfName = tfModName.getText();
                if (cvfName == null) {cvfName = _emptyString; }
                trace.println("mod creation/not equals last added mod"); //$NON-NLS-1$
                
                Vector effValues = _setAppl.getAllEffectivities();
                
                // Only a successful create closes the dialog; otherwise the name is selected and
                // the method returns before UNSELECTED is fired.
                if (catlet.getCategoryModel().createMod(vsNode, cvfName, uuid, effValues))
                {
                    if(null != _newModDlg)
                    {
                        disposeDialog(_newModDlg);
                    }
                    _lastAddedMod = null;
                }
                else
                {
                    tfModName.selectAll();
                    return;
                }
                
                trace.println("\nVSAddModCommand::ActionEvent -- Mod " + cvfName + " added to table"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception ex)
            {
                // Any exception in the OK path is reported, and the early return leaves the dialog
                // open and the command selected.
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
                ex.printStackTrace();
                return;
            }
            
            // Done
            if(null != _newModDlg )
            {
                // A successful OK reaches here and then releases the command through UNSELECTED.
                disposeDialog(_newModDlg);
            }
            
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if (null != _newModDlg && event.getSource().equals(_newModDlg.cancelButton))
        {
            // Cancel discards any entered data without calling the model.
            disposeDialog(_newModDlg);
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    
    /**
     * Removes this command and the dialog itself as listeners of OK and Cancel, so no further
     * clicks reach either during teardown. It then unlinks and empties the dialog, hides it, drops
     * the cursor subscription and closes it.
     */
    private void disposeDialog(OKCancelCommandDialog dialog)
    {
        trace.println("VSAddModCommand: disposeDialog");
        if (dialog != null)
        {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            
            dialog.OKButton.removeActionListener(dialog);
            dialog.cancelButton.removeActionListener(dialog); 
            
            // unlink the catlet/dialog from each other
            dialog.unlinkToComponent(catlet);
            dialog.removeAll();  // delete all its affected components
            
            // Passing null stops the dialog from ending a command when it closes, since the
            // command is released separately through UNSELECTED.
            dialog.stopCommandOnClose(null);
            dialog.setVisible(false);
            
            // Ends this command's cursor-listener subscription in the event hookup.
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");         //$NON-NLS-1$
            
            dialog.closeDialog();
        }
    }
    
    
    /**
     * Tears the dialog down only if stop has not already cleared the reference.
     */
    public void cleanup()
    {
        if (_newModDlg != null)
        {
        	disposeDialog(_newModDlg);
        }
    }
    
    /**
     * Clears the dialog reference without closing it; a later cleanup then finds null and disposes
     * nothing.
     */
    public void stop()
    {
        if(_newModDlg != null)
        {
            // update the reference to null value
            _newModDlg = null;   
        }
    }

}
