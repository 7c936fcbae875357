/*
 * Resets the tree widget's zoom scale to 1.0 when the command starts, then fires UNSELECTED so the
 * container treats the command as finished. Subclasses supply the trace and the tree widget.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ResetZoomBase extends Command
{

  /**
   * Runs during superclass field initialization, before subclass fields are set, so overrides must
   * not rely on subclass fields.
   */
  protected Trace cmdTrace = createTraceInstance();

  protected abstract Trace createTraceInstance();


  public void initialize()
  {

  }


  public void start()
  {
    resetZoom();
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }


  public void cleanup()
  {

  }


  public void stop()
  {

  }


  public void suspend()
  {
  }
  
  public void resume()
  {
    
  }
  

  protected abstract Object getTree();


  protected void resetZoom()
  {
    Object widget = getTree();
    // The instanceof test also rejects null, so a failed tree lookup ends here with a trace.
    if (!(widget instanceof VPMTree))
    {
      cmdTrace.println("ERROR in ResetZoomBase::resetZoom", 0);
      cmdTrace.println("- tree not instance of VPMTree", 0);
      return;
    }
    
    ((VPMTree)widget).setScale(1.0);
  }

}
