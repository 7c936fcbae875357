/*
 * Carries a file name given at construction; the field is public, so it can also be read or
 * replaced directly.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CreateCWAEvent extends EventObject
{
  public String cwaFileName = null;
  
  public CreateCWAEvent(Object source, String pCWAFileName)
  {
    super(source);
	this.cwaFileName = pCWAFileName;
	
  } 
    
  public String getCWAFileName()
  { return cwaFileName; }
 
}
