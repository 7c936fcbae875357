/*
 * Holds one server message's text and severity, fixed at construction and read through the two
 * getters.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSMessage;

public class ENOVCSMessage implements ENOVICSMessage
{
	//--------------------------------------------------------------------
	//Attributes-- private
	//--------------------------------------------------------------------
	private int severity_;
	private String message_;

	//--------------------------------------------------------------------
	//Methods-- public
	//--------------------------------------------------------------------
	public ENOVCSMessage (String a_msg, int a_severity) {
		
		// Both values are kept exactly as given; null text is allowed.
		message_ = a_msg; 
		severity_ = a_severity;
	}
	public int getSeverity() { return severity_; }
	public String getMessage() { return message_; }
}
