/*
 * Adapts RuleBuilderPane.CatDataModel to a Swing table model with one row per element of its specV
 * Vector. Column names, column count and cell values come from the wrapped model, so this class
 * differs from the cats-based adapter only in its row source.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.category.object.Spec;

import javax.swing.table.AbstractTableModel;

class RuleBuilderPaneCatDataModelClosure2 extends AbstractTableModel
{
  //******************************************************************************

  private final RuleBuilderPane pane;
  /**
   * Rows are read from model.specV on each call, so the table reflects changes to that Vector once
   * the table is told to refresh.
   */
  private final RuleBuilderPane.CatDataModel model;

  //******************************************************************************

  RuleBuilderPaneCatDataModelClosure2(RuleBuilderPane.CatDataModel model, RuleBuilderPane pane)
  {
    super();

    this.model = model;
    this.pane = pane;
  }

  //******************************************************************************

  public int getRowCount()
  { return model.specV.size();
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
  { Spec spec = (Spec) model.specV.elementAt(rowIndex);

    // Every element of specV must be a Spec; the cast fails otherwise.
    return model.getValue(spec, columnIndex);
  }

  //******************************************************************************

}
