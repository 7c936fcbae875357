/*
 * Logs the action command and the event's parameter string to standard output whenever the command
 * fires. saveGraph prints a count and the UID of each node it is given.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.DefaultGraphCmd;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

import java.awt.event.ActionEvent;

public class ReportCmd extends DefaultGraphCmd
{
  /**
   * Action performed.
   * 
   * @param e
   *          Event
   */
  public void actiononCmdPerformed(ActionEvent e)
  {

    String s1 = e.getActionCommand();
    String s2 = e.paramString();

    System.out.println("ReportCmd: command = " + s1 + ", param = " + s2);

    if ((_graphAccess != null) && (_graphAccess.getGraphDataAccess() != null))
    {
      _graphAccess.getGraphDataAccess();
    }
  }

  /**
   * Prints the UID of each graph root node.
   * 
   * @param geis
   *          : graph root nodes
   */
  private void saveGraph(GraphElementInterface[] geis)
  {
    // An empty array prints only the zero count. A null array throws before anything is printed.
    System.out.println("ready to save " + geis.length + " root nodes...");
    GraphElementInterface gei;
    for (int i = 0; i < geis.length; i++)
    {
      gei = geis[i];
      System.out.println("#" + i + ": " + gei.getUID());
    }
  }
}
