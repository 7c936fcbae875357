/*
 * Shows a modal dialog with two menu trees side by side: the left one loaded from the properties
 * file, the right one loaded from the repository and made structurally editable. One action
 * listener handles every button. It forwards edit commands to both trees, and it saves, exports or
 * resets the right tree's model. A selection listener clears the other tree's selection whenever
 * one tree gains a selection, then enables the edit buttons from the selected node's type and
 * position. Apply and Ok save the customized menu to the repository and raise the shared
 * VPMCustomMenuManager.isMenuChanged flag, while Cancel closes without saving.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.model.VPM1CustomMenuTreeModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class VPM1CustomMenuDlg extends JDialog implements ActionListener, TreeSelectionListener {

	/**
	 * Each label is looked up once, when the class loads, so the buttons and titles keep the
	 * strings found at that moment.
	 */
	public static final String l_DlgTitle		= VPM1CustomMenuLanguage.getWidgetsString("l_DlgTitle");
	public static final String l_OriginalMenu  = VPM1CustomMenuLanguage.getWidgetsString("l_OriginalMenu");
	public static final String l_CustomizedMenu= VPM1CustomMenuLanguage.getWidgetsString("l_CustomizedMenu");
	public static final String l_Commands		= VPM1CustomMenuLanguage.getWidgetsString("l_Commands");
	public static final String l_Reset			= VPM1CustomMenuLanguage.getWidgetsString("l_Reset");
	public static final String l_Export		= VPM1CustomMenuLanguage.getWidgetsString("l_Export");
	public static final String l_Ok			= VPM1CustomMenuLanguage.getWidgetsString("l_Ok");
	public static final String l_Apply			= VPM1CustomMenuLanguage.getWidgetsString("l_Apply");
	public static final String l_Cancel		= VPM1CustomMenuLanguage.getWidgetsString("l_Cancel");
	public static final String l_Cut			= VPM1CustomMenuLanguage.getWidgetsString("l_Cut");
	public static final String l_Copy			= VPM1CustomMenuLanguage.getWidgetsString("l_Copy");
	public static final String l_Paste			= VPM1CustomMenuLanguage.getWidgetsString("l_Paste");
	public static final String l_MoveUp		= VPM1CustomMenuLanguage.getWidgetsString("l_MoveUp");
	public static final String l_MoveDown		= VPM1CustomMenuLanguage.getWidgetsString("l_MoveDown");

	CATOvalButton 			btnReset 		= new CATOvalButton(l_Reset, false);
	CATOvalButton 			btnExport 		= new CATOvalButton(l_Export, false);
	CATOvalButton 			btnOk 			= new CATOvalButton(l_Ok, false);
	CATOvalButton 			btnApply 		= new CATOvalButton(l_Apply, false);
	CATOvalButton 			btnCancel 		= new CATOvalButton(l_Cancel, false);
	/**
	 * The constructor casts each tree's model to VPM1CustomMenuTreeModel, so both trees must carry
	 * that model type or construction fails with a ClassCastException.
	 */
	VPM1CustomMenuTree 		treeOriginal 	= new VPM1CustomMenuTree(this);
	VPM1CustomMenuTree 		treeCustomized 	= new VPM1CustomMenuTree(this);
	CATOvalButton 			btnCut 			= new CATOvalButton(l_Cut, false);
	CATOvalButton 			btnCopy 		= new CATOvalButton(l_Copy, false);
	CATOvalButton			btnPaste 		= new CATOvalButton(l_Paste, false);
	CATOvalButton 			btnMoveUp 		= new CATOvalButton(l_MoveUp, false);
	CATOvalButton 			btnMoveDown 	= new CATOvalButton(l_MoveDown, false);
	
	public VPM1CustomMenuDlg(Frame frame) { 
		// The third argument makes the dialog modal, blocking input to the owning frame while it
		// is shown.
		super(frame, l_DlgTitle, true);
		
		btnReset.addActionListener(this);
		btnExport.addActionListener(this);
		btnOk.addActionListener(this);
		btnApply.addActionListener(this);
		btnCancel.addActionListener(this);
		btnCut.addActionListener(this);
		btnCopy.addActionListener(this);
		btnPaste.addActionListener(this);
		btnMoveUp.addActionListener(this);
		btnMoveDown.addActionListener(this);
		
		// Edit commands start disabled because nothing is selected yet; valueChanged turns them on
		// once a node is picked.
		btnCut.setEnabled(false);
		btnCopy.setEnabled(false);
		btnPaste.setEnabled(false);
		btnMoveUp.setEnabled(false);
		btnMoveDown.setEnabled(false);
		
		((VPM1CustomMenuTreeModel) treeOriginal.getModel()).LoadMenuFromPropertiesFile();
		((VPM1CustomMenuTreeModel) treeCustomized.getModel()).LoadMenuFromRepository();
		
		treeOriginal.addTreeSelectionListener(this);
		treeCustomized.addTreeSelectionListener(this);
		// Only the customized tree accepts structure edits, and valueChanged reads this flag to
		// keep Cut, Paste and the moves off in the original tree while Copy stays available there.
		treeCustomized.SetTreeSructureEditable(true);
		
		// The size must be set before BuildGUI, whose centering step reads getWidth and getHeight;
		// called earlier, both would be zero.
		setSize(600,600);
		BuildGUI();
	}

	private void BuildGUI() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		setLayout(gbl);
		
		// Panel containing the trees
		JPanel pl = new JPanel(new GridLayout(1, 2));
		JScrollPane sp1 = new JScrollPane(treeOriginal);
		Border bo1 = BorderFactory.createLineBorder(Color.BLACK);
		sp1.setBorder(BorderFactory.createTitledBorder(bo1, l_OriginalMenu));
		pl.add(sp1);
		JScrollPane sp2 = new JScrollPane(treeCustomized);
		Border bo2 = BorderFactory.createLineBorder(Color.BLACK);
		sp2.setBorder(BorderFactory.createTitledBorder(bo2, l_CustomizedMenu));
		pl.add(sp2);
		
		// The tree pair sits in cell (0,0) with weight 1 on both axes, so it takes all extra space
		// when the dialog is resized.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(pl, gbc);
		add(pl);
		
		// Panel containing the Cut, Copy, Paste, Move Up and Move Down buttons
		JPanel plBtnsConmmand1 = new JPanel(new GridLayout(5, 1, 10, 10));
		Border bo = BorderFactory.createLineBorder(Color.BLACK);
		plBtnsConmmand1.setBorder(BorderFactory.createTitledBorder(bo, l_Commands));
		plBtnsConmmand1.add(btnCut);
		plBtnsConmmand1.add(btnCopy);
		plBtnsConmmand1.add(btnPaste);
		plBtnsConmmand1.add(btnMoveUp);
		plBtnsConmmand1.add(btnMoveDown);		
		
		// The command column in cell (1,0) has zero weight and no fill, so it keeps its preferred
		// size and sticks to the top.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbl.setConstraints(plBtnsConmmand1, gbc);
		add(plBtnsConmmand1);

		// Panel containing the Export, Reset, Ok, Apply and Cancel buttons
		JPanel plBtns = new JPanel();
		plBtns.setLayout(new BorderLayout());
		
		JPanel plBtnsLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		plBtnsLeft.add(btnExport);
		plBtnsLeft.add(btnReset);
		
		JPanel plBtnsRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		plBtnsRight.add(btnOk);
		plBtnsRight.add(btnApply);
		plBtnsRight.add(btnCancel);
		
		plBtns.add(plBtnsLeft, BorderLayout.WEST);
		plBtns.add(plBtnsRight, BorderLayout.EAST);
		
		// The bottom button row spans both columns and stretches only horizontally, pushing Export
		// and Reset to the left edge and Ok, Apply and Cancel to the right.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(plBtns, gbc);
		add(plBtns);
		
		Component parent = this.getParent();
		// For example, a 1000 by 800 parent and this 600 by 600 dialog give a location of (200,
		// 100).
		this.setLocation((parent.getWidth()-this.getWidth())/2, (parent.getHeight()-this.getHeight())/2);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Cancel closes the dialog without writing anything to the repository.
		if (e.getSource().equals(btnCancel) ) {
			setVisible(false);
			dispose(); 
		}
		else if (e.getSource().equals(btnExport) ) {
			JFileChooser chooser = new JFileChooser(); 
			
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File xmlFile = chooser.getSelectedFile().getAbsoluteFile();
				((VPM1CustomMenuTreeModel)treeCustomized.getModel()).ExportMenuToFile(xmlFile);
			}			
		}
		else if (e.getSource().equals(btnReset) ) {
			// The customized model receives a clone of the original root rather than the same
			// object; nothing is saved until Apply or Ok.
			VPM1CustomMenuTreeNode oRoot = (VPM1CustomMenuTreeNode) treeOriginal.getModel().getRoot();
			((VPM1CustomMenuTreeModel)treeCustomized.getModel()).setRoot((VPM1CustomMenuTreeNode)oRoot.clone());
		}
		else if (e.getSource().equals(btnApply) ) {
			
			((VPM1CustomMenuTreeModel)treeCustomized.getModel()).SaveMenuToRepository();
			// The static flag is raised on every Apply, whether or not the menu was edited.
			VPMCustomMenuManager.isMenuChanged = true;
		}
		else if (e.getSource().equals(btnOk) ) {
			((VPM1CustomMenuTreeModel)treeCustomized.getModel()).SaveMenuToRepository();
			VPMCustomMenuManager.isMenuChanged = true;
			setVisible(false);
			dispose();
		}
		else  if (e.getSource().equals(btnCut) ) {
			// Each edit command goes to both trees, and because valueChanged clears the other
			// tree's selection, normally only the tree picked in last holds a selected node.
			treeOriginal.CutSelectedNode();
			treeCustomized.CutSelectedNode();
		} 
		else  if (e.getSource().equals(btnCopy) == true ) {
			treeOriginal.CopySelectedNode();
			treeCustomized.CopySelectedNode();
		} 
		else  if (e.getSource().equals(btnPaste) == true ) {
			treeOriginal.PasteCopiedNode();
			treeCustomized.PasteCopiedNode();
			// Paste is switched off after one use; it returns only when a new selection of type 0
			// or 2 in the editable tree finds a node in VPM1CustomMenuTree.oCopiedNode, a static
			// field that both trees share.
			btnPaste.setEnabled(false);			
		} 
		else  if (e.getSource().equals(btnMoveUp) == true ) {
			treeOriginal.MoveUpSelectedNode();
			treeCustomized.MoveUpSelectedNode();
		} 
		else  if (e.getSource().equals(btnMoveDown) == true ) {
			treeOriginal.MoveDownSelectedNode();
			treeCustomized.MoveDownSelectedNode();
		} 
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		
		// isAddedPath reports on the lead path; a deselection goes to the else branch, which turns
		// every command off.
		if (e.isAddedPath() ) {
			VPM1CustomMenuTree treeSrc = (VPM1CustomMenuTree)e.getSource();
			// The last component of the event path is the node just selected.
			VPM1CustomMenuTreeNode oNode = (VPM1CustomMenuTreeNode)e.getPath().getPathComponent(e.getPath().getPathCount()-1);
			
			// Clearing the other tree fires valueChanged for it as a removal, which disables every
			// button; since that happens before the switch below, the switch sets the final state.
			if (treeSrc.equals(treeOriginal) ) {
				treeCustomized.removeSelectionPath(treeCustomized.getSelectionPath());
			}
			else {
				treeOriginal.removeSelectionPath(treeOriginal.getSelectionPath());
			}
			
			// Enable the command buttons according to the type of the selected node
			switch (oNode.GetNodeType() ) {
				// Type 0 can only receive a paste, and only into the editable tree when something
				// has been copied.
				case 0:
					btnCut.setEnabled(false);
					btnCopy.setEnabled(false);
					btnPaste.setEnabled(treeSrc.IsTreeSructureEditable() && VPM1CustomMenuTree.oCopiedNode != null);
					btnMoveUp.setEnabled(false);
					btnMoveDown.setEnabled(false);
					break;
				// Type 1 can be cut or moved in the editable tree and copied from either tree, but
				// never pasted into.
				case 1:
					btnCut.setEnabled(treeSrc.IsTreeSructureEditable());
					btnCopy.setEnabled(true);
					btnPaste.setEnabled(false);
					// Moving is allowed only away from the ends: with three siblings, the child at
					// index 0 gets Move Down but not Move Up, and the child at index 2 gets the
					// reverse.
					btnMoveUp.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(0) != oNode);
					btnMoveDown.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(oNode.getParent().getChildCount()-1) != oNode);
					break;
				// Type 2 allows every command, including a paste when a node has been copied.
				case 2:
					btnCut.setEnabled(treeSrc.IsTreeSructureEditable());
					btnCopy.setEnabled(true);
					btnPaste.setEnabled(treeSrc.IsTreeSructureEditable() && VPM1CustomMenuTree.oCopiedNode != null);
					btnMoveUp.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(0) != oNode);
					btnMoveDown.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(oNode.getParent().getChildCount()-1) != oNode);
					break;
				// Type 3 is handled like type 1: cut, copy and moves, but no paste.
				case 3:
					btnCut.setEnabled(treeSrc.IsTreeSructureEditable());
					btnCopy.setEnabled(true);
					btnPaste.setEnabled(false);
					btnMoveUp.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(0) != oNode);
					btnMoveDown.setEnabled(treeSrc.IsTreeSructureEditable() && oNode.getParent() != null && oNode.getParent().getChildAt(oNode.getParent().getChildCount()-1) != oNode);
					break;
			}
		}
		else {
			btnCut.setEnabled(false);
			btnCopy.setEnabled(false);
			btnPaste.setEnabled(false);
			btnMoveUp.setEnabled(false);
			btnMoveDown.setEnabled(false);
		}
	}
}
