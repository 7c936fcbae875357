package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * ClearContentCommandHeader is a command header to check if the clear content command can be activated.
 */
public class ClearContentCommandHeader extends CmdHeader implements PropertyChangeListener
{
    private VPMSheetEditorCATlet catlet = null;

    /**
     * Constructor of ClearContentCommandHeader.
     */
    public ClearContentCommandHeader()
    {
        super();
        setValid(true);
        // The command is shown only when the server enables multi-value attributes in the sheet
        // editor; this is decided once, at construction.
        if(!ENOVServerFlags.isMVAinSheetEditorActivated())
            setVisible(false);
        else
            setVisible(true);
        setEnabled(false);
    }

    /**
     * When setting a master catlet, adds the ClearContentCommandHeader 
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
        // Reacts to both row and column changes because enabling depends on which column is
        // selected.
        if (event.getPropertyName().equals("rowSelection") || event.getPropertyName().equals("ColumnSelection"))
        {                                
            if( catlet.getSheetEditor().getSelectedXNodes() != null && catlet.getSheetEditor().getSelectedXNodes().length > 0)
            {
                    // The server flag is checked again on each event, and the columns must hold a
                    // multi-value attribute.
                    if(ENOVServerFlags.isMVAinSheetEditorActivated() && (catlet.getSheetEditor().isColumnsToPasteAnMVA()))
                    {
                    	setEnabled(true);
                    }
                    else
                    {
                    	setEnabled(false);
                    }
            }
            else
            {
                setEnabled(false);
            }
        }
    }
}
