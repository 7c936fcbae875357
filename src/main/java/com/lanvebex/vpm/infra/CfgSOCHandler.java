/*
 * Exposes a spec object whose string form is its "chname" characteristic name, read through
 * CfgSOManager on every call.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOCHandler
  extends CATSpecObject {

  /**
* Name Attr
* the characteristic name
*/
  public String  GetName() {

      return CfgSOManager.getStringValue(this,"chname");

  }

  public String toString()
 {
     return GetName();
 }
}
