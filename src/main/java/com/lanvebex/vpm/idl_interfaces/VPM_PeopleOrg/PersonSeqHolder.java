/*
 * Streamable wrapper carrying an array of Person references for out and inout parameters;
 * marshalling and the TypeCode come from PersonSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public Person[] value;

  public PersonSeqHolder()
  {
  }

  public PersonSeqHolder(Person[] _struct)
  {
    this.value = _struct;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    value = PersonSeqHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    PersonSeqHelper.write(_out, this.value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PersonSeqHelper.type();
  }
}
