package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 *	A JPanel that represents a panel for sort filters.  Contains a JComboBox that
 *	allows users to narrow the types of filters they can see.  A JPanel with slots
 *	to choose various sort attributes for each type.
 */
public class SortFilterView extends JPanel {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	protected SortFilterModel model;
	/**
	 * Cache of FilterView by non-NLS type key, so a row's choices survive switching away from a
	 * type and back.
	 */
	private Hashtable filterPanels;
	private JScrollPane filterContainer;
	private FilterView currView;
	private JComboBox typeCombo;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public SortFilterView(SortFilterModel model) {
		this.model = model;
		filterPanels = new Hashtable(10);
		filterContainer = new JScrollPane();
		init();
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	/**
	 *	Setup UI after getting delegate assigned.
	 */
	private void init() {
		setLayout(new BorderLayout());

		// Setup drop down of type to filter on.  If no delegate or type is not
		// specified or user only cares about one type then don't show it.
		JPanel typePanel = createTypePanel();

		if (typePanel != null) {
			add(typePanel, BorderLayout.NORTH);
		}

		// Add in container for different filter views associated with a type.
		add(filterContainer, BorderLayout.CENTER);

		// Show initial filter or something now exists.
		Object selType = (typeCombo != null) ? typeCombo.getSelectedItem() : null;

		// With no types, no FilterView is shown, and getFilters returns null.
		if (selType != null) {
			showType(selType);
		}
	}

	/**
	 *	Types changed so nuke old config and recreate it.
	 */
	void typesChanged() {
		// The cached filterPanels are kept, so views for types that still exist survive the
		// rebuild.
		removeAll();
		init();		// Recreate/reconfigure GUI with new delegate info.
	}

	/**
	 *	Creates the JComboBox associated with this component which allows the user
	 *	to select which type to view filters for.  If only one type exists then
	 *	no panel is returned.
	 */
	protected JPanel createTypePanel() {
		Object[] types = model.getTypes();
		int numTypes = (types != null) ? types.length : 0;

		if (numTypes == 0) {
			return null;
		}

		for (int i = 0; i < numTypes; i++) {
			// The model's array is changed in place, so the model's types then hold the display
			// tags; getNonNlsString maps them back.
			if ((types[i] != null) && (types[i].equals("ENOVIA_INCLUSIONSPEC"))) {
				types[i] = RulesProperties.INCLRULETAG;
			}

			if ((types[i] != null) && (types[i].equals("ENOVIA_EXPRESSIONSPEC"))) {
				types[i] = RulesProperties.SPECRULETAG;
			}
		}

		typeCombo = new JComboBox(types);

		// Selecting before the listener is attached means init, not the listener, shows the first
		// type.
		typeCombo.setSelectedIndex(0);
		typeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				showType(e.getItem());
			}
		});

		// The combo is still created for a single type so that getType and init work, but it is
		// never displayed.
		if (numTypes <= 1) {
			return null;
		}

		// gridbag layout for type panel
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(10, 5, 10, 5);

		panel.add(new JLabel(VariantLanguage.getString("tagType")), c);

		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(10, 5, 10, 5);

		panel.add(typeCombo, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 0, 5, 0);

		panel.add(new JSeparator(), c);

		return panel;
	}

	/**
	 *	Returns the FilterView associated with the specified object type.
	 */
	private FilterView getViewForType(Object type) {
		FilterView v = (FilterView) filterPanels.get(type);

		// A type with no attributes gets no view and is not cached, so it is retried on each
		// request.
		if (v == null) {
			v = createFilterView(type);

			if (v != null) {
				filterPanels.put(type, v);
			}
		}

		return v;
	}

	/**
	 *	Shows filter view panel for the specified object type.
	 */
	private void showType(Object item) {
		item = getNonNlsString(item);

		FilterView v = getViewForType(item);
		// A null view empties the viewport and makes currView null.
		filterContainer.setViewportView(v);
		currView = v;
	}

	/**
	 *	Sets the displayed filters for the specified type.
	 */
	public void setFilters(Object type, SortFilter[] filters) {
		type = getNonNlsString(type);

		FilterView v = getViewForType(type);

		if (v != null) {
			v.setFilters(filters);
		}
	}

	/**
	 *	Returns the currently selected filters.
	 */
	public SortFilter[] getFilters() {
		SortFilter[] filterArr = null;

		if (currView != null) {
			filterArr = currView.getFilters();
		}

		return filterArr;
	}

	/**
	 *	Returns the currently selected type.
	 */
	public Object getType() {
		// With no types typeCombo is never created, so no type is returned.
		Object value = (typeCombo != null) ? typeCombo.getSelectedItem() : null;

		value = getNonNlsString(value);

		return value;
	}

	/////////////////////////////////////////////////////////////////
	//	Subclass Overrides
	/////////////////////////////////////////////////////////////////
	/**
	 *	Creates the filter view for a type that has no cached view yet.
	 */
	protected FilterView createFilterView(Object type) {
		Object[] attrs = model.getSortAttributes(type);

		if ((attrs == null) || attrs.length == 0) {
			return null;
		} else {
			int maxFilters = model.getMaxFilters(type);
			return new FilterView(attrs, maxFilters);
		}
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	private Object getNonNlsString(Object item) {
		if (item == null) {
			return null;
		}

		// Reverses the display mapping from createTypePanel so cache keys and callers see raw type
		// names.
		if (item.equals(RulesProperties.INCLRULETAG)) {
			item = "ENOVIA_INCLUSIONSPEC";
		}

		if (item.equals(RulesProperties.SPECRULETAG)) {
			item = "ENOVIA_EXPRESSIONSPEC";
		}

		return item;
	}
}
