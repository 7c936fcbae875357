/*
 * Declares what an object reference supplies beyond org.omg.CORBA.Object and Stringable. This
 * covers host, port and implementation details, marker access, stringified forms, IOR get and set,
 * a ping, a loader, saving, open-channel status and the owning ORB. It holds signatures only, with
 * no behavior.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

public abstract interface ObjectRef extends org.omg.CORBA.Object,
                                            Stringable {

    public abstract String _host();

    public abstract int _port();

    public abstract String _id();

    public abstract String _name();

    public abstract String _implementation();

    public abstract String _marker();

    /**
     * Unlike the no-argument _marker, this overload takes a string and returns a boolean. The
     * meaning of the result is left to implementers.
     */
    public abstract boolean _marker(String s);

    public abstract String _interfaceHost();

    public abstract String _interfaceImplementation();

    public abstract String _interfaceMarker();

    public abstract String _object_to_string();

    public abstract String _object_to_string(int i);

    public abstract String toString();

    public abstract String toShortString();

    public abstract boolean _isRemote();

    public abstract IOR _getIOR();

    public abstract void _setIOR(IOR ior);

    public abstract void _IT_PING();

    public abstract LoaderClass _loader();

    public abstract void _save();

    public abstract boolean _hasValidOpenChannel();

    public abstract ORB _orb();

}
