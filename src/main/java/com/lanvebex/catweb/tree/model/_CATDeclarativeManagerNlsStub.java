/*
 * Proxy for CATDeclarativeManagerNls. getPaths sends a dynamic request and receives its result
 * through the caller's holder, which is registered as an out argument.
 */
package com.lanvebex.catweb.tree.model;

public class _CATDeclarativeManagerNlsStub
    extends org.omg.CORBA.portable.ObjectImpl 
	implements CATDeclarativeManagerNls
{
    public void getPaths(com.lanvebex.catweb.tree.model.declarativePathSequenceHolder paths)
    {
        org.omg.CORBA.Request _orbix_r = _request("getPaths");
        org.omg.CORBA.Any _orbix_any;
        _orbix_any = _orbix_r.add_out_arg();
        // The caller's holder is the out argument itself, so after invoke the reply has been read
        // into it and nothing is returned.
        _orbix_any.insert_Streamable(paths);

        _orbix_r.invoke();
    }

    public static final String[] _interfaces =
    { 
        "IDL:CATDeclarativeManagerNls:1.0"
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
