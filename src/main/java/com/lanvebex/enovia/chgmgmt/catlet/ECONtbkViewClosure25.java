package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Variant of the date and duration listener that takes its attribute model and view as arguments
 * instead of reading them from the view.
 */
class ECONtbkViewClosure25 extends AttributsManager {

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

    private final AttributCustoView viewAttribut;

    private final AttributsCustoModel modelAttribut;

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
    ECONtbkViewClosure25(ECONtbkView view_, int type_, String[] fcomps_, AttributsCustoModel attributsCustoModel_, String mname_,
            AttributCustoView attributCustoView_) {
        // type_ is passed through to AttributsManager unchanged.
        super(type_);
        view = view_;
        fcomps = fcomps_;
        modelAttribut = attributsCustoModel_;
        mname = mname_;
        viewAttribut = attributCustoView_;
    }

    public void attributPerformed(attributEvent evt_) {
        // Throws if fcomps is empty, before the event type is checked.
        System.out.println("fcomps is" + this.fcomps[0]);
        view.ECONtbkTrace.println("+++++ getOurAttributsManager.attributPerformed +++++");
        AttributInterface source = (AttributInterface) evt_.getSource();
        String sourceName = evt_.getSource().toString();

        // Alias variables
        String aliasVEndDate = null;
        String aliasVStartDate = null;
        String aliasVActualStartDate = null;
        String aliasVActualStartDateDev = null;
        String aliasVDuration = null;

        // Only events of type 40 are handled; every other event type is ignored.
        if (evt_.getType() == 40) {
            if (modelAttribut.getAttributeIDL("V_end_date", fcomps[0], mname) != null) {
                aliasVEndDate = modelAttribut.getAttributeIDL("V_end_date", fcomps[0], mname).alias;
            }
            if (modelAttribut.getAttributeIDL("V_start_date", fcomps[0], mname) != null) {
                aliasVStartDate = modelAttribut.getAttributeIDL("V_start_date", fcomps[0], mname).alias;
            }
            // For ENOVIA_ECO the actual-start and duration aliases stay null, so only planned
            // start and end dates are checked.
            if (!fcomps[0].equals("ENOVIA_ECO")) {
                if (modelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], mname) != null) {
                    aliasVActualStartDate = modelAttribut.getAttributeIDL("V_actual_start_date", fcomps[0], mname).alias;
                }
                if (modelAttribut.getAttributeIDL("V_duration", fcomps[0], mname) != null) {
                    aliasVDuration = modelAttribut.getAttributeIDL("V_duration", fcomps[0], mname).alias;
                }
            }
            // The branches are exclusive; if two attributes share an alias, only the first match
            // here is checked.
            if (sourceName.equals(aliasVEndDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode_ = (viewAttribut.getModifyXNode(fcomps, false)).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode_);
                // Test if End Date is after start date
                // Retrieve Start Date value
                Date startDateValue = view.getDate(selectedFunctionalTreeNode.getValue("V_start_date"));
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calStartDate = Calendar.getInstance();
                // Zeroing hour, minute and second compares calendar days only; milliseconds stay,
                // so equal days can still differ by under a second.
                calStartDate.setTime(startDateValue);
                calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartDate.set(Calendar.MINUTE, 0);
                calStartDate.set(Calendar.SECOND, 0);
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
                if ((!(selectedFunctionalTreeNode.getValue("V_start_date")).equals("-1"))
                        && (!(selectedFunctionalTreeNode.getValue("V_end_date")).equals("-1"))) {
                    // Only this branch clears the edited value; the others just warn.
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
                Node selectedModifyXNode = (viewAttribut.getModifyXNode(fcomps, false)).Nodes[0];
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
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if Start date is before end date.
                if (!(selectedFunctionalTreeNode.getValue("V_end_date").equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVActualStartDate)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = (viewAttribut.getModifyXNode(fcomps, false)).Nodes[0];
                // This branch compares the planned start and end dates even though it is entered
                // on the actual-start alias.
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
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if Start date is before end date.
                if (!(selectedFunctionalTreeNode.getValue("V_actual_end_date").equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVActualStartDateDev)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = (viewAttribut.getModifyXNode(fcomps, false)).Nodes[0];
                // aliasVActualStartDateDev is never assigned, so this branch is reached only if
                // the source name matches nothing before it and equals(null) is false; it never
                // runs.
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
                // Set the time to 0h00m00s (this is to avoid comparison problems if start and date are the same).
                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(endDateValue);
                calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                calEndDate.set(Calendar.MINUTE, 0);
                calEndDate.set(Calendar.SECOND, 0);
                Date newEndDate = calEndDate.getTime();
                // Test if Start date is before end date.
                if (!(selectedFunctionalTreeNode.getValue("V_actual_start_date").equals("-1"))) {
                    if (newStartDate.after(newEndDate)) {
                        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                                .getString("ChangeMgmtDateInconsistency"));
                    }
                }
            }
            else if (sourceName.equals(aliasVDuration)) {
                // Retrieve Modified Node and its content
                Node selectedModifyXNode = (viewAttribut.getModifyXNode(fcomps, false)).Nodes[0];
                ECOTreeNode selectedFunctionalTreeNode = new ECOTreeNode(selectedModifyXNode);
                // Check if duration is greater than 0
                try {
                    // Non-numeric text and values of 0 or less give the same warning.
                    Integer duration = new Integer(selectedFunctionalTreeNode.getValue("V_duration"));
                    if (duration.intValue() > 0) {
                    }
                    else {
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
                // Retrieve Duration value
                int durationValue = Integer.parseInt(selectedFunctionalTreeNode.getValue("V_duration"));
                GregorianCalendar calStartDate = new GregorianCalendar();
                calStartDate.setTime(startDateValue);
                GregorianCalendar calEndDate = new GregorianCalendar();
                calEndDate.setTime(endDateValue);
                // Duration counts the start day: start on the 1st with duration 5 must end on or
                // after the 5th; time of day is not cleared.
                calStartDate.add(Calendar.DATE, durationValue - 1);
                if (calStartDate.after(calEndDate)) {
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB
                            .getString("ChangeMgmtDurationInconsistency"));

                }
            }
        }
    }
}
