/*
 * A process step identified by an id and an alias, naming its neighbouring steps through next and
 * previous strings and optionally carrying attributes. The three constructors chain, each adding
 * fields to the one before, so every path sets id and alias and unsupplied fields stay null.
 */
package com.lanvebex.catweb.databackend.dataType;

public class PETask 
{
  private String alias = null;
  /**
   * No setter exists, so the id is fixed at construction; PEProcessResult.setTask stores it as the
   * "_taskId" hidden attribute to track the process.
   */
  private String id = null;
  private PEAttribute[] attributes = null;
  private String next = null;
  private String previous = null;
  
  public PETask(String param_id, String param_alias)
  {
    id    = param_id;
	setAlias(param_alias);	
  }
  
  public PETask(String param_id, String param_alias, String param_next, String param_previous)  
  {
    this(param_id,param_alias);	
	setNext(param_next);
	setPrevious(param_previous);
  }
  
  public PETask(String param_id, String param_alias, String param_next, String param_previous,  PEAttribute[] param_attributes)  
  {
    this(param_id, param_alias, param_next, param_previous);	
	setAttributes(param_attributes);
  }

  public void setAlias(String param_alias)
  {
    alias = param_alias;
  }
  
  public String getAlias()
  {
    return alias;  
  }
  
  public void setNext(String param_next)
  {
    next = param_next;
  }
  
  public String getNext()
  {
    return next;  
  }
  
  public void setPrevious(String param_previous)
  {
    previous = param_previous;
  }
  
  public String getPrevious()
  {
    return previous;  
  }
  
  public String getId()
  {
    return id;
  }
  
  public void setAttributes(PEAttribute[] param_attributes)
  {
    attributes = param_attributes;   
  }
  
  public PEAttribute[] getAttributes()
  {
    return attributes;    
  }
}
