package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ResetZoomHeaderBase extends CmdHeader implements EnovViewEventListener {
    
  // Local member of the ResetZoomHeader class to manage traces
  protected Trace cmdTrace;

  public ResetZoomHeaderBase ()
  {
    setEnabled( true );
    cmdTrace = createTraceInstance();
  }
    
  //
  // --------------- Prototype function providing the proper TRACE
  //
  protected abstract Trace createTraceInstance();

  //
  // Interface parent to install or uninstall the listener is specific
  //
  protected abstract void installListener();
  protected abstract void uninstallListener();
  

  public void setMasterCATlet( ICATlet iCATlet )
  {    	
    // Any earlier catlet is unregistered first, so a second call never leaves the header listening
    // to two catlets.
    if( getMasterCATlet() != null ) {
      uninstallListener();
    }

    super.setMasterCATlet( iCATlet );
    installListener();
  }

    public void cleanup() {
        if( getMasterCATlet() != null ) {
            uninstallListener();
        }
        super.cleanup();
    }

    //
    // Function executed when an EnovView event is performed
    //
    public void handleEnovViewEvent (EnovViewEvent event) {
        final String LOG_CONST = "ResetZoomHeaderBase::handleEnovCATletEvent";

        // 111: tree widget changed
        if ( 111 == event.getType()) {
            cmdTrace.println( LOG_CONST + " -- TREE WIDGET CHANGED", 3);
            if (event.getNewValue() instanceof VPMTree) {
                setEnabled( true );
            }
            else {
                setEnabled( false );
            }
        }
    }
}
