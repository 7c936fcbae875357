/*
 * Event that bundles a parent node, the subobjects added to it and a method name string, each
 * stored as passed.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public class ECOSubobjectAddedEvent extends java.util.EventObject
{
  
  private ECOTreeNode[] subobject = null;
  private ECOTreeNode eco = null;
  private String method = null;
  
  /**
   * The argument order differs from the list events: the parent comes before the array and the
   * method name comes last.
   */
  public ECOSubobjectAddedEvent(Object source, ECOTreeNode eco, ECOTreeNode[] subobject, String method)
  {
    super(source);

    this.eco = eco;
	  this.subobject = subobject;
    this.method = method;
  }        
  
  public ECOTreeNode[] getSubobject()
  {
    return this.subobject;
  }
  
  public ECOTreeNode getEco()
  {
    return this.eco;
  }    
  
  public String getMethodName() 
  {
    return this.method;
  }    
}
