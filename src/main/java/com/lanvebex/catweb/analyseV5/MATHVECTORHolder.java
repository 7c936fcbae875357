/*
 * Streamable wrapper that lets a MATHVECTOR travel inside an Any, handing reading, writing and the
 * type code to MATHVECTORHelper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class MATHVECTORHolder implements org.omg.CORBA.portable.Streamable //Holder
{
  /**
   * Starts with an empty MATHVECTOR, so value is not null even before _read fills it.
   */
  public MATHVECTORHolder(){ this.value = new MATHVECTOR(); }
  public MATHVECTOR value;
  public MATHVECTORHolder(MATHVECTOR initialValue)   {value = initialValue;}
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = MATHVECTORHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    MATHVECTORHelper.write(out, value);
  }
  public TypeCode _type()
   {
    return MATHVECTORHelper.type();
  }
}
