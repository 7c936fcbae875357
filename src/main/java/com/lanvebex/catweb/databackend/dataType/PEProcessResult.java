/*
 * Carries the outcome of one process step: a state code (OK 0 or KO 1 by the constants), a
 * message, the current task, a last-step flag and a table of string hidden attributes. setTask
 * ties these together. A non-null task records its id under "_taskId" so a later statement can
 * follow the process. A null task marks the last step and drops that key. The table is created
 * lazily on the first non-null put, so readers must allow for null.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

public class PEProcessResult 
{
  boolean   lastStep    = false;
  PETask    task        = null;
  int       state       = 0;
  String    message     = null;

  public static int OK = 0;
  public static int KO = 1;
 
  /**
   * Stays null until putHiddenAttribute stores a non-null value or a table is supplied through
   * setHiddenAttributes.
   */
  Hashtable hiddenAttributes = null;
  
  public PEProcessResult()
  { }
  
  public PEProcessResult(int param_state)
  {
    setState(param_state);  
  }
   
  public PEProcessResult(PETask param_task)
  {
    // Goes through setTask, so a task's id is recorded, or a null task marks the last step.
    setTask(param_task);
  }
  
  public int getState()
  {
    return state;  
  }
  
  public void setState(int param_state)
  {
    state = param_state;
  }
  
  public String getMessage()
  {
    return message;
  }
  
  public void setMessage(String param_message)
  {
    message = param_message;
  }
  
  public void setLastStep(boolean isLastStep)
  {
    lastStep = isLastStep;  
  }
  
  public boolean isLastStep()
  {
    return lastStep;  
  }
  
  public void setTask(PETask param_task)
  {
    task = param_task;
	
	// the task passed in attribut is null, 
	// so we consider this as the end of the process 
	if (task==null)
	{
	  // setTask only ever sets this to true; a later non-null task leaves it set, and only
	  // setLastStep(false) clears it.
	  setLastStep(true);
	  if (hiddenAttributes != null)
        hiddenAttributes.remove("_taskId");	  
	}  
	// we save informations of this task in hidden attributes, so then the next statement can track the process
	else
	  putHiddenAttribute("_taskId", task.getId());	  
  }
  
  public PETask getTask()
  {
    return task;
  }
  
  public Hashtable getHiddenAttributes()
  { 
	System.out.println("hiddenAttributes "+hiddenAttributes);
    return hiddenAttributes;  
  }
  
  public void setHiddenAttributes(Hashtable param_hiddenAttributes)
  {
    hiddenAttributes = param_hiddenAttributes;   
  }
  
  public void putHiddenAttribute(String attributname, String attributvalue)
  {
    // Hashtable rejects null values, so a null value is skipped and any earlier entry under that
    // name is kept.
    if (attributvalue!=null)
    {
      if (hiddenAttributes == null)
        hiddenAttributes = new Hashtable();
	
      hiddenAttributes.put(attributname, attributvalue);
	}
  }
  
  public String getHiddenAttribute(String attributname)
  {
    // Before any put, lookups give null instead of failing on the missing table.
    if (hiddenAttributes == null)
      return null;
	  
    return (String)hiddenAttributes.get(attributname);
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer(); 
    sb.append(" state:").append(getState());
    sb.append(" task:").append(getTask());
    sb.append(" isLastStep:").append(isLastStep());
    sb.append(" Message:").append(getMessage());
    return sb.toString();
  }
  
}
