/*
 * Value struct of four string fields that travels over CORBA, with a field-by-field copy and value
 * equality. OrganizationDetailsHelper writes and reads the fields in declaration order, and
 * OrganizationDetailsHolder wraps the struct for out parameters and Any values.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationDetails implements java.lang.Cloneable {

  /**
   * Leaves all four fields null, which is the state OrganizationDetailsHelper.read starts from
   * before it fills each field from the stream.
   */
  public OrganizationDetails() {
  }

  public OrganizationDetails(
      java.lang.String init_organizationID,
      java.lang.String init_name, 
      java.lang.String init_description, 
      java.lang.String init_managerID) {
    organizationID = init_organizationID;
    name = init_name;
    description = init_description;
    managerID = init_managerID;
  }

  /**
   * super.clone copies the four references, then each non-null string is replaced by a new String
   * with the same characters, so the copy equals the original but shares no string objects; null
   * fields stay null.
   */
  public java.lang.Object clone() {
     try {
      OrganizationDetails cloned = (OrganizationDetails) super.clone();
      if(organizationID != null) cloned.organizationID = new java.lang.String(organizationID);
      if(name != null) cloned.name = new java.lang.String(name);
      if(description != null) cloned.description = new java.lang.String(description);
      if(managerID != null) cloned.managerID = new java.lang.String(managerID);
      return cloned;
     } catch (java.lang.CloneNotSupportedException e) {
      throw new java.lang.Error(e.getMessage());
     }
  }
  
  /**
   * Compares all four fields in order and stops at the first difference; two nulls count as equal
   * and null against a non-null is unequal, so ("7", null, "x", "m") equals ("7", null, "x", "m")
   * but not ("7", "", "x", "m").
   */
  public boolean equals(java.lang.Object that) {
    if(that == null || !(that instanceof OrganizationDetails)) return false;
    OrganizationDetails arg = (OrganizationDetails) that;
    if ((organizationID == null && arg.organizationID != null) || (organizationID != null && !organizationID.equals(arg.organizationID))) return false;
    if ((name == null && arg.name != null) || (name != null && !name.equals(arg.name))) return false;
    if ((description == null && arg.description != null) || (description != null && !description.equals(arg.description))) return false;
    if ((managerID == null && arg.managerID != null) || (managerID != null && !managerID.equals(arg.managerID))) return false;
    return true;
  }

  public java.lang.String organizationID;
  public java.lang.String name;
  public java.lang.String description;
  public java.lang.String managerID;
}
