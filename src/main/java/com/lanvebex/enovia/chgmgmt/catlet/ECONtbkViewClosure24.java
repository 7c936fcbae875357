package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Attribute listener that checks date order and duration on the node being edited when one of its
 * date or duration attributes changes.
 */
class ECONtbkViewClosure24 extends AttributsManager {

    /**
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     * 
     * Data members
     * 
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     */
    private final String[] fcomps;

    private final String mname;

    private final ECONtbkView view;

    /**
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     * 
     * Local methods
     * 
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     */
    ECONtbkViewClosure24(ECONtbkView view_, int type_, String[] fcomps_, String mname_) {
        // type_ is passed through to AttributsManager unchanged.
        super(type_);
        view = view_;
        fcomps = fcomps_;
        mname = mname_;
    }

    /**
     * Only events of type 40 are handled; every other event type is ignored.
     */
    public void attributPerformed(attributEvent evt_) {
        AttributInterface source = (AttributInterface) evt_.getSource();
        // The source's toString value is compared with attribute aliases to tell which field
        // changed.
        String sourceName = evt_.getSource().toString();

        // Alias variables
        String aliasVEndDate = null;
        // Each alias stays null when its attribute is not defined for fcomps[0] and mname;
        // equals(null) is then false, so that branch never runs.
        String aliasVStartDate = null;
        String aliasVActualStartDate = null;
        String aliasVActualEndDate = null;
        String aliasVDuration = null;

        // Aliases are looked up again on every event, so changes to the attribute definitions are
        // picked up without rebuilding the listener.
        if (evt_.getType() == 40) {
            if (view.myModelAttribut.getAttributeIDL("V_end_date", fcomps[0], mname) != null) {
                aliasVEndDate = view.myModelAttribut.getAttributeIDL("V_end_date", fcomps[0], mname).alias;
            }
            if (view.myModelAttribut.getAttributeIDL("V_start_date", fcomps[0], mname) != null) {
                aliasVStartDate = view.myModelAttribut.getAttributeIDL("V_start_date", fcomps[0], mname).alias;
            }
            if (view.myModelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], mname) != null) {
                aliasVActualStartDate = view.myModelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], mname).alias;
            }
            if (view.myModelAttribut.getAttributeIDL("V_actual_end_date", fcomps[0], mname) != null) {
                aliasVActualEndDate = view.myModelAttribut.getAttributeIDL("V_actual_end_date", fcomps[0], mname).alias;
            }
            if (view.myModelAttribut.getAttributeIDL("V_duration", fcomps[0], mname) != null) {
                aliasVDuration = view.myModelAttribut.getAttributeIDL("V_duration", fcomps[0], mname).alias;
            }
            // The branches are exclusive; if two attributes share an alias, only the first match
            // here is checked.
            if (sourceName.equals(aliasVEndDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode_ = view.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
                // The node to check is the first of the modified nodes returned for fcomps.
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode_);
                // Test if End Date is after start date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_start_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calStartDate = Calendar.getInstance();
                // Zeroing hour, minute and second compares calendar days only; milliseconds are
                // not cleared, so equal days can still differ by under a second.
                calStartDate.setTime(startDateValue);
                calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartDate.set(Calendar.MINUTE, 0);
                calStartDate.set(Calendar.SECOND, 0);
                // Example: start 10:30 and end 08:00 on the same day both become midnight, so the
                // dates are not reported as inconsistent.
                Date newStartDate = calStartDate.getTime();
                // Retrieve End Date value
                Date endDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_end_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if End date is after start date.
                if (!((selectedFunctionalTreeNode.getValue("V_start_date")).equals("-1"))) {
                    // Only when the end date is edited is it cleared on inconsistency; the other
                    // branches only warn.
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                        // Reset the date
                        selectedFunctionalTreeNode.setStringValue("V_end_date", "");
                    }
                }
            }
            else if (sourceName.equals(aliasVStartDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = view.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode);
                // Test if End Date is after start date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_start_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTime(startDateValue);
                calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartDate.set(Calendar.MINUTE, 0);
                calStartDate.set(Calendar.SECOND, 0);
                Date newStartDate = calStartDate.getTime();
                // Retrieve End Date value
                Date endDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_end_date"));
                // An end date blanked by the end date check above is empty: nothing to compare.
                if (endDateValue == null) {
                    return;
                }
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if Start date is before end date.
                if (!((selectedFunctionalTreeNode.getValue("V_end_date")).equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVActualStartDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = view.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode);
                // Test if End Date is after start date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_actual_start_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTime(startDateValue);
                calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartDate.set(Calendar.MINUTE, 0);
                calStartDate.set(Calendar.SECOND, 0);
                Date newStartDate = calStartDate.getTime();
                // Retrieve End Date value
                Date endDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_actual_end_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if End date is after start date.
                if (!((selectedFunctionalTreeNode.getValue("V_actual_end_date")).equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVActualEndDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = view.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode);
                // Test if End Date is after start date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_actual_start_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTime(startDateValue);
                calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartDate.set(Calendar.MINUTE, 0);
                calStartDate.set(Calendar.SECOND, 0);
                Date newStartDate = calStartDate.getTime();
                // Retrieve End Date value
                Date endDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_actual_end_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if Start date is before end date.
                if (!((selectedFunctionalTreeNode.getValue("V_actual_start_date")).equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVDuration)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = view.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode);
                // Check if duration is greater than 0
                try {
                    // Non-numeric text and values of 0 or less give the same warning.
                    Integer duration = new Integer(selectedFunctionalTreeNode.getValue("V_duration"));
                    if (duration.intValue() <= 0) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDurationInconsistency"));
                    }
                }
                catch (NumberFormatException e) {
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                            .getString("ChangeMgmtDurationInconsistency"));
                    return;
                }
                // Check if start date + duration < end date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_start_date"));
                // Retrieve End Date value
                Date endDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_end_date"));
                if (startDateValue == null || endDateValue == null) {
                    return;
                }
                // Retrieve Duration value
                int durationValue = Integer.parseInt(selectedFunctionalTreeNode.getValue("V_duration"));
                GregorianCalendar calStartDate = new GregorianCalendar();
                calStartDate.setTime(startDateValue);
                GregorianCalendar calEndDate = new GregorianCalendar();
                calEndDate.setTime(endDateValue);
                // Duration counts the start day, hence minus one: a start on the 1st with duration
                // 5 ends on the 5th, and an end on the 4th is reported. Time of day is kept, so
                // same-day times still weigh in.
                calStartDate.add(Calendar.DATE, durationValue - 1);
                if (calStartDate.after(calEndDate)) {
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                            .getString("ChangeMgmtDurationInconsistency"));

                }
            }
        }
    }
}
