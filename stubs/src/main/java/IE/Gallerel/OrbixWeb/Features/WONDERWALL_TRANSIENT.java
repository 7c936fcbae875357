/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.WONDERWALL_TRANSIENT of the OrbixWeb runtime, which the tree
 * throws but does not hold: the OrbixWeb system exception raised when a request cannot go through, or around, the firewall proxy; the caller may retry it.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

public class WONDERWALL_TRANSIENT extends SystemException
{
    public WONDERWALL_TRANSIENT()
    {
        this("", 0, CompletionStatus.COMPLETED_NO);
    }

    public WONDERWALL_TRANSIENT(int minor, CompletionStatus completed)
    {
        this("", minor, completed);
    }

    public WONDERWALL_TRANSIENT(String reason, int minor, CompletionStatus completed)
    {
        super(reason, minor, completed);
    }

    /** This exception as the SystemException that is thrown and marshalled. */
    public SystemException toSystemException()
    {
        return this;
    }
}
