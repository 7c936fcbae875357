/*
 * Base for commands that create an object through a dialog panel. Subclasses supply the creatable
 * types and do the creation, while this class builds the panel on the first getGUI call and reacts
 * to its events. getGUI must run before propertyChange, because propertyChange uses the panel. A
 * result event lets createObj decide whether the dialog may close, and a close event stops the
 * command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.view.PCEditorUEDialogPanel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class CreateObjCommand extends PCEditorCommand implements ViewInterface,PropertyChangeListener {

    protected PCEditorUEDialogPanel	attrView;
    /**
     * Stays null here, because nothing in this class assigns it.
     */
    protected productClass newCreatedObject = null;
    protected boolean ODTflag = false;

    protected abstract String[] getCreateTypes();

    protected abstract boolean createObj(XNode dataNodes);

    public productClass getNewCreatedObject() {
        return newCreatedObject;
    }

    public void cleanup() {

        // The listener is removed first so the dropped panel no longer calls back into this
        // command, and the field is nulled so the next getGUI builds a fresh panel.
        if(attrView != null) {
            attrView.removePropertyChangeListener(this);
        }
        attrView = null;
        super.cleanup();
    }

    /**
     * This method returns the CUSTO method to call, if any.
     * The default value is null.
     */
    protected String getCustoMethod() {
        return null;
    }

    /**
     * This method must return a CUSTO type if the object is a custo one.
     * The default value is null.
     */
    protected String getCustoType() {
        return null;
    }

    public Component getGUI() {

        if (attrView == null) {
            StartingModel model =
                new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());

            attrView = new PCEditorUEDialogPanel(
                model.getMarkerServer(), CommonSupport.getServerHost()
            );

            attrView.addPropertyChangeListener(this);

            String[] types = getCreateTypes();

            attrView.createModePanel(null, types,getCustoMethod());

        }

        return (Component)attrView;
    }

    public void propertyChange(PropertyChangeEvent event) {

        String propName = event.getPropertyName();

        if(propName.equals("getResult")) {
            // When createObj returns false, blockClose is called on the panel instead of letting
            // the dialog close.
            if (!createObj((XNode)event.getNewValue())) {
                attrView.blockClose();
            }
        }

        else if(propName.equals("closeUEDialog")) {
            stopCmd();
        }

    }

}
