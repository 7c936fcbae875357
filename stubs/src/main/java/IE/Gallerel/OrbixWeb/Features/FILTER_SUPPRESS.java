/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.FILTER_SUPPRESS of the OrbixWeb runtime, which the tree
 * throws but does not hold: the OrbixWeb system exception raised when a filter suppresses a request or reply.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

public class FILTER_SUPPRESS extends SystemException
{
    public FILTER_SUPPRESS()
    {
        this("", 0, CompletionStatus.COMPLETED_NO);
    }

    public FILTER_SUPPRESS(int minor, CompletionStatus completed)
    {
        this("", minor, completed);
    }

    public FILTER_SUPPRESS(String reason, int minor, CompletionStatus completed)
    {
        super(reason, minor, completed);
    }

    /** This exception as the SystemException that is thrown and marshalled. */
    public SystemException toSystemException()
    {
        return this;
    }
}
