/*
 * A Swing panel that renders configuration views and their effectivities as a tree inside a panel
 * with an etched, titled border. fillView rebuilds the content on each call: a root node, one
 * child per name, and under each name one node per modification or per validated normal-value row
 * of every effectivity. It then wraps the tree in a scroll pane and selects the first name. The
 * same effectivity nodes are repeated under every name, because the inner loop does not use the
 * name index.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DisplayEffectivityCmdView extends JPanel {

	/**
	 * Localized labels, read from the resource bundles once per instance when it is constructed.
	 */
	private final String DATE_FROM = VpmLanguage.VPMConfigRB.getString("DateFrom");
	private final String DATE_TO = VpmLanguage.VPMConfigRB.getString("DateTo");
	private final String RANGE_FROM = VpmLanguage.VPMConfigRB.getString("RangeFrom");
	private final String RANGE_TO = VpmLanguage.VPMConfigRB.getString("RangeTo");
	private final String SPECIF = VpmLanguage.VPMConfigRB.getString("Specifications");
	
	private final String strNew = VpmLanguage.VPMQueryRB.getString("add_row");
	private final String strUndo = VpmLanguage.VPMQueryRB.getString("undo");
	private final String strPRCName = VpmLanguage.VPMQueryRB.getString("aff_prod");
	private final String strCOName = VpmLanguage.VPMQueryRB.getString("cfg_view");
	private final String strEffVal = VpmLanguage.VPMQueryRB.getString("ch_effec_val");

	private JPanel effectPanel;       
	/**
	 * Replaced by a new tree on each fillView call, so a reference kept from an earlier call
	 * points to the old tree.
	 */
	protected JTree  effectivitiesTree;         

	private GridBagLayout gbl = new GridBagLayout();
	private GridBagConstraints gbc = new GridBagConstraints();

	public DisplayEffectivityCmdView() {
		
		effectPanel = new JPanel();
		effectPanel.setBorder(new TitledBorder (new EtchedBorder()));
		effectPanel.setLayout(new BorderLayout());
		// Records grid cell (0,0), one cell wide and high and anchored west, for effectPanel in
		// gbl.
		constraint(gbc,0,0,1,1,GridBagConstraints.WEST);
		gbl.setConstraints(effectPanel,gbc);
	}

	/**
	 * Overwrites position, span and anchor of the given constraints in place and leaves their
	 * other fields unchanged.
	 */
	private void constraint(GridBagConstraints gbc, int x, int y, int w, int h, int a) {
		gbc.gridx      = x;
		gbc.gridy      = y;
		gbc.gridwidth  = w;
		gbc.gridheight = h;
		gbc.anchor     = a;
	}
	
	public void fillView(String[] names, Effectivity[] effectivitys){
		// Clearing first makes a repeated call replace the previous tree instead of adding a
		// second one.
		effectPanel.removeAll();
		DefaultMutableTreeNode viewtreeroot = new DefaultMutableTreeNode("CV & Effectivity");
		for (int i = 0; i < names.length; i++){
			DefaultMutableTreeNode configviewtreenode = new DefaultMutableTreeNode (names[i]);
			viewtreeroot.add (configviewtreenode);
			for(int j = 0; j < effectivitys.length; j++){			
			
				boolean is_modification = false;
				// An exception from is_modification is swallowed and leaves the flag false, which
				// sends the entry to the normal-value branch.
				try {
					is_modification = effectivitys[j].is_modification();							
				}
				catch(Exception e){}
							
				if (is_modification == true){
					Modification modification = null;
					try{
						modification = effectivitys[j].modification();								
					}catch(Exception e){}
					
					// If modification() throws, null becomes the node's user object.
					DefaultMutableTreeNode modificationnode = new DefaultMutableTreeNode(modification);
					configviewtreenode.add(modificationnode);
				}
		
				else{
					NormalValue[][] normalvalue = null;
					try{
						normalvalue = effectivitys[j].validatedEffectivity();
					}
					catch(Exception e){}
					// Each row of the two-dimensional result becomes one node whose user object is
					// that row's NormalValue array; e.g. a 3x2 result adds three nodes.
					for(int k = 0; k < normalvalue.length; k++){							
							DefaultMutableTreeNode effectivitytreenode = new DefaultMutableTreeNode(normalvalue[k]);
							configviewtreenode.add(effectivitytreenode);
					}
				} 	
			}					
		}
		effectivitiesTree = new VpmJTree(viewtreeroot);
		JScrollPane effListScrollPane = new JScrollPane(effectivitiesTree);
		// The scroll pane asks for 300 by 150 pixels.
		effListScrollPane.setPreferredSize(new Dimension(300, 150));
		effectPanel.add(effListScrollPane);
	
		DefaultMutableTreeNode selection = viewtreeroot;
		// With no names the root itself is selected, otherwise the first name node.
		if ( viewtreeroot.getChildCount() > 0 ) {
			selection = (DefaultMutableTreeNode)viewtreeroot.getChildAt(0);
		}
	
		TreePath treepath = new TreePath(selection.getPath());
		effectivitiesTree.setSelectionPath(treepath);
		
	}
}
