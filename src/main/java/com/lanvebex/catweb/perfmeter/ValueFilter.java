package com.lanvebex.catweb.perfmeter;

/**
 * This Filter class creates a perfMeter measurement
 * when a remote reply comes back and adds it to the model.
 *
 * The request size is available immediately at
 * outRequestPostMarshal while other values
 * are available at the time of reply.
 * 
 */
public class ValueFilter extends IE.Gallerel.OrbixWeb.Features.Filter {
    /**
     * Pending requests, keyed by request, holding the start time and the request size. Both tables
     * are filled and emptied together.
     */
    java.util.Hashtable requTime = new java.util.Hashtable();
    java.util.Hashtable requSize = new java.util.Hashtable();
    PerfModel model;
    public  ValueFilter(PerfModel m)
    {
	model = m;
    }
    /* the outRequestPostMarshal is called after the
     * outgoing request has been marshalled
     */
    public boolean outRequestPostMarshal(org.omg.CORBA.Request req) {
	try {
	    /* we store the request size and the start time */
	    requSize.put(req, new Integer(IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength()));
	    requTime.put(req, new Long(System.currentTimeMillis()));

	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    /* the inReplyPostMarshal method is called after the
     * reply from the remote server has been unmarshalled
     */
    public boolean inReplyPostMarshal(org.omg.CORBA.Request req) {
	try {
	    // Both entries are removed, so a request with no start time leaves nothing behind in
	    // either table.
	    Object start = requTime.remove(req);
	    Object startSize = requSize.remove(req);
	    // A reply for a request that was never recorded here is ignored.
	    if (start != null) {
		/* we obtain the measured time */
		long now = System.currentTimeMillis() - ((Long)start).longValue();

		/* we create a measurement instance which contains
		 * the values we need
		 */
		Mesure mes= new Mesure(IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._interfaceMarker(), // target interface
				       IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).operation(), // operation to invoke
				       requTime.size(), // number of requests still pending
				       ((Integer)startSize).intValue(), // size of request
				       IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength(), // size of reply
				       now, // measured elapsed time
				       IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._implementation());
		model.addmesure(mes);
	    }
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
	return true;
    }

    /* we provide a handler for failed invocations
     * which marks the operation as failed.
     */
    public void inReplyFailure(org.omg.CORBA.Request req, Exception f) {
	try {
	    Object start = requTime.remove(req);
	    Object startSize = requSize.remove(req);

	    if (start != null) {
		long now = System.currentTimeMillis() - ((Long)start).longValue();
		// Failed calls are still recorded as measures, with " (FAILED REPLY)" added to the
		// operation name so they stand apart in the table.
		Mesure mes= new Mesure(IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._interfaceMarker(), // target interface
				       req.operation()+" (FAILED REPLY)",
				       requTime.size(), // number of requests still pending
				       ((Integer)startSize).intValue(), // size of request
				       IE.Gallerel.OrbixWeb._OrbixWeb.Request(req).getMessageLength(), // size of reply
				       now, // measured elapsed time
				       IE.Gallerel.OrbixWeb._OrbixWeb.Object(req.target())._implementation());
		model.addmesure(mes);
	    }
	} catch (Exception e) {
	    System.err.println(e.getLocalizedMessage());
	    e.printStackTrace(System.err);
	}
    }
}
/* EOF */
