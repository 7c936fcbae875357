/*
 * Pastes a lifecycle that was put on the shared VPM clipboard, creating it again in the lifecycle
 * tree. initialize must run first, to set models[0] to the lifecycle model and resolve the tree
 * submodel. start accepts clipboard content only if it supports the XNode flavor and has type
 * "LifecycleGraph". pasteLifecycle then resolves the name against live graphs, falls back to
 * deleted ones, and reports the result on the status bar. Every path through start fires exactly
 * one UNSELECTED event.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.Transferable;

/**
 * This class is called when the user does a copy paste on an Lifecycle
 * Node.
 */

public class PasteLifecycleCommand extends Command {
	protected LifecycleTreeSubModel submodel_;
	private Trace trace = Trace.getInstance("LifecycleCommand");
	/**
	 * Set to true when the graph had to be fetched with getDelLifecycle, and passed on to
	 * createLifecycle.
	 */
	private boolean check = false;


      public PasteLifecycleCommand() {
        models = new Model[1];
      }

      public void initialize() {
        models[0] = ((LifecycleCATlet) getMasterCATlet()).getLifecycleModel();
        LifecycleTreeSubModel lTS = null;
        try {
          Class className = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
          // On failure the exception is only logged and submodel_ keeps its previous value.
          submodel_ = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(className);
        } catch (Exception e) {
			EnovLogger.exception(this, e, "Exception while processing initialize");
        }
      }
	/**
	 * Returns the constant 1 regardless of state; because it is protected, a subclass can override
	 * it.
	 */
	protected int nbpaste() {
        int mNb = 1;
		return mNb;
        }

      public void start() {
			trace.println("pasting lifecycle");

		// The contents must pass each check in turn: non-null, XNode flavor supported, then a
		// non-null flavor with type "LifecycleGraph". Failing any of them skips the paste without
		// a message.
		Transferable data = VPMClipboard.clipboard.getContents(this); // the command

		//if there is data in shared clipboard,
		if (data != null) {

			trace.println("clipboard not empty");
        XNodeFlavor xNodeFlavor = null;
        if (data.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
			trace.println("xnode flavor supported",10);

        try {
     	   		// getTransferData may throw UnsupportedFlavorException or IOException, and the
     	   		// cast may throw ClassCastException; all three are caught below. A
     	   		// NewVersionLifecycleCommand that has lost ownership returns null here.
     	   		Object obj = data.getTransferData(VPMDatasFlavor.XnodeFlavor);
				trace.println("the object is "+obj);

        		xNodeFlavor = (XNodeFlavor)obj;
        	} catch (Exception e) {
				EnovLogger.exception(this, e, "could not get cxnode, exception");
            	// The event is fired before the early return so the command is still unselected on
            	// this path.
            	fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
				return;
        	}

			trace.println("got xnode flavor");
        	if (xNodeFlavor != null && xNodeFlavor.getType().equals("LifecycleGraph")) {
					trace.println("pasting lifecycle with a name "+xNodeFlavor.getName());
           			pasteLifecycle(xNodeFlavor.getName());
        	}
        }
		}

		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
      }

    /**
     * This method is called to paste the lifecycle with the given name.
     *
     * @param name the name of the lifecycle to paste
     */
    private void pasteLifecycle(String name) {
			com.lanvebex.enovia.lifecycle.graph.LifecycleGraph graph = null;

			try {

				// Live graphs win over deleted ones: getDelLifecycle is tried only when
				// getGraphByName returns null.
				graph = ((LifecycleModel)(models[0])).getGraphByName(name);
 				if (graph == null)
				{
					graph=((LifecycleModel)(models[0])).getDelLifecycle(name);
					check=true;
				}
        		if (graph != null) {
					submodel_.createLifecycle(graph,check);
					LifecycleCATlet lifecycleCATlet =
              			(LifecycleCATlet) getMasterCATlet();
          			// On success the status bar shows the "pasteSucessfull" text.
          			lifecycleCATlet.displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("pasteSucessfull"));
				} else {
					trace.println("Cannot find lifecycle with name " + name);
          			LifecycleCATlet lifecycleCATlet =
              			(LifecycleCATlet) getMasterCATlet();
          			// The name is appended to the "pasteFailed" text; for a missing lifecycle
          			// called "Release", the message ends with "Release".
          			lifecycleCATlet.displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("pasteFailed") + name);
				}
 			}
		catch (Exception e) {
      		//An exception has been detected in the process of the command
			EnovLogger.exception(this, e, "Exception while in PasteLifecycleCommand");
      	}


    }


      public void stop() { }
      public void cleanup() { }
      public void suspend() { }
      public void resume() { }
}
