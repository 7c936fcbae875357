/*
 * Supplies the convenience overloads of ENOVIObject's value getters, each forwarding to the
 * two-argument form that a subclass implements with an attribute name and an owner type name.
 * Name-only overloads pass a null owner, which ENOVQueryResultObject treats as a search over the
 * whole type hierarchy. Attribute-object overloads pass the attribute's own name and owning type.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
 * General implementation for IENOVObject
 */
abstract public class AbstractENOVObject implements ENOVIObject {

    public Object getInternalValue(String attrName) {
        return getInternalValue(attrName, null);
    }

    public Object getInternalValue(ENOVIAttribute attr) {
        // Passing the owning type narrows the subclass lookup to that one type's values, so
        // same-named attributes on different types stay distinct.
        return getInternalValue(attr.getName(), attr.getObjectTypeOwner());
    }

    public String getInternalStringValue(String attrName) {
        return getInternalStringValue(attrName, null);
    }

    public String getInternalStringValue(ENOVIAttribute attr) {
        return getInternalStringValue(attr.getName(), attr.getObjectTypeOwner());
    }

    public String[] getInternalStringArrayValue(String attrName) {
        return getInternalStringArrayValue(attrName, null);
    }

    public String[] getInternalStringArrayValue(ENOVIAttribute attr) {
        return getInternalStringArrayValue(attr.getName(), attr.getObjectTypeOwner());
    }

    public String getExternalStringValue(String attrName) {
        return getExternalStringValue(attrName, null);
    }

    public String getExternalStringValue(ENOVIAttribute attr) {
        return getExternalStringValue(attr.getName(), attr.getObjectTypeOwner());
    }

    public String[] getExternalStringArrayValue(String attrName) {
        return getExternalStringArrayValue(attrName, null);
    }

    public String[] getExternalStringArrayValue(ENOVIAttribute attr) {
        return getExternalStringArrayValue(attr.getName(), attr.getObjectTypeOwner());
    }
}
