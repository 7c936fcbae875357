/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.Config of the OrbixWeb runtime, which the tree uses
 * but does not hold: static access to the configuration of the default ORB, for code that has no
 * ORB at hand. Without a default ORB every item reads as "".
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb._CORBA;

public class Config
{
    public static String getConfigItem(String key)
    {
        if (_CORBA.Orbix == null)
            return "";
        return _CORBA.Orbix.getConfigItem(key);
    }
}
