package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

/**
 * Command header for cutting relations, driven by the relation model's selection events. It is
 * enabled only when the first selected node is an object node with a relation XNode and
 * model.OktoEditRelation returns true. Unlike AddRelHeader, setMasterCATlet does not disable it,
 * so its state until the first event is the one CmdHeader gives it.
 */
public class CutRelHeader
	extends CmdHeader
	implements RelationEventListener
{

	public CutRelHeader()
	{
		super();
	}

	/**
	* @see com.lanvebex.catweb.base.catlet.ICATlet#setMasterCATlet(ICATlet)
	*/
	public void setMasterCATlet(ICATlet mca)
	{
		super.setMasterCATlet(mca);
		// With a null model no listener is registered, and the header never reacts to selections.
		if (((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
			((RelationCATlet) getMasterCATlet())
				.getRelationModel()
				.addRelationEventListener(this);
	}

	/**
	* @see com.lanvebex.catweb.base.catlet.ICATlet#cleanup()
	*/
	public void cleanup()
	{
		if (((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
		{
			((RelationCATlet) getMasterCATlet())
				.getRelationModel()
				.removeRelationEventListener(this);
		}
	}

	/**
	* @see com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener#relationPerformed(RelationEvent)
	*/
	public void relationPerformed(RelationEvent event)
	{
		RelationNode currentNode = null;
		RelationModel model =
			((RelationCATlet) getMasterCATlet()).getRelationModel();

		// Stays true when there is no model, so only the node checks then decide.
		boolean relaxedNodes = true;

		if (model != null)
		{
			relaxedNodes = model.OktoEditRelation();
		}

		switch (event.getType())
		{
			case RelationEvent.NODE_SELECTED :
				// The non-null relation check excludes the origin node, which is built with a null
				// relation.
				if (event.getNodes() != null
					&& event.getNodes()[0] != null
					&& event.getNodes()[0].getNodeType() == RelationNode.NODE
					&& event.getNodes()[0].getRelationXNode() != null)
				{
					if(relaxedNodes)
					{
					    this.setEnabled(true);
					}
					else this.setEnabled(false);
				}
				else
				{
					this.setEnabled(false);
				}
				break;
			// Deselection always disables; other event types change nothing.
			case RelationEvent.NODE_UNSELECTED :
				this.setEnabled(false);
				break;

		}
	}
}
