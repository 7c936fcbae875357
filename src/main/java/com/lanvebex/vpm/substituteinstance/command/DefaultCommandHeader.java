package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * Base header for the substitute instance commands: keeps the command's enabled state in step with
 * the selection held by the SubstituteInstanceModel.
 */
public class DefaultCommandHeader extends CmdHeader implements SubstituteInstanceEventListener {

	protected static Trace trace =Trace.getInstance("SubstituteInstance");

	// The real work is in getEnabledFlag, which may be
	// overridden by child classes.
	protected boolean getEnabledFlag(SubstituteInstanceTreeNode nodes[]){
		// Enabled only when at least one node is selected and none of them is null or the root; an
		// empty or null array disables the command.
		boolean setEnabledFlag = false;
		if (nodes == null || nodes.length == 0){
			setEnabledFlag = false;
		}else{
			setEnabledFlag = true;
			// If any node is null or a Root Node, then setEnabledFlag = false;
			for (int i=0; i < nodes.length; i++){
				SubstituteInstanceTreeNode node = nodes[i];
				if (node == null || ((node != null) && node.isRoot())){
					setEnabledFlag = false;
					break;
				}
			}
		}
        return setEnabledFlag;
	}

    /**
     * Registers this class as a listener to the SubstituteInstanceModel.
     */
    public void setMasterCATlet(ICATlet master) {
        // The master CATlet must be set first, since the listener registration and the initial
        // selection both read it through getMasterCATlet.
        super.setMasterCATlet(master);
        ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().addSubstituteInstanceEventListener(this);
        // Sets the initial state from the current selection, so the command is right before any
        // event arrives.
        SubstituteInstanceTreeNode[] nodes =  ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().getSelectedNodes();
        boolean enabledFlag = getEnabledFlag(nodes);
        setEnabled(enabledFlag);
    }


	/**
     * Release resources.
     */
    public void cleanup() {
        ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().removeSubstituteInstanceEventListener(this);
        // Deregisters before the superclass cleanup, while getMasterCATlet still reaches the
        // model.
        super.cleanup();
    }

    /**
     *  On a selection event (type 3), enables this command according to getEnabledFlag
     *  for the event's nodes; any other event disables it.
     */
    public void substituteInstanceActionPerformed(SubstituteInstanceEvent substituteInstanceEvent) {
    	// Defaults to disabled, so every event type other than 3 turns the command off.
    	boolean setEnabledFlag = false;
        int    eventType       = substituteInstanceEvent.getType();
        if (eventType == 3) {
        	SubstituteInstanceTreeNode nodes[] = substituteInstanceEvent.getChildNodes();
        	setEnabledFlag = getEnabledFlag(nodes);
        }
        setEnabled(setEnabledFlag);
    }

}
