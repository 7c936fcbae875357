/*
 * Plain value struct holding five string fields that describe one person. clone gives a copy whose
 * string fields are new String objects, so the copy shares no field instances with the original.
 * equals compares the fields one by one and treats two nulls in the same field as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonDetails implements Cloneable
{
  // Members.

  public String personID;

  public String firstName;

  public String lastName;

  public String organization;

  public String currentRole;

  // Constructors.

  public PersonDetails()
  {
  }

  /**
   * Stores the arguments exactly as given, nulls included.
   */
  public PersonDetails(String _personID, String _firstName, String _lastName, String _organization, String _currentRole)
  {
     // Initialise
     this.personID = _personID;
     this.firstName = _firstName;
     this.lastName = _lastName;
     this.organization = _organization;
     this.currentRole = _currentRole;
  }

  // Clone.

  public Object clone()
  {
    try
      {
        // super.clone() copies every field reference; the following steps replace each non-null
        // string so the copy owns its own instances.
        PersonDetails _struct = ( PersonDetails) super.clone();
          if (this.personID != null)
            _struct.personID = new String(this.personID);
          if (this.firstName != null)
            _struct.firstName = new String(this.firstName);
          if (this.lastName != null)
            _struct.lastName = new String(this.lastName);
          if (this.organization != null)
            _struct.organization = new String(this.organization);
          if (this.currentRole != null)
            _struct.currentRole = new String(this.currentRole);
        return _struct;
    }
    catch(CloneNotSupportedException ex)
    {
      // Cannot happen because the class implements Cloneable; rethrown as Error instead of a
      // checked exception.
      throw new Error(ex.getMessage());
    }
  }

  // equals method.

  public boolean equals(Object _obj)
  {
    if (_obj == null ||
        !(_obj instanceof PersonDetails)) return false;
    PersonDetails _struct = ( PersonDetails) _obj;
      // Fields differ when this side is non-null and not equal, or this side is null and the other
      // is not; for example null against "p1" returns false, null against null carries on.
      if (this.personID != null &&  !this.personID.equals(_struct.personID) ||
          this.personID == null && _struct.personID != null)
        return false;
      if (this.firstName != null &&  !this.firstName.equals(_struct.firstName) ||
          this.firstName == null && _struct.firstName != null)
        return false;
      if (this.lastName != null &&  !this.lastName.equals(_struct.lastName) ||
          this.lastName == null && _struct.lastName != null)
        return false;
      if (this.organization != null &&  !this.organization.equals(_struct.organization) ||
          this.organization == null && _struct.organization != null)
        return false;
      if (this.currentRole != null &&  !this.currentRole.equals(_struct.currentRole) ||
          this.currentRole == null && _struct.currentRole != null)
        return false;
    return true;
  }
}
