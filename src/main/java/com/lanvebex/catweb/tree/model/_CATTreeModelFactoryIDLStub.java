/*
 * Proxy for CATTreeModelFactoryIDL whose create sends a dynamic request. The returned reference is
 * unmarshalled into a CATTreeModelIDLHolder, which reads it through CATTreeModelIDLHelper and so
 * narrows it.
 */
package com.lanvebex.catweb.tree.model;

public class _CATTreeModelFactoryIDLStub
    extends org.omg.CORBA.portable.ObjectImpl 
	implements CATTreeModelFactoryIDL
{
    public com.lanvebex.catweb.tree.model.CATTreeModelIDL create()
    {
        org.omg.CORBA.Request _orbix_r = _request("create");
        org.omg.CORBA.Any _orbix_any = _orbix_r.return_value();
        com.lanvebex.catweb.tree.model.CATTreeModelIDLHolder _orbix_marshalledResult = new com.lanvebex.catweb.tree.model.CATTreeModelIDLHolder();
        // The holder must be set as the return value before invoke, so the reply is read and
        // narrowed into its value field.
        _orbix_any.insert_Streamable(_orbix_marshalledResult);

        _orbix_r.invoke();

        com.lanvebex.catweb.tree.model.CATTreeModelIDL __ret_value;
        __ret_value = _orbix_marshalledResult.value;
        return __ret_value;
    }

    /**
     * Lists the tree-model factory id and then the generic factory id; _ids returns exactly this
     * array.
     */
    public static final String[] _interfaces =
    { 
        "IDL:CATTreeModelFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0"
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
