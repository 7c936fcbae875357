package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 *	A JPanel that represents a panel for sort filters.  Provides UI for choosing
 *	sort attributes and sort order.
 */
class FilterView extends JPanel {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	protected JComboBox[] combos;
	protected JRadioButton[] ascRadios;
	protected JRadioButton[] descRadios;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public FilterView(Object[] attributes, int maxFilters) {
		// Shows at least one filter row even when there are no attributes; that row then offers
		// only the blank entry.
		int numFilters = Math.min(maxFilters, attributes.length);

		if (numFilters <= 0) {
			numFilters = 1;
		}

		buildUI(attributes, numFilters);
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	/**
	 *	Builds and layouts this component.
	 */
	protected void buildUI(Object[] attributes, int numFilters) {
		// Setup arrays.
		ascRadios = new JRadioButton[numFilters];
		descRadios = new JRadioButton[numFilters];
		combos = new JComboBox[numFilters];

		// Setup gridbag for overall layout of this panel.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		// Add in combo boxes with labels for a number of filters.
		for (int i = 0; i < numFilters; i++) {
			String label = null;

			if (i == 0) {
				label = VariantLanguage.getString("tagSortBy");
			} else {
				label = VariantLanguage.getString("tagThenBy");
			}

			// Each filter takes two grid rows, a label row and then a combo row, so gridy advances
			// twice per filter.
			add(createLabel(label), c);
			c.gridy++;
			add(createComboPanel(attributes, i), c);
			c.gridy++;
		}

		// Add in blank JPanel to fill up bottom of this component.
		c.weightx = 1.0;
		// Only this filler gets vertical weight, which keeps the filter rows packed at the top.
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(new JPanel(), c);
	}

	/**
	 *	Creates the label for the sort sections of this component.
	 */
	protected JPanel createLabel(String txt) {
		JLabel l = new JLabel(txt);
		JSeparator s = new JSeparator();
		s.setSize(1, 1);

		// Setup gridbag for label layout.
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		// Add in label
		c.gridx = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 0, 0, 5);
		p.add(l, c);

		// Add in separator.
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 5, 0, 0);
		p.add(s, c);

		return p;
	}

	/**
	 *	Creates a single sorting panel.  A sort panel consists of a JComboBox and
	 *	a panel of radio buttons.
	 */
	protected JPanel createComboPanel(Object[] attributes, int index) {
		// The combos array must already be sized by buildUI, since this stores by index.
		combos[index] = createComboBox(attributes);
		JPanel radioPanel = createRadioPanel(index);

		// Setup gridbag for panel layout.
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		// Add in combo.
		c.gridx = 0;
		c.weightx = 0.0;
		c.ipadx = 20;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 15, 0, 5);
		p.add(combos[index], c);

		// Add in radio panel.
		c.gridx = 1;
		c.weightx = 0.0;
		c.ipadx = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 5, 0, 0);
		p.add(radioPanel, c);

		// Add in filler to extend both panels to right side of left pane.
		c.gridx = 2;
		c.weightx = 1.0;
		c.ipadx = 0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		p.add(new JPanel(), c);

		return p;
	}

	/**
	 *	Creates a JComboBox for the user to choose which properties to sort
	 *	against.
	 */
	protected JComboBox createComboBox(Object[] attributes) {
		// Put a blank entry as first choice so user doesn't have to choose.
		Object[] supersetAttributes = new Object[attributes.length + 1];
		// Index 0 is this blank entry, which getFilters and setFilters read as "no filter"; real
		// attributes start at index 1.
		supersetAttributes[0] = " ";

		// Copy rest of elements.
		for (int i = 0; i < attributes.length; i++) {
			supersetAttributes[i + 1] = attributes[i];
		}

		return new JComboBox(supersetAttributes);
	}

	/**
	 *	Creates a JPanel with radio buttons that allows the user to choose the
	 *	sort order.
	 */
	private JPanel createRadioPanel(int index) {
		ascRadios[index] = new JRadioButton(VariantLanguage.getString("tagAscending"), true);
		descRadios[index] = new JRadioButton(VariantLanguage.getString("tagDescending"), false);
		ButtonGroup group = new ButtonGroup();
		group.add(ascRadios[index]);
		group.add(descRadios[index]);

		// Setup grid for radio panel layout.
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(2, 1));

		// Add in radios.
		p.add(ascRadios[index]);
		p.add(descRadios[index]);

		return p;
	}

	/// Get/Set Methods ///
	public SortFilter[] getFilters() {
		// Rows left blank are skipped, so the result can be shorter than the number of rows and
		// can have gaps closed up. For example, with rows [A, blank, B] the result is [A, B].
		Vector filterVec = new Vector(combos.length);

		for (int i = 0; i < combos.length; i++) {
			if (combos[i].getSelectedIndex() != 0) {
				Object a = combos[i].getSelectedItem();
				boolean asc = ascRadios[i].isSelected();
				filterVec.addElement(new SortFilter(a, asc));
			}
		}

		SortFilter[] filterArr = new SortFilter[filterVec.size()];
		filterVec.copyInto(filterArr);

		return filterArr;
	}

	public void setFilters(SortFilter[] filters) {
		for (int i = 0; i < filters.length && i < combos.length; i++) {
			// If the attribute is not among the items, the combo keeps its previous selection.
			combos[i].setSelectedItem(filters[i].getAttribute());

			if (filters[i].isAscending()) {
				ascRadios[i].setSelected(true);
			} else {
				descRadios[i].setSelected(true);
			}
		}

		// Rows beyond the given filters are reset to blank and ascending. When there are more
		// filters than rows, the loop start is past the end and nothing runs.
		for (int i = filters.length; i < combos.length; i++) {
			combos[i].setSelectedIndex(0);
			ascRadios[i].setSelected(true);
		}
	}
}
