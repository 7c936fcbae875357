/*
 * Base for template activities carrying design-time data such as description, performer,
 * implementation, extended attributes and simulation figures. Subclasses fill the parallel
 * attrNames and attrAliasNames arrays in their constructors and implement getAttributeValue with
 * the same indexes, so one index describes one attribute. An optional inline block decides whether
 * the activity opens or closes a nesting level.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;

import java.util.Locale;

public abstract class WFTActivity extends WFActivity {

    protected String desc;
    protected String performer;
    protected String documentation;
    protected String priority;
    protected WFImplementation impl;
    protected WFExtendedAttribute[] attributes;
    protected WFSimulationInformation simulation;
    /**
     * Not set by the constructor; both level checks return false until setInLineBlock supplies a
     * block.
     */
    protected WFInlineBlock inlineBlock;

    // utility
    protected String[] attrNames;
    /**
     * Must match attrNames in length and order; setLocale overwrites its entries in place.
     */
    protected String[] attrAliasNames;


    public WFTActivity(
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

        super(id, name, icon, process);
        this.desc = desc;
        this.impl = impl;
        this.performer = performer;
        this.documentation = documentation;
        this.priority = priority;

        this.attributes = attributes;
        this.simulation = simulation;
    }


    public int getNumAttributes() {
        return (attrNames != null) ? attrNames.length : 0;
    }

    public String getAttributeName(int index) {
        if (attrNames == null)
            return null;

        if (index < 0 || index >= attrNames.length)
            return null;

        return attrNames[index];
    }

    public String getAttributeAlias(int index) {
        if (attrAliasNames == null)
            return null;

        if (index < 0 || index >= attrAliasNames.length)
            return null;

        return attrAliasNames[index];
    }


    public boolean isLevelEnter() {
        if (inlineBlock != null)
            return inlineBlock.isBegin();

        return false;
    }

    public boolean isLevelExit() {
        if (inlineBlock != null)
            return inlineBlock.isEnd();

        return false;
    }


    public void setInLineBlock( WFInlineBlock ib ) {
        this.inlineBlock = ib;
    }

    public WFInlineBlock getInLineBlock() {
        return this.inlineBlock;
    }

    public String getStatus() { return null; }

    // replaces alias names with localized labels, falling back to the alias itself
    public void setLocale(Locale locale) {
        // Each alias is looked up under "g." plus the alias, so "Name" uses key "g.Name". Because
        // entries are replaced, a second call looks up the already translated labels.
        for (int i=0; i<attrAliasNames.length; i++) {
             String aliasVal = attrAliasNames[i];
             String rtnVal = ResourceManager.getStringValue(
                 locale, "ENOVWebLabelsWFTemplate", "g."+aliasVal, aliasVal);
             attrAliasNames[i] = rtnVal;
        }
    }

    public String getExtendedAttributeValue(String attrName) {

        if (null == attrName) {
            return null;
        }

        // Returns the value of the first attribute whose name matches exactly; a null array, null
        // entries and null names are skipped, and no match gives null.
        for(int i = 0; (null != attributes) && (i < attributes.length) ; i++) {

            WFExtendedAttribute attr = attributes[i];

            if ((null != attr) &&   (null != attr.getName())   &&  attr.getName().equals(attrName)) {

                return attr.getValue();
            }
        }

        return null;
    }

}
