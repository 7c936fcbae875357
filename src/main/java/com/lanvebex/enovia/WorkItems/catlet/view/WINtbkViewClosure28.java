/*
 * Validates date and duration edits on a work item's attribute panel and warns the user when they
 * conflict. For events of type 20, it looks up the display aliases of five attributes through the
 * view's model, matches the event source against them, and reads the current values from the first
 * modified node. Start/end and actual start/actual end pairs are compared after clearing the time
 * of day. A duration must be a non-negative integer whose span from the start date fits before the
 * end date. Every problem is reported through a non-acknowledged message from the WorkItems
 * resource bundle, and nothing is changed or rejected.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The index given to the constructor goes straight to the superclass.
 */
class WINtbkViewClosure28 extends com.lanvebex.vpm.command.model.AttributsManager
{
    /**
     * Supplies the attribute model used for alias lookup, the modified node used for values, and
     * the string-to-Date conversion.
     */
    private final com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView view;
    /**
     * Only element 0 is used to look up aliases, while the whole array is passed to
     * getModifyXNode, so it must hold at least one element.
     */
    private final String[] components;
    private final String modelName;

	WINtbkViewClosure28(com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView view, int p_iIndex, java.lang.String[] p_strComponentId, java.lang.String p_strName)
	{
		super(p_iIndex);	
		this.view = view;
		this.components = p_strComponentId;
		this.modelName = p_strName;
	}

	public void attributPerformed(com.lanvebex.vpm.base.event.attributEvent e) {
		com.lanvebex.vpm.base.awt.AttributInterface mySource;
		mySource = (com.lanvebex.vpm.base.awt.AttributInterface) e.getSource();
		// The source component's string form is what gets matched against an alias, so the
		// attribute is recognised only when that string equals the alias exactly.
		String strSource = e.getSource().toString();
		// An alias stays null when its attribute is not defined for this component and model, and
		// equals(null) is false, so that attribute's branch can never run.
		String strEndDateAlias = null;
		String strStartDateAlias = null;
		String strActualStartDateAlias = null;
		String strActualEndDateAlias = null;
		String strDurationAlias = null;

		// All other event types fall through with no effect.
		if (e.getType()==20) {
			// Each lookup runs twice, once to test for null and once to read the alias.
			if(view.myModelAttribut.getAttributeIDL("V_end_date",components[0], modelName) != null) {
				strEndDateAlias = view.myModelAttribut.getAttributeIDL("V_end_date",components[0], modelName).alias;
			}
			if(view.myModelAttribut.getAttributeIDL("V_start_date",components[0], modelName) != null ) {
				strStartDateAlias = view.myModelAttribut.getAttributeIDL("V_start_date",components[0], modelName).alias;
			}
			if(view.myModelAttribut.getAttributeIDL("V_actual_start_date",components[0], modelName) != null ) {
				strActualStartDateAlias = view.myModelAttribut.getAttributeIDL("V_actual_start_date",components[0], modelName).alias;
			}
			if(view.myModelAttribut.getAttributeIDL("V_actual_end_date",components[0], modelName) != null ) {
				strActualEndDateAlias = view.myModelAttribut.getAttributeIDL("V_actual_end_date",components[0], modelName).alias;
			}
			if(view.myModelAttribut.getAttributeIDL("V_duration",components[0], modelName) != null ) {
				strDurationAlias = view.myModelAttribut.getAttributeIDL("V_duration",components[0], modelName).alias;
			}
			// The branches are tested in order and only the first alias that matches is handled.
			if (strSource.equals(strEndDateAlias)) {
				Node currentNode;
				// Values are read from the first node of the modified set rather than from the
				// event.
				currentNode = view.myViewAttribut.getModifyXNode(components).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				Date firstDate;
				firstDate=view.getDate(myNode.getValue("V_start_date"));
				Calendar firstCalendar =  Calendar.getInstance();
				firstCalendar.setTime(firstDate);
				// Hours, minutes and seconds are cleared so that two times on the same day do not
				// count as inconsistent. For example, a start of 10 Mar 15:00:00 and an end of 10
				// Mar 09:00:00 both become 10 Mar 00:00:00, so no warning is sent.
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
				// When the end date is edited, a start value of "-1" skips the comparison, though
				// getDate has already parsed it above.
				if( !myNode.getValue("V_start_date").equals("-1") &&   targetDate0.after(targetDate1)){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));

				}
			} else if (strSource.equals(strStartDateAlias)) {
				Node currentNode;
				currentNode = view.myViewAttribut.getModifyXNode(components).Nodes[0];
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
				// When the start date is edited, the guard checks the other field, the end value,
				// against "-1".
				if(! myNode.getValue("V_end_date").equals("-1") && targetDate0.after(targetDate1)){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));

				}
			} else if (strSource.equals(strActualStartDateAlias)) {
				Node currentNode;
				currentNode = view.myViewAttribut.getModifyXNode(components).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				// Unlike the other date branches, this one does nothing until an actual end date
				// has been entered (non-empty string).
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
					if(! myNode.getValue("V_actual_end_date").equals("-1") &&  targetDate0.after(targetDate1)){
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
								com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
					}
				}
			} else if (strSource.equals(strActualEndDateAlias)) {
				Node currentNode;
				currentNode = view.myViewAttribut.getModifyXNode(components).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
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
				// Both actual dates are parsed before the "-1" test on the actual start value.
				if( !myNode.getValue("V_actual_start_date").equals("-1") && targetDate0.after(targetDate1)){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
				}
			} else if (strSource.equals(strDurationAlias)) {
				Node currentNode;
				currentNode = view.myViewAttribut.getModifyXNode(components).Nodes[0];
				com.lanvebex.enovia.WorkItems.catlet.WITreeNode myNode=new com.lanvebex.enovia.WorkItems.catlet.WITreeNode(currentNode);
				try {
					// The first pass warns if the duration is negative or not an integer.
					if(Integer.parseInt(myNode.getValue("V_duration")) < 0){
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
								com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
					}
				} catch (NumberFormatException nfe){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
				}
				// Both planned dates are parsed even when the duration has just been found
				// invalid.
				Date firstDate;
				firstDate=view.getDate(myNode.getValue("V_start_date"));
				Date lastDate;
				lastDate=view.getDate(myNode.getValue("V_end_date"));
				try {
					// The duration is parsed again here. A negative value reaches the else branch
					// and a non-integer reaches the catch, so an invalid duration sends the same
					// message a second time after the first pass.
					if(	Integer.parseInt(myNode.getValue("V_duration") ) >= 0 && !myNode.getValue("V_duration").equals("-")){
						int delta = Integer.parseInt(myNode.getValue("V_duration"));
						GregorianCalendar cal1 = new GregorianCalendar();
						cal1.setTime(firstDate);
						GregorianCalendar cal2 = new GregorianCalendar();
						cal2.setTime(lastDate);
						// The duration counts the start day itself, so the last covered day is
						// start plus delta minus one. For example, a start of 1 Mar with a
						// duration of 5 gives 5 Mar. An end of 4 Mar then triggers the warning,
						// while an end of 5 Mar does not.
						cal1.add(Calendar.DAY_OF_MONTH, delta - 1);
						// The time of day is not cleared here, so cal1 and cal2 are compared with
						// full precision.
						if (cal1.after(cal2)) {
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
									com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
						}
					}else{
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
								com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
					}
				} catch (NumberFormatException nfe){
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, 
							com.lanvebex.enovia.util.EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
				}
			}
		}
	}
}
