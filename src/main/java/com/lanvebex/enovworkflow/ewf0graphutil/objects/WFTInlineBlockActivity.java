/*
 * Template activity built from an inline block, taking id, name, description and icon from the
 * block, using empty strings for performer, documentation and priority, and null for
 * implementation, extended attributes and simulation. It exposes three attributes: id, name and
 * description.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFTInlineBlockActivity extends WFTActivity {

    public WFTInlineBlockActivity(
        WFInlineBlock inlineBlock,

        WFProcess process) {

        super(
            inlineBlock.getID(),
            inlineBlock.getName(),

            inlineBlock.getDesc(),
            inlineBlock.getIcon(),
            "",

            "",
            "",
            null,
            null,
            null,

            process);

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
        WFImplementation impl = this.impl;

        // Any index other than 0, 1 or 2 returns null.
        switch(index) {
            case 0: value = id; break;
            case 1: value = name; break;
            case 2: value = desc; break;
        }

        return value;
    }
}
