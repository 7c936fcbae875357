/*
 * Read-only view of a primitive IDL type that reports its PrimitiveKind, alongside the IDLType
 * operations it inherits.
 */
package org.omg.CORBA;

public interface PrimitiveDef 
    extends org.omg.CORBA.IDLType
{
    // read interface
    PrimitiveKind kind();
    
    public java.lang.Object _deref();
}
