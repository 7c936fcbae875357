/*
 * Streamable holder for DISTANCE, used for out and inout parameters and Any insertion; its
 * streaming calls go through DISTANCEHelper.
 */
package com.lanvebex.catweb.measureV5;

public final class DISTANCEHolder implements org.omg.CORBA.portable.Streamable
{
   public DISTANCE value;
   /**
    * Starts with an empty DISTANCE rather than null.
    */
   public DISTANCEHolder() {
   	this.value = new DISTANCE();
   }
   public DISTANCEHolder(DISTANCE value)
   { this.value = value; }
   public void _read(org.omg.CORBA.portable.InputStream in)
   {
      value = DISTANCEHelper.read(in);
   }
   public void _write(org.omg.CORBA.portable.OutputStream out)
   {
      DISTANCEHelper.write(out, value);
   }
   public org.omg.CORBA.TypeCode _type()
   { return DISTANCEHelper.type(); }
}
