/*
 * A Streamable box for one InputValuesList that delegates _read, _write and _type to
 * InputValuesListHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class InputValuesListHolder implements org.omg.CORBA.portable.Streamable
{
     public InputValuesList value;
     public InputValuesListHolder()
     {
        // A holder built with no argument starts with an empty, non-null record.
        value = new InputValuesList();
     }
     public InputValuesListHolder(InputValuesList value)
     {
        this.value = value;
     }
     public void _read(org.omg.CORBA.portable.InputStream i)
     {
        value = InputValuesListHelper.read(i);
     }
     public void _write(org.omg.CORBA.portable.OutputStream o)
     {
        InputValuesListHelper.write(o,value);
     }
     public org.omg.CORBA.TypeCode _type()
     {
         return InputValuesListHelper.type();
     }
}
