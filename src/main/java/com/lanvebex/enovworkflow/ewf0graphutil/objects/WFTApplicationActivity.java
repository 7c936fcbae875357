/*
 * Template activity backed by an application tool, exposing four attributes: id, name, the tool's
 * application name and description. The tool name is resolved through the owning process from the
 * application id held in the tool implementation.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTApplicationActivity extends WFTActivity {

    public WFTApplicationActivity(
        String id,
        String name,

        String desc,
        String icon,
        String performer,

        String documentation,
        String priority,
        WFToolImplementation impl,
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
            "V_app_id",
            "V_description"
        };
        attrAliasNames = new String[] {
            "ID",
            "Name",
            "Tool",
            "Description"
        };
    }


    public String getAttributeValue(int index) {
        String value = null;

        // Indexes outside 0..3 fall through the switch and return null.
        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;

            case 2: value = getApplicationName(); break;

            case 3: value = desc; break;
        }

        return value;
    }


    // utility
    private String getApplicationName() {
        // Gives null when the implementation is not a tool implementation, null included, or the
        // process has no application with that id.
        if (impl instanceof WFToolImplementation) {
            String appID = ((WFToolImplementation)impl).getApplicationID();
            WFApplication application = process.getApplication(appID);
            if (application != null)
                return application.getName();
        }

        return null;
    }
}
