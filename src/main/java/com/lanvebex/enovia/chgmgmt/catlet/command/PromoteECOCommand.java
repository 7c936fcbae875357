/*
 * Promotion runs in two steps that share state through fields. doCommand takes the current tree
 * node and asks the ECO model for its allowed transitions; for an affected object it uses the
 * current ECO as context. When there are none, it reports that and ends the command; otherwise it
 * opens the status dialog and listens to its two buttons. actionPerformed then stores the chosen
 * transition, comments and simulate flag as attributes on the node. It fires an event whose kind
 * ("promoteAff" or "promoteWI") tells the catlet what is promoted, and both buttons end the
 * command with an UNSELECTED event.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves on the status of the selected ECO, action or affected object through a
 * ChangeStatusDialog offering the transitions the server allows. The command ends itself
 * once the dialog is closed.
 */
public class PromoteECOCommand extends ChangeMgmtCommand implements ActionListener
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  private final String msg_no_transitions = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions");

  /**
   * Non-null only while the dialog is open; actionPerformed clears it, so a button event that
   * arrives after closing is ignored.
   */
  private ChangeStatusDialog statusDialog;

  /** The node promoted. */
  private ECOTreeNode selectedNode;

  /** The ECO of an affected object promoted; null for an ECO or action. */
  private ECOTreeNode ecoOfAffected;

  public void doCommand()
  {
    ECOTrace.println("++++++++++  PromoteECOCommand:  doCommand  ++++++++++", 5);
    ECOCATlet catlet = (ECOCATlet)getMasterCATlet();
    ECOTreeSubModel tree = (ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    ECOModel model = catlet.getECOModel();
    selectedNode = tree.getCurrentNode();
    // Reset on every run so that an earlier affected-object promotion cannot turn a later ECO
    // promotion into "promoteAff".
    ecoOfAffected = null;
    String[] transitions = null;
    // Default dialog type, kept for affected objects; an ECO or action passes its own node type
    // instead.
    String type = "ENOVIA_ECO";
    if (selectedNode != null)
    {
      if (Utilities.isaKindofAff(selectedNode.getType()))
      {
        // Transitions of an affected object depend on its ECO; with no current ECO they stay null
        // and the no-transitions message is shown.
        ecoOfAffected = tree.getCurrentEco();
        if (ecoOfAffected != null)
          transitions = model.getAffectedObjectTransitions(ecoOfAffected, selectedNode);
      }
      else
      {
        transitions = model.getTransitions(selectedNode);
        type = selectedNode.getType();
      }
    }
    // Also covers the case where no node is selected, since transitions then stay null.
    if (transitions == null || transitions.length == 0)
    {
      CommonSupport.sendNonAckMessage(1, msg_no_transitions);
      // UNSELECTED ends the command even though no dialog was opened.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    statusDialog = new ChangeStatusDialog(CommonSupport.getMainFrame(), transitions, true, "X_comments", type, true);
    // Both buttons route to actionPerformed, which tells them apart by the event source.
    statusDialog.transitButton.addActionListener(this);
    statusDialog.cancelButton.addActionListener(this);
  }

  /**
   * The command is not deleted when the Escape key is pressed.
   */
  public boolean isDeletable()
  {
    return false;
  }

  /**
   * Invoke writes the transition and comments on the node and has the catlet apply them;
   * both buttons close the dialog and end the command.
   */
  public void actionPerformed(ActionEvent ae)
  {
    if (statusDialog == null)
      return;
    // Any source other than the transit button, Cancel included, skips straight to closing.
    if (ae.getSource() == statusDialog.transitButton && selectedNode != null)
    {
      setValue(selectedNode, "X_status_type", statusDialog.getTransition());
      setValue(selectedNode, "X_comments", statusDialog.getComments());
      // The checkbox state is stored as the text "TRUE" or "FALSE".
      setValue(selectedNode, "X_simulate", statusDialog.simCB.isSelected() ? "TRUE" : "FALSE");
      // The affected-object event also carries its ECO; an ECO or action is sent as "promoteWI"
      // without extra context.
      if (ecoOfAffected != null)
        fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNode, "promoteAff", ecoOfAffected));
      else
        fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNode, "promoteWI"));
    }
    // The dialog is disposed and the field cleared before the command ends, so later events fall
    // into the null guard above.
    statusDialog.dispose();
    statusDialog = null;
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Adds the attribute when the node lacks it and overwrites it otherwise, so promoting the same
   * node again reuses the existing attributes.
   */
  private static void setValue(ECOTreeNode node, String name, String value)
  {
    if (node.getAttr(name) == null)
      node.addNewAttribute(name, value);
    else
      node.setStringValue(name, value);
  }
}
