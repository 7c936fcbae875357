/*
 * Builds the document directory screen in the constructor: the starting and document models, the
 * catalog controller, and two sub-panel factories whose views are placed in a horizontal split
 * pane, plus ODMA helpers when the ODMA system property is set. After that the catlet acts as a
 * hub. Commands exchange selections, flags and dialog results through its getters and setters, the
 * tree sub-model is found by class among the factories, and events reach listeners through one
 * EventListenerList. cleanup stops the running command and releases the factories, after which
 * sub-view and sub-model lookups return null and tree operations do nothing.
 */
package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentNtbkSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentTreeSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.util.CopyPasteDnDUtility;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.document.jni.JConMgr;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * DocumentCATlet is the controller of the document directory application: it owns the document
 * model, the sub panels (document tree on the left, notebook on the right) built by their
 * factories, the command in progress and the state shared by the commands (current nodes, cut and
 * paste, vaults, ODMA dialog result).
 */
public class DocumentCATlet extends EnovJCATlet
  implements DocDirViewChgEventListener, ContextualMenuListener, CatalogDataChangeEventListener,
             GenericEventListener, BookmarkableViewer
{
  public static Trace trace = Trace.getInstance("DocumentDirectory");

  /**
   * Objects already in the tree, by the hex string of their UUID; shared with the tree sub model.
   */
  public Hashtable uuidTable = new Hashtable();

  /**
   * True when the catlet runs as ODMA document manager (system property ODMA set).
   */
  public boolean _odma_enabled_ = System.getProperty("ODMA") != null;

  /**
   * Lookups return the first factory that matches, so their order here decides which one wins;
   * cleanup sets this to null.
   */
  private DocumentSubPanelFactory[] factories_;
  private JSplitPane splitPane_;
  private CatalogTreeController catalogController_;
  private StartingModel startModel_;
  private TransferModel transferModel_;
  /**
   * Holds listeners of three kinds as alternating (class, listener) pairs; the fire loops filter
   * by class.
   */
  private transient EventListenerList listenerList = new EventListenerList();
  private Command activeCommand_;
  private Command lastActiveCommand_;
  private Properties properties_ = new Properties();
  private Hashtable vaults_ = new Hashtable();
  private CopyPasteDnDUtility copyPasteUtility_ = new CopyPasteDnDUtility();
  /**
   * True means no cut is pending; setting it true also empties cutNodes_.
   */
  private boolean pasteDoneSinceCut_ = true;
  /**
   * XNodes taken off the tree by a cut and not yet pasted; restoreNodeforPasteNotDoneAfterCut puts
   * them back.
   */
  private Vector cutNodes_ = new Vector();
  private XNode[] whereUsedResult_;
  private boolean usrDisplay_ = true;
  private boolean flagExternalLink_ = false;
  private boolean isCreatePanelDone_ = true;
  private boolean isSaveNeeded_ = false;
  private boolean refreshFlag_ = false;
  private String refreshParam_;
  private DocumentNode expandedNode_;
  /**
   * Created only when ODMA is enabled, so getJConMgr and getTableModel return null otherwise.
   */
  private JConMgr jConMgr_;
  private ODMASubModel tableModel_;
  private TechpubFile selectedFile_;
  /**
   * Result of a dialog handed from the code that shows it to the code that waits for it, read
   * through getDlgDone and getDlgReturn.
   */
  private boolean dlgDone_ = false;
  private String dlgReturn_;
  /** Wizard started at creation in script mode (see DocumentCATletClosure). */
  private StrtWiz wizard_;

  public DocumentCATlet()
  {
    trace.println("Entering DocumentCATlet()");
    // The starting model must exist first because its marker server is passed to the document
    // model.
    startModel_ = new StartingModel(getClientID(), getServerHost());
    // A single model slot, read back with a cast by getDocumentModel.
    models = new Model[1];
    models[0] = new DocumentModel(getClientID(), getServerHost(), startModel_.getMarkerServer(), false);
    catalogController_ = new CatalogTreeController(this);

    // The tree factory comes first, so lookups by class check the tree before the notebook.
    factories_ = new DocumentSubPanelFactory[] {
      new DocumentTreeSubPanelFactory(this), new DocumentNtbkSubPanelFactory(this) };
    // No classic views; every panel comes from the factories.
    views = new ViewInterface[0];
    JPanel left = new JPanel(new BorderLayout());
    JPanel right = new JPanel(new BorderLayout());
    for (int i = 0; i < factories_.length; i++) {
      // Each factory creates its view and subscribes it before its GUI is placed in a side panel.
      factories_[i].createSubView();
      factories_[i].subscribeSubView();
      // position 2 is the tree, the other panels go on the right
      if (factories_[i].getViewPosition() == 2)
        left.add(factories_[i].getGUI(), BorderLayout.CENTER);
      else
        right.add(factories_[i].getGUI(), BorderLayout.CENTER);
    }
    splitPane_ = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    // The tree starts 190 pixels wide; getDvdrLoc and setDvdrLoc read and move the divider later.
    splitPane_.setDividerLocation(190);
    setLayout(new BorderLayout());
    add(splitPane_, BorderLayout.CENTER);
    if (_odma_enabled_) {
      jConMgr_ = new JConMgr();
      tableModel_ = new ODMASubModel(this);
    }
    // Script mode or a Wizard property of "true" starts the closure right at construction;
    // setWizard handles a Wizard value that arrives later.
    if (System.getProperty("Script") != null || "true".equalsIgnoreCase(getWizard()))
      new DocumentCATletClosure(this, this).start();
    trace.println("Exiting DocumentCATlet()");
  }

  /** Sets the wizard field; used by DocumentCATletClosure in script mode. */
  static StrtWiz access$102(DocumentCATlet catlet, StrtWiz wizard)
  {
    // Returns the wizard so the caller can use the assignment as a value.
    catlet.wizard_ = wizard;
    return wizard;
  }

  /**
   * Starts the document creation wizard of the catlet: the wizard-create event makes the create
   * master document header run its command as first command.
   */
  class StrtWiz
  {
    private final DocumentCATlet catlet_;

    StrtWiz(DocumentCATlet catlet)
    {
      catlet_ = catlet;
      trace.println("DocumentCATlet.StrtWiz: starting the creation wizard");
      // The event fires inside the constructor, so creating a StrtWiz is enough to start the
      // wizard, and only listeners already registered receive it.
      catlet_.fireGenericEvent(GenericEvent.DOCDIR_WIZARD_CREATE, null);
    }
  }

  protected void activate()
  {
    trace.println("DocumentCATlet.activate()");
  }

  protected void deactivate()
  {
    trace.println("DocumentCATlet.deactivate()");
  }

  /** Stops the running command and releases the sub panels and the catalog controller. */
  public void cleanup()
  {
    // The running command is stopped before the sub panels are released.
    stopActiveCommand();
    if (factories_ != null) {
      for (int i = 0; i < factories_.length; i++) {
        // Each factory is unsubscribed, then its view disposed, then the factory cleaned up, the
        // reverse of the constructor's steps.
        factories_[i].unsubscribeSubView();
        factories_[i].disposeSubView();
        factories_[i].cleanup();
      }
      // A null array makes getSubView and getSubModel return null afterwards, and a second cleanup
      // skips this loop.
      factories_ = null;
    }
    if (catalogController_ != null)
      catalogController_.cleanup();
  }

  // ------------------------------------------------------------------ models and sub panels

  public DocumentModel getDocumentModel()
  {
    return (DocumentModel) models[0];
  }

  public CatalogTreeController getCatalogController()
  {
    return catalogController_;
  }

  /** The catalog model, reached through the catalog controller. */
  public com.lanvebex.enovia.catalogsearch.model.CatalogModel getCatalogModel()
  {
    return catalogController_.getCatalogModel();
  }

  public StartingModel getStartModel()
  {
    return startModel_;
  }

  public Hashtable getUUIDTable()
  {
    return uuidTable;
  }

  public TransferModel getTransferModel()
  {
    // Created on first use with the starting model's marker server and reused after that.
    if (transferModel_ == null)
      transferModel_ = new TransferModel(getClientID(), getServerHost(), startModel_.getMarkerServer());
    return transferModel_;
  }

  public LogonEvent getLogonEvent()
  {
    return CommonSupport.getLogonEvent();
  }

  public ENOVIVaultSession getVaultSession()
  {
    try {
      // Any failure is traced and reported as null, so callers must check the result.
      return VpmModel.getVaultSession();
    } catch (Exception e) {
      trace.println("DocumentCATlet.getVaultSession: " + e);
      return null;
    }
  }

  /** Returns the sub view of the given class, or null. */
  public ViewInterface getSubView(Class c)
  {
    // Returns the first factory GUI that is an instance of c, cast to ViewInterface.
    for (int i = 0; factories_ != null && i < factories_.length; i++)
      if (c.isInstance(factories_[i].getGUI()))
        return (ViewInterface) factories_[i].getGUI();
    return null;
  }

  /** Returns the sub model of the given class, or null. */
  public vpmApplicationSubModel getSubModel(Class c)
  {
    for (int i = 0; factories_ != null && i < factories_.length; i++)
      if (c.isInstance(factories_[i].getSubModel()))
        return factories_[i].getSubModel();
    return null;
  }

  private DocumentTreeSubModel getTreeSubModel()
  {
    return (DocumentTreeSubModel) getSubModel(DocumentTreeSubModel.class);
  }

  // ------------------------------------------------------------------ selection

  /** The nodes selected in the document tree (empty array when none). */
  public DocumentNode[] getCurrentNodes()
  {
    DocumentTreeSubModel tree = getTreeSubModel();
    // A missing tree and an empty selection both give an empty array, so callers can loop without
    // null checks.
    DocumentNode[] nodes = tree == null ? null : tree.getSelectedNodes();
    return nodes == null ? new DocumentNode[0] : nodes;
  }

  /** The XNode of the first selected node, or null. */
  public XNode getCurrentXNode()
  {
    DocumentNode[] nodes = getCurrentNodes();
    return nodes.length == 0 ? null : nodes[0].getXNode();
  }

  /** The nodes at the root level of the document tree. */
  public DocumentNode[] getDocumentNodes()
  {
    DocumentTreeSubModel tree = getTreeSubModel();
    return tree == null ? new DocumentNode[0] : tree.getRootNodes();
  }

  /** Every node of the document tree. */
  public DocumentNode[] getAllNodes()
  {
    DocumentTreeSubModel tree = getTreeSubModel();
    return tree == null ? new DocumentNode[0] : tree.getAllNodes();
  }

  /** Adds the given objects to the tree; expand tells whether they are expanded. */
  public void addToTree(XNode[] xnodes, boolean expand)
  {
    if (xnodes == null)
      return;
    // Each XNode is keyed by the hex UUID of its first Node, so a duplicate UUID replaces the
    // earlier entry; XNodes without Nodes are not recorded but still go to the tree.
    for (int i = 0; i < xnodes.length; i++)
      if (xnodes[i] != null && xnodes[i].Nodes.length > 0)
        uuidTable.put(DocDirUtil.toHexString(xnodes[i].Nodes[0].UUID), xnodes[i]);
    DocumentTreeSubModel tree = getTreeSubModel();
    // uuidTable is filled even when no tree sub-model exists.
    if (tree != null)
      tree.addToTree(xnodes, expand);
  }

  public void sortTree()
  {
    DocumentTreeSubModel tree = getTreeSubModel();
    if (tree != null)
      tree.sortTree();
  }

  public void setExpandedNode(DocumentNode node)
  {
    // The node is remembered even when there is no tree to expand it in.
    expandedNode_ = node;
    DocumentTreeSubModel tree = getTreeSubModel();
    if (tree != null)
      tree.expandNode(node);
  }

  /** Subscribes the user to the selected documents. */
  public void subscribeToDocument()
  {
    XNode[] xnodes = getSelectedXNodes();
    // No server call is made when nothing is selected.
    if (xnodes.length > 0)
      getDocumentModel().makeServerCall(xnodes, "subscribe", "");
  }

  private XNode[] getSelectedXNodes()
  {
    DocumentNode[] nodes = getCurrentNodes();
    XNode[] xnodes = new XNode[nodes.length];
    for (int i = 0; i < nodes.length; i++)
      xnodes[i] = nodes[i].getXNode();
    return xnodes;
  }

  // ------------------------------------------------------------------ commands

  public void setActiveCommand(Command command)
  {
    // Example: with A active, setting B makes A the last command; setting B again keeps A; setting
    // null then records B.
    if (activeCommand_ != null && activeCommand_ != command)
      lastActiveCommand_ = activeCommand_;
    activeCommand_ = command;
  }

  public Command getActiveCommand()
  {
    return activeCommand_;
  }

  public Command getLastActiveCommand()
  {
    return lastActiveCommand_;
  }

  public void stopActiveCommand()
  {
    if (activeCommand_ != null) {
      Command command = activeCommand_;
      // The field is cleared before stop, so a call back into stopActiveCommand from stop finds
      // nothing to stop; lastActiveCommand_ is not updated here.
      activeCommand_ = null;
      command.stop();
    }
  }

  // ------------------------------------------------------------------ events

  public void addDocDirViewChgEventListener(DocDirViewChgEventListener l)
  {
    listenerList.add(DocDirViewChgEventListener.class, l);
  }

  public void removeDocDirViewChgEventListener(DocDirViewChgEventListener l)
  {
    listenerList.remove(DocDirViewChgEventListener.class, l);
  }

  public void addGenericEventListener(GenericEventListener l)
  {
    listenerList.add(GenericEventListener.class, l);
  }

  public void removeGenericEventListener(GenericEventListener l)
  {
    listenerList.remove(GenericEventListener.class, l);
  }

  /** The listeners of the objects the directory transfers (its published TransferObject events). */
  public void addTransferObjectListener(TransferObjectListener l)
  {
    listenerList.add(TransferObjectListener.class, l);
  }

  public void removeTransferObjectListener(TransferObjectListener l)
  {
    listenerList.remove(TransferObjectListener.class, l);
  }

  /** Sends a generic event of the given type to the generic listeners. */
  public void fireGenericEvent(int type, Hashtable data)
  {
    GenericEvent event = new GenericEvent(this, type, data);
    Object[] listeners = listenerList.getListenerList();
    // The list alternates class and listener, so the loop steps back two at a time from the last
    // pair and the most recently added listener is told first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == GenericEventListener.class)
        ((GenericEventListener) listeners[i + 1]).genericDataChanged(event);
  }

  /** A view change in the tree (selection...) is passed on to the command headers. */
  public void docDirViewChanged(DocDirViewChgEvent e)
  {
    // The document model gets the new selection before listeners are told, so a header that reads
    // the selection sees the new one.
    if (e.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED && e.getEventData() instanceof DocumentNode[])
      getDocumentModel().setSelectedNodes((DocumentNode[]) e.getEventData());
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == DocDirViewChgEventListener.class)
        ((DocDirViewChgEventListener) listeners[i + 1]).docDirViewChanged(e);
  }

  public void genericDataChanged(GenericEvent ge)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == GenericEventListener.class && listeners[i + 1] != this)
        ((GenericEventListener) listeners[i + 1]).genericDataChanged(ge);
  }

  public void catalogDataChanged(CatalogDataChangeEvent event)
  {
    // Any catalog change only marks a plain refresh; nothing is reloaded here.
    setRefreshFlag(true, null);
  }

  public void contextualMenuCreationAsked(ContextualMenuEvent event)
  {
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent event)
  {
  }

  public void contextualMenuSelected(ContextualMenuEvent event)
  {
  }

  // ------------------------------------------------------------------ bookmarks

  /** Builds an enovia portal url that designates the given node. */
  public PortalURL createURLForNodes(DocumentNode node)
  {
    Hashtable args = new Hashtable(3);
    args.put("MIMEType", "application/" + node.getNode().Type);
    String cName = getCATletName();
    // The catlet name is cut at its first '-', for example "DocDir-2" becomes "DocDir".
    if (cName != null && cName.indexOf('-') != -1)
      cName = cName.substring(0, cName.indexOf('-'));
    args.put("Command", cName);
    args.put("UUID", DocDirUtil.toHexString(node.getNode().UUID));
    try {
      // A malformed URL is traced and gives null, which ends up as a null entry in getBookmark's
      // array.
      return new PortalURL("enovia", "localhost", -1, node.getNode().Name + " / " + node.getNode().Type,
                           null, null, null, args);
    } catch (MalformedURLException e) {
      trace.println("DocumentCATlet.createURLForNodes: " + e);
      return null;
    }
  }

  public PortalURL[] getBookmark()
  {
    DocumentNode[] nodes = getCurrentNodes();
    // Returns null when nothing is selected; hasBookmark tells this beforehand.
    if (nodes.length == 0)
      return null;
    PortalURL[] urls = new PortalURL[nodes.length];
    for (int i = 0; i < nodes.length; i++)
      urls[i] = createURLForNodes(nodes[i]);
    return urls;
  }

  public boolean hasBookmark()
  {
    return getCurrentNodes().length > 0;
  }

  // ------------------------------------------------------------------ vaults

  public String[] getVaultNames()
  {
    return getDocumentModel().getVaultNames();
  }

  /** Keeps the vault given by name and host for the transfers of this session. */
  public void addEnovVault(String name, String host)
  {
    // One EnovVault per name@host key, for example "V1@srv"; asking again for the same pair keeps
    // the first instance.
    String key = name + "@" + host;
    if (!vaults_.containsKey(key))
      vaults_.put(key, new EnovVault(name, host));
  }

  public EnovVault getEnovVault(String name, String host)
  {
    // Creates the vault on demand, so the lookup below finds an entry for the pair.
    addEnovVault(name, host);
    return (EnovVault) vaults_.get(name + "@" + host);
  }

  // ------------------------------------------------------------------ cut / paste

  public CopyPasteDnDUtility getCopyPasteDnDUtilityInstance()
  {
    return copyPasteUtility_;
  }

  public boolean getPasteDoneSinceCut()
  {
    return pasteDoneSinceCut_;
  }

  public void setPasteDoneSinceCut(boolean done)
  {
    pasteDoneSinceCut_ = done;
    if (done)
      cutNodes_.removeAllElements();
  }

  /** Remembers a node taken off the tree by a cut, until it is pasted. */
  public void addCutNode(XNode xnode)
  {
    cutNodes_.addElement(xnode);
  }

  /** Puts back in the tree the nodes of a cut that were not pasted. */
  public void restoreNodeforPasteNotDoneAfterCut()
  {
    if (cutNodes_.isEmpty())
      return;
    // The list is copied and cleared before addToTree, so the restored nodes are not restored a
    // second time.
    XNode[] xnodes = new XNode[cutNodes_.size()];
    cutNodes_.copyInto(xnodes);
    cutNodes_.removeAllElements();
    addToTree(xnodes, false);
    pasteDoneSinceCut_ = true;
  }

  public boolean getFlagExternalLink()
  {
    return flagExternalLink_;
  }

  public void setFlagExternalLink(boolean flag)
  {
    flagExternalLink_ = flag;
  }

  // ------------------------------------------------------------------ state shared with commands

  public XNode[] getWhereUsedResult()
  {
    return whereUsedResult_;
  }

  public void setWhereUsedResult(XNode[] result)
  {
    whereUsedResult_ = result;
  }

  public boolean getUsrDsply()
  {
    return usrDisplay_;
  }

  public void setUsrDisplay(boolean display)
  {
    usrDisplay_ = display;
  }

  public int getDvdrLoc()
  {
    return splitPane_.getDividerLocation();
  }

  public void setDvdrLoc(int location)
  {
    splitPane_.setDividerLocation(location);
  }

  public boolean getIsCreatePanelDone()
  {
    return isCreatePanelDone_;
  }

  public void setIsCreatePanelDone(boolean done)
  {
    isCreatePanelDone_ = done;
  }

  public boolean getIsSaveNeeded()
  {
    return isSaveNeeded_;
  }

  public void setIsSaveNeeded(boolean needed)
  {
    isSaveNeeded_ = needed;
  }

  /** Marks the tree for refresh; param is the refresh option (null for a plain refresh). */
  public void setRefreshFlag(boolean flag, String param)
  {
    refreshFlag_ = flag;
    refreshParam_ = param;
  }

  public boolean getRefreshFlag()
  {
    return refreshFlag_;
  }

  // ------------------------------------------------------------------ ODMA

  public JConMgr getJConMgr()
  {
    return jConMgr_;
  }

  public ODMASubModel getTableModel()
  {
    return tableModel_;
  }

  public void SetSelectedFile(TechpubFile file)
  {
    selectedFile_ = file;
  }

  public TechpubFile getSelectedFile()
  {
    return selectedFile_;
  }

  public void setDlgDone(boolean done)
  {
    dlgDone_ = done;
  }

  public boolean getDlgDone()
  {
    return dlgDone_;
  }

  public void setDlgReturn(String value)
  {
    dlgReturn_ = value;
  }

  public String getDlgReturn()
  {
    return dlgReturn_;
  }

  // ------------------------------------------------------------------ bean properties

  public String getProperty(String name)
  {
    // A missing property reads as "" rather than null.
    return properties_.getProperty(name, "");
  }

  public void setProperty(String name, String value)
  {
    // null is stored as "" because Properties, being a Hashtable, rejects null values.
    properties_.setProperty(name, value == null ? "" : value);
  }

  public String getWizard() { return getProperty("Wizard"); }
  public void setWizard(String v)
  {
    // Starts the closure only when the value changes from not "true" to "true", so setting "true"
    // twice starts it once; in Script mode the constructor has already started it.
    boolean start = !"true".equalsIgnoreCase(getWizard()) && "true".equalsIgnoreCase(v);
    setProperty("Wizard", v);
    if (start && System.getProperty("Script") == null)
      new DocumentCATletClosure(this, this).start();
  }
  public String getViewType() { return getProperty("ViewType"); }
  public void setViewType(String v) { setProperty("ViewType", v); }
  public String getPrefix() { return getProperty("Prefix"); }
  public void setPrefix(String v) { setProperty("Prefix", v); }
  public String getAspectConnection() { return getProperty("AspectConnection"); }
  public void setAspectConnection(String v) { setProperty("AspectConnection", v); }
  public String getSheetViewSetting() { return getProperty("SheetViewSetting"); }
  public void setSheetViewSetting(String v) { setProperty("SheetViewSetting", v); }
  public String getShowHideProp() { return getProperty("ShowHideProp"); }
  public void setShowHideProp(String v) { setProperty("ShowHideProp", v); }
  public String getLinkType() { return getProperty("LinkType"); }
  public void setLinkType(String v) { setProperty("LinkType", v); }
  public String getAttachLinkType() { return getProperty("AttachLinkType"); }
  public void setAttachLinkType(String v) { setProperty("AttachLinkType", v); }
  public String getCustomVaultSelect() { return getProperty("CustomVaultSelect"); }
  public void setCustomVaultSelect(String v) { setProperty("CustomVaultSelect", v); }

  public int getSeparatorSize()
  {
    // The separator size is the width of the split pane divider between tree and notebook.
    return splitPane_.getDividerSize();
  }

  public void setSeparatorSize(int size)
  {
    splitPane_.setDividerSize(size);
  }
}
