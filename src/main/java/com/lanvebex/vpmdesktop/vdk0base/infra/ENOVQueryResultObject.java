/*
 * Presents one row of a compound query result as an ENOVIObject whose attribute values are read by
 * name and an optional owner type. On the first value lookup, loadAttributes splits the row's flat
 * value list into per-type ProductAttribute arrays kept in hashProdAttributes. Later lookups
 * search a single owner type or, with no owner, the types from last to first. Attribute
 * definitions come from the object's type, which the type factory supplies once; they are cached
 * in hashAttributes and mark dates and drive formatting for the external-string getters. Failed
 * lookups print a message and return null, an empty string or an empty array, depending on the
 * getter.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.QueryRow;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVGetFactories;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

import java.util.Date;
import java.util.Hashtable;

/**
 * Implementation of a ENOV QueryResult object
 * oQueryResult is the result of a CompoundQuery
 * index is the index of the row for the query result
*/
public class ENOVQueryResultObject extends AbstractENOVObject {
    /**
     * Query result shared by the row objects built from it; its Types, AttributeNumbers and
     * AttributeNames describe the column layout, and Rows hold the values.
     */
    private QueryResultLT oQueryResult = null;
    private int index = -1;
    private ENOVIType oType = null;
    private QueryRow oQRow = null;
    private ProductAttribute [] aAttrList = null;
    /**
     * Mask passed when asking the type for its attribute definitions; nothing in this class
     * changes it.
     */
    private ENOVTypeMask oMask = ENOVTypeMask.BROWSE_MASK;
    /**
     * Maps a type name to its ProductAttribute array, filled lazily by loadAttributes; an empty
     * map means nothing has been loaded yet.
     */
    private Hashtable hashProdAttributes;
    /**
     * Caches attribute definitions under "name:owner" keys; only successful lookups are stored.
     */
    private Hashtable hashAttributes;

    public ENOVQueryResultObject(QueryResultLT oQueryResult, int index) {
        this.oQueryResult = oQueryResult;
        this.index = index;
        // The row is fixed at construction; an index outside Rows throws here.
        oQRow = this.oQueryResult.Rows[index];
        hashProdAttributes = new Hashtable();
        hashAttributes = new Hashtable();
    }

    public ENOVIType getType() {
        if (oType != null)
            return oType;
        else {
            // Only the first type that the factory returns for this query's type and environment
            // is kept, and later calls reuse it.
            oType = ENOVGetFactories.getTypeFactory().getTypes(oQueryResult.Type, oQueryResult.Environment)[0];
            return oType;
        }
    }

    public String getBaseType() {
        String type = "";
        int numberOfDefinitions = oQueryResult.Types.length;
        // With several definitions the query's own Type is reported; with one, the single entry of
        // Types.
        if (numberOfDefinitions > 1)
            type = oQueryResult.Type;
        else
            type = oQueryResult.Types[numberOfDefinitions-1];

        return type;
    }

    public String getName() {
        return "";
    }

    public Object getInternalValue(String attrName, String owner) {
        if (attrName == null) {
            System.out.println("ENOVQueryResultObject::getInternalValue()->"
                               + "Error! Attribute is null");
            return null;
        }

        ProductAttribute attr_val = getAttribute(attrName, owner);
        if (attr_val == null) {
            System.out.println("ENOVQueryResultObject::getInternalValue()->"
                               + "Error! Attribute not found: " + attrName
                               + ", " + owner);
            return null;
        }

        ENOVIAttribute attr_def = getAttrDefinition(attrName,owner);
        // Without a definition the value is converted generically, so here a missing definition is
        // not an error, unlike in getExternalStringValue.
        if ((attr_def != null) && (attr_def.isDate())) {
            return VPMNLSUtils.convertAnyToDate( attr_val.Value );
        } else {
            return VPMNLSUtils.convertAnyToObject( attr_val.Value );
        }
    }

    public String getInternalStringValue(String attrName, String owner) {
        if (attrName == null) {
            System.out.println("ENOVQueryResultObject::getInternalStringValue()->"
                    + "Error! Attribute is null");
            return "";
        }

        ProductAttribute attr_val = getAttribute(attrName, owner);
        if (attr_val == null) {
            System.out.println("ENOVQueryResultObject::getInternalStringValue()->"
                               + "Error!attribute not found: " + attrName
                               + ", " + owner);
            return "";
        }

        return VPMNLSUtils.convertAnyToString(attr_val.Value);
    }

    public String[] getInternalStringArrayValue(String attrName,
            String owner) {
        if (attrName == null) {
            System.out.println("ENOVQueryResultObject::getInternalStringArrayValue()->"
                               + "Error! Attribute is null");
            return new String[0];
        }

        ProductAttribute attr_val = getAttribute(attrName, owner);
        if (attr_val == null) {
            System.out.println("ENOVQueryResultObject::getInternalStringArrayValue()->"
                               + "attribute not found: " + attrName
                               + ", " + owner );
            return new String[0];
        }

        return VPMNLSUtils.convertAnyToStringArr(attr_val.Value);
    }

    public String getExternalStringValue(String attrName, String owner) {
        if (attrName == null) {
            System.out
                    .println("ENOVQueryResultObject::getExternalStringValue()->"
                            + "Error! Attribute is null");
            return "";
        }

        ENOVIAttribute attr_def = getAttrDefinition(attrName, owner);
        if (attr_def == null) {
            System.out
                    .println("ENOVQueryResultObject::getExternalStringValue()->"
                            + "Error! Attribute Definition is not found ");
            return "";
        }

        // Dates are read from the raw value and rendered with Date.toString instead of the NLS
        // formatting used for other types.
        if (attr_def.isDate()) {
            ProductAttribute attr_val = getAttribute(attrName, owner);
            if (attr_val == null) {
                System.out
                        .println("ENOVQueryResultObject::getExternalStringValue()->"
                                + "attribute not found: " + attrName + ", "
                                + owner);
                return "";
            } else {
                Date date = VPMNLSUtils.convertAnyToDate(attr_val.Value);
                if (date != null)
                    return date.toString();
                else
                    return "";
            }
        } else {
            String value_to_convert = getInternalStringValue(attrName, owner);
            if (value_to_convert == null) {
                return "";
            } else {
                // The definition must be an AttributeIDL for this cast; the formatter takes the
                // internal string and the definition.
                return VPMNLSUtils.getExternalStringValue(value_to_convert,
                        (AttributeIDL) attr_def);
            }
        }
    }

    public String[] getExternalStringArrayValue(String attrName, String owner) {
        if (attrName == null) {
            System.out
                    .println("ENOVQueryResultObject::getExternalStringValue()->"
                            + "Error! Attribute is null");
            return new String[0];
        }

        String[] value_to_convert = getInternalStringArrayValue(attrName, owner);
        // An absent or empty value returns early, before any definition lookup.
        if ((value_to_convert == null) || (value_to_convert.length == 0)) {
            return new String[0];
        }

        ENOVIAttribute attr_def = getAttrDefinition(attrName, owner);
        if (attr_def == null) {
            System.out
                    .println("ENOVQueryResultObject::getExternalStringValue()->"
                            + "Error! Attribute Definition is not found ");

            return new String[0];
        } else {
            return VPMNLSUtils.getExternalStringValues(value_to_convert,
                    (AttributeIDL) attr_def);
        }
    }

    public byte[] getUUID() {
        // Returns the row's own array, so changes made by a caller show in the row.
        return oQRow.UUID;
    }

    public XNode getXNode() {
        return oQueryResult.getXNode(index);
    }

    public int getLevel() {
        return 1;
    }

    private CompoundQueryObject convertToCompoundQueryObject()
    {
        int numberOfDefinitions = oQueryResult.Types.length;
        String[] derivedTypes = new String[numberOfDefinitions];
        for (int i=0;i<numberOfDefinitions;i++)
            derivedTypes[i] = oQRow.DerivedType;

        CompoundQueryObject result = new CompoundQueryObject(
            oQueryResult.Environment,
            oQueryResult.Type,
            oQRow.Name,
            derivedTypes);

        return result;
    }

    private void loadAttributes() {
        int NumberOfDefinitions = oQueryResult.Types.length;
        // ValueNumber runs across all types because names and values sit in one flat list in type
        // order: with Types {A, B} and AttributeNumbers {2, 3}, entries 0-1 belong to A and
        // entries 2-4 to B.
        int ValueNumber = 0;

        for (int i=0; i<NumberOfDefinitions;i++)
        {
            String type_name = oQueryResult.Types[i];

            int NumberOfAttrs = oQueryResult.AttributeNumbers[i];
            ProductAttribute [] allAttributes = new ProductAttribute[ NumberOfAttrs ];

            for (int j=0;j<NumberOfAttrs;j++)
            {
                allAttributes[j] = new ProductAttribute();

                try {
                    // Names arrive as UTF-8 bytes; if decoding fails, the Name stays null and that
                    // entry never matches a lookup.
                    allAttributes[j].Name = new String( oQueryResult.AttributeNames[ValueNumber], "UTF8");
                }
                catch(Exception e) {}

                // Each value gets a new CORBA Any from the default ORB, which putValue fills from
                // the row's raw value.
                allAttributes[j].Value = ORB.init().create_any();
                oQueryResult.putValue( allAttributes[j].Value, oQRow.Values[ValueNumber] );

                ValueNumber ++;
            }

            // A type name repeated in Types overwrites the earlier array.
            hashProdAttributes.put(type_name, allAttributes);
        }
    }

    // two attributes in the hierarchy can have the same name
    // we assume that the right result of this query is the one
    // found on the right hierarchy definition
    private ProductAttribute getAttribute(String attrName, String owner) {
        if (attrName == null)
            return null;
        else if (owner == null)  {
            // With no owner, the search covers the whole hierarchy instead of one type.
            return getAttribute(attrName);
        }
        // An empty map triggers loading, so a query with no types reloads on every call.
        if (hashProdAttributes.isEmpty()) {
            loadAttributes();
        }
        ProductAttribute existingAtt = null;

        Object attArray = hashProdAttributes.get(owner);

        if (attArray != null)   {
            ProductAttribute[] allAttrs = (ProductAttribute[]) attArray;

            for (int i= 0;i <allAttrs.length ;i++) {
                ProductAttribute pa = allAttrs[i];
                if (pa == null)
                    continue;
                // Within the owner's array, the first entry with this name wins.
                if (attrName.equals(pa.Name)) {
                    return pa;
                }
            }
            return null;
        }
        else {
            System.out.println("Error getting the Attribute " + attrName +
                               ", " + owner);
            return null;
        }
    }

    // First look at the higher hierarchy level
    private ProductAttribute getAttribute(String attrName) {
        if (hashProdAttributes.isEmpty()) {
            loadAttributes();
        }
        int NumberOfDefinitions = oQueryResult.Types.length;

        // Searching from the last type backwards means a name defined on several types resolves to
        // the later one: with Types {Base, Derived}, Derived's value is returned.
        for (int i=NumberOfDefinitions-1;i>=0;i--)
        {
            String type_name = oQueryResult.Types[i];
            ProductAttribute [] allAttributes = (ProductAttribute[])hashProdAttributes.get(type_name);
            // A type missing from the map ends the whole search with null instead of moving on to
            // earlier types.
            if (allAttributes == null)
                return null;
            for (int j=0;j <allAttributes.length ;j++)
            {
                ProductAttribute pa = allAttributes[j];
                if (pa == null)
                    continue;
                if (attrName.equals(pa.Name)) {
                    return pa;
                }
            }

        }
        return null;
    }

    private ENOVIAttribute getAttrDefinition(String attrName,
            String owner) {
        // Definitions are cached by "name:owner"; a missing owner is keyed as "null" and
        // matches a definition by name alone.
        String key = attrName + ":" + owner;

        Object obj = hashAttributes.get(key);

        if (obj != null) {
            return (ENOVIAttribute) obj;
        }

        // Definitions come from the single cached type, filtered by oMask; a miss is not cached,
        // so each repeated miss rescans the list.
        ENOVIType objType = getType();
        ENOVIAttribute[] allAttrs = objType.getAttributes(oMask); // TBc: on some
                                                                    // type
                                                                    // should
                                                                    // take more
                                                                    // than one
                                                                    // def

        for (int i = 0; i < allAttrs.length; i++) {
            // A null owner accepts the first definition with this name from any owning type.
            if ((allAttrs[i].getName().equals(attrName))
                    && (owner == null || allAttrs[i].getObjectTypeOwner().equals(owner))) {
                hashAttributes.put(key, allAttrs[i]);
                return allAttrs[i];
            }
        }

        return null;
    }

    public ENOVTypeMask getMask() {
        return oMask;
    }
}
