/*
 * Models an option that belongs to a category. Its definition is built as the category name, then
 * "::", then the id.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

public class VPM1CfgOption extends VPM1CfgObject {

    public final static String[] _ctorArgNames = new String[] {
        "id", "dsc", "cat"
    };

    // Constructor

    public VPM1CfgOption(
        VPM1CfgDictionary dico,
        String            id,
        String            desc,
        String            cat)
        throws ParseException {

        // Owner, organization, updater and time are empty, and the dictionary argument is not
        // used.
        super(id, desc, "", "", "", "");
        // For example, cat "color" and id "red" give "color::red".
        _definition = cat + "::" + id;
        _categoryName = cat;
    }

    // Definition of an object

    public String getDefinition() {
        return _definition;
    }

    public String getCategoryName() {
        return _categoryName;
    }

    //
    // Data
    //

    protected String _definition;
    protected String _categoryName;

}
