/*
 * Lets the user switch the instance view between a tree mode and a PDM mode, using two toggle
 * buttons on a toolbar and two check-box menu items. Menu selections are turned into button
 * clicks, so every switch goes through actionPerformed. Entering PDM mode saves the tree's XNodes
 * in treeRep and builds a flat cell list from the root cells, merging matching siblings and
 * dropping cells of some types. Going back to tree mode refreshes the view from that saved tree
 * and then clears it. setMasterCATlet must run first, since it binds myView. Switching is enabled
 * by the first display event and disabled while flat, collapse or without-assembly requests are
 * pending.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.CmdToolbarRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.swing.CATJCheckBoxMenuItem;
import com.lanvebex.catweb.base.swing.CATJToggleButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPanel;

import org.omg.CORBA.SystemException;

public class ChangeTypeViewCommandHeader extends CmdHeader
                                   implements InstanceEventListener, ItemListener {
    
    /**
     * Loaded once for the class from image paths read from the custom properties; the Selected
     * variants become the buttons' selected icons.
     */
    private static java.awt.Image   TypeTreeView    = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTreeView"));
    private static java.awt.Image   TypeTreeViewSelected   =
                ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTreeViewSelect"));
    private static java.awt.Image   PDMView    = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPDMView"));
    private static java.awt.Image   PDMViewSelected   =
                ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPDMViewSelect"));
    
    /**
     * No ButtonGroup links the two buttons; actionPerformed keeps exactly one of them selected.
     */
    private CATJToggleButton TreeViewButton = new CATJToggleButton(new ImageIcon(TypeTreeView));
    private CATJToggleButton PDMViewButton  = new CATJToggleButton(new ImageIcon(PDMView));

    private static String tooltipTree = VpmLanguage.VPMInstanceEditorRB.getString("typeTreeView");
    private static String tooltipPDM  = VpmLanguage.VPMInstanceEditorRB.getString("typePDMView");
    /**
     * The tree item starts checked and the PDM item unchecked, which matches the initial tree
     * mode.
     */
    private CATJCheckBoxMenuItem TreeMenu = new CATJCheckBoxMenuItem(tooltipTree, true);
    private CATJCheckBoxMenuItem PDMMenu  = new CATJCheckBoxMenuItem(tooltipPDM, false);
    
    /**
     * Stays null until setMasterCATlet runs; actionPerformed and cleanup dereference it.
     */
    private instanceClassView myView = null;
    
    private int     typeNbView = 0;  // 0: tree view, 2: PDM view
    /**
     * The buttons are re-enabled only when this count returns to zero.
     */
    private int     cpTypeView = 0;  // Number of active flat / collapse / without-assembly requests
    private CmdSubmenuRep   menuRep = null;
    
    /**
     * The tree's XNodes as captured on entering PDM mode; resetTypeView does nothing while this is
     * null, and the switch back to tree mode clears it.
     */
    private XNode[] treeRep = null;
    
    /**
     * Makes the first display event enable switching and select the tree button; later display
     * events change nothing.
     */
    private boolean firstTime = true;

    /**
     * The properties-data view to restore when returning to tree mode; entering PDM mode
     * overwrites it with the view's current value.
     */
    private Integer previousView = new Integer(2);

    /**
     * Both buttons share zero insets, get tooltips from the resource bundle, report to this
     * header's actionPerformed and follow the header's visibility; switching stays disabled until
     * the instance model or the view enables it.
     */
    public ChangeTypeViewCommandHeader() {
        super();
        
        Insets insets = new Insets(0, 0, 0, 0);
        boolean visible = isVisible();
        TreeViewButton.setSelectedIcon(new ImageIcon(TypeTreeViewSelected));
        TreeViewButton.setMargin(insets);
        String tooltip = VpmLanguage.VPMInstanceEditorRB.getString("typeTreeView");
        TreeViewButton.setToolTipText(tooltip);
        TreeViewButton.addActionListener(this);
        TreeViewButton.setVisible(visible);
        
        PDMViewButton.setSelectedIcon(new ImageIcon(PDMViewSelected));
        PDMViewButton.setMargin(insets);
        tooltip = VpmLanguage.VPMInstanceEditorRB.getString("typePDMView");
        PDMViewButton.setToolTipText(tooltip);
        PDMViewButton.addActionListener(this);
        PDMViewButton.setVisible(visible);
        setValidButtons(false);
    }


    /**
     * Binds the instanceClassView sub-view and registers this header with both the item instance
     * model and that view, so it receives display events and view commands; cleanup removes both
     * registrations.
     */
    public void setMasterCATlet(ICATlet icatlet) {
        super.setMasterCATlet(icatlet);
        this.myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(class$("com.lanvebex.vpm.product.catlet.view.instanceClassView"));
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        myView.addActionListener(this);

    }

    
    /**
     * Cleans up the command.
     */
    public void cleanup() {
        // Cleanup and unregister all listeners here
        TreeViewButton.removeActionListener(this);
        PDMViewButton.removeActionListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        myView.removeActionListener(this);
        // With the saved tree gone, a later resetTypeView does nothing.
        this.treeRep = null;
    }
    
    
    /**
     * Builds the toolbar panel holding the tree view and PDM view toggle buttons.
     */
	public CmdRep createToolbarRep(Container parentUI) {
		// Each button sits below a 3x3 spacer in a vertical box; the parent is laid out again at
		// once so the panel shows immediately.
		CmdToolbarRep tbRep = new CmdToolbarRep();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panel.add(Box.createRigidArea(new Dimension(3,3)));
		panel.add(this.TreeViewButton);

		panel.add(Box.createRigidArea(new Dimension(3,3)));
		panel.add(this.PDMViewButton);

		tbRep.setUI(panel);
		
		parentUI.add(tbRep.getUI());
		parentUI.invalidate();
		parentUI.validate();
		parentUI.doLayout();
		return tbRep;        
    }

    
    /**
     * Create menu representation of the command.
     *
     * @param parent Container that holds the hierarchy of menus and sub-menus
     * to which this command's presentation will be added.
     *
     * @return The CmdRep instance added to the hierarchy
     */
    public CmdRep createMenuRep(Container parent) {
        // The submenu is created once and reused; later calls empty it and add the same two items
        // again rather than adding duplicates.
        if (menuRep == null) {
            menuRep = new CmdSubmenuRep(VpmLanguage.VPMInstanceEditorRB.getString("typeviewCmd"));
        }
        
        // purge the menu
        if (((JMenu)this.menuRep.getUI()).getItemCount() > 0) {
            ((JMenu)this.menuRep.getUI()).removeAll();
        }


        // Add the menu items.        
        if (TreeMenu != null) {
            // Removing before adding leaves this listener registered once per item, however often
            // the menu is rebuilt.
            this.TreeMenu.removeItemListener(this);
            this.TreeMenu.addItemListener(this);
            this.PDMMenu.removeItemListener(this);
            this.PDMMenu.addItemListener(this);
        }
        ((Container) this.menuRep.getUI()).add(TreeMenu);
        ((Container) this.menuRep.getUI()).add(PDMMenu);

        // Add the menu to the parent
        if (parent != null && menuRep.getUI() != null) {
            parent.add(menuRep.getUI());
        }
        // Enablement reflects isValid() at build time; setValidButtons changes it afterwards.
        menuRep.setEnabled(this.isValid());
        return menuRep;
    }
    
    
    /**
     * Handles the view's action commands and the clicks on the tree / PDM view buttons.
     * @param e is the ActionEvent object created when we call this method.
     */
    public void actionPerformed(ActionEvent e) {
        // The view's tree and PDM requests are replayed as button clicks so they run the same
        // switching code below; the early returns keep handled view commands from reaching
        // CmdHeader.
        if (e.getSource() == myView) {
            String action = e.getActionCommand();
            if (action.equals("applytypebview")) return;
            else if (action.equals("applytreeview")) {
                this.TreeViewButton.doClick();
                return;
            }
            else if (action.equals("applypdmview")) {
                this.PDMViewButton.doClick();
                return;
            }
            else if (action.equals("flatview") || action.equals("collapseview") || action.equals("withoutassemblyinview")) {
                // Each flat, collapse or without-assembly request adds one and disables switching;
                // each intended, expand or with-assembly request removes one. Example: flat, then
                // collapse gives 2; one expand gives 1 and the buttons stay disabled; a second
                // expand gives 0 and they are enabled again.
                cpTypeView++;
                if (cpTypeView > 0)
                	setValidButtons(false);
                return;
            }
            else if (action.equals("intendedview") || action.equals("expandview") || action.equals("withassemblyinview")) {
                cpTypeView--;
                // Clamping at zero stops an unmatched undo request from cancelling out a later
                // flat request.
                if (cpTypeView<0) cpTypeView = 0;
                if (cpTypeView==0) setValidButtons(true);
                return;
            }
        }
        
        // The switch happens only when PDM mode is active; otherwise the click just keeps the tree
        // button selected, so a toggle click cannot leave both buttons unselected.
        if (e.getSource() == this.TreeViewButton) {
            if (this.PDMViewButton.isSelected()) {
                this.PDMViewButton.setSelected(false);
                this.TreeViewButton.setSelected(true);
                // The view gets type 2 before resetTypeView refreshes it from the saved tree.
                this.myView.setTypeView(2);

                if (this.treeRep != null) {
                    resetTypeView();
                }
                
                // The mode is recorded and treeview is fired before the saved tree is dropped and
                // the view's default tree is set to null.
                typeNbView = 0;
                this.myView.fireAction("treeview");
                this.treeRep = null;
                this.myView.saveDefaultTree(this.treeRep);

        		// When the NewPDMView parameter is "true" (any case), the effectivity panel added
        		// on entering PDM mode is removed and the identification is recomputed.
        		if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")) {
                    this.myView.removeEffectivitySheetPanel();
                    this.myView.setPropertiesDatasView(this.myView.getPropertiesDatasView());
                    ((VpmApplicationCATlet)getMasterCATlet()).changeIdentification();
                }

                // Restores the properties-data view saved when PDM mode was entered.
                this.myView.setPropertiesDatasView(previousView);


            } else {
                this.TreeViewButton.setSelected(true);
            }
        } else if (e.getSource() == this.PDMViewButton) {
            // The wait cursor covers the whole PDM build and is hidden at the end of this branch
            // in both outcomes.
            CommonSupport.showWaitingCursor();
            if (this.TreeViewButton.isSelected()) {
                this.TreeViewButton.setSelected(false);
                this.PDMViewButton.setSelected(true);
                
                // Runs only while a captured tree is still held; the view is refreshed from it
                // before the new PDM list is built.
                if (this.treeRep != null) {
                    this.myView.setTypeView(2);
                    resetTypeView();
                }


                // Saves the current properties-data view for the way back, then forces 2 while in
                // PDM mode.
                this.previousView = this.myView.getPropertiesDatasView();
                this.myView.setPropertiesDatasView(new Integer(2));


                // Captured before applyView replaces the view's content; resetTypeView refreshes
                // from these XNodes later.
                this.treeRep = this.myView.getTreeXNode();
                this.myView.saveDefaultTree(this.treeRep);

		        if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")) {
                    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getPDMViewInfo(this.myView.getStructureTree(false));
                }

                // Merges duplicates under every root and then drops cells of types 7, 11, 7771 and
                // 13 in that order; each filter keeps the remaining order.
                CellTree[] rep = buildPDMView();
                rep = removeDocuments(rep);
                rep = removeTOCs(rep);
                rep = removeCollapsedNodes(rep);
                rep = removeTechPacks(rep);


                this.myView.applyView(rep, 3);
                // The mode is recorded after the view is applied, then pdmview is fired.
                typeNbView = 2;
                this.myView.fireAction("pdmview");

		        // With the NewPDMView parameter on, the effectivity panel is built from the
		        // filtered cells and the title is marked read-only using the resource text.
		        if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")) {
                    this.myView.initEffectivitySheetPanel(rep);

                    ((VpmApplicationCATlet)getMasterCATlet()).changeIdentification();

                    ((VpmApplicationCATlet)getMasterCATlet()).setInstanceViewTitle(" " + VpmLanguage.VPMProductEditorRB.getString("PDMViewReadOnly"));
                }

            } else {
                this.PDMViewButton.setSelected(true);
            }
            CommonSupport.hideWaitingCursor();
        }
        // Button clicks and unhandled view commands also go to CmdHeader's own handling.
        super.actionPerformed(e);
    }
    
    /**
     * Returns a new array of the cells whose type differs from typeToFind, in their original
     * order; null gives null. Example: types [3, 7, 5, 7] with typeToFind 7 give [3, 5].
     */
    private static CellTree[] remove(CellTree[] src, int typeToFind) {
        if (src == null) 
            return null;
        
        Vector v = new Vector();
        for (int i = 0; i < src.length; i++) {
            if (src[i].getType() != typeToFind) v.addElement(src[i]);
        }
        
        CellTree[] rep = new CellTree[v.size()];
        v.copyInto(rep);
        v = null;
        return rep;
    }
    /**
     * Drops type 7.
     */
    private static CellTree[] removeDocuments(CellTree[] src) {
        return remove(src, 7);
    }    
    /**
     * Drops type 11.
     */
    private static CellTree[] removeTOCs(CellTree[] src) {
        return remove(src, 11);
    }
    /**
     * Drops type 7771.
     */
    private static CellTree[] removeCollapsedNodes(CellTree[] src) {
        return remove(src, 7771);
    }
    /**
     * Drops type 13.
     */
    private static CellTree[] removeTechPacks(CellTree[] src) {
        return remove(src, 13);
    }    


    /**
     * First refreshes from memory through RefreshInstanceCommand; only if the view sets
     * isPDMRefreshReqd does it ask the product context model to refresh the saved XNodes and show
     * the result. Exceptions are printed and swallowed, so the caller's switch goes on.
     */
    private final void resetTypeView() {
        if (this.treeRep != null) {
            try {
                RefreshInstanceCommand.refreshFromMemory((VpmApplicationCATlet)getMasterCATlet());
                if (this.myView.isPDMRefreshReqd) {	
	                XNode[] rep = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(this.treeRep, false);
                    if (myView != null) {
		                this.myView.refreshView(rep);
	                }
                }
            } catch (SystemException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * The submenu, once it exists, and both buttons are always enabled or disabled together.
     */
    protected final void setValidButtons(boolean valid) {
        if (this.menuRep != null) {
        	this.menuRep.setEnabled(valid);
        }
        this.TreeViewButton.setEnabled(valid);
        this.PDMViewButton.setEnabled(valid);
    }


    /**
     * iTem event to synchronize the menu and the button.
     * We are monitoring the check action of the menu, and call the button action when it
     * happend.
     */
    public void itemStateChanged(ItemEvent ie) {
        // Test if menu was selected or subMenu
        if (ie.getStateChange() == ie.SELECTED) {
            // Only SELECTED changes act; unchecking an item does nothing.
            CATJCheckBoxMenuItem cb = (CATJCheckBoxMenuItem) ie.getItem();
            if (cb == this.TreeMenu) {
                this.TreeViewButton.doClick();
            } else if (cb == this.PDMMenu) {
                this.PDMViewButton.doClick();
            }
        }
    }
    
    

    /**
     * Display, add and expand-all events enable switching only the first time; identity-card,
     * sheet and none views re-enable it on every event, whatever the value of cpTypeView.
     */
    public void InstancePerformed(InstanceEvent e) {
        switch (e.getType()) {
            case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
            case InstanceEvent.ADD_XNODE_IN_VIEW:
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
				if (this.firstTime) {
				     this.firstTime = false;
                     this.setValidButtons(true);
                     this.TreeViewButton.setSelected(true);
				}
				break;
			case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
			case InstanceEvent.SHOW_SHEET_VIEW:
			case InstanceEvent.SHOW_NONE_VIEW:
				this.setValidButtons(true);
				break;
        }
    }
    
    
    /**
     * Makes two passes over the root table. The first merges each root's subtree and adds
     * getNumberOfChildren(true)+1 per root to the size. The second fills the array depth-first,
     * each root followed by its descendants. Example: root A with three descendants left after
     * merging and root B with none give size 5: A, its three descendants, then B. The root table
     * is not modified between the two key enumerations.
     */
    private CellTree[] buildPDMView() {
        Hashtable ht = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getListOfRoot();

        Enumeration e = ht.keys();
        int size = 0;
        while(e.hasMoreElements()) {
            CellTree ct = (CellTree) ht.get(e.nextElement());            
            buildPDMViewFor(ct);
            size += ct.getNumberOfChildren(true) + 1;
        }
        
        CellTree[] tree = new CellTree[size];
        e = ht.keys();
        int j = 0;
        while(e.hasMoreElements()) {
            CellTree ct = (CellTree) ht.get(e.nextElement());
            tree[j] = ct;
            j++;
            j = buildPDMChild(ct, tree, j);
        }
        return tree;
    }    
    
     
    /**
     * Writes the descendants of ancestor depth-first into tree starting at index j and returns the
     * next free index. A child of type 3 or 4 becomes type 8, and type 5 becomes type 9, each
     * after its XNode has been rebuilt and its lock status refreshed. Other types are copied
     * unchanged. initialize runs on ancestor after all its children have been placed.
     */
    private final int buildPDMChild(CellTree ancestor, CellTree[] tree, int j) {
        for (int i=0; i<ancestor.getNumberOfChildren(false); i++) {
            tree[j] = ancestor.getChildren(i);
            switch(tree[j].getType()) {
             case 3:
             case 4:
             case 5:
             
             XNode x1 = buildNewXNode(tree[j]);
             Node  n1 = tree[j].getNode();
             // The rebuilt XNode lacks the original last node. Example: original nodes [N0, N1,
             // N2] give [N0, N1], and N1 takes the level, child count and expanded status of the
             // cell's current node and becomes the cell's node.
             int idx = x1.Nodes.length-1;
             x1.Nodes[idx].Level = n1.Level;
             x1.Nodes[idx].ChildrenCount = n1.ChildrenCount;
             x1.Nodes[idx].ExpandedStatus= n1.ExpandedStatus;
             tree[j].setXNode(x1);
             tree[j].setNode(x1.Nodes[x1.Nodes.length-1]);

             switch(tree[j].getType()) {
              case 5:
               tree[j].setType(9);
              break;
              default://types 3 and 4
               tree[j].setType(8);
              break;
             }
             updateLockPDM(tree[j]); // To verify its properties (Frozen, Checked Out...)
             break;
            }
            // j moves past this child before the recursion, so its descendants follow it directly.
            j++;
            if (tree[j-1].getNumberOfChildren(false) > 0)
                j = buildPDMChild(tree[j-1], tree, j);
        } 
        ancestor.initialize();
        return j;
    }
    
    
    /**
     * Asks the item instance model for the lock status of this single XNode and stores the first
     * entry; a null result leaves the cell's status as it was.
     */
    private final void updateLockPDM(CellTree ct) {
        XNode[] xn=new XNode[1];
        xn[0]=ct.getXNode();
        BOLockStatus[] bo = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getLockStatus(xn);
        if (bo != null) ct.setLockStatus(bo[0]);
    }
    
    /**
     * The new XNode keeps the name and all nodes except the last, and gets a part-version type
     * string for cell types 3 and 4 or a product-specification type string for type 5; any other
     * type yields null.
     */
    private final XNode buildNewXNode(CellTree ct) {
        int size = ct.getXNode().Nodes.length-1;
        Node[] n = new Node[size];
        for(int i=0;i<size; i++) {
            n[i] = ct.getXNode().Nodes[i];
        }
        
        XNode x = null;
        switch (ct.getType()) {
         case 3:
         case 4:
             x=new XNode(ct.getXNode().Name, "ENOVIA_VPMPartVersion", n);
         break;
         case 5:
             x=new XNode(ct.getXNode().Name, "ENOVIA_VPMProductSpecification", n);
         break;
        }
        return x;
        
    }
    
    /**
     * For each child, appends the child's own node to its user-object vector, creating the vector
     * if it is missing. For types 3 to 7 it looks at later siblings, skipping type 7771, for one
     * with the same XNode type and the same UUID at node index 1. Each match's node is added to
     * the first child's vector and the match is removed. Other types skip the search. The method
     * then recurses into the surviving child.
     */
    private final void buildPDMViewFor(CellTree ancestor) {
        CellTable tab = ancestor.getListOfChild();
        if (tab==null) return;
        int select=0;
	
        for(int i=0;tab.size()>i; i++) {
    	    CellTree ci = tab.elementAt(i);
        	Vector v = (Vector) ci.getUserObject();
        	if (v==null) {
        		v = new Vector(3);
        		ci.setUserObject(v);
        	}
        	v.addElement(ci.getNode());
	        switch(ci.getType()) {
        	  case 3:
        	  case 4:
        	  case 5:
        	  case 6:
	          case 7:
	        	select=1;
        	  break;
        	  default:
        	    select=-1;
        	  break;
        	}
	        int size = tab.size();
        	for (int j=i+1;j<size && select!=-1; j++) { 
	        	CellTree cj = tab.elementAt(j);
        		if(cj.getType()!=7771) {
	        		XNode xi = ci.getXNode();
	        		XNode xj = cj.getXNode();
	        		if ((0==xi.Type.compareTo(xj.Type)) &&
        		    	UUIDObject.compareOctetSeq(ci.getXNode().Nodes[select].UUID, cj.getXNode().Nodes[select].UUID)) {
        		    
                         
						// With the NewPDMView parameter on and both cells being CellTreeNode, a
						// match is kept separate when the first cell's effectivity is non-null and
						// differs from the second's. Otherwise both quantities become their sum,
						// for example 2 and 3 both become 5.
						if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")) {
                           if (ci instanceof CellTreeNode && cj instanceof CellTreeNode) {
                            String eff1 = ((CellTreeNode) ci).getComputedEffectivity();
                            String eff2 = ((CellTreeNode) cj).getComputedEffectivity();
                            int quantity1 = ((CellTreeNode) ci).getQuantity();
                            int quantity2 = ((CellTreeNode) cj).getQuantity();

                            if (eff1 != null && (!eff1.equals(eff2)))
                             continue;
                            
                            int set = quantity1 + quantity2;
                            ((CellTreeNode) ci).setQuantity(set);
                            ((CellTreeNode) cj).setQuantity(set);
                            }
                        }

	                	((Vector) ci.getUserObject()).addElement(cj.getNode());
	                	// After the removal the next sibling slides into index j; the decrement
	                	// together with the loop's increment checks that index again, and size is
	                	// read again so the bound shrinks.
	                	tab.removeElement(cj);
                		size = tab.size();
	                	j--;
        	  		}
        		} else System.out.println("Element was a collapsed node");
    		}
	        // Recursing after the merge processes the surviving cell's subtree; cells removed as
	        // duplicates are not visited.
	        buildPDMViewFor(ci);  
		}
    
    }
    
    // Utility
    
    static Class class$(String class_name)
    {
        // Loads a class by its fully qualified name; a missing class is rethrown as
        // NoClassDefFoundError, an unchecked Error, so callers need no try block.
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

 }
