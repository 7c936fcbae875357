/*
 * Checks a work item's planned dates, actual dates and duration for consistency when an attribute
 * event of type 40 arrives. The listener looks up the aliases of five attributes in the model,
 * matches the event source's string form against them, and for the matching one reads the current
 * values from the node that the attribute view returns. Dates are compared after their time-of-day
 * fields are cleared, and any inconsistency is reported with a non-acknowledged localized message.
 * The node's values are only read, never changed.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Same checks as the type-20 listener, but driven by type-40 events and working on the model and
 * view passed to the constructor instead of those held by the view.
 */
class WINtbkViewClosure29 extends com.lanvebex.vpm.command.model.AttributsManager
{
    /**
     * Supplies the trace stream and the getDate conversion from attribute strings to Date objects.
     */
    private final com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView view;
    /**
     * Queried for attribute definitions whose alias is what identifies the event source.
     */
    private final com.lanvebex.vpm.command.model.AttributsCustoModel modelAttribut;
    private final String modelName;
    /**
     * Must hold at least one element: element 0 keys the alias lookups, and the whole array goes
     * to getModifyXNode.
     */
    private final String[] components;
    private final com.lanvebex.vpm.command.view.AttributCustoView viewAttribut;

	/**
	 * p_iIndex goes only to the superclass; the other arguments are stored as given.
	 */
	WINtbkViewClosure29(com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView view, int p_iIndex, com.lanvebex.vpm.command.model.AttributsCustoModel p_Model, 
			java.lang.String[] p_strComponentId, java.lang.String p_strName, com.lanvebex.vpm.command.view.AttributCustoView viewAttribut)
	{
		super(p_iIndex);
		this.view = view;
		this.modelAttribut = p_Model;
		this.components = p_strComponentId;
		this.modelName = p_strName;
		this.viewAttribut = viewAttribut;
	}

	public void attributPerformed(com.lanvebex.vpm.base.event.attributEvent e) {
		// The trace text names a different method than this one.
		view.WINtbkTrace.println( "+++++ WINtbkView.getOurAttributsManager:attributPerformed +++++");
		// The cast throws ClassCastException if the event source does not implement
		// AttributInterface.
		com.lanvebex.vpm.base.awt.AttributInterface strSource = (com.lanvebex.vpm.base.awt.AttributInterface) e.getSource();
		// Matching is done by comparing this toString value with each alias, so the source's
		// string form must equal the alias exactly.
		String strSource1 = e.getSource().toString();
		String strEndDateAlias = null;
		String strStartDateAlias = null;
		String strActualStartDateAlias = null;
		String strActualEndDateAlias = null;
		String strDurationAlias = null;
		// Each alias is looked up only when the model defines the matching attribute.
		if (e.getType()==40) {
			if(modelAttribut.getAttributeIDL("V_end_date",components[0], modelName) != null) {
				strEndDateAlias = modelAttribut.getAttributeIDL("V_end_date",components[0],modelName).alias;
			}
			if(modelAttribut.getAttributeIDL("V_start_date",components[0], modelName) != null ) {
				strStartDateAlias = modelAttribut.getAttributeIDL("V_start_date",components[0], modelName).alias;
			}
			if(modelAttribut.getAttributeIDL("V_actual_start_date",components[0], modelName) != null ) {
				strActualStartDateAlias = modelAttribut.getAttributeIDL("V_actual_start_date",components[0], modelName).alias;
			}
			if(modelAttribut.getAttributeIDL("V_actual_end_date",components[0], modelName) != null ) {
				strActualEndDateAlias = modelAttribut.getAttributeIDL("V_actual_end_date",components[0], modelName).alias;
			}
			if(modelAttribut.getAttributeIDL("V_duration",components[0], modelName) != null ) {
				strDurationAlias = modelAttribut.getAttributeIDL("V_duration",components[0], modelName).alias;
			}
			// Only the first matching alias is handled, so if two attributes shared an alias, the
			// earlier branch would take it. An alias left null never matches, because equals(null)
			// is false.
			if (strSource1.equals(strEndDateAlias)) {
				Node currentNode;
				// The false flag is passed through to getModifyXNode; what it controls is not
				// visible here.
				currentNode = viewAttribut.getModifyXNode(components,false).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				Date firstDate;
				// getDate is called before the "-1" test below, so the conversion also runs on a
				// "-1" value.
				firstDate=view.getDate(myNode.getValue("V_start_date"));
				Calendar firstCalendar =  Calendar.getInstance();
				firstCalendar.setTime(firstDate);
				// Hour, minute and second are zeroed so the comparison goes by day. The
				// millisecond field keeps its value.
				firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
				firstCalendar.set(Calendar.MINUTE, 0);
				firstCalendar.set(Calendar.SECOND, 0);
				Date targetDate0 = firstCalendar.getTime();
				Date lastDate;
				lastDate=view.getDate(myNode.getValue("V_end_date"));
				Calendar lastCalendar =  Calendar.getInstance();
				lastCalendar.setTime(lastDate);
				lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
				lastCalendar.set(Calendar.MINUTE, 0);
				lastCalendar.set(Calendar.SECOND, 0);
				Date targetDate1 = lastCalendar.getTime();
				// Unlike the type-20 listener, a "-1" on either date skips the end-date check.
				if( !myNode.getValue("V_start_date").equals("-1") &&  !myNode.getValue("V_end_date").equals("-1") 
						&&   targetDate0.after(targetDate1)){
					// Severity 1 with the date-inconsistency text. Processing simply continues;
					// the edit is not undone here.
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}
			} else if (strSource1.equals(strStartDateAlias)) {
				Node currentNode;
				currentNode = viewAttribut.getModifyXNode(components,false).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				Date firstDate;
				firstDate=view.getDate(myNode.getValue("V_start_date"));
				Calendar firstCalendar =  Calendar.getInstance();
				firstCalendar.setTime(firstDate);
				firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
				firstCalendar.set(Calendar.MINUTE, 0);
				firstCalendar.set(Calendar.SECOND, 0);
				Date targetDate0 = firstCalendar.getTime();
				Date lastDate;
				lastDate=view.getDate(myNode.getValue("V_end_date"));
				Calendar lastCalendar =  Calendar.getInstance();
				lastCalendar.setTime(lastDate);
				lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
				lastCalendar.set(Calendar.MINUTE, 0);
				lastCalendar.set(Calendar.SECOND, 0);
				Date targetDate1 = lastCalendar.getTime();
				// Only the end date is tested for "-1" here. A start date of "-1" still goes
				// through the comparison.
				if(! myNode.getValue("V_end_date").equals("-1") && targetDate0.after(targetDate1)){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}
			} else if (strSource1.equals(strActualStartDateAlias)) {
				Node currentNode;
				currentNode = viewAttribut.getModifyXNode(components,false).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				// When the actual end date is the empty string, no check is made at all, so an
				// unfinished item can take any actual start date.
				if( !myNode.getValue("V_actual_end_date").equals("")){
					Date firstDate;
					firstDate=view.getDate(myNode.getValue("V_actual_start_date"));
					Calendar firstCalendar =  Calendar.getInstance();
					firstCalendar.setTime(firstDate);
					firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
					firstCalendar.set(Calendar.MINUTE, 0);
					firstCalendar.set(Calendar.SECOND, 0);
					Date targetDate0 = firstCalendar.getTime();
					Date lastDate;
					lastDate=view.getDate(myNode.getValue("V_actual_end_date"));
					Calendar lastCalendar =  Calendar.getInstance();
					lastCalendar.setTime(lastDate);
					lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
					lastCalendar.set(Calendar.MINUTE, 0);
					lastCalendar.set(Calendar.SECOND, 0);
					Date targetDate1 = lastCalendar.getTime();
					// Skipped when the actual end date is "-1", even though both dates were
					// already converted.
					if(! myNode.getValue("V_actual_end_date").equals("-1") &&  targetDate0.after(targetDate1)){
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
								com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
					}
				}
			} else if (strSource1.equals(strActualEndDateAlias)) {
				Node currentNode;
				currentNode = viewAttribut.getModifyXNode(components,false).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				Date firstDate;
				// Unlike the actual-start branch, this branch has no empty-string test on either
				// value before converting.
				firstDate=view.getDate(myNode.getValue("V_actual_start_date"));
				Calendar firstCalendar =  Calendar.getInstance();
				firstCalendar.setTime(firstDate);
				firstCalendar.set(Calendar.HOUR_OF_DAY, 0);
				firstCalendar.set(Calendar.MINUTE, 0);
				firstCalendar.set(Calendar.SECOND, 0);
				Date targetDate0 = firstCalendar.getTime();
				Date lastDate;
				lastDate=view.getDate(myNode.getValue("V_actual_end_date"));
				Calendar lastCalendar =  Calendar.getInstance();
				lastCalendar.setTime(lastDate);
				lastCalendar.set(Calendar.HOUR_OF_DAY, 0);
				lastCalendar.set(Calendar.MINUTE, 0);
				lastCalendar.set(Calendar.SECOND, 0);
				Date targetDate1 = lastCalendar.getTime();
				// Here it is the actual start date that is tested for "-1", not the end date being
				// edited.
				if(! myNode.getValue("V_actual_start_date").equals("-1") &&  targetDate0.after(targetDate1)){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}
			} else if (strSource1.equals(strDurationAlias)) {
				Node currentNode;
				currentNode = viewAttribut.getModifyXNode(components,false).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				Date firstDate;
				// These dates are not truncated, so the duration comparison below includes the
				// time of day.
				firstDate=view.getDate(myNode.getValue("V_start_date"));
				Date lastDate;
				lastDate=view.getDate(myNode.getValue("V_end_date"));

				try {
					// A negative value and a non-numeric value both end with the same message,
					// either from the else branch or from the catch block.
					if(	Integer.parseInt(myNode.getValue("V_duration") ) >= 0 && !myNode.getValue("V_duration").equals("-")){
						int delta = Integer.parseInt(myNode.getValue("V_duration"));
						GregorianCalendar cal1 = new GregorianCalendar();
						cal1.setTime(firstDate);
						GregorianCalendar cal2 = new GregorianCalendar();
						cal2.setTime(lastDate);
						// Last day is start plus duration minus one: duration 5 from the 10th
						// gives the 14th.
						cal1.add(Calendar.DAY_OF_MONTH, delta - 1);
						// Both calendars keep their original time of day, so the same day with a
						// later hour on cal1 still counts as after.
						if (cal1.after(cal2)) {
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
									com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
						}
					}else{
						// Reached for negative durations. For example, "-3" parses to -3 and fails
						// the >= 0 test.
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
								com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));			
					}
				} catch (NumberFormatException nfe){
					// Reached for text that does not parse as an int, such as an empty string, "-"
					// or a value beyond int range, so these get the same message as a negative
					// value.
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
				}
			}
		}
	}
}
