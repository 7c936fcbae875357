/*
 * Unchecked exception for failures in the JavaScript bridge. It either carries its own message,
 * optionally prefixed with a file and line, or hands its message, text and stack trace over to a
 * wrapped exception.
 */
package netscape.javascript;

import java.io.PrintStream;
import java.io.PrintWriter;

public class JSException extends RuntimeException {

    public JSException() {
    }

    public JSException(String message) {
	super(message);
    }
	
    public JSException(String message, String file, int line,
		       String srcline, int tokenIndex) {
	// Only the message, file and line go into the text, so ("bad", "a.js", 3, ...) gives "a.js:3:
	// bad".
	super(file + ":" + line + ": " + message);
    }
	
    public JSException(Exception wrapped) {
	this.wrapped = wrapped;
    }
	
    public Object getWrappedException() {
	return wrapped;
    }
	
    public String getMessage() {
	return (wrapped != null ? wrapped.getMessage() : super.getMessage());
    }
	
    public String toString() {
	return (wrapped != null ? wrapped.toString() : super.toString());
    }

    public void printStackTrace(PrintStream s) {
	// The wrapped trace is printed first, followed by this exception's own trace, so both stacks
	// appear in the output.
	if (wrapped != null) wrapped.printStackTrace(s);
	super.printStackTrace(s);
    }
	
    public void printStackTrace(PrintWriter s) {
	if (wrapped != null) wrapped.printStackTrace(s);
	super.printStackTrace(s);
    }
	
    public void printStackTrace() {
	if (wrapped != null) wrapped.printStackTrace();
	super.printStackTrace();
    }
	
    private Exception wrapped;
}
