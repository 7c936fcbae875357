package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

/****************************************************************	
  *	this class reads the AsciiTransferRequired properties files,
  * you must add the extensions which needs ASCII transfer in these files
  */

public class AsciiTransferRequired
{
  private static Trace trace = Trace.getInstance("AsciiTransferRequired");

	// STATIC ATTRIBUTES
	protected static AsciiTransferRequired instance = null;

	/* define the symbolik information of the important properties files */
	private static final String SPECIFIC_PPTIES = "AsciiTransferRequired.properties";  

	/* file extensions table */
	private Hashtable table = null;
	
	/* service table */
  private Hashtable cache;  
	
	// user environment	
	private AsciiFormatIDL clientAsciiFormat;
	private AsciiFormatIDL serverAsciiFormat;
	
	/**
	* Constructor
	*
	*/

  private AsciiTransferRequired()
	{
		/* create extension table */
		table = new Hashtable();
		
		/* retrieve the extensions from the properties files */
		storePropertiesFromFile( SPECIFIC_PPTIES );		
		
		/* Looking for all file names having AsciiTransferRequired.properties suffix */
		/* use dynamic loading of AsciiTransferRequired properties */
		String[] filenameArray = ClasspathServices.getInstance().getFilenameListOfFileSuffix(SPECIFIC_PPTIES);
		// Extensions from the base file come first, so duplicates in later files are ignored
		// rather than overriding them.
		for (int i=0; i<filenameArray.length; i++)
		{
			storePropertiesFromFile(filenameArray[i]);
		}
		
		cache = new Hashtable();
				
		// Both formats are fixed once at construction; later changes to the client OS or server
		// environment are not seen.
		clientAsciiFormat = getAsciiFormatFromServices();
		// Any value other than "UNIX", including null when the variable is unset, is treated as a
		// DOS server.
		serverAsciiFormat = getAsciiFormatFromEnv(CATGetV5ServerEnv.getInstance().getEnv("CATServerOS"));			
	}
	
	/**
	 * Mac is tested before the Windows type, so a Mac client is never classified as DOS; anything
	 * else is assumed UNIX.
	 */
	private AsciiFormatIDL getAsciiFormatFromServices()
	{
		AsciiFormatIDL asciiFormat = AsciiFormatIDL.ASCII_NONE;
		
		// OS id 8 is Mac OS
		if (BrowserServices.getBrowserServices().getOSID() == BrowserServices.OS_MAC)
		{
			asciiFormat = AsciiFormatIDL.ASCII_MAC;
			trace.println("client ASCII format : Mac");
		}	
		else // OS type 2 is Windows
			 if (BrowserServices.getBrowserServices().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
		{
				asciiFormat = AsciiFormatIDL.ASCII_DOS;
				trace.println("client ASCII format : Dos/Windows");
		}
		else // supposed OS is UNIX
		{
			asciiFormat = AsciiFormatIDL.ASCII_UNIX;
			trace.println("client ASCII format : UNIX");
		}
		
		return asciiFormat;
	}

	
	private AsciiFormatIDL getAsciiFormatFromEnv(String envServerOS)
	{
		AsciiFormatIDL asciiFormat = AsciiFormatIDL.ASCII_NONE;
		
		if ("UNIX".equals(envServerOS))
		{
			asciiFormat = AsciiFormatIDL.ASCII_UNIX;					
			trace.println("server ASCII format : UNIX");
		}
		else
		{
			asciiFormat = AsciiFormatIDL.ASCII_DOS;				
			trace.println("server ASCII format : Dos/Windows");
		}	
		
		return asciiFormat;
	}

  /**
   * Every property name in the file becomes an ASCII extension; the values are ignored. A missing
   * file is only traced.
   */
  private void storePropertiesFromFile( String filename )
	{
		try
		{
			trace.println( "retrieving ASCII file extensions from file : " + filename );
			FileProperties fextensions = new FileProperties(filename);
			Enumeration fileTypes = fextensions.getProperties().propertyNames();
			
			while( fileTypes.hasMoreElements() )
			{
				String ext = (String)fileTypes.nextElement();
				/* check if the extension name is not already saved */
				if( table.containsKey(ext) == false)
				{
					/* insert a extension => ascii transfer in one table */
					table.put( ext, "ascii" );
				}
				else
				{
					/* log message */
					trace.println("extension " + ext + " already exists -> ignored");
				}
			}
		}
		catch( IOException e )
		{
			trace.println("Property file "+ filename + " could not be found");
		}
	}
	

	/****************************************************************************************************
		PUBLIC METHODS
	 ****************************************************************************************************/

	public static AsciiTransferRequired getInstance()
	{
		// create instance if not already done 
		if( instance == null )
		{
			// Lazy creation without synchronization, so two first callers on different threads may
			// each build an instance.
			instance = new AsciiTransferRequired();
		}
		
		return instance;
	}	

  /**
   * The lookup is an exact key match, so case and any leading dot must match the properties files.
   */
  public boolean isAsciiTransferRequired( String filextension )
	{
		boolean result;

		/* check if the extension exists in our table and return value */
		if( table.containsKey( filextension ) == true )
		{
			trace.println("extension " + filextension + " : ASCII");
			result = true;
		}
		else
		{
			trace.println("extension " + filextension + " : BINARY");
			result = false;
		}

		return result;
	}
	
	public AsciiFormatIDL getClientAsciiFormat()
	{
		return clientAsciiFormat;
	}
	
	public AsciiFormatIDL getServerAsciiFormat()
	{
		return serverAsciiFormat;
	}
	
  /**
   * Only successful lookups are cached; a missing handler, null manager or CORBA failure returns
   * ASCII_NONE and is retried on the next call.
   */
  public AsciiFormatIDL getServerAsciiFormat(String serviceName)
	{
    AsciiFormatIDL asciiFormat;

    // check if service name already exists
    asciiFormat = (AsciiFormatIDL) cache.get( serviceName );

    /* create service if needed */
    if( asciiFormat == null )
    {
      asciiFormat = AsciiFormatIDL.ASCII_NONE;

      /* get the connection handler for the specified server */
      CorbaConnectionHandler connectionHandler = CorbaConnectionHandler.get( serviceName );

      if( connectionHandler != null )
      {
        /* connect to get a reference to the CAA server manager */
        CATAdminServerManagerIDL csm = connectionHandler.connectServerManager();
        if (csm !=null)
        {
          try
          {
            String env = csm.getEnvironmentVariable("CATServerOS");

            asciiFormat = getAsciiFormatFromEnv(env);
					
            /* add service in the cache */
            cache.put( serviceName, asciiFormat );						
          }
          catch( SystemException e ) 
          {
             trace.println("Cannot get value of CATServerOS");
             if( trace.getActive() ) e.printStackTrace();
            
             /* Constant ASCII_NONE is returned instead */
             asciiFormat = AsciiFormatIDL.ASCII_NONE;
          }
        }
      }
    }

		return asciiFormat;
	}
	
	
}
