/*
 * Log header spec object that keeps its environment in the Env attribute and reads or writes it
 * only when that attribute exists.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class PDMLogHeader extends CATSpecObject implements IPDMLogHeader 
{
  public String getEnvironment()
  {
    if(testAttrName("Env"))
    {
      try
      {
	// A failing read returns null rather than throwing; -1 is the index passed on both read and
	// write.
	return(getString(getAttrKey("Env"),-1));
      }
      catch(Exception e) 
      {
	return(null);
      }
    }
    return(null);
  }

  public void setEnvironment(String aEnv)
  {
    if(testAttrName("Env"))
    {
      try
      {
	// Without an Env attribute the set is skipped silently, and a failing set only prints a
	// message.
	setString(getAttrKey("Env"),aEnv,-1);
      }
      catch(Exception e)
      {
	System.out.println("Can't set attribute value on "+this);
      }
    }
  }
  


}
