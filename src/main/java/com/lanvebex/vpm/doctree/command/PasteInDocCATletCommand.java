package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

/**
 * Command for the document tree CATlet. This command pastes under the selected node.
 *
 * <p>This class extends {@link com.lanvebex.catweb.base.catlet.command.Command Command}
 */
public class PasteInDocCATletCommand extends Command {

  /**
   * Constructor.
   */
  public PasteInDocCATletCommand() {
    super();

    // the two arrays are required by the base class
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /**
   * Kept as a field only to hold the node between the null check and pasteUnder.
   */
  private DocTreeNode selectedNode;

  /**
   * init models[0] and views[0] with the catlet
   */

  public void initialize() {
    models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
    views[0] = getMasterCATlet().getView();
  }

  /**
   * Only the first selected node is used as the paste target; any other selected nodes are
   * ignored.
   */
  public void start() {
    // get the selected node in the model
    if (((DocumentModel)models[0]).getSelectedNodes2() != null) {
      selectedNode = ((DocumentModel)models[0]).getSelectedNodes2()[0];
      if (selectedNode != null) {
        ((DocumentModel)models[0]).pasteUnder(selectedNode,0, true,0);    
      }
    }
    
    // generate a command event to notify the master CATlet
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {

  }

  public void cleanup() {

  }

  public void suspend() {

  }

  public void resume() {

  }
}
