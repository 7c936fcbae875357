/*
 * Accessors for a workflow model's header attributes, mostly strings plus an integer STATUS.
 * attachProcess puts a process under the model's WFProcessLink link object as a composite child.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public class WFModelHelper extends WFGenericHelper
{
  /*
  ** CATSpec attribute access methods
  */

  // Version (of the WPDL definition)
  static public void setVersion(CATISpecObject i_specObject, String i_version)
  {
    // The version is stored under WPDL_VERSION, not VERSION, so anything reading the attribute
    // directly must use that name.
    setStringAttribute(i_specObject, "WPDL_VERSION", i_version);
  }

  static public String getVersion(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "WPDL_VERSION");
  }

  // Vendor
  static public void setVendor(CATISpecObject i_specObject, String i_vendor)
  {
    setStringAttribute(i_specObject, "VENDOR", i_vendor);
  }

  static public String getVendor(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "VENDOR");
  }

  // Author
  static public void setAuthor(CATISpecObject i_specObject, String i_author)
  {
    setStringAttribute(i_specObject, "AUTHOR", i_author);
  }

  static public String getAuthor(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "AUTHOR");
  }

  // Created
  static public void setCreated(CATISpecObject i_specObject, String i_created)
  {
    setStringAttribute(i_specObject, "CREATED", i_created);
  }

  static public String getCreated(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "CREATED");
  }

  static public void setStatus(CATISpecObject i_specObject, int i_status)
  {
    setIntegerAttribute(i_specObject, "STATUS", i_status);
  }

  static public int getStatus(CATISpecObject i_specObject)
  {
    // Returns 0 if STATUS is missing, not an integer, or unset, which is the same as a stored
    // status of 0.
    return getIntegerAttribute(i_specObject, "STATUS");
  }

  /*
  ** Model tree helpers
  */
  static public void attachProcess(CATISpecObject i_model, CATISpecObject i_process)
  {
    // The boolean from addObjectInLink is dropped. If the model has no _Links entry named
    // WFProcessLink, the process stays unattached and only a printed stack trace may show it.
    addObjectInLink(i_model, i_process, "WFProcessLink", COMPOSITE);
  }
}
