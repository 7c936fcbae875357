/*
 * Value struct pairing an organization's four descriptive strings with a reference to its remote
 * Organization object. OrganizationSummaryHelper marshals the strings in field order and then the
 * reference. clone and equals cover all five fields.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public final class OrganizationSummary implements java.lang.Cloneable {

  public OrganizationSummary() {
  }

  /**
   * Stores the given reference as is; only clone makes a copy of it.
   */
  public OrganizationSummary(
      java.lang.String init_organizationID,
      java.lang.String init_name, 
      java.lang.String init_description, 
      java.lang.String init_managerID, 
      Organization init_obj) {
    organizationID = init_organizationID;
    name = init_name;
    description = init_description;
    managerID = init_managerID;
    obj = init_obj;
  }

  /**
   * Strings are copied as new String objects, and a non-null obj is copied through
   * BaseObject.clone, so obj's runtime class must extend BaseObject or the cast throws
   * ClassCastException.
   */
  public java.lang.Object clone() {
     try {
      OrganizationSummary cloned = (OrganizationSummary) super.clone();
      if(organizationID != null) cloned.organizationID = new java.lang.String(organizationID);
      if(name != null) cloned.name = new java.lang.String(name);
      if(description != null) cloned.description = new java.lang.String(description);
      if(managerID != null) cloned.managerID = new java.lang.String(managerID);
      if(obj != null) cloned.obj = (Organization)((BaseObject) obj).clone();
      return cloned;
     } catch (java.lang.CloneNotSupportedException e) {
      throw new java.lang.Error(e.getMessage());
     }
  }
  
  /**
   * Compares the four strings the same way as OrganizationDetails, treating two nulls as equal,
   * then delegates to obj's own equals, so reference equality follows whatever that implementation
   * defines.
   */
  public boolean equals(java.lang.Object that) {
    if(that == null || !(that instanceof OrganizationSummary)) return false;
    OrganizationSummary arg = (OrganizationSummary) that;
    if ((organizationID == null && arg.organizationID != null) || (organizationID != null && !organizationID.equals(arg.organizationID))) return false;
    if ((name == null && arg.name != null) || (name != null && !name.equals(arg.name))) return false;
    if ((description == null && arg.description != null) || (description != null && !description.equals(arg.description))) return false;
    if ((managerID == null && arg.managerID != null) || (managerID != null && !managerID.equals(arg.managerID))) return false;
    if ((obj == null && arg.obj != null) || (obj != null && !obj.equals(arg.obj))) return false;
    return true;
  }

  public java.lang.String organizationID;
  public java.lang.String name;
  public java.lang.String description;
  public java.lang.String managerID;
  public Organization obj;
}
