/*
 * Streamable wrapper carrying a PersonDetails array for out and inout parameters, delegating to
 * PersonDetailsSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonDetailsSeqHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or _read.
   */
  public PersonDetails[] value;

  public PersonDetailsSeqHolder()
  {
  }

  public PersonDetailsSeqHolder(PersonDetails[] _struct)
  {
    this.value = _struct;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    value = PersonDetailsSeqHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    PersonDetailsSeqHelper.write(_out, this.value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PersonDetailsSeqHelper.type();
  }
}
