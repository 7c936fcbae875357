/*
 * Reads and writes the IMPLEMENTATION, TOOLID and TYPE string attributes of a spec object through
 * the inherited string accessors, alongside the ID, description, documentation and icon accessors
 * it inherits.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFAPPActivityHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */

  static public void setImplementation(CATISpecObject i_specObject, String i_implementation)
  {
    setStringAttribute(i_specObject, "IMPLEMENTATION", i_implementation);
  }

  /**
   * Returns null when the attribute is undefined, is not a string, or has no value, because the
   * inherited getter catches those errors and only prints them.
   */
  static public String getImplementation(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "IMPLEMENTATION");
  }

  static public void setToolId(CATISpecObject i_specObject, String i_toolId)
  {
    setStringAttribute(i_specObject, "TOOLID", i_toolId);
  }

  static public String getToolId(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "TOOLID");
  }

  static public void setType(CATISpecObject i_specObject, String i_type)
  {
    setStringAttribute(i_specObject, "TYPE", i_type);
  }

  static public String getType(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "TYPE");
  }
}
