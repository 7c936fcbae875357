/*
 * Wraps a byte array as a CORBA Streamable for WorkbookSerializationORBHelper.insert, and each
 * stream method delegates to that helper.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookSerializationORBHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;
  
  public WorkbookSerializationORBHolder()
  {
  }


  /**
   * Keeps the caller's array itself, not a copy.
   */
  public WorkbookSerializationORBHolder(byte[] s)
  {
     value = s;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WorkbookSerializationORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WorkbookSerializationORBHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WorkbookSerializationORBHelper.type();
  }
}
