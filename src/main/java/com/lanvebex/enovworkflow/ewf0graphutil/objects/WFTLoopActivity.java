/*
 * Template activity for a loop, exposing four attributes: id, name, the loop kind read from its
 * loop implementation, and description.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTLoopActivity extends WFTActivity {

    public WFTLoopActivity(
        String id,
        String name,

        String desc,
        String icon,
        String performer,

        String documentation,
        String priority,
        WFLoopImplementation impl,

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
            "V_kind",
            "V_description"
        };
        attrAliasNames = new String[] {
            "ID",
            "Name",
            "Kind",
            "Description"
        };
    }


    public String getAttributeValue(int index) {
        String value = null;
        // The cast holds because the constructor only accepts a WFLoopImplementation; impl is read
        // only for index 2, so indexes 0, 1 and 3 work even when it is null.
        WFLoopImplementation impl = (WFLoopImplementation)this.impl;

        // Indexes outside 0..3 return null.
        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;
            case 2: value = impl.getKind(); break;
            case 3: value = desc; break;
        }

        return value;
    }
}
