/*
 * Streamable wrapper around an IntHolder, marshalled as a CORBA long, which is 32 bits like a Java
 * int.
 */
package org.omg.CORBA;

final public class IntHolderHolder implements org.omg.CORBA.portable.Streamable {
   public IntHolder value;

   public IntHolderHolder() {
        value = new IntHolder();
   }

   public IntHolderHolder(IntHolder _value) {
        value = _value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input) {
        // Fills the existing IntHolder in place, so value must not be null before a read.
        value.value = input.read_long();
   }

   public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_long(value.value);
   }

   public org.omg.CORBA.TypeCode _type() {
        return org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
   }

}
