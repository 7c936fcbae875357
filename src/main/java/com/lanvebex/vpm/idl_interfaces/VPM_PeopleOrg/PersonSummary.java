/*
 * Value struct with the same five person fields as PersonDetails plus a Person reference. clone
 * copies the strings into new instances and clones the reference through OrbixWeb's BaseObject, so
 * the copy shares no field objects with the original. equals checks each field in turn, treating
 * two nulls in the same field as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonSummary implements Cloneable
{
  // Members.

  public String personID;

  public String firstName;

  public String lastName;

  public String organization;

  public String currentRole;

  /**
   * Reference to the remote person this summary describes; may be null.
   */
  public Person obj;

  // Constructors.

  public PersonSummary()
  {
  }

  /**
   * Stores all six arguments as given without copying.
   */
  public PersonSummary(String _personID, String _firstName, String _lastName, String _organization, String _currentRole, Person _obj)
  {
     // Initialise
     this.personID = _personID;
     this.firstName = _firstName;
     this.lastName = _lastName;
     this.organization = _organization;
     this.currentRole = _currentRole;
     this.obj = _obj;
  }

  // Clone.

  public Object clone()
  {
    try
      {
        // Starts from a field-by-field shallow copy; the later steps replace each non-null field
        // with its own copy.
        PersonSummary _struct = ( PersonSummary) super.clone();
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
          // The cast assumes obj is an OrbixWeb BaseObject; any other Person implementation causes
          // a ClassCastException here.
          if (this.obj != null)
            _struct.obj = ( Person) ((IE.Gallerel.OrbixWeb.CORBA.BaseObject) this.obj).clone();
        return _struct;
    }
    catch(CloneNotSupportedException ex)
    {
      throw new Error(ex.getMessage());
    }
  }

  // equals method.

  public boolean equals(Object _obj)
  {
    if (_obj == null ||
        !(_obj instanceof PersonSummary)) return false;
    PersonSummary _struct = ( PersonSummary) _obj;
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
      // The reference is compared with its own equals, so whether two summaries match depends on
      // how the Person object defines equality.
      if (this.obj != null &&  !this.obj.equals(_struct.obj) ||
          this.obj == null && _struct.obj != null)
        return false;
    return true;
  }
}
