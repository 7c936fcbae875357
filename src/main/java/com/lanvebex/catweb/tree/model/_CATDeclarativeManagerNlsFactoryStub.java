/*
 * Proxy that sends create to a remote CATDeclarativeManagerNlsFactory. The result comes back
 * through a CATDeclarativeManagerNlsHolder that is set up as the request's return value before
 * invoke.
 */
package com.lanvebex.catweb.tree.model;

public class _CATDeclarativeManagerNlsFactoryStub
    extends org.omg.CORBA.portable.ObjectImpl 
	implements CATDeclarativeManagerNlsFactory
{
    public com.lanvebex.catweb.tree.model.CATDeclarativeManagerNls create()
    {
        org.omg.CORBA.Request _orbix_r = _request("create");
        org.omg.CORBA.Any _orbix_any = _orbix_r.return_value();
        com.lanvebex.catweb.tree.model.CATDeclarativeManagerNlsHolder _orbix_marshalledResult = new com.lanvebex.catweb.tree.model.CATDeclarativeManagerNlsHolder();
        // Registering the holder as the return Any's streamable means invoke fills
        // _orbix_marshalledResult.value directly.
        _orbix_any.insert_Streamable(_orbix_marshalledResult);

        _orbix_r.invoke();

        com.lanvebex.catweb.tree.model.CATDeclarativeManagerNls __ret_value;
        __ret_value = _orbix_marshalledResult.value;
        return __ret_value;
    }

    /**
     * Both ids are listed, so the proxy reports support for the specific factory and for the
     * generic CATFactoryIDL.
     */
    public static final String[] _interfaces =
    { 
        "IDL:CATDeclarativeManagerNlsFactory:1.0", "IDL:CATFactoryIDL:1.0"
    };  

    public String[] _ids()
    {
        return _interfaces;
    }
	public Object _deref()
	{
		return null;
	}	
    
};
