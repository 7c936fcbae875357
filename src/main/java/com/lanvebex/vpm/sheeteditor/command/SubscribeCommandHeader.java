package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SubscribeCommandHeader extends CmdHeader implements PropertyChangeListener
{

    private VPMSheetEditorCATlet catlet = null; //needed for listener cleanup

    /**
    * constructor.
    */
    public SubscribeCommandHeader()
    {
        setValid(true);
        // The command stays disabled until a rowSelection event reports at least one selected
        // node.
        setEnabled(false);
    }

    /**
    * Sets the master CATlet and any listeners which will enable/disable this command's header.
    * 
    * @param catletIn  the master CATlet
    */
    public void setMasterCATlet(ICATlet catletIn)
    {
        super.setMasterCATlet(catletIn);
        // The CATlet is kept so that cleanup can unregister the listener; the cast fails for any
        // other CATlet type.
        this.catlet = (VPMSheetEditorCATlet)catletIn;
        catlet.getSheetEditor().addPropertyChangeListener(this);
    }

    /**
    * Removes this header's listener from the master CATlet's sheet editor.
    */
    public void cleanup()
    {
        super.cleanup();
        // setMasterCATlet must have run before cleanup, or catlet is still null here.
        catlet.getSheetEditor().removePropertyChangeListener(this);
    }

    /**
    * Detects if the change is a row selection; if so,
    * enables or disables this command's header.
    *
    * @param evt the property change event
    */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // Only rowSelection changes enable or disable the command; every other property is
        // ignored.
        if (propertyName.equals("rowSelection"))
        {
            if( (catlet.getSheetEditor().getSelectedXNodes() == null) ||
                (catlet.getSheetEditor().getSelectedXNodes().length <=0) )
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
        }
    }
}
