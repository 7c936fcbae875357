/*
 * Builds the property table for a vault client or server by finding and reading one properties
 * file, then letting environment variables and after them Java system properties override every
 * key that was read. Reads go through getProperty, which falls back to a system property and then
 * an environment variable for a missing key and caches any hit with setProperty. load picks its
 * key names and default file name from the mode, finds the file, records the file's name and
 * directory under those keys, and then applies the overrides. reload clears the table and fills
 * defaults for two access-rights keys; store writes the table to the output path. When
 * ENOVIVaultSessionFactory._isInBrowser is true, no system property or environment variable is
 * ever read.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.jnivault.ENVAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * The Vault properties file mechanism
 * public interface of VaultProperties
 */

public class VaultProperties extends Properties
				implements ENOVIVaultProperties
{
    /**
     * Input path exactly as passed to load, kept even when load rejects it and searches elsewhere.
     */
    protected String _InputFile = null;
    /**
     * Path that store writes to; while it is null, store only traces a warning and writes nothing.
     */
    protected String _OutputFile = null;
    
    /**
     * *** ---***S**N**---***
     * OBJECT CREATION AND CLEAN-UP SECTION
     * *** ---*********---***
     */

	/**
     * Creates a Vault Properties collection object with no default values.
     * <I>Compliant with interface ENOVIVaultProperties</I>
	 * 
     */
	
    public VaultProperties()
    {
		// Only traces; the table starts empty and both file fields stay null, so store does
		// nothing until load has been given an output path.
		VaultTrace.beginMethod("VaultProperties::VaultProperties");
		VaultTrace.endMethod("VaultProperties::VaultProperties");
    }

	/**
     * Creates a Vault Properties collection object.
	 * Load the collection from the given input file, or look it up from
	 * the Java system properties, the environment or the CLASSPATH.
     * <I>Compliant with interface ENOVIVaultProperties</I>
     * 
     * @param p_sInputFile    : Vault application input properties file path
     *                          (Optional, can be null)
     * @param p_sOutputFile   : Vault application output properties file path
     *                          (Optional, can be null)
     * @param p_sMode         : "server" for server mode, anything else for client mode
	 *
     * @exception ENOVIVaultError is raised when an unexpected errors
     *            occurs during property file reading.
	 * @beginVHalf
	 */

    public VaultProperties(
					String                p_sInputFile,
	 /*IN */				String                p_sOutputFile,
	 /*IN */			    String                p_sMode     )
		throws ENOVIVaultError
    {    
    	VaultTrace.beginMethod("VaultProperties::VaultProperties(String, String, String)");
    	try {
    	    // Any ENOVIVaultError raised by load leaves the constructor unchanged; the finally
    	    // keeps the trace begin and end calls paired.
    	    load( p_sInputFile, p_sOutputFile,  p_sMode );
    	}
    	finally {
    	    VaultTrace.endMethod("VaultProperties::VaultProperties(String, String, String)");
    	}
    }

    /**
     * *** ---*******S**N**---***
     * Accessor and Modifier SECTION
     * *** ---*******************---***
     */
	/**
	 * Searches for the property with the specified key in this property list.
	 * If the key is not found in this property list then, when not running in
	 * a browser, first search for the property in the Java system properties,
	 * then search for the property in the environment and finally if the
	 * property is not found the method return null.
	 * 
	 * 
	 * @param p_sKey : the property key.
	 *
	 * @return the value associated with the property "key".
	 *         or a null reference, if the key is not found.
	 *
	 * @beginVHalf
	 *
	 */

    public synchronized String getProperty(String p_sKey)
    {
    	VaultTrace.beginMethod("VaultProperties::getProperty <" + p_sKey + ">");
    	String l_sPropertyValue = null;
    	String l_sValue = null;
    	try {
    		// Only this table (and any defaults table) is checked first; a value found here is
    		// returned trimmed, so a stored " x " is read as "x" while the table keeps the spaces.
    		l_sValue = super.getProperty(p_sKey);
    		if ( null == l_sValue )
    		{
    			// In a browser there is no fallback at all, so a key missing from the table gives
    			// null.
    			if  ( false == com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory._isInBrowser )
    			{
    				// A system property wins over an environment variable of the same name; the
    				// hit is stored trimmed, so for -DKey=" v " the table gets "v" and later calls
    				// are answered from the table.
    				l_sValue = System.getProperty(p_sKey);
    				if ( null != l_sValue )
    				{
    					l_sPropertyValue = l_sValue.trim();
    					VaultTrace.println("  System property value: <" + l_sPropertyValue + ">");
    					//to avoid to look for this property value in System again
    					setProperty(p_sKey,l_sPropertyValue);
    				}
       				else
    				{				
    					// Reached only when no system property exists; a null result is treated as
    					// absent, and a hit is cached in the same way as a system property.
    					l_sValue = ENVAccess.getEnv(p_sKey);
    					if ( null != l_sValue )
    					{
    						l_sPropertyValue = l_sValue.trim();
    						VaultTrace.println("  System property value: <" + l_sPropertyValue + ">");
    						//to avoid to look for this property value in the environment again
    						setProperty(p_sKey,l_sPropertyValue);
    					}
    					else
    					{
    						VaultTrace.println("  WARNING: No Such Property");
    					}
    				}
    			}
    			else
    			{
    				VaultTrace.println("  INFO: running in a browser.");
    				VaultTrace.println("  WARNING: No Such Property");
    			}
    		}
    		else
    		{
    			l_sPropertyValue = l_sValue.trim();
    			VaultTrace.println("  Property value: <" + l_sPropertyValue + ">");
    		}
    		// null when no source has the key; a null key itself makes the Hashtable lookup throw
    		// NullPointerException.
    		return l_sPropertyValue;
    	} finally {
    		VaultTrace.endMethod("VaultProperties::getProperty");
    	}
    }

	/**
	 * Used by Vault Properties Object Internal mechanisms.
	 * Not intended to be called by external client patterns.
	 * -- Vault Internal Use --
	 * Calls the Hashtable method <code>put</code>. Provided for
	 * parallelism with the <code>getProperty</code> method. Enforces use
	 * of strings for property keys and values.
	 *
	 * ONLY called from Vault Runtime Initialisation mechanisms.
	 *
	 * @param p_sKey The key to be placed into this property list.
	 * @param p_sValue The value corresponding to key.
	 *
	 * @return always <code>null</code>.
	 *
	 * @see #getProperty
	 */

    public synchronized Object setProperty(
                		String p_sKey    ,
                		String p_sValue
                      )
    {    
    	VaultTrace.beginMethod("VaultProperties::setProperty");
    	Object l_oObject = null;
    	try {
    		// put replaces any earlier value for the key, and the old value is dropped: the method
    		// returns null whether or not the key existed. Hashtable rejects null keys and values,
    		// so either one null throws NullPointerException.
    		Object l_vObject = put(p_sKey, p_sValue);
    		return l_oObject;
    	} finally {
    		VaultTrace.endMethod("VaultProperties::setProperty");
    	}	    
    }

	/**
	 * <I>Compliant with interface ENOVIVaultProperties</I>!!!
	 * Gets the keys for this property list.
	 *
	 * @return an enumeration of the keys in this property list, including
	 *         the keys in the default property list.
	 * @beginVHalf
	 * @see #load
	 *
	 */

    public synchronized Enumeration propertyNames()
    {    
    	VaultTrace.beginMethod("VaultProperties::propertyNames");
    	Enumeration l_vPropertyNames = null;
    	try {
            // Enumerates the keys of this table together with those of any defaults table.
            return super.propertyNames();
    	} finally {
    		VaultTrace.endMethod("VaultProperties::propertyNames");
    	}	    
    }

    /**
     * *** ---*******S**N**---***
     * IO SECTION
     * *** ---*******************---***
     */

	/**
	 * Used by Vault Properties Object Internal mechanisms.
	 * Not intended to be called by external client patterns.
	 * -- Vault Internal Use --
	 * Loads the property table with the contents of the given property
	 * file, or of the file looked up from the Java system properties,
	 * the environment or the CLASSPATH.
     * <I>Compliant with interface ENOVIVaultProperties</I>
	 * public interface.
	 *
	 * ONLY called from Vault Runtime Initialisation mechanisms.
	 *
     * @param p_sInputFile    : Vault application input properties file path
	 *                          (Optional, can be null).
     * @param p_sOutputFile   : Vault application output properties file path
     *                          (Optional, can be null).
     * @param p_sMode         : "server" for server mode, anything else for client mode.
	 * 
     * @exception ENOVIVaultError is raised when an unexpected errors
     *            occurs during property file reading.
	 *
	 * @see #store
	 *
	 * @beginVHalf
	 */
    public synchronized void load( String p_sInputFile  ,
	 /*IN */				        String p_sOutputFile ,
	 /*IN */			            String p_sMode       )
       throws ENOVIVaultError
    {    
    	VaultTrace.beginMethod("VaultProperties::load(String, String, String)");
	    String                l_sProperty         = null;
	    String                l_sFileNamePropEnvSy= null;
	    String                l_sFilePathPropEnvSy= null;
	    String                l_sFileNamePropJVMSy= null;
	    String                l_sFilePathPropJVMSy= null;
	    File                  l_vFile             = null;
	    String                l_sPropertyFile     = null;
	    String                l_sPropertyPath     = null;
	    Enumeration           l_pvPropEnum        = null;

		String                l_sPropertyNameKey  = "VaultClient_PropertiesFileName";
		String                l_sPropertyPathKey  = "VaultClient_PropertiesFilePath";
		String                l_sPropertyFileName = "VaultClient.properties";
	    
	    try {
	    	// The mode string must not be null, or this throws NullPointerException before
	    	// anything is read; the match is case-sensitive, so "Server" selects client mode.
	    	if ( p_sMode.equals( "server" ) )
            {
                VaultTrace.println("  Default mode: <server>");
				l_sPropertyNameKey = "VaultServer_PropertiesFileName";
				l_sPropertyPathKey = "VaultServer_PropertiesFilePath";
				l_sPropertyFileName = "VaultServer.properties";
            }
	    	else{
                VaultTrace.println("  Default mode: <client>");
                l_sPropertyNameKey = "VaultClient_PropertiesFileName";
                l_sPropertyPathKey = "VaultClient_PropertiesFilePath";
                l_sPropertyFileName = "VaultClient.properties";
	    	}
	    	
            String                l_sInputFile = null;
	    
	        // To allow robust use, take a copy of the input & output file names.
	        _InputFile  = p_sInputFile;
	        // Both fields take the caller's values first, even if the input path is dropped below.
	        _OutputFile = p_sOutputFile;
	        
	        File l_sInputFileCopy = null;
	        // A given path that is not a regular file, such as a directory or a missing file, is
	        // set to null here, so the search below runs as if no path had been given.
	        if ( null != p_sInputFile )
	        {
	            if ( true == com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(p_sInputFile).isFile() )
	            {
	                VaultTrace.println("  Input properties file is a normal file.");
	            }
	            else
	            {
	                VaultTrace.println("  WARNING: Input properties file is a NOT normal file.");
	                p_sInputFile = null;
	            }
	        }
	        
	        // SEARCH Vault Properties File in this order
	        // 1- p_sInputFile
	        // - if ( null == p_sInputFile ) and not running in a browser
	        //   2- Java system properties
            //      - VaultServer_PropertiesFileName or VaultClient_PropertiesFileName
            //      - VaultServer_PropertiesFilePath or VaultClient_PropertiesFilePath
	        //   3- environment variables of the same names, only if neither
	        //      Java system property is set
	        //   4- VaultServer.properties or VaultClient.properties (or the
	        //      given file name) looked up in the CLASSPATH
            try {
                if ( null == p_sInputFile )
                {
                    VaultTrace.println("  INFO: no input properties file given.");
                    
                    boolean  l_bInputFileIsGiven = false;
                    boolean  l_bFoundProperties = false;
                    String  l_sInputFileName = null;
                    String  l_sInputFilePath = null;
                    String  l_sFullFileName  = null;
                    
                    if ( false == com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory._isInBrowser )
                    {
                        VaultTrace.println("  INFO: not running in a Browser.");
                        // Look for given properties file name and path in java system properties
                        l_sInputFileName = System.getProperty(l_sPropertyNameKey);
                        l_sInputFilePath = System.getProperty(l_sPropertyPathKey);
                        // Both system properties set: the full path joins them with the platform
                        // separator, e.g. path /opt/v and name a.properties give
                        // /opt/v/a.properties on Unix.
                        if ( ( null != l_sInputFilePath ) && ( null != l_sInputFileName ) )
                        {
                            VaultTrace.println("  INFO: properties file name and path not null.");
                            l_sFullFileName = l_sInputFilePath + System.getProperty("file.separator") + l_sInputFileName;
                        }
                        else if ( ( null == l_sInputFilePath ) && ( null == l_sInputFileName ) )
                        {
                            // The environment is read only when neither system property is set; if
                            // exactly one is set, the other is not looked up in the environment.
                            VaultTrace.println("  INFO: properties file not given by Java system properties.");
                            VaultTrace.println("        -----> search it in environment.");
                            // Look for given properties file name and path in environment
                            l_sInputFileName = ENVAccess.getEnv(l_sPropertyNameKey);
                            l_sInputFilePath = ENVAccess.getEnv(l_sPropertyPathKey);
                            if ( ( null != l_sInputFilePath ) && ( null != l_sInputFileName ) )
                            {
                                l_sFullFileName = l_sInputFilePath + System.getProperty("file.separator") + l_sInputFileName;
                            }
                        }
                        // A directory alone: the mode's default name is used in it, e.g. path
                        // /opt/v in server mode gives /opt/v/VaultServer.properties.
                        if ( ( null == l_sInputFileName ) && ( null != l_sInputFilePath ) )
                        {
                            VaultTrace.println("  INFO: properties file path not null.");
                            l_sInputFileName = l_sPropertyFileName;
                            l_sFullFileName = l_sInputFilePath + System.getProperty("file.separator") + l_sInputFileName;
                        }
                        // A name alone builds no full path; the name replaces the default so that
                        // the CLASSPATH search below looks for that resource name.
                        if ( ( null != l_sInputFileName ) && ( null == l_sInputFilePath ) )
                        {
                            VaultTrace.println("  INFO: properties file name not null.");
                            l_sPropertyFileName = l_sInputFileName;
                            l_sFullFileName = null;
                        }
                    }
                    else
                    {
                        VaultTrace.println("  INFO: running in a Browser.");
                    }
                        
                    // Reached with no full path when running in a browser, when nothing was
                    // configured, or when only a file name was given.
                    if ( null == l_sFullFileName )
                    {
                        VaultTrace.println("  INFO: search properties file in CLASSPATH.");
                        URL                   l_pvURLFile         = null;
                        ClassLoader l_pvClassLoader = null;
                        Class l_pvClass = this.getClass();
                    
                        if ( null != l_pvClass )
                        {
                            l_pvClassLoader = l_pvClass.getClassLoader();
                        }
                        else
                        {
                            VaultTrace.println("    WARNING: null == l_Class!");
                        }
                    
                        if ( null != l_pvClassLoader )
                        {
                            // ClassLoader.getResource resolves the name from the root of each
                            // CLASSPATH entry, so the file must sit directly in a listed directory
                            // or at the root of a listed jar.
                            l_pvURLFile = l_pvClassLoader.getResource(l_sPropertyFileName);
                        }
                        else
                        {
                            VaultTrace.println("    WARNING: null == l_ClassLoader!");
                        }
                    
                    
                        if ( null != l_pvURLFile )
                        {
                            // URL.getFile is percent-encoded, so it is decoded (e.g. %20 back to a
                            // space) before it is used as a file path; a resource inside a jar
                            // gives a path that names no existing file, and nothing is loaded.
                            VaultTrace.println("    Search if properties file: <" + URLDecoder.decode(l_pvURLFile.getFile()) + "> exist.");
                            File l_svPropFile = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile( URLDecoder.decode( l_pvURLFile.getFile() ) );
                            if ( ( null != l_svPropFile ) && ( true == l_svPropFile.exists() ) )
                            {
                                VaultTrace.println("    INFO: This file exists.");
                                if ( true == l_svPropFile.isFile() )
                                {
                                    VaultTrace.println("    INFO: Properties file is a normal file.");
                                    // To allow robust use, store the input & output file names.
                                    _InputFile  = p_sInputFile;
                            
                                    if ( null == _OutputFile )
                                    {
                                        _OutputFile = p_sInputFile;
                                    }
                                
                                    // The file's name and parent directory are kept so that, after
                                    // loading, they can be recorded under the mode's name and path
                                    // keys.
                                    l_sPropertyFile = l_svPropFile.getName();
                                    l_sPropertyPath = l_svPropFile.getParent();
                                    FileInputStream l_pvPropsStream = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(l_svPropFile);
                                    // Properties.load reads key=value lines as ISO 8859-1 into
                                    // this table; when a key appears twice in the file, the later
                                    // line wins.
                                    super.load(l_pvPropsStream);
                                    l_pvPropsStream.close();
                            
                                    VaultTrace.println("    Vault <" + p_sMode + "> Properties File: <" + l_pvURLFile.getFile() + ">.");
                                }
                                else
                                {
                                    VaultTrace.println("    WARNING: Properties file is a NOT normal file.");
                                }
                            }
                            else
                            {
                                VaultTrace.println("    WARNING: This file do not exists!");
                            }
                        }
                        else
                        {
                            VaultTrace.println("    WARNING: null == URL");
                        }
                    }
                    else
                    {
                        VaultTrace.println("  INFO: given property file: <" + l_sFullFileName + ">");
                        File l_svPropFile = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(l_sFullFileName);
                        // This branch only requires a regular file; any other path leaves the
                        // table empty with a warning, and load still goes on to the override
                        // passes.
                        if ( ( null != l_svPropFile ) && ( true == l_svPropFile.isFile() ) )
                        {
                            VaultTrace.println("  INFO: Properties file is a normal file.");
                            l_sPropertyFile = l_svPropFile.getName();
                            l_sPropertyPath = l_svPropFile.getParent();
                            FileInputStream l_pvPropsStream = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(l_svPropFile);
                    
                            super.load(l_pvPropsStream);
                            l_pvPropsStream.close();
                        }
                        else
                        {
                            VaultTrace.println("  WARNING: Properties file is a NOT normal file.");
                        }
                    }
                }
                else
                {
                    // GIVEN PROPERTY FILE
                    // p_sInputFile is a string like a/b/c.properties or a\b\c

                    VaultTrace.println("  INFO: given property file: <" + p_sInputFile + ">");
                    l_sInputFile = p_sInputFile;
                    // The explicit path was already checked as a regular file above; name and
                    // parent are kept here exactly as in the other branches.
                    File l_svPropFile = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(l_sInputFile);
                    if ( ( null != l_svPropFile ) && ( true == l_svPropFile.isFile() ) )
                    {
                        VaultTrace.println("  INFO: Properties file is a normal file.");
                        l_sPropertyFile = l_svPropFile.getName();
                        l_sPropertyPath = l_svPropFile.getParent();
                        FileInputStream l_pvPropsStream = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(l_svPropFile);
                    
                        super.load(l_pvPropsStream);
                        l_pvPropsStream.close();
                    }
                    else
                    {
                        VaultTrace.println("  WARNING: Properties file is a NOT normal file.");
                    }
                }
            }
            
            // EXCEPTION FOR NON EXISTING FILE
            //
            catch( FileNotFoundException finf )
            {
            	// Must stay ahead of the IOException catch, since FileNotFoundException is a
            	// subclass of it and the reverse order does not compile. It is only traced, and
            	// load goes on with whatever the table holds.
            	VaultTrace.println("WARNING: FileNotFoundException <" + finf.getMessage() + ">");
            }
    
            // EXCEPTION FOR UNEXPECTED ERRORS
            //
            catch( IOException ioe )
            {
                // Any other read error prints its stack trace and ends load with VAULT_E_ERROR,
                // skipping the recording of the file and both override passes.
                System.err.println("ERROR: IOException <" + ioe.getMessage() + ">");
                ioe.printStackTrace(System.err);
                throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR>!!!", ENOVIVaultError.VAULT_E_ERROR);
            }
            
            // Set only when a file was actually read and has a parent directory; a relative name
            // such as "a.properties" has no parent and records nothing. E.g. client mode reading
            // /opt/v/VaultClient.properties stores
            // VaultClient_PropertiesFileName=VaultClient.properties and
            // VaultClient_PropertiesFilePath=/opt/v, and the override passes below then treat
            // these like any other key.
            if ( ( null != l_sPropertyNameKey ) && ( null != l_sPropertyFile ) && ( null != l_sPropertyPathKey ) && ( null != l_sPropertyPath ) )
            {
                setProperty(l_sPropertyNameKey, l_sPropertyFile);
                setProperty(l_sPropertyPathKey, l_sPropertyPath);
            }
            
            // OVERLOADING IS ONLY DONE WHEN NOT RUNNING IN A BROWSER
            //
            if ( false == com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory._isInBrowser )
            {
                VaultTrace.println("  INFO: not running in a browser.");

                // The environment pass runs before the system property pass, so a key found in
                // both ends up with the system property value. Only keys already in the table are
                // checked, so variables that the file does not name are never imported.
                Enumeration l_pvPropertiesEnum = super.propertyNames();
                if ( null != l_pvPropertiesEnum )
                {
                    String l_sPropertyKey = null;
                    String l_sPropertyValue = null;

                    VaultTrace.println("  INFO: Checking Environment overloading.");
                    try {
                        while( l_pvPropertiesEnum.hasMoreElements() )
                        {
                            l_sPropertyKey = (String)l_pvPropertiesEnum.nextElement();
                            l_sPropertyValue = null;
                            // An environment value is stored as it is and is trimmed only when
                            // getProperty reads it.
                            l_sPropertyValue = ENVAccess.getEnv(l_sPropertyKey);
                            if ( null != l_sPropertyValue )
                            {
                                // to avoid to look for this property in SystemEnv again
                                setProperty(l_sPropertyKey, l_sPropertyValue);
                                VaultTrace.println("  INFO: Property : <"+ l_sPropertyKey + "> overloaded with <" + l_sPropertyValue + ">" );
                                
                            }
                            else
                            {
                                VaultTrace.println("  INFO: Property : <"+ l_sPropertyKey + "> Not overloaded");
                            }
                        }
                    } catch ( NoSuchElementException   e ) {
                        VaultTrace.println("  WARNING: java.util.NoSuchElementException: <" + e.getMessage() + ">");
                    }
                }
                else
                {
                    VaultTrace.println("  WARNING: PropEnum is null.");
                }
                // The keys are enumerated again after the environment pass; that pass only
                // replaced values, so the key set is the same.
                Enumeration l_pvEnum = super.propertyNames();
                if ( null != l_pvEnum )
                {
                    String l_sPropertyName = null;
                    String l_sPropertyValue = null;
                    VaultTrace.println("  INFO: Checking Java overloading.");
                    try {
                        while( l_pvEnum.hasMoreElements() )
                        {
                            l_sPropertyName = (String)l_pvEnum.nextElement();
                            l_sPropertyValue = null;
                            // A system property with the same name as a key replaces its value,
                            // including one the environment pass just set.
                            l_sPropertyValue = System.getProperty(l_sPropertyName);
                            if ( null != l_sPropertyValue )
                            {
                                
                                // to avoid to look for this property in the Java system properties again
                                setProperty(l_sPropertyName, l_sPropertyValue);
                                VaultTrace.println("  INFO: Property : <"+ l_sPropertyName + "> overloaded with <" + l_sPropertyValue + ">" );
                            }
                            else
                            {
                                VaultTrace.println("  INFO: Property : <"+ l_sPropertyName + "> Not overloaded");
                            }
                        }
                    } catch ( NoSuchElementException   e ) {
                        VaultTrace.println("  WARNING: java.util.NoSuchElementException: <" + e.getMessage() + ">");
                    }
                }
                else
                {
                    VaultTrace.println("  WARNING: PropertiesEnum is null.");
                }
            }
            else
            {
                VaultTrace.println("  INFO: running in a browser.");
            }
	    } finally {
	    	VaultTrace.endMethod("VaultProperties::load(String, String, String)");
	    }
    }

	/**
     * <I>Compliant with interface ENOVIVaultProperties</I>
	 * 
	 *  public interface to reload vault properties.
	 *
	 * Clears the property table, loads it again with the given
	 * parameters and sets default file access rights if missing.
     * 
     * @param p_sInputFile    : Vault application input properties file path
	 *                          (Optional, can be null).
     * @param p_sOutputFile   : Vault application output properties file path
     *                          (Optional, can be null).
     * @param p_sMode         : "server" for server mode, anything else for client mode.
	 *
     * @exception ENOVIVaultError is raised when an unexpected errors
     *            occurs during property file reading.
	 *
	 * @see #load
	 *
	 * @beginVHalf
	 */
    public synchronized void reload( String p_sInputFile  ,
	 /*IN */				          String p_sOutputFile ,
	 /*IN */			              String p_sMode           )
    	throws ENOVIVaultError
    {
    	VaultTrace.beginMethod("VaultProperties::reload(String, String, String)");
    	try {
	        // clear empties the table first, so keys from a previously loaded file do not survive
	        // a reload that finds a different file or none.
	        super.clear();
	        load( p_sInputFile, p_sOutputFile, p_sMode );
    	} finally {
    		// Runs in finally, so the two defaults are present even when load throws.
    		setFileAccessRights();
        	VaultTrace.endMethod("VaultProperties::reload(String, String, String)");
    	}
    }

	/**
	 * Used by Vault Properties Object Internal mechanisms.
	 * Not intended to be called by external client patterns.
	 * -- Vault Internal Use --
	 * Saves the property table contents to the output file.
	 * If the file does not exist, it is created. If the file exists
	 * it is first destroyed and then a new file with the same name
	 * is created. IO errors are only traced.
	 *
	 *  ONLY called from Vault Runtime Shutdown mechanisms.
	 *
     * <I>Compliant with interface ENOVIVaultProperties</I>
     * public interface.
	 *
	 * @see #load
	 *
	 * @beginVHalf
	 */
    public synchronized void store()
    {    
    	VaultTrace.beginMethod("VaultProperties::store");
    	FileOutputStream l_pvPropsStream = null;
    	try {
            // Without an output path the method returns early, and the finally still closes the
            // trace.
            if ( null == _OutputFile )
            {
                VaultTrace.println("  WARNING: no output properties file given.");
                return;
            }
            // Opening the stream truncates an existing file before the table is written; a missing
            // parent directory or a path that is a directory raises FileNotFoundException, which
            // is only traced.
            l_pvPropsStream = new FileOutputStream(_OutputFile);
            super.save(l_pvPropsStream,"  Vault properties file");
            l_pvPropsStream.close();
    	}
		// EXCEPTION FOR NON EXISTING FILE
	    //
	    catch( FileNotFoundException finf )
	    {
	        VaultTrace.println("  WARNING: FileNotFoundException <" + finf.getMessage() + ">");
	    }

	    // EXCEPTION FOR UNEXPECTED ERRORS
	    //
	    catch( IOException ioe )
	    {
	        // No IO error reaches the caller; a failed store leaves only a trace line.
	        VaultTrace.println("  WARNING: IOException <" + ioe.getMessage() + ">");
	    } finally {
	    	VaultTrace.endMethod("VaultProperties::store");
	    }	    
    }
    
	/**
	 * Internal use method to set some files access rights.
	 *
	 * Not intended to be called by external client patterns.
	 * Sets default values when the properties do not exist.
	 * 
     */
    protected synchronized void setFileAccessRights()
    {
    	
        // getProperty is used, so a system property or environment variable of this name counts as
        // present and is cached; a literal default is stored only when all three sources lack the
        // key.
        if ( null == getProperty("VaultServer_TmpFilesAccessRights") )
        {
        	VaultTrace.println("VaultServer_TmpFilesAccessRights mandatory");
        	VaultTrace.println("property is missing setting to default value :600") ;
        	setProperty("VaultServer_TmpFilesAccessRights",
        			"600");
        }
        if ( null == getProperty("VaultServer_SecuredFilesAccessRights") )
        {
        	VaultTrace.println("VaultServer_SecuredFilesAccessRights mandatory");
        	VaultTrace.println("property is missing setting to default value :400") ;
        	setProperty("VaultServer_SecuredFilesAccessRights",
        			"400");
        }
    }


}
