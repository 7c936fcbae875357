package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

/** 
This class is linked to a model instance.
It enables to set parameters of the list of trees for the current model.
FunctionList :    setSheetActif(defaultTreeRepresentation)
		setViewTree (boolean)
		getViewTree()
*/
public class CellTreeRoot {
	/**
	 * Key under which every call stores and reads settings in CellTreeMaster.listOfRootTree; it is
	 * null once disposeClass has run.
	 */
	VPMInstanceInterface modelRoot;
	/** 
	The constructor registers the given VPMInstanceInterface
	  in the CellTreeMaster.
	 */
	public CellTreeRoot(VPMInstanceInterface _model) {
		// The model is registered before being kept, so the shared list already holds an entry for
		// it when the other methods look it up.
		CellTreeMaster.listOfRootTree.setModel(_model);
		modelRoot = _model;
	}

	/** Remove the current model in CellTreeMaster */
	public void disposeClass() {
		// Removes this model's settings from the shared list; after this, calls on this object
		// pass a null model.
		CellTreeMaster.listOfRootTree.removeModel(modelRoot);
		modelRoot = null;
	}

	/** Add a new Type */
	public void addTypeChild(int type, String _name) {
		// All setters and getters below only forward to the shared list keyed by modelRoot, so two
		// CellTreeRoot objects built on the same model share the same settings.
		CellTreeMaster.listOfRootTree.add(modelRoot, type, _name);
	}


	/** Set the active sheet representation for the current model. */
	public void setSheetActif(defaultTreeRepresentation modele) {
		CellTreeMaster.listOfRootTree.setSheetActif(modelRoot, modele);
	}

	/** Return the active sheet of the current model. */
	public CATTableTree getSheetActif() {
		return CellTreeMaster.listOfRootTree.getSheetActif(modelRoot);
	}

	/** Indicate if we can view tree structure or not */
	public void setViewTree(boolean viewTree) {
		CellTreeMaster.listOfRootTree.setTreeStructure(modelRoot, viewTree);
	}

	/** Return if we can view tree structure or not */
	public boolean getViewTree() {
		return CellTreeMaster.listOfRootTree.getTreeStructure(modelRoot);
	}

	/** Set the the type of view that should be used to expand 
	the tree
	*/
	public void setTypeView(int _typeView) {
		CellTreeMaster.listOfRootTree.setTypeView(modelRoot, _typeView);
	}

	/** return the type of view used by the tree */
	public int getTypeView() {
		return CellTreeMaster.listOfRootTree.getTypeView(modelRoot);
	}

	/** Define if we enable the expansion or not. */
	public void setEnableNode(boolean enable) {
		CellTreeMaster.listOfRootTree.setEnableNode(modelRoot, enable);
	}

	/* return the enabling of the node */
	public boolean isEnableNode() {
		return CellTreeMaster.listOfRootTree.isEnableNode(modelRoot);
	}

	/** Enable a type */
	public void enableType(int type) {
		CellTreeMaster.listOfRootTree.enableType(modelRoot, type);
	}

	/** Disable a type */
	public void disableType(int type) {
		CellTreeMaster.listOfRootTree.disableType(modelRoot, type);
	}

	/** Return the type matching a name */
	public int getType(String _oName) {
		return CellTreeMaster.listOfRootTree.getType(modelRoot, _oName);
	}

	/** Check if a type is enable or not */
	public boolean isEnableType(int i) {
		return CellTreeMaster.listOfRootTree.isEnableType(modelRoot, i);
	}

	/** Set whether the Instance Nodes are collapsed */
	public void setCollapseInstance(boolean collapse) {
		CellTreeMaster.listOfRootTree.setCollapseInstance(modelRoot, collapse);
	}

	/** Return the status of the collapse instance */
	public boolean isCollapseInstance() {
		return CellTreeMaster.listOfRootTree.isCollapseInstance(modelRoot);
	}

	/** Set an XNode Tree as specification by default */

	public void setDefaultXNodeTree(XNode[] modele) {
		CellTreeMaster.listOfRootTree.setDefaultXNodeTree(modelRoot, modele);
	}

	/** get The specification XNode Tree  */
	public XNode[] getDefaultXNodeTree() {
		return CellTreeMaster.listOfRootTree.getDefaultXNodeTree(modelRoot);
	}

}
