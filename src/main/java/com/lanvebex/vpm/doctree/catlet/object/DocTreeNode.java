/*
 * Tree node for a document tree, built on an XNode with its parent and root (origin) XNodes and an
 * EnovDataSource made from node, origin and node type. setXNode swaps the node and rebuilds the
 * data source and user object so all three stay in step. The display name comes from the node's
 * path entries. Leaf status comes from the node type or, for other nodes, from whether the server
 * has filled in children. Document nodes are classified as work package documents or
 * CATIA-controlled parts from attribute values on Nodes[1] and the parent's Nodes[0].
 */
package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class DocTreeNode extends VpmCorbaNode
{
    /**
     * Values for typeLink; a new node starts as a documentation link.
     */
    public static final int      DOCUMENTATION_LINK = 1;
    public static final int      REPRESENTATION_LINK = 2;
            
    /**
     * Values for roleType; a new node starts with the primary role.
     */
    public static final int      PRIMARY_ROLE   = 1;    
    public static final int      SECONDARY_ROLE = 2;    
    
    XNode                        node;
    int  typeLink        = DOCUMENTATION_LINK;
    boolean   bExposedBy = false;
    int  roleType        = PRIMARY_ROLE;
    private BOLockStatus docLockStatus;
    XNode parent;                            //*** parent xNode
    XNode origin;                            //*** root  xNode
    EnovDataSource docDataSource;
    /**
     * isLeaf treats a non-document node as a leaf only once this is set, so nodes not yet filled
     * from the server still show as expandable.
     */
    public boolean updatedWithServer = false;
    private boolean m_isWorkPackageReport = false;
    private boolean m_isMergedWorkPackageReport = false;
    private String	m_wpStatus = null; 
    private String	m_toolTip  = null; 
    
    /**
     * Localized labels that isReportsBranch and isMergedReportsBranch compare with a node's Type,
     * so report branch nodes carry the label as their type.
     */
    public static final String WORK_PACKAGE_REPORTS = VpmLanguage.VPMProductEditorRB.getString("wpreport.doc.node");
    
    public static final String WORK_MERGED_PACKAGE_REPORTS = VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.doc.node");

    public DocTreeNode(XNode xNode, XNode xParent, XNode origin)
    {
        super(xNode);
        // xNode must be non-null, since its Type is read here to build the data source.
        docDataSource = new EnovDataSource(xNode, origin, xNode.Type);
        node   = xNode;
        parent = xParent;
        this.origin = origin;
    }
    
    public String toString()
    {
        String name = null;
        
        // Part and product instances keep their name in Nodes[2], so their path needs at least
        // three entries.
        if ( node != null && node.Type != null && (node.Type.equals("VPMBOPartInstance") || 
              node.Type.equals("VPMBOProductInstance")) ) 
        {
            // instance name is in Nodes[2]
            name = node.Nodes[2].Name;            
        }
        else if (node != null && node.Nodes != null) {
            // Otherwise the second path entry names the node; with a single entry, Nodes[0] is
            // used.
            if ( node.Nodes.length > 1)
            	name = node.Nodes[1].Name;
            else
            	name = node.Nodes[node.Nodes.length-1].Name;
        }
        // An empty name becomes "myNode". A null node or null Nodes gives null.
        if (name != null && name.equals(""))
        	name = "myNode";
        
               
        return name;
    }
    
    public boolean isLeaf() {
    	
        // Document revisions and files are leaves unless they hold a CATPart or CATProduct work
        // package, which may expand.
        if (getXNode() != null && 
        		(getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || getXNode().Type.equals("ENOVIA_VPMDocFile") ) 
        		 && !isWorkPackageDocument() )             //*** if DocumentRevision or DocFile
            return true;
        else if (updatedWithServer && getChildCount() <= 0)  //***  if other nodes
            return true;
        else
            return false;
    }
    
    public boolean isWorkPackageDocument() {
    	
    	boolean isWP = false;
    	String format = null;
        XNode xNode = getXNode();
        if (xNode == null)
            return false;
        else if (xNode.Type.equals("ENOVIA_VPMDocumentRevision")) { 
            // A revision reads its format from V_extension and a file from V_format_type, both on
            // Nodes[1]. Other types are never work packages.
            format = VpmUtilities.getAttributeValue("V_extension", xNode.Nodes[1]);  
            if ((format != null) && (format.equals("CATPart") || format.equals("CATProduct")) )  {
            	isWP = true;
            }
            else 
            	isWP = false;   
        } 
        else if (xNode.Type.equals("ENOVIA_VPMDocFile")) {            
        	format = VpmUtilities.getAttributeValue("V_format_type", xNode.Nodes[1]);
        	if ((format != null) && (format.equals("CATPart") || format.equals("CATProduct")) )  {
            	isWP = true;
            }
            else 
            	isWP = false;  
        }      
        
        return isWP;    	
    }
    
    public boolean isWorkPackageReportDocument() {
    	return m_isWorkPackageReport;
    }
    
    public boolean isMergedWorkPackageReportDocument() {
    	return m_isMergedWorkPackageReport;
    }
    
    public void setWorkPackageReportDocument(boolean val) {
    	m_isWorkPackageReport = val;
    }
    
    public void setMergedWorkPackageReportDocument(boolean val) {
    	m_isMergedWorkPackageReport = val;
    }
    
    public String getWorkPackageReportStatus() {
    	return m_wpStatus;
    }
    
    public void setWorkPackageReportStatus(String status) {
    	m_wpStatus = status;
    }
    
    public XNode getParentXNode()
    {
        return parent;
    }

    public XNode getXNode() {
        return node;
    }
    
    public void setXNode(XNode xNode) {
        updateXNodes(xNode);
    }
    
    private void updateXNodes(XNode xNode) {
    	
    	if ( xNode != null ) {
    		this.node = xNode;
    		// The new data source reuses the existing origin, and the user object is reset to the
    		// new node. A null node leaves everything unchanged.
    		setDataSource(new EnovDataSource(xNode, getOrigin(), xNode.Type));    		
    		this.setUserObject(xNode);
    	}
    }

    public EnovDataSource getDataSource() {
        return docDataSource;
    }
    
    public void setDataSource(EnovDataSource dataSource) {
        docDataSource = dataSource;
    }
    
    public XNode getOrigin() {
        return origin;
    }

    public boolean isReportsBranch() {
    	// Requires a non-null node, since its Type is compared with the localized label.
    	return (getXNode().Type.equals(WORK_PACKAGE_REPORTS) ? true : false);
    }
    
    public boolean isMergedReportsBranch() {
    	return (getXNode().Type.equals(WORK_MERGED_PACKAGE_REPORTS) ? true : false);
    }
    /**
     * Sets whether the Document is a documentation or representation link
     * 
     * @param inte Links type
     */
    
    public void setTypeLink(int inte)
    {
        typeLink = inte;
    }
    
    public int getTypeLink()
    {
        return typeLink;
    }

    public void setExposedBy(boolean boul)
    {
        bExposedBy = boul;
    }
    
    public boolean isExposedBy()
    {
        return bExposedBy;
    }
    
    public void setLockStatus(BOLockStatus status) {
        docLockStatus = status;
    }
    
    public BOLockStatus getLockStatus() {
        return docLockStatus;
    }
    
    public String getToolTipText() {
    	return m_toolTip;
    }
    
    public void setToolTipText(String tooltop) {
    	m_toolTip = tooltop;
    }
    
    public boolean isPartControlledByCatia() {
    	int result = -1;
        XNode xParentObject = getParentXNode();
        XNode xNode = getXNode();
        String format = null;
        if (xNode == null) {
            return false;
        } else if (xNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
            format = VpmUtilities.getAttributeValue("V_extension", xNode.Nodes[1]);
        } 
        else if (xNode.Type.equals("ENOVIA_VPMDocFile")) {            
        	format = VpmUtilities.getAttributeValue("V_format_type", xNode.Nodes[1]);
        }
        
        // Four formats qualify here (CATPart, CATProduct, CATDrawing, model), more than the two
        // that mark a work package.
        if ((format != null) && 
        		(format.equals("CATPart") || format.equals("CATProduct") || 
        				format.equals("CATDrawing") || format.equals("model")) )  {
        	
        	// The parent must be a part version whose V511_ControlledBy on Nodes[0] equals CATIA
        	// ignoring case, so "catia" gives true. result 0 marks control and 1 marks every other
        	// case.
        	if (xParentObject.Type.equals("ENOVIA_VPMPartVersion")) {
        		String val = VpmUtilities.getAttributeValue("V511_ControlledBy", xParentObject.Nodes[0]);
        		if (val != null && val.equalsIgnoreCase("CATIA")) {
        			result = 0;
        		}
        		else
        			result = 1;
        	}
        	else
        		result = 1;
        }
        else
        	result = 1;
    	
        return (result == 0);
    }
}
