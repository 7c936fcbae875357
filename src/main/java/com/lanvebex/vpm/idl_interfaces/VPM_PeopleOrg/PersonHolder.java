/*
 * Streamable wrapper carrying one Person reference for out and inout parameters; marshalling and
 * the TypeCode come from PersonHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PersonHolder implements org.omg.CORBA.portable.Streamable
{
  public Person value;

  public PersonHolder()
  {
  }

  public PersonHolder(Person _obj)
  {
    value = _obj;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    this.value = PersonHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    PersonHelper.write(_out, this.value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PersonHelper.type();
  }
}
