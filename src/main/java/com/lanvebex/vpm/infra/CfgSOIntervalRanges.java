package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 *  This class implements a specification for the CfgSOInterval used in
 *  interval ranges.
**/
public class CfgSOIntervalRanges extends CfgSOInterval {

	/**
	 *  Constant to enable displays in Trace Manage
	**/
	private static Trace display =  Trace.getInstance( "CfgSO" );

	/**
	 *  Value of the range start. it gives the integer value if not
	 *  instantiated on milestone
	**/
	protected Integer tmpStart  ;
	
	/**
	 *  Value of the range end. it gives the integer value if not
	 *  instantiated on milestone
	**/
	protected Integer tmpEnd ;

	/**
	 * Start is stored before end because the end check compares against tmpStart, so setting the
	 * end first could read a null start.
	 */
	public void setValues(int start, Object end) throws CfgIntervalException {
		setStartValue(new Integer(start));
		setEndValue(end);
	}

	public void setValues(Object start, int end) throws CfgIntervalException {
		setStartValue(start);
		setEndValue(new Integer(end));
	}

	public void setValues(int start, int end) throws CfgIntervalException {
		setStartValue(new Integer(start));
		setEndValue(new Integer(end));
	}

	/**
	 * Each value may be an Integer or a CfgSOMilestoneRange; any other type leaves the stored
	 * field unchanged.
	 */
	public void setValues(Object start, Object end) throws CfgIntervalException {
		setStartValue(start);
		setEndValue(end);
	} 


	/** 
	 *  Set the start value of the interval with a CfgSOMilestoneRange or
	 *  with an integer. If the value is not positive,
	 *  throw CfgIntervalException.
	**/
	protected void setStartValue(Object start) throws CfgIntervalException {

		display.println( "CfgSOIntervalRanges:setStartValue  => ");

		// An integer start is stored directly in StartRange; a stored 0 is what later marks the
		// start as a milestone reference.
		if (start instanceof Integer) {
			tmpStart = (Integer)start;
			display.println( "                    Init StartRange to " + tmpStart.intValue() + " !");
			CfgSOManager.setIntegerValue(this, "StartRange", tmpStart );
		}

		// For a milestone, StartRange is forced to 0 so getStartValue reads the Start object back,
		// while tmpStart takes the milestone's number for validation.
		if (start instanceof CfgSOMilestoneRange) {
			display.println( "                    Init Start !");
			CfgSOManager.setSOValue(this, "Start", (CATISpecObject)start );
			display.println( "                    Init StartRange to 0 !");
			CfgSOManager.setIntegerValue(this, "StartRange", 0 );
			tmpStart = (Integer)((CfgSOMilestoneRange)start).getValue();
		}

		// The start must be strictly positive, e.g. 1 passes and 0 or -3 throw, so 0 is never kept
		// as an integer start.
		setValid(tmpStart.intValue() > 0);
		if (!isValid)
			throw new CfgIntervalException();		

	}

	/** 
	 *  Set the end value of the interval with an integer representing the
	 *  expiration date, with a CfgSOMilestoneRange or nothing if no end.
	 *  If the value is lower than the start and different from -1, throw CfgIntervalException.
	**/
	protected void setEndValue(Object end) throws CfgIntervalException {

		display.println( "CfgSOIntervalRanges:setEndValue  => ");
		display.println( "                    Init infinite !");
		// The infinite flag and EndRange -1 are written together so a null end reads back as -1.
		CfgSOManager.setBooleanValue(this, "infinite", (end == null));
		if (end == null) {
			CfgSOManager.setIntegerValue(this, "EndRange", -1 );
			display.println( "                    Init EndRange to -1 !");
		}
		else {
			if (end instanceof Integer) {
				tmpEnd = (Integer)end;
				display.println( "                    Init EndRange to " + tmpEnd.intValue() + " !");
				CfgSOManager.setIntegerValue(this, "EndRange", tmpEnd );
			}
	
			if (end instanceof CfgSOMilestoneRange) {
				display.println( "                    Init End !");
				CfgSOManager.setSOValue(this, "End", (CATISpecObject)end );
				display.println( "                    Init EndRange to 0 !");
				CfgSOManager.setIntegerValue(this, "EndRange", 0 );
				tmpEnd = (Integer)((CfgSOMilestoneRange)end).getValue();
			}
	
			// An end passes if it is at least the start or equals -1, e.g. start 5 accepts end 5,
			// 9 or -1 but rejects 4.
			setValid(tmpStart.intValue() <= tmpEnd.intValue() || tmpEnd.intValue() == -1);
		}

		// For a null end, isValid still holds the result of the start check.
		if (!isValid)
			throw new CfgIntervalException();		
	}

	/**
	 * A nonzero StartRange is returned as an Integer; 0 means the start is the stored milestone
	 * object.
	 */
	public Object getStartValue() {
		display.println( "CfgSOIntervalRanges:getEndValue  => ");
		Object result = null;

		int integer = CfgSOManager.getIntegerValue(this, "StartRange" );
		if (integer != 0) {
			display.println( "                    Retrieve StartRange to " + integer + " !");
			result = new Integer(integer);
		}
		else {
			display.println( "                    Retrieve Start !");
			result = CfgSOManager.getSOValue(this, "Start" );
		}

		return result;
	}

	/**
	 * Same rule as the start: a nonzero EndRange, including -1 for no end, is an Integer, and 0
	 * means the End milestone.
	 */
	public Object getEndValue() {
		display.println( "CfgSOIntervalRanges:getEndValue  => ");
		Object result = null;

		int integer = CfgSOManager.getIntegerValue(this, "EndRange" );
		if (integer != 0) {
			display.println( "                    Retrieve EndRange to " + integer + " !");
			result = new Integer(integer);
		}
		else {
			display.println( "                    Retrieve End !");
			result = CfgSOManager.getSOValue(this, "End" );
		}

		return result;
	}


	public static CfgSOIntervalRanges createCfgSOInterval() {
		display.println( "CfgSOIntervalRanges:createCfgSOInterval  => Create an empty CfgSOIntervalRanges Object !");
		return (CfgSOIntervalRanges)create("CfgSOIntervalRanges");
	}


}
