/*
 * Prints a fixed message to standard output on each button action and keeps no state.
 */
package com.lanvebex.enovia.docdir.command.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedButtonListener implements ActionListener{
	  public void actionPerformed(ActionEvent e) {
	    System.out.println("You selected tab ..");
	  }
}
