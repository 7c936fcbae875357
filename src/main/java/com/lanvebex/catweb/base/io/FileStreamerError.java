/*
 * Turns the error held in a StreamNlsErrorHolder into a localized message that names the file.
 * AccessError and FileInvalid each pick their own message key, and the text goes to
 * CommonSupport.sendNonAckMessage with 1 as first argument. A null holder or any other error value
 * sends nothing.
 */
package com.lanvebex.catweb.base.io;

import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.text.MessageFormat;

public class FileStreamerError {
	

	public static final void setError(String s, StreamNlsErrorHolder error)
	{
		if (error != null) {
			Object[] messageText = {(Object) s};
			if (error.value == StreamNlsError.AccessError)
				CommonSupport.sendNonAckMessage(1, 
									   MessageFormat.format(ToolsLanguage.getMessagesString("FileAccessError"), 
										messageText));
	    
			else if (error.value == StreamNlsError.FileInvalid) 
				CommonSupport.sendNonAckMessage(1, 
									   MessageFormat.format(ToolsLanguage.getMessagesString("FileInvalid"), 
										messageText));
		}
	}
}
