package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Spec object whose attributes, masks, links and methods are read through attribute keys, mostly
 * returning null or a default instead of throwing.
 */
public class CATPDMObject extends CATSpecObject {
    private static Trace trace = Trace.getInstance("CATPDMObject");

    /** value not existing. */
    public static final int NOVALUE = -1;
    /** value not defined. */
    public static final int NODEFINED = -2;

    /** value easyobject. */
    public static final int EASYOBJECT = -10;
    /** value attribute. */
    public static final int ATTRIBUTE = -20;

    /** name of the methods attribute. */
    private static final String METHODKEYNAME = "_Methods";

    /**
     * boolean for creation (mark function).
     *
     * @return <code>true	  	</code>, <code>false</code>   */
    public boolean isCreatable() {
        boolean bval = false;
        try {
            // Any lookup failure, missing attribute or unset value, yields false.
            bval = getBoolean(getAttrKey("_Creatable"), 0);
        } catch (CATSpecNoSuchDefinitionException e) {
        } catch (CATSpecBadTypeException e) {
        } catch (CATSpecNoValueSetException e) {
        }
        return bval;
    }

    /**
    * get list of mask names.
    *
    * @return array of names,
    * in case of exception : null   */
    public String[] getNamesOfMask() {
        String names[] = null;
        try {
            CATISpecAttrKey key = getAttrKey("_Masks");
            int size = getListSize(key);
            names = new String[size];
            // Spec lists are 1-based, so element i goes to array slot i-1.
            for (int i = 1; i <= size; i++) {
                names[i - 1] = getSpecObject(key, i).getName();
            }
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        } catch (CATSpecNoValueSetException nvs) {
            nvs.printStackTrace();
        }
        // null on failure, an empty array when the list has no entries.
        return names;
    }

    /**
     * get the specified association (and set the current values).
     *
     * @param associationName qualifiedname of association
     * @return association (SpecsMask), null in case of exception  */
    public PAMaskIF getMask(String associationName) {
        PAMask mask = null;

        try {
            CATISpecAttrKey key = getAttrKey("_Masks");
            int size = getListSize(key);
            boolean found = false;

            // Only the first mask whose name starts with associationName is used, so a shorter
            // name can match a longer mask name.
            for (int i = 1; i <= size && found == false; i++) {
                CATISpecObject obj = getSpecObject(key, i);
                if (obj.getName().startsWith(associationName)) {

                    // retrieve the association

                    CATISpecAttrKey attKeys[] = listAttrKeys();
                    Hashtable values = new Hashtable(10);
                    for (int j = 0; j < attKeys.length; j++)
                        // store the values of the current object
                        // only string attr value taken into account
                        {
                            // Type 18 is the string type, as in getValue, so only set string
                            // attributes are copied into the mask values.
                            if (attKeys[j].getType() == 18) {
                                if (testAttributeValue(attKeys[j]) == true) {
                                    values.put(attKeys[j].getName(), getString(attKeys[j], 0));
                                }
                            }
                        }
                    mask = new PAMask(obj);
                    mask.setValues(values);
                    found = true;

                }
            }
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        } catch (CATSpecNoValueSetException nvs) {
            nvs.printStackTrace();
        }

        return mask;
    }

    /* **********************************
     * methods for link part of object  *
     * **********************************/

    /**
     * set the identificator of the object (string).
     */
    public void setID(String strId) {
        try {
            setString(getAttrKey("Id"), strId, 0);
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        }
    }

    /**
     * return the identificator of the object (string).
     *
     * @return internal Id, in case of exception : null
     */
    public String getID() {
        String internalId = null;
        try {
            CATISpecAttrKey key = getAttrKey("Id");
            internalId = getString(key, 0);
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        } catch (CATSpecNoValueSetException nvs) {
            nvs.printStackTrace();
        }
        return internalId;
    }

    /**
    * return the list of links attached to this object.
    *
    * @return the list of links attached to this object
    * null in case of exception   */
    public PdmAccessLink[] getAllLinks() {
        PdmAccessLink[] links = null;

        try {
            CATISpecAttrKey bag_key = this.getAttrKey("_Links");
            int bc_max = getListSize(bag_key);
            CATISpecObject s_obj;
            System.out.println("getLink bc_max=" + bc_max);
            // An exception mid-loop leaves a partially filled array with null slots rather than
            // null.
            links = new PdmAccessLink[bc_max];

            for (int i = 1; i <= bc_max; i++) {
                s_obj = getSpecObject(bag_key, i);
                // ClassCastException if the list holds a spec object that is not a PdmAccessLink;
                // it is not caught.
                links[i - 1] = (PdmAccessLink) s_obj;
            }
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        } catch (CATSpecNoValueSetException nvs) {
            nvs.printStackTrace();
        }
        return links;
    }

    /**
     * return an existing link corresponding to the specified linkType.
     *
     * @param linkType	PDM link type
     * @return the specified link, null in case of exception  */
    public PdmAccessLink getLink(String linkType) {
        PdmAccessLink link = null;

        try {
            System.out.println("getLink _linkType=" + linkType);

            CATISpecAttrKey bag_key = this.getAttrKey("_Links");
            CATISpecObject s_obj;

            int bc_max = getListSize(bag_key);

            System.out.println("getLink bc_max=" + bc_max);

            // No early exit, so with duplicate names the last matching link wins.
            for (int i = 1; i <= bc_max; i++) {
                s_obj = getSpecObject(bag_key, i);
                System.out.println("getLink s_obj=" + s_obj.getName());
                if (s_obj.getName().equals(linkType)) {
                    link = (PdmAccessLink) s_obj;
                }
            }
        } catch (CATSpecNoSuchDefinitionException nde) {
            nde.printStackTrace();
        } catch (CATSpecBadTypeException bte) {
            bte.printStackTrace();
        } catch (CATSpecNoValueSetException nvs) {
            nvs.printStackTrace();
        }
        return link;
    }

    /**
     * add a subobject as "object" or "relation" member  (of type value) of the link of type "_type".
     *
     * @param obj object (CATId)
     * @param linkType type of link
     * @param value member kind passed to the link
     * @return false if the link does not exist  */
    protected boolean addObjectInLink(CATSpecObject obj, String linkType, int value) {
        // A missing link, or a failed lookup inside getLink, both give false.
        PdmAccessLink link = getLink(linkType);
        if (link != null) {
            return link.addObject(obj, value);
        }
        return false;
    }

    /**
    * return the value of the specified attribute, empty if the attribute is not defined.
    *
    * @param name name of the attribute.
    * @return the corresponding value   */
    public Object getAttributeValue(String name) {
        try {
            return getValue(getAttrKey(name));
        } catch (CATSpecNoSuchDefinitionException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        }

        // An undefined attribute returns the empty string, while a defined but unset or
        // unknown-typed one returns null from getValue.
        return "";
    }

    /**
    * return the number of attributes of this object.
    *
    *@return number of attributes, 0 if no attribute.   */
    public int getNumberOfAttributes() {
        // post-condition : if no attribute -> return 0

        if (listAttrKeys() != null) {
            // listAttrKeys is called again on each use, so the count reflects the keys at that
            // moment.
            return listAttrKeys().length;
        }
        else {
            return 0;
        }
    }

    /**
    * return the name of a specified attribute.
    *
    *@param indAttribute index of attribute
    * @return the name of attribute, null if no attribute for this index   */
    public String getAttributeName(int indAttribute) {
        // pre-condition : if attribute index does not exist : return null
        if ((listAttrKeys() == null) || (indAttribute >= listAttrKeys().length)) {
            return null;
        }
        else {
            return listAttrKeys()[indAttribute].getName();
        }
    }

    /**
    * return the type of a specified attribute.
    *
    * @param indAttribute index of attribute
    * @return the type of attribute,
    * -1 if an exception occurs
    * EASYOBJECT, ATTRIBUTE or NODEFINED for an object type
    * (see list of type in CATSpecTypeEnum definition).   */
    public int getAttributeType(int indAttribute) {
        // No bounds or null check here, unlike getAttributeName and getValue.
        CATISpecAttrKey key = listAttrKeys()[indAttribute];
        // redirect attribute type if it is object or list of object
        if (key.getType() == 26
                || key.getType() == 23) {
            try {
                // The kind is decided from the first value at index 0, so one list is classified
                // by that element alone.
                CATISpecObject obj = getSpecObject(key, 0);
                if (obj instanceof EasyObject) {
                    return EASYOBJECT; // easyObject specific type
                }
                else if (obj instanceof CATAttribute) {
                    return ATTRIBUTE; // attribte specific type
                }
                else {
                    return NODEFINED;
                }
            } catch (CATSpecBadTypeException e) {
                if (trace.getActive()) {
                    e.printStackTrace();
                }
            } catch (CATSpecNoSuchDefinitionException e) {
                if (trace.getActive()) {
                    e.printStackTrace();
                }
            } catch (CATSpecNoValueSetException e) {
                if (trace.getActive()) {
                    e.printStackTrace();
                }
            }
            // -1 equals NOVALUE and means the value could not be read.
            return -1;
        }
        else {
            return key.getType();
        }
    }

    /**
    * return the value of a specified attribute (value depends on its type).
    *
    * @param indAttribute index of attribute
     * @return the value of attribute, null if no attribute,
    * A type specObject for an object or list of object attribute
    * A type Integer for an integer attribute
    * An array or a PAList for a list type
    * A one object type Boolean for a CATIA boolean type   */
    public Object getValue(int indAttribute) {
        if ((listAttrKeys() == null) || (indAttribute >= listAttrKeys().length)) {
            return null;
        }
        else {
            return getValue(listAttrKeys()[indAttribute]);
        }

    }

    /**
     * get the value of the atribute specified by the attribute key.
     *
     * @param attKey attribute key
     * @return the current value of the attribute specified by the attribute key, null if type unknown  */
    private Object getValue(CATISpecAttrKey attKey) {
        try {
            Object value = null;
            // An attribute without a value returns null without reaching the switch.
            if (testAttributeValue(attKey) == true) {
                switch (attKey.getType()) {
                    // Codes match those used elsewhere here: 8 boolean, 18 string, 23 and 26
                    // object, 28 integer, 64 list.
                    case 8:
                        value = new Boolean(getBoolean(attKey, 0));
                        break;
                    case 18 :
                        value = getString(attKey, 0);
                        break;
                    case 23 :
                    case 26 :
                        value = getSpecObject(attKey, 0);
                        break;
                    case 28 :
                        value = new Integer(getInteger(attKey, 0));
                        break;
                    case 64 :
                        value = extractList(attKey);
                        break;
                    default:
                        break;
                }
            }
            return value;
        } catch (CATSpecBadTypeException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        } catch (CATSpecNoSuchDefinitionException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        } catch (CATSpecNoValueSetException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * get a list : String[], PAList, Integer[], Boolean[],
     * depending on the type of element contain in the list.
     *
     * @param attKey att key to get
     * @return an attribut list, null an exception occurs  */
    private final Object extractList(CATISpecAttrKey attKey) {
        Object o_value = null;

        try {
            // Element type comes from getListType; unsupported element types yield null.
            int size = getListSize(attKey);
            switch (attKey.getListType()) {
            // case of list of bool
                case 8 :
                    Boolean[] l_bool = new Boolean[size];
                    for (int i = 1; i <= size; i++) {
                        l_bool[i - 1] = new Boolean(getBoolean(attKey, i));
                    }
                    o_value = (Object) l_bool;
                    break;
                // case of list of string
                case 18 :
                    String[] l_string = new String[size];
                    for (int i = 1; i <= size; i++) {
                        l_string[i - 1] = getString(attKey, i);
                    }
                    o_value = (Object) l_string;
                    break;
                // case of list of  SpecObject
                case 26 :
                    CATISpecObject[] l_object = new CATISpecObject[size];
                    for (int i = 1; i <= size; i++) {
                        l_object[i - 1] = getSpecObject(attKey, i);
                    }
                    // Object lists are wrapped in PAList with 20 as the first argument, unlike the
                    // plain arrays of other types.
                    o_value = (Object) new PAList(20, l_object);
                    break;
                case 28 :
                    Integer[] l_int = new Integer[size];
                    for (int i = 1; i <= size; i++) {
                        l_int[i - 1] = new Integer(getInteger(attKey, i));
                    }
                    o_value = (Object) l_int;
                    break;
                default:
                    break;
            }

        } catch (CATSpecBadTypeException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        } catch (CATSpecNoSuchDefinitionException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        } catch (CATSpecNoValueSetException e) {
            if (trace.getActive()) {
                e.printStackTrace();
            }
        }
        return o_value;
    }

    /*
     * The section below is used to create and get methods.
     */

    /** method key. */
    protected CATISpecAttrKey _methodkey = null;

    /**
     * compute method attribute.
     */
    protected void computeMethodKey() {
        try {
            // Creates the method list attribute only once per object, then caches its key.
            if (testAttrName(METHODKEYNAME) == false)
            // if the attribute has not created yet
                {
                addAttribute(
                             METHODKEYNAME,
                             (byte) 64,
                             (byte) 23,
                             (byte) 4,
                             (byte) 16);
            }
            // If creation or lookup fails the exception is swallowed and _methodkey stays null, so
            // the next call retries.
            _methodkey = getAttrKey(METHODKEYNAME);
        } catch (Exception exp) {
        }
    }

    /**
    * adds method to the object.
    *
    * @param method method  */
    public void addMethod(CATPDMMethod method) {
        try {
            if (_methodkey == null) {
                computeMethodKey();
            }
            // Always writes index 0, so each call targets the same position rather than appending.
            setSpecObject(_methodkey, method, 0);
        } catch (Exception expt) {
        }
    }

    /**
    * execute a method on the object.
     *
     * @param methodName method name
     * @param arg arguments of the method
     *
     * @return result of the method
     *
     * @exception Exception if problem  */
    public Object execute(String methodName, Object arg[])
        throws Exception {
        // Throws NullPointerException when no method has that name, since getMethod returns null.
        return getMethod(methodName).execute(arg);
    }

    /**
    * return a CATPDMMethod with corresponding name.
    * @param name method name
    * @return the specified CATPDMMethod, null if problem.
    */
    public CATPDMMethod getMethod(String name) {
        try {
            if (_methodkey == null) {
                computeMethodKey();
            }

            // Scans from index 0, which the other list reads in this class never use, as their
            // lists are 1-based; any failure returns null.
            for (int i = 0; i < getListSize(_methodkey); i++) {
                if (((CATPDMMethod) getSpecObject(_methodkey, i)).getName().equals(name)) {
                    return (CATPDMMethod) getSpecObject(_methodkey, i);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
