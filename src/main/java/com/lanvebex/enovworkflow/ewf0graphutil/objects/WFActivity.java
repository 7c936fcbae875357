/*
 * Abstract base for a node in a workflow graph, holding id, display name, icon and owning process.
 * Subclasses supply a status and an indexed attribute list, and callers read name, alias and value
 * at the same index, from 0 to getNumAttributes() minus one.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public abstract class WFActivity {

    protected String id;
    /**
     * Left null by the constructor; only setUUID assigns it.
     */
    protected String uuid;
    protected String name;
    protected String icon;
    protected WFProcess process;



    public WFActivity(String id, String name, String icon, WFProcess process) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.process = process;
    }



    public String getUUID() {
        return uuid;
    }



    public void setUUID(String uuid) {
        this.uuid = uuid;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }



    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public abstract String getStatus();

    public abstract int getNumAttributes();

    public abstract String getAttributeName(int index);

    public abstract String getAttributeAlias(int index);

    public abstract String getAttributeValue(int index);
}
