/*
 * Command that adds relations under the selected relation group. start opens a search dialog
 * filtered by the origin's type, and OK calls RelationView.addRelation once for each chosen search
 * result. If the first selected node is not a group, the command ends at once by firing
 * UNSELECTED. initialize must run before start, because start reads models[0] and views[0].
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddRelCommand extends Command implements ListSelectionListener
{

	protected SearchController qryCtrl;

	private OKCancelCommandDialog queryDialog;

	private RelationNode[] selections;

	public AddRelCommand()
	{
		super();
		// Single-slot arrays, filled by initialize with the master CATlet's relation model and
		// view.
		views = new ViewInterface[1];
		models = new Model[1];
	}

	public void initialize()
	{
		models[0] = ((RelationCATlet) getMasterCATlet()).getRelationModel();
		views[0] = ((RelationCATlet) getMasterCATlet()).getRelationView();
	}

	public void start()
	{
		System.out.println("Je passe dans la commande...");
		// Only the first selected node is used as the target group.
		selections = ((RelationModel) models[0]).getSelectedNodes();
		if (selections != null && selections.length > 0 && selections[0] != null &&
			selections[0].getNodeType() == RelationNode.RELATION_TYPE)
		{
			qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
			// Registers this command so valueChanged can enable OK when the search selection
			// changes.
			qryCtrl.addSelectionListener(this);
			//retrieve node type
			String nodeType = ((RelationModel) models[0]).getOrigin().Type;

			//set search filter

			qryCtrl.setListOfTypes(qryCtrl.getListOfTypes());
			// The search is set to the origin object's type, taken from the model's origin.
			qryCtrl.setCurrentObjectType(nodeType);

			String sSelectTypeTitle = VpmLanguage.VPMRelationRB.getString("ChooseObjectForRelation.DialogTitle");

            queryDialog =
				new OKCancelCommandDialog((Component)getMasterCATlet(), sSelectTypeTitle);
			queryDialog.stopCommandOnClose(this);
			queryDialog.getContentPane().add("Center", qryCtrl.getGUI());

			queryDialog.OKButton.addActionListener(new okQueryAction(this));
			// OK starts disabled and is enabled only by valueChanged once something is selected.
			queryDialog.OKButton.setEnabled(false);
			queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
			queryDialog.centerDialog();
			queryDialog.show();
		}
        else
		{
			System.out.println("Pas un nd de type relation selectionne...");
            // Without a group selection, no dialog opens and the command ends at once.
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	/**
	 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// An empty search selection disables OK again, so OK is never pressed with nothing chosen.
		if(qryCtrl.getSelection().size() == 0)
			{
				queryDialog.OKButton.setEnabled(false);
			}
		else
			{
				queryDialog.OKButton.setEnabled(true);
			}
	}

	/**
	 * Small actions that keep a reference to the command and forward the button presses to it.
	 */
	static class okQueryAction extends AbstractAction
	{
		private final AddRelCommand command;
		okQueryAction(AddRelCommand commande)
		{
			command = commande;
		}
		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			command.functionOKQuery();
		}
	}
	/**
	 * Each selected XNode is added under the same group, selections[0]; three results mean three
	 * separate addRelation calls, each asking the model on its own. The dialog is then closed
	 * through functionCancelQuery, so OK and Cancel both end with UNSELECTED.
	 */
	public void functionOKQuery()
	{
		Vector sels = qryCtrl.getSelection();
		if (sels.size() > 0)
		{
                    for (int i = 0; i < sels.size(); i++)
                    {
                        XNode ptSelected = (XNode) sels.elementAt(i);
                        ((RelationView) views[0]).addRelation(selections[0], ptSelected);
                    }
		}
        functionCancelQuery();

	}
	static class cancelQueryAction extends AbstractAction
	{
		private final AddRelCommand command;
		cancelQueryAction(AddRelCommand commande)
		{
			command = commande;
		}
		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			command.functionCancelQuery();
		}
	}
	public void functionCancelQuery()
	{
		// Hides and disposes the dialog before ending the command.
		this.queryDialog.setVisible(false);
		this.queryDialog.dispose();
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
}
