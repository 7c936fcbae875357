/*
 * Proxy for CATDeclarativeManager. getPaths sends a dynamic request and unmarshals the reply into
 * the caller's string-path holder, which is registered as an out argument.
 */
package com.lanvebex.catweb.tree.model;

public class _CATDeclarativeManagerStub
    extends org.omg.CORBA.portable.ObjectImpl 
	implements CATDeclarativeManager
{
    public void getPaths(com.lanvebex.catweb.tree.model.declarativePathSequenceStringHolder paths)
    {
        org.omg.CORBA.Request _orbix_r = _request("getPaths");
        org.omg.CORBA.Any _orbix_any;
        _orbix_any = _orbix_r.add_out_arg();
        // The out argument Any streams directly into paths, which is why the method itself returns
        // void.
        _orbix_any.insert_Streamable(paths);

        _orbix_r.invoke();
    }

    public static final String[] _interfaces =
    { 
        "IDL:CATDeclarativeManager:1.0"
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
