/*
 * Streamable wrapper around a FloatHolder, marshalled as a CORBA float.
 */
package org.omg.CORBA;

final public class FloatHolderHolder implements org.omg.CORBA.portable.Streamable {
   public FloatHolder value;

   public FloatHolderHolder() {
        value = new FloatHolder();
   }

   public FloatHolderHolder(FloatHolder _value) {
        value = _value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input) {
        // Writes into the existing FloatHolder instead of replacing it, so value must be non-null;
        // the default constructor supplies one.
        value.value = input.read_float();
   }

   public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_float(value.value);
   }

   public org.omg.CORBA.TypeCode _type() {
        return org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
   }

}
