/*
 * Sets the valid and enabled state of a command header from the application's current product root
 * class and its CO. setMasterCATlet registers for property changes on the master catlet and for
 * instance events from the item instance model, and sets the initial state; cleanup removes both
 * registrations. Three initialisation property changes also re-check validity. They then open the
 * configuration matrix on the instance class view when its properties-data code is 7 and no matrix
 * exists yet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.beans.PropertyChangeEvent;

public class InitActionHeader extends CmdHeader implements InstanceEventListener {

   /**
    * The class is shared by all instances and loaded lazily on the first property change that
    * needs it.
    */
   static Class instanceClassViewClass;
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((JCATlet) catlet).addPropertyChangeListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        // Without a current product root class, the header starts invalid and disabled; with one,
        // it starts valid and enabled.
        if (((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass() == null) {
            this.setValid(false);
            this.setEnabled(false);
        } else {
            this.setValid(true);
            this.setEnabled(true);
        }

    }

    /**
     * Listens to the product initialisation properties and
     * shows the configuration matrix when it is required.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // When the tree representation code is 3, the header is made invalid and nothing else
        // runs, not even the superclass handler.
        if (((VpmApplicationCATlet) getMasterCATlet()).getTreeRepresentation() == 3) {
            this.setValid(false);
        } else if ((evt.getPropertyName() == "Product Initialisation") || (evt.getPropertyName() == "Product Filter Initialisation") ||
        (evt.getPropertyName() == "Save As Icon Property")) {

            VpmApplicationCATlet app = ((VpmApplicationCATlet) getMasterCATlet());

            productClass prc = app.getCurrentProductRootClass();

            if (null != prc) {
                if ((prc.getCO() != null) && !(prc.getCO().toString()).equals("") && (app.getCurrentAction() == null)) {
                }


                // A missing CO makes the header invalid; when a CO is present, validity is set to
                // true only if the header is currently disabled, and otherwise left as it was;
                // enabled is never changed here.
                if (prc.getCO() == null) {
                    this.setValid(false);
                } else if (this.isEnabled() == false) {
                    this.setValid(true);
                }
            } else {
                this.setValid(false);
            }

            // The conditional loads the class on first use and stores it in the static field;
            // loadClass turns a missing class into NoClassDefFoundError.
            instanceClassView pdv = (instanceClassView) app.getSubView(null != instanceClassViewClass ? instanceClassViewClass : (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")));

            // The matrix is shown only when the view exists, its properties-data code is 7 and it
            // has no matrix yet, so it is created at most once per view.
            if ((null != pdv) && (7 == pdv.getPropertiesDatasView().intValue())
             &&
                    (pdv.isConfigMatrixCreated() == false)) {

                pdv.showConfigMatrix();
                pdv.updateBannerHeight();

            }

        } else {
            // Property names other than the three above are passed to the superclass unchanged.
            super.propertyChange(evt);
        }
    }



    ////////////////////////////////////////////
    //// Enable the command according to the current product root class
    ///////////////////////////////////////////
    public void InstancePerformed(InstanceEvent ev) {
        // SHOW_TREE_VIEW sets valid and enabled together, true only when a root class with a CO
        // exists; SHOW_PDM_VIEW only invalidates and leaves enabled as it was; other types are
        // ignored.
        switch (ev.getType()) {
            case InstanceEvent.SHOW_TREE_VIEW:
                productClass prc = ((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();
                if (null != prc) {
                    if (prc.getCO() == null) {
                        this.setValid(false);
                        this.setEnabled(false);
                    } else {
                        this.setValid(true);
                        this.setEnabled(true);
                    }
                } else {
                    this.setValid(false);
                    this.setEnabled(false);
                }
                break;
            case InstanceEvent.SHOW_PDM_VIEW:
                this.setValid(false);
                break;

        }
    }

    /**
     * Must follow setMasterCATlet, since it removes the same two registrations through the master
     * catlet.
     */
    public void cleanup() {

        ((JCATlet) getMasterCATlet()).removePropertyChangeListener(this);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);

    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
