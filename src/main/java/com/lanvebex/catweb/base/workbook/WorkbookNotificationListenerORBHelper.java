package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// WorkbookNotificationListenerORBHelper

/**
 * Helper class for <tt>IDL:WorkbookNotificationListenerORB:1.0</tt>.
 */
public class WorkbookNotificationListenerORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, WorkbookNotificationListenerORB self)
    {
        // Inserted as an object reference with the interface typecode.
        any.insert_Object(self, type());
    }

    /**
     * Extracts value from <any>.
     */
    public static WorkbookNotificationListenerORB extract(org.omg.CORBA.Any any)
    {
        // Only the exact listener interface typecode is accepted.
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return WorkbookNotificationListenerORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Cached once; name and id must match id().
            _type = org.omg.CORBA.ORB.init().create_interface_tc(
                id(), "WorkbookNotificationListenerORB"
            );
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
        return "IDL:WorkbookNotificationListenerORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static WorkbookNotificationListenerORB read(org.omg.CORBA.portable.InputStream strm)
    {
        // A nil reference reads back as null through narrow.
        return WorkbookNotificationListenerORBHelper.narrow(strm.read_Object());
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, WorkbookNotificationListenerORB self)
    {
        // A null self is written as a nil reference.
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
    public static final WorkbookNotificationListenerORB bind(String serverName)
    {
        // Null implementation name lets the marker server pick the implementation.
        return WorkbookNotificationListenerORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "WorkbookNotificationListenerORB", "WorkbookNotificationListenerORB", null
                ),
                _WorkbookNotificationListenerORBStub._interfaces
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
    public static final WorkbookNotificationListenerORB bind(String serverName, org.omg.CORBA.ORB orb)
    {
        return WorkbookNotificationListenerORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "WorkbookNotificationListenerORB", "WorkbookNotificationListenerORB", null
                ),
                _WorkbookNotificationListenerORBStub._interfaces,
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
    public static final WorkbookNotificationListenerORB bind(String serverName, String implName)
    {
        return WorkbookNotificationListenerORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "WorkbookNotificationListenerORB", "WorkbookNotificationListenerORB", implName
                ),
                _WorkbookNotificationListenerORBStub._interfaces
            )
        );
    }

    /**
     * Binds to the server with the given <tt>-ORBmarker</tt> name and
     * implementation name on the given ORB, and narrows the result to
     * WorkbookNotificationListenerORB. The implementation name may be null.
     *
     * @param serverName The <tt>-ORBmarker</tt> name.
     * @param implName   The POA implementation name.
     * @param orb        The ORB to use for bind.
     */
    public static final WorkbookNotificationListenerORB bind(String serverName, String implName, org.omg.CORBA.ORB orb)
    {
        return WorkbookNotificationListenerORBHelper.narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                    serverName, "WorkbookNotificationListenerORB", "WorkbookNotificationListenerORB", implName
                ),
                _WorkbookNotificationListenerORBStub._interfaces,
                orb
            )
        );
    }

    /**
     * Narrows obj to WorkbookNotificationListenerORB. Objects that are not
     * already of that type are checked with _is_a() and wrapped in a stub.
     *
     * @param obj the Object to be narrowed.
     *
     * @throws org.omg.CORBA.BAD_PARAM Invalid narrow operation.
     *
     * @return a WorkbookNotificationListenerORB.
     */
    public static WorkbookNotificationListenerORB narrow(org.omg.CORBA.Object obj)
	   throws org.omg.CORBA.BAD_PARAM
    {
        // Null in, null out, with no exception.
        if (obj == null)
        {
            return null;
        }

        // Existing stubs and local implementations skip the remote check.
        if (obj instanceof _WorkbookNotificationListenerORBStub)
        {
            return (_WorkbookNotificationListenerORBStub) obj;
        }
        else if (obj instanceof WorkbookNotificationListenerORB)
        {
            return (WorkbookNotificationListenerORB) obj;
        }
        else if (obj._is_a(id()))
        {
            _WorkbookNotificationListenerORBStub stub;
            stub = new _WorkbookNotificationListenerORBStub();
            // The stub reuses obj's delegate, so both share one connection.
            stub._set_delegate(
                ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate()
            );
            return stub;
        }
        // Thrown only when the object reports it is not this interface.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
