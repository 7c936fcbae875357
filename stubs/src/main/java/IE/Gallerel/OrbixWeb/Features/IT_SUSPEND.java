/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.IT_SUSPEND of the OrbixWeb runtime, which the tree
 * throws but does not hold: the OrbixWeb system exception raised when the handling of a request is suspended.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

public class IT_SUSPEND extends SystemException
{
    public IT_SUSPEND()
    {
        this("", 0, CompletionStatus.COMPLETED_NO);
    }

    public IT_SUSPEND(int minor, CompletionStatus completed)
    {
        this("", minor, completed);
    }

    public IT_SUSPEND(String reason, int minor, CompletionStatus completed)
    {
        super(reason, minor, completed);
    }

    /** This exception as the SystemException that is thrown and marshalled. */
    public SystemException toSystemException()
    {
        return this;
    }
}
