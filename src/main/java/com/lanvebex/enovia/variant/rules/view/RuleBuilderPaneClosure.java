/*
 * A text area whose getRowHeight is two pixels more than JTextArea's own value, so its rows are
 * spaced further apart.
 */
package com.lanvebex.enovia.variant.rules.view;

import javax.swing.JTextArea;

class RuleBuilderPaneClosure extends JTextArea
{
  //******************************************************************************

  private final RuleBuilderPane pane;

  //******************************************************************************

  RuleBuilderPaneClosure(RuleBuilderPane pane)
  {
    super();

    // The pane is stored but not read by this class.
    this.pane = pane;
  }

  //******************************************************************************

  // adds two pixels to the default row height
  
  public int getRowHeight()
  { return super.getRowHeight() + 2;
  }

  //******************************************************************************

}
