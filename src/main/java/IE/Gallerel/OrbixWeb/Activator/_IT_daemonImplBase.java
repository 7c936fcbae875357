/*
 * Abstract IT_daemon servant base whose constructors register the new object with the Orbix
 * runtime through _CORBA.Orbix.connect, picking the overload by which of a server name and a
 * LoaderClass were supplied.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Base class of IT_daemon implementations. As in the other ImplBase classes of the tree, the
 * constructor connects the servant to the Orbix runtime, so it is reachable once built.
 */
public abstract class _IT_daemonImplBase extends _IT_daemonSkeleton implements IT_daemon
{

	/**
	 * connect runs before any subclass field initialiser or constructor body, so the subclass
	 * state is not yet set when the servant is registered.
	 */
	public _IT_daemonImplBase()
	{
		_CORBA.Orbix.connect(this);
	}

	public _IT_daemonImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _IT_daemonImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _IT_daemonImplBase(String serverName, LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, serverName, loader);
	}

	/**
	 * Returns the servant itself; the stub returns null.
	 */
	public Object _deref()
	{
		return this;
	}

}
