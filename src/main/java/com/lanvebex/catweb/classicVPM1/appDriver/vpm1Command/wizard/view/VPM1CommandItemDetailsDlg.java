/*
 * Shows a modal dialog for viewing or editing the per-item settings of one command tree node:
 * title, class, icon path, selection mode, object depth, object-type mask, server levels,
 * forbidden roles and keyboard shortcut. The constructor hooks Apply and Cancel, applies
 * editability, lets Initialize fill the widgets, and then lets BuildGUI lay them out and pack. In
 * Initialize, each node value that is non-null overrides the matching default from the node's
 * command. Apply writes every widget back into the same node as strings, and either button then
 * hides and disposes the dialog. The owner must be a VPM1CommandDlg, because buildRoleList casts
 * getOwner() and clones its rolesVector.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VPM1CommandItemDetailsDlg extends JDialog implements ActionListener
{
	public static Image imgAdd = null;
	public static Image imgDelete = null;
	public static Image imgEmpty = null;

	/**
	 * Runs once when the class loads and blocks until the three images are loaded, so imgEmpty is
	 * ready whenever BuildGUI needs a placeholder icon.
	 */
	static
	{
		imgAdd = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_AddButton.gif"); 
		imgDelete = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_RemoveButton.gif"); 
		imgEmpty = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Empty.gif"); 
		ImageLoader.waitForImages(new Image[]{imgAdd, imgDelete, imgEmpty});
		
	}
	/**
	 * These localized strings are resolved once and used both as combo items and in the equals
	 * comparisons in Initialize and actionPerformed, so both sides must go through these same
	 * constants.
	 */
	static final String strDialogTitle = VPM1CommandLanguage.getWidgetsString("l_MenuItemDetails"); 
	static final String strServerValue = VPM1CommandLanguage.getWidgetsString("l_ServerValue");
	static final String strSingleSelection = VPM1CommandLanguage.getWidgetsString("l_SingleSelection");
	static final String strMultiSelectionSeparateLaunch = VPM1CommandLanguage.getWidgetsString("l_MultiSelectionSeparateLaunch");
	static final String strMultiSelectionSingleLaunch = VPM1CommandLanguage.getWidgetsString("l_MultiSelectionSingleLaunch");

	static final String strRootUnderBookmark = VPM1CommandLanguage.getWidgetsString("l_RootUnderBookmark");
	static final String strRootUnderConfigHandler = VPM1CommandLanguage.getWidgetsString("l_RootUnderConfigHandler");
	static final String strNotOnRootPart = VPM1CommandLanguage.getWidgetsString("l_NotOnRootPart");
	static final String strAllOtherExceptRoot = VPM1CommandLanguage.getWidgetsString("l_AllOtherExceptRoot");
	static final String strAll = VPM1CommandLanguage.getWidgetsString("l_All");

	static final JLabel lblTitle = new JLabel(VPM1CommandLanguage.getWidgetsString("l_Title")); 
	static final JLabel lblClass = new JLabel(VPM1CommandLanguage.getWidgetsString("l_Class")); 
	static final JLabel lblIconPath = new JLabel(VPM1CommandLanguage.getWidgetsString("l_IconPath")); 
	static final JLabel lblMultiSelectionMode = new JLabel(VPM1CommandLanguage.getWidgetsString("l_MultiSelectionMode")); 
	static final JLabel lblObjectDepthSupported = new JLabel(VPM1CommandLanguage.getWidgetsString("l_ObjectDepthSupported")); 
	static final JLabel lblRoles = new JLabel(VPM1CommandLanguage.getWidgetsString("l_Roles")); 
	static final JLabel lblServerLevelSupported = new JLabel(VPM1CommandLanguage.getWidgetsString("l_ServerLevelsSupported")); 
	static final JLabel lblObjectSupported = new JLabel(VPM1CommandLanguage.getWidgetsString("l_ObjectsSupported")); 
	static final JLabel lblShortcut = new JLabel(VPM1CommandLanguage.getWidgetsString("l_KeyboardShortcut")); 
	
	
	JTextField txtTitle = new JTextField();
	JTextField txtClass = new JTextField();
	JTextField txtIconPath = new JTextField();
	/**
	 * The server-level and shortcut lists receive this dialog during field initialization, which
	 * runs before any constructor statement.
	 */
	VPM1RolesChooser lstRolesList = new VPM1RolesChooser();
	VPM1ServerLevelList lstServerLevels = new VPM1ServerLevelList(this);
	VPM1ShortcutList lstShortcut = new VPM1ShortcutList(this);
	
	JCheckBox cbxObjectTypeAction = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_ACTION")); 
	JCheckBox cbxObjectTypePnO = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_P_AND_O")); 
	JCheckBox cbxObjectTypePart = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_PARTS")); 
	JCheckBox cbxObjectTypeDocuments = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_DOCUMENTS")); 
	JCheckBox cbxObjectTypeModels = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_CATIA_MODELS")); 
	JCheckBox cbxObjectTypeFeatures = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_FEATURES")); 
	JCheckBox cbxObjectTypeClash = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_CLASH")); 
	JCheckBox cbxObjectTypeContainer = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_CONTAINER")); 
	JCheckBox cbxObjectTypeCH = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_CONFIG_HANDLER")); 
	JCheckBox cbxObjectTypeTmpCH = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_TEMP_CONFIG_HANDLER")); 
	JCheckBox cbxObjectTypeAffObj = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_AFFECTED_OBJECT")); 
	JCheckBox cbxObjectTypeAffObjCont = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_AFFOBJECT_CONTAINER")); 
	JCheckBox cbxObjectTypeOther = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_OTHER")); 
	/**
	 * Checking this box stands for the mask value -1 and disables every individual type box, both
	 * in Initialize and in the item listener added by BuildGUI.
	 */
	JCheckBox cbxObjectTypeAll = new JCheckBox (VPM1CommandLanguage.getWidgetsString("l_OBJECT_TYPE_ALL")); 
	
	JComboBox cbxSelectionMode = new JComboBox(); 
	JComboBox cbxObjectsDepths = new JComboBox();
	CATOvalButton btnApply = new CATOvalButton(VPM1CommandLanguage.getWidgetsString("l_Apply"),false); //$NON-NLS-1$
	CATOvalButton btnCancel = new CATOvalButton(VPM1CommandLanguage.getWidgetsString("l_Cancel"),false); //$NON-NLS-1$
	/**
	 * The node is edited in place: Apply writes straight into it, so the caller sees the changes
	 * without any return value.
	 */
	VPM1CommandTreeNode oCommandTreeNode = null;
	/**
	 * Filled by buildRoleList: forbiddenRoles holds the node's forbidden roles that the owner
	 * knows, and authorizedRoles holds every other owner role.
	 */
	String[] forbiddenRoles = null;
	String[] authorizedRoles = null;

	
	/**
	 * SetEditable must run before Initialize. When the mask is -1, Initialize disables the
	 * individual type boxes afterwards; with the order swapped, SetEditable(true) would re-enable
	 * them while All is checked.
	 */
	public VPM1CommandItemDetailsDlg(VPM1CommandDlg parent, VPM1CommandTreeNode p_oCommandTreeNode, boolean p_bIsEditable)
	{
		super(parent,strDialogTitle,true);
		oCommandTreeNode = p_oCommandTreeNode;
		btnApply.addActionListener(this);
		btnCancel.addActionListener(this);
		setResizable(true);
		SetEditable(p_bIsEditable);
		Initialize();
		BuildGUI();
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Opens the dialog read-only.
	 */
	public VPM1CommandItemDetailsDlg(VPM1CommandDlg parent, VPM1CommandTreeNode p_oCommandTreeNode)
	{
		this(parent,p_oCommandTreeNode,false);
	}
	
	/**
	 * Joins the chooser's destination values, each followed by ';'. For example, ["A","B"] becomes
	 * "A;B;". When there are no values, the result is an empty string. String.split drops trailing
	 * empty strings, so buildRoleList reads "A;B;" back as A and B.
	 */
	private String getForbiddenRolesString()
	{
		String[] destinationValues = lstRolesList.getDestinationValues();
		String result = new String();
		if(destinationValues != null)
		{
			for(int i=0;i<destinationValues.length;i++)
			{
				result = result+destinationValues[i]+";"; //$NON-NLS-1$
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked") 
	private void buildRoleList(String p_forbiddenRoles)
	{
		// Works on a clone so that removing roles below does not change the owner's shared vector.
		VPM1CommandDlg parent = (VPM1CommandDlg)getOwner();
		Vector rolesVector = (Vector)parent.rolesVector.clone();
		if(p_forbiddenRoles!=null)
			forbiddenRoles = p_forbiddenRoles.split(";"); //$NON-NLS-1$
		else
			forbiddenRoles = new String[0];
		Vector forbiddenRolesVector = new Vector();
		// A forbidden name is kept only if the owner's role list contains it, and it is then
		// removed from the authorized copy. Unknown names are dropped, and so is a repeated name,
		// because its first match was already removed. Example: roles [A,B,C] with "B;X;B" gives
		// forbidden [B] and authorized [A,C].
		for(int i=0;i<forbiddenRoles.length;i++)
		{
			int index = rolesVector.indexOf(forbiddenRoles[i]);
			if(index>=0)
			{
				rolesVector.remove(index);
				forbiddenRolesVector.addElement(forbiddenRoles[i]);
			}
		}
		// Replaces the raw split result with only the matched roles.
		forbiddenRoles = new String[forbiddenRolesVector.size()];
		forbiddenRolesVector.copyInto(forbiddenRoles);
		authorizedRoles = new String[rolesVector.size()];
		rolesVector.copyInto(authorizedRoles);
	}
	
	/**
	 * Each node string here is parsed with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException while the dialog is being built.
	 */
	private void Initialize()
	{
		txtTitle.setText(oCommandTreeNode.GetTitle());
		txtClass.setText(oCommandTreeNode.getClassName());
		txtIconPath.setText(oCommandTreeNode.getIconPath());
		cbxSelectionMode.addItem(strServerValue); 
		cbxSelectionMode.addItem(strSingleSelection); 
		cbxSelectionMode.addItem(strMultiSelectionSeparateLaunch); 
		cbxSelectionMode.addItem(strMultiSelectionSingleLaunch); 

		// The display order differs from the numeric codes: "not on root part" is listed third but
		// has code 3, and "all other except root" is listed fourth but has code 2.
		cbxObjectsDepths.addItem(strRootUnderBookmark); 
		cbxObjectsDepths.addItem(strRootUnderConfigHandler); 
		cbxObjectsDepths.addItem(strNotOnRootPart); 
		cbxObjectsDepths.addItem(strAllOtherExceptRoot); 
		cbxObjectsDepths.addItem(strAll); 
		
		// values set on the tree node override the command defaults
		int iMultiSelection = oCommandTreeNode.getCommand().getMultiSelection();
		String sMultiSelection = oCommandTreeNode.getMultiSelection();
		if (sMultiSelection != null) iMultiSelection = Integer.parseInt(sMultiSelection);
		
		// A value outside 0..3 matches no case, and the combo keeps its first item, which
		// JComboBox selects automatically when the first item is added.
		switch(iMultiSelection)
		{
			case 0:
				cbxSelectionMode.setSelectedItem(strServerValue);
				break;
			case 1:
				cbxSelectionMode.setSelectedItem(strSingleSelection);
				break;
			case 2:
				cbxSelectionMode.setSelectedItem(strMultiSelectionSeparateLaunch);
				break;
			case 3:
				cbxSelectionMode.setSelectedItem(strMultiSelectionSingleLaunch);
				break;
		}
		
		int iObjectDepth = oCommandTreeNode.getCommand().getObjectDepth();
		String sObjectDepth = oCommandTreeNode.getObjectDepth();
		if (sObjectDepth != null) iObjectDepth = Integer.parseInt(sObjectDepth);
		
		// Code 2 selects "all other except root" and code 3 selects "not on root part".
		// actionPerformed uses the same mapping in reverse.
		switch(iObjectDepth)
		{
			case 0:
				cbxObjectsDepths.setSelectedItem(strRootUnderBookmark);
				break;
			case 1:
				cbxObjectsDepths.setSelectedItem(strRootUnderConfigHandler);
				break;
			case 2:
				cbxObjectsDepths.setSelectedItem(strAllOtherExceptRoot);
				break;
			case 3:
				cbxObjectsDepths.setSelectedItem(strNotOnRootPart);
				break;
			case 4:
				cbxObjectsDepths.setSelectedItem(strAll);
				break;
		}
		
		// object types are a bit mask, -1 meaning all types
		int iObjectTypes = oCommandTreeNode.getCommand().getObjectTypes();
		String sObjectTypes = oCommandTreeNode.getObjectTypes();
		if (sObjectTypes != null) iObjectTypes = Integer.parseInt(sObjectTypes);
			
		// The individual boxes stay unselected and disabled. The All box keeps whatever enabled
		// state SetEditable gave it.
		if(iObjectTypes == -1)
		{
			cbxObjectTypeAll.setSelected(true);
			cbxObjectTypeAction.setEnabled(false);
			cbxObjectTypePnO.setEnabled(false);
			cbxObjectTypePart.setEnabled(false);
			cbxObjectTypeDocuments.setEnabled(false);
			cbxObjectTypeModels.setEnabled(false);
			cbxObjectTypeFeatures.setEnabled(false);
			cbxObjectTypeClash.setEnabled(false);
			cbxObjectTypeContainer.setEnabled(false);
			cbxObjectTypeContainer.setEnabled(false);
			cbxObjectTypeCH.setEnabled(false);
			cbxObjectTypeTmpCH.setEnabled(false);
			cbxObjectTypeAffObj.setEnabled(false);
			cbxObjectTypeAffObjCont.setEnabled(false);
			cbxObjectTypeOther.setEnabled(false);
		}
		else
		{
			// Each box reads one bit: 0x1 through 0x800, plus 0x4000. For example, 0x105 checks
			// Action, Part and the config handler box. Bits without a box are not shown, and Apply
			// rebuilds the mask only from the boxes.
			if((iObjectTypes & 0x1)!=0)
				cbxObjectTypeAction.setSelected(true);
			if((iObjectTypes & 0x2)!=0)
				cbxObjectTypePnO.setSelected(true);
			if((iObjectTypes & 0x4)!=0)
				cbxObjectTypePart.setSelected(true);
			if((iObjectTypes & 0x8)!=0)
				cbxObjectTypeDocuments.setSelected(true);
			if((iObjectTypes & 0x10)!=0)
				cbxObjectTypeModels.setSelected(true);
			if((iObjectTypes & 0x20)!=0)
				cbxObjectTypeFeatures.setSelected(true);
			if((iObjectTypes & 0x40)!=0)
				cbxObjectTypeClash.setSelected(true);
			if((iObjectTypes & 0x80)!=0) 
				cbxObjectTypeContainer.setSelected(true);
			if((iObjectTypes & 0x100)!=0)
				cbxObjectTypeCH.setSelected(true);
			if((iObjectTypes & 0x200)!=0)
				cbxObjectTypeTmpCH.setSelected(true);
			if((iObjectTypes & 0x400)!=0)
				cbxObjectTypeAffObj.setSelected(true);
			if((iObjectTypes & 0x800)!=0)
				cbxObjectTypeAffObjCont.setSelected(true);
			if((iObjectTypes & 0x4000)!=0)
				cbxObjectTypeOther.setSelected(true);
		}

		String serverLevel = oCommandTreeNode.getCommand().getServerLevel();
		if(oCommandTreeNode.getServerLevel()!=null)
			serverLevel = oCommandTreeNode.getServerLevel();
		// The override rule is the same as above: the node's string wins when it is non-null,
		// otherwise the command's value is used.
		lstServerLevels.SetData(serverLevel);

		String forbiddenRoles = oCommandTreeNode.getCommand().getForbiddenRoles();
		if(oCommandTreeNode.getForbiddenRoles()!=null)
			forbiddenRoles = oCommandTreeNode.getForbiddenRoles();
		// buildRoleList fills the fields. The local variable forbiddenRoles shadows the field, so
		// the field is reached through this. below.
		buildRoleList(forbiddenRoles);
		if(authorizedRoles!=null && authorizedRoles.length>0)		{
			lstRolesList.addSourceElements(authorizedRoles);
		}
		if(this.forbiddenRoles!=null && this.forbiddenRoles.length>0)
		{
			lstRolesList.addDestinationElements(this.forbiddenRoles);
		}
		
		String keyShortcutString = oCommandTreeNode.getCommand().getKeyShortcutString();
		if(oCommandTreeNode.getKeyShortcutString()!=null)
			keyShortcutString = oCommandTreeNode.getKeyShortcutString();
		lstShortcut.SetData(keyShortcutString);

	}
	
	/**
	 * Toggles the title, class, combos, type boxes and server-level list. The icon path field, the
	 * roles chooser and the shortcut list are not changed here.
	 */
	public void SetEditable(boolean p_bIsEditable)
	{
		txtTitle.setEditable(p_bIsEditable);
		txtClass.setEditable(p_bIsEditable);
		cbxSelectionMode.setEnabled(p_bIsEditable);
		cbxObjectsDepths.setEnabled(p_bIsEditable);
		cbxObjectTypeAll.setEnabled(p_bIsEditable);
		cbxObjectTypeAction.setEnabled(p_bIsEditable);
		cbxObjectTypePnO.setEnabled(p_bIsEditable);
		cbxObjectTypePart.setEnabled(p_bIsEditable);
		cbxObjectTypeDocuments.setEnabled(p_bIsEditable);
		cbxObjectTypeModels.setEnabled(p_bIsEditable);
		cbxObjectTypeFeatures.setEnabled(p_bIsEditable);
		cbxObjectTypeClash.setEnabled(p_bIsEditable);
		cbxObjectTypeContainer.setEnabled(p_bIsEditable);
		cbxObjectTypeCH.setEnabled(p_bIsEditable);
		cbxObjectTypeTmpCH.setEnabled(p_bIsEditable);
		cbxObjectTypeAffObj.setEnabled(p_bIsEditable);
		cbxObjectTypeAffObjCont.setEnabled(p_bIsEditable);
		cbxObjectTypeOther.setEnabled(p_bIsEditable);
		lstServerLevels.setEnabled(p_bIsEditable);
	}
	
	/**
	 * A single GridBagConstraints object is reused for every cell. GridBagLayout.setConstraints
	 * stores a copy, so every field is reset before each call. Rows 0-4 and 6-9 are used; the
	 * empty row 5 takes no space.
	 */
	private void BuildGUI()
	{
		JPanel mainPanel = new JPanel();
		GridBagLayout gridbagGlobal = new GridBagLayout();
		GridBagConstraints gbcGlobal = new GridBagConstraints(); 
		mainPanel.setLayout(gridbagGlobal);
		
		gbcGlobal.fill = GridBagConstraints.HORIZONTAL;
		gbcGlobal.insets = new Insets(5, 3, 3, 5);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=0;
		gbcGlobal.weightx = 0.0; 
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblTitle, gbcGlobal);
		mainPanel.add(lblTitle);
		
		gbcGlobal.gridx=1;
		gbcGlobal.gridy=0;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(txtTitle, gbcGlobal);
		mainPanel.add(txtTitle);

		gbcGlobal.gridx=0;
		gbcGlobal.gridy=1;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblIconPath, gbcGlobal);
		mainPanel.add(lblIconPath);
		
		// The icon row splits into an image button in column 1 and the path field in column 2,
		// each one column wide.
		gbcGlobal.gridx=1;
		gbcGlobal.gridy=1;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;

		Image img = null;
		VPMImageButton btnIcon = null;
		String sImgPath = oCommandTreeNode.getIconPath();
		// The image is loaded once from the class root when the dialog is built. An empty path or
		// a null image falls back to imgEmpty. Editing the path field later does not refresh this
		// button.
		if (sImgPath != null && sImgPath.length()>0)
		{
			img = ImageLoader.loadImagefromClassRoot(sImgPath);
			ImageLoader.waitForImages(new Image[]{img});
		}
		if(img != null)
		{
			btnIcon = new VPMImageButton(img);
		}
		else
		{
			btnIcon = new VPMImageButton(imgEmpty);
		}
		
		gridbagGlobal.setConstraints(btnIcon, gbcGlobal);
		mainPanel.add(btnIcon);
		
		gbcGlobal.gridx=2;
		gbcGlobal.gridy=1;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(txtIconPath, gbcGlobal);
		mainPanel.add(txtIconPath);

		gbcGlobal.gridx=0;
		gbcGlobal.gridy=2;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblMultiSelectionMode, gbcGlobal);
		mainPanel.add(lblMultiSelectionMode);

		gbcGlobal.gridx=1;
		gbcGlobal.gridy=2;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(cbxSelectionMode, gbcGlobal);
		mainPanel.add(cbxSelectionMode);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=3;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblObjectDepthSupported, gbcGlobal);
		mainPanel.add(lblObjectDepthSupported);

		gbcGlobal.gridx=1;
		gbcGlobal.gridy=3;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(cbxObjectsDepths, gbcGlobal);
		mainPanel.add(cbxObjectsDepths);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=4;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblClass, gbcGlobal);
		mainPanel.add(lblClass);
		
		gbcGlobal.gridx=1;
		gbcGlobal.gridy=4;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(txtClass, gbcGlobal);
		mainPanel.add(txtClass);

		gbcGlobal.gridx=0;
		gbcGlobal.gridy=6;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblRoles, gbcGlobal);
		mainPanel.add(lblRoles);
		
		gbcGlobal.gridx=1;
		gbcGlobal.gridy=6;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(lstRolesList, gbcGlobal);
		mainPanel.add(lstRolesList);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=7;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblServerLevelSupported, gbcGlobal);
		mainPanel.add(lblServerLevelSupported);

		gbcGlobal.gridx=1;
		gbcGlobal.gridy=7;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(lstServerLevels, gbcGlobal);
		mainPanel.add(lstServerLevels);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=8;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblObjectSupported, gbcGlobal);
		mainPanel.add(lblObjectSupported);

		// Five rows of three cells hold the fourteen boxes, with the All box in the last used
		// cell.
		JPanel typePanel = new JPanel(new GridLayout(5,3));
		typePanel.setBorder(BorderFactory.createTitledBorder(VPM1CommandLanguage.getWidgetsString("l_ObjectsSupported"))); 
		typePanel.add(cbxObjectTypeAction);
		typePanel.add(cbxObjectTypePnO);
		typePanel.add(cbxObjectTypePart);
		typePanel.add(cbxObjectTypeDocuments);
		typePanel.add(cbxObjectTypeModels);
		typePanel.add(cbxObjectTypeFeatures);
		typePanel.add(cbxObjectTypeClash);
		typePanel.add(cbxObjectTypeContainer);
		typePanel.add(cbxObjectTypeCH);
		typePanel.add(cbxObjectTypeTmpCH);
		typePanel.add(cbxObjectTypeAffObj);
		typePanel.add(cbxObjectTypeAffObjCont);
		typePanel.add(cbxObjectTypeOther);
		typePanel.add(cbxObjectTypeAll);
		
		// The listener is added after Initialize has set the All box, so it reacts only to later
		// changes. It toggles enabled state, not selection, so individual choices survive but are
		// ignored on Apply while All is checked.
		cbxObjectTypeAll.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent arg0) {
				boolean enabled = !cbxObjectTypeAll.isSelected();
				cbxObjectTypeAction.setEnabled(enabled);
				cbxObjectTypePnO.setEnabled(enabled);
				cbxObjectTypePart.setEnabled(enabled);
				cbxObjectTypeDocuments.setEnabled(enabled);
				cbxObjectTypeModels.setEnabled(enabled);
				cbxObjectTypeFeatures.setEnabled(enabled);
				cbxObjectTypeClash.setEnabled(enabled);
				cbxObjectTypeContainer.setEnabled(enabled);
				cbxObjectTypeCH.setEnabled(enabled);
				cbxObjectTypeTmpCH.setEnabled(enabled);
				cbxObjectTypeAffObj.setEnabled(enabled);
				cbxObjectTypeAffObjCont.setEnabled(enabled);
				cbxObjectTypeOther.setEnabled(enabled);
			}});
		
		gbcGlobal.gridx=1;
		gbcGlobal.gridy=8;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(typePanel, gbcGlobal);
		mainPanel.add(typePanel);
		
		gbcGlobal.gridx=0;
		gbcGlobal.gridy=9;
		gbcGlobal.weightx = 0.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=1;
		gridbagGlobal.setConstraints(lblShortcut, gbcGlobal);
		mainPanel.add(lblShortcut);

		gbcGlobal.gridx=1;
		gbcGlobal.gridy=9;
		gbcGlobal.weightx = 1.0;
		gbcGlobal.weighty = 0.0;
		gbcGlobal.gridwidth=4;
		gridbagGlobal.setConstraints(lstShortcut, gbcGlobal);
		mainPanel.add(lstShortcut);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(btnApply);
		buttonsPanel.add(btnCancel);

		setLayout(new BorderLayout());
		// NORTH keeps the form at its preferred height and SOUTH holds the buttons; pack then
		// sizes the dialog to fit both.
		add(mainPanel, BorderLayout.NORTH);
		add(buttonsPanel, BorderLayout.SOUTH);
		pack();
	}
	/**
	 * Only Apply writes to the node. Any event ends with the dialog hidden and disposed, so Cancel
	 * simply closes it.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource().equals(btnApply))
		{
			oCommandTreeNode.SetTitle(txtTitle.getText());
			oCommandTreeNode.setClassName(txtClass.getText());
			oCommandTreeNode.setIconPath(txtIconPath.getText());
			// Selections are matched by equals against the shared label constants and stored as
			// the numeric codes Initialize parses.
			String selectedItem = (String)cbxSelectionMode.getSelectedItem();
			
			if(selectedItem.equals(strServerValue)) oCommandTreeNode.setMultiSelection("0"); //$NON-NLS-1$
			else
			if(selectedItem.equals(strSingleSelection)) oCommandTreeNode.setMultiSelection("1"); //$NON-NLS-1$
			else
			if(selectedItem.equals(strMultiSelectionSeparateLaunch)) oCommandTreeNode.setMultiSelection("2"); //$NON-NLS-1$
			else
			if(selectedItem.equals(strMultiSelectionSingleLaunch)) oCommandTreeNode.setMultiSelection("3"); //$NON-NLS-1$
			
			String selectedDepth = (String)cbxObjectsDepths.getSelectedItem();
			// Codes 3 and 2 are deliberately out of list order, mirroring the switch in
			// Initialize.
			if(selectedDepth.equals(strRootUnderBookmark)) oCommandTreeNode.setObjectDepth("0"); //$NON-NLS-1$
			else
			if(selectedDepth.equals(strRootUnderConfigHandler)) oCommandTreeNode.setObjectDepth("1");  //$NON-NLS-1$
			else
			if(selectedDepth.equals(strNotOnRootPart)) oCommandTreeNode.setObjectDepth("3"); //$NON-NLS-1$
			else
			if(selectedDepth.equals(strAllOtherExceptRoot)) oCommandTreeNode.setObjectDepth("2"); //$NON-NLS-1$
			else
			if(selectedDepth.equals(strAll)) oCommandTreeNode.setObjectDepth("4"); //$NON-NLS-1$

			oCommandTreeNode.setServerLevel(lstServerLevels.GetServerLevels());
			// Each weight is a distinct power of two, so the sum equals a bitwise OR. Example:
			// Action, Part and the config handler box give 1+4+256 = 261 = 0x105, stored as "261".
			// When All is checked, the value is -1.
			int iObjectType = 0;
			if(cbxObjectTypeAll.isSelected())
				iObjectType = -1;
			else
			{
				if(cbxObjectTypeAction.isSelected()) iObjectType+=1;
				if(cbxObjectTypePnO.isSelected()) iObjectType+=2;
				if(cbxObjectTypePart.isSelected()) iObjectType+=4;
				if(cbxObjectTypeDocuments.isSelected()) iObjectType+=8;
				if(cbxObjectTypeModels.isSelected()) iObjectType+=16;
				if(cbxObjectTypeFeatures.isSelected()) iObjectType+=32;
				if(cbxObjectTypeClash.isSelected()) iObjectType+=64;
				if(cbxObjectTypeContainer.isSelected()) iObjectType+=128;
				if(cbxObjectTypeCH.isSelected()) iObjectType+=256;
				if(cbxObjectTypeTmpCH.isSelected()) iObjectType+=512;
				if(cbxObjectTypeAffObj.isSelected()) iObjectType+=1024;
				if(cbxObjectTypeAffObjCont.isSelected()) iObjectType+=2048;
				if(cbxObjectTypeOther.isSelected()) iObjectType+=16384;
			}
			
			oCommandTreeNode.setObjectTypes(""+iObjectType); //$NON-NLS-1$
			// Stores the chooser's destination list in the ';'-terminated form that buildRoleList
			// splits.
			oCommandTreeNode.setForbiddenRoles(getForbiddenRolesString());
			oCommandTreeNode.setKeyShortcutString(lstShortcut.getData());
		}
		// Because the dialog is modal, hiding it releases the caller's blocked setVisible(true);
		// dispose then frees the dialog's resources.
		setVisible(false);
		dispose();
	}


}
