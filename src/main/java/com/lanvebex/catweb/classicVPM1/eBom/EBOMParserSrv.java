/*
 * Static helpers that search a tree of PELeaf and PENode elements by slices of 82-character
 * instance uuid strings, push 12-value transformation matrices down that tree, reorder uuid
 * strings between two layouts, and read or serialize DOM nodes. The tree walks are depth-first
 * recursions that append hits to a caller-supplied Vector and return that same Vector. The matrix
 * walk sets each child's transformation before recursing, so each level composes onto its already
 * updated parent. Apart from the trace logger, no state is shared between calls.
 */
package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data and Matrix handling.
 * 
 * @nodoc
 */
public class EBOMParserSrv {

    /**
     * Same trace channel name as EBOMParserExtract, so output from both classes interleaves in one
     * log.
     */
    private static Trace trace = Trace.getInstance("ITV5-EBOMParser");

    // collects the children whose third uuid part matches sref3, under the
    // nodes whose first two uuid parts match sref1 and sref2
    public static Vector findInstLeaf(PELeaf currentPe, String sref1,
            String sref2, String sref3, Vector found) {

        // Only a null top-level node yields null; recursive calls ignore the return value, so a
        // null entry in a children array just adds nothing.
        if (currentPe == null) {
            return null;
        }

        Uuid currentUuid = currentPe.getUuid();
        trace.println("findInstLeaf " + currentPe.getName() + "  uuid="
                + (currentUuid != null ? currentUuid.toStringInstanceUuid() : null));

        // An 82-character uuid is split into three 16-character parts at 34-50, 50-66 and 66-82. A
        // node with any other length is never matched, but its children are still visited below.
        if (currentUuid != null
                && currentUuid.toStringInstanceUuid().length() == 82) {
            String ref1 = currentUuid.toStringInstanceUuid().substring(34, 50);
            String ref2 = currentUuid.toStringInstanceUuid().substring(50, 66);
            if (sref1.equalsIgnoreCase(ref1) && sref2.equalsIgnoreCase(ref2)
                    && currentPe instanceof PENode) {
                // Only a PENode whose uuid matches the first two parts is searched; a matching
                // PELeaf has no children and is skipped.
                PENode pg = (PENode) currentPe;
                PELeaf[] lstpe = pg.getChildren();
                if (lstpe != null) {
                    for (int i = 0; i < lstpe.length; i++) {
                        Uuid uuid = lstpe[i].getUuid();
                        String ref3 = null;
                        // A child with no uuid, or one not 82 characters long, keeps ref3 null,
                        // and sref3.equalsIgnoreCase(null) is false, so such a child is never
                        // added.
                        if (uuid != null && uuid.toStringInstanceUuid().length() == 82) {
                            ref3 = uuid.toStringInstanceUuid()
                                    .substring(66, 82);
                        }
                        if (sref3.equalsIgnoreCase(ref3)) {
                            found.addElement(lstpe[i]);
                        }
                    }
                }
            } // matched ref 1 & 2
        }

        // The descent runs whether or not this node matched, so matching parents deeper in the
        // tree also contribute their matching children.
        if (currentPe instanceof PENode) { // continue the DFS
            PENode pehead = (PENode) currentPe;
            PELeaf[] lstpe = pehead.getChildren();
            if (lstpe != null) {
                // work on children
                for (int i = 0; i < lstpe.length; i++) {
                    EBOMParserSrv.findInstLeaf(lstpe[i], sref1, sref2,
                            sref3, found);
                } // for leaves
            } // children exist
        } // if not leaf

        return found;
    }

    /**
     * tree matrix update
     * 
     * @param child
     * @param parentMatrix
     */
    public static void updateWebTreeMatrix(PELeaf child, double[] parentMatrix) {
        if (child == null) {
            trace.println("do not work on doc matrix... child is null");
            return;
        }
        if (parentMatrix == null) {
            trace.println("do not work on doc matrix... new matrice nulle");
            return;
        }

        // The type object is cast to PELeaf. Elements not typed PART_LIST first inherit the parent
        // matrix unchanged; PART_LIST elements keep their current matrix unless a relative one
        // overrides it below.
        Object type = child.getType();
        if (!((PELeaf) type).getName().equals("PART_LIST")) {
            trace.println("do not work on doc matrix... copy father mtx");
            child.setTransformation(parentMatrix);
        }
        double[] mtx = child.getRelativeTransformation();
        // With a 12-value relative matrix the result is relative composed with parent, replacing
        // whatever was set above; otherwise the earlier value stands.
        if (mtx != null && mtx.length == 12) {
            // combine the relative matrix with the parent one
            double[] newmatrix = EBOMParserSrv.multiply(mtx, parentMatrix);

            // update the child matrix
            child.setTransformation(newmatrix);
            trace.println("matrice updated on " + child.getName());
        } // valid matrix

        if (child instanceof PENode) { // continue the DFS
            PENode pehead = (PENode) child;
            PELeaf[] lstpe = pehead.getChildren();
            if (lstpe != null) {
                // work on children
                for (int i = 0; i < lstpe.length; i++) {
                    // Children receive the transformation just set on this element, so the order
                    // (set, then recurse) is what makes the composition cumulative from root to
                    // leaf.
                    updateWebTreeMatrix(lstpe[i], child.getTransformation());
                } // for loop
            } // children exist
        } // if not a leaf
    }

    // matrix multiplication
    public static double[] multiply(double[] branchn, double[] branchmin1) {
        // Both arrays need at least 12 values: a row-major 3x3 rotation in 0-8 and a translation
        // in 9-11. The rotation is child times parent, and the translation is the parent
        // translation plus the child translation rotated by the parent. Example: parent identity
        // with translation (5,0,0), child identity with (1,2,3), gives newmtx[9] = 5 + 1*1 = 6, so
        // the result is (6,2,3).
        double[] newmtx = new double[12];

        newmtx[0] = branchn[0] * branchmin1[0] + branchn[1] * branchmin1[3]
                + branchn[2] * branchmin1[6];
        newmtx[1] = branchn[0] * branchmin1[1] + branchn[1] * branchmin1[4]
                + branchn[2] * branchmin1[7];
        newmtx[2] = branchn[0] * branchmin1[2] + branchn[1] * branchmin1[5]
                + branchn[2] * branchmin1[8];
        newmtx[3] = branchn[3] * branchmin1[0] + branchn[4] * branchmin1[3]
                + branchn[5] * branchmin1[6];
        newmtx[4] = branchn[3] * branchmin1[1] + branchn[4] * branchmin1[4]
                + branchn[5] * branchmin1[7];
        newmtx[5] = branchn[3] * branchmin1[2] + branchn[4] * branchmin1[5]
                + branchn[5] * branchmin1[8];
        newmtx[6] = branchn[6] * branchmin1[0] + branchn[7] * branchmin1[3]
                + branchn[8] * branchmin1[6];
        newmtx[7] = branchn[6] * branchmin1[1] + branchn[7] * branchmin1[4]
                + branchn[8] * branchmin1[7];
        newmtx[8] = branchn[6] * branchmin1[2] + branchn[7] * branchmin1[5]
                + branchn[8] * branchmin1[8];
        newmtx[9] = branchmin1[9] + branchn[9] * branchmin1[0] + branchn[10]
                * branchmin1[3] + branchn[11] * branchmin1[6];
        newmtx[10] = branchmin1[10] + branchn[9] * branchmin1[1] + branchn[10]
                * branchmin1[4] + branchn[11] * branchmin1[7];
        newmtx[11] = branchmin1[11] + branchn[9] * branchmin1[2] + branchn[10]
                * branchmin1[5] + branchn[11] * branchmin1[8];
        return newmtx;
    }

    // intance uuid should be well formated
    public static Vector findLeaf(PELeaf currentPe, String vpnntUuid,
            Vector found) {
        // Strings shorter than 66 return found untouched. For any length other than 82, ref3 stays
        // empty, and the five-argument findLeaf compares it with a 16-character slice, so only
        // 82-character input can ever match.
        if (vpnntUuid.length() < 66) {
            return found;
        }

        String ref1 = vpnntUuid.substring(34, 50);
        String ref2 = vpnntUuid.substring(50, 66);
        String DeveloperId = vpnntUuid.substring(8, 16);
        String DateStamp = vpnntUuid.substring(16, 34);
        String ref3 = ""; //$NON-NLS-1$
        if (vpnntUuid.length() == 82) {
            ref3 = vpnntUuid.substring(66, 82);
        }
        return findLeaf(currentPe, ref1, ref2, ref3, found);
    }

    // uuid: identify one instance
    public static Vector findLeaf(PELeaf currentPe, String ref1, String ref2,
            String ref3, Vector found) {

        if (currentPe == null) {
            return null;
        }

        Uuid currentUuid = currentPe.getUuid();
        if (currentUuid != null
                && currentUuid.toStringInstanceUuid().length() == 82) {
            String curref1 = currentUuid.toStringInstanceUuid().substring(34,
                    50);
            String curref2 = currentUuid.toStringInstanceUuid().substring(50,
                    66);
            String curref3 = currentUuid.toStringInstanceUuid().substring(66,
                    82);
            // All three parts must match, case-insensitively; the node itself is added, and its
            // children are still searched.
            if (ref1.equalsIgnoreCase(curref1) && ref2.equalsIgnoreCase(curref2)
                    && ref3.equalsIgnoreCase(curref3)) {
                found.addElement(currentPe);
            }
        }

        if (currentPe instanceof PENode) { // continue the DFS
            PENode pehead = (PENode) currentPe;
            PELeaf[] lstpe = pehead.getChildren();
            if (lstpe != null) {
                // work on children
                for (int i = 0; i < lstpe.length; i++) {
                    EBOMParserSrv
                            .findLeaf(lstpe[i], ref1, ref2, ref3, found);
                } // for leaves
            } // children exist
        } // if not leaf

        return found;
    }

    public static StringBuffer convertNodeToXML(Node node,
            StringBuffer entityDataBuff, boolean preserveWhiteSpace) {
        if (node == null) {
            return entityDataBuff;
        }
        try {
            // The node is printed to a byte buffer and decoded as UTF-8. On any Throwable the
            // failure is only traced, and the caller's buffer is returned without the node's text,
            // since the append comes last.
            ByteArrayOutputStream XMLOutput = new ByteArrayOutputStream();
            XMLWriter XMLoutputter = new XMLWriter(XMLOutput);
            XMLoutputter.print(node);
            String nodeString = XMLOutput.toString("UTF8");//$NON-NLS-1$
            entityDataBuff.append(nodeString);
        } catch (Throwable exec) {
            trace.println("Problem while parsing !!!");
        }
        return entityDataBuff;
    }

    public static String convertToVPNNTUuidWithCLink(String vpnntUuid) {
        // Only 74-character input is accepted; the check at 770 is therefore always true. Chars
        // 32-40 and 40-58 move in front of 0-16 and 16-32, then 58-74 follows, all behind "CATCON"
        // and two spaces. This gives 8+74 = 82 characters, the length findLeaf works with.
        if (vpnntUuid.length() != 74) {
            return ""; //$NON-NLS-1$
        }
        String CS = "CATCON"; //$NON-NLS-1$
        String DeveloperId = vpnntUuid.substring(0, 16);
        String DateStamp = vpnntUuid.substring(16, 32);
        String Seq = vpnntUuid.substring(32, 40);
        String InstanceId = vpnntUuid.substring(40, 58);
        String ProductId = ""; //$NON-NLS-1$
        if (vpnntUuid.length() == 74) {
            ProductId = vpnntUuid.substring(58, 74);
        }
        return (CS + "  " + Seq + InstanceId + DeveloperId + DateStamp + ProductId); //$NON-NLS-1$
    }

    public static String convertToVPNNTUuid(String vpnntUuid) {
        // Only the first 58 characters are used, and ProductId is always empty, so the result is
        // 66 characters; anything past index 58 is dropped.
        if (vpnntUuid.length() < 58) {
            return ""; //$NON-NLS-1$
        }
        String CS = "CATCON"; //$NON-NLS-1$
        String DeveloperId = vpnntUuid.substring(0, 16);
        String DateStamp = vpnntUuid.substring(16, 32);
        String Seq = vpnntUuid.substring(32, 40);
        String InstanceId = vpnntUuid.substring(40, 58);
        String ProductId = ""; //$NON-NLS-1$
        return (CS + "  " + Seq + InstanceId + DeveloperId + DateStamp + ProductId); //$NON-NLS-1$
    }

    public static String convertFromVPNNTUuid(String uuid) {
        if (uuid.length() < 66) {
            return ""; //$NON-NLS-1$
        }
        // This inverts convertToVPNNTUuidWithCLink: for an 82-character input, slices 34-50,
        // 50-66, 8-16, 16-34 and 66-82 rebuild the original 74 characters (16+16+8+18+16), and the
        // first 8 characters are discarded. For lengths 66 to 81 the tail is dropped, giving 58
        // characters.
        String brRef1 = uuid.substring(34, 50);
        String brRef2 = uuid.substring(50, 66);
        String DeveloperId = uuid.substring(8, 16);
        String DateStamp = uuid.substring(16, 34);
        String brRef3 = ""; //$NON-NLS-1$
        if (uuid.length() == 82) {
            brRef3 = uuid.substring(66, 82);
        }

        return (brRef1 + brRef2 + DeveloperId + DateStamp + brRef3);
    }

    /**
     * Looks only at direct children, skips non-element nodes such as text or comments, and returns
     * the first exact, case-sensitive name match, or null if none.
     */
    public static Node getChild(Node subTreeRoot, String nodeName) {
        if (subTreeRoot == null) {
            return null;
        }
        Node child = null;
        NodeList children = subTreeRoot.getChildNodes();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node XIDXnode = children.item(i);

            if (XIDXnode.getNodeType() == Node.ELEMENT_NODE
                    && XIDXnode.getNodeName().equals(nodeName)) {
                child = XIDXnode;
                break;
            }
        }
        return child;
    }

    /**
     * Returns "" when the node is null or lacks the attribute. The node should be an element,
     * since only elements carry an attribute map in the DOM.
     */
    public static String getValue(String attrName, Node node) {
        String value = ""; //$NON-NLS-1$
        if (node == null) {
            return value;
        }
        NamedNodeMap attributes = node.getAttributes();
        Node value_l = attributes.getNamedItem(attrName);
        if (value_l != null) {
            value = value_l.getNodeValue();
        }

        return value;
    }

} // EBOMParserSrv
