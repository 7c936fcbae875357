/*
 * Shows the configuration tree of a selected product object in a Swing panel and reports which
 * tree node the user picks. The constructor wires one CfgModel to one ConfigCATletView, with the
 * view as the model's property change listener, and subscribes to BO events and to the view's
 * context menu events. When a BO event names this CATlet, setObject copies the object's UUID,
 * fetches a ConfigTreeModel from CfgMngHistory and fires "fillView" so the view builds a new tree.
 * Selection changes then fill currentSelectedNode or currentNode, which getModXNode,
 * getSelectedModificationUid and the context menu code read. cleanup undoes the constructor's
 * subscriptions.
 */
package com.lanvebex.vpm.ConfigTree;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.ConfigTree.view.ConfigCATletView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.DomainEffectivityTreeNode;
import com.lanvebex.vpm.config.config_tree.InformationTreeNode;
import com.lanvebex.vpm.config.config_tree.OperationEffectivityTreeNode;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngHistory;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This CATlet displays the configuration tree of the selected object.
 *
 */
public class ConfigCATlet extends JCATlet implements
                                          VPMIdentityCardInterface,
                                          BOListener,
                                          ContextualMenuListener,
                                          TreeSelectionListener {

	/**
	 * One trace channel shared by all instances; the static canEnabled also uses it, so it must
	 * exist before any instance does.
	 */
	private static CfgTraces cfgTraces =	CfgTraces.getInstance("ConfigCATlet");


	// attributes

	private byte[] ObjectUid=null;

	/**
	 * Name and UUID copy of the last node in the selected XNode, set only by setObject with a
	 * non-null object.
	 */
	private String ObjectName=null;

	private ConfigCATletView cfgView=null;

	/**
	 * The same object sits in models[0], and the code reaches it through both the field and the
	 * array.
	 */
	private CfgModel cfgModel=null;

	private XNode selectedXNode=null;

    /**
     * Null until setObject finds a tree for the object; it stays null if CfgMngHistory returns
     * none.
     */
    private ConfigTreeModel treeModel=null;

    /**
     * Read back from the view after each fill, because the view builds a new JTree each time.
     */
    private JTree configTree=null;

    /**
     * After any selection with a non-null lead path, at most one of these two is non-null: an
     * OperationTreeNode goes here, and a plain DefaultMutableTreeNode of none of the four config
     * node types goes to currentNode.
     */
    private OperationTreeNode currentSelectedNode=null;

    private DefaultMutableTreeNode currentNode=null;

	/**
	 * Constructor
	 */
	public ConfigCATlet() {
		super(false);
		cfgTraces.trace_in("ConfigCATlet");
		// The model and view arrays each hold exactly one entry, and getCfgModel and
		// unsubscribeView depend on that index.
		models = new Model[1];
		cfgModel = new CfgModel();
		models[0] = cfgModel;
		views = new ViewInterface[1];
		cfgView = new ConfigCATletView();
		views[0] = cfgView;
		add(views[0].getGUI());
		// The view must listen to the model before any "fillView" event is fired, otherwise
		// setObject's fill would go unseen.
		models[0].addPropertyChangeListener(views[0]);

		setWorkshopFilename("VPMCfgCATlet.workshop");

		subscribeView();
		cfgTraces.trace_out();
	}


	/**
	 * Tells whether the CATlet can be used for the given object type.
	 * 
	 * @param ParamNode
	 * @param CurrentContext
	 */
	public static boolean canEnabled(XNode ParamNode, VPMCurrentConfigContext CurrentContext) {
		// Returns false for a null node, true for any of the five listed instance types, and true
		// for a product root class only when its first node's CONFIGURED value is exactly "TRUE".
		// For example, Type "ENOVIA_VPMProductRootClass" with CONFIGURED "FALSE" falls through and
		// returns false, and so does any other type.
		boolean flag = false;
		cfgTraces.trace_in("canEnabled");
		if (ParamNode==null) {
			cfgTraces.trace_out();
			return flag;
		}
		cfgTraces.trace_in("Object type is "+ParamNode.Type);
		if (ParamNode.Type.equals("VPMBOPartInstance") ||
			ParamNode.Type.equals("VPMBOProductInstance") ||
			ParamNode.Type.equals("ENOVIA_VPMMfgInstance") ||
			ParamNode.Type.equals("ENOVIA_PRODUCTTYPE") ||
			ParamNode.Type.equals("ENOVIA_VPMAssemblyRelation")
			) {
			return true;
		}
		else {
			if (ParamNode.Type.equals("ENOVIA_VPMProductRootClass")) {
				// For a root class only Nodes[0] is checked, so the node array must not be empty
				// here.
				String modUid =	AppliUtilities.getStringValue(ParamNode.Nodes[0], "CONFIGURED"); 
				if (modUid!=null && modUid.equals("TRUE"))
					return true;
			}
		}
		cfgTraces.trace_out();
		return flag;
	}


	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMIdentityCardInterface#setServerParameters(java.lang.String, java.lang.String)
	 */
	public void setServerParameters(String parameter1, String parameter2) {

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMIdentityCardInterface#setObject(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode, com.lanvebex.vpm.base.link.VPMCurrentConfigContext)
	 */
	public void setObject(XNode object, VPMCurrentConfigContext context) {

		cfgTraces.trace_in("setObject");	
	    // A null object leaves the previous selection, UUID and tree untouched.
	    if (object != null) {
	    	selectedXNode = object;
	    	
	    	// The last entry of Nodes is taken as the object itself, so a path of three nodes uses
	    	// Nodes[2] for both name and UUID.
	    	ObjectName = selectedXNode.Nodes[selectedXNode.Nodes.length - 1].Name;
			cfgTraces.trace_in("object name : "+ObjectName);
			
			int len = selectedXNode.Nodes[selectedXNode.Nodes.length - 1].UUID.length;
			ObjectUid = new byte[len];
			// The UUID is copied into a new array, so changes to the XNode's array later do not
			// alter ObjectUid.
			System.arraycopy(selectedXNode.Nodes[selectedXNode.Nodes.length - 1].UUID, 0, ObjectUid, 0, len);
			cfgTraces.println("Call to fillView =================================> !");
    		treeModel =	CfgMngHistory.getConfigTree(ObjectUid);
    		if (treeModel!= null) {
    	    	// on previent la vue
    	    	((CfgModel) models[0]).firePropertyChange("fillView", null, treeModel);
    	    	// The tree is read only after the event, because the view replaces cfgTree while
    	    	// handling "fillView"; read earlier, it would be the previous tree or null. Each
    	    	// new tree gets this listener once.
    	    	configTree = cfgView.getCfgTree();
    	    	configTree.addTreeSelectionListener (this);
    		}
        }
		cfgTraces.trace_out();	
	}


	public boolean isEnabled(XNode ParamNode, VPMCurrentConfigContext CurrentContext) {
		return	canEnabled(ParamNode, CurrentContext);
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.event.BOListener#BOInitialized(com.lanvebex.vpm.event.BOEvent)
	 */
	public void BOInitialized(BOEvent event) {
		
		// BO events go to every subscriber, so only events whose instance name equals this
		// CATlet's name are handled.
		if (event.getInstanceName().equals(getCATletName())) {
			setObject(event.getBO(), event.getCurrentConfigContext());

			/* resize the internal frame if there is one */
			JInternalFrame internalFrame = getInternalFrame(this);
			// Inside an internal frame the outermost frame is set to 360 by 400; otherwise the
			// component is only laid out again.
			if (internalFrame != null)
				internalFrame.setSize(new Dimension(360, 400));
			else {
				validate();
				revalidate();
			}
			repaint();
		}
	}
	
	/**
	 * Returns the outermost internal frame containing the component, or null.
	 */
   	private JInternalFrame getInternalFrame(final JComponent p_component)
   	{
       Container l_parent;
       JInternalFrame l_return = null;

       // The loop walks to the top of the hierarchy without stopping, so nested frames yield the
       // outermost one: a frame A held in frame B returns B.
       for (l_parent = p_component.getParent(); l_parent != null ;
            l_parent = l_parent.getParent())
           if (l_parent instanceof JInternalFrame)
               l_return = (JInternalFrame) l_parent;
       return l_return;
   	}

	
	/**
	 * internal methods
	 */
	
	/**
	 * Suscribe various listeners  to proper resources.
	 */
	private void subscribeView() {
		// Registered under the BOListener class name, which is the same key unsubscribeView uses
		// to remove it.
		Hookup.subscribe(this, BOListener.class.getName());
		cfgView.addContextualMenuListener(this);
	}
	
	/**
	 * Unsuscribe listeners previously suscribed.
	 */	
	private void unsubscribeView() {
		// Undoes all three registrations made by the constructor and subscribeView.
		Hookup.unsubscribe(this, BOListener.class.getName());
		((CfgModel) models[0]).removePropertyChangeListener(views[0]);
		cfgView.removeContextualMenuListener(this);
	}
	
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
    	// Only acts when the tree has a selection and this class recorded a node for it in
    	// valueChanged.
    	if ( (cfgView != null) && (!cfgView.getCfgTree().getSelectionModel().isSelectionEmpty())) {
    		int selectedRow = 0;
    		JPopupMenu p_popupMenu = null;
    		if (currentSelectedNode==null && currentNode==null) return;
    		//Check if Popup has to be displayed
    		boolean displayPopup = true;
    		if (displayPopup && event.getPopupMenu()!=null) {
    			// With no menu name the default fill is used; otherwise the named menu variant is
    			// filled.
    			if (event.getCtxMenuName()==null) {
    				p_popupMenu = fillContextualMenu( ((JPopupMenu)event.getPopupMenu()));
    			}
    			else {
    				p_popupMenu = fillContextualMenu( ((JPopupMenu)event.getPopupMenu()), event.getCtxMenuName());
    			}	
    		}
    		// show only the enabled menu items
			if (p_popupMenu != null) {	
				
				java.awt.Component content;
				
				int nbElement = p_popupMenu.getComponentCount();
				System.out.println("kfr popmenu has count:: "+nbElement);
				// Disabled items are hidden and enabled ones shown, so only usable actions appear
				// in the popup.
				for(int i = nbElement -1; i >= 0; i--)
				{	
					content = p_popupMenu.getComponent(i);	
					if((content != null) && (! content.isEnabled()))
						content.setVisible(false);
					else if ((content != null) && (content.isEnabled()))
						content.setVisible(true);
				}
			}				
    	}		
	}
	
 	/**
	 * getXNode
	 * 
	 * @return the selected XNode
	 */	

	public XNode getXNode() {
		return  selectedXNode;
	}


	/**
	 * getModXNode
	 * 
	 * @return an XNode for the modification of the selected node, or null
	 */	
	public XNode getModXNode() {
		XNode modNode=null;
		// Only an operation node has a modification, so a plain node or no selection returns null.
		if (currentSelectedNode!=null) {
			// Builds a single Node of type "ENOVIA_EFF_MOD" named after the selected modification
			// and carrying its UUID, then wraps it in an XNode.
			Node nSelectedNode=AppliUtilities.createNode(currentSelectedNode.getModificationName(), "ENOVIA_EFF_MOD");
			nSelectedNode.UUID=getSelectedModificationUid();
			modNode=AppliUtilities.createXNode(nSelectedNode);
		}
		return	modNode;
	}


	/**
	 * implements the valueChanged to know if the selected node has changed on the tree.
	 * 
	 * @param e
	 */
	public void valueChanged(TreeSelectionEvent e) {
		cfgTraces.trace_in("valueChanged");
		// Only the lead path counts; when the selection is cleared it is null and both selection
		// fields keep their previous values.
		TreePath newPath = e.getNewLeadSelectionPath();
		if (newPath!=null) {
			Object selectedNode = newPath.getLastPathComponent();
			// Nodes that are not operation nodes reset this field to null.
			currentSelectedNode = selectedNode instanceof OperationTreeNode ? (OperationTreeNode)selectedNode : null;
			if (currentSelectedNode!=null) {
				((CfgModel) models[0]).fireGenericEvent(1, currentSelectedNode);
			}
			currentNode = null;
			// Only plain tree nodes reach currentNode; the four config node types, and anything
			// that is not a DefaultMutableTreeNode, leave it null.
			if (!	(selectedNode instanceof   OperationTreeNode)
					&& !	(selectedNode instanceof   DomainEffectivityTreeNode)
					&& !	(selectedNode instanceof   OperationEffectivityTreeNode)
					&& !	(selectedNode instanceof   InformationTreeNode)
					&& (selectedNode instanceof   DefaultMutableTreeNode)
				)
			{
				currentNode =(DefaultMutableTreeNode) selectedNode;
				if (currentNode!= null) {
					System.out.println("kfr before event firing");
					((CfgModel) models[0]).fireGenericEvent(1, currentNode);
					System.out.println("kfr After event firing");
				}
			}
		}
		if (currentSelectedNode==null) cfgTraces.println("The selection is null.");
		cfgTraces.trace_out();  
	}
	
	/**
	 * Retrieve the selected operation node.
	 * 
	 * @return
	 */
	public OperationTreeNode getSelectedNode() {
		return currentSelectedNode;
	}
	/**
	 * Retrieve selectedModificationUid .
	 * 
	 * @return
	 */
	public byte[] getSelectedModificationUid() {
     	// Null when no operation node is selected, otherwise the node's own modification UUID.
     	byte[] selectedModificationUid=null;
		if (currentSelectedNode!=null) 
			selectedModificationUid=currentSelectedNode.getModificationUid();
		return selectedModificationUid;
	}

	public ConfigTreeModel getCfgTreeModel() { return treeModel; }

	/**
	 * Same instance as the cfgModel field, taken from the single model slot.
	 */
	public CfgModel getCfgModel() { return (CfgModel) models[0]; }

	/**
	 * The array copied in setObject, or null if no object has been set.
	 */
	public byte[] getObjectUid() { return ObjectUid; }

	/**
	 * Method called to know if a Vpm Bean is "dirty".
	 * Nothing to do
	 * 
	 * @return boolean: True if the Bean was modified, False if not.
	 */
	public boolean isDirty() { return false; }

	public void contextualMenuSelected(ContextualMenuEvent event) { }
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) { }
	
	public void activate() { }

	public void deactivate() { }

	public void save() { }
	
	/**
	 * Bean cleanup.
	 */	
	public void cleanup() {
		// Removes the BO, model-to-view and context menu subscriptions.
		unsubscribeView();
	}

}
