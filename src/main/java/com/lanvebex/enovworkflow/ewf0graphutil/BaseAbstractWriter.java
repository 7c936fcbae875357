package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Walks a workflow process from a start activity and collects the reachable activities, the
 * transitions between them and the activities that enter a subgraph.
 */
public abstract class BaseAbstractWriter {

	protected Hashtable activityList;
	protected Vector    transitionList;
	protected Vector    subgraphs;
	protected WFProcess wfProcess;

	public BaseAbstractWriter(WFProcess wfProcess) {
		this.wfProcess = wfProcess;
	}

	/**
	 * Returns false, after logging, when no start can be found. The collections are reset first,
	 * so a failed call leaves them empty rather than stale.
	 */
	protected boolean computeGraph(String startID, boolean subgraph) {
		// Create the collections to hold the information
		activityList   = new Hashtable();
		transitionList = new Vector();
		subgraphs      = new Vector();

		// Create vector to hold the activities we still need to process
		Vector pendingActivities = new Vector();

		// We go through and find the first node
		if (subgraph) {
			// In subgraph mode the walk starts at the target of the first level-enter transition
			// out of startID, not at startID itself.
			WFTransition [] transitions = wfProcess.getTransitionsFrom(startID);
			WFTransition enterTrans = null;
			for(int i=0; i<transitions.length && enterTrans == null; i++) {
				if (transitions[i].isLevelEnter()) {
					enterTrans = transitions[i];
				}
			}

			if (enterTrans == null) {
				WSTraceMgr.printError("Failed to find transition from: " + startID);
				return false;
			} else {
				startID = enterTrans.getTo();
			}
		}

		// Get the starting activity
		WFActivity firstAct = wfProcess.getActivityByID(startID);

		if (firstAct == null) {
			WSTraceMgr.printError("Failed to find first activity: " + startID);
			return false;
		}

		// Add the first one to the pending list
		pendingActivities.addElement(firstAct);

		// We keep processing an activity at a time
		while (pendingActivities.size() > 0) {
			// let's pull off one activity to process
			WFActivity currActivity = (WFActivity)pendingActivities.elementAt(pendingActivities.size() -1);
			// Taking the last pending element makes this a depth-first walk. An activity can be
			// queued twice before it is visited; any later pop of a visited activity is
			// skipped.
			pendingActivities.removeElementAt(pendingActivities.size() -1);
			if (activityList.get(currActivity.getID()) != null) {
				continue;
			}

			// We place this one into the done activities
			activityList.put(currActivity.getID(), currActivity);

			// Get the activity ID for processing
			String currID = currActivity.getID();

			// Get the list of transitions which pass from this activity
			// around and we add them to the transition list
			WFTransition [] transitions = wfProcess.getTransitionsFrom(currID);
			for(int index = 0; index < transitions.length; index ++) {
				// Get the transition
				WFTransition currTrans = transitions[index];

				// See if level enters
				if (currTrans.isLevelEnter()) {
					// One ID is added for each level-enter transition, so the vector may contain
					// duplicates. Readers only test membership.
					subgraphs.addElement(currID);
				}

				// Add this transition to the list, but we dont
				// want the level changes on the main graph
				if (! currTrans.isLevelChange()) {
					transitionList.addElement(currTrans);

					// Get the activity at the end of transition
					String nextID = currTrans.getTo();
					// Only unvisited activities are queued, which stops the walk from looping on
					// cycles. Targets that cannot be resolved are skipped, but their transitions
					// are still kept.
					if (activityList.get(nextID) == null) {
						WFActivity nextAct = wfProcess.getActivityByID(nextID);
						if (nextAct != null) {
							pendingActivities.addElement(nextAct);
						}
					}
				}
			}
		}

		return true;
	}

}
