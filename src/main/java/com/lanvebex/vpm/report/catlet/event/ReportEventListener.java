package com.lanvebex.vpm.report.catlet.event;

import java.util.EventListener;

/**
 *<b>Purpose  : </b>
 * ReportEventListener is the interface that needs to be implemented
 * by the recipient of the ReportEvent.<p>
 * The Listener must implement this interface to be informed of
 * an adhoc report will be taking place.
 */

public interface ReportEventListener extends EventListener {

/** 
*<b>Description :</b>
* This is called by the event sender as a parameter to the Hookup event
* delivery system - the listener then knows how to handle the event.
*@param evt The event data.
*/    
    
    public void reportPerformed(ReportEvent evt);

/** 
*<b>Description :</b>
* Called when an adhoc report is selected.
*/    
    public void adhocReportSelected();
}
