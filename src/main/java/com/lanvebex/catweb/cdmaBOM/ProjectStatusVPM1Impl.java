/*
 * Maps a status text to an integer code by checking which of six known status words it ends with,
 * and keeps the raw text for display. The constructor parses the text, stores the code through the
 * GraphStatusImpl setter and turns off percentage acceptance. A text that ends with none of the
 * words takes its code from a static counter that moves down after each use.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.graphImpl.GraphStatusImpl;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;

/**
 * VPM1 specific project status.
 */
public class ProjectStatusVPM1Impl extends GraphStatusImpl implements ProjectStatus
{
	public static final String STR_INACTIVE = new String("inactive");
	public static final String STR_PROPOSED = new String("proposed");
	public static final String STR_IN_WORK  = new String("in work");
	public static final String STR_COMPLETED = new String("completed");
	public static final String STR_OBSOLETE = new String("obsolete");
	public static final String STR_REJECTED = new String("rejected");
	
	/**
	 * Read from ProjectLanguage when the class initializes, unlike the fixed English words above.
	 */
	public static final String STR_NO   = ProjectLanguage.getWidgetsString("STR_NO");

	//The Enum must be different from each other
	public static final int INACTIVE = -2;
	public static final int PROPOSED = -1;
	public static final int IN_WORK  = 0;
	public static final int COMPLETED = 100;
	public static final int REJECTED = -3;	
	public static final int OBSOLETE = -4;
	public static final int NO = -5;
	private String strStatus;




	/**
	 * Static, so unknown codes come from one sequence shared by all instances.
	 */
	private static int compteur = -5;
	public ProjectStatusVPM1Impl(String d) {
		super();
	    setStatus(parseStatus(d));
	  	setPercentageAccepted(false);
	}	
	
	
	/**
	 * Matching is by suffix and case-sensitive. For "Task in work" (length 12), the offset is
	 * 12-7=5, where "in work" starts, so the result is IN_WORK. A text shorter than a word gives a
	 * negative offset, and regionMatches returns false rather than throwing. A null text throws
	 * NullPointerException at length().
	 */
	public int parseStatus(String str)
	{
		// Stored before matching, so getText returns the raw text even when the status is unknown.
		this.strStatus = str;
		boolean isCompleted = false;
		boolean isInWork = false;	
		boolean isObsolete = false;
		boolean isInactive = false;
		boolean isProposed = false;
		boolean isRejected = false;
		
		
		int lenText = str.length();




		isInactive = str.regionMatches(lenText - STR_INACTIVE.length(),STR_INACTIVE, 0 , STR_INACTIVE.length());
		if( isInactive )			
			return INACTIVE;
		
		isProposed = str.regionMatches(lenText - STR_PROPOSED.length(),STR_PROPOSED, 0 , STR_PROPOSED.length());
		if( isProposed )			
			return PROPOSED;

		isInWork = 	str.regionMatches(lenText - STR_IN_WORK.length(),STR_IN_WORK, 0 , STR_IN_WORK.length());
		if( isInWork )			
			return IN_WORK;
				


				
		isCompleted = str.regionMatches(lenText - STR_COMPLETED.length(),STR_COMPLETED, 0 , STR_COMPLETED.length());
		if( isCompleted )			
			return COMPLETED;

		isRejected = str.regionMatches(lenText - STR_REJECTED.length(),STR_REJECTED, 0 , STR_REJECTED.length());
		if( isRejected )			
			return REJECTED;				

		isObsolete = str.regionMatches(lenText - STR_OBSOLETE.length(),STR_OBSOLETE, 0 , STR_OBSOLETE.length());
		if( isObsolete )			
			return OBSOLETE;
		
		
		// unknown status: give it a distinct negative value
		return (compteur--);
	}
 
  public String getText(){
    return strStatus;
  } 
  
 
	/**
	 * Works as a factory: the receiver's own state is not used.
	 */
	public ProjectStatus parse(String s)
	{
		return (new ProjectStatusVPM1Impl(s));
	} 





}
