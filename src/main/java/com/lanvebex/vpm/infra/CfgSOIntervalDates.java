/*
 * Date interval whose "Start" and "End" spec attributes hold CfgSODate or CfgSOMilestoneDate
 * objects. setValues also accepts plain java.util.Date bounds, wrapping them in new CfgSODate
 * objects. It sets the "infinite" flag from a null end and checks ordering using millisecond times
 * taken from the bounds. The getters read the attributes back.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Date;

public class CfgSOIntervalDates extends CfgSOInterval{
  private static Trace display = Trace.getInstance("CfgSO");

	/*************************
	** setValues
	**************************/
	public void setValues (  Object start , Object end ) throws CfgIntervalException {

		// These millisecond times serve only the ordering check. A start of any other type leaves
		// logStart at 0, which the final check rejects.
		long logStart 	= 0;
		long logEnd 	= 0;

		// A null end marks the interval infinite, and no "End" value is written.
		CfgSOManager.setBooleanValue(this,"infinite", (end == null ? true : false));

		// retrieve or convert start value
		CATISpecObject startDate = null;
		if (start instanceof Date) {
			startDate = CfgSODate.createSODate( (Date) start);
			// Plain dates are compared at full millisecond precision, while CfgSODate bounds carry
			// whole seconds only.
			logStart 	= ((Date) start).getTime();
		}
		else {
			startDate = (CATISpecObject) start;
			if ( start instanceof CfgSODate ) {
				logStart =  ((CfgSODate) start).getDate().getTime();
			}
			if (start instanceof CfgSOMilestoneDate) {
				logStart =  ((Date) ((CfgSOMilestoneDate) start).getValue()).getTime();
			}
		}
		// set it
		display.println("                  Init Start attribute !");
		CfgSOManager.setSOValue(this, "Start", startDate );

		// retrieve or convert end value
		if ( end != null ) {
                    CATISpecObject endDate = null;
                    if (end instanceof Date) {
			endDate = CfgSODate.createSODate((Date) end);
			logEnd =  ((Date) end).getTime();
                    }
                    else {
			endDate = (CATISpecObject) end;
			if ( end instanceof CfgSODate ) {
                            logEnd =  ((CfgSODate) end).getDate().getTime();
			}
			if (end instanceof CfgSOMilestoneDate) {
                            logEnd =  ((Date) ((CfgSOMilestoneDate) end).getValue()).getTime();
			}
                    }

                    // set it
                    display.println("                  Init End attrivute !");
                    // For example, a start at 2000 ms with an end at 1000 ms marks the interval
                    // invalid and leads to the exception below. CfgSODate.getDate yields time -1
                    // when its stored seconds are not positive, so such an end still passes.
                    CfgSOManager.setSOValue(this, "End", endDate );
	
                    // an end time of -1 stands for an unset end date
                    setValid( (logStart<=logEnd || logEnd==-1L) ? true : false );
		}
		else {
                    setValid(true);
		}
		
		// With a null end, the interval is marked valid; a start time
		// of exactly 0 is also rejected. The attributes are already written when this throws.
		if ( ! ( isValid && logStart != 0L ) ) {
			throw new CfgIntervalException();			
		}	
	}

	/*************************
	** get start value
	**************************/
	public Object  getStartValue ( ) {

		display.println("CfgSOIntervalDates:getStartValue  => Retrieve Start attribute !");

		return CfgSOManager.getSOValue(this, "Start");

	}

	/*************************
	** get end value
	**************************/
	public Object  getEndValue ( ) {

		display.println("CfgSOIntervalDates:getEndValue  => Retrieve End attribute !");

		return CfgSOManager.getSOValue(this, "End");

	}


	static public CfgSOIntervalDates createCfgSOInterval ( ) {

		display.println("CfgSOIntervalDates:createCfgSOInterval  => Create an empty CfgSOIntervalDates Object !");

		// The cast requires the "CfgSOIntervalDates" startup to instantiate this class.
		return ((CfgSOIntervalDates)  create("CfgSOIntervalDates" ));

	}


}
