/*
 * Command header for adding relations, whose enabled state follows the relation model's selection
 * events. It is enabled only when the first selected node is a relation group and
 * model.OktoEditRelation returns true. It registers with the model in setMasterCATlet and
 * unregisters in cleanup.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

public class AddRelHeader
	extends CmdHeader
	implements RelationEventListener
{

	/**
	* @see com.lanvebex.catweb.base.catlet.ICATlet#setMasterCATlet(ICATlet)
	*/
	public void setMasterCATlet(ICATlet mca)
	{
		super.setMasterCATlet(mca);
		// Starts disabled until a selection event arrives.
		setEnabled(false);
		// If the model is null at this point, no listener is registered and the header stays
		// disabled.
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

		// Stays true when there is no model, so only the node kind then decides.
		boolean relaxedNodes = true;

		if (model != null)
		{
			relaxedNodes = model.OktoEditRelation();
		}

		switch (event.getType())
		{
			case RelationEvent.NODE_SELECTED :
				// Only the first node of the event is checked.
				if (event.getNodes() != null
					&& event.getNodes()[0] != null
					&& event.getNodes()[0].getNodeType()
						== RelationNode.RELATION_TYPE)
				{
					if(relaxedNodes)
					{
						setEnabled(true);
					}
					else setEnabled(false);
				}
				else
				{
					setEnabled(false);
				}
				break;
			// Other event types leave the enabled state as it is.
			case RelationEvent.NODE_UNSELECTED :
				setEnabled(false);
				break;
		}
	}
}
