/*
 * Shows a multi-filter group as mutually exclusive radio buttons, one per filter. An optional
 * group also gets an "off" button after the filters. A click sets the model's selection from the
 * button's action command, and refresh shows the model's selection again, falling back to the
 * "off" button or to the first filter.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

// MultiFilterItem class

public class MultiFilterItem extends FilterGroupItem {

  /**
   * Row shown when nothing is selected: the "off" row at index _filterCount, or row 0 for a
   * mandatory group with no "off" choice.
   */
  protected int _unselectedIndex;

  protected ButtonGroup _buttonGroup;

  public MultiFilterItem (FilterGroup fg, FilterGroupItemListener listener) {
    super(fg, listener);

    _buttonGroup = new ButtonGroup();

    if (_filterGroup.isMandatory()) {
      _widgets = new FilterWidgets[_filterCount];
      _unselectedIndex = 0;
    }
    else {
      _widgets = new FilterWidgets[_filterCount + 1];
      String label = _filterGroup.getOffLabel();
      // The "off" widget takes the last slot, after every filter, so filter indexes match widget
      // indexes.
      _widgets[_filterCount] = createWidgetsForOff((label == null) ? l_off : label);
      _buttonGroup.add(_widgets[_filterCount].button);
      _unselectedIndex = _filterCount;
    }

    CustomFilter filters[] = _filterGroup.getFilters();
    for (int i=0 ; i<_filterCount ; i++) {
      _widgets[i] = createWidgetsForFilter(filters[i], false);
      _buttonGroup.add(_widgets[i].button);
    }

    // Runs after _widgets is filled, because refresh indexes into it.
    refresh();
  } // END MultiFilterItem constructor

  protected void refresh () {
    int i = _filterGroup.getSelectedIndex();
    if (i == -1)
      i = _unselectedIndex;
    _widgets[i].button.setSelected(true);
    refreshParamValue(i);
  } // END refresh ()

  // ActionListener interface

  public void actionPerformed (ActionEvent e) {
    int i = -1;
    try {
      // The action command is the index set in addToPane. With 3 filters the "off" button carries
      // "3", which is at least _filterCount and so becomes -1, meaning no selection.
      i = Integer.parseInt(((JRadioButton)e.getSource()).getActionCommand());
      if (i >= _filterCount)
        i = -1;
    }
    catch (NumberFormatException exc) {
      i = -1;
    }
    _filterGroup.setSelectedIndex(i);

    super.actionPerformed(e);

  } // END actionPerformed ()

} // END MultiFilterItem class
