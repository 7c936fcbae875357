package com.lanvebex.vpm.portalbatch;

import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.VPMLightAccessServices;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PortalBatchServices extends VPMLightAccessServices {
	
	/**
	 * Inserted as ProtocolVersion in the XML built by getLogonXML.
	 */
	static final String VERSION = "05.21.00";   // protocol version sent in the logon request
	
	public PortalBatchServices(String theServer,
	                            String thePort,
	                            String theUnixUser,
	                            String theUnixPassword)	{
		super(theServer, thePort, theUnixUser, theUnixPassword);
	}
	
	/**
	 * Builds the logon request for the given mode. GRL hashes only the mode; SUN, SUP and LWR hash
	 * the mode joined to their matching key. An unknown mode, or a null key for its mode, returns
	 * null.
	 */
	protected String getLogonXML(String sunk,
	                               String supk,
	                               String lwrk,
	                               String mode) {
		String hash = "";
		if(mode.compareTo("GRL") == 0) hash =  ServerAuthenticationServices.cryptPassword(mode);
		else if(mode.compareTo("SUN") == 0 && sunk != null) 
		hash = ServerAuthenticationServices.cryptPassword(mode + sunk);
		else if(mode.compareTo("SUP") == 0 && supk != null) 
		hash = ServerAuthenticationServices.cryptPassword(mode + supk);
		else if(mode.compareTo("LWR") == 0 && lwrk != null) 
		hash = ServerAuthenticationServices.cryptPassword(mode + lwrk);
		else return null;
		
		// The fixed request template; only the version and hash values change from call to call.
		return
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?><Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" ><Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" ><Instance Name=\"Init\" Type=\"CATSpecRequest\" Uuid=\"80030f140001775040eab908000000cc\" Delta=\"Update\" ReferenceRef=\"#c78c15f576b1d6090e4af7b718b6b0d6\" ><Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"" +
		VERSION +
		"\" /></Attribute><Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000ce\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000ce\" /></Attribute><Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d0\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d0\" /></Attribute><Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d4\" Name=\"ResultObject.SU\" Uuid=\"80030f140001775040eab908000000d4\" /></Attribute><Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute></Instance><Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000ce\" Delta=\"Update\" ReferenceRef=\"#bb66e35db6a1ef0358596b057c7a3256\" FatherRef=\"#80030f140001775040eab908000000cc\"><Attribute Name=\"_Info\" Type=\"String\" UpdateFacet=\"IN\"><Value Value=\"" 
		       + hash +
		       "\" /></Attribute></Instance><Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000d0\" Delta=\"Update\" ReferenceRef=\"#1ba8ea1334a1ae125fcf02ca231b7f99\" FatherRef=\"#80030f140001775040eab908000000cc\"><Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d2\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d2\" /></Attribute></Instance><Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"80030f140001775040eab908000000d4\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#80030f140001775040eab908000000cc\"></Instance></Package></Package>";
	}
	
	public void disconnectFromVPM() {
		// The final true argument is passed unchanged to disconnectClient.
		ServerConnectionServices.disconnectClient(SERVERHOST, _clientID, true);
	}	

    /**
     * Send a request string to the server and returns its response without
     * further interpretation.
     * <p>If relays is an array of at least two elements, it receives the
     * send time and the return time, expressed in milliseconds from 1970.
     * @param xml This should be a request in XML format
     * @param relays Optional array receiving the exchange times
     * @return Null upon failure, or the answer received from the server
     */
    public String sendRawXML(String xml, long relays[]) {
      String ret = null;
      try {
        // Encodes the application request into a sequence of bytes.
        byte[] b = xml.getBytes("UTF-8");
        // Forward to the server; returns null on error.
        long m0 = System.currentTimeMillis();
        // Put may return null, which is reported as no answer.
        byte[] x = _xmlcommmanager.Put(b);
        long m1 = System.currentTimeMillis();
        // The times are recorded even when the reply is null.
        if (relays != null && relays.length > 1) {
          relays[0] = m0;
          relays[1] = m1;
        }
        if (x == null) {
          // no answer from the server
          return null;
        }
        // this could be uncompressed xml, or a compressed binary chunk
        if (x.length > 2 && x[0] != 60 && x[1] != 63 ) {  //if not "<?", it is compressed
          Inflater inf = new Inflater();
          inf.setInput(x);
          final int js = 1024;
          byte [] unzippedFile = new byte[js];
          ByteArrayOutputStream bfs = new ByteArrayOutputStream();
          while (!inf.finished() ) {
            // Reads at most 1024 bytes per pass until the zlib stream is finished.
            int resInf = inf.inflate(unzippedFile);
            if (resInf == 0 && (inf.needsInput() || inf.needsDictionary())) {
              inf.end();
              return null;
            }
            bfs.write(unzippedFile, 0, resInf);
          }
          inf.end();
          // Like the uncompressed branch, this decodes with UTF-8.
          ret = bfs.toString("UTF-8");
        } else {
          ret = new String(x,"UTF-8");
        }
      } catch (UnsupportedEncodingException uee) {
        uee.printStackTrace();
      } catch (DataFormatException dfe) {
        dfe.printStackTrace();
      }
      // Null when there is no reply or when either caught exception occurs.
      return ret;
    }
	
	public String getServerHost(){
		return SERVERHOST;
	}
}
