/*
 * Wraps one XNode as a Swing tree node for the substitute-instance tree. At construction it caches
 * the node's lock status, its absolute level and its type, and it marks document and tech-pack
 * types as leaves. The view sets the father link, the loaded flag and the update status as it
 * builds and expands the tree. The renderer reads the type, the substitute flag, the lock status
 * and the update status to pick icons.
 */
package com.lanvebex.vpm.substituteinstance.catlet.model;

import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class SubstituteInstanceTreeNode extends VpmCorbaNode {
	private XNode _xnode;
	private XNode _primaryParentXNode;
	private XNode _rootXNode;
	private boolean _updatedWithServer = false;
	private BOLockStatus _BOLockStatus;
	private int _Level;
	private String _Type;
	/**
	 * Update status: the renderer shows no badge for 2 (this default), a deletion icon for 5 and
	 * an update-needed icon for any other value.
	 */
	private int _statusUpdate = 2;
	private SubstituteInstanceTreeNode _FatherNode ;
	private boolean _isRoot = false;
	public boolean isDoc = false ;
	public boolean isTP = false ;
	private boolean _selected = false ;


	/**
	 * xnode must be non-null and must have a non-null Type, since both are dereferenced here. The
	 * three document types set isDoc, the tech-pack type sets isTP, and any other type leaves both
	 * false.
	 */
	public SubstituteInstanceTreeNode(XNode xnode , XNode primaryParentNode , XNode rootNode) {
		super(xnode);
		this._xnode = xnode;
		this._primaryParentXNode = primaryParentNode ;
		this._rootXNode = rootNode;
		setLockStatus(BOLockStatusUtility.getLockStatus(xnode));
		// Stored as a magnitude, so a reported level of -3 becomes 3; the view's insertChildren
		// compares these values to place nodes.
		_Level = Math.abs(xnode.getLevel()); 
		_Type = xnode.Type; 
		
		if (_Type.equals("ENOVIA_VPMDocumentRevision") || _Type.equals("ENOVIA_VPMTOCVersion")
				|| _Type.equals("ENOVIA_VPMTPFolderVersion")) isDoc = true ;
		else {if (_Type.equals("ENOVIA_V514TechPackVersion"))
		isTP = true ;
	}
 }
	
	public String toString() {
		String label = "???";
		if (_xnode != null){if (!_xnode.Name.equals(""))
			label = _xnode.Name ;
		}
		return label;
	}
	
	public XNode getPrimaryParentXNode() {
		return _primaryParentXNode;
	}
	
	public XNode getXNode() {
		return _xnode;
	}

	public void setXNode(XNode xnode) {
		_xnode = xnode;
	}
	public XNode getRootXNode() {
		return _rootXNode;
	}
	
	public String getXNodeType(){
		String xnodeType = "";
		if (_xnode != null)
			xnodeType = _xnode.Type;
		return xnodeType;
	}
	
	public boolean isSubstitute() {
		boolean isSubs = false;
		if(_xnode != null){
			// Reads the flag from the last entry of Nodes, so Nodes must hold at least one entry;
			// only a value equal to "true", ignoring case, counts.
			String substVal =  VpmUtilities.getAttributeValue("V_issubstitute", _xnode.Nodes[_xnode.Nodes.length-1]);
			isSubs = (substVal != null) && substVal.equalsIgnoreCase("true");
		}
		return isSubs;
	}
	
	public void setLockStatus(BOLockStatus lockstatus){
		this._BOLockStatus = lockstatus;
	}
	
	public BOLockStatus getLockStatus(){
		return (this._BOLockStatus);
	}
	
	public void setUpdatedWithServer(boolean status){
		_updatedWithServer = status;
	}
	
	public boolean isUpdatedWithServer(){
		return _updatedWithServer;
	}
	


	/**
	 * Only document and tech-pack nodes are leaves, so every other node shows an expand handle
	 * before its children are loaded, which lets the view fetch them when the node is expanded.
	 */
	public boolean isLeaf() {
		boolean vLeaf = false  ;
		if (isDoc || isTP
				) vLeaf = true ;
		return vLeaf ;
	}

	public boolean isRoot() {
		return _isRoot;
	}

	public void setRoot(boolean isRoot) {
		_isRoot = isRoot;
	}

	public int getLevel() {
		return _Level;
	}
	
	public String getType() {
		return _Type;
	}
	
	public void setUpdateStatus(int status){
		_statusUpdate = status;
	}
	
	public int getUpdateStatus(){
		return _statusUpdate; 
	}
	
	public SubstituteInstanceTreeNode getFather() {
		return _FatherNode;
	}
	
	public void setFather(SubstituteInstanceTreeNode pere) {
		_FatherNode = pere ;
	}
	
	public SubstituteInstanceTreeNode[] getPathNode() {
		// Collects at most getLevel() nodes, starting with this one and following father links,
		// and stops early at a missing father. Example: a level-3 node C with father B and
		// grandfather A gathers [C, B, A], which the second loop reverses to [A, B, C].
		int bc_max = getLevel();
		System.out.println("ZTI******* getPathNode bc_max:"+bc_max);
		Vector vect = new Vector(0);
		SubstituteInstanceTreeNode n = this;
		for (int i = 1; (i <= bc_max) && (n != null); i++) {
			System.out.println("ZTI******* getPathNode loop:"+i);
			System.out.println("ZTI******* getPathNode Name:"+n.getXNode().Name);
			vect.addElement(n);
			n = n.getFather();
		}
		int elem_max = vect.size();
		System.out.println("ZTI******* getPathNode elem_max:"+elem_max);
		SubstituteInstanceTreeNode[] path = new SubstituteInstanceTreeNode[elem_max];
		for (int j = 1; j <= elem_max; j++) {
			path[elem_max - j] = ((SubstituteInstanceTreeNode) vect.elementAt(j - 1));
		}
		return path;
	}
	
	public boolean isNodeSelected() {
		return _selected ;
	}
	
	public void setSelected(boolean isSelected) {
		_selected = isSelected ;
	}

}
