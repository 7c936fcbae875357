/*
 * Models a rule whose definition text is kept as a plain string. The rule is written into XML as a
 * def attribute alongside the base attributes, and its CREATE, RENAME, DELETE, EDIT, OWNER and
 * IMPORT operations map to actions 0 through 5.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

import org.w3c.dom.Element;

public class VPM1CfgRule extends VPM1CfgObject {

    /**
     * These are read by newInstance, in the same order as the constructor's String parameters.
     */
    public final static String[] _ctorArgNames = new String[] {
        "id", "dsc", "own", "org", "upd", "dat", "def"
    };

    // Constructor

    public VPM1CfgRule(
        VPM1CfgDictionary dico,
        String            name,
        String            desc,
        String            owner,
        String            org,
        String            updater,
        String            updDate,
        String            definition)
        throws ParseException {

        super(name, desc, owner, org, updater, updDate);
        _definition   = definition;
    }

    /**
     * Runs the base no-arg constructor, so isNew is true and _definition stays null until
     * setDefinition is called.
     */
    public VPM1CfgRule() {
    }

    // Definition of an object

    public String getDefinition() {
        return _definition;
    }

    public void setDefinition(String def) {
        _definition = def;
    }

    // XML

    public void encode(Element elt) {
        super.encode(elt);
        elt.setAttribute("def", _definition);
    }

    // Dico<->Rules Mapping

    protected OpMapping[] getOpMapping() {
        return rulemap;
    }

    /**
     * Any operation not listed here, such as ADD_ROWS, makes toDicoRulesAction return -1.
     */
    protected static OpMapping rulemap[] = new OpMapping[] {
        new OpMapping(VPM1CfgObject.CREATE, 0), 
        new OpMapping(VPM1CfgObject.RENAME, 1), 
        new OpMapping(VPM1CfgObject.DELETE, 2), 
        new OpMapping(VPM1CfgObject.EDIT,   3), 
        new OpMapping(VPM1CfgObject.OWNER,  4), 
        new OpMapping(VPM1CfgObject.IMPORT, 5), 
    };

    //
    // Data
    //

    public String      _definition;
}
