/*
 * Reads the database connection settings (server configuration, license, user, password and
 * database name) from one XML element and keeps them for read access. createConnectionProperties
 * is the only way to build an instance; it parses once and returns null for a null element. Values
 * are trimmed but not validated, so a missing attribute gives an empty value rather than an error.
 * The password is shown as **** both in the trace and in toString.
 */
package com.lanvebex.enovia.standalone.datamapping;

import com.lanvebex.catweb.base.util.Trace;

import org.w3c.dom.Element;

public class ConnectionProperties {

	private String serverConfig_;
	private String license_;
	private String userID_;
	private String password_;
        private String databaseName_;

	/**
	 * XML attribute names read by parseMapping.
	 */
	public static String SERVER_CONFIG = "serverConfig";
	public static String LICENSE = "license";
	public static String USER = "user";
	public static String PASSWORD = "password";
	public static String DATABASE_NAME = "databaseName";

	/**
	 * Trace channel shared with AttributeMapping and EntityMapping.
	 */
	private static Trace trace = Trace.getInstance("StandardPartsDataMapping");
	
	/**
	 * Private so that every instance is created and filled by createConnectionProperties.
	 */
	private ConnectionProperties(){}

    /**
     * Reads each attribute, traces it and trims it. The null checks only guard the trim, and
     * nothing here rejects a blank value.
     */
    private ConnectionProperties parseMapping(Element connectionElt){
        serverConfig_ = connectionElt.getAttribute(SERVER_CONFIG);
        trace.println(new StringBuffer().append("attr name is ").
                                          append(SERVER_CONFIG).
                                          append(", attr value is ").
                                          append(serverConfig_).toString() );
        if(serverConfig_ != null)
            serverConfig_ = serverConfig_.trim();
            
        license_ = connectionElt.getAttribute(LICENSE);
        trace.println(new StringBuffer().append("attr name is ").
                                          append(LICENSE).
                                          append(", attr value is ").
                                          append(license_).toString() );
        if(license_ != null)
            license_ = license_.trim();
        userID_ =  connectionElt.getAttribute(USER);
        trace.println(new StringBuffer().append("attr name is ").
                                          append(USER).
                                          append(", attr value is ").
                                          append(userID_).toString() );
        if(userID_ != null)
            userID_ = userID_.trim();
        password_ = connectionElt.getAttribute(PASSWORD); 
        // the password value itself is never traced
        trace.println(new StringBuffer().append("attr name is ").
                                          append(PASSWORD).
                                          append(", attr value is ").
                                          append("****").toString() );
        if(password_ != null)
            password_ = password_.trim();
        
        databaseName_ = connectionElt.getAttribute(DATABASE_NAME); 
        trace.println(new StringBuffer().append("attr name is ").
                                          append(DATABASE_NAME).
                                          append(", attr value is ").
                                          append(databaseName_).toString() );
        if(databaseName_ != null)
            databaseName_ = databaseName_.trim();

        return this;
    }

    /**
     * Returns null only when connectionElt is null; otherwise returns the parsed instance,
     * whatever its content.
     */
    public static ConnectionProperties createConnectionProperties(Element connectionElt){

        ConnectionProperties connectionProps = null;          

	if(connectionElt == null){
           trace.println("connectionElt cannot be constructed");
           return  connectionProps;
	}
        connectionProps = new ConnectionProperties();
	connectionProps.parseMapping(connectionElt);
        
        return connectionProps;
    }

    public String getUser(){
        return userID_;
    }
    
    /**
     * Returns the unmasked password; only tracing and toString hide it.
     */
    public String getPassword(){
        return password_;
    }
    
    public String getServerConfig(){
        return serverConfig_;
    }
    public String getLicense(){
        return license_;
    }

    public String getDatabaseName(){
        return databaseName_;
    }

   /**
    * Single-line summary of all five values, with the password replaced by ****.
    */
   public String toString()
   {
      String retVal = "Connection properties are: ";

      retVal = new StringBuffer().append(retVal).append("server Config is ").
                                   append( serverConfig_ ).append(", license is ").
                                   append( license_ ).append(", user is ").
                                   append( userID_ ).append(", password is ").
                                   append( "****" ).append(", database name is ").
                                   append( databaseName_ ).toString();

      return retVal;
   }
}
