package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;

import java.util.EventObject;

/**
 * VPM1 People and Organization Events Management
 */


public class VPM1PeopleAndOrgEvent extends EventObject {
    
    /**
     * Event type codes are plain ints matched by value, so each must stay unique and existing
     * numbers must not be reused or renumbered.
     */
    public static final int ENVIRONMENT_SELECTED = 0;
    public static final int OBJECT_SELECTED=1;
    public static final int PRINT=2;
    public static final int DELETE=3;
    public static final int GRANT=4;
    public static final int REVOKE=5;
    public static final int EDIT = 6;
    public static final int SAVE = 7;
    public static final int NEW = 8;
    public static final int WHOAMI = 9;
    public static final int EXIT = 10;
    public static final int SETTINGS = 11;
    public static final int QUERY_SITE = 12;
    public static final int QUERY_ORGANIZATION = 13;
    public static final int QUERY_ROLE = 14;
    public static final int QUERY_PERSON = 15;
    public static final int QUERY_PROCESS = 16;
    public static final int QUERY_PROFILE = 17;
    public static final int QUERY_DATAGROUP = 18;
    public static final int QUERY_PRIVILEGE = 19;
    /**
     * QUERY is a separate code from the typed QUERY_SITE through QUERY_PRIVILEGE codes, which sit
     * on 12 to 19.
     */
    public static final int QUERY = 20;         
    public static final int MODIFIED = 21;
    public static final int CREATE = 22;

    
    /**
     * A constructor sets only its own fields; the others stay null or 0, so readers must check
     * which constructor the event type used.
     */
    private String object;    
    private String environment;    
    private VPM1PeopleAndOrgStream queryStream;
    private String fileName;
	private String directory;
	/**
	 * Left at 0 unless the query results constructor is used, so 0 to 0 may mean no range was
	 * given.
	 */
	private int startResult=0;
	private int endResult=0;
	private int type=0;	
	private String report;
	/**
	 * Set only through setQueryType after construction; stays 0 when never called.
	 */
	private int queryType=0;
	/**
	 * Filled only by the multiple selection constructor; getObject returns null for such events
	 * and getObjects returns null for the others.
	 */
	private String[] objects;
    

    /**
     * Constructor with the event type only
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType) {
        
        super(pSource);
        type=pType;

    }

    /**
     * Alternative constructor
     * Used for a single object selection
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType, String pObject) {
        
        super(pSource);
        type=pType;
        object=pObject;

    }
    
    /**
     * Alternative constructor
     * Used for multiple objects selection
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType, String[] pObjects) {

    	super(pSource);
    	type=pType;
    	// The array is stored as passed, so later changes by the caller show through getObjects.
    	objects = pObjects;
    	
    }
    
    /**
     * Alternative constructor
     * with an object and its environment
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType, String pObject, String pEnvironment) {
        
        super(pSource);
        type=pType;
        object=pObject;
        environment=pEnvironment;

    }
    
    /**
     * Alternative constructor
     * with query results and the range of result lines
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType, String pObject, String pEnvironment,VPM1PeopleAndOrgStream pQueryStream, int pStartResult, int pEndResult) {
        
        super(pSource);
        type=pType;
        object=pObject;
        environment=pEnvironment;
        queryStream=pQueryStream;
        // The range is stored as given, with no check that start is not after end or that either
        // lies within the stream.
        startResult=pStartResult;
        endResult=pEndResult;

    }

    
    /**
     * Alternative constructor
     * with an output file and query results
     */
    public VPM1PeopleAndOrgEvent(Object pSource, int pType, String pFile, String pfilePath, String pObject, String pEnvironment,VPM1PeopleAndOrgStream pQueryStream) {

        super(pSource);
        type=pType;
        // The file name and the directory are kept apart; getFileName does not include the
        // directory.
        fileName=pFile;
        directory=pfilePath;
        object=pObject;
        environment=pEnvironment;
        queryStream=pQueryStream;
        
    }

    /**
     * Report is the only text that can change after construction, so it may be filled in while the
     * event is being handled.
     */
    public void setReport(String pReport){
    	
    	report=pReport;
    	
    }
    
	public void setQueryType(int pQueryType) {

		queryType=pQueryType;
		
	}		

	/**
	 * Get the event type
	 * @return event type
	 */
	public int getType() {

		return type;

	}

	/**
	 * Get the object
	 * @return object
	 */
    public String getObject() {

        return this.object;

    }
    
    /**
     * Get the objects table
     * @return objects
     */
    public String[] getObjects() {

    	return objects;
    	
    }
    /**
     * get the environment
     * @return environment
     */
    public String getEnvironment() {
        
        return this.environment;

    }

    /**
	 * get the query results
	 */
	public VPM1PeopleAndOrgStream getQueryStream() {
		
		return this.queryStream;
	}

	/**
	 * get the output file name
	 */
	public String getFileName() {
		
		return this.fileName;
	}

	/**
	 * get the directory associated to the file Name
	 */
	public String getDirectory() {
		
		return this.directory;
	}

	/**
	 * get the start line position in the results
	 */
	public int getStartResult() {
		
		return startResult;
	}

	/**
	 * get the end line position in the results
	 */
	public int getEndResult() {
		
		return endResult;
	}

	/**
	 * get the report
	 */
	public String getReport() {
		
		return report;
	}

	/**
	 * get the query type
	 */
	public int getQueryType() {

		return queryType;
		
	}
	
	
	
}
