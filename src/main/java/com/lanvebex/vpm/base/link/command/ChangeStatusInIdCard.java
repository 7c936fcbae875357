package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ChangeStatusPanel;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Catlet Command that allows a user to change a life cycle state of the
 * selected instance <br>.
 */
public class ChangeStatusInIdCard extends Command implements ActionListener { 

    /**
     * The window used to display available transitions.
     */
    private ChangeStatusPanel statusView;

    /**
     * Creates a new ChangeStatusInIdCard command, and initializes its
     * models and views
     */
    public void initialize() {
        // Both arrays hold one entry each; the other methods read only index 0 and cast it back to
        // the concrete type.
        views=new ViewInterface[1];
        views[0]=(IdentityCatletView)this.getMasterCATlet().getView();
        models=new Model[1];
        models[0]=(IdentityCardModel)this.getMasterCATlet().getModel();
    }

    /**
     * Stops this command
     */
    public void stop() {
    }

    /**
     * Cleans up the memory
     */
    public void cleanup() {
    }

    /**
     * Suspends this command
     */
    public void suspend() {
    }

    /**
     * Resume this command after a suspened time
     */
    public void resume() {
    }

    /**
     * Starts this command
     */
    public void start() {
        // The waiting cursor is restored only if changeStatusCmd returns normally; an exception
        // leaves it showing.
        CommonSupport.showWaitingCursor();
        changeStatusCmd();
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Called by the start method, it requests the transitions,  launches the
     * window where you can choose the transition to apply,  and calls the
     * applies transitions method
     */
    private void changeStatusCmd() {
        XNode xnode=((IdentityCatletView)views[0]).getIdentityCardXNode();
        String[] transitions=((IdentityCardModel)models[0]).getTransitions(xnode);
        // Null and empty transition lists are treated alike: the user is told and the command ends
        // at once, with no dialog.
        if (transitions == null || transitions.length==0) {
            CommonSupport.sendNonAckMessage(0,
            VpmLanguage.VPMIdentityCardRB.getString("no_more_transitions_msg"));
            // Fires the termination event here because no dialog will exist to fire it from
            // actionPerformed.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

        }
        else {
            // When transitions exist, termination is deferred until the user presses OK or Cancel
            // in the dialog.
            setAvailableTransitions(xnode.Name, transitions);
        }
    }

    private void setAvailableTransitions(String nameInstance, String[] transitions) {
        String title=VpmLanguage.VPMInstanceEditorRB.getString("StatusPanel_Title");

        // The title is the localized prefix, a space, then the instance name, for example "Status
        // Panel MyPart".
        statusView=new ChangeStatusPanel(((IdentityCatletView)views[0]).getGUI(),title+" "+nameInstance,transitions);
        statusView.linkToComponent(((IdentityCatletView)views[0]).getGUI());
        statusView.setSize(new Dimension(400,500));
        statusView.centerDialog();
        // This command listens to both buttons; actionPerformed tells them apart by event source.
        statusView.OKButton.addActionListener(this);
        statusView.cancelButton.addActionListener(this);
        statusView.show();
    }

    /**
     * The action listener associated to to OK/cancel buttons of the
     * ChangeStatus window, it fires then the CommandEvent corresponding the
     * the termination of the command
     *
     * @param e the ActionEvent received and hadled by this method
     */
    public void actionPerformed(ActionEvent e) {
        // Only OK applies a transition; Cancel falls through and just ends the command.
        if (e.getSource() == statusView.OKButton) {
            statusView.setVisible(false);
            String trans=statusView.getSelectedTransition();
            applyTransitions(trans);
        }
        // Fired for both OK and Cancel, so the command always ends once either button is pressed.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * This method applies the selected transition on the selected  instance,
     * test the return results and displays messages according to it, it
     * refresh the window and the associated structure of updated instance
     * is found, or just refresh the window if the same instance is kept
     *
     * @param trans the Transition to apply
     */
    private void applyTransitions(String trans) {
        XNode xnode=((IdentityCatletView)views[0]).getIdentityCardXNode();
        // A null result is treated as failure; no view refresh is done in that case.
        XNode returned=((IdentityCardModel)models[0]).applyTransition(xnode,trans);
        if(returned!=null)
        {
          // For a product root, copy the new status onto the displayed node
          // and refresh the view with that node instead of the returned one
          if("ENOVIA_VPMProductRootClass".equals(returned.Type))
          {
            // For a product root, the status is read from the returned node and written to the
            // first child node of the displayed node.
            String StringStatus = VpmUtilities.getAttributeValue("V_status",returned.Type,returned);
            VpmUtilities.setAttributeValue("V_status",xnode.Nodes[0],StringStatus);
            ((IdentityCatletView)views[0]).InitView(xnode,"CATVpmVDAModify");
          }
          else ((IdentityCatletView)views[0]).InitView(returned,"CATVpmVDAModify");
              // The success message is shown for both branches, product root or not.
              getMasterCATlet().displayStatusBarMessage(
                VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful"));
        }
        else {
              getMasterCATlet().displayStatusBarMessage(
                VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed"));
        }
    }
}
