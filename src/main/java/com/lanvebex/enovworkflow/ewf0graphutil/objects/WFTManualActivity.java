/*
 * Template activity performed by a participant, exposing five attributes: id, name, the
 * performer's display name, duration and description. Performer name and duration unit are
 * resolved through the owning process, and the duration number comes from the simulation data.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTManualActivity extends WFTActivity {

    public WFTManualActivity(
        String id,
        String name,

        String desc,
        String icon,
        String performer,

        String documentation,
        String priority,
        WFImplementation impl,
        WFExtendedAttribute[] attributes,
        WFSimulationInformation simulation,

        WFProcess process) {

        super(
            id,
            name,

            desc,
            icon,
            performer,

            documentation,
            priority,
            impl,
            attributes,
            simulation,

            process);

        attrNames = new String[] {
            "V_id",
            "V_name",
            "V_user",
            "V_cost",
            "V_description"
        };
        attrAliasNames = new String[] {
            "ID",
            "Name",
            "Performer",
            "Duration",
            "Description"
        };
    }


    public String getAttributeValue(int index) {
        String value = null;

        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;
            case 2: value = getPerformerName(); break;
            // Example: duration 5 with unit "days" gives "5 days"; a missing duration or unit is
            // written as the text null by string concatenation.
            case 3: value = getDuration() + " " + getDurationUnit(); break;
            case 4: value = desc; break;
        }

        return value;
    }

    // utility
    private String getPerformerName() {
        // Looks up the performer id among the process participants; an unknown or null id gives
        // null.
        WFParticipant participant = process.getParticipant(performer);
        if (participant != null)
            return participant.getName();

        return null;
    }

    private String getDuration() {
        if (simulation != null)
            return simulation.getDuration() + "";

        return null;
    }

    private String getDurationUnit() {
        return process.getDurationUnit();
    }
}
