/*
 * Streamable wrapper carrying one PeopleOrgManager reference, used for out and inout parameters;
 * reading, writing and type queries all delegate to PeopleOrgManagerHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

final public class PeopleOrgManagerHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Starts null with the no-argument constructor; _read replaces it.
   */
  public PeopleOrgManager value;

  public PeopleOrgManagerHolder()
  {
  }

  public PeopleOrgManagerHolder(PeopleOrgManager _obj)
  {
    value = _obj;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    this.value = PeopleOrgManagerHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    PeopleOrgManagerHelper.write(_out, this.value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PeopleOrgManagerHelper.type();
  }
}
