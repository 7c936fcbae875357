package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// CATShareWorkbookServicesORBHelper

/**
 * Helper class for <tt>IDL:CATShareWorkbookServicesORB:1.0</tt>.
 */
public class CATShareWorkbookServicesORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, CATShareWorkbookServicesORB self)
    {
        // Object references go in by reference with this interface typecode, not as a streamable
        // holder.
        any.insert_Object(self, type());
    }

    /**
     * Extracts value from <any>.
     */
    public static CATShareWorkbookServicesORB extract(org.omg.CORBA.Any any)
    {
        // Rejects an Any whose typecode differs from the interface typecode before reading the
        // reference.
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return CATShareWorkbookServicesORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Cached after first use; the repository id and name must stay in step with id().
            _type = org.omg.CORBA.ORB.init().create_interface_tc(
                id(), "CATShareWorkbookServicesORB")
            ;
        }
        return _type;
    }

    /**
     * Return the ORB on which this object resides.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Return the typecode id.
     */
    public static String id()
    {
        return "IDL:CATShareWorkbookServicesORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static CATShareWorkbookServicesORB read(org.omg.CORBA.portable.InputStream strm)
    {
        // A nil reference reads back as null, because narrow passes null through.
        return CATShareWorkbookServicesORBHelper.narrow(strm.read_Object());
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, CATShareWorkbookServicesORB self)
    {
        strm.write_Object(self);
    }

    //--------------------------------------------------------------------------
    // Bind helper methods

    /**
     * Bind helper, see {@link #bind(String,String,org.omg.CORBA.ORB)}.
     *
     * The actual POA implementation name is unknown.
     *
     * @param serverName The <tt>-ORBmarker</tt> name.
     */
    public static final CATShareWorkbookServicesORB bind(String serverName)
    {
        // With no implementation name, objref_from_markerserver receives null and the default
        // implementation is chosen.
        return CATShareWorkbookServicesORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "CATShareWorkbookServicesORB", "CATShareWorkbookServicesORB", null
                ),
                _CATShareWorkbookServicesORBStub._interfaces
            )
        );
    }

    /**
     * Bind helper, see {@link #bind(String,String,org.omg.CORBA.ORB)}.
     *
     * The actual POA implementation name is unknown.
     *
     * @param serverName The <tt>-ORBmarker</tt> name.
     * @param orb        The ORB to use for bind.
     */
    public static final CATShareWorkbookServicesORB bind(String serverName, org.omg.CORBA.ORB orb)
    {
        return CATShareWorkbookServicesORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "CATShareWorkbookServicesORB", "CATShareWorkbookServicesORB", null
                ),
                _CATShareWorkbookServicesORBStub._interfaces,
                orb
            )
        );
    }

    /**
     * Bind helper, see {@link #bind(String,String,org.omg.CORBA.ORB)}.
     *
     * @param serverName The <tt>-ORBmarker</tt> name.
     * @param implName   The POA implementation name.
     */
    public static final CATShareWorkbookServicesORB bind(String serverName, String implName)
    {
        return CATShareWorkbookServicesORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "CATShareWorkbookServicesORB", "CATShareWorkbookServicesORB", implName
                ),
                _CATShareWorkbookServicesORBStub._interfaces
            )
        );
    }

    /**
     * Binds to the server with the given <tt>-ORBmarker</tt> name and
     * implementation name on the given ORB, and narrows the result to
     * CATShareWorkbookServicesORB. The implementation name may be null.
     *
     * @param serverName The <tt>-ORBmarker</tt> name.
     * @param implName   The POA implementation name.
     * @param orb        The ORB to use for bind.
     */
    public static final CATShareWorkbookServicesORB bind(String serverName, String implName, org.omg.CORBA.ORB orb)
    {
        return CATShareWorkbookServicesORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "CATShareWorkbookServicesORB", "CATShareWorkbookServicesORB", implName
                ),
                _CATShareWorkbookServicesORBStub._interfaces,
                orb
            )
        );
    }

    /**
     * Narrows obj to CATShareWorkbookServicesORB. Objects that are not
     * already of that type are checked with _is_a() and wrapped in a stub.
     *
     * @param obj the Object to be narrowed.
     *
     * @throws org.omg.CORBA.BAD_PARAM Invalid narrow operation.
     *
     * @return a CATShareWorkbookServicesORB.
     */
    public static CATShareWorkbookServicesORB narrow(org.omg.CORBA.Object obj)
	   throws org.omg.CORBA.BAD_PARAM
    {
        // Null passes straight through, so read() and the bind helpers may return null instead of
        // throwing.
        if (obj == null)
        {
            return null;
        }

        // Stubs and local implementations are returned without a remote _is_a call.
        if (obj instanceof _CATShareWorkbookServicesORBStub)
        {
            return (_CATShareWorkbookServicesORBStub) obj;
        }
        else if (obj instanceof CATShareWorkbookServicesORB)
        {
            return (CATShareWorkbookServicesORB) obj;
        }
        else if (obj._is_a(id()))
        {
            _CATShareWorkbookServicesORBStub stub;
            stub = new _CATShareWorkbookServicesORBStub();
            // Sharing the delegate makes the new stub use the same connection as obj.
            stub._set_delegate(
                ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate()
            );
            return stub;
        }
        // Reached only when the object denies the interface.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
