/*
 * Checked exception raised when the security peer cannot be created or initialised.
 */
package IE.Gallerel.OrbixWeb.Security;

public class OrbixSecurityException extends java.lang.Exception
{
    public OrbixSecurityException()
    {
    }

    public OrbixSecurityException(String reason)
    {
        super(reason);
    }
}
