package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * CopyCommandHeader is a command header to check if the copy command can be activated.
 */
public class CopyCommandHeader extends CmdHeader implements PropertyChangeListener
{
    private VPMSheetEditorCATlet catlet = null;

    /**
     * Constructor of CopyCommandHeader.
     */
    public CopyCommandHeader()
    {
        super();
        setValid(true);
        setEnabled(false);
    }

    /**
     * When setting a master catlet, adds the CopyCommandHeader 
     * as a property change listener for the psc event changes. This listener 
     * listens for changes made to the model for each PropertyChangeEvent fired.
     *
     * @param master the VPMSheetEditorCATlet to be added to
     */    
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        catlet = (VPMSheetEditorCATlet)master;

        // add this class object in catlet as a change listener.
        catlet.getSheetEditor().addPropertyChangeListener(this);
    }

    /**
     * Stops listening for PropertyChangeEvents from the VPMSheetEditorCATlet.
     */    
    public void cleanup()
    {
        super.cleanup();
        catlet.getSheetEditor().removePropertyChangeListener(this);
    }

    /**
     * When raised PropertyChangeEvent, checks the selected Xnode's and application mode before enabling
     * the command.
     *
     * @param event the PropertyChangeEvent that was fired
     */    
    public void propertyChange(PropertyChangeEvent event)
    { 
        if (event.getPropertyName().equals("rowSelection"))
        {                                
            if( catlet.getSheetEditor().getSelectedXNodes() != null && catlet.getSheetEditor().getSelectedXNodes().length > 0)
            {
                // More than one node disables copy only in multi copy-paste mode; outside it, a
                // multi-row selection is enabled here but rejected by CopyCommand.
                if (catlet.getSheetEditor().getMultiCopyPasteMode() && (catlet.getSheetEditor().getSelectedXNodes().length > 1))
                {
                        setEnabled(false);
                }
                else
                {
                        setEnabled(true);
                }
            }
            else
            {
                // A null or empty selection always disables copy.
                setEnabled(false);
            }
        }
    }
}
