package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;

/**
 * VPMIndexMap
 *
 * This class mainly implements the Index_ReadMapping object method
 *
 */
public class VPMIndexMap {

    /**
     * The alias map must be filled first, since decoding the index map looks up aliases in it.
     */
    public void init() throws ParseException {
        _attrMap.init();
        loadIndexMap();
        decodeIndexMap();
    }

    protected void loadIndexMap() {
        // form method call parameters
        Hashtable map_In = new Hashtable();
        Hashtable map_Out = new Hashtable();

        map_In.put("_Command", "Index_ReadMapping");

        map_Out.put("_Result", new String[1]);

        // invoke the static object METHOD, ManageIndex
        vpmPAMServices.getPAM().executeCommand("ManageIndex", "Static_VPM1", map_In, map_Out);

        // store the results
        String[] resu = (String[]) map_Out.get("_Result");
        _result = new StringList(resu);
    }

    protected void decodeIndexMap() throws ParseException {
        // An empty result is rejected here, before any token is read.
        if (_result == null || _result.length() == 0)
            throw new ParseException("No VPM result", 0);

        _indexIds.clear();
        _indexMap.clear();

        // skip first list
        int number_of_object_types = _result.getNextNumber();
        // The first list is a count followed by that many strings, which are not used here.
        _result.skip(number_of_object_types);

        // how many object types ?
        number_of_object_types = _result.getNextNumber();

        // parse the maps for the corresponding objects
        for (int i = 0; i < number_of_object_types; i++) {
            // index id
            String indexid = _result.getNextString();
            // number of triplets
            int number_of_triplets = _result.getNextNumber();
            TreeMap objmap = new TreeMap();

            String idxname = null;
            for (int j = 0; j < number_of_triplets; j++) {
                // then, triplet itself "Box#VPMName#VPMAttr"
                String[] a = _result.getNextString().split("#");
                // decode triplets
                String boxname = a[0];
                String vpmname = a[1];
                String vpmattr = a[2];
                // get attr alias
                String attrname = _attrMap.getAttrName(boxname, vpmattr);
                // insert the maps into the global maps
                String key = makeIndexKey(boxname, vpmname, indexid);
                // attrname may be null when no alias is known for the box and attribute.
                _indexMap.put(key, attrname);
                if (idxname == null) {
                    // Only the first triplet names the index id, even when that name is null and
                    // later ones are not; an id with no triplets maps to null.
                    idxname = attrname;
                }
            }
            // the first alias found names the index id
            _indexIds.put(indexid, idxname);
        }
    }

    protected String makeIndexKey(String bname, String oname, String aname) {
        return new StringBuffer().append(bname).append(".").append(oname).append(".").append(aname).toString();
    }

    public Set getIdSet() {
        return _indexIds.keySet();
    }

    public String getIndexName(String id) {
        return (String) _indexIds.get(id);
    }

    /**
     * Takes environment, table and index id, matching the box, vpm name and id key built in
     * decodeIndexMap.
     */
    public String getIndexName(String bname, String oname, String aname) {
        return (String) _indexMap.get(makeIndexKey(bname, oname, aname));
    }

    public String getObjectName(String vpmname, String vpmattr) {
        return _attrMap.getObjectName(vpmname, vpmattr);
    }

    private TreeMap _indexIds = new TreeMap(String.CASE_INSENSITIVE_ORDER); // id -> attrname

    private TreeMap _indexMap = new TreeMap(String.CASE_INSENSITIVE_ORDER); // black box name + obj name + index
    // id -> attr alias

    private VPMAttrAliasMap _attrMap = new VPMAttrAliasMap(); // VPM attr name -> attr alias

    private StringList _result = null; // raw result from call to vpm enabler...

}
