/*
 * Builds one labelled group of filter choices inside a shared GridBagLayout panel and keeps those
 * widgets in step with a FilterGroup model. A concrete subclass, picked by newItem, fills _widgets
 * with one FilterWidgets per filter, and each one's button selects that filter. addToPane then
 * lays the widgets out and wires listeners. Button clicks and focus on a parameter field reach the
 * registered FilterGroupItemListener. syncView, decode and setSelectedIndex push model state back
 * into the widgets through refresh. The static _row and _optionCount are shared by every item on
 * the panel, so resetPane must run before the panel is laid out again.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

public abstract class FilterGroupItem extends BaseItem
                                      implements ActionListener, FocusListener {

  /**
   * Text of the "off" choice when a group has no label of its own; localize replaces it.
   */
  protected static String l_off = "Off";

  /**
   * Prefixes for the ParseException messages thrown by decode; they stay null until localize is
   * called.
   */
  protected static String m_noSuchFilterGroup;
  protected static String m_noSuchFilter;
  protected static String m_cantSetFilterParam;

  /**
   * Next free grid row and count of groups placed so far, shared by all items; addToPane advances
   * them and resetPane zeroes them.
   */
  protected static int _row = 0;
  protected static int _optionCount = 0;
  /**
   * Index that the last syncView got back from FilterGroup.sync; needsToBeEncoded and encode
   * compare it with the current selection.
   */
  protected int _activeIndex = -1;

  protected FilterGroupItemListener _listener;

  protected FilterGroup _filterGroup;
  protected int _filterCount;
  protected FilterWidgets[] _widgets;
  protected JLabel _label;

  /**
   * Widgets for one row; param and value are either both set (a filter with a parameter) or both
   * null, and setBackground relies on that.
   */
  protected class FilterWidgets {
    JToggleButton button;
    JLabel param;
    JTextField value;
    String getValue () {
      return (value != null) ? value.getText() : null;
    }
    void setBackground (Color c) {
      button.setBackground(c);
      if (param != null) {
        param.setBackground(c);
        value.setBackground(c);
      }
     }
  }

  public FilterGroupItem (FilterGroup filterGroup,
                          FilterGroupItemListener listener) {
    _filterGroup = filterGroup;
    _filterCount = _filterGroup.getFilterCount();
    _listener = listener;
    _label = new JLabel(_filterGroup.getName(), SwingConstants.RIGHT);
    _label.setBorder(new EmptyBorder(0, 0, 0, 5));

    String description = _filterGroup.getDescription();
    _label.setToolTipText(description);
   }

  public void addToPane (JPanel panel) {
    // Alternates the background per group: groups placed at odd counts (1, 3, ...) turn white,
    // giving striped rows.
    if ((_optionCount&1) != 0) { // white background for odd rows

      _label.setOpaque(true);
      _label.setBackground(Color.WHITE);

      for (int i=0 ; i<_widgets.length ; i++) {
        _widgets[i].setBackground(Color.WHITE);
      }
    }

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = _row;
    gbc.gridwidth = 1;
    // The label spans as many rows as the group has widgets, so a group of 3 widgets starting at
    // row 4 uses rows 4 to 6 and leaves _row at 7.
    gbc.gridheight = _widgets.length;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(_label, gbc);
    gbc.gridheight = 1;

    for (int i=0 ; i<_widgets.length ; i++) {
      gbc.gridx = 1;
      gbc.gridy = _row++ ;
      gbc.fill = GridBagConstraints.BOTH;
      if (_widgets[i].param == null) {
        // A row with no parameter lets its button span columns 1 to 3; otherwise the button, the
        // parameter name and the text field take one column each.
        gbc.gridwidth = 3;
        panel.add(_widgets[i].button, gbc);
      }
      else {
        gbc.gridwidth = 1;
        panel.add(_widgets[i].button, gbc);
        gbc.gridx++;
        panel.add(_widgets[i].param, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(_widgets[i].value, gbc);
        _widgets[i].value.addFocusListener(this);
      }
    } // END for each sub-filter

    _optionCount++;

    for (int i=0 ; i<_widgets.length ; i++) {
      _widgets[i].button.addActionListener(this);
      // The widget's index becomes its action command, so a subclass's actionPerformed can tell
      // which row was clicked.
      _widgets[i].button.setActionCommand(Integer.toString(i));
    }
  } // END addToPane ()

  /**
   * Undoes addToPane for this item only; it leaves _row and _optionCount alone, so later layouts
   * need resetPane.
   */
  public void removeFromPane (JPanel panel) {
    for (int i=0 ; i<_widgets.length ; i++) {
      _widgets[i].button.removeActionListener(this);
      panel.remove(_widgets[i].button);
      if (_widgets[i].param != null) {
        panel.remove(_widgets[i].param);
        panel.remove(_widgets[i].value);
        _widgets[i].value.removeFocusListener(this);
      }
    } // END for each sub-filter
    panel.remove(_label);
  }

  public static void resetPane () {
    _row = 0;
    _optionCount = 0;
  }

  // ActionListener interface

  public void actionPerformed (ActionEvent e) {
    // Every click is passed on, including re-clicks of an already selected button.
    if (_listener != null)
      _listener.itemChanged(this);
  }

  // FocusListener interface

  public void focusGained (FocusEvent e) {

    // Ignores temporary focus changes, such as another window taking focus, so that only a real
    // move into a field selects it.
    if (e.isTemporary())
      return;

    Object source = e.getSource();
    JToggleButton button = null;

    for (int i=0 ; i<_widgets.length ; i++)
      if (_widgets[i].value == source) {
        button = _widgets[i].button;
        break;
      }

    // Typing into a parameter field selects its filter: the matching button is clicked if it is
    // not already on, which fires actionPerformed like a real click.
    if ((button != null) && !button.isSelected())
      button.doClick();

  } // END focusGained ()

  public void focusLost (FocusEvent e) {}

  protected abstract void refresh ();

  /**
   * Copies the model's parameter value into the row's text field; rows without a field, such as
   * the "off" row, are skipped.
   */
  protected void refreshParamValue (int index) {
    if (_widgets[index].value != null) {
      CustomFilter filter = _filterGroup.getFilter(index);
      _widgets[index].value.setText(filter.getParamValue());
    }
  }

  public void syncView (VPMFilter vpm[]) {
    _activeIndex = _filterGroup.sync(vpm);
    refresh();
  }

  public void unselect () {
    _filterGroup.setSelectedIndex(-1);
    refresh();
  }

  // static factory method

  public static FilterGroupItem newItem (FilterGroup fg,
                                         FilterGroupItemListener listener) {
    // A group with exactly one filter gets a SingleFilterItem; any other count, zero included,
    // gets a MultiFilterItem.
    if (fg.getFilterCount() == 1)
      return new SingleFilterItem(fg, listener);
    else
      return new MultiFilterItem(fg, listener);
  } // END newItem ()

  public int getSelectedIndex () {
    return _filterGroup.getSelectedIndex();
  }

  public void setSelectedIndex (int index) {
    _filterGroup.setSelectedIndex(index);
    refresh();
  }

  // IPersistent interface
  protected static final String XML_TAG = "FilterGroupItem";
  protected static final String SELECTED_TAG = "selected";
  protected static final String DESELECTED_TAG = "deselected";
  protected static final String VALUE_TAG = "paramvalue";
  protected static final int PARAM_WIDTH = 8;

  /**
   * Worth saving when a filter is selected now or sync reported an active filter, since a
   * deselection also has to be recorded.
   */
  public boolean needsToBeEncoded () {
    return _filterGroup.getSelectedFilter() != null ||
	   _activeIndex != -1;
  }

  public void encode (Element element) {
    encodeID(element, _filterGroup.getID());

    CustomFilter filter = _filterGroup.getSelectedFilter();
    if (filter != null) {
      element.setAttribute(SELECTED_TAG, filter.getID());
      if (filter.hasParam())
        element.setAttribute(VALUE_TAG, _widgets[getSelectedIndex()].getValue());
    }
    // Records a filter that sync reported active but that is no longer the selection, so the
    // deselection can be restored later.
    filter = _filterGroup.getFilter(_activeIndex);
    if (filter != null && filter != _filterGroup.getSelectedFilter())
      element.setAttribute(DESELECTED_TAG, filter.getID());
  }

  public static FilterGroupItem decode (Element element,
                                        FilterGroupItem items[],
                                        boolean applyParams)
                                                throws ParseException {
    String id = decodeID(element);
    int i, count = items.length;
    FilterGroupItem item = null;

    // Finds the item by its group ID with a linear scan; the first match wins.
    for (i=0 ; i<count ; i++)
      if (items[i]._filterGroup.getID().equals(id)) {
        item = items[i];
        break;
      }

    if (item == null)
      throw new ParseException(m_noSuchFilterGroup + id, 0);

    id = element.getAttribute(SELECTED_TAG);

    if (!item._filterGroup.setSelectedFilter(id))
      throw new ParseException(m_noSuchFilter + id, 0);

    // The stored parameter is applied only when the caller asks for it, and it is refused when the
    // selected filter takes no parameter.
    if (applyParams && element.hasAttribute(VALUE_TAG)) {
      CustomFilter filter = item._filterGroup.getSelectedFilter();
      if (!filter.hasParam())
        throw new ParseException(m_cantSetFilterParam + id, 0);
      filter.setParamValue(element.getAttribute(VALUE_TAG));
    }

    // Brings the buttons and fields in line with the model that decode just changed.
    item.refresh();

    return item;
  } // END decode ()

  // ILocalized interface
  public static void localize (NLSMapper NLS) {
    l_off = NLS.getWidgetStr("l_off");
    m_noSuchFilterGroup = NLS.getMessageStr("m_noSuchFilterGroup");
    m_noSuchFilter = NLS.getMessageStr("m_noSuchFilter");
    m_cantSetFilterParam = NLS.getMessageStr("m_cantSetFilterParam");
  }

  // utility methods for subclasses
  protected FilterWidgets createWidgetsForFilter (CustomFilter filter,
                                                  boolean isMulti) {
    FilterWidgets widgets = new FilterWidgets();

    if (isMulti)
      widgets.button = new JCheckBox();
    else
      widgets.button = new JRadioButton(filter.getName());

    widgets.button.setToolTipText(filter.getDescription());

    if (filter.hasParam()) {
      widgets.param = new JLabel(filter.getParamName());
      widgets.param.setOpaque(true);

      String def = filter.getParamDefault();
      if (def == null)
        widgets.value = new JTextField(PARAM_WIDTH);
      else
        widgets.value = new JTextField(def, PARAM_WIDTH);
      widgets.value.setOpaque(true);
    }

    return widgets;
  }

  /**
   * An "off" row has only a radio button, so addToPane gives it the full three-column span and
   * refreshParamValue skips it.
   */
  protected FilterWidgets createWidgetsForOff (String label) {
    FilterWidgets widgets = new FilterWidgets();
    widgets.button = new JRadioButton(label);
    return widgets;
  }

} // END FilterGroupItem class
