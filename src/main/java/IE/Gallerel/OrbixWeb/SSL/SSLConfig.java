/*
 * Reports SSL support as absent: SSLIsInstalled returns false unconditionally.
 */
package IE.Gallerel.OrbixWeb.SSL;

public class SSLConfig
{

    public static boolean SSLIsInstalled()
    {
        return false;
    }
}
