package com.lanvebex.vpm.clashappli.util;

import java.util.Objects;

/**
 * Description of CLASH server connection
 */
public class ClashServerInfo
{
	/**
	 * CLASH Server information constructor
	 *
	 * @param[in] ServerMarker is the server marker name.
	 * @param[in] HostServerName is host server name.
	 * @param[in] OrbixPort is host server port.
	 */
	public ClashServerInfo(String ServerMarker, String HostServerName, short OrbixPort)
        { _HostName = HostServerName; _ServerMarker = ServerMarker; _OrbixPort = OrbixPort; }

	/** @returns marker server name.  
	 */
	public String toString() { return _ServerMarker; }

	/**
	 * Equality method 
	 *
	 * @param[in] serverInfo is the correspondant structure compare to this one
	 * 
	 * @returns true if equivalent, false otherwise.   
	 */
	public boolean equals( Object serverInfo) 
	{ 
		// Strings are compared by content, so two instances built from equal but
		// distinct strings are equal. The argument is cast without a type check, so a
		// non-ClashServerInfo throws ClassCastException and null throws NullPointerException.
		if (Objects.equals(((ClashServerInfo)serverInfo)._HostName, _HostName) &&
		    Objects.equals(((ClashServerInfo)serverInfo)._ServerMarker, _ServerMarker) &&
			(((ClashServerInfo)serverInfo)._OrbixPort == _OrbixPort))
            return true;
		else
            return false;
	}

	/** @returns marker server name. 
	 */
	public String GetServerMarkerName() { return _ServerMarker; }

	/** @returns port number. 
	 */
	public short GetOrbixPort() { return _OrbixPort; }

	/** @returns host server name. 
	 */
	public String GetHostServerName() { return _HostName ; }

    // ----------------------------------------------------------------
    // Private data members.
    // ----------------------------------------------------------------

	private String _HostName = null;
	/**
	 * toString returns only this marker, so a list that displays these objects shows the marker,
	 * not host or port.
	 */
	private String _ServerMarker = null;
	/**
	 * Short holds ports up to 32767; a larger port passed in by a caller must already have wrapped
	 * before it reaches the constructor.
	 */
	private short _OrbixPort = 0;
};
