package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;

public class ExpandAllNode extends ExpandAllNodeBase
{

  /**
   * Creates the trace instance used in this command.
   * Each class extending this class should return its proper trace
   */
  protected Trace createTraceInstance() {
  	return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
  }
  
  protected int getLevel(){
      // Level 0 is handed to the base expand logic as this command's level.
      return 0;
  }  
}
