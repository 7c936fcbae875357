/*
 * Event naming a tree node, the sub-objects added to it and a method name; the sub-objects are
 * available both as an array and as one node.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

public class WISubObjectAddedEvent extends EventObject
{
  private WITreeNode subobject = null;
  private WITreeNode [] subObjects = null;
  private WITreeNode wi = null;	
  private String method = null;

  public WISubObjectAddedEvent( Object source, WITreeNode wi, WITreeNode subobject,
  	String method ) 
  {
    super(source);
    this.wi = wi;
    this.subobject = subobject;
    // Wrapping the single node lets getSubObjects serve both constructors.
    this.subObjects = new WITreeNode[1];
    this.subObjects[0] = subobject;
    this.method = method;
  }
  
  public WISubObjectAddedEvent( Object source, WITreeNode wi, WITreeNode subobjects[],
  	String method ) 
  {
    super(source);
    this.wi = wi;
    this.subObjects = subobjects;
    // Example: three nodes give loc 2, so the last one becomes the single sub-object; an empty
    // array leaves it null, and a null array throws.
    int loc = subObjects.length -1;
    if ( loc >= 0 )
      this.subobject = subObjects[loc];
    this.method = method;
  }
  
  public WITreeNode[] getSubObjects()
  {
    return subObjects;
  }
  
  public WITreeNode getSubobject() 
  {
    return subobject;
  }

  public WITreeNode getWi() 
  {
    return wi;
  }
  public String getMethodName()
  {
    return method;
  }
}
