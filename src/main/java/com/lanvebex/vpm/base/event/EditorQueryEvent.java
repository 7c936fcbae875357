/*
 * Bus event carrying queried editor nodes in the Nodes array, with getters that read only the last
 * element of that array. When Nodes is null, the getters return null or -1. The public Name and
 * Type fields are separate from what getName and getType return. EditorQueryNode is a non-static
 * inner class, so building one needs an enclosing event instance.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Hashtable;

public class EditorQueryEvent extends BusEvent {
	public String Name="";
	public String Type="";
	/**
	 * An empty array makes every getter throw ArrayIndexOutOfBoundsException, since each indexes
	 * Nodes.length-1.
	 */
	public EditorQueryNode[] Nodes=null;
	
	public EditorQueryEvent (Object source, String name, String type) {
		super(source, name, type);
	}
	
	/**
	 * With three nodes, this and the other getters see only the third node's values.
	 */
	public byte[] getUUID() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].UUID;
		else
			return null;
	}

	public String getName() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].Name;
		else
			return null;
	}

	public Hashtable getAttributeList() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].AttributeList;
		else
			return null;
	}

	public String getType() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].Type;
		else
			return null;
	}

	public short getLevel() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].Level;
		else
			return -1;
	}

	public int getChildrenCount() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].ChildrenCount;
		else
			return -1;
	}

	public int getExpandedStatus() {
		if(Nodes != null)
			return Nodes[Nodes.length-1].ExpandedStatus;
		else
			return -1;
	}
	
	/**************************************************************************/
	/*	Define a class that will hold the data for one node that is selected. */
	/**************************************************************************/
	public class EditorQueryNode {
		/**
		 * The -1 defaults on Level, ChildrenCount and ExpandedStatus match the -1 the outer
		 * getters return when Nodes is null.
		 */
		public byte[] UUID=null;
		public String Name="";
		public Hashtable AttributeList=null;
		public String Type="";
		public short Level=-1;
		public int ChildrenCount=-1;
		public int ExpandedStatus=-1;
		
		public byte[] getUUID() {
			return UUID;
		}

		public String getName() {
			return Name;
		}

		public Hashtable getAttributeList() {
			return AttributeList;
		}

		public String getType() {
			return Type;
		}

		public short getLevel() {
			return Level;
		}
		
		public int getChildrenCount() {
			return ChildrenCount;
		}

		public int getExpandedStatus() {
			return ExpandedStatus;
		}
	}
}
