/*
 * A modal dialog for editing a command menu shows two trees side by side. The left tree is loaded
 * from a properties file and stays read-only. The right tree is loaded from the repository and is
 * marked editable. Selecting a node in one tree clears the selection in the other and sets which
 * edit buttons are enabled. The edit buttons forward their action to both trees, and Apply and OK
 * save the right tree and set the static VPM1CommandManager.isMenuChanged flag. The driver ID and
 * role lists are held in static fields that every instance shares.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandManager;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.model.VPM1CommandTreeModel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Application main dialog
 * 
 */
public class VPM1CommandDlg extends JDialog implements ActionListener,
		TreeSelectionListener {

	// Labels ------------------------------------------------------------------------
	public static final String l_DlgTitle = VPM1CommandLanguage
			.getWidgetsString("l_DlgTitle");

	/**
	 * Each label is looked up once, when the class is initialised, so a later change of language
	 * does not reach labels already read.
	 */
	public static final String l_OriginalMenu = VPM1CommandLanguage
			.getWidgetsString("l_OriginalMenu");

	public static final String l_CustomizedMenu = VPM1CommandLanguage
			.getWidgetsString("l_CustomizedMenu");

	public static final String l_Reset = VPM1CommandLanguage.getWidgetsString("l_Reset");

	public static final String l_Export = VPM1CommandLanguage.getWidgetsString("l_Export");

	public static final String l_Ok = VPM1CommandLanguage.getWidgetsString("l_Ok");

	public static final String l_Apply = VPM1CommandLanguage.getWidgetsString("l_Apply");

	public static final String l_Cancel = VPM1CommandLanguage
			.getWidgetsString("l_Cancel");

	public static final String l_Cut = VPM1CommandLanguage.getWidgetsString("l_Cut");

	public static final String l_Copy = VPM1CommandLanguage.getWidgetsString("l_Copy");

	public static final String l_Paste = VPM1CommandLanguage.getWidgetsString("l_Paste");

	public static final String l_MoveUp = VPM1CommandLanguage
			.getWidgetsString("l_MoveUp");

	public static final String l_MoveDown = VPM1CommandLanguage
			.getWidgetsString("l_MoveDown");

	// ----------------------------------------------------------------
	// Buttons
	// ----------------------------------------------------------------
	CATOvalButton btnReset = new CATOvalButton(l_Reset, false);

	CATOvalButton btnExport = new CATOvalButton(l_Export, false);

	CATOvalButton btnOk = new CATOvalButton(l_Ok, false);

	CATOvalButton btnApply = new CATOvalButton(l_Apply, false);

	CATOvalButton btnCancel = new CATOvalButton(l_Cancel, false);

	// Trees
	VPM1CommandTree treeOriginal = new VPM1CommandTree(this);

	VPM1CommandTree treeCustomized = new VPM1CommandTree(this);

	// Icons for commands
	public static Image imgCopy = null;

	public static Image imgCut = null;

	public static Image imgPaste = null;

	public static Image imgUp = null;

	public static Image imgDown = null;

	/**
	 * Static initialisers run before instance field initialisers, so imgCut and the other images
	 * are already loaded when the VPMImageButton fields below are built with them.
	 */
	static
	{
		imgCopy = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Copy.gif");
		imgCut = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Cut.gif");
		imgPaste = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Paste.gif");
		imgUp = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Up.gif");
		imgDown = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Down.gif");

		ImageLoader.waitForImages(new Image[]
		{imgCopy, imgCut, imgPaste, imgUp, imgDown});
	}

	// Current driver ID
	public static String driverID = null;

	// Roles lists
	public static String[] rolesList = null;

	public static Vector rolesVector = null;

	//--------------------------------------
	// Buttons
	//--------------------------------------

	VPMImageButton btnCut = new VPMImageButton(imgCut, l_Cut);

	VPMImageButton btnCopy = new VPMImageButton(imgCopy, l_Copy);

	VPMImageButton btnPaste = new VPMImageButton(imgPaste, l_Paste);

	VPMImageButton btnMoveUp = new VPMImageButton(imgUp, l_MoveUp);

	VPMImageButton btnMoveDown = new VPMImageButton(imgDown, l_MoveDown);

	public VPM1CommandDlg(Frame parent, String driverID)
	{
		super(parent, l_DlgTitle, true);

		// Load manager
		VPM1CommandManager.getCommandManager();
		VPM1CommandDlg.driverID = driverID;

		// The lookup runs only while rolesList is null, so its result is cached for the whole
		// class.
		if (rolesList == null)
		{
			rolesList = vpmPNOServices.getRoleExistingList(driverID);
			rolesVector = new Vector();
			// If the lookup returns null, rolesVector is left empty and rolesList stays null, so
			// the next dialog constructed queries the roles again.
			if (rolesList != null)
				for (int i = 0; i < rolesList.length; i++)
					rolesVector.addElement(rolesList[i]);
		}

		// Add listener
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

		// The edit buttons stay disabled until valueChanged sees a selection.
		btnCut.setEnabled(false);
		btnCopy.setEnabled(false);
		btnPaste.setEnabled(false);
		btnMoveUp.setEnabled(false);
		btnMoveDown.setEnabled(false);

		// Load menu structures
		((VPM1CommandTreeModel) treeOriginal.getModel())
				.LoadMenuFromPropertiesFile();
		((VPM1CommandTreeModel) treeCustomized.getModel())
				.LoadMenuFromRepository();

		// The same listener serves both trees; valueChanged tells them apart by the event source.
		treeOriginal.addTreeSelectionListener(this);
		treeCustomized.addTreeSelectionListener(this);
		// Only the customized tree is editable. This flag gates cut, paste and move in
		// valueChanged, so in the original tree only copy can be enabled.
		treeCustomized.SetTreeSructureEditable(true);

		// All set => Build
		setSize(600, 600);
		// The size must be set before BuildGUI, which centres the dialog using getWidth and
		// getHeight; without a size both would be 0.
		BuildGUI();

	}

	/**
	 * Build the window
	 */
	private void BuildGUI()
	{
		GridBagLayout layMain = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(layMain);

		// --------------------------------------------------
		// ORINGINAL MENU / CUSTOMIZED MENU
		// --------------------------------------------------

		JPanel panTrees = new JPanel(new GridLayout(1, 2));

		JScrollPane scrollOriginal = new JScrollPane(treeOriginal);
		scrollOriginal
				.setBorder(BorderFactory.createTitledBorder(BorderFactory
						.createLineBorder(Color.BLACK), l_OriginalMenu));
		panTrees.add(scrollOriginal);

		JScrollPane scrollCustomized = new JScrollPane(treeCustomized);
		scrollCustomized
				.setBorder(BorderFactory.createTitledBorder(BorderFactory
						.createLineBorder(Color.BLACK), l_CustomizedMenu));
		panTrees.add(scrollCustomized);

		// Trees constraints
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		layMain.setConstraints(panTrees, gbc);
		this.add(panTrees);

		// --------------------------------------------------
		// CUT / AND THE REST
		// --------------------------------------------------
		JPanel panCut = new JPanel(new GridLayout(1, 5, 10, 10));

		btnCut.setBackground(PortalColors.getColor("Dialog.Background"));
		btnCopy.setBackground(PortalColors.getColor("Dialog.Background"));
		btnPaste.setBackground(PortalColors.getColor("Dialog.Background"));
		btnMoveUp.setBackground(PortalColors.getColor("Dialog.Background"));
		btnMoveDown.setBackground(PortalColors.getColor("Dialog.Background"));

		btnCut.setForeground(PortalColors.getColor("Dialog.Background"));
		btnCopy.setForeground(PortalColors.getColor("Dialog.Background"));
		btnPaste.setForeground(PortalColors.getColor("Dialog.Background"));
		btnMoveUp.setForeground(PortalColors.getColor("Dialog.Background"));
		btnMoveDown.setForeground(PortalColors.getColor("Dialog.Background"));

		panCut.add(btnCopy);
		panCut.add(btnCut);
		panCut.add(btnPaste);
		panCut.add(btnMoveUp);
		panCut.add(btnMoveDown);

		// Edit buttons constraints
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		layMain.setConstraints(panCut, gbc);
		this.add(panCut);

		// --------------------------------------------------
		// LEFT : Reset / export
		// RIGHT: Ok / apply / cancel
		// --------------------------------------------------
		JPanel panButtons = new JPanel();
		panButtons.setLayout(new BorderLayout());

		JPanel panButtonsLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panButtonsLeft.add(btnExport);
		panButtonsLeft.add(btnReset);

		JPanel panButtonsRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panButtonsRight.add(btnOk);
		panButtonsRight.add(btnApply);
		panButtonsRight.add(btnCancel);

		panButtons.add(panButtonsLeft, BorderLayout.WEST);
		panButtons.add(panButtonsRight, BorderLayout.EAST);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		layMain.setConstraints(panButtons, gbc);
		this.add(panButtons);

		// --------------------------------------------------
		// Adjust gui
		// --------------------------------------------------

		Component c = this.getParent();
		this.setLocation((c.getWidth() - this.getWidth()) / 2,
				(c.getHeight() - this.getHeight()) / 2);
	}

	// --------------------------------------------------
	// Action listener
	// --------------------------------------------------

	public void actionPerformed(ActionEvent evt)
	{
		// The source is compared with each button field in turn, and only the first match runs.
		if (evt.getSource().equals(btnCancel))
		{
			this.setVisible(false);
			this.dispose();
		}
		else if (evt.getSource().equals(btnExport))
		{
			JFileChooser fc = new JFileChooser();
			int result = fc.showSaveDialog(this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				File f = fc.getSelectedFile().getAbsoluteFile();
				((VPM1CommandTreeModel) treeCustomized.getModel())
						.ExportMenuToFile(f);
			}
		}
		else if (evt.getSource().equals(btnReset))
		{
			// The customized tree gets a clone of the original root rather than the same object,
			// so the two models do not share a root.
			VPM1CommandTreeNode root = (VPM1CommandTreeNode) treeOriginal
					.getModel().getRoot();
			((VPM1CommandTreeModel) (treeCustomized.getModel()))
					.setRoot((VPM1CommandTreeNode) (root.clone()));
		}
		else if (evt.getSource().equals(btnApply))
		{
			((VPM1CommandTreeModel) treeCustomized.getModel())
					.SaveMenuToRepository();
			
			// Apply saves and sets the change flag but leaves the dialog open; OK does the same
			// and then closes it.
			VPM1CommandManager.isMenuChanged = true;
		}
		else if (evt.getSource().equals(btnOk))
		{
			((VPM1CommandTreeModel) treeCustomized.getModel())
					.SaveMenuToRepository();
			VPM1CommandManager.isMenuChanged = true;
			
			this.setVisible(false);
			this.dispose();
		}
		else if (evt.getSource().equals(btnCut))
		{
			// Both trees are told to act, but since valueChanged clears the other tree's
			// selection, normally only one tree holds a selected node.
			treeOriginal.CutSelectedNode();
			treeCustomized.CutSelectedNode();
		}
		else if (evt.getSource().equals(btnCopy))
		{
			treeOriginal.CopySelectedNode();
			treeCustomized.CopySelectedNode();
		}
		else if (evt.getSource().equals(btnPaste))
		{
			treeOriginal.PasteCopiedNode();
			treeCustomized.PasteCopiedNode();
			// Paste stays disabled until a later selection enables it again through valueChanged.
			btnPaste.setEnabled(false);
		}
		else if (evt.getSource().equals(btnMoveUp))
		{
			treeOriginal.MoveUpSelectedNode();
			treeCustomized.MoveUpSelectedNode();
		}
		else if (evt.getSource().equals(btnMoveDown))
		{
			treeOriginal.MoveDownSelectedNode();
			treeCustomized.MoveDownSelectedNode();
		}
	}

	/**
	 * Removing the other tree's selection fires this method again for that tree, with isAddedPath
	 * false, which disables every button. Because that removal happens before the buttons are set
	 * below, the final state still matches the newly selected node.
	 */
	public void valueChanged(TreeSelectionEvent evt)
	{
		if (evt.isAddedPath())
		{
			VPM1CommandTree tree = (VPM1CommandTree) evt.getSource();
			// The selected node is the last component of the added path.
			VPM1CommandTreeNode node = (VPM1CommandTreeNode) evt.getPath()
					.getPathComponent(evt.getPath().getPathCount() - 1);

			if (tree.equals(treeOriginal))
			{
				treeCustomized
						.removeSelectionPath(treeCustomized.getSelectionPath());
			}
			else
			{
				treeOriginal
						.removeSelectionPath(treeOriginal.getSelectionPath());
			}

			boolean bPaste = false;
			boolean bUp = false;
			boolean bDown = false;

			// Paste needs an editable tree and a node held in the static copy buffer shared by
			// both trees.
			bPaste = tree.IsTreeSructureEditable()
					&& VPM1CommandTree.oCopiedNode != null;

			// Up and down need a parent and a node that is not the first or last child. With
			// children [a, b, c], a can only move down, c can only move up, and b can move both
			// ways.
			bUp = tree.IsTreeSructureEditable()
					&& node.getParent() != null
					&& node.getParent().getChildAt(0) != node;

			bDown = tree.IsTreeSructureEditable()
					&& node.getParent() != null
					&& node.getParent().getChildAt(
							node.getParent().getChildCount() - 1) != node;

			// Node types 0 to 3 each set their own button rule. A type not listed here leaves
			// every button as it was.
			switch (node.GetNodeType())
			{

				// Type 0 allows paste only.
				case 0:
					btnCut.setEnabled(false);
					btnCopy.setEnabled(false);
					btnPaste.setEnabled(bPaste);
					btnMoveUp.setEnabled(false);
					btnMoveDown.setEnabled(false);
					break;

				// Type 1 can always be copied, can be cut and moved only in the editable tree, and
				// never allows paste.
				case 1:
					btnCut.setEnabled(tree.IsTreeSructureEditable());
					btnCopy.setEnabled(true);
					btnPaste.setEnabled(false);
					btnMoveUp.setEnabled(bUp);
					btnMoveDown.setEnabled(bDown);
					break;

				// Type 2 allows cut, paste and move in the editable tree, but never copy.
				case 2:
					btnCut.setEnabled(tree.IsTreeSructureEditable());
					btnCopy.setEnabled(false);
					btnPaste.setEnabled(bPaste);
					btnMoveUp.setEnabled(bUp);
					btnMoveDown.setEnabled(bDown);
					break;

				case 3:
					boolean bEnabled = tree.IsTreeSructureEditable();

					if (bEnabled == true)
					{
						// Cut is refused when the node is its parent's only child. A parent with
						// one child disables cut, and one with two children enables it.
						VPM1CommandTreeNode oParent = (VPM1CommandTreeNode) (node.getParent());

						// If parent has this child as only, do not cut
						if (oParent != null
								&& oParent.getChildCount() > 1)
							bEnabled = true;
						else
							bEnabled = false;
					}

					btnCut.setEnabled(bEnabled);
					btnCopy.setEnabled(true);
					btnPaste.setEnabled(false);
					btnMoveUp.setEnabled(bUp);
					btnMoveDown.setEnabled(bDown);
					break;

			}// end switch
		}
		else
		{
			// A selection that was removed rather than added disables every edit button.
			btnCut.setEnabled(false);
			btnCopy.setEnabled(false);
			btnPaste.setEnabled(false);
			btnMoveUp.setEnabled(false);
			btnMoveDown.setEnabled(false);
		}
	}

}// end class
