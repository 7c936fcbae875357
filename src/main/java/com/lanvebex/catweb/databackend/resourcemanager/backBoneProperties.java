/*
 * Loads a properties file, first from a URL built on BrowserServices.codeBase and, if that fails,
 * from the classpath, then serves application names, a callback class name, a set of local
 * callback codes and numbered messages from it. The constructor loads the file and then calls
 * populateList, which copies chosen keys into fields and restores built-in defaults for absent
 * ones. After construction the getters return those field values, while getMessage reads the
 * loaded properties on each call.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

public class backBoneProperties 
{
	private ExtendedProperties properties = null;
	private String				  applName = "CATIAV5";
	private String				  app3DLiveName = "3DLiveVPM";

	private String				  recvName = "PORTALVPM";
	private String				  genericCB = "com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CatiaBBCallBackVPM";
	private String				  localCB = "4.9.15.118.119.120.202.321.757";
	private String				  bbversion = null;


  public backBoneProperties(String fileName) throws IOException  
  {
    if (properties == null)
    {
	   properties = new ExtendedProperties();
	   String fichier;
	   try 
	   {
		// A slash is inserted only when codeBase does not already end with one, so the joined URL
		// has exactly one separator.
		if ((BrowserServices.codeBase != null) && (BrowserServices.codeBase.endsWith("/")))
			fichier = new String(fileName);
		else
			fichier = new String("/" + fileName);

		URL urlDriverProperties = new URL(BrowserServices.codeBase + fichier);

		if (urlDriverProperties == null)
	        throw new IOException("Driver properties : "+fileName+" not found");
		
		properties.load(urlDriverProperties.openStream());
	   }
	   catch (Throwable nsfe) 
	   {
		   // Fall back to loading the file from the classpath
		   try 
		   {
			// The leading slash makes getResourceAsStream resolve from the classpath root rather
			// than from this class's package.
			fichier = new String("/" + fileName);

			java.io.BufferedInputStream buffer = new java.io.BufferedInputStream(getClass().getResourceAsStream(fichier));

	
			if (buffer == null) 
				DataBackBoneManager.trace.println("Buffer null");
			properties.load(buffer);
		   }
	   	   catch (Throwable nsfe2) 
	   	   {
        	nsfe2.printStackTrace();
        	// Failure of both sources surfaces to the caller as an IOException naming the file.
        	throw new IOException("Driver properties : "+fileName+" not found");
	   	   }
	   }
	   // Fields are filled only after a successful load; on failure the constructor throws before
	   // this point.
	   populateList();
    }
  }

  

private void populateList()
  {
		try	
		{
			applName = 	properties.getProperty("appliV5");
			recvName = 	properties.getProperty("appliPortal");
			bbversion = 	properties.getProperty("BBimplVersion");
			// genericCB and localCB are overwritten even when their keys are absent; like
			// the names below, they get their default back afterwards.
			genericCB = 	properties.getProperty("genericCB");
			localCB= 	properties.getProperty("localCB");
			app3DLiveName= 	properties.getProperty("3DLive");
		}
		catch(Exception e) 
	   	   {
			e.printStackTrace();
        	
	   	   }
	 
	 // bbversion gets no default, so getBBimplVersion returns null when BBimplVersion is absent.
	 if (applName == null) applName = "CATIAV5";
	 if (recvName == null) recvName = "PORTALVPM";
	 if (app3DLiveName == null) app3DLiveName = "3DLiveVPM";
	 if (genericCB == null) genericCB = "com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CatiaBBCallBackVPM";
	 if (localCB == null) localCB = "4.9.15.118.119.120.202.321.757";
	 
	 DataBackBoneManager.trace.println("CATIAV5 application name: "+applName);
	 DataBackBoneManager.trace.println("Portal application name: "+recvName);
	 DataBackBoneManager.trace.println("3DLive application name: "+app3DLiveName);
	 DataBackBoneManager.trace.println("BBimplVersion: "+bbversion);
  }


  public  	String getAppliV5Name()
  {
		return applName;
  }

  public  	String getAppli3DLiveName()
  {
		return app3DLiveName;
  }

  public	String getAppliPortalName()
  {
		return recvName;
  }
  
  public	String getGenericCB()
  {
		return genericCB;
  }
  
  /**
   * Returns true when the decimal form of codeCB equals one dot-separated token of localCB
   * exactly; with the default list, 15 matches but 1 does not.
   */
  public	boolean isLocalCB(int codeCB)
  {
		boolean retour = false;
		String stringCB = Integer.toString(codeCB);
		StringTokenizer st = new StringTokenizer(localCB,".");
		while (st.hasMoreTokens()) 
		{
			String CB = st.nextToken();
			if (CB.equals(stringCB)) return true;
		}
		return retour;
  }


  /**
   * Looks up the property whose key is the decimal form of code, for example 42 reads key "42",
   * and returns null when that key is absent.
   */
  public  	String getMessage(int code)
  {
	String Message;

	String cleMessage =new Integer(code).toString();
        try	{ Message = properties.getProperty(cleMessage);}
	
        catch (Exception e)
	 	{ return (null); }

	return Message;
  }

  public	String getBBimplVersion()
  {
		return bbversion;
  }
}
