/*
 * Shows a type selector above a scroll pane that holds one FilterView per type. Each view is built
 * on first use from the model's attributes and cap, then cached. Choosing a type puts its view in
 * the scroll pane and makes it current, so getFilters reads whatever is on screen. setFilters can
 * fill any type's view ahead of time. typesChanged clears the panel and rebuilds it from the
 * model's current types.
 */
package com.lanvebex.vpm.base.util.sorting;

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
 * This class provides a graphical view of a Sort Filter implementation.
 * It presents a combo box listing the available types; once a type is
 * selected, the panel displays all the necessary options to define a
 * 0..n filter with multiple sort attributes and options.
 *
 */
public class SortFilterView extends JPanel {

  protected SortFilterModel model;

  /**
   * Keyed by the type object and never cleared, so a view keeps its selections across type
   * switches and across typesChanged.
   */
  private Hashtable filterPanels;
  private JScrollPane filterContainer;
  private JComboBox typeCombo;
  private FilterView currView;

  public SortFilterView(SortFilterModel model) {
    this.model = model;
    this.filterPanels = new Hashtable(10);
    this.filterContainer = new JScrollPane();

    init();
  }

  private void init() {
    setLayout(new BorderLayout());

    JPanel typePanel = createTypePanel();
    if (typePanel != null) add(typePanel, BorderLayout.NORTH);
    add(filterContainer, BorderLayout.CENTER);

    // With no types typeCombo is never created, so no type is shown.
    Object type = typeCombo != null ? typeCombo.getSelectedItem() : null;
    if (type != null) {
      showType(type);
    }
  }

  void typesChanged() {
    // Removes every child, including the old type panel, before init builds a fresh combo from the
    // model's types.
    removeAll();
    init();
  }

  protected JPanel createTypePanel() {
    // types combo
    int size = 0;
    Object[] types = model.getTypes();
    if (types != null) size = types.length;
    if (size == 0) return null;

    typeCombo = new JComboBox(types);
    // Index 0 is selected before the listener is attached, so no event fires here and init shows
    // the first type itself.
    typeCombo.setSelectedIndex(0);
    typeCombo.addItemListener(new ItemListener() {
      // Swing fires one event for the deselected item and then one for the newly selected item, so
      // the newly selected type is the one left showing.
      public void itemStateChanged(ItemEvent e) {
        // on change type show correct filters
        Object type = e.getItem();
        showType(type);
      }
    });

    // a single type needs no visible type selector
    if (size <= 1) return null;

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.weightx = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(10, 5, 10, 5);
    panel.add(new JLabel("Type"), c);

    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 5, 10, 5);
    panel.add(typeCombo, c);

    // The separator spans both columns beneath the label and the combo.
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 0, 5, 0);
    JSeparator sep = new JSeparator();
    panel.add(sep, c);

    return panel;
  }

  private FilterView getViewForType(Object type) {
    FilterView view = (FilterView)filterPanels.get(type);
    if (view == null) {
      view = createFilterView(type);
      // A type without attributes gets no view and is not cached, so it is retried on each lookup;
      // showing it leaves the viewport empty and currView null.
      if (view != null) {
        filterPanels.put(type, view);
      }
    }
    return view;
  }

  private void showType(Object type) {
    FilterView view = getViewForType(type);
    filterContainer.setViewportView(view);
    currView = view;
  }

  public void setFilters(Object type, SortFilter[] filters) {
    FilterView view = getViewForType(type);
    if (view != null) {
      view.setFilters(filters);
    }
  }

  public SortFilter[] getFilters() {
    // Null when no view is current, for example when the selected type has no attributes.
    // Otherwise the array may be empty if every row is blank.
    SortFilter[] filters = null;
    if (currView != null) {
      filters = currView.getFilters();
    }
    return filters;
  }

  public Object getType() {
    // Null when the model had no types at the last build.
    return typeCombo != null ? typeCombo.getSelectedItem() : null;
  }

  protected FilterView createFilterView(Object type) {
    Object[] attrs = model.getSortAttributes(type);
    // No attributes means no view.
    if (attrs == null || attrs.length == 0) { return null; }

    int maxFilters = model.getMaxFilters(type);

    return new FilterView(attrs, maxFilters);
  }

}
