/*
 * Client-side proxy for CATDeclarativeManagerFactory that performs create as a dynamic request. A
 * CATDeclarativeManagerHolder is placed in the request's return Any before invoke, and the reply
 * is then unmarshalled into it.
 */
package com.lanvebex.catweb.tree.model;

public class _CATDeclarativeManagerFactoryStub
    extends org.omg.CORBA.portable.ObjectImpl 
	implements CATDeclarativeManagerFactory
{
    public com.lanvebex.catweb.tree.model.CATDeclarativeManager create()
    {
        org.omg.CORBA.Request _orbix_r = _request("create");
        org.omg.CORBA.Any _orbix_any = _orbix_r.return_value();
        com.lanvebex.catweb.tree.model.CATDeclarativeManagerHolder _orbix_marshalledResult = new com.lanvebex.catweb.tree.model.CATDeclarativeManagerHolder();
        // The holder must be inserted before invoke; otherwise the reply has nowhere to be read
        // into and value stays null.
        _orbix_any.insert_Streamable(_orbix_marshalledResult);

        _orbix_r.invoke();

        com.lanvebex.catweb.tree.model.CATDeclarativeManager __ret_value;
        __ret_value = _orbix_marshalledResult.value;
        return __ret_value;
    }

    /**
     * Its own repository id comes first, followed by the base factory id it also supports; _ids
     * reports this list.
     */
    public static final String[] _interfaces =
    { 
        "IDL:CATDeclarativeManagerFactory:1.0", "IDL:CATFactoryIDL:1.0"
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
