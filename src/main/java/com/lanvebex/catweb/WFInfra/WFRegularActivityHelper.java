/*
 * Reads and writes the integer START_MODE, FINISH_MODE and PRIORITY attributes of a regular
 * activity spec object through the inherited integer accessors.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFRegularActivityHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */

  static public void setStartMode(CATISpecObject i_specObject, int i_startMode)
  {
    setIntegerAttribute(i_specObject, "START_MODE", i_startMode);
  }

  static public int getStartMode(CATISpecObject i_specObject)
  {
    // Yields 0 for a missing, mistyped or unset START_MODE as well as for a stored 0; the same
    // holds for the other getters here.
    return getIntegerAttribute(i_specObject, "START_MODE");
  }

  static public void setFinishMode(CATISpecObject i_specObject, int i_finishMode)
  {
    setIntegerAttribute(i_specObject, "FINISH_MODE", i_finishMode);
  }

  static public int getFinishMode(CATISpecObject i_specObject)
  {
    return getIntegerAttribute(i_specObject, "FINISH_MODE");
  }

  static public void setPriority(CATISpecObject i_specObject, int i_priority)
  {
    setIntegerAttribute(i_specObject, "PRIORITY", i_priority);
  }

  static public int getPriority(CATISpecObject i_specObject)
  {
    return getIntegerAttribute(i_specObject, "PRIORITY");
  }
}
