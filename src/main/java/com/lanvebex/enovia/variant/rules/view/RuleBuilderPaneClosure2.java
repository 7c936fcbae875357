/*
 * Focus adapter that clicks pane.ifBtn each time its component gains focus, so focusing that
 * component runs the button's action as a real click would.
 */
package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RuleBuilderPaneClosure2 extends FocusAdapter
{
  //******************************************************************************

  private final RuleBuilderPane pane;

  //******************************************************************************

  RuleBuilderPaneClosure2(RuleBuilderPane pane)
  {
    super();

    this.pane = pane;
  }

  //******************************************************************************

  public void focusGained(FocusEvent event)
  { pane.ifBtn.doClick();
  }

  //******************************************************************************

}
