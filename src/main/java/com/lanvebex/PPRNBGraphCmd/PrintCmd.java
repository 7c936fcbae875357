/*
 * Prints the current manager view from a separate thread. The printer is built on the view's
 * manager and restricted to that view. The result is written to standard output.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.DefaultGraphCmd;
import com.lanvebex.PPRNBGraphCmd.print.IlvManagerPrinter;

public class PrintCmd extends DefaultGraphCmd
{
  public void actiononCmdPerformed(boolean status) {

    if (_graphAccess != null && _graphAccess.getGraphPropertyAccess().getManagerView() != null) {

      IlvManagerPrinter imp = new IlvManagerPrinter(_graphAccess.getGraphPropertyAccess().getManagerView().getManager());
      imp.setManagerView(_graphAccess.getGraphPropertyAccess().getManagerView());

      // IlvManagerPrinter.print opens the print dialog and sends pages, so running it on a new
      // thread keeps the caller from blocking.
      new Thread(new runPrint(imp)).start();
    }
  }

  public void stop() {}

  private class runPrint implements Runnable{

    IlvManagerPrinter _printer = null;

    public runPrint(IlvManagerPrinter imp) {
      _printer = imp;
    }

    public void run() {

      if (_printer.print()) {
        System.out.println("Print is Done");
      }
      else {
        System.out.println("Print is KO");
      }
    }
  }

}
