/*
 * Toggles the visibility of a named node in the document tree submodel. initialize() fetches the
 * DocumentTreeSubModel from the master CATlet by class. setNodeName() must be called before
 * start(). start() then calls showhideNode with that name, fires UNSELECTED and shows a success
 * message in the status bar. A "stopCommand" property change also fires UNSELECTED, and the
 * listener methods do nothing.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowHideCommand extends Command implements
    ActionListener,
    ListSelectionListener {

  /*--------------------------------------------------- FIELDS ---
    ------------------------------------------------------------=*/
  private DocumentCATlet _catlet;
  private DocumentTreeSubModel treeSubModel_;
  /**
   * Stays null until setNodeName is called; start() passes it on unchanged.
   */
  private String nodeName = null;
  private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.
      getString(
          "ShowHideSuccess");


  /*--------------------------------------------- CONSTRUCTORS ---
    ----------------------------------------------------------=*/

  public ShowHideCommand() {
    models = new Model[1];
    // Reserves one view slot, which initialize() leaves empty.
    views = new ViewInterface[1];
  }

  /*-------------------------------------------------- METHODS ---
    ----------------------------------------------------------=*/

  public void initialize() {

    DocumentCATlet.trace.print("ShowHideCommand::initialize()");
    models[0] = getMasterCATlet().getModel();
    Object submodel = null;

    try {
      // The class is loaded by its name. On any exception the error is logged and printed, and
      // treeSubModel_ stays null.
      Class submodelClass = Class.forName(
          "com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
      treeSubModel_ = (DocumentTreeSubModel)
          ( (DocumentCATlet) getMasterCATlet()).
          getSubModel(submodelClass);
    } catch (Exception e) {
      EnovLogger.exception(this, e, "Exception while processing initialize");
      e.printStackTrace();
    }
  }

  public void setNodeName(String name) {
    nodeName = name;
  }

  public void start() {
    ( (DocumentCATlet) getMasterCATlet()).setActiveCommand(this);
    _catlet = (DocumentCATlet) getMasterCATlet();
    // The success message is shown whenever showhideNode returns, without any check of its
    // outcome.
    treeSubModel_.showhideNode(nodeName);
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    _catlet.displayStatusBarMessage(successmsg);

  }

  public boolean isDeletable() {
    return false;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Only the "stopCommand" property ends the command; other property changes are ignored.
    if (evt.getPropertyName().equals("stopCommand")) {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  public void actionPerformed(ActionEvent e) {}

  public void valueChanged(ListSelectionEvent e) {}

  public void stateChanged(ChangeEvent e) {}

  public boolean isValid() {
    return true;
  }

  public void cleanup() {}

  public void suspend() {}

  public void resume() {}

  public void stop() {
    DocumentCATlet.trace.print("ShowHideCommand::stop()");
  }

}
