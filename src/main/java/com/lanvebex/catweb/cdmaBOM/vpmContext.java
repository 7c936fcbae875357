/*
 * Holds the database, project, environment and object names of a query context in public fields
 * set by the constructor.
 */
package com.lanvebex.catweb.cdmaBOM;

public class vpmContext {

	/**
	 * Public constructor 
	 * 
	 */
	public  vpmContext(String database, String project, String environment, String object) {
	    
	    this.database = database;
	    this.project = project;
	    this.environment = environment;
	    this.object = object;
	    
	}
	
	public String getdatabase() {
	    return this.database;
	}
	
	public String getproject() {
	    return this.project;
	}
	
	public String getenvironment() {
	    return this.environment;
	}

    public String database  = null;
    public String project  = null;
    public String environment  = null;
    /**
     * object has no getter and, like the other fields, is read or changed directly.
     */
    public String object        = null;

}
