/*
 * Chooses the OrbAdapter implementation once, in a static initializer, based on the ORB version
 * string, and hands that single shared instance to every caller of getOrbAdapter.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb._CORBA;

public class OrbAdapterFactory
{

    /**
     * A failed load is reported on each call by rethrowing the stored RuntimeException, not during
     * class initialization.
     */
    public static OrbAdapter getOrbAdapter()
    {
        if(exception != null)
            throw exception;
        else
            return adapterImpl;
    }

    private static OrbAdapter adapterImpl = null;
    private static RuntimeException exception = null;

    static
    {
        try {
            // A version string starting with "OrbixWeb 3.0" loads OrbAdapter30; any other version
            // string loads OrbAdapter31.
            if(_CORBA._ORBIX_VERSION.startsWith("OrbixWeb 3.0"))
                adapterImpl = (OrbAdapter)Class.forName("IE.Gallerel.OrbixWeb.SSL.OrbAdapter30").newInstance();
            else
                adapterImpl = (OrbAdapter)Class.forName("IE.Gallerel.OrbixWeb.SSL.OrbAdapter31").newInstance();
        }
        catch(ClassNotFoundException ex)
        {
            exception = new RuntimeException(ex.toString());
        }
        catch(IllegalAccessException ex)
        {
            exception = new RuntimeException(ex.toString());
        }
        catch(InstantiationException ex)
        {
            exception = new RuntimeException(ex.toString());
        }
    }
}
