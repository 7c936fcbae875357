/*
 * Enables the new-version command only when the sheet editor's selection allows it.
 * setMasterCATlet registers the header as a property listener on the sheet editor, and cleanup
 * removes it, so setMasterCATlet must have run before cleanup. Each "rowSelection" change re-reads
 * the selection and recomputes the enabled state.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NewVersionSheetEditorCommandHeader extends CmdHeader implements PropertyChangeListener
{
    private VPMSheetEditorCATlet m_catlet=null;
    public NewVersionSheetEditorCommandHeader()
    {
	// Boolean.getBoolean is true only when the system property R15_FilterVersion is "true",
	// ignoring case; otherwise the header stays invalid and hidden.
	setValid(Boolean.getBoolean("R15_FilterVersion"));
	setVisible(Boolean.getBoolean("R15_FilterVersion"));
    }
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        m_catlet=(VPMSheetEditorCATlet)catlet;        
        m_catlet.getSheetEditor().addPropertyChangeListener(this);               
    }
    public void propertyChange(PropertyChangeEvent pce)
    {
        if(pce.getPropertyName().equals("rowSelection"))
        {
	    	XNode[] nodes=m_catlet.getSheetEditor().getSelectedXNodes();                
	    	if (nodes != null && nodes.length == 1)
	    	{
                    // A single configuration handler always enables the command, and a single
                    // product specification is checked further. Any other type, or zero or several
                    // rows, disables it.
                    if(nodes[0].getBaseType().equals("ENOVIA_CFHANDLER"))
                    	setEnabled(true);
                    else if (nodes[0].getBaseType().equals("ENOVIA_VPMProductSpecification"))
                    {
						boolean bEnabled=true;
						
                        XNode[] selectedNodes=m_catlet.getSheetEditor().getSelectedXNodes();

                        // The selection is read again here; with one row this checks only that
                        // node, and one non-editable node is enough to disable the command.
                        for(int i=0;i<selectedNodes.length;i++)
                        {
                            
                            if(!PCModel.IsProdSpecEditable(selectedNodes[i]))
		                    	{
                                bEnabled=false; 
                                break;
                                }
                        }
                        // Example: an editable specification that is a carry-over still leaves the
                        // command disabled.
                        setEnabled(!new ConfigModel().isCarryOver(nodes[0])&&bEnabled);
                        return;
                    }
                    else
                    	setEnabled(false);
	    	}
	    	else
		    	setEnabled(false);                
        }
    }
    public void cleanup()
    {
        super.cleanup();
        m_catlet.getSheetEditor().removePropertyChangeListener(this);
    }
}
