/*
 * Keeps named query options, each bound to a toggle button whose selected state is the option's
 * value. Options are keyed by name in a HashMap, so adding a name twice replaces the earlier
 * button, and layout and text output follow the map's unspecified iteration order. updateOption
 * pushes parsed QRYOption values into the matching buttons.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;

public class QueryOptionTable
{
  private HashMap _optionTable;

  public QueryOptionTable()
  {
    super();
    _optionTable = new HashMap();
  }

  public void addOption(AbstractButton widget, String name)
  {
    // The widget's label comes from the widget resource with the same key as the option name.
    widget.setText( SelObjLang.getWgtString(name) );

    QueryOption qo = new QueryOption(widget, name);
    _optionTable.put(name,qo);
  }

  public void doLayout(Container panel)
  {
    // Places every option in a single row, one grid column each, starting at column 0.
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridwidth=1;
    gc.gridheight=1;
    gc.gridx=0;
    gc.gridy=0;

    Iterator iter = _optionTable.values().iterator();
    while ( iter.hasNext() ) {
      QueryOption opt = (QueryOption)iter.next();
      panel.add(opt._widget,gc);
      gc.gridx++;
    }
  }

  public void getOptionsAsText(boolean translate, Vector result)
  {
    Iterator iter = _optionTable.values().iterator();
    while ( iter.hasNext() ) {
      QueryOption qo = (QueryOption)iter.next();
      result.add( (translate)?qo.translate():qo.toString() );
    }
  }

  public void resetOptions()
  {
    Iterator iter = _optionTable.values().iterator();
    while ( iter.hasNext() ) {
      QueryOption qo = (QueryOption)iter.next();
      qo.setValue(false);
    }
  }

  public boolean containsOption(QRYOption option)
  {
    return _optionTable.containsKey(option.getName());
  }

  /**
   * Returns false and changes nothing when no option has that name.
   */
  public boolean updateOption(QRYOption option)
  {
    QueryOption o = (QueryOption)_optionTable.get( option.getName() );
    if (o != null) {
      o._widget.setSelected( option.getValue() );
      return true;
    }
    return false;
  }

  private class QueryOption
  extends QRYOption
  {
    /**
     * Backs getValue and setValue, so the option's value is always the button's current selection
     * rather than the false given to super.
     */
    private AbstractButton _widget;

    private QueryOption(AbstractButton widget, String name)
    {
      super(name,false);
      _widget = widget;
    }

    public boolean getValue() {
      return _widget.isSelected();
    }

    public void setValue(boolean value) {
      _widget.setSelected(value);
    }
  }
}
