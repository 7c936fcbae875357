package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Tree selection event. The node arrays and the type code are fixed at construction. Only the
 * execute flag can change afterwards.
 */
public class InstanceSelectedEvent extends EventObject 
{
	public static final int SELECTED = 1; // object was selected in tree
	public final static int UNSELECTED = 2; // object was unselected in tree
	public final static int LOST_SELECTION = 3; // object lost selection in tree 
	public final static int OPEN_NODE = 4; // object of tree was open
	public final static int CLOSE_OPEN_NODE = 5; // object of tree was closed
	public final static int OPEN_NODE_IN_TREE = 8; // VPM open node event in tree
	public final static int CLOSE_NODE_IN_TREE = 9;
	public final static int WILLEXPANDED = 11; // VPM expand event in table
	private Node[] selections;
	private XNode[] fathersOfSelections;
	private XNode[] Xnodeselections;
	private CellTree[] cellsSelected;
	private int typeEvent;
	/**
	 * Starts true. A listener can clear it through setExecute(false) so that later code reading
	 * doExecute() skips its action.
	 */
	private boolean execute = true;
public InstanceSelectedEvent(Object source, Node[] sel, XNode[] Xsel, int typeEvent)
{
   // Leaves fathers and selected cells null, so their getters return null.
   this(source, sel, Xsel, typeEvent, null, null);
}
public InstanceSelectedEvent(Object source, Node[] sel, XNode[] Xsel, int typeEvent, XNode[] fathers, CellTree[] cellSelect) 
{
	super(source);
	this.selections = sel;
	// The fathers array is stored as given, with no check that its length matches sel or Xsel.
	this.fathersOfSelections=fathers;
	
	this.typeEvent = typeEvent;
	this.Xnodeselections=Xsel;
	this.cellsSelected=cellSelect;
}
public void setExecute(boolean execute)
{
   this.execute=execute;
}
public boolean doExecute()
{
   return this.execute;
}
public CellTree[] getCellsSelected()
{
   return this.cellsSelected;
}
public Node[] getSelections()
{
   return this.selections;
}
public XNode[] getFathers()
{
   return this.fathersOfSelections;
}
public XNode[] getXSelections()
{
   return this.Xnodeselections;
}
public int getType() 
{
	return this.typeEvent;
}
}
