/*
 * Hands out client callback ports by cycling through a configured range that starts at a
 * configured base. Each candidate is tested by binding a server socket. The last port handed out
 * is kept, so the next search resumes after it.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.IOException;
import java.net.ServerSocket;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IMP_LIMIT;

public class CltPortAllocator
{
	private static final int _INSUFFICENT_CLIENT_PORTS = 10062;
	private int _portRange = 0;
	private int _portLastAllocated = 0;
	private int _portLowerBound = 0;
	
	public CltPortAllocator()
	{
		_portRange = _CORBA.Orbix.config().get_IT_CALLBACK_PORT_RANGE();
		_portLastAllocated = _CORBA.Orbix.config().get_IT_CALLBACK_PORT_BASE();
		_portLowerBound = _portLastAllocated;
	}

	/************************************************************************/
	
	public boolean IsPortFree(int port)
	{
		boolean status   = true;
		ServerSocket s   = null;
		try{
			// A port counts as free when the bind succeeds; the socket is closed again at once.
			s = new ServerSocket(port);
			s.close();
		}
		catch(IOException e)
		{
			status = false;
			if(_CORBA.Orbix.boa().diagOn())
				_CORBA.Orbix.boa().log(e.getMessage(),false);
		}
		
		return status;
	}
	/************************************************************************/

	public int GetFreePort() throws IMP_LIMIT
	{
		int i;
		
		for ( i=0; i<_portRange; i++ )
		{
			// The counter is incremented before each test, so on the first call the base port is
			// tried last. Example: base 5000 with range 3 tries 5001, then 5002, then wraps to
			// 5000. A range of zero skips the loop and throws.
			if ( ++_portLastAllocated == _portLowerBound + _portRange )
				_portLastAllocated = _portLowerBound;
			
			if ( IsPortFree(_portLastAllocated) )
			{
				if ( _CORBA.Orbix.boa().diagOn() )
					_CORBA.Orbix.boa().log("Allocated Client port: " + _portLastAllocated, false);

				return _portLastAllocated;
			}
		}
		
		// Completion status 1 is COMPLETED_NO.
		throw new IMP_LIMIT(ErrorMsgs.lookup_message(_INSUFFICENT_CLIENT_PORTS),
				_INSUFFICENT_CLIENT_PORTS, CompletionStatus.from_int(1));
	}

	/************************************************************************/
	
// Finished CltPortAllocator
}
