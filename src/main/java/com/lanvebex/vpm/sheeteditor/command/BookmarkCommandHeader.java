package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Header of bookmark file command.
 */
public class BookmarkCommandHeader extends CmdHeader implements PropertyChangeListener
{
    /**
     * The master sheet editor catlet.
     */
    private VPMSheetEditorCATlet catlet = null;
    
    /**
     * Constructor of bookmark command header.
     */
    public BookmarkCommandHeader()
    {
        super();
        // Disabled until a row selection event shows that every selected node can be bookmarked.
        setValid(true);
        setEnabled(false);
    }
    
    /**
     * Sets catlet object to this object.
     * @param master sheet editor catlet
     */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        // The master must be a VPMSheetEditorCATlet; the cast also keeps the field for use in
        // later events and in cleanup.
        catlet = (VPMSheetEditorCATlet)master;
        
        // add this class object in catlet as listener.
        catlet.getSheetEditor().addPropertyChangeListener(this);
    }
    
    /**
     * Remove the below listener class object.
     */ 
    public void cleanup()
    {
        super.cleanup();
        // Detaches from the same sheet editor registered in setMasterCATlet; calling cleanup
        // before a master is set throws NullPointerException because the field is still null.
        catlet.getSheetEditor().removePropertyChangeListener(this);
    }
    
    /**
     * Checks the file extension is bookmarkable or not.
     * @param extension file extension to check
     * @return true, the file extension is bookmarkable; otherwise, false.
     */
    protected boolean isBookmarkable(String extension)
    {
        boolean isbookmarked = false;

        if (extension != null)
        {
            String fileExtension = extension;
            // A type counts as bookmarkable when the portal registry knows at least one MIME type
            // for it; a null extension is never bookmarkable.
            if (PortalRegistry.getMIMETypesForExtension(fileExtension) != null)
                isbookmarked = true;
        }
        return isbookmarked;
    }

    /**
     * When raised event, enables the command only if all selected XNodes are bookmarkable.
     * @param event property changed by the catlet 
     */

    public void propertyChange(PropertyChangeEvent event)
    {
    	// Only row selection changes matter; every other property is ignored and leaves the
    	// enabled state as it was.
    	if (event.getPropertyName().equals("rowSelection"))
    	{
            if(catlet.getSheetEditor().getSelectedXNodes() != null && catlet.getSheetEditor().getSelectedXNodes().length > 0)
            {
                boolean isbookmarked = true;
                XNode[] xnodes = catlet.getSheetEditor().getSelectedXNodes();
                for(int i = 0; i < xnodes.length; i++)
                {
                   // The node Type is used as the file extension; one unknown type disables the
                   // command for the whole selection.
                   if(!isBookmarkable(xnodes[i].Type))
                   {
                       isbookmarked = false;
                       break;
                   }
                }
                setEnabled(isbookmarked);
            }
            else
            {
                // A null or empty selection always disables the command.
                setEnabled(false);
            }
    	}    	
	  }	
}
