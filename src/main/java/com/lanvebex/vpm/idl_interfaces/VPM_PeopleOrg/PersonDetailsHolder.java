/*
 * Streamable wrapper carrying one PersonDetails value for out and inout parameters, delegating all
 * marshalling to PersonDetailsHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonDetailsHolder implements org.omg.CORBA.portable.Streamable
{
  public PersonDetails value;

  public PersonDetailsHolder()
  {
    // Starts with an empty struct rather than null, so value is usable before _read fills it.
    this.value = new PersonDetails();
  }

  public PersonDetailsHolder(PersonDetails _struct)
  {
    this.value = _struct;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    value = PersonDetailsHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    PersonDetailsHelper.write(_out, this.value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PersonDetailsHelper.type();
  }
}
