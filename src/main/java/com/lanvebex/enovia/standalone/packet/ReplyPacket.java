/*
 * Serializable reply holding a status flag and a message; toString returns the bare message on
 * success, otherwise prefixes a failure notice, and prints the message on every call.
 */
package com.lanvebex.enovia.standalone.packet;

import java.io.Serializable;

public class ReplyPacket implements Serializable {

	private boolean status_;
	private String  message_;
	
	public ReplyPacket(boolean status, String message) {
		status_ = status;
		message_ = message;
	}
	
	public boolean getStatus() {
		return status_;
	}
	
	public String getMessage() {
		return message_;
	}
	
	public String toString() {
		System.out.println("message recieved is :: "+message_);
		return status_ ? message_ : "Operation failed, error message is "+message_;
	}

}
