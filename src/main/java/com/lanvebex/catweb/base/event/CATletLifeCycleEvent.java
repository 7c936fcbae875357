/*
 * Reports a lifecycle step of a named component through an int code. The class defines 0 for
 * creation and 1 for closing, but the constructor stores any int unchecked.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CATletLifeCycleEvent extends EventObject
{
  private int         type;
  private String   catletName;

  public final static int   CATLET_CREATED      = 0;
  public final static int   CATLET_CLOSING      = 1;

  public CATletLifeCycleEvent(Object source,String catletName,int type) 
  {
    super(source);
    this.catletName = catletName;
    this.type = type;
  }
  
  public String getCATletName()
  { return catletName; }
  
  public int getType()
  { return type; }  
}
