/*
 * Pairs a Name string with a CORBA Any Value, and clone copies both so the copy can change either
 * without affecting the source.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class NlsProductAttribute implements java.lang.Cloneable
{
    public String Name;
    public org.omg.CORBA.Any Value;
    public NlsProductAttribute ()
{ }
    public NlsProductAttribute (String Name, org.omg.CORBA.Any Value)
    {
        this.Name = Name;
        this.Value = Value;
    }
    public Object clone(){
    try{
      NlsProductAttribute retval = (NlsProductAttribute)super.clone();
    if (Name != null)
        retval.Name = new String(Name);
        if (Value != null){
            // copy the value into a fresh Any so the clone does not share it
            retval.Value = org.omg.CORBA.ORB.init().create_any();
            // read_value decodes the source Any's stream using its TypeCode, so the new Any holds
            // the same type and contents.
            retval.Value.read_value(Value.create_input_stream(), Value.type());
        }
      return retval;
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
}
