package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

import java.util.Vector;

/**
 * Context menu command for the document tree CATlet to 'newversion' folders, documents and files (TOC).
 *
 * <p>This class extends {@link com.lanvebex.catweb.base.catlet.command.Command Command}
 */
public class NewFolderDocVersionInDocCATletCommand extends Command {

  /**
   * Constructor.
   */
  public NewFolderDocVersionInDocCATletCommand() {
    super();

    // the two arrays are required by the base class
    views = new ViewInterface[1];
    models = new Model[1];
  }

  /**
   * Display title from the same resource key the bean info uses for the menu label; start() does
   * not read it.
   */
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newRevision");

  private DocTreeNode selectedNode = null;
  private DocTreeNode[] selections = null;

  public void initialize() {
    models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
    views[0] = getMasterCATlet().getView();
  }

  public void start() {
    // get the selected node in the model
    selections = ((DocumentModel)models[0]).getSelectedNodes2();
    // Selections are split first so every TOC version is revised before any other node gets a new
    // version.
    Vector others = new Vector();
    Vector revisions = new Vector();

    // A null selection array leaves both lists empty, so nothing is revised, but the command event
    // is still fired.
    for (int i = 0; selections != null && i < selections.length; i++) {

      selectedNode = selections[i];

      // check if the selection is valid node
      if (selectedNode != null && selectedNode.getXNode() != null && selectedNode.getXNode().Type != null) {
        if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion")) {
          revisions.addElement(selections[i]);
        } else {
          others.addElement(selections[i]);
        }
      }
    }
    // TOC versions are revised one at a time
    DocTreeNode[] nodes = new DocTreeNode[1];
    // One reused single-slot array is passed per call, so reviseTOCS only ever sees one node at a
    // time.
    for (int i = 0; i < revisions.size(); i++) {
      nodes[0] = (DocTreeNode)revisions.elementAt(i);
      ((DocumentModel)models[0]).reviseTOCS(nodes);
    }

    // Folders, documents, files and any other typed node that is not a TOC version each get their
    // own newVersion call.
    for (int i = 0; i < others.size(); i++) {
      DocTreeNode node = (DocTreeNode)others.elementAt(i);
      ((DocumentModel)models[0]).newVersion(node);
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
