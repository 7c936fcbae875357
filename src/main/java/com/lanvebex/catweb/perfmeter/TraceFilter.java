/*
 * Logs each outgoing request, incoming reply and failed reply on standard output. Each line gives
 * the message length in bytes, the target marker, the interface marker and the operation name, and
 * the failure line also adds the exception's message. The three handlers read the same four values
 * from the request through the library's helper casts and keep no state between calls. Any
 * exception while reading or printing is caught and reported on standard error, and the method
 * still ends normally.
 */
package com.lanvebex.catweb.perfmeter;

/**
 * This Filter class simply prints various things to the console when
 * a remote request is made and when its reply comes back.
 *
 * Each printout shows the message length, the target marker, the
 * target interface and the operation; failed replies also show the
 * failure message.
 */
public class TraceFilter extends IE.Gallerel.OrbixWeb.Features.Filter {
    public boolean outRequestPreMarshal(org.omg.CORBA.Request req) {
	try {
	    int messageLength = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength();
	    String marker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._marker();
	    String interfaceMarker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._interfaceMarker();
	    String operation = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).operation();

	    System.out.println("Outgoing request (" + messageLength + " bytes):" +
			       " target = " + marker + " (interface = " + interfaceMarker + ")" +
			       ", operation = " + operation);
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    public boolean inReplyPostMarshal(org.omg.CORBA.Request req) {
	try {
	    // Reads the same four values as outRequestPreMarshal, taken from the same request object
	    // at reply time.
	    int messageLength = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength();
	    String marker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._marker();
	    String interfaceMarker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._interfaceMarker();
	    String operation = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).operation();

	    System.out.println("Incoming reply (" + messageLength + " bytes):" +
			       " target = " + marker + " (interface = " + interfaceMarker + ")" +
			       ", operation = " + operation);
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    /**
     * The failure arrives as e, so the catch below names its own exception f; reusing e there
     * would not compile.
     */
    public void inReplyFailure(org.omg.CORBA.Request req, Exception e) {
	try {
	    int messageLength = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength();
	    String marker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._marker();
	    String interfaceMarker = IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._interfaceMarker();
	    String operation = IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).operation();

	    System.out.println("Incoming FAILED reply (" + messageLength + " bytes):" +
			       " target = " + marker + " (interface = " + interfaceMarker + ")" +
			       ", operation = " + operation +
			       ", failure = " + e.getLocalizedMessage());
	} catch (Exception f) {
	    System.err.println(f.getLocalizedMessage());
	    f.printStackTrace(System.err);
	}
    }
}
/* EOF */
