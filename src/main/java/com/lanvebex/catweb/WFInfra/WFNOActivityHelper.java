/*
 * Reads and writes the IMPLEMENTATION string attribute of an activity spec object through the
 * inherited string accessor.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFNOActivityHelper extends WFGenericHelper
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
}
