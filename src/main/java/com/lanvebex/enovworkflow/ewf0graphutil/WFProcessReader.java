/*
 * Builds a WFProcess graph model from an ENOVIDataObject process by reading its V_id and V_name,
 * its related "Activities" and "Transitions" objects, and two synthetic BEGIN and END activities
 * whose labels are looked up for a locale. getProcess builds the model on its first call and
 * caches it, so later calls return the same instance without reading the data object again.
 * Activities are set on the process before transitions are read, because each transition looks up
 * its target activity by ID and, for kind ERROR, changes that activity's icon to "Error".
 * Participants and applications are set to empty arrays, and transition reading is wrapped in
 * verbose tracing.
 */
package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFApplication;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPTransition;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFParticipant;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class WFProcessReader
{
    /**
     * Trace category passed to WSTraceMgr for the verbose tracing of transition reading.
     */
    private static final String TRACE_NAME = "ENOVWorkflow.EWF0GraphUtil.WFProcessReader";
    /**
     * Cached result of readProcess; it stays null until getProcess is first called.
     */
    private WFProcess wfProcess;
    private ENOVIDataObject theProcess;
    private Locale locale;

    public WFProcessReader(ENOVIDataObject process)
    {
        // Passing a null locale makes the other constructor fall back to the JVM default locale.
        this(process, null);
    }

    public WFProcessReader(ENOVIDataObject process, Locale locale)
    {
        theProcess = process;
        // Fallback chain: the given locale, else the JVM default, else Locale.US, so the field is
        // assigned a non-null locale in every branch.
        if (locale != null)
        {
            this.locale = locale;
        }
        else if (Locale.getDefault() != null)
        {
            this.locale = Locale.getDefault();
        }
        else
        {
            this.locale = Locale.US;
        }
    }

    public WFProcess getProcess()
    {
        if (wfProcess == null)
            wfProcess = readProcess();
        return wfProcess;
    }

    private WFProcess readProcess()
    {
        String procId = theProcess.getAttrString("V_id");
        String procName = theProcess.getAttrString("V_name");
        WFProcess proc = new WFProcess(procId, procName);
        // Participants and applications are left empty
        proc.setParticipants(new WFParticipant[0]);
        proc.setApplications(new WFApplication[0]);
        // Read activities
        proc.setActivities(readActivities(proc));

        // Runs after setActivities so that readTransition can find target activities through
        // proc.getActivityByID.
        proc.setTransitions(readTransitions(proc));
        return proc;
    }

    private WFActivity[] readActivities(WFProcess proc)
    {
        // Get list of related activities.
        ENOVIDataObject[] actList = theProcess.getRelatedObjects("Activities");
        // Two extra slots at the tail hold the synthetic activities: for example, 3 related
        // activities give a length of 5, with the real ones at indices 0 to 2, END at 3 and BEGIN
        // at 4.
        WFActivity[] activities = new WFActivity[actList.length + 2];

        // Create a WFActivity for each related activity.
        for (int i = 0; i < actList.length; i++)
        {
            activities[i] = readActivity(actList[i], proc);
        }

        // Create an artificial BEGIN and END activity.
        String beginLabel = ResourceManager.getStringValue(locale, "ENOVWebLabelsWFProcess",
                "g.Begin", "Begin");
        String endLabel = ResourceManager.getStringValue(locale, "ENOVWebLabelsWFProcess",
                "g.End", "End");
        // The labels are looked up under the keys g.Begin and g.End of ENOVWebLabelsWFProcess for
        // the reader's locale, with "Begin" and "End" passed as defaults.
        activities[activities.length - 1] = createActivity("BEGIN", beginLabel, "Start", proc);
        activities[activities.length - 2] = createActivity("END", endLabel, "Stop", proc);
        return activities;
    }

    private WFActivity createActivity(String id, String name, String icon, WFProcess proc)
    {
        // A synthetic activity has a null state, the given icon and a single attribute entry
        // holding its name.
        Vector attrib = new Vector();
        // Attribute entry (name, alias, value)
        String[] trans = new String[3];
        // Each attribute entry is a three-element array holding the internal name, the alias and
        // the value, the same layout that getActivityAttribute builds.
        trans[0] = "V_name";
        trans[1] = "Name";
        trans[2] = name;
        attrib.addElement(trans);
        return new WFPActivity(id, name, null, icon, attrib, proc);
    }

    private WFActivity readActivity(ENOVIDataObject activity, WFProcess proc)
    {
        // Create a WFactivity object.
        String actId = activity.getAttrString("V_name");
        String actName = activity.getAttrString("V_name");
        String actState = (String) activity.getAttrValue("V_status");
        // Add attributes to the activity.
        String icon = this.getActivityImage(activity);
        Vector attrib = this.getActivityAttribute(activity);
        WFActivity act = new WFPActivity(actId, actName, actState, icon, attrib, proc);
        // Only activities read from data objects carry a UUID; the synthetic BEGIN and END
        // activities are given none.
        act.setUUID(activity.getObjectUUID());

        return act;
    }

    private Vector getActivityAttribute(ENOVIDataObject object)
    {
        Vector result = new Vector();

        // Every attribute is enumerated, but only V_status, V_user, V_name, V_abstract and
        // V_description are kept, in the order the enumeration returns them.
        for (Enumeration enumeration = object.getAttributes(); enumeration.hasMoreElements();)
        {
            ENOVIAttribute attr = (ENOVIAttribute) enumeration.nextElement();
            String[] trans = new String[3];
            trans[0] = attr.getName();
            trans[1] = attr.getAlias();
            // The value is read through the attribute object rather than by the attribute's name.
            String value = object.getAttrString(attr);
            trans[2] = value;
            String name = attr.getName();
            if (name.equals("V_status"))
                result.addElement(trans);
            else if (name.equals("V_user"))
                result.addElement(trans);
            else if (name.equals("V_name"))
                result.addElement(trans);
            else if (name.equals("V_abstract"))
                result.addElement(trans);
            else if (name.equals("V_description"))
                result.addElement(trans);
        }

        return result;
    }

    private String getActivityImage(ENOVIDataObject activity)
    {
        // "Person" is the result for a null type and for any type that no branch below matches.
        String result = "Person";
        String type = activity.getObjectType();
        if (null == type)
            return result;
        // Each image accepts two type names, one with the WF prefix and one with the WFD_ prefix;
        // approval subflows map to "Dynamic", not to "Approval".
        if (type.equals("WFManualActivity") || type.equals("WFD_ManualActivity"))
            result = "Person";
        else if (type.equals("WFApplActivity") || type.equals("WFD_ApplicationActivity"))
            result = "Application";
        else if (type.equals("WFLoopActivity") || type.equals("WFD_LoopActivity"))
            result = "Loop";
        else if (type.equals("WFRouteActivity") || type.equals("WFD_RouteActivity"))
            result = "Route";
        else if (type.equals("WFApprovalActivity") || type.equals("WFD_ApprovalActivity"))
            result = "Approval";
        else if (type.equals("WFRegularActivity") || type.equals("WFD_RegularActivity"))
            result = "Regular";
        else if (type.equals("WFSubflowActivity") || type.equals("WFD_SubflowActivity"))
            result = "Subflow";
        else if (type.equals("WFApprovalSubflow") || type.equals("WFD_ApprovalSubflow"))
            result = "Dynamic";
        else if (type.equals("WFInlineBlockActivity") || type.equals("WFD_BlockActivity"))
            result = "Inline";
        else if (type.equals("WFMultipleActivity") || type.equals("WFD_MultipleActivity"))
            result = "Multiple";
        return result;
    }

    private WFTransition[] readTransitions(WFProcess proc)
    {
        // The trace is ended in the finally block, so endMethod runs whether reading returns or
        // throws.
        WSTrace trace = WSTraceMgr.startVerboseMethod(TRACE_NAME, "WFProcessReader::readTransitions");

        try
        {
            // Get list of related transitions.
            ENOVIDataObject[] transList = theProcess.getRelatedObjects("Transitions");
            trace.println("transitionList: " + transList.length);
            // Create a WFTransition for each related transition.
            WFTransition[] transitions = new WFTransition[transList.length];
            for (int i = 0; i < transList.length; i++)
            {
                transitions[i] = readTransition(transList[i], proc);
            }
            trace.println("Returning transitions!");
            return transitions;
        }
        finally
        {
            trace.endMethod();
        }
    }

    private WFTransition readTransition(ENOVIDataObject transition, WFProcess proc)
    {
        WSTrace trace = WSTraceMgr.startVerboseMethod(TRACE_NAME, "WFProcessReader::readTransition");
        try
        {
            // With no process, the transition is not read and its array slot is left null.
            if (proc == null)
            {
                trace.printError("Eprocess was NULL!");
                return null;
            }
            String tranId = (String) transition.getAttrValue("V_id");
            String tranName = (String) transition.getAttrValue("V_name");
            String tranFrom = (String) transition.getAttrValue("V_from");
            String tranTo = (String) transition.getAttrValue("V_to");
            String kind = (String) transition.getAttrValue("C_kind");
    
            WFTransition trans = new WFPTransition(tranId, tranName, tranFrom, tranTo, kind);
            // The V_to value is matched against activity IDs; when an activity matches and the
            // kind is ERROR, that activity's icon becomes "Error", so every activity targeted by
            // an error transition shows the error image. When nothing matches, the transition is
            // still returned.
            WFActivity act = proc.getActivityByID(tranTo);
            if (act != null)
            {
                trace.println("got specified Activity!");
                trace.println("kind = [" + kind + "]");
                if (kind.equals("ERROR"))
                {
                    trace.println("setting icon to \"Error\"");
                    act.setIcon("Error");
                }
            }
            return trans;
        }
        finally
        {
            trace.endMethod();
        }
    }
}
