/*
 * Activity whose status and attributes are supplied whole at construction, with attributes held as
 * a Vector of string arrays. The three attribute getters share the same bounds and null checks and
 * differ only in which array slot they read.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Vector;

public class WFPActivity extends WFActivity  {

    private String status;
    /**
     * Must be non-null, since getNumAttributes calls size() on it; each element is cast to
     * String[], so an element of another type throws ClassCastException.
     */
    private Vector attributes;


    public WFPActivity(
        String id,
        String name,
        String status,
        String icon,
        Vector attributes,
        WFProcess process) {

        super(id, name, icon, process);
        this.status = status;
        this.attributes = attributes;
    }


    public int getNumAttributes() {
        return attributes.size();
    }

    public String getStatus() {

        // Writes a trace line on every call before returning.
        WSTraceMgr.println("WFPActivity::getStatus --> Returning status: "+status+"!");
        return status;
    }

    // each attribute entry is {name, alias, value}
    public String getAttributeName(int index) {
        // Out-of-range indexes and null entries give null rather than an exception.
        if (index < 0 || index >= attributes.size())
            return null;

        String[] attr = (String[])attributes.elementAt(index);
        if (attr == null)
            return null;

        return attr[0];
    }

    public String getAttributeAlias(int index) {
        if (index < 0 || index >= attributes.size())
            return null;

        String[] attr = (String[])attributes.elementAt(index);
        if (attr == null)
            return null;

        return attr[1];
    }

    public String getAttributeValue(int index) {
        if (index < 0 || index >= attributes.size())
            return null;

        String[] attr = (String[])attributes.elementAt(index);
        if (attr == null)
            return null;

        return attr[2];
    }
}
