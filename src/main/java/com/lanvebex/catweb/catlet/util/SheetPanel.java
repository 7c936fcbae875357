package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

/**
 * Panel holding a broken links sheet.
 *
 */
class SheetPanel extends Panel
{
	Sheet		brokenLinksData = null;

	/**
	 * Constructor for a BrokenLinks presentation.
	 * @param owner
	 * @param inData
	 */
	public SheetPanel(BrokenLinksDialog owner, Vector inData)
	{
		// Create a Sheet with two columns
		brokenLinksData = new Sheet(2, 0);

		// Layout the Sheet in the panel
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		GridBagConstraints networkPanelConstraints = new GridBagConstraints();
		Insets networkPanelInsets = new Insets(5, 10, 5, 10);
		networkPanelConstraints.gridx = 0;
		networkPanelConstraints.gridy = 0;
		networkPanelConstraints.gridwidth = 2;
		networkPanelConstraints.gridheight = 2;
		networkPanelConstraints.fill = GridBagConstraints.BOTH;
		networkPanelConstraints.insets = networkPanelInsets;
		networkPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		networkPanelConstraints.weightx = 1.0;
		networkPanelConstraints.weighty = 1.0;
		layout.setConstraints(brokenLinksData, networkPanelConstraints);
		add(brokenLinksData);

		// Set the labels of the columns
		brokenLinksData.getTitleColumn(0).setText(ViewerLanguage.getWidgetsString("Column0"));
		brokenLinksData.getTitleColumn(1).setText(ViewerLanguage.getWidgetsString("Column1"));

		// For each element in inData we add a row in the table
		int size = inData.size();
		for (int i = 0; i < size; i++)
		{
			Vector v = new Vector();
			SheetData data = (SheetData) inData.elementAt(i);
			CellString cell1 = new CellString(data.getPartName());
			CellString cell2 = new CellString(data.getFileName());
			v.addElement(cell1);
			v.addElement(cell2);
			brokenLinksData.addRow(v);

			int id = i + 1;
			// Row titles are numbered from 1, so the first row shows "1".
			brokenLinksData.getTitleLine(i).setText(String.valueOf(id));
		}

		// We now layout the Sheet
		brokenLinksData.preferredLayout();
		brokenLinksData.refresh();
	}
}
