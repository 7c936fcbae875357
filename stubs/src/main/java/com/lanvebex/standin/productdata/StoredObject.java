/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). One object of its store: a product, product class, part master or version, item
 * instance, document, action, ECR/ECO, specification, configuration, person or organisation, as the
 * client gave it in a Node of an XNode: its type, name and attributes, the object it is built on
 * (the node before it in the client's XNode, such as the part version of an instance) and the object
 * it is aggregated under (the father of an instance, the product class of a product).
 */
package com.lanvebex.standin.productdata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StoredObject
{
    private final String uuid;
    private String type;
    private String derivedType;
    private String name;
    private String environment;
    /** The XNode type the object was created under, for the XNodes that end on it. */
    private String xnodeType;
    /** The uuid of the object this one is built on, or null. */
    private String reference;
    /** The uuid of the object this one is aggregated under, or null. */
    private String father;
    /** The user who holds the lock, or null. */
    private String lockedBy;
    /** Attribute names in the order they were first given. */
    private final Vector attributeNames = new Vector();
    private final Hashtable attributes = new Hashtable();

    public StoredObject(String uuid, String type)
    {
        this.uuid = uuid;
        this.type = type;
    }

    public String getUUID()
    {
        return uuid;
    }

    public String getType()
    {
        return type;
    }

    void setType(String type)
    {
        this.type = type;
    }

    public String getDerivedType()
    {
        return (derivedType == null || derivedType.length() == 0) ? type : derivedType;
    }

    public void setDerivedType(String derivedType)
    {
        this.derivedType = derivedType;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEnvironment()
    {
        return environment == null ? "" : environment;
    }

    public void setEnvironment(String environment)
    {
        this.environment = environment;
    }

    public String getXNodeType()
    {
        return (xnodeType == null || xnodeType.length() == 0) ? type : xnodeType;
    }

    public void setXNodeType(String xnodeType)
    {
        this.xnodeType = xnodeType;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public String getFather()
    {
        return father;
    }

    public void setFather(String father)
    {
        this.father = father;
    }

    public String getLockedBy()
    {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy)
    {
        this.lockedBy = lockedBy;
    }

    public boolean isA(String aType)
    {
        return aType != null && (aType.equals(type) || aType.equals(derivedType));
    }

    /** The value of an attribute, or null if the object has none of that name. */
    public AttributeValue getAttribute(String attributeName)
    {
        return (AttributeValue) attributes.get(attributeName);
    }

    /** Sets an attribute; a new name goes after the others. */
    public void setAttribute(String attributeName, AttributeValue value)
    {
        if (!attributes.containsKey(attributeName))
            attributeNames.addElement(attributeName);
        attributes.put(attributeName, value);
    }

    public void removeAttribute(String attributeName)
    {
        attributeNames.removeElement(attributeName);
        attributes.remove(attributeName);
    }

    /** The attribute names, in order. */
    public String[] getAttributeNames()
    {
        String[] names = new String[attributeNames.size()];
        attributeNames.copyInto(names);
        return names;
    }

    /** A copy of this object under another uuid: same type, name and attributes, no links, no lock. */
    public StoredObject copy(String newUUID)
    {
        StoredObject copy = new StoredObject(newUUID, type);
        copy.derivedType = derivedType;
        copy.name = name;
        copy.environment = environment;
        copy.xnodeType = xnodeType;
        Enumeration names = attributeNames.elements();
        while (names.hasMoreElements()) {
            String attributeName = (String) names.nextElement();
            copy.setAttribute(attributeName, (AttributeValue) attributes.get(attributeName));
        }
        return copy;
    }

    public String toString()
    {
        return type + " " + getName() + " (" + uuid + ")";
    }
}
