/*
 * Accessors for a transition's CONDITION and LOOP string attributes. attachActivities wires the
 * source activity under the transition and the target activity under the source activity, both
 * through named link objects and as composite links.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFTransitionHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */

  // Condition
  static public void setCondition(CATISpecObject i_specObject, String i_condition)
  {
    setStringAttribute(i_specObject, "CONDITION", i_condition);
  }

  static public String getCondition(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "CONDITION");
  }

  // Loop
  static public void setLoop(CATISpecObject i_specObject, String i_loop)
  {
    setStringAttribute(i_specObject, "LOOP", i_loop);
  }

  static public String getLoop(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "LOOP");
  }

  /*
  ** Transition tree helpers
  */
  static public void attachActivities(CATISpecObject i_transition, CATISpecObject i_fromActivity, CATISpecObject i_toActivity)
  {
    // Out End link and In Transition link

    addObjectInLink(i_transition, i_fromActivity, "WFTransitionLink", COMPOSITE);
    // Runs even if the first attach failed, because neither boolean result is checked. The target
    // activity is attached through the source activity's End link, not through the transition.
    addObjectInLink(i_fromActivity, i_toActivity, "End", COMPOSITE);
  }
}
