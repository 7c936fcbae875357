/*
 * Identifies a bus by a 4-byte host address followed by a 12-byte key, written to and read from a
 * stream as 16 bytes. The default constructor prepares empty arrays for unstreamData to fill in
 * place. The InetAddress constructor copies up to 12 key bytes, and the copy constructor shares
 * the other descriptor's arrays. compareTo tests byte-for-byte equality of both parts.
 */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

// bus id carrying the host address (4 bytes) and an identifier key of 12 bytes
public class CATBusDescriptor {
    private byte[] o_HostIPAddr;
    private byte[] o_IdentifierKey;
    /**
     * Set only by the InetAddress constructor; the other two constructors leave it null, so
     * getHost returns null for them.
     */
    private InetAddress o_Address;
    //-------------------------------------
    CATBusDescriptor() {
		o_HostIPAddr=new byte[4];
		o_IdentifierKey=new byte[12];
    }
    //-------------------------------------
    CATBusDescriptor(InetAddress iHost, byte[] iKey) {
    	o_Address = iHost;
		// getAddress returns 4 bytes for IPv4 and 16 for IPv6; streamData always writes only the
		// first 4.
		o_HostIPAddr=iHost.getAddress(); 
		o_IdentifierKey=new byte[12];
		int siz = iKey.length;
		// A key longer than 12 bytes is truncated, and a shorter one leaves the remaining bytes at
		// zero. For example, a 5-byte key fills positions 0 to 4.
		if (siz>12) siz=12;
			for(int i=0; i<siz; i++){
			  o_IdentifierKey[i] = iKey[i];
			}
    }
    //-------------------------------------
    CATBusDescriptor(CATBusDescriptor iBusId) {
    	// The arrays are shared rather than copied, so an unstreamData call on either descriptor
    	// changes both.
    	o_HostIPAddr = iBusId.getIP();
		o_IdentifierKey = iBusId.getKeyInBytes();
    }
    //-------------------------------------
    public 
    void streamData(DataOutputStream iDinp)
    throws IOException  
    { 
		// Always writes 16 bytes, in the same order that unstreamData reads them.
		iDinp.write(o_HostIPAddr, 0, 4);
		iDinp.write(o_IdentifierKey, 0, 12);
    }
    //-------------------------------------
    public 
    void unstreamData(DataInputStream iDoup)
    throws IOException  
    { 
		// Reads into the existing arrays in place, which therefore need at least 4 and 12 bytes.
		iDoup.readFully(o_HostIPAddr, 0, 4);
		iDoup.readFully(o_IdentifierKey, 0, 12);
    }
    //-------------------------------------
    public
    boolean compareTo(CATBusDescriptor iDesc)
    { 
		// Returns an equality result rather than an ordering; both the address bytes and the key
		// bytes must match.
		return (Arrays.equals(o_HostIPAddr, iDesc.getIP()) && Arrays.equals(o_IdentifierKey, iDesc.getKeyInBytes()));
    }
    //------------------------------------
    InetAddress getHost() { return o_Address; };
    //-------------------------------------
    byte[] getIP() { return o_HostIPAddr; };
    //-------------------------------------
    String getKey() { return o_IdentifierKey.toString(); };
    //-------------------------------------
    byte[] getKeyInBytes() { return o_IdentifierKey; };
}

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
