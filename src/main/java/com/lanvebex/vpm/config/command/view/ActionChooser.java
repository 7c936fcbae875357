package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This class represents a <code>Catlet</code> component
 * that displays a window and ask user to Choose AutoCapture Action from the 
 * list or Search using SelectCategory,SelectionPanel and choose OK to exit.
 */
public class ActionChooser extends CfgDateChooser
        implements  ActionListener	{
			
   private static final String _title = CfgNLS.getNLS("ActionPopUpTitle");
      
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------
    
/**
     * Constructor
     *
     * @param parent The Catlet responsible for creating this dialog. 
     * @param autoCaptureVector XNode Vector conatinig list of Nodes
     * @param actionName name of action
     */
    public ActionChooser( JCATlet parent,Vector autoCaptureVector,String actionName)	{
        super(parent, autoCaptureVector, actionName, true, _title);
        cfgTraces.trace("ActionChooser constructor");
        // Hide current ShowDate/TimePanel
        this.getContentPane().remove(0); 
        // The superclass constructor disables OK until a date is picked; with no date panel, OK
        // must be enabled here or the dialog could never be confirmed.
        OKButton.setEnabled(true);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt){
    	cfgTraces.trace("ActionChooser:actionPerformed");
        Object compType = evt.getSource();
        // Handles the combo box without the date check of the superclass, so selecting an action
        // keeps OK enabled; every other source falls through to the superclass.
        if (compType == actionsList){
        	cfgTraces.trace("!!!!!!!!!JComboBox actionsList is called.");
            String selectedActionName = (String)((JComboBox)evt.getSource()).getSelectedItem();
            if(selectedActionName != null){
              Enumeration enm = autoCaptureVector.elements(); 
              while (enm.hasMoreElements()){ 
                XNode xnode = (XNode) enm.nextElement();
                // If several nodes share the selected name, the last match wins; an empty or
                // unmatched name leaves the previous firstxnode in place.
                if (xnode.Name.equals(selectedActionName))
                {
                	firstxnode=xnode;
                	VpmUtilities.dumpXNode(firstxnode);
                }
              }
            }		          
            OKButton.setEnabled(true);
        }else
        super.actionPerformed(evt);
    }
    
}
