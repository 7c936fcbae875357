/*
 * Wraps a WorkbookNotificationListenerORB as a CORBA Streamable, and each stream method delegates
 * to WorkbookNotificationListenerORBHelper.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookNotificationListenerORBHolder implements org.omg.CORBA.portable.Streamable
{
  public WorkbookNotificationListenerORB value;
  
  /**
   * value stays null until assigned or filled by _read.
   */
  public WorkbookNotificationListenerORBHolder()
  {
  }


  public WorkbookNotificationListenerORBHolder(WorkbookNotificationListenerORB s)
  {
     value = s;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WorkbookNotificationListenerORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WorkbookNotificationListenerORBHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WorkbookNotificationListenerORBHelper.type();
  }
}
