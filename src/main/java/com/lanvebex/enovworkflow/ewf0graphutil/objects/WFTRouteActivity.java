/*
 * Template activity for routing that does not use its implementation in attribute values, exposing
 * only three attributes: id, name and description, all held directly by the base.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTRouteActivity extends WFTActivity {

    public WFTRouteActivity(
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

        // Must match getAttributeValue: index 0 is id, 1 is name and 2 is description.
        attrNames = new String[] {
            "V_id",
            "V_name",
            "V_description"
        };
        attrAliasNames = new String[] {
            "ID",
            "Name",
            "Description"
        };
    }


    public String getAttributeValue(int index) {
        String value = null;

        // Any index other than 0, 1 or 2 returns null.
        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;
            case 2: value = desc; break;
        }

        return value;
    }
}
