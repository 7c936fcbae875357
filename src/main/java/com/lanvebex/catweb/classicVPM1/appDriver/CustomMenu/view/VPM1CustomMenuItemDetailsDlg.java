/*
 * Modal dialog that shows one custom menu tree node's settings and, on Apply, writes the edited
 * values back into that same node. The constructor wires the buttons, sets editability, loads the
 * node's values into the widgets in Initialize, then lays them out in BuildGUI. The node stores
 * settings as strings: a selection mode code 1-3, an object depth code 0-4, an object-type bit
 * mask with -1 meaning all types, and a commit flag. Initialize decodes these strings into combo
 * selections and checkboxes, and actionPerformed encodes them back with the same mapping.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VPM1CustomMenuItemDetailsDlg extends JDialog implements ActionListener
{
	/**
	 * Filled from the node in Initialize and read back unchanged on Apply, except the URL field,
	 * which gets the parameter query string appended.
	 */
	JTextField	txtTitle		= new JTextField ();
	JTextField	txtURL			= new JTextField ();
	JTextField	txtClass		= new JTextField ();
	JTextField	txtIconPath		= new JTextField ();

	public static Image		imgAdd		= null;
	public static Image		imgDelete	= null;
	
	/**
	 * Both lists are loaded from the node in Initialize and read back in actionPerformed.
	 */
	VPM1ServerLevelList	lstServerLevels	= new VPM1ServerLevelList ();
	VPM1ParamList		lstParamList	= new VPM1ParamList ();

	/**
	 * Each object-type box stands for one bit of the node's object-type mask: Action 1, People &
	 * Org 2, Parts 4, Documents 8, CATIA Models 16, Features 32, Clash 64, Container 128; All
	 * stands for -1 instead of a bit.
	 */
	JCheckBox	cbxObjectTypeAction		= new JCheckBox ("Action");
	JCheckBox	cbxObjectTypePnO		= new JCheckBox ("People & Org");
	JCheckBox	cbxObjectTypePart		= new JCheckBox ("Parts");
	JCheckBox	cbxObjectTypeDocuments	= new JCheckBox ("Documents");
	JCheckBox	cbxObjectTypeModels		= new JCheckBox ("CATIA Models");
	JCheckBox	cbxObjectTypeFeatures	= new JCheckBox ("Features");
	JCheckBox	cbxObjectTypeClash		= new JCheckBox ("Clash");
	JCheckBox	cbxObjectTypeContainer	= new JCheckBox ("Container");
	JCheckBox	cbxObjectTypeAll		= new JCheckBox ("All");
	JCheckBox	cbxCommitRequired		= new JCheckBox (VPM1CustomMenuLanguage.getWidgetsString("l_CheckIfCommitModificationRequired"));
	/**
	 * Items are plain strings, and the node's codes are matched to them by text, so the localized
	 * labels below must differ from one another.
	 */
	JComboBox	cbxSelectionMode		= new JComboBox ();
	JComboBox	cbxObjectsDepths		= new JComboBox ();

	CATOvalButton	btnApply			= new CATOvalButton (VPM1CustomMenuLanguage.getWidgetsString("l_Apply")	,	false);
	CATOvalButton	btnCancel			= new CATOvalButton (VPM1CustomMenuLanguage.getWidgetsString("l_Cancel")	,	false);

	/**
	 * The node being edited; Apply changes it in place and nothing is copied or returned.
	 */
	VPM1CustomMenuTreeNode					oCustomMenuTreeNode = null;

	/**
	 * Both Initialize and actionPerformed look up combo entries by these exact strings, so the
	 * same instances serve as keys in both directions.
	 */
	static final String strDialogTitle = VPM1CustomMenuLanguage.getWidgetsString("l_MenuItemDetails");
	static final String strSingleSelection = VPM1CustomMenuLanguage.getWidgetsString("l_SingleSelection");
	static final String strMultiSelectionSeparateLaunch = VPM1CustomMenuLanguage.getWidgetsString("l_MultiSelectionSeparateLaunch");
	static final String strMultiSelectionSingleLaunch = VPM1CustomMenuLanguage.getWidgetsString("l_MultiSelectionSingleLaunch");
	static final String strRootUnderBookmark = VPM1CustomMenuLanguage.getWidgetsString("l_RootUnderBookmark");
	static final String strRootUnderConfigHandler = VPM1CustomMenuLanguage.getWidgetsString("l_RootUnderConfigHandler");
	static final String strNotOnRootPart = VPM1CustomMenuLanguage.getWidgetsString("l_NotOnRootPart");
	static final String strAllOtherExceptRoot = VPM1CustomMenuLanguage.getWidgetsString("l_AllOtherExceptRoot");
	static final String strAll = VPM1CustomMenuLanguage.getWidgetsString("l_All");

	/**
	 * Being static, each label is one component shared by every instance of this dialog; Swing's
	 * add moves a component out of its previous parent, so the most recently built dialog holds
	 * the labels.
	 */
	static final JLabel lblTitle				= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_Title"));
	static final JLabel lblUrl					= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_Url"));
	static final JLabel lblClass				= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_Class"));
	static final JLabel lblIconPath				= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_IconPath"));
	static final JLabel lblMultiSelectionMode	= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_MultiSelectionMode"));
	static final JLabel lblObjectDepthSupported	= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_ObjectDepthSupported"));
	static final JLabel lblServerLevelSupported	= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_ServerLevelsSupported"));
	static final JLabel lblParameters			= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_Parameters"));
	static final JLabel lblObjectSupported		= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_ObjectsSupported")); 
	static final JLabel lblCommitRequired		= new JLabel(VPM1CustomMenuLanguage.getWidgetsString("l_CommitRequired"));


	public VPM1CustomMenuItemDetailsDlg (VPM1CustomMenuDlg oParent, VPM1CustomMenuTreeNode oNode)
	{
		this(oParent,oNode,false);
	}

	public VPM1CustomMenuItemDetailsDlg (VPM1CustomMenuDlg oParent, VPM1CustomMenuTreeNode oNode, boolean isEditable)
	{
		// Modal, so a caller that shows the dialog blocks until actionPerformed hides and disposes
		// it.
		super (oParent, strDialogTitle, true);

		oCustomMenuTreeNode = oNode;

		// Both buttons go to actionPerformed, which treats any source other than Apply as cancel.
		btnApply.addActionListener (this);
		btnCancel.addActionListener (this);

		setResizable (true);
		// Runs before Initialize, so Initialize's handling of the All type has the last word on
		// whether the eight type boxes are enabled.
		SetEditable(isEditable);
		Initialize();
		BuildGUI();
		
		// Placed after BuildGUI because pack there fixes the size used for centring on the parent.
		setLocationRelativeTo (oParent);
	}

	private void Initialize()
	{
		// Text fields show the node's values; the URL field gets the trimmed form of the URL,
		// while parameters are shown separately in lstParamList.
		txtTitle.setText (oCustomMenuTreeNode.GetTitle());
		txtURL.setText (oCustomMenuTreeNode.getTrimmedURL());
		txtClass.setText (oCustomMenuTreeNode.getClassName());
		txtIconPath.setText (oCustomMenuTreeNode.getIconPath());

		cbxSelectionMode.addItem (strSingleSelection);
		cbxSelectionMode.addItem (strMultiSelectionSeparateLaunch);
		cbxSelectionMode.addItem (strMultiSelectionSingleLaunch);

		cbxObjectsDepths.addItem (strRootUnderBookmark);
		cbxObjectsDepths.addItem (strRootUnderConfigHandler);
		cbxObjectsDepths.addItem (strNotOnRootPart);
		cbxObjectsDepths.addItem (strAllOtherExceptRoot);
		cbxObjectsDepths.addItem (strAll);

		// The codes are stored as strings; Integer.parseInt throws NumberFormatException on text
		// that is not a number. A code outside 1-3 matches no case, leaving the first added item
		// selected, so Apply would then store "1".
		switch (Integer.parseInt (oCustomMenuTreeNode.getMultiSelection()))
		{
			case 1:
				cbxSelectionMode.setSelectedItem (strSingleSelection);
				break;
			case 2:
				cbxSelectionMode.setSelectedItem (strMultiSelectionSeparateLaunch);
				break;
			case 3:
				cbxSelectionMode.setSelectedItem (strMultiSelectionSingleLaunch);
				break;
		}

		// Depth codes do not follow the combo order: 2 selects strAllOtherExceptRoot (fourth item)
		// and 3 selects strNotOnRootPart (third item); actionPerformed reverses this same mapping.
		switch (Integer.parseInt (oCustomMenuTreeNode.getObjectDepth()))
		{
			case 0:
				cbxObjectsDepths.setSelectedItem (strRootUnderBookmark);
				break;
			case 1:
				cbxObjectsDepths.setSelectedItem (strRootUnderConfigHandler);
				break;
			case 2:
				cbxObjectsDepths.setSelectedItem (strAllOtherExceptRoot);
				break;
			case 3:
				cbxObjectsDepths.setSelectedItem (strNotOnRootPart);
				break;
			case 4:
				cbxObjectsDepths.setSelectedItem (strAll);
				break;
		}

		// Parameters reach the list as a Hashtable taken from the node.
		lstParamList.SetData (oCustomMenuTreeNode.getParamsAsHashtable ());

		// -1 marks all object types. The eight specific boxes are disabled here by hand because
		// the All listener is only added later in BuildGUI, so setSelected on All does not fire it
		// now.
		if (Integer.parseInt (oCustomMenuTreeNode.getObjectTypes()) == -1)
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
		}
		else
		{
			// Each bit is tested on its own; for example a stored mask of 12 (4 + 8) checks Parts
			// and Documents and leaves the other boxes clear. A mask of 0 checks nothing,
			// including All.
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 1 ) != 0)	cbxObjectTypeAction.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 2 ) != 0)	cbxObjectTypePnO.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 4 ) != 0)	cbxObjectTypePart.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 8 ) != 0)	cbxObjectTypeDocuments.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 16 ) != 0)cbxObjectTypeModels.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 32 ) != 0)cbxObjectTypeFeatures.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 64 ) != 0)cbxObjectTypeClash.setSelected(true);
			if ((Integer.parseInt(oCustomMenuTreeNode.getObjectTypes()) & 128 )!= 0)cbxObjectTypeContainer.setSelected(true);
		}

		lstServerLevels.SetData (oCustomMenuTreeNode.getServerLevel ());

		// Boolean.parseBoolean gives true only for "true" in any letter case; every other value,
		// null included, leaves the box unchecked.
		cbxCommitRequired.setSelected (Boolean.parseBoolean (oCustomMenuTreeNode.getComModRequired()));
	}
	
	/**
	 * Loads the add and remove images once when the class is loaded and waits until both have
	 * finished loading, so they are ready before any instance is built.
	 */
	static
	{
		imgAdd = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_AddButton.gif");
		imgDelete = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_RemoveButton.gif");
		
		Image arrayImages[] = new Image[2];
		
		arrayImages[0] = imgAdd;
		arrayImages[1] = imgDelete;
		ImageLoader.waitForImages(arrayImages);
	}
	
	/**
	 * Cancel is not touched, so a read-only dialog can still be closed; Apply is disabled with
	 * everything else.
	 */
	public void SetEditable(boolean isEditable)
	{
		txtTitle.setEditable(isEditable);
		txtURL.setEditable(isEditable);
		txtClass.setEditable(isEditable);
		txtIconPath.setEditable(isEditable);

		cbxSelectionMode.setEnabled(isEditable);
		cbxObjectsDepths.setEnabled(isEditable);
		lstParamList.setEnabled (isEditable);

		cbxObjectTypeAll.setEnabled(isEditable);
		cbxObjectTypeAction.setEnabled(isEditable);
		cbxObjectTypePnO.setEnabled(isEditable);
		cbxObjectTypePart.setEnabled(isEditable);
		cbxObjectTypeDocuments.setEnabled(isEditable);
		cbxObjectTypeModels.setEnabled(isEditable);
		cbxObjectTypeFeatures.setEnabled(isEditable);
		cbxObjectTypeClash.setEnabled(isEditable);
		cbxObjectTypeContainer.setEnabled(isEditable);

		lstServerLevels.setEnabled (isEditable);
		cbxCommitRequired.setEnabled(isEditable);

		btnApply.setEnabled(isEditable);
	}
	/**
	 * Builds a two-column grid: labels in column 0 with weightx 0, and editors in column 1
	 * spanning four cells with weightx 1, so only the editors widen when the dialog is resized.
	 */
	private void BuildGUI()
	{
		JPanel  oMainPanel = new JPanel ();
		JPanel	oBtnPanel = null;
		JPanel	objectCategoryPanel = null;
		
		GridBagLayout oLayout = new GridBagLayout ();
		GridBagConstraints oConstraints = new GridBagConstraints ();

		oMainPanel.setLayout (oLayout);

		// One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
		// clone, so changing fields afterwards does not affect cells already placed.
		oConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Insets are top 5, left 3, bottom 3, right 5 pixels around each cell.
		oConstraints.insets = new Insets (5,3,3,5);

		//Row 0

		oConstraints.gridx = 0;
		oConstraints.gridy = 0;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblTitle, oConstraints);
		oMainPanel.add (lblTitle);

		oConstraints.gridx = 1;
		oConstraints.gridy = 0;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (txtTitle, oConstraints);
		oMainPanel.add (txtTitle);

		// Row 1

		oConstraints.gridx = 0;
		oConstraints.gridy = 1;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblIconPath, oConstraints);
		oMainPanel.add (lblIconPath);

		oConstraints.gridx = 1;
		oConstraints.gridy = 1;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (txtIconPath, oConstraints);
		oMainPanel.add (txtIconPath);

		// Row 2

		oConstraints.gridx = 0;
		oConstraints.gridy = 2;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblMultiSelectionMode, oConstraints);
		oMainPanel.add (lblMultiSelectionMode);

		oConstraints.gridx = 1;
		oConstraints.gridy = 2;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (cbxSelectionMode, oConstraints);
		oMainPanel.add (cbxSelectionMode);

		// Row 3

		oConstraints.gridx = 0;
		oConstraints.gridy = 3;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblObjectDepthSupported, oConstraints);
		oMainPanel.add (lblObjectDepthSupported);
		
		oConstraints.gridx = 1;
		oConstraints.gridy = 3;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (cbxObjectsDepths, oConstraints);
		oMainPanel.add (cbxObjectsDepths);

		// Row 4

		oConstraints.gridx = 0;
		oConstraints.gridy = 4;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblClass, oConstraints);
		oMainPanel.add (lblClass);

		oConstraints.gridx = 1;
		oConstraints.gridy = 4;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (txtClass, oConstraints);
		oMainPanel.add (txtClass);
		
		// Row 5

		oConstraints.gridx = 0;
		oConstraints.gridy = 5;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblUrl, oConstraints);
		oMainPanel.add (lblUrl);

		oConstraints.gridx = 1;
		oConstraints.gridy = 5;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (txtURL, oConstraints);
		oMainPanel.add (txtURL);

		// Row 6

		oConstraints.gridx = 0;
		oConstraints.gridy = 6;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblParameters, oConstraints);
		oMainPanel.add (lblParameters);

		oConstraints.gridx = 1;
		oConstraints.gridy = 6;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (lstParamList, oConstraints);
		oMainPanel.add (lstParamList);

		
		// Row 7

		oConstraints.gridx = 0;
		oConstraints.gridy = 7;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblServerLevelSupported, oConstraints);
		oMainPanel.add (lblServerLevelSupported);

		oConstraints.gridx = 1;
		oConstraints.gridy = 7;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (lstServerLevels, oConstraints);
		oMainPanel.add (lstServerLevels);

		// Row 8

		oConstraints.gridx = 0;
		oConstraints.gridy = 8;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblObjectSupported, oConstraints);
		oMainPanel.add (lblObjectSupported);

		// With a non-zero row count GridLayout works out the columns itself: nine boxes over 3
		// rows gives (9 + 3 - 1) / 3 = 3 columns, so the 4 has no effect.
		objectCategoryPanel = new JPanel(new GridLayout (3,4));
		objectCategoryPanel.setBorder (BorderFactory.createTitledBorder (VPM1CustomMenuLanguage.getWidgetsString("l_ObjectsSupported")));
		objectCategoryPanel.add (cbxObjectTypeAction);
		objectCategoryPanel.add (cbxObjectTypePnO);
		objectCategoryPanel.add (cbxObjectTypePart);
		objectCategoryPanel.add (cbxObjectTypeDocuments);
		objectCategoryPanel.add (cbxObjectTypeModels);
		objectCategoryPanel.add (cbxObjectTypeFeatures);
		objectCategoryPanel.add (cbxObjectTypeClash);
		objectCategoryPanel.add (cbxObjectTypeContainer);
		objectCategoryPanel.add (cbxObjectTypeAll);
		
		// Keeps the eight specific boxes enabled only while All is clear. Their checked state is
		// left as it is; while All is selected, Apply ignores them and writes -1.
		cbxObjectTypeAll.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				cbxObjectTypeAction.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypePnO.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypePart.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypeDocuments.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypeModels.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypeFeatures.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypeClash.setEnabled(!cbxObjectTypeAll.isSelected());
				cbxObjectTypeContainer.setEnabled(!cbxObjectTypeAll.isSelected());
			}
		});
		
		oConstraints.gridx = 1;
		oConstraints.gridy = 8;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (objectCategoryPanel, oConstraints);
		oMainPanel.add (objectCategoryPanel);

		// Row 9

		oConstraints.gridx = 0;
		oConstraints.gridy = 9;
		oConstraints.weightx = 0;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 1;

		oLayout.setConstraints (lblCommitRequired, oConstraints);
		oMainPanel.add (lblCommitRequired);


		oConstraints.gridx = 1;
		oConstraints.gridy = 9;
		oConstraints.weightx = 1;
		oConstraints.weighty = 0;
		oConstraints.gridwidth = 4;

		oLayout.setConstraints (cbxCommitRequired, oConstraints);
		oMainPanel.add (cbxCommitRequired);

		// Right-aligned row holding Apply and Cancel under the form.
		oBtnPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		oBtnPanel.add (btnApply);
		oBtnPanel.add (btnCancel);

		setLayout (new BorderLayout ());

		// The form sits in NORTH and the buttons in SOUTH, so extra height from resizing goes to
		// the empty centre and the rows keep their preferred height.
		add (oMainPanel, BorderLayout.NORTH);
		add (oBtnPanel, BorderLayout.SOUTH);

		pack ();
	}

	/**
	 * Apply copies every widget back into the node before closing; Cancel only closes, leaving the
	 * node unchanged.
	 */
	public void actionPerformed (ActionEvent oEvent)
	{
		String strSelectedEntry = null;
		int multiSelection = 0;

		if (oEvent.getSource ().equals (btnApply))
		{
			oCustomMenuTreeNode.SetTitle (txtTitle.getText());
			// Runs before the next line reads both the query string and the parameters from
			// lstParamList.
			lstParamList.CalculateParams ();
			// The URL is the field text, then "?", then the list's query string; for example
			// "page.jsp" with query "id=5" becomes "page.jsp?id=5". The parameters are also passed
			// to the node separately.
			oCustomMenuTreeNode.setURL (txtURL.getText ()+"?"+lstParamList.GetQueryString(), lstParamList.GetParams());
			oCustomMenuTreeNode.setClassName (txtClass.getText());
			oCustomMenuTreeNode.setIconPath (txtIconPath.getText ());

			// Initialize added items to the combo, which selects the first item, so the selected
			// entry is a non-null String here.
			strSelectedEntry = (String) cbxSelectionMode.getSelectedItem();

			if (strSelectedEntry.equals (strSingleSelection))				oCustomMenuTreeNode.setMultiSelection ("1");
			else if (strSelectedEntry.equals (strMultiSelectionSeparateLaunch))	oCustomMenuTreeNode.setMultiSelection ("2");
			else if (strSelectedEntry.equals (strMultiSelectionSingleLaunch))	oCustomMenuTreeNode.setMultiSelection ("3");

			strSelectedEntry = (String) cbxObjectsDepths.getSelectedItem();

			// Each label maps back to the code Initialize read; strNotOnRootPart writes "3" and
			// strAllOtherExceptRoot writes "2", matching cases 3 and 2 there.
			if (strSelectedEntry.equals (strRootUnderBookmark))				oCustomMenuTreeNode.setObjectDepth ("0");
			else if (strSelectedEntry.equals (strRootUnderConfigHandler))			oCustomMenuTreeNode.setObjectDepth ("1");
			else if (strSelectedEntry.equals (strNotOnRootPart))			oCustomMenuTreeNode.setObjectDepth ("3");
			else if (strSelectedEntry.equals (strAllOtherExceptRoot))		oCustomMenuTreeNode.setObjectDepth ("2");
			else if (strSelectedEntry.equals (strAll))						oCustomMenuTreeNode.setObjectDepth ("4");

			oCustomMenuTreeNode.setServerLevel (lstServerLevels.GetServerLevels());

			// multiSelection collects the object-type mask, not the selection mode. Selecting
			// Action, Parts and Clash gives 1 + 4 + 64 = 69, which Initialize decodes back to the
			// same three boxes; nothing selected gives 0.
			if(cbxObjectTypeAll.isSelected())
			{
				multiSelection = -1;
			}
			else
			{
				if (cbxObjectTypeAction.isSelected()) 		multiSelection += 1;
				if (cbxObjectTypePnO.isSelected()) 			multiSelection += 2;
				if (cbxObjectTypePart.isSelected()) 		multiSelection += 4;
				if (cbxObjectTypeDocuments.isSelected()) 	multiSelection += 8;
				if (cbxObjectTypeModels.isSelected()) 		multiSelection += 16;
				if (cbxObjectTypeFeatures.isSelected()) 	multiSelection += 32;
				if (cbxObjectTypeClash.isSelected()) 		multiSelection += 64;
				if (cbxObjectTypeContainer.isSelected()) 	multiSelection += 128;
			}

			// Stored as a decimal string, matching the Integer.parseInt that reads it back in
			// Initialize.
			oCustomMenuTreeNode.setObjectTypes (multiSelection+"");
			// Writes "true" or "false", the form Boolean.parseBoolean reads back in Initialize.
			oCustomMenuTreeNode.setComModRequired (cbxCommitRequired.isSelected()+"");
		}

		// Reached for both Apply and Cancel; dispose frees the dialog's native resources and ends
		// the modal wait in the caller.
		this.setVisible (false);
		this.dispose ();


	}



}
