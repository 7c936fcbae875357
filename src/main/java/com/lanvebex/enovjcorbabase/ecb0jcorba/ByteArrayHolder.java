package com.lanvebex.enovjcorbabase.ecb0jcorba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

  /**
   * Streamable wrapper used to carry a byte array into an Any or as an out parameter.
   */
  public final class ByteArrayHolder
    implements Streamable
  {

    /**
     * Not copied; holds the caller's array itself, which may be null.
     */
    public byte[] value;
    public ByteArrayHolder()
    {
    }
    public ByteArrayHolder(byte[] initialValue)
    {
      value = initialValue;
    }
    public void _read(InputStream in)
    {
      this.value =  ByteArrayHelper.read(in);
    }
    public void _write(OutputStream out)
    {
      ByteArrayHelper.write(out, this.value);
    }
    public TypeCode _type()
    {
      return ByteArrayHelper.type();
    }
  }
