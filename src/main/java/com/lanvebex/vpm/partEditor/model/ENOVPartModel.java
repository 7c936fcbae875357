/*
 * Adapts a part tree sub-model to the ENOVIPartModel interface by reporting its displayed node as
 * the current selection. The sub-model is given once at construction, and getSelection reads its
 * display node on each call, returning that node's XNode, or null when the sub-model or the node
 * is missing.
 */
package com.lanvebex.vpm.partEditor.model;

import com.lanvebex.enovdesktopappli.vdk0parteditor.interfaces.ENOVIPartModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

public class ENOVPartModel implements ENOVIPartModel
{
	// Model du PartEditor
	private partTreeSubModel _ptsModel = null;

	public ENOVPartModel(partTreeSubModel aPtsModel)
	{
		_ptsModel = aPtsModel;
	}
	
	/**
	 * Retourne l'objet selectionne
	 * 
	 * @return XNode du noeud selectionne dans le PartEditor
	 */
	public ENOVIObject getSelection()
	{
		// Stays null on both early exits, so callers must treat a null result as no selection.
		ENOVIObject selObject = null;
		
		// Selection sur le PartEditor
		if (_ptsModel == null)
		{
			System.out.println("No _ptsModel");
			return selObject;
		}
		
		// Recupere le Node
		partTreeNode node = _ptsModel.getDisplayNode();
		if (node == null)
		{
			System.out.println("No selection");
			return selObject;
		}
		
		XNode xNode = node.getXNode();
		
		VpmUtilities.dumpXNode(xNode);
		
		selObject = xNode;
		
		return selObject;
	}

}
