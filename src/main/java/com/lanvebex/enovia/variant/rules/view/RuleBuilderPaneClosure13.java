/*
 * Mouse adapter that calls pane.addSelectedSpec on every mouse release, whatever button was used,
 * over the component it is attached to.
 */
package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RuleBuilderPaneClosure13 extends MouseAdapter
{
  //******************************************************************************

  private final RuleBuilderPane pane;

  //******************************************************************************

  RuleBuilderPaneClosure13(RuleBuilderPane pane)
  {
    super();

    // Presses and clicks do nothing; only the release triggers the action.
    this.pane = pane;
  }

  //******************************************************************************

  public void mouseReleased(MouseEvent event)
  { pane.addSelectedSpec();
  }

  //******************************************************************************

}
