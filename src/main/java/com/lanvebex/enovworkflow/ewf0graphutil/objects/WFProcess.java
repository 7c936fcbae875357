/*
 * Models one workflow process whose participants, applications, activities and transitions are set
 * after construction through setters, then read by index or looked up by id. Two lookup tables,
 * one mapping activity id to activity and one grouping transitions by source node, are built on
 * the first lookup and reused afterwards. No setter clears them, so setActivities and
 * setTransitions must be called before the first getActivityByID or getTransitionsFrom call, or
 * later changes are not seen by those lookups.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

import java.util.Hashtable;
import java.util.Vector;

public class WFProcess {

    private String id;
    private String name;
    private String durationUnit;
    private WFApplication[] applications;
    private WFActivity[] activities;
    private WFTransition[] transitions;
    private WFParticipant[] participants;

    /**
     * Maps a source node id to a Vector of the transitions leaving it, in array order; null until
     * getTransitionsFrom first runs.
     */
    private Hashtable transFromTable;
    /**
     * Maps activity id to activity; null until getActivityByID first runs.
     */
    private Hashtable activityTable;


    public WFProcess(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setDurationUnit(String duration_unit) {
        this.durationUnit = duration_unit;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setParticipants(WFParticipant[] participants) {
        this.participants = participants;
    }

    public void setApplications(WFApplication[] applications) {
        this.applications = applications;
    }

    public void setTransitions(WFTransition[] transitions) {
        this.transitions = transitions;
    }

    public void setActivities(WFActivity[] activities) {
        this.activities = activities;
    }


    public String getID() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }


    public int getNumParticipants() {
        return (participants != null) ? participants.length : 0;
    }

    public WFParticipant getParticipant(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= participants.length)
            return null;

        return participants[index];
    }


    public int getNumActivities() {
        return (activities != null) ? activities.length : 0;
    }

    public WFActivity getActivity(int index) {
        if (index < 0 || index >= activities.length)
            return null;

        return activities[index];
    }

    public WFActivity getActivityByID(String nodeID) {
        if (nodeID == null)
            return null;

        // lookup table is built lazily on first use
        if (activityTable == null) {
            activityTable = new Hashtable();

            int numActivities = getNumActivities();
            for(int i = 0; i < numActivities; i++) {
                WFActivity activity = getActivity(i);
                // Activities sharing an id overwrite each other in the table, so the later one in
                // the array wins.
                activityTable.put(activity.getID(), activity);
            } 
        }

        return (WFActivity)activityTable.get(nodeID);
    }


    public int getNumTransitions() {
        return (transitions != null) ? transitions.length : 0;
    }

    public WFTransition getTransition(int index) {
        if (index < 0 || index >= transitions.length)
            return null;

        return transitions[index];
    }

    public WFTransition[] getTransitionsFrom(String nodeID) {
        // groups transitions by source node on first use
        if (transFromTable == null) {
            transFromTable = new Hashtable();

            int numTransitions = getNumTransitions();
            for(int i = 0; i < numTransitions; i++) {
                WFTransition transition = getTransition(i);

                String from = transition.getFrom();
                // Example: transitions A->B, A->C and B->C give entries A mapped to [A->B, A->C]
                // and B mapped to [B->C].
                Vector v = (Vector)transFromTable.get(from);
                if (v == null) {
                    v = new Vector();
                    transFromTable.put(from, v);
                }

                v.addElement(transition);
            } 
        }

        // A node with no outgoing transitions gets an empty array, never null; otherwise a new
        // array is filled, so changing it leaves the cached Vector untouched.
        Vector v = (Vector)transFromTable.get(nodeID);
        if (v == null)
            return new WFTransition[0];

        WFTransition[] out = new WFTransition[v.size()];
        v.copyInto(out);
        return out;
    }


    /**
     * Linear search returning the first participant whose id matches; a null id or no participants
     * gives null.
     */
    public WFParticipant getParticipant(String participantID) {
        if (participantID == null)
            return null;

        int len = (participants != null) ? participants.length : 0;
        for(int i = 0; i < len; i++) {
            if (participantID.equals(participants[i].getID()))
                return participants[i];
        }

        return null;
    }

    /**
     * Same first-match linear search as getParticipant, over the applications.
     */
    public WFApplication getApplication(String applicationID) {
        if (applicationID == null)
            return null;

        int len = (applications != null) ? applications.length : 0;
        for(int i = 0; i < len; i++) {
            if (applicationID.equals(applications[i].getID()))
                return applications[i];
        }

        return null;
    }
}
