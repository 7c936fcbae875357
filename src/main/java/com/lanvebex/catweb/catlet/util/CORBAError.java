package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;

/**
 * Class used to display a dialog with an error message and an OK button.
 * This class is a singleton and can display only one error message at a time.
 */
public class CORBAError implements QuestionSource 
{
	// Translated Message strings 
	private static String timeOutStr;
	/** TIME_OUT error */
	public final static int TIME_OUT = 0;

	// Translated Button strings 
	private static String okStr;

	private static String [] messages;
	/**
	 * The messages array is indexed by the error id, so TIME_OUT (0) is the only valid id.
	 */
	private static boolean [] status = {false};
	
	private static CORBAError instance;
	private static int currentError = -1;
	private static Object errorLock;
	
	/**
	 * The lock and translated strings are created once, with the singleton, on the first error.
	 */
	private CORBAError()
	{	
		errorLock = new Object();

		timeOutStr = ViewerLanguage.getMessagesString("TimeOut");
		okStr = BaseLanguage.getWidgetsString("Button_OK");  

		messages = new String[1];
		messages[0] = timeOutStr;
	}

	/**
	 * Sets an error given its id and an optional message.
	 * @param error_id  The id of the error to be displayed (TIME_OUT).
	 * @param message   An optional secondary message.
	 */
	public static final void setError(int error_id, String message)
	{
		if (instance == null)
		{
			instance = new CORBAError();
		}

		// Only one error box is shown at a time; errors arriving while one is pending are dropped.
		if (currentError == -1)
		{
			synchronized (errorLock)
			{
				currentError = error_id;
			}
			StringBuffer finalmessage = new StringBuffer(messages[error_id]);
			if (message != null)
			{
				finalmessage.append("\n");
				finalmessage.append(message);
			}

			CommonSupport.sendAckMessage(1, finalmessage.toString(), okStr, null, (QuestionSource)instance);
		}
	}

	/**
	 * Sets an error given its id 
	 *
	 * @param error_id  The id of the error to be displayed (TIME_OUT).
	 */
	public static final void setError(int error_id)
	{
		setError(error_id, null);
	}

	/**
	 * Invoked when the user answered the dialog message. 
	 * Called from CommonSupport, don't remove it.
	 *
	 * @param answer  User Answer
	 */
	public void userAnswered (String answer)
	{
		// Resets the error mode
		synchronized (errorLock)
		{
			// Clearing the current error lets the next setError call display a new message.
			currentError = -1;
		}
	}
}
