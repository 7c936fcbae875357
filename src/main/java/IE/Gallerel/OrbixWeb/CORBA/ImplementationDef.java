/*
 * Holds an implementation definition string given to the constructor and returns it from toString,
 * or null if none was given.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public class ImplementationDef extends org.omg.CORBA.ImplementationDef
{

    private String _impl_def;

    public ImplementationDef()
	{
	}

	public ImplementationDef(String impl_def)
	{
		this._impl_def = impl_def;
	}

	public String toString() {
		return this._impl_def;
	}

}
