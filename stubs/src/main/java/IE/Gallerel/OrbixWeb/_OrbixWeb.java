/*
 * Stands in for IE.Gallerel.OrbixWeb._OrbixWeb of the OrbixWeb runtime, which the tree uses but
 * does not hold: the casts from the portable CORBA types to the OrbixWeb classes behind them, and
 * the Current of the default ORB.
 */
package IE.Gallerel.OrbixWeb;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.InputCoder;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.OrbCurrent;
import IE.Gallerel.OrbixWeb.CORBA.OutputCoder;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;
import IE.Gallerel.OrbixWeb.OrbixProt.TCHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.ObjectImpl;

public class _OrbixWeb
{
    private static BAD_PARAM notOrbixWeb(String what)
    {
        return new BAD_PARAM(ErrorMsgs.getMessage(12021, null) + ": not an OrbixWeb " + what,
                             12021, CompletionStatus.COMPLETED_NO);
    }

    public static IE.Gallerel.OrbixWeb.CORBA.ORB ORB(org.omg.CORBA.ORB orb)
    {
        if (orb instanceof IE.Gallerel.OrbixWeb.CORBA.ORB)
            return (IE.Gallerel.OrbixWeb.CORBA.ORB) orb;
        throw notOrbixWeb("ORB");
    }

    /**
     * The OrbixWeb reference behind an object: the object itself when it is one, else its
     * delegate. A servant that is not connected yet has none and gives BAD_OPERATION.
     */
    public static ObjectRef Object(org.omg.CORBA.Object obj)
    {
        if (obj instanceof ObjectRef)
            return (ObjectRef) obj;
        if (obj instanceof ObjectImpl) {
            org.omg.CORBA.portable.Delegate d;
            try {
                d = ((ObjectImpl) obj)._get_delegate();
            } catch (BAD_OPERATION e) {
                d = null;
            }
            if (d instanceof BaseObject)
                return (BaseObject) d;
            throw new BAD_OPERATION("object is not connected to an OrbixWeb ORB", 10100,
                                    CompletionStatus.COMPLETED_NO);
        }
        throw notOrbixWeb("object");
    }

    public static IE.Gallerel.OrbixWeb.CORBA.Any Any(org.omg.CORBA.Any a)
    {
        if (a instanceof IE.Gallerel.OrbixWeb.CORBA.Any)
            return (IE.Gallerel.OrbixWeb.CORBA.Any) a;
        throw notOrbixWeb("Any");
    }

    public static IE.Gallerel.OrbixWeb.CORBA.Request Request(org.omg.CORBA.Request r)
    {
        if (r instanceof IE.Gallerel.OrbixWeb.CORBA.Request)
            return (IE.Gallerel.OrbixWeb.CORBA.Request) r;
        throw notOrbixWeb("Request");
    }

    public static IE.Gallerel.OrbixWeb.CORBA.NVList NVList(org.omg.CORBA.NVList l)
    {
        if (l instanceof IE.Gallerel.OrbixWeb.CORBA.NVList)
            return (IE.Gallerel.OrbixWeb.CORBA.NVList) l;
        throw notOrbixWeb("NVList");
    }

    public static IE.Gallerel.OrbixWeb.CORBA.Context Context(org.omg.CORBA.Context c)
    {
        if (c instanceof IE.Gallerel.OrbixWeb.CORBA.Context)
            return (IE.Gallerel.OrbixWeb.CORBA.Context) c;
        throw notOrbixWeb("Context");
    }

    public static OrbixTypeCode TypeCode(org.omg.CORBA.TypeCode tc)
    {
        return TCHelper.OMGType(tc).orbixTypeCode();
    }

    public static IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer MarshalBuffer(org.omg.CORBA.portable.InputStream in)
    {
        if (in instanceof InputCoder)
            return ((InputCoder) in).coder();
        throw notOrbixWeb("input stream");
    }

    public static IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer MarshalBuffer(org.omg.CORBA.portable.OutputStream out)
    {
        if (out instanceof OutputCoder)
            return ((OutputCoder) out).coder();
        throw notOrbixWeb("output stream");
    }

    /** The Current of the default ORB: the request being served on this thread. */
    public static OrbCurrent Current()
    {
        return new OrbCurrent(_CORBA.Orbix);
    }
}
