/*
 * Declares operations inherited by interfaces such as CATIAApplicationORB: application and parent
 * lookup, name get and set, and item lookup by name. Each returns an int, and outputs come back
 * through holders.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIABaseORB extends CATBaseDispatchORB
{
	public abstract int getApplication(final CATIAApplicationORBHolder app);

	public abstract int getParent(final CATBaseDispatchORBHolder parent);

	public abstract int getName(final org.omg.CORBA.StringHolder name);

	public abstract int setName(final String name);

	public abstract int getItem(final String name, final CATBaseDispatchORBHolder item);

	public abstract Object _deref();
}
