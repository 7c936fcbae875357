/*
 * Streamable wrapper that lets a MATHPOINT travel inside an Any, handing reading, writing and the
 * type code to MATHPOINTHelper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class MATHPOINTHolder implements org.omg.CORBA.portable.Streamable	 
 {
  /**
   * Creates an empty MATHPOINT, so value is not null before _read.
   */
  public MATHPOINTHolder(){ this.value = new MATHPOINT(); }
  public MATHPOINT value;
  public MATHPOINTHolder(MATHPOINT initialValue)   { value = initialValue;  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = MATHPOINTHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    MATHPOINTHelper.write(out, value);
  }
  public TypeCode _type()
   {
    return MATHPOINTHelper.type();
  }
}
