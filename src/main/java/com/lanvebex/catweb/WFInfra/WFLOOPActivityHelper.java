/*
 * Reads and writes the IMPLEMENTATION and KIND string attributes of a loop activity spec object
 * through the inherited string accessors.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFLOOPActivityHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */
  static public void setImplementation(CATISpecObject i_specObject, String i_implementation)
  {
    setStringAttribute(i_specObject, "IMPLEMENTATION", i_implementation);
  }

  static public String getImplementation(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "IMPLEMENTATION");
  }

  static public void setKind(CATISpecObject i_specObject, String i_kind)
  {
    setStringAttribute(i_specObject, "KIND", i_kind);
  }

  /**
   * Null if KIND is undefined, not a string, or unset, because the inherited getter swallows those
   * errors.
   */
  static public String getKind(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "KIND");
  }
}
