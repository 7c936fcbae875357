/*
 * A CORBA system exception type for the activator, plus static helpers that turn an activator
 * error code into a standard CORBA system exception. Each throw_ helper looks up the message text
 * for the code, then throws the matching exception with that code as its minor code and
 * COMPLETED_NO. The helpers never return normally, so callers use them as plain statements.
 */
package IE.Gallerel.OrbixWeb.Activator;

import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;

/**
 * A CORBA exception thrown within Activator
 */
public final class DJException extends org.omg.CORBA.SystemException
{
    /**
     * Defaults to no detail text, minor code 0 and COMPLETED_MAYBE; the other constructors fill in
     * only what they are given.
     */
    public DJException()
    {
        super(null, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public DJException(int minor, CompletionStatus status)
    {
        super(null, minor, status);
    }

    public DJException(String detail)
    {
        super(detail, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public DJException(String detail, int minor, CompletionStatus status)
    {
        super(detail, minor, status);
    }


    /**
     * Example: throw_INTERNAL_Exception(DJErrorMessages.WAIT_ON_SERVER_TIMEOUT, name) throws
     * INTERNAL with minor code 12801 and the catalogue text for that code.
     */
    public static void throw_INTERNAL_Exception(int errcode, String param) 
							throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new INTERNAL(msg, errcode, CompletionStatus.COMPLETED_NO);
    }
    
    public static void throw_NO_PERMISSION_Exception(int errcode, 
							String param) 
							throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new NO_PERMISSION(msg, errcode, CompletionStatus.COMPLETED_NO);
    }
    
    public static void throw_BAD_PARAM_Exception(int errcode, String param) 
						throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new BAD_PARAM(msg, errcode, CompletionStatus.COMPLETED_NO);
    }
    
    public static void throw_BAD_OPERATION_Exception(int errcode, 
							String param) 
						throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new BAD_OPERATION(msg, errcode, CompletionStatus.COMPLETED_NO);
    }
    
    public static void throw_NO_IMPLEMENT_Exception(int errcode, String param) 
							throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new NO_IMPLEMENT(msg, errcode, CompletionStatus.COMPLETED_NO);
    }

    public static void throw_BAD_CONTEXT_Exception(int errcode, String param) 
							throws SystemException
    {
	String msg = getMessage(errcode, param);
	throw new BAD_CONTEXT(msg, errcode, CompletionStatus.COMPLETED_NO);
    }
    
    /**
     * Asks the shared message catalogue for the text of errcode with param substituted; if it has
     * none, the text of the fixed general code 12001 is used instead, so an unknown code such as
     * 99999 gets the general message in place of null.
     */
    private static String getMessage(int errcode, String param)
    {
	String errmsg;
	errmsg = IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs.getMessage(errcode, param);
	if (errmsg == null)
	    errmsg = IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs.getMessage(12001, 
								null);
	return errmsg;
    }

}
