/*
 * Registers the reset-zoom header with the browser tree submodel's view events, so that the base
 * class can enable the header only while the tree widget is a VPMTree.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ResetZoomHeader extends ResetZoomHeaderBase
{

  protected Trace createTraceInstance()
  {
    return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
  }


  protected void installListener()
  {
    // A failure anywhere in the lookup chain, such as a catlet of another type, is traced and
    // swallowed so setMasterCATlet still completes.
    try
    {
      ((IIRBrowserCATlet) getMasterCATlet()).getTreeView().getTreeSubModel().addEnovViewEventListener(this);
    }
    catch (Exception e)
    {
      cmdTrace.println("ResetZoomHeader::installListener", 0);
      cmdTrace.println("- failed to add self as EnovViewEvent listener", 0);
      e.printStackTrace();
    }
  }


  protected void uninstallListener()
  {
    // Called before switching catlets and on cleanup; errors are only traced.
    try
    {
      ((IIRBrowserCATlet) getMasterCATlet()).getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
    }
    catch (Exception e)
    {
      cmdTrace.println("ResetZoomHeader::uninstallListener", 0);
      cmdTrace.println("- failed to remove self as EnovViewEvent listener", 0);
      e.printStackTrace();
    }
  }

}
