/*
 * Action listener that calls removeSelectedResults on the pane held by the given
 * RBResultMouseListener, reading listener.pane instead of the pane field stored here.
 */
package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RuleBuilderPaneRBResultMouseListenerClosure implements ActionListener
{
  //******************************************************************************

  private final RuleBuilderPane pane;
  private final RuleBuilderPane.RBResultMouseListener listener;

  //******************************************************************************

  RuleBuilderPaneRBResultMouseListenerClosure(RuleBuilderPane.RBResultMouseListener listener, RuleBuilderPane pane)
  {
    super();

    // Both references are kept, but actionPerformed reads only the listener's pane.
    this.listener = listener;
    this.pane = pane;
  }

  //******************************************************************************

  public void actionPerformed(ActionEvent event)
  { listener.pane.removeSelectedResults();
  }

  //******************************************************************************

}
