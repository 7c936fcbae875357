/*
 * Reads and writes the IMPLEMENTATION, PROCESSID and EXECUTION string attributes of a subflow
 * activity spec object through the inherited string accessors.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFWORKFLOWActivityHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */
  // Implementation
  static public void setImplementation(CATISpecObject i_specObject, String i_implementation)
  {
    setStringAttribute(i_specObject, "IMPLEMENTATION", i_implementation);
  }

  static public String getImplementation(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "IMPLEMENTATION");
  }

  static public void setProcessId(CATISpecObject i_specObject, String i_processId)
  {
    // The process id is stored only as a string. No link to a process object is created here,
    // unlike the attach helpers in the other classes.
    setStringAttribute(i_specObject, "PROCESSID", i_processId);
  }

  static public String getProcessId(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "PROCESSID");
  }

  // Execution
  static public void setExecution(CATISpecObject i_specObject, String i_execution)
  {
    setStringAttribute(i_specObject, "EXECUTION", i_execution);
  }

  /**
   * Null when EXECUTION is undefined, not a string, or unset, since the inherited getter catches
   * those cases.
   */
  static public String getExecution(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "EXECUTION");
  }
}
