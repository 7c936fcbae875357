package com.lanvebex.catweb.base.util;

/**
 * This class is a singleton class
 * It allows the programmer to raise a warning if a CORBA error occured.
 *
 * <b>Role</b>: This service allows the programmer to raise a warning
 * if a CORBA error occured.
*/
public class CORBAError implements QuestionSource
{
    private static String timeOutStr ;
    private static String okStr ;

    /**
     * Error codes
    */
    public static final int TIME_OUT = 0 ;

    private static String[] messages ;

    private static boolean[] status = { false } ;

    private static CORBAError instance ;

    private static int currentError = -1;

    private static Object errorLock;

    /**
     * Message texts are read once, when the first error is raised.
     */
    private CORBAError()
    {
        errorLock = new Object();

        timeOutStr = BaseLanguage.getMessagesString( "TimeOut" );
        okStr      = BaseLanguage.getWidgetsString( "Button_OK" );

        messages = new String[ 1 ] ;
        messages[TIME_OUT] = timeOutStr ;
    }

    /**
     * Raise a warning if a CORBA error occured.
     *
     * @param errorCode the CORBA error (use the error codes of this class)
     * @param extraMsg a string which is added to the default message ; may be null
    */
    public final static void setError(int errorCode, String extraMsg)
    {
        if ( instance == null )
            instance = new CORBAError() ;

        // Only one warning is shown at a time; later errors are dropped until the user answers and
        // currentError goes back to -1. The check is made outside the lock, so two threads may
        // both get past it.
        if ( currentError==-1 )
        {
            synchronized( errorLock )
                         {
            currentError = errorCode;
            }

            // errorCode indexes messages, so only TIME_OUT (0) is valid; any other code throws.
            StringBuffer tmpMsg = new StringBuffer( messages[errorCode] ) ;

            if ( extraMsg!=null )
            {
                tmpMsg.append( "\n" ) ;
                tmpMsg.append( extraMsg ) ;
            }

            CommonSupport.sendAckMessage( 1, tmpMsg.toString(), okStr, null, instance ) ;
        }
    }

    /**
     * Raise a warning if a CORBA error occured.
     *
     * @param errorCode the CORBA error (use the error codes of this class)
    */
    public final static void setError(int errorCode)
    {
        setError(errorCode, null);
    }

    /**
     * Called when the acknowledgement is answered; it clears the pending error so the next one can
     * be shown.
     */
    public void userAnswered( String answer )
    {
        synchronized( errorLock )
                     {
        currentError = -1 ;
        }
    }
}
