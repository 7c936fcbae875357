/*
 * Document creation panel built on the base UE dialog panel. The constructor decides once, from
 * inDocDir, whether the two link and role panels exist. setCreateFormView adds them above the form
 * the first time it runs with a parent, and propertyChange then shows the one that suits the
 * selected type. getMiscDocInfo reads whichever panel is visible, and base property changes are
 * also turned into GenericEvents for the listeners registered here.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Creation / identity panel of documents. In creation it offers the document types
 * (revision, TOC, folder); outside the document directory, when the document is made under a
 * product object, it also shows the link and role choices (docLinkRolePanel for documents,
 * tocLinkRolePanel for TOCs). The panel tells its GenericEventListeners when the creation form
 * is complete (CREATE_PANEL_DONE / CREATE_PANEL_NOT_DONE) and when it is closed
 * (CREATE_COMMAND_DONE).
 */
public class DocumentUEDialogPanel extends UEDialogPanel
{
  /** Types a document creation offers; the first one is the default. */
  private static final String[] CREATE_TYPES = {
    DocumentData.DOC_REVISION, DocumentData.DOC_TOC_TYPE, DocumentData.FOLDER_REVISION };

  /** Link and role choices for a document; null in the document directory. */
  public LinkRoleMiscPanel docLinkRolePanel = null;
  /** Link and role choices for a TOC; null in the document directory. */
  public LinkRoleMiscPanel tocLinkRolePanel = null;

  /**
   * Holder of both link panels; it is set once so that repeated form views do not add the panels
   * twice.
   */
  private JPanel linkPanels_ = null;
  private boolean inDocDir_;
  private boolean calledFromDocuments_ = false;
  private boolean displayCheckInView_ = true;
  private boolean delChb_ = true;
  private String prefix_ = null;
  /**
   * Listeners for GenericEvents, kept apart from the Swing property change listeners.
   */
  private EventListenerList genericListeners_ = new EventListenerList();

  /**
   * @param mode starting mode of the panel (3: creation)
   * @param inDocDir true in the document directory; false when documents are made under a
   *                 product object, which adds the link and role choices
   */
  public DocumentUEDialogPanel(int mode, boolean inDocDir)
  {
    super();
    // The mode goes straight into the base's curMode field.
    curMode = mode;
    inDocDir_ = inDocDir;
    if (!inDocDir) {
      docLinkRolePanel = new LinkRoleMiscPanel();
      tocLinkRolePanel = new LinkRoleMiscPanel();
      // The TOC panel has no geometry choice and starts hidden, since the default type is a
      // document revision, whose panel is shown.
      tocLinkRolePanel.setGeomChkBoxVisible(false);
      tocLinkRolePanel.setVisible(false);
    }
  }

  /** Shows the creation form, with no parent object. */
  public void setCreateFormView()
  {
    setCreateFormView(null);
  }

  /** Shows the creation form of a document made under the given parent object. */
  public void setCreateFormView(XNode father)
  {
    createModePanel(father, CREATE_TYPES, "CATVpmVDACreate");
    // All three conditions must hold: a parent is given, the panel is outside the document
    // directory, and the link panels are not yet added.
    if (father != null && docLinkRolePanel != null && linkPanels_ == null) {
      linkPanels_ = new JPanel();
      linkPanels_.add(docLinkRolePanel);
      linkPanels_.add(tocLinkRolePanel);
      myNorthJPanel.add("North", linkPanels_);
    }
    // Revalidates because the form, and possibly the link panels, were just changed.
    revalidate();
  }

  /** @return the document made by the last OK / Add, or null */
  public XNode getCreatedDocumentXNode()
  {
    return getResultXNode();
  }

  /** @return the link and role choices of the visible link panel, or null in the document directory */
  public Hashtable getMiscDocInfo()
  {
    if (docLinkRolePanel == null)
      return null;
    // The TOC panel is checked first; a folder hides both panels, which gives an empty table, not
    // null.
    if (tocLinkRolePanel.isVisible())
      return tocLinkRolePanel.getInfo();
    return docLinkRolePanel.isVisible() ? docLinkRolePanel.getInfo() : new Hashtable();
  }

  public void showParentTypeInstanceOnly()
  {
    if (docLinkRolePanel != null) {
      docLinkRolePanel.showParentTypeInstanceOnly();
      tocLinkRolePanel.showParentTypeInstanceOnly();
    }
  }

  public void showParentTypeReferenceOnly()
  {
    if (docLinkRolePanel != null) {
      docLinkRolePanel.showParentTypeReferenceOnly();
      tocLinkRolePanel.showParentTypeReferenceOnly();
    }
  }

  /** Shows or hides the parent type (reference / instance) choice. */
  public void showParentTypeOption(boolean show)
  {
    if (docLinkRolePanel != null) {
      docLinkRolePanel.setParentTypeVisible(show);
      tocLinkRolePanel.setParentTypeVisible(show);
    }
  }

  /** Sets the mode of the panel (2: the identity card is being edited). */
  public void setCurrentMode(int mode)
  {
    // The previous mode is kept in oldMode before it is replaced.
    oldMode = curMode;
    curMode = mode;
  }

  /** Prefix of the automatic document numbering used for the new documents. */
  public void setPrefix(String prefix)
  {
    prefix_ = prefix;
  }

  public void setCalledFromDocuments(boolean fromDocuments)
  {
    calledFromDocuments_ = fromDocuments;
  }

  /** Whether the file check-in follows the creation. */
  public void setDisplayCheckInView(boolean display)
  {
    displayCheckInView_ = display;
  }

  /** Whether the local file may be deleted once checked in. */
  public void setDelChb(boolean delete)
  {
    delChb_ = delete;
  }

  /**
   * Besides the base handling: a new type shows the link panel that fits it (none for a
   * folder), and the completeness of the form is told to the generic listeners.
   */
  public void propertyChange(PropertyChangeEvent pve)
  {
    // The base handles the event first, so its state, such as _attrViewMandatories, is current
    // below.
    super.propertyChange(pve);
    String name = pve.getPropertyName();
    // Example: DOC_TOC_TYPE hides the document panel and shows the TOC panel, FOLDER_REVISION
    // hides both, and any other type shows the document panel. In the document directory no link
    // panels exist, so nothing is re-fired.
    if (name.equals("NewTypeSelected") && docLinkRolePanel != null) {
      String type = (String) pve.getNewValue();
      boolean toc = DocumentData.DOC_TOC_TYPE.equals(type);
      boolean folder = DocumentData.FOLDER_REVISION.equals(type);
      docLinkRolePanel.setVisible(!toc && !folder);
      tocLinkRolePanel.setVisible(toc);
      // Re-fired with a lower-case name for the panel's own listeners.
      firePropertyChange("newTypeSelected", null, type);
    } else if (name.equals("enableButtons")) {
      // Every enableButtons event reports whether the mandatory attributes are filled, as
      // CREATE_PANEL_DONE or CREATE_PANEL_NOT_DONE.
      fireGenericEvent(new GenericEvent(this, _attrViewMandatories ? GenericEvent.CREATE_PANEL_DONE
                                                                   : GenericEvent.CREATE_PANEL_NOT_DONE, (Object) null));
    }
  }

  /** The closing of the panel is also told to the generic listeners. */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // Property listeners are told first; a close then also reaches the generic listeners, with the
    // same new value.
    super.firePropertyChange(propertyName, oldValue, newValue);
    if ("closeUEDialog".equals(propertyName))
      fireGenericEvent(new GenericEvent(this, GenericEvent.CREATE_COMMAND_DONE, newValue));
  }

  public void addGenericEventListener(GenericEventListener l)
  {
    genericListeners_.add(GenericEventListener.class, l);
  }

  public void removeGenericEventListener(GenericEventListener l)
  {
    genericListeners_.remove(GenericEventListener.class, l);
  }

  protected void fireGenericEvent(GenericEvent e)
  {
    // Field initialisers run only after the base constructor returns, so an event fired from there
    // would find this list null.
    if (genericListeners_ == null)
      return;
    Object[] listeners = genericListeners_.getListenerList();
    // The list holds class and listener in pairs; walking from the end calls the most recently
    // added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == GenericEventListener.class)
        ((GenericEventListener) listeners[i + 1]).genericDataChanged(e);
  }
}
