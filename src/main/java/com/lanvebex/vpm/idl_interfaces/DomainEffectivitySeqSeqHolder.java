/*
 * Wraps a DomainEffectivity[][] so it can travel as an out or inout CORBA argument or sit inside
 * an Any. Its reading, writing and TypeCode are handed to DomainEffectivitySeqSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DomainEffectivitySeqSeqHolder
  implements Streamable
{
  public DomainEffectivity[][] value;
  
  /**
   * Unlike the struct holders, this constructor leaves value null until _read or the caller sets
   * it.
   */
  public DomainEffectivitySeqSeqHolder() {}
  
  public DomainEffectivitySeqSeqHolder(DomainEffectivity[][] value)
  {
    this.value = value;
  }
  
  public void _read(InputStream stream) {
    value = DomainEffectivitySeqSeqHelper.read(stream);
  }
  
  public void _write(OutputStream stream) {
    DomainEffectivitySeqSeqHelper.write(stream, value);
  }
  
  public TypeCode _type() {
    return DomainEffectivitySeqSeqHelper.type();
  }
}
