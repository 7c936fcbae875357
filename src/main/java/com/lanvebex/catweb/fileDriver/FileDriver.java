/*
 * Abstract driver that assembles the file back end: start builds the metadata from getShortName,
 * obtains the FileData from the subclass through newFileData, and picks security and environment
 * objects that the getters then return. The data object is null until start runs, so
 * restoreFromUuid and the filter methods need start to have been called first. Filter calls and
 * uuid restoration are forwarded to the FileData, and the constructor registers the driver with
 * Hookup.
 */
package com.lanvebex.catweb.fileDriver;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.DriverFilterIF;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultEnvironmentIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

public abstract class FileDriver implements Driver2, persistantDataIF, DriverFilterIF
{

	/**
	 * Free status text, "Begin" until setStatus is called.
	 */
	private String status = "Begin";

	private FileMetadata metadata;
	protected FileData data;
	private SecurityIF security;
	private EnvironmentIF environment;
	protected InformationObject information;


	public FileDriver()
	{
		Hookup.addPublisher(this);
	}


	public void start( InformationObject context )
	{
		// Error messages come from the context's "ErrorMsgs" property, or null when there is no
		// context.
		Hashtable ht = (context==null)?null:(Hashtable)context.getProperty("ErrorMsgs");
		metadata = newFileMetadata(getShortName());
		data = newFileData( metadata, context, ht );

		security = new defaultSecurityIFImpl();

		// if WASServerRuntime is true we are on websphere
		String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		// The WebSphere check matches FileData's; only there is FileEnvironment, with its simple
		// and details labels, used.
		if ( WASServerRuntime != null && WASServerRuntime.toLowerCase().equals( "true" ) )
		{
			environment = new FileEnvironment();
		}
		else
		{
			environment = new defaultEnvironmentIFImpl();
		}
	}

	public abstract String getName();

	protected abstract String getShortName();

	protected abstract     FileData newFileData( FileMetadata metadata, InformationObject context );
	/**
	 * Subclasses that do not need the error-message table implement only the two-argument form.
	 */
	protected FileData newFileData( FileMetadata metadata, InformationObject context, Hashtable ht )
	{
		return newFileData( metadata, context );
	}


	protected FileMetadata newFileMetadata( String shortName )
	{
		return new FileMetadata( shortName );
	}

	public void setStatus( String status )
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public MetadataIF getMetadataIF()
	{
		return metadata;
	}

	public EnvironmentIF getEnvironmentIF()
	{
		return environment;
	}

	public SecurityIF getSecurityIF()
	{
		return security;
	}

	public DataIF getDataIF()
	{
		return data;
	}

	public boolean isLicensingOK()
	{
		return true;
	}

	public void stop()
	{
	}

	public void setParameter(KeywordValue[] parameters)
	{
	}

	public Uuid getUuid()
	{
		return null;
	}

	/**
	 * Only the persistantDataIF name returns this driver; any other name gives null.
	 */
	public Object getSupportedInterface(String complete_interface_name)
	{
		if (complete_interface_name.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF")) return this;
		return null;
	}
	public PortalURL leafToURL( PELeaf leaf )
	{
		return (PortalURL)null;
	}
    /**
     * The type name and context are ignored; the uuid ident is resolved by
     * FileData.getRootFromUUID.
     */
    public PELeaf restoreFromUuid(Uuid uuid, String peTypeName, Context context )
    {
		return data.getRootFromUUID(uuid);
    }


    public boolean isQueryableByUuid(Uuid uuid, String peTypeName, Context context )
    {
        return true;
    }

    /**
     * Delegates with a null context.
     */
    public void setFilter( String filter)
    {
		setFilter(filter,(Context)null );
    }

    public String getFilter( Context context)
    {
		return data.getFilter();
    }

    /**
     * Returns true whatever the filter value, after FileData has compiled it.
     */
    public boolean setFilter( String filter, com.lanvebex.catweb.databackend.dataType.Context context )
	{
        data.setFilter( filter );
        return true;
    }

    public String[] getAvailableFilters( Context context )
		{ return (String[])null; }


}
