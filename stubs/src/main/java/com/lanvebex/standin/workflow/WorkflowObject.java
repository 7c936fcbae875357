/*
 * Part of the stand-in for the server part of the workflow application (see WorkflowServer). One
 * object of a process the stand-in keeps, in the form the tree's graph writers and process reader
 * read a workflow object of the ENOVIA server (ENOVIDataObject): its uuid, its type (WFD_Process,
 * WFD_ManualActivity, WFD_Split, ...), its attributes (V_id, V_name, V_status, V_from, V_to,
 * C_kind, V_kind, C_icon, ...) and its relations (Activities, Transitions, Process, Split, Join),
 * each a list of objects. Attribute values are kept as given; the string of a value is its text.
 * The web type, the type model and the logon token of a server object have no part here: they
 * are null.
 */
package com.lanvebex.standin.workflow;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class WorkflowObject implements ENOVIDataObject
{
    private final String uuid;
    private final String type;
    private final Hashtable attributes = new Hashtable();
    /** Relation name to the Vector of its objects, in the order they were attached. */
    private final Hashtable relations = new Hashtable();

    public WorkflowObject(String uuid, String type)
    {
        this.uuid = uuid;
        this.type = type;
    }

    public ENOVILogonToken getLogonToken()
    {
        return null;
    }

    public String getObjectUUID()
    {
        return uuid;
    }

    public String getObjectType()
    {
        return type;
    }

    public ENOVWebType getWebType()
    {
        return null;
    }

    public ENOVIType getType()
    {
        return null;
    }

    public String getObjectName()
    {
        return getAttrString("V_name");
    }

    public Object getInterface()
    {
        return this;
    }

    public String getItfImplClass(String className)
    {
        return null;
    }

    public Object getInterface(Class cl)
    {
        return cl.isInstance(this) ? this : null;
    }

    /** The attributes of a server object are described by its type model, which is not here. */
    public Enumeration getAttributes()
    {
        return new Vector().elements();
    }

    public ENOVIAttribute getAttribute(String attrName)
    {
        return null;
    }

    public String getAttrString(String attrName)
    {
        Object value = attributes.get(attrName);
        return (value == null) ? null : value.toString();
    }

    public String getAttrString(ENOVIAttribute attrInfo)
    {
        return (attrInfo == null) ? null : getAttrString(attrInfo.getName());
    }

    public String[] getAttrStrings(String attrName)
    {
        String value = getAttrString(attrName);
        return (value == null) ? new String[0] : new String[] { value };
    }

    public String[] getAttrStrings(ENOVIAttribute attrInfo)
    {
        return (attrInfo == null) ? new String[0] : getAttrStrings(attrInfo.getName());
    }

    public Object getAttrValue(String attrName)
    {
        return attributes.get(attrName);
    }

    public Object getAttrValue(ENOVIAttribute attrInfo)
    {
        return (attrInfo == null) ? null : getAttrValue(attrInfo.getName());
    }

    public Object getAdHocAttrValue(String attrName, ENOVAttributeType attrType)
    {
        return getAttrValue(attrName);
    }

    public String getAdHocAttrString(String attrName)
    {
        return getAttrString(attrName);
    }

    /** Sets the value; a null value removes the attribute. */
    public boolean setAttrValue(String attrName, Object value)
    {
        if (value == null)
            attributes.remove(attrName);
        else
            attributes.put(attrName, value);
        return true;
    }

    public void setAdHocAttrValue(String attrName, Object value)
    {
        setAttrValue(attrName, value);
    }

    public Enumeration getRelationshipNames()
    {
        return relations.keys();
    }

    public ENOVIType getRelationshipType(String relName)
    {
        return null;
    }

    public String getRelationshipWebType(String relName)
    {
        return null;
    }

    public String getRelationshipAlias(String relName)
    {
        return relName;
    }

    /** The objects of the relation; an empty array when it has none. */
    public ENOVIDataObject[] getRelatedObjects(String relName)
    {
        Vector objects = (Vector) relations.get(relName);
        ENOVIDataObject[] result = new ENOVIDataObject[(objects == null) ? 0 : objects.size()];
        if (objects != null)
            objects.copyInto(result);
        return result;
    }

    /** Adds the object at the end of the relation. */
    public void attach(String relName, WorkflowObject object)
    {
        Vector objects = (Vector) relations.get(relName);
        if (objects == null) {
            objects = new Vector();
            relations.put(relName, objects);
        }
        objects.addElement(object);
    }

    /** Removes the object from the relation; false when it was not in it. */
    public boolean detach(String relName, WorkflowObject object)
    {
        Vector objects = (Vector) relations.get(relName);
        return objects != null && objects.removeElement(object);
    }

    /** Empties the relation. */
    public void detachAll(String relName)
    {
        relations.remove(relName);
    }
}
