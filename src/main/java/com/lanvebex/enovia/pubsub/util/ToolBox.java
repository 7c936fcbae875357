package com.lanvebex.enovia.pubsub.util;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

/**
 * This is a tool box class
 */
public class ToolBox
{
    /** Ckecks DateCorba format
     * @return true if date is valid */
    public static boolean checkCorbaDate(DateCorba theDate)
    {
	boolean validYear, validMonth, validDay, validHour, validMin, validSec;

	if (theDate == null)
	    return false;

	// The year must fall in 1998 to 2999 inclusive, so 1997 or 3000 makes the whole date invalid.
	validYear = (theDate.year >= 1998) && (theDate.year <= 2999);

	validMonth = (theDate.month >= 1) && (theDate.month <= 12);

	// Day is checked only against 1 to 31, not against the month, so 31 in month 2 still passes.
	validDay = (theDate.day >= 1) && (theDate.day <= 31);

	validHour = (theDate.hour >= 0) && (theDate.hour <= 23);

	validMin = (theDate.min >= 0) && (theDate.min <= 59);

	validSec = (theDate.sec >= 0) && (theDate.sec <= 59);	



	return (validYear && validMonth && validDay && validHour && validMin && validSec);
    } //-- End of ckeckCorbaDate()
} //-- End of class
