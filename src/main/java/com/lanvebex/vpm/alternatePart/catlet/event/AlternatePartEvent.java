package com.lanvebex.vpm.alternatePart.catlet.event;

import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.util.EventObject;

public class AlternatePartEvent extends EventObject {

	/**
	 * Event type values compared by getType; PART_EXPANDED triggers reloading of the alternates.
	 */
	public static final int PART_EXPANDED = 0x1;
	public static final int PART_SELECTED = 0x2;
	int typeAction;
	partTreeNode[] origin;

	/**
	 * Default constructor 
	 * @param source source 
	 * @param node objects whose populate is required
	 * @param typeEvent event type
	 */
	public AlternatePartEvent(Object source, partTreeNode[] node, int typeEvent) 
	{
	    super(source);
	    typeAction = typeEvent;
	    // The array is kept as given, so later changes by the caller are seen through getOrigin.
	    origin = node;
	}

	/**
	 * Returns the partTreeNode related to the event
	 */
	public partTreeNode[] getOrigin() 
	{
	    return origin;
	}

	 /**
	  * Returns an event-Type value according to the event
	  * performed
	  */
	public int getType() 
	{
	    return typeAction;
	}
}
