/*
 * Builds a modal AWT dialog over the given frame with an empty title. The constructors pass only
 * the parent and the modal flag to Dialog. The selection getters return index 0 and no
 * configuration, and the action and window callbacks have empty bodies.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/*
  Modal dialog to choose one entry of a list
*/
class ChooseDialog extends Dialog
	implements ActionListener, WindowListener
{
		ChooseDialog(Frame parent, String title, String[] list)
		{
			super(parent,"",true);
		}
		ChooseDialog(Frame parent, String title, DriverConfiguration[] list)
		{
			super(parent,"",true);
		}
		void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
		{
		}
		public void actionPerformed(ActionEvent ae)
		{
		}
		public int getSelectedIndex()
		{
			return 0;
		}
		public DriverConfiguration getSelectedDriverConfiguration()
		{
			return null;
		}
		public Insets getInsets()
		{
			// Reserves a border of 30 top, 15 left, 15 bottom and 30 right pixels around the
			// dialog's contents.
			return new Insets(30,15,15,30); 
		}	
		public void windowOpened(WindowEvent we) {}
		public void windowClosing(WindowEvent we) {}
		public void windowClosed(WindowEvent we) {}
		public void windowIconified(WindowEvent we) {}
		public void windowDeiconified(WindowEvent we) {}
		public void windowActivated(WindowEvent we) {}
		public void windowDeactivated(WindowEvent we) {}
}
