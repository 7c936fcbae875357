/*
 * Submits the simple-query panel's query when Enter is released in a component this listener is
 * attached to.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

  class EnterKeyListener extends KeyAdapter
  {
    private final VPM1QueryJSimplePanel panel;

    EnterKeyListener(VPM1QueryJSimplePanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt)
    {
      panel.vpmTrace.println("VPM1QueryJSimplePanel::keyReleased -> consume");
      int i = evt.getKeyCode();
      // Key code 10 is KeyEvent.VK_ENTER.
      if (i == 10)  panel.submitQuery();
    }
  }
