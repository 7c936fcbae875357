/*
 * Lets a single DomainEffectivity travel as an out or inout CORBA argument or inside an Any.
 * Marshalling and the TypeCode are handed to DomainEffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DomainEffectivityHolder
  implements Streamable
{
  public DomainEffectivity value;
  
  public DomainEffectivityHolder()
  {
    // Starts with an empty struct instead of null, so a holder from this constructor has a value
    // before the first _read.
    value = new DomainEffectivity();
  }
  
  public DomainEffectivityHolder(DomainEffectivity value)
  {
    this.value = value;
  }
  
  public void _read(InputStream stream) {
    value = DomainEffectivityHelper.read(stream);
  }
  
  public void _write(OutputStream stream) {
    DomainEffectivityHelper.write(stream, value);
  }
  
  public TypeCode _type() {
    return DomainEffectivityHelper.type();
  }
}
