package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;

/**
 * Open command header working on the selected product components.
 */
public class OpenPCCommandHeader extends OpenObjectCommandHeader implements productComponentEventListener {
	/**
	 * The currently selected product component (Could also get it from selection).
	 */
	private VpmCorbaNode currentProductComponent;
public OpenPCCommandHeader() {
	super();
}
	
/** 
 * Called to confirm the specified catlet can be used as a master by this command.
 *
 * @param catlet catlet being confirmed for use as the master.
 */
public void setMasterCATlet(ICATlet catlet) {
	// Invoke method in base class.
	super.setMasterCATlet(catlet); 

	// Assume the command is not valid until model sends its first event.
	setValid(false);

	// Register myself with the model so I'll recieve product component events.
	((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);

       // Register ourself as an action listener on the instance view.
	myView = ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass));

	// The header listens to the instance view so view-mode actions can toggle the step-by-step
	// item.
	myView.addActionListener(this);

}

/**
 * Called by command owner to ask command and its behavior to clean themselves up and
 * prepare to be destroyed.
 * Command headers may remove typers, listeners, etc. held on models or views.
 */
public void cleanup() {
	// Invoke method in base class.
	super.cleanup();

	// Unregister myself from the model.
	((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);

	// Unregister ourself as an action listener on the instance view.
	myView.removeActionListener(this);
}
/**
 * Set in setMasterCATlet; cleanup dereferences it, so cleanup must come after setMasterCATlet.
 */
private instanceClassView myView;

public void actionPerformed(ActionEvent actionEvent) {
	// The PDM and type views disable the step-by-step item while the tree view enables it; any
	// other action command falls through to the open-menu handling.
	if (actionEvent.getActionCommand().equals("pdmview") || actionEvent.getActionCommand().equals("typebview") ) {
	    setEnableStepByStep(false);
	} else if (actionEvent.getActionCommand().equals("treeview") ) {
	    setEnableStepByStep(true);
	} else{
	    super.actionPerformed(actionEvent);
	}

}
/**
 * Returns the nodes associated with
 * the currently selected product components in the model.
 */
protected Node[] getSelectedNodes() 
{
	// Nodes come from the product component selection, one per selected component, in selection
	// order.
	productComponent[] lProductComponents = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
	Node lNodes[] = new Node[lProductComponents.length];
	for(int i=0;i<lProductComponents.length;i++)
		lNodes[i] = lProductComponents[i].getNode();
	return lNodes;
}

/**
 * Called by product component model to inform this listener of an action.
 * Method decides what to do based on kind of action perfromed.
 *
 * @param productComponentEvent event informing listener of action performed.
 */
public void productComponentActionPerformed(VpmNodeEvent productComponentEvent) 
{
	// Check the kind of action that was performed.
	switch (productComponentEvent.getType()) 
	{
		// Unlike the single-selection header, types 10 and 20 always make the command valid, even
		// with an empty selection.
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED:
			// Selection changed, the command is valid whatever the number
			// of selected items.
			int lSelection = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length;
			setValid(true);
			break;
		default:
			break;
	}
}

/**
 * Cached separately from the other classes' caches; each class loads the view class once on its
 * own.
 */
static Class instanceClassViewClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
