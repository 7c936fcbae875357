/*
 * Adapts the shared zero-graph command header to the product compare CATlet. It traces under the
 * PS_Compare_Command name and subscribes to EnovView events on the tree view's sub-model rather
 * than on the CATlet itself.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ZeroGraphHeaderBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

/**
 * @class ZeroGraphHeader
 */
public class ZeroGraphHeader extends ZeroGraphHeaderBase {
	
	
	 /**
	   * Get a trace instance for commands
	   */
	  protected Trace createTraceInstance()
	  {
	    return Trace.getInstance("PS_Compare_Command");
	   }



	 /**
	  * If the master CATlet is not a PSCompareCATlet, or its tree view cannot be reached, the
	  * exception is logged and printed and the header stays unsubscribed.
	  */
	 protected void installListener() {
					try{
							PSCompareCATlet cat = (PSCompareCATlet)getMasterCATlet();
//							 Add self as EnovViewEvent listener
							cat.getTreeView().getTreeSubModel().addEnovViewEventListener(this);
					}catch(Exception e){
							cmdTrace.println("ZeroGraphHeader::installListener", 0);
							cmdTrace.println("- failed to add self as EnovViewEvent listener", 0);        
							e.printStackTrace();
					}
	   }
	 
	 
	 protected void uninstallListener() {
					try{
							PSCompareCATlet cat = (PSCompareCATlet)getMasterCATlet();
//							 remove self as EnovViewEvent listener
							cat.getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
					}catch(Exception e){
							cmdTrace.println("ZeroGraphHeader::uninstallListener", 0);
							cmdTrace.println("- failed to remove self as EnovViewEvent listener", 0);
							e.printStackTrace();
					}
	   }


}
