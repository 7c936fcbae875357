package com.lanvebex.vpm1.query.event;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.util.EventObject;

/**
 * Event passed to query listeners; type is one of the action constants below, and only the fields
 * set by the chosen constructor or setter are meaningful, the rest stay null or zero.
 */
public class VPM1QueryEvent extends EventObject {

	/** Environment selected */
	public static final int ENVIRONMENT_SELECTED = 0;
	/** Object selected */
	public static final int OBJECT_SELECTED = 1;
	/** Project selected */
	public static final int PROJECT_SELECTED = 2;
	/** User browsed an element */
	public static final int BROWSE = 4;
	/** RMB Display all results */
	public static final int DISPLAY_ALL = 5; 
	/** Load a query */
	public static final int LOAD = 6;
	/** Save a query */
	public static final int SAVE = 7;
	/** Create a new query */
	public static final int NEW = 8;
	/** Call the "whoami" service */
	public static final int WHOAMI = 9;
	/** Exit application */
	public static final int EXIT = 10;
	/** Open the user settings dialog */
	public static final int SETTINGS = 11;
	/** Hit F9 on the simple query tab */
	public static final int QUERY_SUBMIT_SIMPLE = 12;
	/** Click on the filter number button (simple query) */
	public static final int QUERY_COUNT_SIMPLE = 13;
	/** Hit F9 on the intermediate query tab */
	public static final int QUERY_SUBMIT_INT = 14;
	/** Click on the filter number button (intermediate query)  */
	public static final int QUERY_COUNT_INT = 15;
	/** Hit F9 on the advanced query tab */
	public static final int QUERY_SUBMIT_ADV = 16;
	/** Click on the filter number button (advanced query) */
	public static final int QUERY_COUNT_ADV = 17;
	/** Generate a report batch */
	public static final int GENERATE_REPORT = 18;
	/** Ask if the query should be added to report */
	public static final int ADD_QUERY_REPORT = 19;
	public static final int SHORTCUT = 20;
	public static final int FILL_QUERY_FROM_NODE = 21;
	/** User wants to import query xml file to IDP */
	public static final int QUICK_IMPORT = 22;
	/** Query returned a result and user wants to add that object to report */
	public static final int ADD_OBJECT = 23;

	/** Simple query type */
	public static final int QUERY_TYPE_SIMPLE = 100;
	/** Intermediate query type */
	public static final int QUERY_TYPE_INTERMEDIATE = 101;
	/** Advanced query type */
	public static final int QUERY_TYPE_ADVANCED = 102;

	/** A query has been defined and should now be sent to a view, if available */
	public static final int IDP_QUERY_NEW_VIEW = 200;
	/** A new view has been selected in the list of available views */
	public static final int IDP_QUERY_VIEW_MENU_SELECTED = 201;

	/**
	 * Holds an action constant such as LOAD or QUERY_SUBMIT_SIMPLE, not a QUERY_TYPE_ value.
	 */
	private int type;
	/**
	 * Result range defaults to 0 and 0 unless the range constructor is used.
	 */
	private int startResult = 0;
	private int endResult = 0;
	private String object;
	private String environment;
	private VPM1QueryStream queryStream;
	private String fileName;
	private String directory;
	private String report;
	/**
	 * Holds a QUERY_TYPE_ value when set through setQueryType; stays 0 otherwise, which matches
	 * none of those constants.
	 */
	private int queryType = 0;

	public VPM1QueryEvent(Object source,int type){
		super(source);
		this.type = type;
	}


	public VPM1QueryEvent(Object source,int type,String object){
		super(source);
		this.type = type;
		this.object = object;
	}

	public VPM1QueryEvent(Object source,int type,String object,String environment){
		super(source);
		this.type = type;
		this.object = object;
		this.environment = environment;
	}

	/**
	 * Used when a query result page is requested; startResult and endResult bound the requested
	 * slice.
	 */
	public VPM1QueryEvent(Object source,int type,String object,String environment,VPM1QueryStream queryStream,int startResult,int endResult){
		super(source);
		this.type = type;
		this.object = object;
		this.environment = environment;
		this.queryStream = queryStream;
		this.startResult = startResult;
		this.endResult = endResult;
	}

	
	/**
	 * Used for load and save style events, where a file name and directory travel with the query
	 * stream.
	 */
	public VPM1QueryEvent(Object source,int type,String fileName,String directory,String object,String environment,VPM1QueryStream queryStream){
		super(source);
		this.type = type;
		this.fileName = fileName;
		this.directory = directory;
		this.object = object;
		this.environment = environment;
		this.queryStream = queryStream;
	}

	public void setReport(String report){
		this.report = report;
	}

	/**
	 * The parameter named type sets queryType here, not the event type returned by getType.
	 */
	public void setQueryType(int type){
		this.queryType = type;
	}

	public int getQueryType(){
		return this.queryType;
	}

	public int getType(){
		return type;
	}

	public String getObject(){
		return object;
	}

	public String getEnvironment(){
		return environment;
	}

	public VPM1QueryStream getQueryStream(){
		return queryStream;
	}

	public String getFileName(){
		return fileName;
	}

	public String getDirectory(){
		return directory;
	}

	public int getStartResult(){
		return startResult;
	}

	public int getEndResult(){
		return endResult;
	}

	public String getReport(){
		return report;
	}
}
