package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ResetZoomHeaderBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

// Header command button to reset the zoom of the view,
// built on the IIRBrowser ResetZoomHeaderBase.
public  class ResetZoomHeader extends ResetZoomHeaderBase {

  /**
   * Debug output for this command goes to the shared PS_Compare_Command trace channel.
   */
  protected Trace createTraceInstance() {
    return Trace.getInstance( "PS_Compare_Command" );
  }
  
  // Add self as an EnovViewEvent listener for the tree model
  protected void installListener() {
    try {
      // The cast assumes the master catlet is a PSCompareCATlet; any other catlet type lands in
      // the catch block.
      PSCompareCATlet catlet = (PSCompareCATlet) getMasterCATlet();
      catlet.getTreeView().getTreeSubModel().addEnovViewEventListener(this);
    } catch (Exception e) {
      // Failures are only traced and printed, so the header keeps working but no longer hears tree
      // model events.
      cmdTrace.println("ResetZoomHeader::installListener", 0);
      cmdTrace.println("- failed to add self as EnovViewEvent listener", 0);
      e.printStackTrace();
    }
  }

  // Remove self as an EnovViewEvent listener for the tree model
  protected void uninstallListener() {
    try {
      // Must reach the same tree sub-model used in installListener, or the listener stays
      // registered.
      PSCompareCATlet catlet = (PSCompareCATlet) getMasterCATlet();
      catlet.getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
    } catch (Exception e) {
      cmdTrace.println("ResetZoomHeader::uninstallListener", 0);
      cmdTrace.println("- failed to remove self as EnovViewEvent listener", 0);
      e.printStackTrace();
    }
  }

}
