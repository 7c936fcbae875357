/*
 * Swing panel that edits a list of name/value rows, each row being a text field, an editable combo
 * box preset with fixed parameter names, and a remove button. Rows come from SetData or the add
 * button, and a remove button deletes its row. Every change ends with RefreshGUI rebuilding the
 * grid from three parallel vectors. CalculateParams must run before GetQueryString or GetParams,
 * because those only return the fields it fills; before the first call both return null.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;
import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

class VPM1ParamList extends JPanel
	implements ActionListener
{
	// --- Data Members ---
	//
	final String[] strParamsList      = { "VPMUUID", 
										  "ROOT_UUID", 
										  "DRIVER_ID", 
										  "DATA_STORE_KEY", 
										  "INSTANCE_NAME", 
										  "GRAPH_ID", 
										  "MATRIX", 
										  "RELATIVE_MATRIX",
										  "CONFIGURATION"};

	JPanel                   pnlData;
	JScrollPane              scrollPaneData;
	/**
	 * This vector and the two below are parallel: the same index is the same row, so every add and
	 * remove must touch all three.
	 */
	Vector                   vNameTextBox;
	Vector                   vValueComboBox;
	Vector                   vBtnRemove;
	VPMImageButton           btnAdd;
	GridBagLayout            lytGridBag;
	GridBagConstraints       oGBConstraints;
	String                   strQueryString;
	String[]				 strParamsSelected;

	// --- Constructors ---
	//

	public VPM1ParamList()
	{
		pnlData           = new JPanel();
		scrollPaneData    = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		vNameTextBox      = new Vector();
		vValueComboBox    = new Vector();
		vBtnRemove        = new Vector();
		btnAdd            = new VPMImageButton(VPM1CustomMenuItemDetailsDlg.imgAdd);
		lytGridBag        = new GridBagLayout();
		oGBConstraints    = new GridBagConstraints();
		strQueryString    = null;
		strParamsSelected = null;
		// fill GUI
		//
		RefreshGUI();
		// build GUI
		//
		setLayout(new BorderLayout());
		pnlData.setLayout(lytGridBag);
		// Width 0 is overridden because BorderLayout.NORTH stretches the pane across the panel;
		// the 100-pixel height caps the visible rows, and the vertical scrollbar covers the rest.
		scrollPaneData.setPreferredSize(new Dimension(0,100));
		// A left-aligned FlowLayout in the viewport keeps pnlData at its preferred size instead of
		// stretching it to the viewport.
		scrollPaneData.getViewport().setLayout(new FlowLayout(FlowLayout.LEFT));
		scrollPaneData.getViewport().setView(pnlData);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlBtn.add(btnAdd);
		add(pnlBtn, BorderLayout.SOUTH);
		add(scrollPaneData, BorderLayout.NORTH);

		btnAdd.addActionListener(this);
		setBorder(BorderFactory.createTitledBorder(VPM1CustomMenuLanguage.getWidgetsString("l_Parameters")));
	}

	// --- Methods ---
	//

	public void SetData(Hashtable hshData)
	{
		// Rows are appended in Hashtable enumeration order, not insertion order; existing rows are
		// not cleared, so a second call adds to them, and each value must be a String or the cast
		// throws.
		Enumeration oEnum = hshData.keys();
		String      strKey;

		while (oEnum.hasMoreElements())
		{
			strKey = (String)oEnum.nextElement();
			AddRow(strKey, (String)hshData.get(strKey));
		}

		RefreshGUI();
	}

	private void AddRow(String strName, String strValue)
	{
		JComboBox     cmbValue;
		JTextField    txtName;
		VPMImageButton            btnRemove;

		cmbValue      = new JComboBox();
		txtName       = new JTextField(strName, 15);
		btnRemove     = new VPMImageButton(VPM1CustomMenuItemDetailsDlg.imgDelete);

		// New rows copy the add button's enabled state, so a row added while the panel is disabled
		// stays disabled, as setEnabled would have left it.
		cmbValue.setEnabled(btnAdd.isEnabled());
		txtName.setEnabled(btnAdd.isEnabled());
		btnRemove.setEnabled(btnAdd.isEnabled());
		for (int i = 0; i < strParamsList.length; i++)
			cmbValue.addItem(strParamsList[i]);

		// Editable so a literal value not in the list can be typed; setSelectedItem then shows any
		// value, listed or not, in the editor.
		cmbValue.setEditable(true);
		cmbValue.setSelectedItem(strValue);
		btnRemove.addActionListener(this);
		vValueComboBox.addElement(cmbValue);
		vNameTextBox.addElement(txtName);
		vBtnRemove.addElement(btnRemove);
	}

	/**
	 * Rebuilds pnlData from scratch: row i sits at gridy i, name in columns 0-1 and value in 2-3
	 * (both weight 1, sharing extra width), and the button in column 4. Reusing one constraints
	 * object works because setConstraints stores a copy.
	 */
	private void RefreshGUI()
	{
		JComboBox     cmbValue;
		JTextField    txtName;
		VPMImageButton            btnRemove;

		pnlData.removeAll();
	    for(int i = 0; i < vValueComboBox.size(); i++)
		{
			cmbValue      = (JComboBox)vValueComboBox.elementAt(i);
			txtName       = (JTextField)vNameTextBox.elementAt(i);
			btnRemove     = (VPMImageButton)vBtnRemove.elementAt(i);
			oGBConstraints.gridx      = 0;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 2;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 1;
			oGBConstraints.fill       = GridBagConstraints.BOTH;
			lytGridBag.setConstraints(txtName, oGBConstraints);
			pnlData.add(txtName);
			oGBConstraints.gridx      = 2;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 2;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 1;
			oGBConstraints.fill       = GridBagConstraints.BOTH;
			lytGridBag.setConstraints(cmbValue, oGBConstraints);
			pnlData.add(cmbValue);
			oGBConstraints.gridx      = 4;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 1;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 0;
			oGBConstraints.fill       = GridBagConstraints.NONE;
			lytGridBag.setConstraints(btnRemove, oGBConstraints);
			pnlData.add(btnRemove);
		}

		// validateTree must be called while holding the tree lock; it lays out the newly added
		// children at once.
		synchronized (getTreeLock())
		{
			validateTree();
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(btnAdd))
		{
			AddRow("","");
			RefreshGUI();
		}
		else
		{
		    // Any other source is looked up among the remove buttons; -1 means it is not a row
		    // button and nothing changes.
		    int nIndex = vBtnRemove.indexOf(evt.getSource());
		    if(nIndex >= 0)
		    {
		    	vValueComboBox.removeElementAt(nIndex);
		    	vNameTextBox.removeElementAt(nIndex);
		    	vBtnRemove.removeElementAt(nIndex);

		    	RefreshGUI();
		    }
		}
	}


	public String GetQueryString()
	{
		return strQueryString;
	}
	
	public String[] GetParams()
	{
		return strParamsSelected;
	}

	/**
	 * Example: rows (id, DRIVER_ID), ("", x), (name, foo) and (g, GRAPH_ID) give
	 * "id={0}&name=foo&g={1}" and params [DRIVER_ID, GRAPH_ID]; the blank-name row is dropped.
	 */
	public void CalculateParams()
	{
		JTextField   txtName;
		JComboBox    cmbValue;
		String       strName;
		String       strValue;
		int          nParamIndex;
		Vector       vParamsSelected;

		nParamIndex     = 0;
		vParamsSelected = new Vector();
		strQueryString  = "";
		for(int i = 0; i < vNameTextBox.size(); i++)
		{
			txtName = (JTextField)vNameTextBox.elementAt(i);
			cmbValue = (JComboBox)vValueComboBox.elementAt(i);
			strName = txtName.getText();
			// Reads the editor's text rather than the selected item, so text typed but not yet
			// committed is used.
			strValue = (String)cmbValue.getEditor().getItem();
			if (strName.trim().length() == 0)
				continue;
			strName = strName.trim();
			strValue = strValue.trim();
			// check if it is a parameter
			//
			boolean bIsParam = false;
			for (int j = 0; j < strParamsList.length; j++)
			{
				if (strParamsList[j].equals(strValue))
				{
					vParamsSelected.addElement(strParamsList[j]);
					bIsParam = true;
					break;
				}
			}
			
			if (strQueryString.length() > 0)
				strQueryString += "&";
			if (bIsParam)
			{
				strQueryString += strName + "={" + nParamIndex + "}";
				// Counts only placeholder rows, so {n} in the query matches index n of
				// strParamsSelected.
				nParamIndex++;
			}
			else
			{
				strQueryString += strName + "=" + strValue;
			}
		}
		// Left null, not an empty array, when no row matched a parameter name.
		strParamsSelected = null;
		if (vParamsSelected.size() > 0)
		{
			strParamsSelected = new String[vParamsSelected.size()];
			vParamsSelected.copyInto(strParamsSelected);
		}
	}
	
	/**
	 * Only the row widgets and the add button change; the panel's own enabled flag is left as it
	 * is.
	 */
	public void setEnabled(boolean b)
	{
	    for (int i = 0; i < vNameTextBox.size(); i++)
	    {
	    	((JComponent)vNameTextBox.elementAt(i)).setEnabled(b);
	    	((JComponent)vValueComboBox.elementAt(i)).setEnabled(b);
	    	((JComponent)vBtnRemove.elementAt(i)).setEnabled(b);
	    }
		btnAdd.setEnabled(b);
	}
}
