/*
 * Replaces product instances in the current selection with a product specification the user picks
 * in a search dialog. initialize captures the item instance model's current selection and marks
 * its first cell as acted on. start builds a SearchController inside an OK/cancel dialog, and
 * valueChanged keeps OK enabled only while the search has a selection. On OK, functionOKQuery
 * hands the selected xnodes, the first chosen search result and the selection cells to the model
 * and marks each cell modified in the instance class view. It then closes through
 * functionCancelQuery, which disposes the dialog and fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public
class ReplaceProdInstCommand extends Command
                       implements ListSelectionListener {

    public
    ReplaceProdInstCommand() {
        // One model slot for the item instance model and one view slot for the master view, both
        // filled in initialize.
        models = new Model[1];
	
	views = new ViewInterface[1];
    }

    public
    XNode getXNode() {
	// Reads the first cell of the selection captured by initialize.
	return currentSelection[0].getXNode();
    }
    
    /**
     * Collects the xnode of each selected cell in order; returns null, not an empty array, when
     * there is no selection.
     */
    private XNode[] getSelectedXNodes() {
        XNode[] xNodes = null;
        if (currentSelection != null && currentSelection.length > 0) {
            xNodes = new XNode[currentSelection.length];
            for (int i = 0; i < currentSelection.length; i++) {
                xNodes[i] = currentSelection[i].getXNode();
            }
        }
        return xNodes;
    }

    public
    void initialize() {
	views[0] = getMasterCATlet().getView();
        models[0] = ((VpmApplicationCATlet)getMasterCATlet()).
            getItemInstanceModel();
	currentSelection = 
	    ((ItemInstanceModel)models[0]).getCurrentSelection();
	// Only the first selected cell is flagged as acted on.
	currentSelection[0].setActionOn(true);
    }

    public
    void start() {
	
	qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
        qryCtrl.setPreferredSize(new Dimension(600,520));
	qryCtrl.addSelectionListener(this);
        // The search is limited to product specification objects, the type used as the
        // replacement.
        qryCtrl.setCurrentObjectType("ENOVIA_VPMProductSpecification");

	String title = VpmLanguage.VPMInstanceEditorRB.getString("ReplaceProdInstDialogTitle");
        queryDialog =
            new OKCancelCommandDialog((Component)getMasterCATlet(), title);


	// add user choice query controller
        queryDialog.add( "Center", qryCtrl.getGUI() );

        // listen to onClick in the queryDialog
        // when the user click on Ok, the selected instances are replaced and the dialog is closed
        queryDialog.OKButton.addActionListener( new okQueryAction( this ) );
        // OK stays disabled until valueChanged sees a non-empty search selection.
        queryDialog.OKButton.setEnabled(false);

        // listen to onClick in the queryDialog
        // when the user click on Cancel close the query selection UI
        queryDialog.cancelButton.addActionListener( new cancelQueryAction( this ) );

        queryDialog.centerDialog();
        queryDialog.show();
    }

    /**
     * Static nested actions hold the command explicitly and forward button clicks to it.
     */
    static class okQueryAction extends AbstractAction {
        private final ReplaceProdInstCommand command;

        okQueryAction(ReplaceProdInstCommand command) {
            this.command = command;
        }

        public void actionPerformed(ActionEvent ae) {
            command.functionOKQuery();
        }

    }

    static class cancelQueryAction extends AbstractAction {
        private final ReplaceProdInstCommand command;

        cancelQueryAction(ReplaceProdInstCommand command) {
            this.command = command;
        }

        public void actionPerformed(ActionEvent ae) {
            command.functionCancelQuery();
        }

    }

    /**
     * Shared close path for both buttons: hides and disposes the dialog and ends the command with
     * UNSELECTED.
     */
    public void functionCancelQuery() {
        queryDialog.setVisible(false);
        queryDialog.dispose();


        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED));
    }

    public void functionOKQuery() {


	// When several results are selected, only the first is used; with none, nothing is replaced
	// but the dialog still closes.
	Vector selection = qryCtrl.getSelection();
        if(selection.size() > 0) {
            XNode selectedNode = (XNode)selection.elementAt(0);
            ((ItemInstanceModel)(models[0])).replaceProductInstance(getSelectedXNodes(),
                               selectedNode,
                               currentSelection);
	
            // Marking each cell modified lets the instance class view show the replaced instances
            // as changed.
            instanceClassView ICView = (instanceClassView)
                      ((VpmApplicationCATlet)getMasterCATlet())
                      .getSubView(instanceClassViewClass != null ? instanceClassViewClass : (instanceClassViewClass = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")));
            for(int i = 0; i < currentSelection.length; i++) {
                ICView.setAsModified(currentSelection[i]);
            }
        }
	functionCancelQuery();
    }

    public
    void stop() {
    }

    public
    void cleanup() {
    }

    public
    void suspend() {
    }

    public
    void resume() {
    }

    protected SearchController qryCtrl;
        private OKCancelCommandDialog queryDialog;

    /**
     * Runs on every list selection change in the search results.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(qryCtrl.getSelection().size() == 0) {
            queryDialog.OKButton.setEnabled(false);
        }
        else {
            queryDialog.OKButton.setEnabled(true);
        }
    }

    private CellTree[] currentSelection = null;
    static Class instanceClassViewClass;
    static Class class$(String s)
      {
        try
        {
          return Class.forName(s);
        }
        catch (ClassNotFoundException x)
        {
          throw new NoClassDefFoundError(x.getMessage());
        }
        }
}
