package com.lanvebex.vpm.util.exceptions;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

/**
 * Exception that carries a list of ENOVIMessage objects instead of a single text; getMessage()
 * collapses them into one string for callers that only expect plain Java exception text.
 */
public class ENOVGeneralException extends Exception
{
	private static String defaultMsg = 
		VpmLanguage.VPMSearchRB.getString("wError");
	private static String multiMsg = 
		VpmLanguage.VPMSearchRB.getString("wMultiError");

	// This contains all the messages hosted by the exception.  A exception
	// can contain any number of messages as determined by this array.
	// Need to know how many messages we have in the exception in order to test
	// for a simple, single message case rather than a multiple message case.
	// Need to know the messages so that they can be processed and retrieve either
	// individually of as formatted list.
	// Need an array because some of the messages we wish to collect are in array format.
	protected ENOVIMessage messages[] = null;

	/**
	 * The array is held as passed, not copied, so later changes to it by the caller show through
	 * this exception; a null array is allowed and counts as zero messages.
	 */
	public ENOVGeneralException(ENOVIMessage[] messages) {
		 this.messages = messages;
	}

	public ENOVGeneralException() {
	   this(0, defaultMsg);
	}

	public ENOVGeneralException(int severity, String message) {
		this(severity, message, "", 0);
	}

	public ENOVGeneralException(int severity, String message, String fileRef, int lineNum) {
		messages = new ENOVIMessage[1];
		messages[0] = new ENOVMessage(severity, message, fileRef, lineNum);
	}

	/**
	 * Shares the other exception's array rather than copying it; appendMessages replaces the field
	 * with a new array, so the source exception is not changed by later appends here.
	 */
	public ENOVGeneralException(ENOVGeneralException e) {
		 this.messages = e.messages;
	}

    /**
     * Only the text of e is kept, at severity 0; the cause and its stack trace are not attached.
     */
    public ENOVGeneralException(Exception e) {
        this(0, e.getMessage());
    }

	/**
	 * A null argument is a no-op. When this exception has no messages yet, the passed array is
	 * adopted as is, so it becomes shared with the caller; otherwise a new array of combined
	 * length is built, for example 2 existing plus 3 new gives 5.
	 */
	public void appendMessages(ENOVIMessage[] messages) {
        if (messages == null) {
            return;
        }

        ENOVIMessage nm[] = null;
		if (this.messages != null) {
			// This exception has messages and we are to append new messages
			// So first, create a new message array to hold all the messages
			nm = new ENOVIMessage[this.messages.length + messages.length];
			// and copy our current messages into the new array
			System.arraycopy( this.messages, 0, nm, 0, this.messages.length );
			// Append the new messages to our current messages.
			System.arraycopy( messages, 0, nm, this.messages.length, messages.length );
		} else {
			// We are not carrying any message so we simply add the new messages
			nm = messages;
		}

		// Now just switch our message array to the one with the appended messages
		this.messages = nm;
	}

	// Just another way to get at this
	public void appendMessages(ENOVGeneralException e) {
		appendMessages(e.getENOVIMessages());
	}

	// Get the number of messages
	public int getMessageCount() {
		if (this.messages == null) {
			return 0;
		} else {
			return this.messages.length;
		}
	}

	// Get the message that matches the passed index.  Index values go from 0 to getMessageCount() - 1.
	public String getMessage(int index) {
        // No bounds or null check, so an index outside 0 to getMessageCount() - 1, or a null
        // array, throws a runtime exception.
        return stringifyMessage(this.messages[index]);
	}

	// Get the entire array of messages
	public ENOVIMessage[] getENOVIMessages() {
		return this.messages;
	}

	// This method prepares a Java-like message for any general handler that
	// is not smart enough to process the individual messages.  For many
	// exceptions carrying a single message, this will suffice.  For
	// exceptions which may contain multiple messages, it is possible that
	// any single message may be in error, it is not possible to determine
	// just how critical the condition is.  If the Java method that caught
	// the exception does not know what to look for in the way a ENOVCommand
	// or ENOVGeneralException should be treated, it is best to be as non-committal
	// as possible.
	//
	// This is declared as an override of Exception.getMessage() so that if
	// a thrower of this exception just wants something printed out, it can.
	public String getMessage() {
        String rmsg = "";

		// Null and empty arrays both fall back to the localized generic error text.
		if (this.messages == null || this.messages.length == 0) {
			rmsg = defaultMsg;
        } else if (this.messages.length == 1) {
            return stringifyMessage(this.messages[0]);
        } else {
			// So now we try to construct a message list that looks like:
			//	Exception contains multiple errors...
			//	  - [Message 1]
			//	  - [Message 2]
			//	  - [Message 3]
			rmsg = multiMsg;
			for (int i = 0; i < this.messages.length; i++) {
                // Each entry calls stringifyMessage, so a null element in the array throws a
                // NullPointerException here.
                rmsg += "\n  - " + stringifyMessage(this.messages[i]);
			}
		}
		return rmsg;
	}

    // Given a message passes in stringify the message for printing.
    public String stringifyMessage(ENOVIMessage message) {
        return message.getMessage();
    }

	// This is here for debugging.  If the thrower doesn't even look at 
	// getMessage to prit himself, it is most likely for an unidentified
	// runtime exception and the developers need to know what the messages are.
	public void printStackTrace() {	
		System.out.println("////////////////////////////////////////////");
		System.out.println(getMessage());
		System.out.println("////////////////////////////////////////////");
		super.printStackTrace();
		System.out.println("////////////////////////////////////////////");
	}


	 /**
	  * Overridden so that printing the exception shows only the message text, without the class
	  * name that Throwable.toString adds.
	  */
	 public String toString() {	 
		 
		 String s = getLocalizedMessage();
		 return s != null ? s : defaultMsg;
		 
	 }	 

}
