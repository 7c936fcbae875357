package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreeNode;

/**
 * A node of the Document Director tree. It shows one server node (master,
 * revision, iteration, format, file, folder, catalog ...) of a document XNode,
 * and keeps that XNode, so commands can send the whole document back to the
 * server. The display node type (one of the DISPLAYNODE_TYPE_ values of
 * DocumentData) tells how the node is shown; the child display node type tells
 * how its children are shown when it is expanded.
 */
public class DocumentNode extends EnovigatorNode {

    /**
     * The document XNode the node belongs to.
     */
    private XNode xnode_;

    /**
     * How this node is displayed.
     */
    private String displayNodeType_;

    /**
     * How the children of this node are displayed.
     */
    private String childDisplayNodeType_;

    /**
     * Constructor.
     *
     * @param xnode                 the document XNode holding the node
     * @param node                  the server node displayed
     * @param displayNodeType       how the node is displayed
     * @param childDisplayNodeType  how its children are displayed
     */
    public DocumentNode(XNode xnode, Node node, String displayNodeType, String childDisplayNodeType) {
        super(node);
        xnode_ = xnode;
        displayNodeType_ = (displayNodeType == null) ? "" : displayNodeType;
        childDisplayNodeType_ = (childDisplayNodeType == null) ? "" : childDisplayNodeType;
    }

    /**
     * @return the document XNode of this node; when the node was built without one,
     *         an XNode holding only this node
     */
    public XNode getXNode() {
        if (xnode_ == null || xnode_.Nodes == null || xnode_.Nodes.length == 0)
            return super.getXNode();
        return xnode_;
    }

    public void setXNode(XNode xnode) {
        xnode_ = xnode;
    }

    public String getDisplayNodeType() {
        return displayNodeType_;
    }

    public void setDisplayNodeType(String displayNodeType) {
        displayNodeType_ = displayNodeType;
    }

    public String getChildDisplayNodeType() {
        return childDisplayNodeType_;
    }

    public void setChildDisplayNodeType(String childDisplayNodeType) {
        childDisplayNodeType_ = childDisplayNodeType;
    }

    /**
     * @return the value of a short attribute (a return code for instance), 0 when absent
     */
    public short getShortValue(String name) {
        ProductAttribute attr = findAttribute(name);
        if (attr == null || attr.Value == null)
            return 0;
        try {
            return attr.Value.extract_short();
        } catch (org.omg.CORBA.BAD_OPERATION e) {
            String value = getValue(name);
            try {
                return Short.parseShort(value.trim());
            } catch (RuntimeException ex) {
                return 0;
            }
        }
    }

    /**
     * @return true for a table of contents: a TOC version node, or a node displayed as TOC
     */
    public boolean isTOC() {
        return DocumentData.DOC_TOC_TYPE.equals(getType())
            || DocumentData.DISPLAYNODE_TYPE_TOC.equals(displayNodeType_);
    }

    /**
     * @return true for a sheet of a multi-sheet document: its sheet number is set and not 0
     */
    public boolean isSheet() {
        String sheetNum = getValue(DocumentData.REV_SHEET_NUM);
        if (sheetNum == null && xnode_ != null && xnode_.Nodes != null
            && xnode_.Nodes.length > DocumentData.DOC_REV_IDX) {
            DocumentNode revision = new DocumentNode(xnode_, xnode_.Nodes[DocumentData.DOC_REV_IDX], "", "");
            if (revision.getNode() != getNode())
                sheetNum = revision.getValue(DocumentData.REV_SHEET_NUM);
        }
        if (sheetNum == null)
            return false;
        sheetNum = sheetNum.trim();
        return sheetNum.length() > 0 && !sheetNum.equals("0");
    }

    /**
     * @return true for a sheet shown alone, outside the revision of its multi-sheet document
     */
    public boolean isOrphan() {
        TreeNode parent = getParent();
        if (!(parent instanceof DocumentNode))
            return true;
        return !DocumentData.DOC_REVISION.equals(((DocumentNode) parent).getType());
    }

    /**
     * @return true when the master node of the document is a CATIA document (V_type
     *         starting with "CATIA")
     */
    public boolean isCATIA() {
        String type = getValue(DocumentData.DOC_TYPE);
        return type != null && type.toUpperCase().startsWith("CATIA");
    }

    /**
     * @return the display type of the parent node, "" without DocumentNode parent
     */
    private String getParentDisplayNodeType() {
        TreeNode parent = getParent();
        if (!(parent instanceof DocumentNode))
            return "";
        return ((DocumentNode) parent).getDisplayNodeType();
    }

    /**
     * @return the XNode of the document that owns the link folder holding this node
     */
    private XNode getLinkOwnerXNode() {
        TreeNode folder = getParent();
        if (folder == null || !(folder.getParent() instanceof DocumentNode))
            return null;
        return ((DocumentNode) folder.getParent()).getXNode();
    }

    /**
     * @return true when the node is listed under the associated documents of a document
     */
    public boolean isAssociatedLink() {
        return DocumentData.DISPLAYNODE_TYPE_ASSOCIATEDDOCS.equals(getParentDisplayNodeType());
    }

    /**
     * @return true when the node is listed under the hierarchical documents of a document
     */
    public boolean isHierarchicalLink() {
        return DocumentData.DISPLAYNODE_TYPE_HIERARCHICALDOCS.equals(getParentDisplayNodeType());
    }

    /**
     * @return true when the node is listed under the external documents of a document
     */
    public boolean isExternalLink() {
        return DocumentData.DISPLAYNODE_TYPE_EXTERNALDOCS.equals(getParentDisplayNodeType());
    }

    /**
     * @return the XNode of the document this associated link belongs to
     */
    public XNode getAssociatedLinkParentXNode() {
        return getLinkOwnerXNode();
    }

    /**
     * @return the XNode of the document this hierarchical link belongs to
     */
    public XNode getHierarchicalLinkParentXNode() {
        return getLinkOwnerXNode();
    }

    /**
     * @return the XNode of the linked (child) document of a hierarchical link
     */
    public XNode getHierarchicalLinkChildXNode() {
        return getXNode();
    }
}
