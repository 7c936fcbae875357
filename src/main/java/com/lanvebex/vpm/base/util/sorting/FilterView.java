/*
 * Builds the panel of sort-level rows for one type. Each row has a caption, a combo of the type's
 * attributes headed by a blank entry, and an ascending/descending radio pair. The combos and radio
 * arrays share one index per row and are filled during construction. getFilters turns the rows
 * into SortFilter objects and skips blank rows; setFilters puts saved filters into the rows and
 * resets the rest.
 */
package com.lanvebex.vpm.base.util.sorting;

import com.lanvebex.vpm.base.util.VpmLanguage;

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

class FilterView extends JPanel {

  // only need to be accessed, no need for getter / setter
  protected JComboBox[] combos;
  protected JRadioButton[] ascRadios;
  protected JRadioButton[] descRadios;

  public FilterView(Object[] attributes, int maxFilters) {
    // The maxFilters value must not be <= 0, but if this
    // case happen for any reason, minimum value of 1 (one) will be set
    int numFilters = Math.min(maxFilters, attributes.length);
    // Example: maxFilters 3 with 2 attributes gives 2 rows; zero attributes gives 0, which is
    // raised to 1, so a single row whose combo holds only the blank entry.
    if(numFilters <= 0){
  	  numFilters = 1;  	 
    }
    buildUI(attributes, numFilters);
  }

  /**
   * Rows are stacked in one column. Level i puts its caption at grid row 2i and its combo panel at
   * 2i+1.
   */
  protected void buildUI(Object[] attributes, int numFilters) {
    ascRadios = new JRadioButton[numFilters];
    descRadios = new JRadioButton[numFilters];
    combos = new JComboBox[numFilters];

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;

    for (int i = 0; i < numFilters; i++) {
      // label - sort by/then by
      String txt = (i == 0 ? VpmLanguage.vpm_CommonRB.getString("sortby") : VpmLanguage.vpm_CommonRB.getString("thenby"));
      add(createLabel(txt), c);
      c.gridy++;

      // combo box and radio buttons
      add(createComboPanel(attributes, i), c);
      c.gridy++;

    }
    // add a blank panel so combo pane & radios will always show.
    c.weightx = 1;
    // Only this filler has vertical weight, so spare height goes to it and the rows keep their
    // natural size at the top.
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    add(new JPanel(), c);
  }

  protected JPanel createLabel(String txt) {
    // create label & separator panel
    JLabel label = new JLabel(txt);
    JSeparator sep = new JSeparator();
    sep.setSize(1, 1);

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.weightx = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 0, 0, 5);
    panel.add(label, c);

    // The separator takes the remaining width beside the caption.
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 5, 0, 0);
    panel.add(sep, c);

    return panel;
  }

  protected JPanel createComboPanel(Object[] attributes, int i) {
    combos[i] = createComboBox(attributes);
    // Index 0 is the blank entry, so combo index 3 is the third attribute. This preselection runs
    // only when there are at least four attributes.
    if (i == 0 && attributes.length >= 4) {
      combos[0].setSelectedIndex(3); // preselect the 4th item in the first combo
    }

    JPanel radioPanel = createRadioPanel(i);

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.weightx = 0.0;
    c.ipadx = 20; // extra width for the combo box
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 15, 0, 5);
    panel.add(combos[i], c);

    c.gridx = 1;
    c.weightx = 0.0;
    c.ipadx = 0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 0);
    panel.add(radioPanel, c);

    c.gridx = 2;
    c.weightx = 1;
    c.ipadx = 0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0, 0, 0);
    panel.add(new JPanel(), c);

    return panel;
  }

  protected JComboBox createComboBox(Object[] attributes) {
    // One slot longer than the attribute list so that the blank entry can sit at index 0. Example:
    // 5 attributes give 6 entries, with attribute k at index k+1.
    Object[] data = new Object[attributes.length + 1];
    data[0] = " "; // blank entry meaning "no filter"
    for (int i = 0; i < attributes.length; i++) {
      data[i + 1] = attributes[i];
    }
    return new JComboBox(data);
  }

  private JPanel createRadioPanel(int i) {
    // create the radio buttons
    ascRadios[i] = new JRadioButton(VpmLanguage.vpm_CommonRB.getString("ascend_str"), true);
    descRadios[i] = new JRadioButton(VpmLanguage.vpm_CommonRB.getString("descend_str"), false);

    // The group makes the pair exclusive, so selecting one button clears the other; ascending
    // starts selected.
    ButtonGroup group = new ButtonGroup();
    group.add(ascRadios[i]);
    group.add(descRadios[i]);

    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new GridLayout(2, 1));
    radioPanel.add(ascRadios[i]);
    radioPanel.add(descRadios[i]);

    return radioPanel;
  }

  public SortFilter[] getFilters() {
    // Rows left on the blank entry are skipped and the rest close up. Example: rows set to A,
    // blank, B yield two filters, A then B, so a filter's array index need not match its row.
    Vector data = new Vector(combos.length);

    for (int i = 0; i < combos.length; i++) {
      if (combos[i].getSelectedIndex() == 0) continue;
      Object attr = combos[i].getSelectedItem();
      // Only the ascending button is read; an unselected ascending button means descending.
      boolean asc = ascRadios[i].isSelected();
      data.addElement(new SortFilter(attr, asc));
    }

    SortFilter[] filters = new SortFilter[data.size()];
    data.copyInto(filters);

    return filters;
  }

  /**
   * Filter k goes into row k. The combo matches the attribute with equals, and a non-editable
   * combo keeps its previous selection when no entry matches.
   */
  public void setFilters(SortFilter[] filters) {
    for (int i = 0; i < filters.length; i++) {
      if (i >= combos.length) continue; // more filters than combo boxes
      combos[i].setSelectedItem(filters[i].getAttribute());
      if (filters[i].isAscending()) {
        ascRadios[i].setSelected(true);
      } else {
        descRadios[i].setSelected(true);
      }
    }

    // Rows beyond the supplied filters go back to blank and ascending. When there are as many
    // filters as rows, or more, this loop does nothing.
    for (int i = filters.length; i < combos.length; i++) {
      combos[i].setSelectedIndex(0); // zero -> blank item
      ascRadios[i].setSelected(true);
    }
  }

}
