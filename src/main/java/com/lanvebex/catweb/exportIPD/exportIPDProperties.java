package com.lanvebex.catweb.exportIPD;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;

/**
 * Class holding properties used to communicate with the IPD
 */
public class exportIPDProperties {

	private static Trace trace = Trace.getInstance("exportIPD");

	// Properties object
	private ExtendedProperties properties = null;
	// Number of groups
	private int numberOfGroups = 0;

	// Connection characteristics	
	private String TransportLayer = null;
	// url for HTTP protocol	
	private String UrlUpload = null;
	private String UrlCall = null;  	
	// url for BackBone protocol
	private String Host = null;	
	
	/**
	 * exportIPDProperties constructor
	 */
	public exportIPDProperties(String propertiesFile) throws IOException {

		// properties is always null on a new instance, so the file is always loaded here.
		if (properties == null) {

			try {
				properties = new ExtendedProperties(propertiesFile);
			} catch (IOException e) {

				// Properties file not found
				if (trace.getActive()) {
					e.printStackTrace();
				}
				// The original IOException is replaced by one that names the file; its stack trace
				// is printed only when the trace is active.
				throw new IOException("Driver properties : " + propertiesFile + " not found");
			} 

			// read properties and fill informations
			populateList();
		}
	}

	/**
	 * Private method to dispatch the properties
	 */
	private void populateList() {
			
		// Get transport layer
		String key = new String("TransportLayer");
		TransportLayer = properties.getProperty(key);
		
		// TransportLayer must be present in the file. "HTTP" reads the two URLs; any other value
		// is treated as BackBone and reads Host.
		if(TransportLayer.equals("HTTP")){

			// get upload url			
			key=new String("Url_Upload");
			UrlUpload = properties.getProperty(key);
			
			// get get url 			
			key=new String("Url_Call_Gui");
			UrlCall = properties.getProperty(key);		  		
			 
		}else{
			
			// default protocol is BackBone
			TransportLayer="BackBone";

			// get key host value			
			key=new String("Host");
			Host = properties.getProperty(key);
			
		}
		
	}  
	
	public String getUrlUpload(){
		return UrlUpload;
	}
	
	public String getCallGui(){
		return UrlCall;
	}
	
	public String getHost(){
		return Host;
	}

	public boolean isBackBone(){
		// This gives true for every transport layer other than "HTTP", because populateList
		// rewrites all other values to "BackBone".
		if(TransportLayer.equals("BackBone")){
			return true;
		}else{
			return false;
		}		
	}
	
}
