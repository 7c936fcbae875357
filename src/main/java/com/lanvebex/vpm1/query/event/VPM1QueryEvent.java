/*
 * Carries a request from the query interface as an EventObject: an action code in type plus
 * whichever payload that action needs. Each constructor fills a different subset of object,
 * environment, relation, query stream, file name, directory, result range and sheet flag; fields
 * it skips stay null, 0 or false. The query family and the report are set afterwards through
 * setters. A receiver reads getType first and then only the getters that the matching constructor
 * filled.
 */
package com.lanvebex.vpm1.query.event;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.util.EventObject;

public class VPM1QueryEvent extends EventObject {

    /**
     * Action codes 0 to 26, passed as iType and returned by getType.
     */
    public static final int ENVIRONMENT_SELECTED = 0;
    public static final int OBJECT_SELECTED      = 1;
    public static final int PROJECT_SELECTED     = 2;
    public static final int RELATION_SELECTED    = 3;
    public static final int BROWSE               = 4;
    public static final int DISPLAY_ALL          = 5;
    public static final int LOAD                 = 6;
    public static final int SAVE                 = 7;
    public static final int NEW                  = 8;
    public static final int WHOAMI               = 9;
    public static final int EXIT                 = 10;
    public static final int SETTINGS             = 11;
    public static final int QUERY_SUBMIT_SIMPLE  = 12;
    public static final int QUERY_COUNT_SIMPLE   = 13;
    public static final int QUERY_SUBMIT_INT     = 14;
    public static final int QUERY_COUNT_INT      = 15;
    public static final int QUERY_SUBMIT_ADV     = 16;
    public static final int QUERY_COUNT_ADV      = 17;
    public static final int GENERATE_REPORT      = 18;
    public static final int ADD_QUERY_REPORT     = 19;
    public static final int SHORTCUT             = 20;
    public static final int FILL_QUERY_FROM_NODE = 21;
    public static final int QUICK_IMPORT         = 22;
    public static final int ADD_OBJECT           = 23;
    public static final int DIRECT_QUERY         = 24;
    public static final int CUSTOMIZEMENU        = 25;
    public static final int SORT_INTERNAL        = 26;
    
    // Query types
    public static final int QUERY_TYPE_SIMPLE       = 100;
    /**
     * Values 100 to 102 are meant for setQueryType and do not overlap the action codes.
     */
    public static final int QUERY_TYPE_INTERMEDIATE = 101;
    public static final int QUERY_TYPE_ADVANCED     = 102;

    /**
     * Further codes from 200 up, outside both ranges above.
     */
    public static final int IDP_QUERY_NEW_VIEW             = 200;
    public static final int IDP_QUERY_VIEW_MENU_SELECTED   = 201;

    private String object;
    private String environment;
    private String relation;
	
    private VPM1QueryStream queryStream;
    private String fileName;
    private String directory;
    private String report;
    /**
     * Left at 0 except in the two constructors that take iStartResult and iEndResult.
     */
    private int startResult = 0;
    private int endResult = 0;
    private int type = 0;
    /**
     * Defaults to 0, which matches none of the query type constants, until setQueryType is called.
     */
    private int queryType = 0;

    /**
     * Set only by constructors with a trailing boolean and read through isFatherSheet.
     */
    private boolean bSheet = false;
    
    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType) {
	// EventObject throws IllegalArgumentException when source is null, here and in every other
	// constructor.
	super(source);
	type = iType;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, String iObject) {
	super(source);
	type = iType;
	object = iObject;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, String iObject, String iEnvironment)	{
	super(source);
	type = iType;
	object = iObject;
	environment = iEnvironment;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, String iObject, String iEnvironment, boolean fatherSheet) {
	super(source);
	type = iType;
	object = iObject;
	environment = iEnvironment;
	bSheet = fatherSheet;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, String iObject, String
	    iEnvironment, String iRelation)	{
	// Only this constructor sets relation; getRelation returns null for events built any other
	// way.
	super(source);
	type = iType;
	object = iObject;
	environment = iEnvironment;
	relation = iRelation;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, 
			  String iObject, String iEnvironment,
			  VPM1QueryStream iQueryStream,
			  int iStartResult, int iEndResult) {
	// Keeps the stream and result range; fileName and directory stay null.
	super(source);
	type = iType;
	object = iObject;
	environment = iEnvironment;
	queryStream = iQueryStream;
	startResult = iStartResult;
	endResult = iEndResult;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType,
			  String iFileName, String iDir, String iObject,
			  String iEnvironment,
			  VPM1QueryStream iQueryStream)	{
	// Keeps a file name and directory with the stream; startResult and endResult stay 0.
	super(source);
	type = iType;
	fileName = iFileName;
	directory = iDir;
	object = iObject;
	environment = iEnvironment;
	queryStream = iQueryStream;
    }

    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType, 
    		String iObject, String iEnvironment,
    		VPM1QueryStream iQueryStream,
    		int iStartResult, int iEndResult,
    		boolean iSheet) {
    	// Same fields as the result-range constructor, plus the sheet flag.
    	super(source);
    	type = iType;
    	object = iObject;
    	environment = iEnvironment;
    	queryStream = iQueryStream;
    	startResult = iStartResult;
    	endResult = iEndResult;
    	bSheet = iSheet;
    }
    
    // create VPM1QueryEvent
    public VPM1QueryEvent(Object source, int iType,
			  String iFileName, String iDir, String iObject,
			  String iEnvironment,
			  VPM1QueryStream iQueryStream,
    		boolean iSheet) {
	super(source);
	type = iType;
	fileName = iFileName;
	directory = iDir;
	object = iObject;
	environment = iEnvironment;
	queryStream = iQueryStream;
	bSheet = iSheet;
    }   

    // set the report
    public void setReport(String iReport) {
	// Every constructor leaves report null, so getReport returns null until this is called.
	report = iReport;
    }

    // set the type of query family (simple, intermediate or advanced)
    public void setQueryType(int iQueryType) {
	// Any int is stored without checking against the query type constants.
	queryType = iQueryType;
    }

	public int getQueryType() {
		return queryType;
	}
    
    public int getType() {
    	return type;
    }

    public String getObject() {
    	return object;
    }

    public String getEnvironment() {
    	return environment;
    }

    public String getRelation() {
    	return relation;
    }

    public VPM1QueryStream getQueryStream() {
    	return queryStream;
    }
    
    public String getFileName() {
    	return fileName;
    }
    
    public String getDirectory() {
    	return directory;
    }

    public int getStartResult() {
    	return startResult;
    }

    public int getEndResult() {
    	return endResult;
    }
    public String getReport() {
    	return report;
    }
    
    public boolean isFatherSheet() {
    	return bSheet;
    }
}
