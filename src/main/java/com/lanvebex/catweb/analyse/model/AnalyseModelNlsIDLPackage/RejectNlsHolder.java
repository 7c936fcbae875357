/*
 * Wraps a RejectNls for CORBA out and inout parameters and for Any insertion, and hands streaming
 * and type lookup to RejectNlsHelper.
 */
package com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage;

public final class RejectNlsHolder implements org.omg.CORBA.portable.Streamable
{
  public RejectNls value;

  public RejectNlsHolder ()
  {
	// The no-argument form starts with an empty RejectNls whose reason is null.
	value = new RejectNls();
  }

  public RejectNlsHolder (RejectNls value)
  {
	this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream is)
  {
	value = RejectNlsHelper.read(is);
  }

  public void _write (org.omg.CORBA.portable.OutputStream outs)
  {
    RejectNlsHelper.write(outs, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return RejectNlsHelper.type();
  }
}
