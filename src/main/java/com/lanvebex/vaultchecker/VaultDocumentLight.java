/*
 * Holds what is known about one vault document: its identifiers, type, attribute, URL, file
 * location, size and last update date. It also holds two flags that record whether the document
 * was found in the database and in the file system. The data fields are public and can be read or
 * set directly as well as through the accessors, but the two flags are private and change only
 * through setFindInDatabase and setFinInFileSystem. Both flags start false.
 */
package com.lanvebex.vaultchecker;

/**
 * The VaultDocumentLight class store information relative to a vdoc
 *
 */
public class VaultDocumentLight
{
	// Attributes 
	public String _sdocLCAOID = null;
	public String _sType = null;
	public String _sAttribute = null;
	public String _sURL = null;
	public String _sVDOID = null;
	public String _sdocLocation = null; // docFileLocation
	/**
	 * Size and last update date stay at -1 unless the five-argument constructor supplies them or
	 * they are assigned directly, so -1 marks a value that was never set.
	 */
	public int _nvDocSize = -1;
	public long _nvLasUpdateDate = -1;
	private boolean _bfindInDatabase = false;   	// could find this document in database
	private boolean _bfindInFileSystem = false;		// could find this document in file system
	
  	/**
	* Constructor  
	*/	
	public VaultDocumentLight()
	{
	}

  	/**
	* Constructor  
	*/	
	public VaultDocumentLight( String csVDOID,  String csdocLocation )
	{
		// Only the id and location are set; every other field keeps its default of null, -1 or
		// false.
		_sVDOID = csVDOID;
		_sdocLocation = csdocLocation;
	}

  	/**
	* Constructor  
	*/
	public VaultDocumentLight( String csVDOID, String csURL, String csdocLocation, int cnFileSize, long cnLastUpdateDate )
	{
		// Size is taken as an int while the update date is a long; the type, attribute and LCAOID
		// fields stay null here.
		_sVDOID = csVDOID;
		_sURL = csURL;
		_sdocLocation = csdocLocation;
		_nvDocSize = cnFileSize;
		_nvLasUpdateDate = cnLastUpdateDate;
	}		

  	/**
	* 
	* @param cs
	*/	
	public void setLocation( String cs )
	{
		// Writes the same field that the constructors fill from their csdocLocation argument.
		_sdocLocation = cs;
	}

  	/**
	* getLocation  
	*/		
	public String getLocation()
	{
		return _sdocLocation;
	}
	
  	/**
	* isFindInDatabase  
	*/		
	public boolean isFindInDatabase()
	{
		return _bfindInDatabase;
	}

  	/**
	* isFindInFileSystem 
	*/		
	public boolean isFindInFileSystem()
	{
		return _bfindInFileSystem;
	}
	
  	/**
	* setFindInDatabase  
	*/		
	public void setFindInDatabase( boolean cf  )
	{
		// Only this setter changes the database flag, which stays false until it is called.
		_bfindInDatabase = cf;
	}
	
  	/**
	* setFinInFileSystem 
	*/		
	public void setFinInFileSystem( boolean cf  )
	{
		// Only this setter changes the value that isFindInFileSystem returns.
		_bfindInFileSystem = cf;
	}
		
    /* ------------------------------------------------
	 * setDocLCAOID(String cs)
	 * ------------------------------------------------ */		
	public void setDocLCAOID ( String cs)
	{
		_sdocLCAOID = cs;
	}
		
    /* ------------------------------------------------
	 * getDocLCAOID()
	 * ------------------------------------------------ */		
	public String getDocLCAOID()
	{
		return _sdocLCAOID;
	}

    /* ------------------------------------------------
	 * setType(String cs)
	 * ------------------------------------------------ */		
	public void setType( String cs )
	{
		_sType = cs;
	}
	
    /* ------------------------------------------------
	 * getType
	 * ------------------------------------------------ */	
	public String getType()
	{
		return _sType;
	}

    /* ------------------------------------------------
	 * setAttribute( String cs ) 
	 * ------------------------------------------------ */		
	public void setAttribute( String cs )
	{
		_sAttribute = cs;
	}
	
    /* ------------------------------------------------
	 * getAttribute
	 * ------------------------------------------------ */	
	public String getAttribute()
	{
		return _sAttribute;
	}

    /* ------------------------------------------------
	 * setURL( String cs )
	 * ------------------------------------------------ */							
	public void setURL( String cs )
	{
		_sURL = cs;
	}
	
    /* ------------------------------------------------
	 * getURL
	 * ------------------------------------------------ */	
	public String getURL()
	{
		return _sURL;
	}

    /* ------------------------------------------------
	 * setVDOID( String cs )
	 * ------------------------------------------------ */							
	public void setVDOID( String cs )
	{
		_sVDOID = cs;
	}
	
    /* ------------------------------------------------
	 * getVDOID
	 * ------------------------------------------------ */	
	public String getVDOID()
	{
		return _sVDOID;
	}
}
