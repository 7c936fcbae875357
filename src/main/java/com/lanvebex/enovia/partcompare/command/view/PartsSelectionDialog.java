/*
 * Lays out a three-row grid: two part displays, each with its own search button limited to one
 * part type, and a combo for how deep the comparison expands. Parts are read from and written to
 * each display's result vector. Null is written as an empty XNode, so a cleared part can still be
 * read back and swapped. The panel is its own GUI and ignores property changes.
 */
package com.lanvebex.enovia.partcompare.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.enovdesktopquery.vdk0query.components.SingleFullEntityResultDisplay;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Selection of the two parts to compare, both of one type (part references or part instances),
 * each found with a search button, and of the number of levels the comparison expands: index 0
 * one level, 1 two levels, 2 all levels.
 */
public class PartsSelectionDialog extends JPanel implements ViewInterface
{
	private SingleFullEntityResultDisplay firstPartField = new SingleFullEntityResultDisplay();
	private SingleFullEntityResultDisplay secondPartField = new SingleFullEntityResultDisplay();
	private EntitySearchButton firstPartButton;
	private EntitySearchButton secondPartButton;
	/**
	 * Callers should use the selected index, not the item text, because the third label comes from
	 * the resource bundle.
	 */
	private JComboBox expandLevelCombo = new JComboBox(new String[] { "1", "2",
		EnoviaLanguage.PartCompareRB.getString("sAllLevels") });

	/**
	 * @param partType the type of the parts the search buttons look for
	 */
	public PartsSelectionDialog(String partType)
	{
		// Each button is given its own display, so a search result lands in the matching field;
		// the field initializers have already run here.
		firstPartButton = new EntitySearchButton(partType, firstPartField);
		secondPartButton = new EntitySearchButton(partType, secondPartField);
		firstPartField.setBorder(new EtchedBorder());
		secondPartField.setBorder(new EtchedBorder());

		setLayout(new GridBagLayout());
		addRow(0, new CATJLabel(EnoviaLanguage.PartCompareRB.getString("sFirstPart")), firstPartField, firstPartButton);
		addRow(1, new CATJLabel(EnoviaLanguage.PartCompareRB.getString("sSecondPart")), secondPartField, secondPartButton);
		addRow(2, new CATJLabel(EnoviaLanguage.PartCompareRB.getString("sExpandLevel")), expandLevelCombo, null);
	}

	/**
	 * The same constraints object is reused for each cell. The label is anchored west in column 0,
	 * and the field in column 1 takes all extra width through weightx 1. The button then gets
	 * weightx and fill reset so it keeps its natural size. A null button leaves column 2 empty, as
	 * in the combo row.
	 */
	private void addRow(int y, JComponent label, JComponent field, JComponent button)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridy = y;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
		if (button != null) {
			gbc.gridx = 2;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			add(button, gbc);
		}
	}

	/**
	 * @return the first part; an XNode without Nodes when none is chosen
	 */
	public XNode GetFirstPart()
	{
		// firstElement throws NoSuchElementException if the result vector is empty, and the cast
		// assumes the display holds XNodes.
		return (XNode) firstPartField.getResults().firstElement();
	}

	/**
	 * @return the second part; an XNode without Nodes when none is chosen
	 */
	public XNode GetSecondPart()
	{
		return (XNode) secondPartField.getResults().firstElement();
	}

	/**
	 * @param part the first part, or null to clear it
	 */
	public void SetFirstPart(XNode part)
	{
		// A null is written as an empty XNode rather than leaving no result, so GetFirstPart later
		// returns that empty node.
		firstPartField.setResults(part == null ? new XNode() : part);
	}

	/**
	 * @param part the second part, or null to clear it
	 */
	public void SetSecondPart(XNode part)
	{
		secondPartField.setResults(part == null ? new XNode() : part);
	}

	public void SwapParts()
	{
		// The first part is read before it is overwritten; otherwise both sides would end up
		// holding the second part.
		XNode first = GetFirstPart();
		SetFirstPart(GetSecondPart());
		SetSecondPart(first);
	}

	/**
	 * @return 0 for one level, 1 for two levels, 2 for all levels
	 */
	public int getExpandLevel()
	{
		// Because the combo is built with items, the first one starts selected, so this gives 0
		// unless the user changes it.
		return expandLevelCombo.getSelectedIndex();
	}

	public Component getGUI()
	{
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
	}
}
