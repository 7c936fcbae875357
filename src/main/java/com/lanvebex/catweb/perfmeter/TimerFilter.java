/*
 * Times outgoing remote invocations. When a request is about to be marshalled, its start time in
 * milliseconds is stored in a table keyed by the request. When the reply or a failure arrives, the
 * entry is removed and the elapsed time is printed. Requests that never get an answer stay in the
 * table, and dump() lists them with their start times.
 */
package com.lanvebex.catweb.perfmeter;

/**
 * This Filter class simply prints request operation names and the
 * corresponding wall-clock time taken for outgoing remote
 * invocations.
 *
 * It also prints out a CORBA operation name and the invocation time
 * for any unmatched requests when dump() is called.
 */
public class TimerFilter extends IE.Gallerel.OrbixWeb.Features.Filter {
    /**
     * Maps each pending request to its start time as a Long. It is shared by all methods, and an
     * entry lives from outRequestPreMarshal until the matching reply or failure removes it.
     */
    private java.util.Hashtable reqTime = new java.util.Hashtable();
    public void dump() {
	java.util.Date d = new java.util.Date();

	System.out.println(getClass().getName() + ", unmatched requests :");
	for (java.util.Enumeration keys = reqTime.keys(); keys.hasMoreElements();) {
	    try {
		org.omg.CORBA.Request req = (org.omg.CORBA.Request)keys.nextElement();
		String operation = req.operation();

		Object start = reqTime.get(req);

		if (start != null) {
		    d.setTime(((Long)start).longValue());
		    System.out.println("\tOperation " + operation + " started at " + d.toString());
		}
	    } catch (Exception e) {
		System.err.println(e.getLocalizedMessage());
		e.printStackTrace(System.err);
	    }
	}
    }

    public boolean outRequestPreMarshal(org.omg.CORBA.Request req) {
	try {
	    reqTime.put(req, new Long(System.currentTimeMillis()));

	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    public boolean inReplyPostMarshal(org.omg.CORBA.Request req) {
	try {
	    Object start = reqTime.remove(req);

	    // Elapsed time is now minus the stored start; for example, a start of 1000 and a reply at
	    // 1250 prints "took 250 msec." A reply with no stored start prints nothing.
	    if (start != null) {
		long now = System.currentTimeMillis();
		String operation = req.operation();

		System.out.println("Remote invocation of operation " + operation + " took " + (now - ((Long)start).longValue()) + " msec.");
	    }
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    public void inReplyFailure(org.omg.CORBA.Request req, Exception f) {
	try {
	    Object start = reqTime.remove(req);

	    if (start != null) {
		long now = System.currentTimeMillis();
		String operation = req.operation();

		System.out.println("Remote FAILED invocation of operation " + operation + " took " + (now - ((Long)start).longValue()) + " msec.");
	    }
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
    }
}
// EOF
