/*
 * Swing panel that edits a list of server level ranges, each row being a minimum field and a
 * maximum field masked to ##.##.## plus a remove button. The rows are kept in three parallel
 * vectors. SetData parses a bracketed, dash-separated string into rows, the add button appends a
 * blank row, and remove buttons drop their row. RefreshGUI rebuilds the grid after each change.
 * GetServerLevels writes the rows back in the same format, using "ANY" for no rows and mapping
 * INFINITY to and from 00.00.00 in the maximum field.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;
import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.MaskFormatter;

public class VPM1ServerLevelList extends JPanel
	implements ActionListener
{
	// --- Data Members ---
	//

	JPanel                   pnlData;
	JScrollPane              scrollPaneData;
	/**
	 * Parallel with vMaxLevelBox and vBtnRemove: the same index is the same row.
	 */
	Vector                   vMinLevelBox;
	Vector                   vMaxLevelBox;
	Vector                   vBtnRemove;
	VPMImageButton           btnAdd;
	JLabel					 lblMinServerLevel;
	JLabel					 lblMaxServerLevel;
	GridBagLayout            lytGridBag;
	GridBagConstraints       oGBConstraints;

	// --- Constructors ---
	//

	public VPM1ServerLevelList()
	{
		pnlData           = new JPanel();
		scrollPaneData    = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		vMinLevelBox      = new Vector();
		vMaxLevelBox      = new Vector();
		vBtnRemove        = new Vector();
		btnAdd            = new VPMImageButton(VPM1CustomMenuItemDetailsDlg.imgAdd);
		lblMinServerLevel = new JLabel("Minimum Level");
		lblMaxServerLevel = new JLabel("Maximum Level");
		lytGridBag        = new GridBagLayout();
		oGBConstraints    = new GridBagConstraints();

		// fill GUI
		//
		RefreshGUI();
		// build GUI
		//
		setLayout(new BorderLayout());
		pnlData.setLayout(lytGridBag);
		scrollPaneData.setPreferredSize(new Dimension(0,100));
		scrollPaneData.getViewport().setLayout(new FlowLayout(FlowLayout.LEFT));
		scrollPaneData.getViewport().setView(pnlData);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlBtn.add(btnAdd);
		add(pnlBtn, BorderLayout.SOUTH);
		add(scrollPaneData, BorderLayout.NORTH);

		btnAdd.addActionListener(this);
		setBorder(BorderFactory.createTitledBorder(VPM1CustomMenuLanguage.getWidgetsString("l_ServerLevelsSupported")));
	}

	// --- Methods ---
	//

	public void SetData(String strData)
	{
		// Null or "ANY" leaves no rows, matching what GetServerLevels returns for an empty list;
		// existing rows are never cleared here.
		if (strData == null || strData.equals("ANY"))
			return;
		
		// Example: "[01.00.00;02.00.00]-[03.00.00;INFINITY]" splits on '-' into two tokens;
		// brackets are stripped and each token is cut at its first ';'. A token without ';' makes
		// indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		StringTokenizer oTK = new StringTokenizer(strData,"-");
		while (oTK.hasMoreTokens())
		{
			String strLevel = oTK.nextToken();
			strLevel = strLevel.replace("[", "");
			strLevel = strLevel.replace("]", "");
			String strMinLevel = strLevel.substring(0, strLevel.indexOf(';'));
			String strMaxLevel = strLevel.substring(strLevel.indexOf(';') + 1);
			AddRow(strMinLevel,strMaxLevel);
		}

		RefreshGUI();
	}

	private void AddRow(String strMinLevel, String strMaxLevel)
	{
		if (strMinLevel == null || strMaxLevel == null)
			return;
		
		// The mask accepts digits only, so INFINITY is stored as 00.00.00 and GetServerLevels
		// turns it back; a real maximum of 00.00.00 therefore also reads back as INFINITY.
		if (strMaxLevel.equals("INFINITY"))
			strMaxLevel = "00.00.00";
		
		try
		{
			JFormattedTextField   txtMinLevel;
			JFormattedTextField   txtMaxLevel;
			VPMImageButton            btnRemove;
	
			// Each field gets its own MaskFormatter; its constructor declares ParseException,
			// which is the reason for the try block.
			MaskFormatter oMF = new MaskFormatter("##.##.##");
			txtMinLevel       = new JFormattedTextField(oMF);
			oMF = new MaskFormatter("##.##.##");
			txtMaxLevel       = new JFormattedTextField(oMF);
			btnRemove     = new VPMImageButton(VPM1CustomMenuItemDetailsDlg.imgDelete);
	
			txtMinLevel.setEnabled(btnAdd.isEnabled());
			txtMaxLevel.setEnabled(btnAdd.isEnabled());
			btnRemove.setEnabled(btnAdd.isEnabled());
			txtMinLevel.setPreferredSize(new Dimension(100, txtMinLevel.getHeight()));
			txtMaxLevel.setPreferredSize(new Dimension(100, txtMaxLevel.getHeight()));
			Font oFont = txtMinLevel.getFont();
			oFont = oFont.deriveFont(Font.BOLD);
			txtMinLevel.setFont(oFont);
			oFont = txtMaxLevel.getFont();
			oFont = oFont.deriveFont(Font.BOLD);
			txtMaxLevel.setFont(oFont);

			txtMinLevel.setValue(strMinLevel);
			txtMaxLevel.setValue(strMaxLevel);
			btnRemove.addActionListener(this);
			// Vectors are filled only after every widget is built, so an exception above adds
			// nothing and the three vectors stay the same length.
			vMinLevelBox.addElement(txtMinLevel);
			vMaxLevelBox.addElement(txtMaxLevel);
			vBtnRemove.addElement(btnRemove);
		} 
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	private void RefreshGUI()
	{
		JFormattedTextField   txtMinLevel;
		JFormattedTextField   txtMaxLevel;
		VPMImageButton            btnRemove;

		pnlData.removeAll();
	    for(int i = 0; i < vMinLevelBox.size(); i++)
		{
			txtMinLevel      = (JFormattedTextField)vMinLevelBox.elementAt(i);
			txtMaxLevel      = (JFormattedTextField)vMaxLevelBox.elementAt(i);
			btnRemove        = (VPMImageButton)vBtnRemove.elementAt(i);
			oGBConstraints.gridx      = 0;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 2;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 1;
			oGBConstraints.fill       = GridBagConstraints.BOTH;
			lytGridBag.setConstraints(txtMinLevel, oGBConstraints);
			pnlData.add(txtMinLevel);
			oGBConstraints.gridx      = 2;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 2;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 1;
			oGBConstraints.fill       = GridBagConstraints.BOTH;
			lytGridBag.setConstraints(txtMaxLevel, oGBConstraints);
			pnlData.add(txtMaxLevel);
			oGBConstraints.gridx      = 4;
			oGBConstraints.gridy      = i;
			oGBConstraints.gridwidth  = 1;
			oGBConstraints.gridheight = 1;
			oGBConstraints.weightx    = 0;
			oGBConstraints.fill       = GridBagConstraints.NONE;
			lytGridBag.setConstraints(btnRemove, oGBConstraints);
			pnlData.add(btnRemove);
		}

		// Re-lays out the panel so the rebuilt rows appear.
		validate();
	}

	public String GetServerLevels()
	{
		String    strLevels;
		String    strMinLevel;
		String    strMaxLevel;
		
		strLevels = "";
		
		// No rows produces "ANY", which SetData maps back to an empty list.
		if (vMinLevelBox.size() == 0)
		{
			strLevels = "ANY";
		}
		else
		{
			for(int i = 0; i < vMinLevelBox.size(); i++)
			{
				if (strLevels.length() > 0)
					strLevels += "-";
				// Text is read as shown in the masked field. For example, rows (01.00.00,
				// 00.00.00) and (02.00.00, 03.00.00) give
				// "[01.00.00;INFINITY]-[02.00.00;03.00.00]".
				strMinLevel = ((JFormattedTextField)vMinLevelBox.elementAt(i)).getText();
				strMaxLevel = ((JFormattedTextField)vMaxLevelBox.elementAt(i)).getText();
				if (strMaxLevel.equals("00.00.00"))
					strMaxLevel = "INFINITY";
				strLevels = strLevels + "[" + strMinLevel + ";" + strMaxLevel + "]";
			}
		}
	
		return strLevels;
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
		    // Any source other than the add button is looked up among the remove buttons; -1 means
		    // no row matched and nothing is removed.
		    int nIndex = vBtnRemove.indexOf(evt.getSource());
		    if(nIndex >= 0)
		    {
		    	vMinLevelBox.removeElementAt(nIndex);
		    	vMaxLevelBox.removeElementAt(nIndex);
		    	vBtnRemove.removeElementAt(nIndex);

		    	RefreshGUI();
		    }
		}
	}

	/**
	 * Applies to every existing row and the add button; AddRow reads the add button's state, so
	 * later rows follow it.
	 */
	public void setEnabled(boolean b)
	{
	    for (int i = 0; i < vMinLevelBox.size(); i++)
	    {
	    	((JComponent)vMinLevelBox.elementAt(i)).setEnabled(b);
	    	((JComponent)vMaxLevelBox.elementAt(i)).setEnabled(b);
	    	((JComponent)vBtnRemove.elementAt(i)).setEnabled(b);
	    }
		btnAdd.setEnabled(b);
	}
}
