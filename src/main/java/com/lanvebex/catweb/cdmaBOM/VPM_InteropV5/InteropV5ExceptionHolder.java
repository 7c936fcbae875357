/*
 * Streamable wrapper that carries an InteropV5Exception in an Any or as a parameter. Reading,
 * writing and the type code delegate to InteropV5ExceptionHelper, so its stream form includes the
 * repository id.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Holder - InteropV5ExceptionHolder
// ---------------------------------------------------------------------
public final class InteropV5ExceptionHolder implements org.omg.CORBA.portable.Streamable
{
    public InteropV5Exception value;
    
    public InteropV5ExceptionHolder()
    {
        // A default holder starts with a new exception instance rather than null.
        value = new InteropV5Exception();
    }
    
    public InteropV5ExceptionHolder(InteropV5Exception initial)
    {
        value = initial;
    }
    
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = InteropV5ExceptionHelper.read(i);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        InteropV5ExceptionHelper.write(o, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return InteropV5ExceptionHelper.type();
    }
}
