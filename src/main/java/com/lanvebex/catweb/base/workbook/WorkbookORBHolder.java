/*
 * Wraps a WorkbookORB as a CORBA Streamable for WorkbookORBHelper.insert, delegating all stream
 * work and the type code to WorkbookORBHelper.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookORBHolder implements org.omg.CORBA.portable.Streamable
{
  public WorkbookORB value;
  
  /**
   * Starts with an empty WorkbookORB rather than null.
   */
  public WorkbookORBHolder()
  {
    value = new WorkbookORB();
  }


  public WorkbookORBHolder(WorkbookORB s)
  {
     value = s;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WorkbookORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WorkbookORBHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WorkbookORBHelper.type();
  }
}
