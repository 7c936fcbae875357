/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.exceptionDetails of the OrbixWeb runtime, which the
 * tree uses but does not hold: what a coder decoded from the head of an exception reply, for
 * ExceptionHelper to turn into a Java exception.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;

public class exceptionDetails
{
    private final String _className;
    private final String _exceptId;
    private final boolean _user;
    private final int _minor;
    private final CompletionStatus _status;
    private final String _reason;

    /** A user exception: its class name and repository id. */
    public exceptionDetails(String className, String exceptId)
    {
        _className = className;
        _exceptId = exceptId;
        _user = true;
        _minor = 0;
        _status = CompletionStatus.COMPLETED_YES;
        _reason = "";
    }

    /** A system exception: its class name (org.omg.CORBA.X), minor code, status and reason. */
    public exceptionDetails(String className, int minor, CompletionStatus status, String reason)
    {
        _className = className;
        _exceptId = null;
        _user = false;
        _minor = minor;
        _status = status;
        _reason = reason;
    }

    public String className()          { return _className; }
    public String exceptId()           { return _exceptId; }
    public boolean isUserException()   { return _user; }
    public int minor()                 { return _minor; }
    public CompletionStatus status()   { return _status; }
    public String reason()             { return _reason; }
}
