/*
 * Supplies the IIRBrowser command trace and the catlet tree widget that ResetZoomBase needs to
 * reset the tree's zoom.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ResetZoom extends ResetZoomBase
{

  protected Trace createTraceInstance()
  {
    return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
  }


  protected Object getTree()
  {
    try
    {
      return ((IIRBrowserCATlet) getMasterCATlet()).getTreeView().getTree();
    }
    catch (Exception e)
    {
      // Any lookup failure prints the stack trace and yields null, which resetZoom then only
      // traces.
      e.printStackTrace();
    }
    return null;
  }

}
