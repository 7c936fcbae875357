/*
 * Expands a highlighted reference instance one level deeper in the PDM view of the instance tree.
 * setMasterCATlet wires the command to the instance view, whose action commands switch the enable
 * flag. It also wires the command to the item instance model, whose WILLEXPANDED events store the
 * node in sourceObj and start the command. start finds the highlighted tree node for that object,
 * expands it through the model, groups the returned children with convertPDMView, inserts them
 * under the node and then fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Expands the highlighted reference instance in the PDM view.
 */
public class ExpandRefCommand extends
	defaultRefCommand implements
	InstanceSelectedEventListener, ActionListener {

	// Private instance variables
	// ----------------------------
	// The managed instance view
	protected instanceClassView myView;

	protected ItemInstanceModel myModel;
	
	/**
	 * Set only by actionPerformed: true in the PDM view, false in the tree and type views.
	 */
	private boolean enable = false;
	
	/**
	 * Node from the last single-cell WILLEXPANDED event; start reads it, so it must be set before
	 * the command starts.
	 */
	protected XNode sourceObj;
	/**
	 * ExpandRefCommand c'tor
	 */
	public ExpandRefCommand() {
		super();
	}

		public void initialize() {
		}
	    /**
	     * Registers this command on the instance model and the instance view.
	     */
		public void setMasterCATlet(ICATlet catlet) {
			super.setMasterCATlet(catlet);
			myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet())
					.getSubView(instanceClassView.class);
			myModel = ((VpmApplicationCATlet) catlet).getItemInstanceModel();
			myModel.addInstanceSelectedListener(this);
			myView.addActionListener(this);

		}	

	public void start() {
		
		// Tree nodes showing the same object are looked up by the UUID of the last entry in the
		// source node's path.
		Vector ii = (Vector) myModel
				.getListOfInstancesInModel().get(
						new UUIDObject(
								sourceObj.Nodes[sourceObj.Nodes.length - 1].UUID));
		CellTreeNode selInstance = null;
		if (ii != null) {
			boolean foundAction = false;
			int total = ii.size();
			// Stops at the first node whose action flag is on. If none is found, selInstance
			// points at the last node checked, which is why foundAction is tested afterwards.
			for (int i=0;i<total && !foundAction;i++){
				selInstance = (CellTreeNode)ii.elementAt(i);
				if (selInstance.isActionOn()){
					foundAction = true;
				}
			}
			// only an highlighted instance is expanded
			if (foundAction) {
				Vector instance = (Vector) selInstance.getUserObject();

				if (instance != null) {
					XNode instanceXNode = getSelectionXNode(selInstance, instance, "Select");
					if (instanceXNode != null) {
						// Asks the model for one level of children under the highlighted instance.
						XNode[] xnodeArray = myModel.expand(instanceXNode,
								true, 1, false);

						if (xnodeArray != null) {
							Vector newNodesVector = new Vector(
									xnodeArray.length);

							for (int indice = 0; indice < xnodeArray.length; indice++) {

								newNodesVector
										.addElement(myView
												.convertXNode(xnodeArray[indice]));
							}
							CellTree nodeArrayToAdd[] = convertPDMView(newNodesVector);
							int nbToAdd = nodeArrayToAdd.length;
							for (int indiceToAdd = 0; indiceToAdd < nbToAdd; indiceToAdd++) {
								myView.insertChild(selInstance,
										nodeArrayToAdd[indiceToAdd]);
							}

						}
					}
				}
			}
		}

		// 1: command terminated
		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
	}


	/**
	 * Groups siblings of the same type sharing the same node UUID into one cell.
	 */
	protected CellTree[] convertPDMView(Vector _xNodesSiblings) {
		// Set per node: 1 for types 3 to 7, which are compared by the UUID at path index 1, and -1
		// for all other types, which are never merged.
		int nodeSiblingType = -1;
		for (int i = 0; _xNodesSiblings.size() > i; i++) {

			CellTree node = (CellTree) _xNodesSiblings.elementAt(i);
			Vector instances = (Vector) node.getUserObject();
			if (instances == null) {
				instances = new Vector(2);
				node.setUserObject(instances);
			}

			// Each node's user object collects the nodes it stands for, starting with its own.
			instances.addElement(node.getNode());
			switch (node.getType()) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				nodeSiblingType = 1;
				break;
			default:
				nodeSiblingType = -1;
				break;
			}
			int max = _xNodesSiblings.size();
			for (int j = i + 1; (j < max) && (nodeSiblingType != -1); j++) {
				CellTree brother = (CellTree) _xNodesSiblings.elementAt(j);
				if ((node.getType() == brother.getType())
						&& (UUIDObject.compareOctetSeq(node.getXNode().Nodes[nodeSiblingType].UUID,
								brother.getXNode().Nodes[nodeSiblingType].UUID))) {
					instances = (Vector) node.getUserObject();
					instances.addElement(brother.getNode());
					// The merged sibling is removed in place, so max is refreshed and j steps back
					// to recheck the element that slid into its slot. For example, with A, B, C
					// where i is at A and B matches A, B is removed, C moves into B's index and j
					// is checked again there.
					_xNodesSiblings.removeElement(brother);
					max = _xNodesSiblings.size();
					j--;
				}
			}
		}
		// Survivors keep their original order, so the result can be shorter than the input.
		CellTree[] cellTreeArray = new CellTree[_xNodesSiblings.size()];

		int treeIt = 0;
		while (_xNodesSiblings.size() > treeIt) {
			cellTreeArray[treeIt] = (CellTree) _xNodesSiblings
					.elementAt(treeIt++);
		}
		return cellTreeArray;
	}


	public void stop() {
	}

	public void suspend() {
		stop();
	}

	public void resume() {
	}

	public void cleanup() {
		myModel.removeInstanceSelectedListener(this);
		myView.removeActionListener(this);

	}

    /**
     * Method InstanceSelected callback when an instance of the product structure is selected
     *
     */
    public void InstanceSelected(InstanceSelectedEvent evt) {
        switch (evt.getType()) {
            case InstanceSelectedEvent.WILLEXPANDED:
    			if (enable){
    	            CellTree[] cells = evt.getCellsSelected();
    	            // Only a single selected cell replaces sourceObj; otherwise the previous value
    	            // stays and the command still starts.
    	            if ((cells != null) && (cells.length == 1)) {
						sourceObj = cells[0].getXNode();
    	            }
    	            // 0: command started
    	            fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
    			}
    			break;
        }
    }

	public boolean isEnable() {
		return enable;
	}

	/**
	 * Enables the command in the PDM view only.
	 */
	public void actionPerformed(ActionEvent e) {
		// Any other action command leaves the flag unchanged.
		if (e.getActionCommand().equals("pdmview")){
			enable = true;
		}
		else if (e.getActionCommand().equals("treeview")){
			enable = false;
		}
		else if (e.getActionCommand().equals("typebview")){
			enable = false;
		}
	}

	public boolean isDeletable() {
		return false;
	}
}
