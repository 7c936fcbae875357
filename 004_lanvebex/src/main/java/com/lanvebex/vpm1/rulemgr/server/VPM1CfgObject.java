/*
 * Defines the base for named configuration records that carry a name, description, owner,
 * organization, updater and update time. Each record can write itself into a DOM element, be found
 * by a regex over its name, and be shallow-copied. Subclasses are built from XML attributes by
 * newInstance, which reads the subclass's static _ctorArgNames and calls the matching public
 * constructor by reflection. A subclass that returns an OpMapping table has its operation codes
 * translated into action numbers by toDicoRulesAction.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.lang.reflect.Constructor;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

abstract public class VPM1CfgObject implements NamedObject, Cloneable {

    /**
     * CREATE and IMPORT sit in the low bits, while the codes from RENAME on are sequential counts
     * shifted left by 16. They are not separate bits: EDIT (0x30000) equals RENAME | DELETE, so
     * codes must be compared by equality, as toDicoRulesAction does.
     */
    public static final int CREATE        = 0x00000001;
    public static final int IMPORT        = 0x00000002;
    public static final int RENAME        = 0x00010000;
    public static final int DELETE        = 0x00020000;
    public static final int EDIT          = 0x00030000;
    public static final int OWNER         = 0x00040000;
    public static final int ADD_ROWS      = 0x00050000;
    public static final int REMOVE_ROWS   = 0x00060000;
    public static final int EDIT_ROWS     = 0x00070000;

    public static final String NULL_NAME = "";

    //
    // Constructors
    //

    protected VPM1CfgObject(
        String     name,
        String     desc,
        String     owner,
        String     org,
        String     updater,
        String     updateTime)
    {
        _name        = name;
        _description = desc;
        _owner       = owner;
        _organization = org;
        _updater     = updater;
        _updateTime  = updateTime;
    }

    /**
     * Stores the NULL_NAME constant itself as the name, which is what isNew looks for.
     */
    protected VPM1CfgObject() {
        this(NULL_NAME, "", "", "", "", "");
    }

    //
    // Accessors
    //

    public boolean isNew() {
        // The test compares references, not contents, so it is true when _name holds the same
        // instance stored by the no-arg constructor.
        return (_name == NULL_NAME);
    }

    public  String getName() {
        return _name;
    }

    public  void setName(String name) {
        _name = name;
    }

    public  String getDescription() {
        return _description;
    }

    public  void setDescription(String desc) {
        _description = desc;
    }

    public  String getOwner() {
        return _owner;
    }

    public  String getOrganization() {
        return _organization;
    }

    public  String getUpdater() {
        return _updater;
    }

    public  String getUpdateTime() {
        return _updateTime;
    }

    //
    // Search function
    //

    public boolean matches(String pattern) {
        // String.matches must match the whole name against the regex, not just part of it.
        return _name.matches(pattern);
    }

    //
    // Definition of an object
    //

    public String getDefinition() {
        return "?";
    }

    //
    // Building Element
    //

    public void encodeID(Element elt) {
        elt.setAttribute("id", _name);
    }

    /**
     * Only id, dsc and own are written; the organization, updater and update time are left out.
     */
    public void encode(Element elt) {
        encodeID(elt);
        elt.setAttribute("dsc", _description);
        elt.setAttribute("own", _owner);
    }

    //
    //  Copy of the object
    //

    public VPM1CfgObject copy() {
        try {
            // Object.clone copies the field values, so the copy shares the same String instances
            // with the original.
            return (VPM1CfgObject)clone();
        } catch (CloneNotSupportedException exception) {
            return null;
        }
    }

    //
    // Construction d'une instance
    //

    protected static VPM1CfgObject newInstance(
        Class        cls,
        VPM1CfgDictionary dico,
        NamedNodeMap attrs)
        throws Exception {

        // The field must be public and static, since it is read with a null target. Its order must
        // match the constructor's parameters that follow the dictionary.
        String[] argnames = (String[])(cls.getField("_ctorArgNames").get(null));
        int      nfields  = argnames.length;

        // Constructeur de la classe cls

        Class[] argTypes = new Class[nfields + 1];

        // The Class objects are looked up on first use and cached in static fields for later
        // calls.
        argTypes[0] = dictionaryClass == null ? (dictionaryClass = classForName("com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary")) : dictionaryClass;
        for (int i = 0; i < nfields; i += 1)
             argTypes[i + 1] = stringClass == null ? (stringClass = classForName("java.lang.String"))                 : stringClass;

        // Asks for a public constructor taking (VPM1CfgDictionary, String × nfields). For
        // VPM1CfgOption, with id, dsc and cat, this is (VPM1CfgDictionary, String, String,
        // String).
        Constructor ctor = cls.getConstructor(argTypes);

        // Attributs

        Object[] argments = new Object[nfields + 1];

        argments[0] = dico;

        for (int i = 0; i < nfields; i += 1) {
            Node n = attrs.getNamedItem(argnames[i]);
            // A missing attribute becomes an empty argument. An element with id and dsc but no cat
            // therefore builds an option whose category is empty.
            argments[i + 1] = (n == null) ? "" : (String)(n.getNodeValue());
        }

        // Création d'un objet du type cls

        return (VPM1CfgObject)ctor.newInstance(argments);
    }

    //
    // Dico<->Rules Mapping
    //

    protected static class OpMapping {
        public int  _operation;
        public int  _action;

        public OpMapping(int operation, int action) {
            _operation = operation;
            _action    = action;
        }
    }

    // Default map

    protected OpMapping[] getOpMapping() {
        return null;
    }

    /**
     * Does a linear search for the first entry with an equal operation code. It returns -1 when
     * the subclass has no table or the code is absent; for VPM1CfgRule, EDIT gives 3 and ADD_ROWS
     * gives -1.
     */
    public int toDicoRulesAction(int operation) {
        OpMapping[] map = getOpMapping();
        if (map == null)
            return -1;
        for (int i = 0; i < map.length; i += 1)
            if (map[i]._operation == operation)
                return map[i]._action;
        return -1;
    }

    //
    // Utility
    //

    static Class classForName(String name) {
        try {
            return Class.forName(name);
       } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so callers do not have to declare the
            // checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    //
    // Données de classe
    //

    public String         _name;           // Nom
    public String         _description;    // Description
    public String         _owner;          // Propriétaire
    public String         _organization;   // Organisation
    public String         _updater;        // Nom du dernier mise-à-jour
    public String         _updateTime;     // Date de la dernier mise-à-jour

    static Class          dictionaryClass;
    static Class          stringClass;
}
