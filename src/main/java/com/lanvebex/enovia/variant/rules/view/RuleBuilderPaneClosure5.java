/*
 * Focus adapter that clicks pane.thenBtn each time its component gains focus, which fires that
 * button's action as a real click would.
 */
package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RuleBuilderPaneClosure5 extends FocusAdapter
{
  //******************************************************************************

  private final RuleBuilderPane pane;

  //******************************************************************************

  RuleBuilderPaneClosure5(RuleBuilderPane pane)
  {
    super();

    this.pane = pane;
  }

  //******************************************************************************

  public void focusGained(FocusEvent event)
  { pane.thenBtn.doClick();
  }

  //******************************************************************************

}
