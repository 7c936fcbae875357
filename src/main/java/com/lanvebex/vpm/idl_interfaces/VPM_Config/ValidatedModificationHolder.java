/*
 * Streamable wrapper around one ValidatedModification, delegating _read, _write and _type to
 * ValidatedModificationHelper. ValidatedModificationHelper.insert builds one to place a value in
 * an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class ValidatedModificationHolder implements org.omg.CORBA.portable.Streamable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification value;

    //**********
    //* Constructors
    //**********
    public ValidatedModificationHolder()
    {
        // The no-argument form starts from a new, empty ValidatedModification rather than from
        // null.
        value = new com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification();
    }
    
    public ValidatedModificationHolder(com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification initial)
    {
        value = initial;
    }
    
    //**********
    //* Public Methods
    //**********
    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces the held object with the one just read.
        value = ValidatedModificationHelper.read(istream);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        ValidatedModificationHelper.write(ostream,value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return ValidatedModificationHelper.type();
    }
}
