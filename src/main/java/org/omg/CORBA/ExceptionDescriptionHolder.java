/*
 * Streamable wrapper carrying an ExceptionDescription. _read replaces value, while writing and
 * typing delegate to ExceptionDescriptionHelper.
 */
package org.omg.CORBA;

final public class ExceptionDescriptionHolder implements org.omg.CORBA.portable.Streamable {
   public ExceptionDescription value;

   public ExceptionDescriptionHolder() {
	// A default holder starts with an empty struct, so value is non-null before any read.
	value = new ExceptionDescription();
   }

   public ExceptionDescriptionHolder(ExceptionDescription _value) {
	value = _value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input) {
        value = ExceptionDescriptionHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output) {
        ExceptionDescriptionHelper.write(output,value);
   }

   public org.omg.CORBA.TypeCode _type() {
        return ExceptionDescriptionHelper.type();
   }

}
