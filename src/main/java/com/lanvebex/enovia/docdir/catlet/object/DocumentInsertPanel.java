/*
 * Panel that inserts a document, either by filling the creation form inherited from the base
 * dialog panel or by picking existing documents in a search dialog. The search dialog is built on
 * first use and then reused. Its OK and Cancel buttons share actionPerformed with the panel's own
 * search button, and any other event goes to the base form handling. Chosen documents leave the
 * panel only through the searchOperationOk property change.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Insertion panel of a document under a table of contents: the form creates a new document from
 * the given node ("getResult" with the created document), and the search button picks existing
 * documents ("searchOperationOk" with the chosen documents).
 */
public class DocumentInsertPanel extends DocumentUEDialogPanel implements ListSelectionListener
{
  /** Types of the documents the search offers. */
  private static final String[] SEARCH_TYPES = { "ENOVIA_VPMDocFile", "ENOVIA_VPMDocumentRevision",
                                                 "ENOVIA_VPMTOCVersion" };

  private CATJOvalButton searchButton = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("searchCommand"));
  private SearchController srchCtrl = null;
  private OKCancelCommandDialog sDialog = null;
  /**
   * Read only by setNewTab; false opens the search straight away.
   */
  private boolean newTab_ = true;

  /**
   * @param mode starting mode of the panel
   * @param document the new document, with the values the form starts from
   * @param inDocDir true in the document directory
   */
  public DocumentInsertPanel(int mode, XNode document, boolean inDocDir)
  {
    super(mode, inDocDir);
    // The given node supplies both the starting values and the type of the form.
    insertModePanel(document, null, document.Type, "CATVpmVDACreate", null);
    mySouthJPanel.add(searchButton);
    searchButton.addActionListener(this);
  }

  /**
   * Insertion panel of a document under an object of the product editor: the creation form of a
   * document made under the object, with the link and role choices, and the search of existing
   * documents.
   * @param father the object the document goes under
   * @param isPart true under a part or product instance, whose parent type (reference / instance)
   *        choice follows cellType; the other objects offer no parent type choice
   * @param isDPGView true when the insertion comes from a DPG view
   * @param cellType 2: the document goes under the instance only, 1: under the reference only,
   *        0: both are offered
   */
  public DocumentInsertPanel(XNode father, boolean isPart, boolean isDPGView, int cellType)
  {
    // Not in the document directory, so the base builds the link and role panels, which
    // setCreateFormView places above the form.
    super(NONEMODE, false);
    setCreateFormView(father);
    // Example: isPart with cellType 0 skips both branches, which leaves both reference and
    // instance to choose from.
    if (!isPart)
      showParentTypeOption(false);
    else if (cellType == 2)
      showParentTypeInstanceOnly();
    else if (cellType == 1)
      showParentTypeReferenceOnly();
    mySouthJPanel.add(searchButton);
    searchButton.addActionListener(this);
  }

  public void EnableAddBtn(boolean enable)
  {
    btnADD.setEnabled(enable);
  }

  public void enableResetButton(boolean enable)
  {
    btnRESET.setEnabled(enable);
  }

  /**
   * @param newTab true to start on the creation form, false to start with the search of an
   *        existing document
   */
  public void setNewTab(boolean newTab)
  {
    newTab_ = newTab;
    if (!newTab_)
      showSearchDialog();
  }

  /** Enables or disables the OK and Add buttons of the form. */
  public void setOkAddEnabled(boolean enable)
  {
    btnOK.setEnabled(enable);
    btnADD.setEnabled(enable);
  }

  /** @return true when the last document was made by OK, which ends the insertion; false after Add */
  public boolean getInsertPanelDone()
  {
    // True unless the last form button pressed was Add.
    return _currentButton != ADDBUTTON;
  }

  /** @return the document made by the form, or null */
  public XNode getCreatedXNode()
  {
    return getResultXNode();
  }

  public void cleanView()
  {
    // The search dialog is disposed before the form itself is cleaned.
    if (sDialog != null)
      sDialog.dispose();
    cleanPanel();
  }

  private void showSearchDialog()
  {
    // Built once; later calls only show it again, so the previous search and selection remain.
    if (sDialog == null) {
      srchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
      srchCtrl.setListOfTypes(SEARCH_TYPES);
      srchCtrl.setEnabledSearchMode(SearchController.SIMPLE, true);
      srchCtrl.addSelectionListener(this);
      srchCtrl.setPreferredSize(new Dimension(725, 600));
      sDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                                          EnoviaLanguage.DocumentDirectorRB.getString("searchCommand"));
      sDialog.add("Center", srchCtrl);
      sDialog.OKButton.addActionListener(this);
      sDialog.cancelButton.addActionListener(this);
      sDialog.centerDialog();
    }
    // OK starts enabled only if a selection already exists, for example one kept from an earlier
    // opening.
    sDialog.OKButton.setEnabled(srchCtrl.getSelection().size() > 0);
    sDialog.setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == searchButton) {
      showSearchDialog();
      return;
    }
    // The null checks keep events that come before the first search from touching the dialog.
    if (sDialog != null && e.getSource() == sDialog.OKButton) {
      Vector selection = srchCtrl.getSelection();
      XNode[] documents = new XNode[selection.size()];
      // The Vector is copied into an array of its own size; OK is disabled while the selection is
      // empty, so the array has at least one document.
      selection.copyInto(documents);
      sDialog.setVisible(false);
      firePropertyChange("searchOperationOk", null, documents);
      return;
    }
    if (sDialog != null && e.getSource() == sDialog.cancelButton) {
      sDialog.setVisible(false);
      return;
    }
    // Form buttons such as OK, Add and Reset reach the base handling.
    super.actionPerformed(e);
  }

  /** OK of the search stays disabled while nothing is selected. */
  public void valueChanged(ListSelectionEvent e)
  {
    sDialog.OKButton.setEnabled(srchCtrl.getSelection().size() > 0);
  }
}
