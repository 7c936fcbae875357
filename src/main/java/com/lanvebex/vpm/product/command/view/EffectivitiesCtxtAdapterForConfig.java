/*
 * Attaches a contextual menu to a JTree whose root holds domain nodes, each with an
 * EffectivityDomain user object, and whose domain nodes hold expression nodes. On mouse release it
 * picks one of three popup menus by the kind of the lead-selected node and shows it. The chosen
 * item comes back through actionPerformed, which adds a domain under the root, adds an empty
 * expression under a domain, or deletes the selected node. Every edit goes through the tree's
 * DefaultTreeModel, so the model must be a DefaultTreeModel of DefaultMutableTreeNode objects.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  An adapter to handle contextual menus on a JTree.
 *
 */
public class EffectivitiesCtxtAdapterForConfig extends MouseAdapter implements ActionListener {

	// The domains offered when a new domain is added
    private static	String[]		domains			 			= null;
    
	// The tree the contextual menu is attached to.
	private 		JTree 			adaptedTree         		= null;
       
	// The popup menu
    private			JPopupMenu	 	rootPopupMenu				= null;
    private			JPopupMenu	 	effectivityPopupMenu		= null;    
    private			JPopupMenu	 	domainPopupMenu				= null;    

    /**
     * Holds whichever menu showContextualMenu chose last; it is read only right after being set.
     */
    private			JPopupMenu	 	treePopup					= null;
    
    /**
     * Constructor
     */
    public EffectivitiesCtxtAdapterForConfig(JTree adaptedTree, String[] newDomains) {    	
    	super();
    	// The field is static, so each new adapter replaces the list for all instances;
    	// getNewDomain needs at least one entry.
    	domains			= newDomains;
		this.adaptedTree 	= adaptedTree;
		this.adaptedTree.addMouseListener(this);
	
        // Root menu			
		rootPopupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("AddDomain"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("AddDomain");
		rootPopupMenu.add(menuItem);
		
        // Expression menu			
		effectivityPopupMenu = new JPopupMenu();

        // Domain menu			
		domainPopupMenu = new JPopupMenu();
		menuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("AddExp"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("AddExp");
		domainPopupMenu.add(menuItem);		
		menuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("Delete"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("Delete");
		// A Swing component has one parent, so the effectivity menu gets its own Delete item
		// and the domain menu keeps this one.
		domainPopupMenu.add(menuItem);		
        // Expression menu			
		menuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("Delete"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("Delete");
		effectivityPopupMenu.add(menuItem);		
    }

    /**
     * Handle action events
     */
    public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("AddExp")) {
			// The new node's user object is an empty NormalValue array, added under the
			// lead-selected node, which the domain menu ensures is a domain.
			addNewExpression(new NormalValue[0]);
		} else if (e.getActionCommand().equals("AddDomain")) {
			String domain = getNewDomain();
			// A null result means the dialog was cancelled, so nothing is added.
			if (domain!=null) {
				if (!containsDomain(domain)) {
					addNewDomain(domain);
				} else {
					CATJOptionPane.showMessageDialog(adaptedTree, VpmLanguage.VPMConfigRB.getString("DomainAlreadyExists"));
				}
			}
			
		} else if (e.getActionCommand().equals("Delete")) {
			// Delete is offered only in the domain and effectivity menus, so the root is never
			// removed this way.
			deleteNode((DefaultMutableTreeNode)adaptedTree.getLeadSelectionPath().getLastPathComponent());
		}
			
    }
	
	/**
	 * Returns the new domain in the combobox. The domains list is the one in the constructor
	 */
	private final String getNewDomain() {
			// With a non-null selection array the dialog offers a choice list preselected with the
			// first domain; an empty array fails on domains[0].
			return (String)CATJOptionPane.showInputDialog(
			   adaptedTree,
			   null,
			   "New Domain:",
			   JOptionPane.QUESTION_MESSAGE,
			   null, //default icon
			   domains,
			   domains[0]);
	}
	
	/**
	 * Returns 'true' if the new domain 'domain' is already in the tree
	 */
	private final boolean containsDomain(String domain) {
		
		DefaultMutableTreeNode	node			= null;
		Enumeration				children		= null;
		
		boolean					exists			= false;
		
		// Init
        node 		= (DefaultMutableTreeNode)adaptedTree.getModel().getRoot();
        children 	= node.children();
        node		= null;

        while (children.hasMoreElements()) {    
			// Only direct children of the root are checked, and each one's user object is cast to
			// EffectivityDomain, so any other kind of child there throws ClassCastException. The
			// match is case-sensitive.
			if (domain.equals(((EffectivityDomain)((DefaultMutableTreeNode)children.nextElement()).getUserObject()).getDomain())) {
				exists = true;
				break;
			}
		}	

		return exists;
	}

    /**
     * Handle mouse release in order to display the contextual menu
     *
     * @param e : Mouse event
     */
    public final void mouseReleased(MouseEvent e) {
		showContextualMenu(e);		
    }    
        
	private final void showContextualMenu(MouseEvent e) {
		
		TreePath treePath		= null;
		 		
       	// The modifiers test is an exact comparison: a right-button release alone gives META_MASK,
       	// but with Shift also held it fails and only isPopupTrigger can pass.
       	if (e.isPopupTrigger() || e.getModifiers() == Event.META_MASK) {	        		
        	// Get the Path of the selected element
        	treePath = adaptedTree.getLeadSelectionPath();        		
	    	if (treePath != null){        		
				if (treePath.getLastPathComponent() == adaptedTree.getModel().getRoot()) {
					treePopup = rootPopupMenu;
				} else if (((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject() instanceof EffectivityDomain) {
					treePopup = domainPopupMenu;
				} else {
					treePopup = effectivityPopupMenu;
				}
				
	        	adaptedTree.add(treePopup);
	        	// The menu opens 15 pixels left of the pointer.
	        	treePopup.show(adaptedTree, e.getX()-15, e.getY());
	        }
        }        			               
	}
        	
	private final void deleteNode(DefaultMutableTreeNode node) {

		TreeNode				parentNode		= null;		
		TreePath 				parentTreePath  = null;;
			
		// Delete from model
		parentNode = node.getParent();
		((DefaultTreeModel)adaptedTree.getModel()).removeNodeFromParent(node);

		// Select new path
		parentTreePath = new TreePath(((DefaultTreeModel)adaptedTree.getModel()).getPathToRoot(parentNode));
		// Expanding and selecting the parent keeps a live node as lead selection for the next menu
		// action.
		adaptedTree.expandPath(parentTreePath);
		adaptedTree.setSelectionPath(parentTreePath);
		adaptedTree.repaint();
	}

	private final void addNode(DefaultMutableTreeNode node, DefaultMutableTreeNode parentNode) {
		
		TreePath 	treePath		= null;
		
		((DefaultTreeModel)adaptedTree.getModel()).insertNodeInto(node,parentNode, parentNode.getChildCount());
		
		// getPath runs from the root to the new node, so the new node becomes the lead selection;
		// a freshly added domain is then the target of AddExp.
		treePath = new TreePath(node.getPath());
		adaptedTree.expandPath(treePath);
		adaptedTree.setSelectionPath(treePath);
		adaptedTree.repaint();

	}
	
	private final void addNewExpression(Object effectivity) {
		
		addNode(new DefaultMutableTreeNode(effectivity), (DefaultMutableTreeNode)adaptedTree.getLeadSelectionPath().getLastPathComponent());

	}

	private final void addNewDomain(String domain) {
		
		// The domain is built from the chosen name and a null second argument.
		EffectivityDomain 		ed 			= new EffectivityDomain(domain,null);
		DefaultMutableTreeNode	newNode		= new DefaultMutableTreeNode(ed);
			
		addNode(newNode, (DefaultMutableTreeNode)adaptedTree.getLeadSelectionPath().getLastPathComponent());
		
	}
	
}
