/*
 * Holds the outcome of a process step: a status, an error code, message lines, an optional output
 * object, and origin and source uids set after construction. The constructors fix status and code,
 * and getXMLDescription writes out only the code and messages.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

public class DefaultBOResult implements BOResult {
	private int r_status;
	private int r_error;
	
	private String[] r_message;
	private BOObject r_output;
	private BOuid _origin;
	private BOuid _source;

	/**
		Creates a successful result holding the given output.
	*/
	public DefaultBOResult(BOObject o) {
		 // The success constructor uses 1 for both status and code, with the single message "OK".
		 r_status=1;
		 r_error=1;
		 r_message=new String[1];
		 r_message[0]="OK";
		 r_output=o;
	}
	
	/**
		Constructor to use for an exception.
	*/
	public DefaultBOResult(int errorType, String errorDescription[]) {
		// Status is 1 only when the code is 1; any other code gives -11. The output stays null.
		if (errorType != 1)
			r_status=-11;
		else
			r_status=1;
			
		r_error=errorType;
		r_message=errorDescription;
	}
	
	
	public DefaultBOResult(int retType, int errorType, String errorDescription) {
		r_status=retType;
		r_error=errorType;
		r_message=new String[1];
		r_message[0]=errorDescription;
	}


	
	/**
		Returns the origin of the result.
	*/
	public BOuid getOrigin() {
		return _origin;
	}
	public void setOrigin(BOuid uid) {
		_origin=uid;
	}
	
	/**
		Returns the source of the result.
	*/
	public BOuid getSource() {
		return _source;
	}
	public void setSource(BOuid uid) {
		_source=uid;
	}



	public void setOutputObject(BOObject o) {
		r_output=o;
	}
	
	public BOObject getOutputs() {	
		return r_output;
	}
	
	public int getStatus() {
		return r_status;
	}
	
	public String getXMLDescription() {
		// For example, code 1 with message "OK" gives <Error code="1"> followed by <Message
		// value="OK"/> and </Error>, each on its own line. Message values pass through HTML
		// encoding, but the code is an integer and needs none.
		String docString="<Error code=\"" + Integer.toString(r_error) + '"' + ">\n";
	
		// A null message array gives an Error element with no Message children.
		if (r_message!=null){
			for (int i=0; i<r_message.length; i++)
				docString=docString + "<Message value=\"" + HtmlUtilEncode.encodeAsHTMLValue(r_message[i]) + '"' + "/>\n";
		}
	
		docString = docString + "</Error>\n";
		return docString;
	}
}
