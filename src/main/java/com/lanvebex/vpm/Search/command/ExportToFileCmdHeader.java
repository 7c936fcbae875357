package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * ExportToFileCmdHeader is a command Header which grants access to the generic
 * functionality provided by CmdHeader
 * 
 */
public class ExportToFileCmdHeader extends CmdHeader {

    /**
     * Default constructor
     */
    public ExportToFileCmdHeader() {
        // Disabled until the model reports a non-empty result set.
        setEnabled(false);
    }

    /**
     * Sets the ICATlet that instantiates the CmdHeader
     * 
     * @param catlet
     *            The associated CATlet
     */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        final VPMQueryModel model = (VPMQueryModel) (Object) getMasterCATlet()
                .getModel();
        // Listens to the model; cleanup must remove this listener, or the model keeps a reference
        // to a dead header.
        model.addPropertyChangeListener(this);

    }

    @Override
    public void cleanup() {
        VPMQueryModel model = (VPMQueryModel) (Object) getMasterCATlet()
                .getModel();
        model.removePropertyChangeListener(this);
        super.cleanup();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lanvebex.catweb.base.catlet.command.CmdHeader#propertyChange
     * (java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {

        // Only "XNodeResults" drives the enabled state; every other property goes to the base
        // handler.
        if (event.getPropertyName().equals("XNodeResults")) {
            Vector resultSet = (Vector) event.getNewValue();
            // A null or empty result vector disables export, so there is always something to
            // export when the command is enabled.
            if (resultSet != null && resultSet.size() > 0) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            super.propertyChange(event);
        }

    }
}
