package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.ZoneTreeCellRenderer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * VTree is the GUI view displaying the zone tree, the kind of
 * selection radio buttons and the PRC reset components.
 */
public class VTree extends Box
	implements ViewInterface
{

	  // instance variables
	private JTabbedPane	   tabPane = null;
	private TreeListener     treeListener = null;
	/**
	 * Codes set by RadioButtonListener and read by getkindOfSelection: 1 fully in, 2 fully out, 3
	 * partly in, 4 partly out; starts at 1 to match fullyinRB being preselected.
	 */
	private int		       kindOfSelection = 1; // 1 fullyin 2 fullyout 3 partlyin 4 partlyout 
	private VpmJTree            dataTree = null;
	private JComboBox                              comboListPRC                 = null;
	private JButton                                jbResetSelectedPRC           = null;
	private JButton                                jbResetAllPRC                = null;
	private DefaultTreeModel  modeltree;

	
	
	private String labelResetSelection   = VpmLanguage.VPMProductEditorRB.getString("resetselection.DialogItem");
	private String labelResetAllButton   = VpmLanguage.VPMProductEditorRB.getString("resetallbutton.DialogItem");
	private String labelResetCurrent     = VpmLanguage.VPMProductEditorRB.getString("resetcurrent.DialogItem");
	private String labelResetAllInfo     = VpmLanguage.VPMProductEditorRB.getString("resetallinfo.DialogItem");
	
	JRadioButton   fullyinRB;
	JRadioButton   fullyoutRB;
	JRadioButton   partlyinRB;
	JRadioButton   partlyoutRB;

	private String labelFullyIn          = VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem");
	private String labelFullyOut         = VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem");
	private String labelPartlyIn         = VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem");
	private String labelPartlyOut        = VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem");
	
	public JButton resetSelectionButton = new JButton (labelResetSelection);
	
protected class TreeListener
implements TreeSelectionListener
{
  Vector listOfchild;
/**
 * Collects the path of the node and of every descendant, depth first, into listOfchild; every node
 * must be a VpmCorbaNode or the cast throws ClassCastException.
 */
private void getAllChildren( TreeNode node) {
	VpmCorbaNode vpmNode = (VpmCorbaNode) node ;
   listOfchild.addElement(vpmNode.getTreePath());
	
   if ( !node.isLeaf() ) {
		int nbOfChildren = node.getChildCount();
		for (int j = 0;j < nbOfChildren; j++) {
			TreeNode treeNode = node.getChildAt(j);
			getAllChildren(treeNode);
		}
	}
}
 /**
  * Selecting a node extends the selection to its whole subtree. listOfchild is rebuilt on each
  * event so earlier subtrees are not reselected.
  */
 public void valueChanged ( javax.swing.event.TreeSelectionEvent event ) {
	 listOfchild = new Vector();
	 // A null lead path, as when the selection is cleared, leaves the selection untouched.
	 TreePath leadPrev = event.getNewLeadSelectionPath();
	 if( leadPrev != null ) {
		 getAllChildren( (VpmCorbaNode) leadPrev.getLastPathComponent());
		 // the listener is removed while selecting the children to avoid recursion
		 dataTree.removeTreeSelectionListener( this );
		 // The listener stays detached until every path is added; each addSelectionPath fires
		 // valueChanged, which would otherwise recurse into the same subtree.
		 for (int j = 0; j < listOfchild.size(); j++) { 
			 dataTree.addSelectionPath ( ( TreePath) listOfchild.elementAt( j ) );
		 }
		 dataTree.addTreeSelectionListener( this );
	 }
 }
}

 class RadioButtonListener
 implements ActionListener
 {
 public void actionPerformed(
   ActionEvent e)
 {
 // Any action command other than the first three labels falls through to 4, so the four labels
 // must stay distinct or two buttons map to the same code.
 if( e.getActionCommand().compareTo( labelFullyIn ) == 0)
   kindOfSelection = 1;
 else if( e.getActionCommand().compareTo(labelFullyOut) == 0)
	   kindOfSelection = 2;
else if( e.getActionCommand().compareTo(labelPartlyIn) == 0)
kindOfSelection = 3;
 else
kindOfSelection = 4;
  
	}
}


	public VTree() {
		super(BoxLayout.Y_AXIS);
		// build the treePanel
		Component treePanel = this.buildTreePanel();
        // The reset panel is built so comboListPRC and the two reset buttons exist for the PRC
        // methods and getters, but it is never added to this box.
        Component resetPanel = this.buildResetPanel();
       
		this.add( resetSelectionButton );
		this.add(treePanel);
		this.validate();
		
		System.out.println("new  VTree.VTree()  done. (88)");
		
	}

    
	/**
	 * Goes through the tree selection listener; a null path clears the selection and leaves
	 * valueChanged with nothing to expand.
	 */
	public void resetSelection() {
		dataTree.setSelectionPath( null );
	}
	
	/**
	 * Method build to paint the bottom zone in the GUI
	 * 
	 * Hierarchy: 
	 * resetProxyPanel
	 *     - resetPanel(current selected PRC panel)
	 *          - Reset current PRC JLabel 
	 *          - JComboBox with all use PRC 
	 *          - reset Selection JButton
	 *     - resetAllPanel(all selected PRC panel)
	 *          - Reset all PRC jLabel
	 *          - reset all PRC JButton
	 * Result: give a JPanel which contain all GUI EDITOR components 
	 * 
	 */
    private JPanel buildResetPanel () {
    	// Insets in pixels: TOP pads the outer edge of each row, ALL the other sides. EDITOR is
    	// the first grid cell, so EDITOR+1 is the second row or column.
    	final int TOP 		= 20;
    	final int ALL 		= 6;
    	final int EDITOR 	= 0;
    	//==================================================
    	//                   resetPanel
    	//==================================================
        GridBagLayout layout 	= new GridBagLayout();
        JPanel resetPanel 		= new JPanel( layout );
        resetPanel.setBorder( BorderFactory.createEtchedBorder() );
        GridBagConstraints c 	= new GridBagConstraints();
        /* TOP part: Reset current PRC Editor */
		JLabel labelResetCurrentPRC = new JLabel (labelResetCurrent);
		c.gridx = EDITOR;
		c.gridy = EDITOR;
		c.anchor = GridBagConstraints.CENTER;
		// The label spans both columns of the row below, the combobox and the reset-selection
		// button.
		c.gridwidth = 2;
		c.gridheight = 1;
		c.insets = new Insets(TOP, ALL, ALL, ALL);
		layout.setConstraints( labelResetCurrentPRC , c );
		resetPanel.add( labelResetCurrentPRC );
		//==================================================
		/* MAIN part: Combobox Editor & Reset selection Button */
		comboListPRC 				= new JComboBox();
		comboListPRC.setEditable (false);
		comboListPRC.setAlignmentX( 0.0f );
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout( new BoxLayout( tempPanel , BoxLayout.Y_AXIS ) );
		tempPanel.add( comboListPRC );
		//----------------------------------------------   
		c = new GridBagConstraints();
		c.gridx 	 = EDITOR;
		c.gridy 	 = EDITOR+1;
		c.insets 	 = new Insets(ALL, ALL, TOP, ALL);
		layout.setConstraints( tempPanel , c );
		resetPanel.add( tempPanel );
		//----------------------------------------------
		jbResetSelectedPRC = new JButton (labelResetSelection);
		// The action command is the localized label, so a listener comparing commands must use
		// getlabelResetSelection rather than a fixed string.
		jbResetSelectedPRC.setActionCommand(labelResetSelection);
		//----------------------------------------------
		c = new GridBagConstraints();
		c.gridx = EDITOR+1;
		c.gridy = EDITOR+1;
		c.insets = new Insets(ALL, ALL, TOP, ALL);
		layout.setConstraints( jbResetSelectedPRC , c );
		resetPanel.add( jbResetSelectedPRC );
		//==================================================
		//                   resetAllPanel
		//==================================================
		GridBagLayout resetAllLayout = new GridBagLayout();
		JPanel resetAllPanel 		= new JPanel( resetAllLayout );
		resetAllPanel.setBorder( BorderFactory.createEtchedBorder() );
        /* TOP part: Reset Info Label */
		JLabel labelResetAllPRC = new JLabel (labelResetAllInfo);
		c = new GridBagConstraints();
		c.gridx = EDITOR;
		c.gridy = EDITOR;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(TOP, ALL, ALL, ALL);
		resetAllLayout.setConstraints( labelResetAllPRC , c );
		resetAllPanel.add( labelResetAllPRC );
		//==================================================
		/* MAIN part: Reset all Button */
		jbResetAllPRC = new JButton (labelResetAllButton);
		jbResetAllPRC.setActionCommand(labelResetAllButton);
        //----------------------------------------------   
		c = new GridBagConstraints();
		c.gridx 	 	= EDITOR;
		c.gridy 	 	= EDITOR+1;
		c.gridwidth  	= 1;
		c.gridheight 	= 1;
		c.insets 		= new Insets(ALL, ALL, TOP, ALL);
		resetAllLayout.setConstraints( jbResetAllPRC , c );
		resetAllPanel.add( jbResetAllPRC );
		//==================================================
	    //                     ProxyPanel
		//==================================================
		// Final insertion of panel into the ProxyPanel:
		// resetProxyPanel{ resetPanel, resetAllPanel}
		//==================================================
		GridBagLayout layoutProxy = new GridBagLayout();
		JPanel resetProxyPanel = new JPanel( layoutProxy );
		//----------------------------------------------
		//ADD RESET PANEL TO RESETPROXY PANEL
		c = new GridBagConstraints();
		c.gridx 		= EDITOR;
		c.gridy 		= EDITOR;
		// weightx 1.0 lets both stacked panels take up extra width instead of staying centered at
		// their preferred size.
		c.weightx 		= 1.0;
		c.insets 		= new Insets(ALL, ALL, TOP, ALL);
		layoutProxy.setConstraints( resetPanel , c );
		resetProxyPanel.add( resetPanel );
		//----------------------------------------------
		//ADD RESET ALL PANEL TO RESETPROXY PANEL
		c = new GridBagConstraints();
		c.gridx 		= EDITOR;
		c.gridy 		= EDITOR+1;
		c.weightx 		= 1.0;
		c.insets 		= new Insets(TOP, ALL, ALL, ALL);
		layoutProxy.setConstraints( resetAllPanel , c );
		resetProxyPanel.add( resetAllPanel );
 	//==================================================
    return resetProxyPanel;
    }
	
	
	
	/**
	 * Method build to paint the top zone in the GUI
	 * 
	 * Hierarchy: 
	 * proxyTreePanel( just to use the  BoxLayout Y_AXIS )
	 *     - JSCrollPane
	 *          - zoneTree
	 *     - radioButton Selection
	 * @return the box holding the tree and the radio buttons
	 */

	private Component buildTreePanel () {
	System.out.println("(1)Component = Vtree.buildTreePanel() (213)");

    GridBagLayout proxylayout     = new GridBagLayout();
    Box proxyTreePanel 			 = new Box(BoxLayout.Y_AXIS);
    //----------------------------------------------  
    dataTree = new VpmJTree();
    // The root stays hidden until setZoneTree installs a real model.
    dataTree.setRootVisible(false);
    dataTree.getSelectionModel().setSelectionMode(
                                      TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    //----------------------------------------------     
    // We create the Listener and register him 
	treeListener = new TreeListener();
	dataTree.addTreeSelectionListener ( treeListener );
	
	dataTree.setCellRenderer( new ZoneTreeCellRenderer() );
	dataTree.setShowsRootHandles( true );
	dataTree.setBackground ( getBackground() );
    //----------------------------------------------  
	JScrollPane scrolltree = new JScrollPane (dataTree);
	
	// JScrollPane size forced   
		scrolltree.setMinimumSize (new Dimension(200, 200));
		scrolltree.setPreferredSize (new Dimension(200, 200)); 
	//----------------------------------------------   
	
		 fullyinRB = new JRadioButton(labelFullyIn);
		 fullyoutRB = new JRadioButton(labelFullyOut);
		 partlyinRB = new JRadioButton(labelPartlyIn);
		 partlyoutRB = new JRadioButton(labelPartlyOut);
		 fullyinRB.setActionCommand(labelFullyIn);
		 fullyoutRB.setActionCommand(labelFullyOut);
		 partlyinRB.setActionCommand(labelPartlyIn);
		 partlyoutRB.setActionCommand(labelPartlyOut);
	         // Preselected to match the initial kindOfSelection of 1; setSelected fires no action
	         // event, so the two must be kept in step by hand.
	         fullyinRB.setSelected(true);
			ButtonGroup xGroup = new ButtonGroup();
			xGroup.add( fullyinRB);
			xGroup.add( fullyoutRB);
			xGroup.add( partlyinRB);
			xGroup.add( partlyoutRB);
			RadioButtonListener xListener = new RadioButtonListener();
			fullyinRB.addActionListener(xListener);
			fullyoutRB.addActionListener(xListener);
			partlyinRB.addActionListener(xListener);
			partlyoutRB.addActionListener(xListener);

	proxyTreePanel.add( scrolltree );
	proxyTreePanel.add(fullyinRB );
	proxyTreePanel.add( fullyoutRB );
	proxyTreePanel.add( partlyinRB );
	proxyTreePanel.add( partlyoutRB );
	

	 return proxyTreePanel;
	}

	/**
     * Method to delete the selected PRC from the combobox
     * 
     * It also check if there it still stay a PRC listed in the
     * combobox. If not, then all Reset Button are disabled
     */
    public void removeTheSelectedPRCInComboBox () {
    	// Expects a selected item; with an empty combobox getSelectedIndex is -1 and removeItemAt
    	// throws.
    	comboListPRC.removeItemAt (comboListPRC.getSelectedIndex ());
    	if (comboListPRC.getItemCount ()==0) {
    		jbResetSelectedPRC.setEnabled (false);
    		jbResetAllPRC.setEnabled (false);
    		comboListPRC.setEnabled( false );
    	}
    	else {
    		// After a removal the first remaining PRC becomes the selection.
    		comboListPRC.setSelectedIndex (0);
    		comboListPRC.repaint ();
    	}
    }

    /** 
     * Method to clear all element in the combo box
     * It disable all already enable button.
     */
    public void removeAllPRCInCombobox () {
    	comboListPRC.removeAllItems ();
		jbResetSelectedPRC.setEnabled (false);
		jbResetAllPRC.setEnabled (false);
		comboListPRC.setEnabled( false );
    }
    
    /**
     * Method to set the ComboBox on the Editor Frame
     * with the editing PRC
     * 
     * It also handles the eventual enabling of all bottom
     * button in the case where they were disabled
     * 
     * @param listPRC the PRC nodes to list in the combobox
     */
    public void setCombobox (Node[] listPRC) {
    	// An empty array disables the combobox and both reset buttons; a non-empty one enables
    	// them and selects the first PRC.
    	if (comboListPRC.getItemCount ()!=0) {
    		comboListPRC.removeAllItems ();
    	}
    	boolean Exist = true;
    	if ( listPRC.length > 0) {
	    	for ( int i = 0 ; i < listPRC.length ; i++ ) 
	    	{
	    		VpmCorbaNode adrzone = new VpmCorbaNode ( listPRC[i] );
	    		comboListPRC.addItem( adrzone );
	    	}
    		comboListPRC.setSelectedIndex(0);
    	}
    	else
    	{
    		Exist = false;
    	}
    	
		jbResetSelectedPRC.setEnabled ( Exist );
		jbResetAllPRC.setEnabled (  Exist );
		comboListPRC.setEnabled( Exist );
    }

    /** Method to count the nodes of a subtree, its root included
	 * 
	 * @param treeNode The root of the subtree
	 * @return the number of nodes in the subtree
	 */

  	private int getNumberOfLeaf (TreeNode treeNode)
  	{ int numberOfChild = 1; // the treeNode itself is counted
  	
  		// Example: a root with two leaf children returns 1 + 1 + 1 = 3.
  		if ( !treeNode.isLeaf() ) {
  			int nbOfChildren = treeNode.getChildCount();
  			for (int j = 0; j < nbOfChildren; j++) {
  				TreeNode oTreeNode = treeNode.getChildAt(j);
  				numberOfChild += getNumberOfLeaf(oTreeNode);
  			}
  			
  		}
  		return numberOfChild;
  	}

  	

	/**
   * Build the tree view containing all zones in the viewer 
   * GUI 
   *  
   * Once the model is set, the tree is expanded and the listener 
   * is plugged to get the click event.
   * 
   */
	public void setZoneTree(VpmCorbaNode model) {
		
	if( model != null) {
		
	    modeltree= new DefaultTreeModel( model );
		dataTree.setModel( modeltree  );
		
		dataTree.setRootVisible ( true );
		dataTree.setShowsRootHandles ( true );
		// Following lines handle the tree expention.
		
		 int nbOfelement = getNumberOfLeaf( (TreeNode) modeltree.getRoot());
		 // Expanding a row adds rows below it, so stepping through as many rows as there are nodes
		 // reaches and expands every node; getPathForRow returns null past the last visible row.
		 for (int row = 0; row < nbOfelement ; row++) {
					dataTree.expandPath(dataTree.getPathForRow(row));	
		 }
		
		 // Keeps a single registration of the listener whatever the number of models set.
		 dataTree.removeTreeSelectionListener ( treeListener );
		 dataTree.addTreeSelectionListener ( treeListener );
        
	}
		}

	/**
	 * Method to select in the tree the zones matching the given nodes
	 * @param listPRC the nodes to select
	 */
	public void setSelectedItems(Node[] listPRC) {	
		int nbTotalSel = listPRC.length;
		TreePath treeAdList;
		int idx = 0; // row of the matching zone
		if ( nbTotalSel > 0) {				
			TreeNode oTreeNode = (TreeNode) dataTree.getModel().getRoot();

			Node node;
			// Only the direct children of the root are searched; a matching zone's path is the
			// root followed by the zone, whatever rows are expanded.
			int nbTreeNodeChild = dataTree.getObjectSize( oTreeNode );
			// Sized for every requested node; entries with no matching zone stay null and are
			// passed to setSelectionPaths as such.
			TreePath treeAdListFinal[] = new TreePath[nbTotalSel]; // buffer for only selected Zone (<ALL)
			int k=0; 
			for (int i=0; i < nbTotalSel;i++) {
				 node = listPRC[i]; 
				 for ( int z = 0; z < nbTreeNodeChild; z++) {
					 Zone adr = ( Zone ) dataTree.getObjectChildAt( oTreeNode , z);
					 // Zones are matched by UUID bytes with Arrays.equals, not by reference or
					 // name.
					 if (Arrays.equals(adr.getNode().UUID, node.UUID)) { 
						idx= z+1;
						treeAdList = new TreePath( oTreeNode ).pathByAddingChild( adr );
		                treeAdListFinal[k] = treeAdList;
						k++;
		                break;
					}
				}
			}
			if (treeAdListFinal.length > 0)
			 dataTree.setSelectionPaths ( treeAdListFinal );
			}
		
	}
	
	
	public VpmJTree getdataTree() {
	 return dataTree;
	}
	
	
	/** Returns the kind of selection chosen with the radio buttons
	 */

	public int getkindOfSelection() {
		return kindOfSelection;
	}
	
	/**
	 * Moves only the radio button; kindOfSelection changes only through the button's action
	 * listener, so the two can differ after this call. Values outside 1 to 4 select fully in.
	 */
	public void setkindOfSelection ( int xkind ) {
		switch (xkind) {		
			case 1: fullyinRB.setSelected(true); break; 
			case 2: fullyoutRB.setSelected(true); break;
			case 3: partlyinRB.setSelected(true); break;
			case 4: partlyoutRB.setSelected(true); break;
			default: fullyinRB.setSelected(true); 	
		}
		
		
	}
	
    public JButton getjbResetSelectedPRC(){    
        return jbResetSelectedPRC; 
    }
    public JButton getjbResetAllPRC(){ return jbResetAllPRC; }

    public JComboBox getcomboListPRC(){ return comboListPRC; }
    
    public String getlabelResetSelection(){ return labelResetSelection; }

    public String getlabelResetAllButton(){ return labelResetAllButton; }
	
    

	//======== Implementation de l'interface ViewInterface =======	
	/**
	* This method returns the GUI Component to be used by the container.
	* This object is returned as it is a Component.
	* @return Component The GUI to display in the container. 
	*/
	public Component getGUI ()
	{ 
	return this;
	}

	/** 
	* Property changes are ignored by this view.
	*/
	public void propertyChange(PropertyChangeEvent pce){

	}

}
