package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Enables the IXF export command from the current instance selection, listening for selection
 * changes on the master CATlet's item instance model.
 */
public class ExportIXFCommandHeader extends DefaultCommandHeader implements
        InstanceSelectedEventListener
{

    private CellTree[]                         selections;

    public ExportIXFCommandHeader()
    {
        // The command starts disabled until a selection event arrives.
        setValid(false);
    }

    public void setMasterCATlet(ICATlet rlCATlet)
    {
        super.setMasterCATlet(rlCATlet);
        // The listener is only registered when the CATlet has an instance model, and cleanup
        // checks the same condition before removing it.
        if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
            ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup()
    {
        if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
            ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

    /**
     * The command is only valid on Windows, for a single selection that is
     * not of one of the excluded cell types.
     */
    public void InstanceSelected(InstanceSelectedEvent event)
    {
        System.getProperties().getProperty("os.name");
        // Case-insensitive prefix check, so any "Windows ..." os.name value matches.
        if (System.getProperty("os.name").regionMatches(true, 0, "windows", 0, 7))
        {
            selections = event.getCellsSelected();
            // The command is valid only when exactly one cell is selected.
            setValid(selections != null && selections.length == 1);
            if (selections != null && selections.length > 0)
            {
                // The type is read from the first cell once the array is known to be non-empty.
                int selectionType = selections[0].getType();
                if (selectionType == 7 || selectionType == 10
                        || selectionType == 11 || selectionType == 7771)
                    setValid(false);

                // A multiple selection disables the command even when the first cell's type is
                // allowed.
                if (selections.length != 1)
                {
                    setValid(false);
                }
            }
        }
        else
        {
            setValid(false);
        }
    }
}
