/*
 * Template activity backed by a subflow implementation, exposing four attributes: id, name, the
 * subflow id from that implementation, and description.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTSubflowActivity extends WFTActivity {

    public WFTSubflowActivity(
        String id,
        String name,

        String desc,
        String icon,
        String performer,

        String documentation,
        String priority,
        WFSubflowImplementation impl,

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

        // The order here must match the cases in getAttributeValue.
        attrNames = new String[] {
            "V_id",
            "V_name",
            "V_subflow_id",
            "V_description"
        };
        attrAliasNames = new String[] {
            "ID",
            "Name",
            "SubFlow ID",
            "Description"
        };
    }


    public String getAttributeValue(int index) {
        String value = null;
        // The cast holds because the constructor only accepts a WFSubflowImplementation; impl is
        // read only for index 2.
        WFSubflowImplementation impl = (WFSubflowImplementation)this.impl;

        // Indexes outside 0..3 return null.
        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;
            case 2: value = impl.getSubflowID(); break;
            case 3: value = desc; break;
        }

        return value;
    }
}
