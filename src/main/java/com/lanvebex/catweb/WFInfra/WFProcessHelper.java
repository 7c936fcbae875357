/*
 * Accessors for a workflow process's attributes. AUTHOR, CREATED, VALID_FROM, VALID_TO and
 * CLASSIFICATION are strings, while DURATION_UNIT, STATUS and PRIORITY are integers.
 * attachActivity adds an activity to the process's WFActivityLink link object as a shared link.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFProcessHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */

  // author
  static public void setAuthor(CATISpecObject i_specObject, String i_author)
  {
    setStringAttribute(i_specObject, "AUTHOR", i_author);
  }

  static public String getAuthor(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "AUTHOR");
  }

  // duration unit
  static public void setDurationUnit(CATISpecObject i_specObject, int i_unit)
  {
    // Stored as an integer attribute, so the spec definition of DURATION_UNIT must be
    // integer-typed or the write is printed and skipped.
    setIntegerAttribute(i_specObject, "DURATION_UNIT", i_unit);
  }

  static public int getDurationUnit(CATISpecObject i_specObject)
  {
    // Returns 0 when the unit is missing or unset, with no way to tell that apart from a stored 0.
    return getIntegerAttribute(i_specObject, "DURATION_UNIT");
  }

  // created
  static public void setCreated(CATISpecObject i_specObject, String i_created)
  {
    setStringAttribute(i_specObject, "CREATED", i_created);
  }

  static public String getCreated(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "CREATED");
  }

  // status
  static public void setStatus(CATISpecObject i_specObject, int i_status)
  {
    setIntegerAttribute(i_specObject, "STATUS", i_status);
  }

  static public int getStatus(CATISpecObject i_specObject)
  {
    return getIntegerAttribute(i_specObject, "STATUS");
  }

  // valid from
  static public void setValidFrom(CATISpecObject i_specObject, String i_validFrom)
  {
    // Dates here are plain strings with no format check, unlike the integer STATUS and PRIORITY
    // attributes.
    setStringAttribute(i_specObject, "VALID_FROM", i_validFrom);
  }

  static public String getValidFrom(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "VALID_FROM");
  }

  // valid to
  static public void setValidTo(CATISpecObject i_specObject, String i_validTo)
  {
    setStringAttribute(i_specObject, "VALID_TO", i_validTo);
  }

  static public String getValidTo(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "VALID_TO");
  }

  // classification
  static public void setClassification(CATISpecObject i_specObject, String i_classification)
  {
    setStringAttribute(i_specObject, "CLASSIFICATION", i_classification);
  }

  static public String getClassification(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "CLASSIFICATION");
  }

  // priority
  static public void setPriority(CATISpecObject i_specObject, int i_priority)
  {
    setIntegerAttribute(i_specObject, "PRIORITY", i_priority);
  }

  static public int getPriority(CATISpecObject i_specObject)
  {
    return getIntegerAttribute(i_specObject, "PRIORITY");
  }

  /*
  ** Process tree helpers
  */
  static public void attachActivity(CATISpecObject i_process, CATISpecObject i_activity)
  {
    // Uses SHARED, so the activity goes into the link's SharedLinks list, whereas a model holds
    // its process through CompositeLinks. The success flag is ignored.
    addObjectInLink(i_process, i_activity, "WFActivityLink", SHARED);
  }
}
