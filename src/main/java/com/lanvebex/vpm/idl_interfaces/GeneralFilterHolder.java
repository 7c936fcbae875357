/*
 * Streamable wrapper that lets a GeneralFilter travel inside an Any or through a holder parameter.
 * Encoding, decoding and the TypeCode all come from GeneralFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/GeneralFilterHolder.java .
* IDL générique pour unifier les différents filtres
*/

public final class GeneralFilterHolder implements Streamable
{
  public GeneralFilter value = null;

  public GeneralFilterHolder ()
  {
    // The no-argument form starts from an empty GeneralFilter whose fields stay null until _read
    // replaces the whole value.
    value = new GeneralFilter ();
  }

  public GeneralFilterHolder (GeneralFilter initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = GeneralFilterHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    GeneralFilterHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return GeneralFilterHelper.type ();
  }

}
