/*
 * Stands in for org.omg.CORBA._IRObjectStub of the OrbixWeb CORBA API, which the tree's
 * IRObjectHelper uses but neither the tree nor the glassfish-corba-omgapi jar holds (in the shape
 * of the tree's IRObject): the client proxy of an interface repository object. Its operations go
 * out as dynamic requests.
 */
package org.omg.CORBA;

public class _IRObjectStub extends org.omg.CORBA.portable.ObjectImpl implements IRObject
{
    public static final String[] _interfaces = { "IDL:IRObject:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public DefinitionKind def_kind()
    {
        Request r = _request("_get_def_kind");
        r.set_return_type(DefinitionKindHelper.type());
        r.invoke();
        if (r.env().exception() instanceof SystemException)
            throw (SystemException) r.env().exception();
        return DefinitionKindHelper.extract(r.return_value());
    }

    public void destroy()
    {
        Request r = _request("destroy");
        r.invoke();
        if (r.env().exception() instanceof SystemException)
            throw (SystemException) r.env().exception();
    }

    /** A proxy has no implementation object in this process. */
    public java.lang.Object _deref()
    {
        return null;
    }
}
