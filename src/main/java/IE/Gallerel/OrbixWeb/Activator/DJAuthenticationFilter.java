/*
 * Filters each request before it is marshalled: for protocol-0 requests aimed at an object whose
 * interface marker is IT_daemon, it reads and drops a principal from the input stream, and every
 * path lets the request proceed.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.Features.AuthenticationFilter;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Request;

public class DJAuthenticationFilter extends AuthenticationFilter
{

    public boolean inRequestPreMarshal(Request req)
    {
	IE.Gallerel.OrbixWeb.CORBA.Request oreq =
			(IE.Gallerel.OrbixWeb.CORBA.Request) req;
	// Requests with no target object pass straight through before any lookup.
	if (oreq.target() == null)
	    return true; // Static request
	
	ObjectRef obj = _OrbixWeb.Object(oreq.target());

	if (oreq.targetProtocol() == 0)
	{
	    if (obj._interfaceMarker().equals("IT_daemon")) // Its an activator
	    {
		oreq.create_input_stream().read_Principal(); // Discard
		return true;
	    }
	}

	return true;

    } // inRequestPreMarshal

} // DJAuthenticationFilter
