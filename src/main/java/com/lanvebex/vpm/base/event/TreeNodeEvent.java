/*
 * AWT event carrying a Vector of tree nodes and an action code from the NODE_ constants. It passes
 * 0 as the AWT event id, so the action is available only through getNodeAction.
 */
package com.lanvebex.vpm.base.event;

import java.awt.AWTEvent;
import java.util.Vector;

public class TreeNodeEvent extends AWTEvent {
	private Object Source;
	private Vector NodeSelection;
	private int NodeAction;
	
	public static final int NODE_OPENED=0;
	public static final int NODE_CLOSED=1;
	public static final int NODE_SELECTED=2;
	public static final int NODE_UNSELECTED=3;
	public static final int NODE_ACTIONED=4;
	//Constructor of a new TreeNodeEvent
	public TreeNodeEvent(java.lang.Object source, Vector nodeSelection, 
	                     int nodeAction) {
		super(source, 0);                                
		// Duplicates the inherited source; the overriding getSource returns this copy.
		Source=source;
		NodeSelection=nodeSelection;
		NodeAction=nodeAction;
	}
	public Object getSource() {return Source;
	}
	public Vector getSelection() {return NodeSelection;
	                             }
	public int getNodeAction() {return NodeAction;
	                           }
}
