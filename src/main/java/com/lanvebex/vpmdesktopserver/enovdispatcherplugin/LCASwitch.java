/*
 * Switches a client's context to a target server through a remote ServerControl. switchTo first
 * gets a ServerControl from bind_to_lca, using the marker host, ORB and server name carried by the
 * target. It then passes the previous context's id and data server location to the remote
 * switchTo. Finally it wraps the returned id and location in a new LCAContextInfo.
 */
package com.lanvebex.vpmdesktopserver.enovdispatcherplugin;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.enovservercontrol.client.ENOVServerControl.ClientIdHolder;
import com.lanvebex.enovservercontrol.client.ENOVServerControl.DataServerLocation;
import com.lanvebex.enovservercontrol.client.ENOVServerControl.ServerControl;
import com.lanvebex.enovservercontrol.client.ENOVServerControlFactoryHelper;
import com.lanvebex.pprdispatcherserver.pprdsservices.PPRDSPlugin;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class LCASwitch implements PPRDSPlugin
{
	/**
	 * The empty id and the dummy location are shared by every switch made without a previous
	 * LCAContextInfo.
	 */
	final static private byte[] null_byte_array = new byte[0];
	final static private String dummy_host      = "";
	final static private DataServerLocation  dummy_server_location = new DataServerLocation(dummy_host, 0);

    /**
     * Holds the data server host and port next to the context id, so the next switch can report
     * where the client was.
     */
    public static class LCAContextInfo extends PPRDSPlugin.ContextInfo 
	{ 
        public LCAContextInfo(LCASwitch owner , byte[] contextId, String host, int port)
		{ 
			super(contextId); _owner = owner;
            
	        this.host = null;
        	this.port = 0;
            
			this.host = host;
            this.port = port;
   		}
        public String host;
        public int 		  port;
        private final LCASwitch _owner;
    }

	@Override
	public PPRDSPlugin.ContextInfo
	switchTo (ContextInfo context, final ServerInfo target)
		{ 
		final ServerControl control;
		// bind_to_lca returns null on any failure, so a failed bind surfaces here as
		// NullPointerException before any remote call.
		if ((control = bind_to_lca(target._markerServer, target._orb, target._serverName, target._serverPort)) == null)
			throw new NullPointerException();
	
		// A ContextInfo of another subclass is treated like null and gets the empty id and dummy
		// location.
		LCAContextInfo previous_context = null; if (context != null && context instanceof LCAContextInfo)
			previous_context = (LCAContextInfo) context;
	
   			         DataServerLocation _target = null;
   		final	 byte[]        cid; final DataServerLocation previous_location;
		// without a previous LCA context, switch with an empty id and a dummy location
		if (previous_context != null)
		   { previous_location = new DataServerLocation(previous_context.host, previous_context.port);
			             cid   =                         previous_context._contextID;
		   }
		else
		   { previous_location = dummy_server_location;
			             cid   =	 null_byte_array;
		  }
        // The holder is an out-parameter that the remote switchTo fills with the new client id.
        final ClientIdHolder clidholder = new ClientIdHolder();
        // Any exception from the remote switch is printed and rethrown, so no context is
        // returned for a failed switch.
        try
		    { _target =   control.switchTo(cid, previous_location, clidholder);
		    }
	    catch (Exception ex )
		    { ex.printStackTrace(); 
		      throw new RuntimeException(ex);
		  }
	    // The new context id comes from the holder, so it is whatever the server wrote.
	    final byte[] clid      = clidholder.value;
		String		 ref_host = null;
		int			 ref_port = 0;
		// If the server returns no location, the context gets a null host and port 0.
		if (_target != null)
		   { ref_host = _target.host;
			 ref_port = _target.port;
		}
		return new LCAContextInfo(this, clid, ref_host, ref_port);
	}

    private final ServerControl
    bind_to_lca (final String marker_host, final ORB _orb, final String server, final int port)
   		{ ServerControl       servant = null;
   		  // Looks up the named factory on the bound global factory, narrows it to a ServerControl
   		  // factory and creates one control.
   		  try
   		     { servant = ENOVServerControlFactoryHelper.narrow(CATGlobalFactoryIDLHelper.bind(marker_host, server, _orb)
   		                      .createFactory("ENOVServerControlFactoryImplementation", "ENOVServerControl")).create();
   		     }
   		  catch (SystemException ex)
   		     { ex.printStackTrace();
   		     }
   		  catch (Exception ex)
		     { // other failures are ignored; null is returned
   		     }
   		  return servant;
   		}
   }
