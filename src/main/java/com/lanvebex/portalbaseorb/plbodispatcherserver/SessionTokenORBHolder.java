/*
 * Wraps one SessionTokenORB as a Streamable so it can be placed in an Any, passing all marshalling
 * and TypeCode lookups to the helper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

final public class SessionTokenORBHolder 
    implements org.omg.CORBA.portable.Streamable 
{
    public SessionTokenORBHolder(){}

    public SessionTokenORBHolder(SessionTokenORB _s)
    {
        value = _s;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = SessionTokenORBHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        SessionTokenORBHelper.write(_os, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SessionTokenORBHelper.type();
    }

    /**
     * Starts as an empty token rather than null; _read replaces it with a new object.
     */
    public SessionTokenORB value = new SessionTokenORB();
}
