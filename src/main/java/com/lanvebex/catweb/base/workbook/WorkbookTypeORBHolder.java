/*
 * Wraps a WorkbookTypeORB as a CORBA Streamable for WorkbookTypeORBHelper.insert, delegating
 * reads, writes and the type code to that helper.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookTypeORBHolder implements org.omg.CORBA.portable.Streamable
{
  public WorkbookTypeORB value;
  
  /**
   * value stays null until it is assigned or read.
   */
  public WorkbookTypeORBHolder()
  {
  }


  public WorkbookTypeORBHolder(WorkbookTypeORB s)
  {
     value = s;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WorkbookTypeORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WorkbookTypeORBHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WorkbookTypeORBHelper.type();
  }
}
