/*
 * Wraps a Reject for CORBA out and inout parameters and for Any insertion, and hands streaming and
 * type lookup to RejectHelper.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage;

public final class RejectHolder implements org.omg.CORBA.portable.Streamable
{
  public Reject value;

  public RejectHolder ()
  {
	// The no-argument form starts with an empty Reject whose reason is null.
	value = new Reject();
  }

  public RejectHolder (Reject value)
  {
	this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream is)
  {
	value = RejectHelper.read(is);
  }

  public void _write (org.omg.CORBA.portable.OutputStream outs)
  {
    RejectHelper.write(outs, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return RejectHelper.type();
  }
}
