package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.vrd.PickRecord;

public class SelectableNode extends Selectable
{
  protected Node  node;
  protected boolean remoteNode;
  private int      type     = NONE;

   //////////////////
  //    Builder    //
 //////////////////

  public SelectableNode(PickRecord pickRecord)
  {
    if (pickRecord == null) {
      return;
    }
    remoteNode = pickRecord.remotePick;
    // Scanning from the end while keeping the first match means the Node with the lowest index in
    // the list is kept.
    for (int i=pickRecord.list.size()-1; i>=0; i--) {
      Object o = pickRecord.list.elementAt(i);
      if ( o instanceof Node && node==null ) {
        node = (Node)o;
      }
    }
	}

  public SelectableNode(Node n) {
  	node = n;
  }

  public void dispose() {
    node = null;
    super.dispose();
  }

   //////////////////////
  //    Operations    //
 //////////////////////
  
  public boolean isRemote() { return remoteNode; }
  public boolean isEmpty()   { return node==null; }

  public Node getNode() { return node; }
  public int getType() { return type; }

	public void setType(int type)
	{
		this.type = type;
	}

  protected void clear() {node = null;}

	/**
	 * Changes the highlighted state of the selectable which is equivalent to change the highlighted state of the node.
	 */

  public void setHighlighted(boolean on) {
    if (node==null) {
      return;
    }
    node.setHighlighted(on);
  }

	/**
	 * Changes the selected state of the selectable which is equivalent to change the selected state of the node.
	 */

  public void setSelected(boolean  on) {
    if (node==null) {
      return;
    }
    node.setSelected(on);
  }

	/**
	 * Test other object for equality.
	 * The interpertation of equals for SelectableNodes consists in comparing types
	 * (see constants defined in Selectable) and the contained node.
	 */

  public boolean equals( Object o ) {
    // Nodes are compared by reference and types must match, so two wrappers of the same node with
    // different types are not equal.
    if ( o==null || !(o instanceof SelectableNode) )
      return false;

    SelectableNode sn = (SelectableNode) o;
    if ( sn.getType()==getType() && sn.getNode()==getNode() )
      return true;
    return false;
  }
}
