package com.lanvebex.vpm.NLSSupport.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class provides methods to translate the attribute value of the Xnode returned by the server.<br>
 * It uses instances of {@link VPMNLSAFMFactory}.
 */

public class VPMNLSXNodeUtility {

    private static Trace NLSTrace = Trace.getInstance("NLSSupportTrace");

    /**
     * Translate all xnodes according to mode
     * @param node Array of XNode to translate in place
     * @param Format Format used to translate
     * @param Mode 1 to translate to external values, otherwise to internal values
     */
    private static void translateXNode(
            XNode[] node,
            String Format,
            int Mode) {

        NLSTrace.println("\n\nVPMNLSXNodeUtility.translateXNode");
        // Only the first node is checked for null; node must be non-empty, which the public
        // callers ensure.
        if (node[0] == null)
            return;

        // Create an artificial compound query in order to call getAttributeList
        CompoundQueryObject cqo = new CompoundQueryObject();

        cqo.NameOfModeler = node[0].Environment;
        cqo.name = node[0].Type;
        cqo.alias = node[0].Type;
        int l = node[0].Nodes.length;
        cqo.simpleObjects = new String[l];
        for (int i = 0; i < l; i++) {
            cqo.simpleObjects[i] = node[0].Nodes[i].DerivedType;
        }

        // Retrieve list for current format and object
        DescriptionIDL[] cachedAttr = null;
        VPMNLSAttributeFilterModel afm =
                VPMNLSAFMFactory.getAttributeFilterModel();
        cachedAttr = afm.getAttributeList(cqo, Format);
        String strtmp;
        NLSTrace.println("\n\nBack to VPMNLSXNodeUtility.translateXNode");
        // For each entry in the list of node
        int p = cachedAttr.length;
        // Description i is assumed to match Nodes[i] of each XNode, so the order of the returned
        // list must follow the order of the nodes.
        for (int i = 0; i < p; i++) {
            // Parse each attribute
            int k = cachedAttr[i].description.length;
            int indexattr = 0;
            for (int j = 0; j < k; j++) {

                // If attribute is enumerated
                // Then detect occurrences of it in the XNode to translate the values
                if ((cachedAttr[i].description[j].vpmtype >= 10)
                        || (cachedAttr[i].description[j].vpmtype == 7)
                        || (cachedAttr[i].description[j].vpmtype == 5)
                        || (cachedAttr[i].description[j].vpmtype == 3)
                        || (cachedAttr[i].description[j].vpmtype == 4)) {

                    // Attributes with neither help values nor authorized values have nothing to
                    // map and are skipped.
                    if ((cachedAttr[i].description[j].helpvalues.length > 0) ||
                            (cachedAttr[i].description[j].authorizedvalues.length > 0)) {
                        NLSTrace.println("\tin for attribute "+cachedAttr[i].description[j].attributename);
                        // The attribute has values -> there is something to do there...
                        NLSTrace.println("\tdesc object name "+cachedAttr[i].object);
                        NLSTrace.println("\tnode object name "+ node[0].Nodes[i].DerivedType);

                        // Let's find that attribute in the XNode
                        indexattr = 0;
                        boolean FOUND = false;
                        // The search stops at the first attribute with a matching name, and that
                        // index is then used for every node in the array.
                        for (int l2 = 0, l1 = node[0].Nodes[i].AttributeList.length;
                                l2 < l1 && !FOUND;
                                l2++) {

                            if (node[0].
                                    Nodes[i].
                                    AttributeList[l2].
                                    Name.
                                    equals(
                                    cachedAttr[i].description[j].
                                            attributename)) {
                                // Indice to find
                                indexattr = l2;
                                FOUND = true;
                            }
                        }

                        if (FOUND) {
                            // Translate it in the whole array of node
                            int q = node.length;
                            for (int l3 = 0; l3 < q; l3++) {
                                // For one attribute of one node :
                                // There could be several values (multi-valuated attribute)
                                String[] stringvalues = new String[1];
                                if (cachedAttr[i].description[j].vpmtype == 5) {
                                    stringvalues =
                                            VPMNLSUtils.convertAnyToStringArr(
                                            node[l3].Nodes[i].AttributeList[indexattr].Value);
                                } else {
                                    stringvalues[0] =
                                            VPMNLSUtils.convertAnyToString(
                                            node[l3].Nodes[i].AttributeList[indexattr].Value);

                                }
                                // Nothing to translate: stop for this attribute
                                if (stringvalues == null) {
                                    // A null value stops the loop over the remaining nodes for
                                    // this attribute, not just the current node.
                                    break;
                                } else {                                // Let's go for the translation of each individual value
                                    int y = stringvalues.length;
                                    for (int a = 0; a < y; a++) {
                                        // Translate each of them
                                        strtmp = stringvalues[a];

                                        String temp = strtmp;
                                        NLSTrace.println("\t\tvalue to translate ===> "+temp);

                                        // Mode 1 maps values to their external form; any other
                                        // mode maps them to their internal form.
                                        if (Mode == 1)
                                            stringvalues[a] =
                                                    VPMNLSUtils.getExternalStringValue(
                                                    stringvalues[a],
                                                    cachedAttr[i].description[j]);
                                        else
                                            stringvalues[a] =
                                                    VPMNLSUtils.getInternalStringValue(
                                                    stringvalues[a],
                                                    cachedAttr[i].description[j]);

                                        NLSTrace.println("\tValue translated ===> "+stringvalues[a]);
                                    }
                                    // Code to put back the value in the node
                                    if (cachedAttr[i].description[j].vpmtype == 5) {
                                        node[l3].Nodes[i].AttributeList[indexattr].Value =
                                                VPMNLSUtils.convertStringArrToAny(
                                                stringvalues);
                                    } else {
                                        node[l3].Nodes[i].AttributeList[indexattr].Value =
                                                VPMNLSUtils.convertStringToAny(
                                                stringvalues[0]);
                                    }
                                }

                            } // For all the array of node
                        } // End of that attribute

                    }

                }
                // End of testing item
            } // End of treating an attribute
        } // End of treating a DescriptionIDL
        
	  strtmp = null;
    }

    /**
     * Take an XNode and translate all the attributes it contains from the internal format to the external
     * one.<br>
     * For all values of the given attribute of the whole array of XNode, the translation method is called
     * for the given format and the given attribute. The attribute is retrieved through use of the
     * {@link VPMNLSAttributeFilterModel}.
     *
     * @param node Array of XNode
     * @param Format Format used to translate
     */
    public static void translateXNodeToExternalValues(XNode[] node, String Format) {
        NLSTrace.println("translateXNodeToExternalValues "+node.length);
        // A null format or an empty array leaves the nodes unchanged.
        if (Format == null || node.length <= 0) {
            return;
        }
        translateXNode(node, Format, 1);
    }

    /**
     * Takes an XNode and translate all the attributes it contains from the external format to the internal
     * one.<br>
     * For all values of the given attribute of the whole array of XNode, the translation method is called
     * for the given format and the given attribute. The attribute is retrieved through use of the
     * {@link VPMNLSAttributeFilterModel}.
     *
     * @param node Array of XNode
     * @param Format Format used to translate
     */
    public static void translateXNodeToInternalValues(XNode[] node, String Format) {
        NLSTrace.println("translateXNodeToInternalValues "+node.length);
        // The same guard as for external values; mode 2 selects the internal mapping.
        if (Format == null || node.length <= 0) {
            return;
        }
        translateXNode(node, Format, 2);
    }

}
