/*
 * Enables or disables a command header by listening to the product component model, the instance
 * model and two sub-views of the master application CATlet. setMasterCATlet must run first: it
 * registers all four listeners and caches the instance view, and cleanup removes the same
 * registrations, so the two must stay paired. Validity follows the latest event. Selection changes
 * allow exactly one selected component, a tree view action allows one or more, and PDM views turn
 * the header off. A property change named Expand PCo starts the command directly.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

public class OpenLevelCommandHeader
        extends CmdHeader
        implements productComponentEventListener, InstanceEventListener {

    boolean selected = false;
    /**
     * The instance view found at registration time is kept so that cleanup removes the action
     * listener from the same object it was added to.
     */
    private instanceClassView myView;

    public OpenLevelCommandHeader() {
        super();
    }
    
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        // The header starts disabled until a selection or view event says otherwise.
        setValid(false);
        ((VpmApplicationCATlet) (getMasterCATlet())).getProductComponentModel().addProductComponentEventListener(this);

        // The Class object is looked up once by name and cached in a static field shared by every
        // header instance; a missing class surfaces as NoClassDefFoundError.
        myView = (instanceClassView) (((VpmApplicationCATlet) (getMasterCATlet())).getSubView( 
            instanceClassViewClass==null
              ?( instanceClassViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.instanceClassView" ) )
              :( instanceClassViewClass ) ));
        myView.addActionListener(this);
        ((VpmApplicationCATlet) (getMasterCATlet())).getItemInstanceModel().addInstanceListener(this);

        ((VpmApplicationCATlet) (getMasterCATlet())).getSubView(
            productComponentViewClass==null
              ?( productComponentViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.productComponentView"))
              :( productComponentViewClass ) ).addPropertyChangeListener(this);
            
    }

    public void cleanup() {
        super.cleanup();
        ((VpmApplicationCATlet) (getMasterCATlet())).getProductComponentModel().removeProductComponentEventListener(this);
        myView.removeActionListener(this);
        ((VpmApplicationCATlet) (getMasterCATlet())).getItemInstanceModel().removeInstanceListener(this);
        ((VpmApplicationCATlet) (getMasterCATlet())).getSubView(
            productComponentViewClass==null
              ?( productComponentViewClass = classForName( "com.lanvebex.vpm.product.catlet.view.productComponentView"))
              :( productComponentViewClass ) ).removePropertyChangeListener(this);
    }

    public boolean enableOnlyInTree() {
    	return true;
	}

    public void actionPerformed(ActionEvent evt) {

        // Leaving the tree for the PDM or type view disables the header, but only while
        // enableOnlyInTree returns true. Any other action command goes to the superclass.
        if (evt.getActionCommand().equals("pdmview") || evt.getActionCommand().equals("typebview")) {
            if (enableOnlyInTree()) {
                if (isValid()) {
                    setValid(false);
                }
            }
        } else
        if (evt.getActionCommand().equals("treeview")) {
            // Returning to the tree view enables the header when at least one component is
            // selected. For example, two selected components give true here, although a later
            // selection event would disable it again.
            int size = ((VpmApplicationCATlet) (getMasterCATlet())).getProductComponentModel().getAllSelection().length;
            setValid(size > 0);
        } else  {
            super.actionPerformed(evt);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // A property change with this exact name runs the command as if the user had triggered it.
        if (evt.getPropertyName().equals("Expand PCo")) {
            startCommand();
        } else
            super.propertyChange(evt);
    }

    public void productComponentActionPerformed(VpmNodeEvent evt) {
        switch (evt.getType()) {
            case VpmNodeEvent.NODE_SELECTED:
            case VpmNodeEvent.NODE_UNSELECTED: {
                // Only a single selection enables the header: 0 or 2 selected components both give
                // false.
                int size = ((VpmApplicationCATlet) (getMasterCATlet())).getProductComponentModel().getAllSelection().length;
                if (size == 1) {
                    setValid(true);
                }
                else {
                    setValid(false);
                }
                break;
            }
        }
    }

    /**
     * Instance model events set validity by view alone, without checking the selection, so showing
     * the tree view enables the header even with nothing selected.
     */
    public void InstancePerformed(InstanceEvent ie) {
        switch (ie.getType()) {

            case InstanceEvent.SHOW_TREE_VIEW:
                setValid(true);
                break;

            case InstanceEvent.SHOW_PDM_VIEW:
                setValid(false);
                break;
        }
    }

    // ----------------------
    // -  Variables privees
    // ----------------------

        private static Class instanceClassViewClass;
        private static Class productComponentViewClass;

    // --------------------------------------------------------------
    // -  Private Methods
    // --------------------------------------------------------------

        static private Class classForName( String name )  {
            // The checked ClassNotFoundException is wrapped in an error so the cached lookups can
            // run inside field expressions without try blocks.
            try {
                return Class.forName( name ); 
            }
            catch( ClassNotFoundException e ) {
                throw new NoClassDefFoundError( e.getMessage() ) ;
            }
        }

}
