/*
 * Groups a selection of data nodes by type name, so that each distinct type appears once with its
 * attribute list. A caller can then choose attribute indices per type and read back, for each
 * node, the attribute names that apply to it. The constructor records each node's type position
 * and builds the per-type tables and display-name arrays. setSelectedAttributes is indexed by type
 * position. getObjectAttributes maps each node through its type position to either the chosen
 * subset or the full list.
 */
package com.lanvebex.vpm.report.catlet.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ResourceBundle;

public class ReportAdhocObject {

    private Trace trace = Trace.getInstance("Report");

    /**
     * Holds, for each selected node, the position of its type in _typeList. It runs parallel to
     * _selectedData.
     */
    private int[] _objectTypeList = null;
    private String[] _typeList = null;
    private String[] _typeListNLS = null;
    /**
     * Holds the attribute names of each distinct type, taken from the first node of that type.
     * Later nodes of the same type do not change it.
     */
    private String[][] _attributeList = null;
    private String[][] _attributeListNLS = null;
    /**
     * Holds the caller's choice, with one row per type position. Each entry is an index into that
     * type's _attributeList row.
     */
    private int[][] _selectedAttributeIndices = null;
    private XNode[] _selectedData = null;

    // Built on selected data and attributes
    public ReportAdhocObject(XNode[] nodesOfSelectedData, String[] typesOfSelectedData, String[][] attributesOfSelectedData) {
        trace.println("AdhocObject::AdhocObject");
        // With null nodes every table stays null, so getNbTypes returns 0.
        if (nodesOfSelectedData == null) {
            return;
        }
        // Only the outer array is copied. typesOfSelectedData and attributesOfSelectedData are
        // read with the same index, so each must be at least as long as the node array.
        _selectedData = nodesOfSelectedData.clone();
        int selectedSize = _selectedData.length;

        _objectTypeList = new int[selectedSize];
        // These scratch arrays are sized for the case where every node has a distinct type. The
        // loop below fills only the first typeListSize entries, and they are trimmed after it.
        String[] typeList = new String[selectedSize];
        String[][] attributeList = new String[selectedSize][];
        int typeListSize = 0;
        int notPresent = -1;
        String type = new String();
        for (int i=0;i<selectedSize;i++) {
            int indexTypeFound = notPresent;
            type = typesOfSelectedData[i];
            // A linear search runs over the types seen so far. For example, types {"A","B","A"}
            // give _objectTypeList {0,1,0} and typeListSize 2.
            for (int j=0;j<typeListSize;j++) {
                if (type.equals(typeList[j])) {
                    indexTypeFound = j;
                    _objectTypeList[i] = j;
                }
            }
            if (indexTypeFound == notPresent) {
                _objectTypeList[i] = typeListSize;
                typeList[typeListSize] = type;
                attributeList[typeListSize] = attributesOfSelectedData[i];
                typeListSize++;
            }
        }
        _typeList = new String[typeListSize];
        _typeListNLS = new String[typeListSize];
        _attributeList = new String[typeListSize][];
        _attributeListNLS = new String[typeListSize][];
        for (int i=0;i<typeListSize;i++) {
            _typeList[i] = typeList[i];
            _typeListNLS[i] = null;
            _attributeList[i] = attributeList[i];
            // Each display-name row has the same length as that type's attribute row, so indices
            // line up between the two.
            _attributeListNLS[i] = new String[_attributeList[i].length];
        }
        // Both calls read the tables built above, so they must run after them.
        setNLSTypes();
        setNLSAttributes();
    }

    private void setNLSTypes() {
        trace.println("ReportAdhocObject::setNLSTypes");
        if (_typeList == null) return;
        ResourceBundle rb = null;
        String tempType = null;
        String nlsTemp = null;
        for (int i=0; i<_typeList.length;i++){
            try {
                // Spaces become underscores to form the bundle key, so type "Part Number" looks up
                // "Type.Part_Number". A missing key, or any other exception, falls back to the raw
                // type name.
                tempType = _typeList[i].replace(' ','_');
                nlsTemp = VpmLanguage.ReportingEditorRB.getString("Type." + tempType);
            } catch (Exception e) {
                nlsTemp = _typeList[i];
            }
            _typeListNLS[i] = nlsTemp;
        }
    }

    private void setNLSAttributes() {
        trace.println("ReportAdhocObject::setNLSAttributes");
        if (_attributeList == null) return;
        if (_attributeListNLS == null) return;
        if (_attributeListNLS.length != _attributeList.length) return;
        for (int i=0;i<_typeList.length;i++) {
            if (_attributeList[i] == null) continue;
            if (_attributeListNLS[i] == null) continue;
            for (int j=0;j<_attributeList[i].length;j++) {
                if (_attributeList[i][j] == null) continue;
                // The attribute display names are the raw names copied across. Null names are left
                // null.
                _attributeListNLS[i][j] = _attributeList[i][j];
            }
        }
    }

    public int getNbTypes() {
        if (_typeList == null) return 0;
        return _typeList.length;
    }

    public String[] getTypeListNLS() {
        return _typeListNLS;
    }

    public String[] getAttributeListNLS(int typeIndex) {
        if (_attributeListNLS == null) return null;
        // typeIndex must be in the range 0 to getNbTypes()-1.
        return _attributeListNLS[typeIndex];
    }

    public int[][] getSelectedAttributes() {
        return _selectedAttributeIndices;
    }
    public void setSelectedAttributes(int[][] selectedAttributes) {
        if (selectedAttributes != null) {
            // Only the outer array is copied, so the inner rows are still shared with the caller.
            _selectedAttributeIndices = selectedAttributes.clone();
        } else {
            _selectedAttributeIndices = null;
        }
    }

    public XNode[] getSelectedData() {
        return _selectedData;
    }

    public String[][] getObjectAttributes() {
        trace.println("ReportAdhocObject::getObjectAttributes");
        int size = _selectedData.length;
        // There is one result row per selected node, in node order.
        String[][] rc = new String[size][];
        int length = 0;
        boolean useAll = false;
        for (int i=0;i<size;i++) {
            // Decided per object: all attributes of its type unless a selection exists for that type
            useAll = false;
            if (_objectTypeList == null) useAll = true;
            if (_selectedAttributeIndices == null) useAll = true;
            else if (_selectedAttributeIndices[_objectTypeList[i]] == null) {
                useAll = true;
            } else if (_selectedAttributeIndices[_objectTypeList[i]].length == 0) {
                useAll = true;
            }
            if (useAll) {
                length = _attributeList[_objectTypeList[i]].length;
                rc[i] = new String[length];
                for (int j=0;j<length;j++) {
                    rc[i][j] = _attributeList[_objectTypeList[i]][j];
                }
            } else {
                length = _selectedAttributeIndices[_objectTypeList[i]].length;
                rc[i] = new String[length];
                for (int j=0;j<length;j++) {
                    // Example: type attributes {"Name","Size","Owner"} with selection row {2,0}
                    // give {"Owner","Name"} for every node of that type.
                    rc[i][j] = _attributeList[_objectTypeList[i]][_selectedAttributeIndices[_objectTypeList[i]][j]];
                }
            }
        }
        return rc;
    }

}
