/*
 * Adapts RuleBuilderPane.CatDataModel to a Swing table model. It makes one row per entry of the
 * model's cats array and delegates column names, column count and cell values to that model.
 */
package com.lanvebex.enovia.variant.rules.view;

import javax.swing.table.AbstractTableModel;

class RuleBuilderPaneCatDataModelClosure extends AbstractTableModel
{
  //******************************************************************************

  private final RuleBuilderPane pane;
  /**
   * Cell values come from model.getValue with the entry of cats at the row index, so rows follow
   * the current contents of that array.
   */
  private final RuleBuilderPane.CatDataModel model;

  //******************************************************************************

  RuleBuilderPaneCatDataModelClosure(RuleBuilderPane.CatDataModel model, RuleBuilderPane pane)
  {
    super();

    this.model = model;
    this.pane = pane;
  }

  //******************************************************************************

  public int getRowCount()
  { int result = model.cats == null ? 0 : model.cats.length;

    return result;
  }

  //******************************************************************************

  public String getColumnName(int columnIndex)
  { return model.getColumnName(columnIndex);
  }

  //******************************************************************************

  public int getColumnCount()
  { return model.getColumnCount();
  }

  //******************************************************************************

  public Object getValueAt(int rowIndex, int columnIndex)
  { return model.getValue(model.cats[rowIndex], columnIndex);
  }

  //******************************************************************************

}
