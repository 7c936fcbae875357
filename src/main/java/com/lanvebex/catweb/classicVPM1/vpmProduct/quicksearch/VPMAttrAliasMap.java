package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * VPMAttrAliasMap
 *
 * This class mainly implements the Index_GetVQRYAttributes object method
 *
 */
class VPMAttrAliasMap {

    /**
     * Both outer and inner maps ignore case in their keys.
     */
    public VPMAttrAliasMap() {
        _objMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        _attrMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        _result = null;
    }

    /**
     * Loading must come before decoding; with no environments nothing is loaded and decoding
     * throws ParseException.
     */
    public void init() throws ParseException {
        loadAttrAliases();
        decodeAttrAliases();
    }

    public String getObjectName(String aname, String oname) {
        TreeMap tab = (TreeMap) _objMap.get(aname);
        return tab != null ? (String) tab.get(oname) : null;
    }

    public String getAttrName(String key, String aname) {
        TreeMap tab = (TreeMap) _attrMap.get(key);
        return tab != null ? (String) tab.get(aname) : null;
    }

    /**
     * Looks up the "vpmname.aname" key built by makeAttrKey.
     */
    public String getAttrName(String key, String vpmname, String aname) {
        return getAttrName(key, makeAttrKey(vpmname, aname));
    }

    protected void loadAttrAliases() {
        // get the envs involved in the classic vpm1 type services
        vpmTypeServices support = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
        String[] envs = support.getEnvList();

        if ((envs != null) && (envs.length > 0)) {
            // form method call parameters
            Hashtable map_In = new Hashtable();
            Hashtable map_Out = new Hashtable();

            map_In.put("_Command", "Index_GetVQRYAttributes");
            // Sends every environment of the classic VPM1 type services in a single call.
            map_In.put("_ObjectList", new PAList(PAList.STRING, envs));

            map_Out.put("_Result", new String[1]);

            // invoke the static object METHOD, ManageIndex
            vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", map_In, map_Out);

            // store the results
            String[] resu = (String[]) map_Out.get("_Result");
            _result = new StringList(resu);
        }
    }

    protected String makeAttrKey(String aname, String oname) {
        return new StringBuffer().append(aname).append(".").append(oname).toString();
    }

    /**
     * Result layout: count of object types; per type its name and alias count; per alias its name
     * and count of vpm names; per vpm name its name and count of "vpmattr#attr" pairs.
     */
    protected void decodeAttrAliases() throws ParseException {
        if (_result == null)
            throw new ParseException("No VPM result", 0);

        _objMap.clear();
        _attrMap.clear();

        // how many object types ?
        int number_of_object_types = _result.getNextNumber();

        // fill obj and attr maps for the corresponding objects
        for (int i = 0; i < number_of_object_types; i++) {
            // object name
            String oname = _result.getNextString();
            // number of attr aliases
            int number_of_attr_aliases = _result.getNextNumber();
            // new objmap
            TreeMap objmap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            // new attrmap
            TreeMap attrmap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            // insert the maps into the global maps
            _objMap.put(oname, objmap);
            // A repeated object name replaces the earlier maps.
            _attrMap.put(oname, attrmap);
            for (int j = 0; j < number_of_attr_aliases; j++) {
                // attr alias
                String alias = _result.getNextString();
                // then, for each alias, number of vpmname of that alias
                int number_of_vpmnames = _result.getNextNumber();
                for (int k = 0; k < number_of_vpmnames; k++) {
                    // vpm name
                    String vpmname = _result.getNextString();
                    // When a vpm name appears under several aliases, the last alias wins.
                    objmap.put(vpmname, alias);
                    // and then, for each vpmname, list of pairs vpmattr#attr
                    int number_of_vpmattr_attr = _result.getNextNumber();
                    for (int l = 0; l < number_of_vpmattr_attr; l++) {
                        // Each token needs a '#' with text after it, else a[1] throws
                        // ArrayIndexOutOfBoundsException.
                        String[] a = _result.getNextString().split("#");
                        attrmap.put(makeAttrKey(vpmname, a[0]), a[1]);
                    }
                }
            }
        }
    }

    private TreeMap _objMap; // first level: obj name, second level: vpm
    // name -> attr alias

    private TreeMap _attrMap; // first level: obj name, second level: vpm name
    // "." vpm attr name -> attr alias

    private StringList _result; // raw result from call to vpm enabler...
}
