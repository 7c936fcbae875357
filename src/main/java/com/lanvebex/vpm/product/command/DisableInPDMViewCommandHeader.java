/*
 * Keeps a command's enabled state in step with the item instance model. The header subscribes to
 * view-switch and selection events, and each event recomputes validity from the view mode, the
 * selection and which command class this header stands for. NewProductEditor is the one command
 * that stays enabled when nothing suitable is selected. The ASCII and XML export commands are also
 * enabled on deselection when the application returns a non-null PRC. setMasterCATlet must run
 * before any event arrives, and cleanup undoes its two registrations.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class DisableInPDMViewCommandHeader extends CmdHeader implements InstanceEventListener, InstanceSelectedEventListener {

    /**
     * Registers on the master's model, then sets the starting state: enabled only when the command
     * class is NewProductEditor.
     */
    public void setMasterCATlet(ICATlet paramICATlet) {
        super.setMasterCATlet(paramICATlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        if (getCommandClass().equals((newProductEditorClass == null ? (newProductEditorClass = DisableInPDMViewCommandHeader.classForName("com.lanvebex.vpm.product.command.NewProductEditor")) : newProductEditorClass))
            ) {
            setValid(true);
        } else {
            setValid(false);
        }
    }

    /**
     * Switching to the tree view enables the command and switching to the PDM view disables it;
     * any other event type leaves the state as it was.
     */
    public void InstancePerformed(InstanceEvent paramInstanceEvent) {
        switch (paramInstanceEvent.getType()) {
        case InstanceEvent.SHOW_TREE_VIEW:
            setValid(true);
            break;

        case InstanceEvent.SHOW_PDM_VIEW:
            setValid(false);
            break;
        }
    }

    public void InstanceSelected(InstanceSelectedEvent paramInstanceSelectedEvent) {
        // Representation code 3 disables the command whatever its class, before the event type is
        // even looked at.
        if (((VpmApplicationCATlet) getMasterCATlet()).getTreeRepresentation() == 3) {
            setValid(false);
            return;
        }
        switch (paramInstanceSelectedEvent.getType()) {
        case InstanceSelectedEvent.UNSELECTED:
            if (!getCommandClass().equals((newProductEditorClass == null ? (newProductEditorClass = DisableInPDMViewCommandHeader.classForName("com.lanvebex.vpm.product.command.NewProductEditor")) : newProductEditorClass))
                    ) {
                setValid(false);
            } else {
                setValid(true);
            }
            // Runs after the branch above, so it can only turn a disabled export command back on;
            // e.g. ExportXMLCommand with a non-null PRC is set false, then true.
            if (((VpmApplicationCATlet) getMasterCATlet()).getPRC() != null
                    && (getCommandClass().equals((exportToASCIICommandClass == null ? (exportToASCIICommandClass = DisableInPDMViewCommandHeader.classForName("com.lanvebex.vpm.product.command.ExportToASCIICommand")) : exportToASCIICommandClass))
                    || getCommandClass().equals((exportXMLCommandClass == null ? (exportXMLCommandClass = DisableInPDMViewCommandHeader.classForName("com.lanvebex.vpm.product.command.ExportXMLCommand")) : exportXMLCommandClass)))) {
                setValid(true);
            }
            break;

        case InstanceSelectedEvent.SELECTED:
            CellTree acelltree[] = paramInstanceSelectedEvent.getCellsSelected();
            // Only the first selected cell's type is checked. A null or empty array is handled
            // like an unlisted type.
            if (acelltree == null
                    || acelltree.length <= 0
                    || acelltree[0].getType() != 2
                    && acelltree[0].getType() != 3
                    && acelltree[0].getType() != 4
                    && acelltree[0].getType() != 7
                    && acelltree[0].getType() != 13) {
                if (getCommandClass().equals((newProductEditorClass == null ? (newProductEditorClass = DisableInPDMViewCommandHeader.classForName("com.lanvebex.vpm.product.command.NewProductEditor")) : newProductEditorClass))
                        ) {
                    setValid(true);
                } else {
                    setValid(false);
                }
            } else {
                setValid(true);
            }
            break;
        }
    }

    /**
     * Removes both listeners added in setMasterCATlet so the model stops calling a discarded
     * header.
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError. Callers
     * cache the result in the static fields below, so each name is looked up once.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    static Class newProductEditorClass;
    static Class exportToASCIICommandClass;
    static Class exportXMLCommandClass;
}
