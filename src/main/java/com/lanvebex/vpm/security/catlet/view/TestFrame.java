/*
 * Test window that shows a CATSecurityView filling a single-cell grid and ends the whole JVM when
 * closed.
 */
package com.lanvebex.vpm.security.catlet.view;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class TestFrame extends JFrame {

  public TestFrame() {
    setSize(700,450);
    
    getContentPane().setLayout(new GridLayout(1,1));
    CATSecurityView view = new CATSecurityView();
    getContentPane().add(view.getGUI());


     addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
       }
    });

    show();
  }

    
}
