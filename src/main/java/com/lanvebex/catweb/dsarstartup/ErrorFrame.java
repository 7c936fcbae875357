/*
 * Shows a centred error window with one label and ends the whole process when the user closes it.
 * start builds the window and keeps it in the static ef. The instance listens to its own frame,
 * and windowClosing hides and disposes the frame before calling System.exit(0).
 */
package com.lanvebex.catweb.dsarstartup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ErrorFrame extends WindowAdapter
{
  private static ErrorFrame ef = null;

  private Frame frame;

  private ErrorFrame (String title, String message)
  {
    super();

    frame = new Frame(title);
    frame.setLayout(new BorderLayout());
    // Set colors
    frame.setBackground(new Color(92, 95, 167));
    frame.setForeground(new Color(255, 255, 255));
    Label text = new Label(message);
    frame.add(text,"Center");
    frame.setSize(280, 80);
    frame.pack();
    frame.setVisible(true);
    frame.repaint();
      
    Dimension d2 = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension f = frame.getSize(); 
    // Centring happens after pack, so it uses the packed size rather than 280 by 80.
    frame.setLocation((d2.width - f.width) / 2, (d2.height - f.height) / 2);
    frame.addWindowListener(this);
    frame.setVisible(true);
  }

  public void windowClosing (WindowEvent evt)
  {
    arret();
    ef = null;
    System.exit(0);
  }

  public static void start(String title, String message)
  {
    ef = new ErrorFrame(title, message);
  }

  private void arret ()
  {
    frame.setVisible(false);
    frame.removeAll();
    frame.dispose();
    frame = null;
  }
}
