/*
 * Describes one operation to run: a verb string, the leaf it targets and a table of string
 * parameters. The target is exposed both as its uuid and as the name of the driver it came from,
 * each null when missing. Parameters with a null name or value are refused, which the boolean
 * result reports.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

public class PEStatement 
{
  public static String UpdateProperty = "Core.UpdateProperty";
  private String verb = null;
  private PELeaf targetObject = null;
  private Hashtable properties = null;

  public PEStatement(String verb, PELeaf targetObject)
  {
    this.verb = verb;
    this.targetObject = targetObject;
    this.properties = new Hashtable();
  }

  public String getVerb()
  {
    return verb;
  }

  public Uuid getTargetObject()
  {
	if (targetObject==null)
	  return null;
	  
    return targetObject.getUuid();
  }

  public PELeaf getCacheTargetedObject()
  {
    return targetObject;
  }

  
  public String getTargetDriver()
  {
    if (targetObject==null)
	  return null;
	  
	Driver from = targetObject.getFrom();
	if (from==null)
	  return null;
	  
	return from.getName();
  }
  
  public boolean setParameter(String param_name,String param_value)
  {
    // Hashtable accepts neither null keys nor null values
    if (param_name ==null || param_value==null)
      return false;

    properties.put(param_name,param_value);  
	return true;
  }
  
  public String getParameter(String param_key)
  {
    if (param_key==null)
	  return null;
	
	// An absent key gives null, the same as a null key.
	if (properties.containsKey(param_key))
	  return (String)(properties.get(param_key));
	  
	return null;  
  }
}
