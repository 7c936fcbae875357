/*
 * Shows a filter group as one checkbox bound to the group's first filter. The group's selected
 * index carries the checkbox state, 0 when checked and -1 when cleared, and refresh copies it back
 * into the widget.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class SingleFilterItem extends FilterGroupItem {
	public SingleFilterItem(FilterGroup group, FilterGroupItemListener listener) {
		super(group, listener);

		CustomFilter filters[] = _filterGroup.getFilters();
		_widgets = new FilterWidgets[1];
		_widgets[0] = createWidgetsForFilter(filters[0], true);

		refresh();
	}

	public void refresh() {
		int sel = _filterGroup.getSelectedIndex();
		// Any index other than -1 counts as checked.
		_widgets[0].button.setSelected(sel != -1);
		refreshParamValue(0);
	}

	public void actionPerformed(ActionEvent e) {
		// Every event is cast to a JCheckBox, so this handler assumes the single checkbox is its
		// only source.
		JCheckBox button = (JCheckBox) e.getSource();
		_filterGroup.setSelectedIndex(button.isSelected() ? 0 : -1);
		super.actionPerformed(e);
	}
}
