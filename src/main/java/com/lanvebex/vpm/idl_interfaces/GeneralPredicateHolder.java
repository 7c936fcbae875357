/*
 * Streamable carrier for one GeneralPredicate, used when the value goes into an Any or is passed
 * by reference. Reading, writing and the TypeCode all come from GeneralPredicateHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
* com/lanvebex/vpm/idl_interfaces/GeneralPredicateHolder.java .
* IDL de prédicat général
*/

public final class GeneralPredicateHolder implements Streamable
{
  public GeneralPredicate value = null;

  public GeneralPredicateHolder ()
  {
    // Starts with an empty predicate, all of whose fields are null, which _read later replaces.
    value = new GeneralPredicate ();
  }

  public GeneralPredicateHolder (GeneralPredicate initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = GeneralPredicateHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    GeneralPredicateHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return GeneralPredicateHelper.type ();
  }

}
