/*
 * DII client proxy for a factory whose create call returns a remote object reference.
 */
package com.lanvebex.catweb.base.catlet.model;

// Client stub for the CATV4LoadFactoryIDL factory interface
public class _CATV4LoadFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl
                                           implements CATV4LoadFactoryIDL
{


// Callable Methods

    public CATV4LoadModelIDL create ()
    {
        org.omg.CORBA.Request _request = this._request ("create");

        org.omg.CORBA.Any _result = _request.return_value ( );

        com.lanvebex.catweb.base.catlet.model.CATV4LoadModelIDLHolder value = new com.lanvebex.catweb.base.catlet.model.CATV4LoadModelIDLHolder();
        // The return value is bound to a fresh holder, so invoke reads the returned reference
        // straight into it; no int result is involved here.
        _result.insert_Streamable(value);

        _request.invoke ( );

        return value.value;
    }


    /**
     * Repository IDs, most derived first.
     */
    public static final String[] _interfaces = { "IDL:CATV4LoadFactoryIDL:1.0","IDL:CATFactoryIDL:1.0" };
     public String[] _ids() {return _interfaces;}

    public java.lang.Object _deref() 
    { 
        return null; 
    }

}
