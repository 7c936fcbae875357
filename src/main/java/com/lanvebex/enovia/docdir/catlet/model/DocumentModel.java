package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;

import java.io.File;
import java.util.Hashtable;
import javax.swing.event.EventListenerList;

/**
 * Model of the document directory. Every operation on documents goes to the server as a
 * document directory method: the XNodes the method works on, the method name and a parameter
 * string ("NAME=VALUE" pairs). The server answers with the updated XNodes; the model tells its
 * DocDirEventListeners (tree, commands) what changed.
 */
public class DocumentModel extends VpmModel
{
  protected static Trace trace = Trace.getInstance("DocumentModel");

  /** Server command that runs a document directory method. */
  static final String DOCDIR_COMMAND = "VDDDocDirMethod";

  private String markerServer_;
  private boolean dataChanged_ = false;
  private EventListenerList listenerList = new EventListenerList();
  /** Vault transaction XNode returned by the last startVaultTrans. */
  private XNode vaultTrans_;
  /** Nodes selected in the document tree, as last told by the catlet. */
  private DocumentNode[] selectedNodes_ = new DocumentNode[0];
  /** Vaults already reached, by "name@host". */
  private Hashtable vaults_ = new Hashtable();

  /**
   * @param clientId client id of the session
   * @param serverHost server host
   * @param markerServer marker of the ENOVIA server
   * @param publish whether the model is published on the global hookup
   */
  public DocumentModel(String clientId, String serverHost, String markerServer, boolean publish)
  {
    super(clientId, serverHost);
    markerServer_ = markerServer;
    if (publish)
      Hookup.getGlobalHookup().addPublisher(this);
  }

  public String getMarkerServer()
  {
    return markerServer_;
  }

  // ------------------------------------------------------------------ server calls

  /**
   * Runs the method on the server; the listeners are told about the returned nodes.
   * @return true when the server call succeeded
   */
  public boolean makeServerCall(XNode[] xnodes, String methodName, String params)
  {
    return makeServerCall(true, xnodes, methodName, params, true) != null;
  }

  /** @param fireEvent whether listeners are told about the returned nodes */
  public XNode[] makeServerCall(XNode[] xnodes, String methodName, String params, boolean fireEvent)
  {
    return makeServerCall(fireEvent, xnodes, methodName, params, true);
  }

  /**
   * @param fireEvent whether listeners are told about the returned nodes; server messages are shown
   * @return true when the server call succeeded
   */
  public boolean makeServerCall(boolean fireEvent, XNode[] xnodes, String methodName, String params)
  {
    return makeServerCall(fireEvent, xnodes, methodName, params, true) != null;
  }

  /**
   * @param fireEvent whether listeners are told about the returned nodes
   * @param showErrors whether server messages are shown to the user
   */
  public XNode[] makeServerCall(XNode[] xnodes, String methodName, String params, boolean fireEvent, boolean showErrors)
  {
    return makeServerCall(fireEvent, xnodes, methodName, params, showErrors);
  }

  /**
   * The server call itself.
   * @return the XNodes sent back by the server, or null when the call failed
   */
  public XNode[] makeServerCall(boolean fireEvent, XNode[] xnodes, String methodName, String params, boolean showErrors)
  {
    trace.println("DocumentModel.makeServerCall " + methodName + " (" + params + ")");
    XNode[] result = null;
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(DOCDIR_COMMAND);
      command.setXNodeSeqParameter("Param0", xnodes == null ? new XNode[0] : xnodes);
      command.setParameter("Param1", methodName);
      command.setParameter("Param2", params == null ? "" : params);
      if (command.execute())
        result = command.getXNodeSeqResult("Result");
      else if (showErrors)
        VpmUtilities.displayVPMErrorDialog(command.getMessages());
    } catch (Exception e) {
      trace.println("DocumentModel.makeServerCall " + methodName + " failed: " + e);
      if (showErrors)
        DocDirUtil.sendErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
      return null;
    }
    if (result != null && fireEvent) {
      dataChanged_ = true;
      fireDocDirActionPerformed(new DocDirEvent(this, result, DocDirEvent.DOCUMENT_MODIFIED));
    }
    return result;
  }

  /**
   * Smart lock / unlock of documents.
   * @return { returned XNodes, keys, statuses } as given back by the server
   */
  public Object[] makeSmartServerCall(XNode[] xnodes, BObjectKey[] keys, int[] status)
  {
    Object[] response = new Object[3];
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDDDocDirSmartLock");
      command.setXNodeSeqParameter("Param0", xnodes);
      command.setBObjectKeySeqParameter("Param1", keys);
      String[] statusStrings = new String[status.length];
      for (int i = 0; i < status.length; i++)
        statusStrings[i] = String.valueOf(status[i]);
      command.setStringArrayParameter("Param2", statusStrings);
      if (command.execute()) {
        response[0] = command.getXNodeSeqResult("Result");
        response[1] = command.getBObjectKeySeqResult("Param1");
        response[2] = command.getStringArrayResult("Param2");
      } else
        VpmUtilities.displayVPMErrorDialog(command.getMessages());
    } catch (Exception e) {
      trace.println("DocumentModel.makeSmartServerCall failed: " + e);
    }
    return response;
  }

  /** @return the object whose UUID is given, read from the server */
  public XNode getXNode(byte[] uuid)
  {
    XNode xnode = new XNode();
    xnode.Nodes = new Node[] { DocDirUtil.createNode(0) };
    xnode.Nodes[0].UUID = uuid;
    XNode[] result = makeServerCall(false, new XNode[] { xnode }, "read", "", true);
    return result == null || result.length == 0 ? null : result[0];
  }

  /** @return the objects of the given keys, read from the server */
  public XNode[] getXNodes(BObjectKey[] keys)
  {
    XNode[] result = null;
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDDDocDirGetXNodes");
      command.setBObjectKeySeqParameter("Param0", keys);
      if (command.execute())
        result = command.getXNodeSeqResult("Result");
      else
        VpmUtilities.displayVPMErrorDialog(command.getMessages());
    } catch (Exception e) {
      trace.println("DocumentModel.getXNodes failed: " + e);
    }
    return result;
  }

  /** @return the names of the vaults known to the server */
  public String[] getVaultNames()
  {
    XNode[] result = makeServerCall(false, new XNode[0], "getVaultNames", "", true);
    if (result == null)
      return new String[0];
    String[] names = new String[result.length];
    for (int i = 0; i < result.length; i++)
      names[i] = result[i].Nodes.length > 0 ? result[i].Nodes[0].Name : result[i].Name;
    return names;
  }

  /** Moves the files of the documents to the vault. @return the moved documents */
  public XNode[] moveToVault(String vaultName, XNode[] xnodes)
  {
    XNode[] result = makeServerCall(true, xnodes, "moveToVault", "VAULT_NAME=" + vaultName, true);
    return result == null ? new XNode[0] : result;
  }

  /** Copies the documents. @return true when the server made the copies */
  public boolean copySeq(XNode[] xnodes)
  {
    return makeServerCall(true, xnodes, "copy", "", true) != null;
  }

  /**
   * Removes the nodes from the session cache of the server and from the tree.
   * @return true when the server cleared them
   */
  public boolean clearNodes(XNode[] xnodes)
  {
    boolean done = makeServerCall(false, xnodes, "clear", "", true) != null;
    fireDocDirActionPerformed(new DocDirEvent(this, xnodes, DocDirEvent.NODE_REMOVED));
    return done;
  }

  /** Clears the whole session cache. @return true when the server cleared it */
  public boolean clear()
  {
    boolean done = makeServerCall(false, new XNode[0], "clear", "ALL_NODES_FLAG=TRUE", true) != null;
    dataChanged_ = false;
    return done;
  }

  public XNode getVaultTransXNode(String vaultName)
  {
    return RevisionInformation.getVaultTransXNode(vaultName);
  }

  public void setVaultTrans(XNode vaultTrans)
  {
    vaultTrans_ = vaultTrans;
  }

  public XNode getVaultTrans()
  {
    return vaultTrans_;
  }

  public byte[] getOctetSeqValue(Node node, String name)
  {
    return AppliUtilities.getOctetSeqValue(node, name);
  }

  public boolean isDataChanged()
  {
    return dataChanged_;
  }

  public void setDataChanged(boolean changed)
  {
    dataChanged_ = changed;
  }

  // ------------------------------------------------------------------ selection

  /** Called by the catlet when the selection of the document tree changes. */
  public void setSelectedNodes(DocumentNode[] nodes)
  {
    selectedNodes_ = nodes == null ? new DocumentNode[0] : nodes;
  }

  /** @return the first node selected in the document tree, or null */
  public DocumentNode getSelectedNode()
  {
    return selectedNodes_.length == 0 ? null : selectedNodes_[0];
  }

  /**
   * Extracts the file of the selected document to the temporary folder.
   * @return the extracted file, or null when there is no selection or no file
   */
  public File getSelectedFile()
  {
    DocumentNode selected = getSelectedNode();
    if (selected == null)
      return null;
    DocumentNode fileNode = DocDirUtil.getDocumentNode(selected.getXNode(), "ENOVIA_VPMDocFile");
    if (fileNode == null)
      fileNode = getPreferredNode(selected.getXNode());
    return extractToTemp(fileNode);
  }

  /**
   * Extracts the preferred file of the object of the data source to the temporary folder.
   * @return the extracted file, or null when the object has no file
   */
  public File getPreferredFile(EnovDataSource source)
  {
    if (source == null || source.getXNode() == null)
      return null;
    XNode xnode = source.getXNode();
    DocumentNode fileNode = DocDirUtil.getDocumentNode(xnode, "ENOVIA_VPMDocFile");
    if (fileNode == null)
      fileNode = getPreferredNode(xnode);
    return extractToTemp(fileNode);
  }

  private File extractToTemp(DocumentNode fileNode)
  {
    if (fileNode == null)
      return null;
    String name = fileNode.getStringValue("V_last_ci_name");
    if (name == null || name.length() == 0)
      name = fileNode.getNode().Name;
    File file = new File(SmartBOMExportUtil.getTempLocPath(), new File(name).getName());
    return extractFile(fileNode, file.getPath()) ? file : null;
  }

  // ------------------------------------------------------------------ documents and files

  /**
   * Searches the documents matching the attributes of the given node.
   * @return the documents found (empty array when none)
   */
  public XNode[] findDocuments(XNode query)
  {
    XNode[] result = makeServerCall(false, new XNode[] { query }, "findDocuments", "", true);
    return result == null ? new XNode[0] : result;
  }

  /**
   * @return the file node of the preferred iteration format of the document, or null
   */
  public DocumentNode getPreferredNode(XNode document)
  {
    XNode[] result = makeServerCall(false, new XNode[] { document }, "getPreferred",
                                    "ENOVIA_VPMDocumentIterationFormat", true);
    if (result == null || result.length == 0)
      return null;
    return DocDirUtil.getDocumentNode(result[0], "ENOVIA_VPMDocFile");
  }

  /**
   * @return the file node of the first sheet of the TOC document that has a file, or null
   */
  public DocumentNode getFirstBO5Sheet(XNode toc)
  {
    XNode[] result = makeServerCall(false, new XNode[] { toc }, "getPreferred",
                                    "ENOVIA_VPMDocumentIterationFormat", true);
    for (int i = 0; result != null && i < result.length; i++) {
      DocumentNode fileNode = DocDirUtil.getDocumentNode(result[i], "ENOVIA_VPMDocFile");
      if (fileNode != null)
        return fileNode;
    }
    return null;
  }

  /**
   * Copies the vault file of the file node to the given local path.
   * @return true when the file was copied
   */
  public boolean extractFile(DocumentNode fileNode, String path)
  {
    if (fileNode == null)
      return false;
    ENOVIVaultDocument vaultDoc = null;
    try {
      XNode vaultTransAttrNode = getVaultTransXNode(fileNode.getStringValue("V_VaultName"));
      XNode[] trans = makeServerCall(false, new XNode[] { vaultTransAttrNode }, "startVaultTrans",
                                     "gen_iteration=TRUE", true);
      if (trans == null || trans.length == 0)
        return false;
      setVaultTrans(trans[0]);
      vaultDoc = getVaultSession().bindDocument(getOctetSeqValue(fileNode.getNode(), "V_VaultDoc"));
      if (vaultDoc == null)
        return false;
      vaultDoc.openRead();
      vaultDoc.copyToLocalFile(new File(path).getAbsolutePath(), false);
      vaultDoc.close();
      return true;
    } catch (Exception e) {
      trace.println("DocumentModel.extractFile failed: " + e);
      if (vaultDoc != null) {
        try { vaultDoc.close(); } catch (Exception ignored) { }
      }
      return false;
    }
  }

  /** @return the vault of the given name on the given host */
  public EnovVault getEnovVault(String name, String host)
  {
    String key = name + "@" + host;
    EnovVault vault = (EnovVault) vaults_.get(key);
    if (vault == null) {
      vault = new EnovVault(name, host);
      vaults_.put(key, vault);
    }
    return vault;
  }

  /**
   * Checks in a file taken from the client machine: preCheckIn, then for a system-controlled
   * document a vault transaction and the file sent to the vault, then checkIn.
   * @param fireEvent whether listeners are told about the checked-in document
   * @return true when the server accepted the check-in
   */
  public boolean doClientCheckIn(boolean fireEvent, CheckInInformation info)
  {
    return doClientCheckIn(fireEvent, info, true);
  }

  /** @param showErrors whether server messages are shown to the user */
  public boolean doClientCheckIn(boolean fireEvent, CheckInInformation info, boolean showErrors)
  {
    if (info == null)
      return false;
    XNode[] xnodes = { info.getXNode() };
    XNode[] pre = makeServerCall(false, xnodes, "preCheckOut", "preCheckIn", showErrors);
    if (pre == null || pre.length == 0)
      return false;
    info.setResult(RevisionInformation.SUCCESS);
    if (!info.isUserControlled()) {
      XNode[] trans = makeServerCall(false, xnodes, "startVaultTrans", "gen_iteration=TRUE", showErrors);
      if (trans == null || trans.length == 0 || !info.setResultInfo(trans[0])) {
        info.setResult(RevisionInformation.FAIL);
        return false;
      }
      try {
        getEnovVault(info.getVaultName(), info.getVaultHost()).sendFile(info.getOriginalEnovFile(), false);
      } catch (EnovVaultException e) {
        info.setResult(RevisionInformation.FAIL);
        if (showErrors)
          DocDirUtil.sendErrorMessage(e.getMessage());
        return false;
      }
    }
    boolean done = makeServerCall(fireEvent, new XNode[] { info.getXNode2() }, "checkIn",
                                  "gen_iteration=" + (info.getGenIter() ? "TRUE" : "FALSE"), showErrors) != null;
    if (!done)
      info.setResult(RevisionInformation.FAIL);
    else if (!info.isUserControlled() && info.isDelFile())
      new File(info.getOriginalDirectory(), info.getOriginalFilename()).delete();
    return done;
  }

  /**
   * Checks in a file that is already on the server side.
   * @return true when the server accepted the check-in
   */
  public boolean doServerCheckIn(boolean fireEvent, CheckInInformation info, boolean showErrors)
  {
    if (info == null)
      return false;
    boolean done = makeServerCall(fireEvent, new XNode[] { info.getXNode() }, "checkInOnServer",
                                  "gen_iteration=" + (info.getGenIter() ? "TRUE" : "FALSE"), showErrors) != null;
    info.setResult(done ? RevisionInformation.SUCCESS : RevisionInformation.FAIL);
    return done;
  }

  /** ODMA check-out: tells the server the document was copied out, when the copy succeeded. */
  public void ODMAcheckOut(CheckOutInformation info)
  {
    if (info == null || !info.succeeded())
      return;
    if (makeServerCall(true, new XNode[] { info.getXNode() }, "checkOut", "gen_iteration=FALSE", true) == null)
      info.setResult(RevisionInformation.FAIL);
  }

  /** ODMA: writes name, description and keywords of the document master. */
  public void ODMAupdateDocument(DocumentNode master)
  {
    XNode xnode = new XNode(master.getNode().Name, master.getNode().Type, "", new Node[] { master.getNode() });
    makeServerCall(true, new XNode[] { xnode }, "update", "", true);
  }

  /**
   * Asks the server which of the objects allow the method.
   * @return the objects the method may run on (empty when none or when the call failed)
   */
  public static XNode[] checkSecurity(XNode[] xnodes, String methodName, String params)
  {
    try {
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(DOCDIR_COMMAND);
      command.setXNodeSeqParameter("Param0", xnodes == null ? new XNode[0] : xnodes);
      command.setParameter("Param1", "checkSecurity");
      command.setParameter("Param2", "METHOD_NAME=" + methodName
                           + (params == null || params.length() == 0 ? "" : "," + params));
      if (command.execute()) {
        XNode[] result = command.getXNodeSeqResult("Result");
        return result == null ? new XNode[0] : result;
      }
      VpmUtilities.displayVPMErrorDialog(command.getMessages());
    } catch (Exception e) {
      trace.println("DocumentModel.checkSecurity " + methodName + " failed: " + e);
    }
    return new XNode[0];
  }

  /**
   * Keeps of each object the two first nodes (master and revision) out of the five of a
   * revision sequence; catalog objects are given back as they are.
   */
  public XNode[] packBo2fromBo5(XNode[] in)
  {
    if (in == null || in.length == 0
        || in[0].Type.equals("displaytypenodecatalog") || in[0].Type.equals("CATCatalogDescription"))
      return in;
    XNode[] packed = new XNode[in.length];
    for (int i = 0; i < in.length; i++) {
      packed[i] = new XNode();
      packed[i].Nodes = new Node[] { in[i].Nodes[0], in[i].Nodes[1] };
      packed[i].Name = in[i].Nodes[1].Name;
      packed[i].Type = in[i].Nodes[1].Type;
      packed[i].Environment = in[i].Environment;
    }
    return packed;
  }

  // ------------------------------------------------------------------ auto numbering

  /** @return the existing document number prefixes, comma separated (null when none) */
  public String getPrefix()
  {
    XNode[] result = makeServerCall(false, new XNode[0], "getPrefix", "", true);
    if (result == null || result.length == 0)
      return null;
    StringBuffer prefixes = new StringBuffer();
    for (int i = 0; i < result.length; i++) {
      if (i > 0)
        prefixes.append(',');
      prefixes.append(result[i].Name);
    }
    return prefixes.toString();
  }

  /**
   * Creates a document number prefix with its first number and increment.
   * @return the created prefix, or null when the server refused it
   */
  public String generateNewPrefix(String prefix, String startNumber, String increment)
  {
    XNode[] result = makeServerCall(false, new XNode[0], "generateNewPrefix",
                                    "PREFIX=" + prefix + ",START_NUM=" + startNumber + ",INC_SIZE=" + increment, true);
    return result == null || result.length == 0 ? null : result[0].Name;
  }

  // ------------------------------------------------------------------ tree

  /**
   * Tells the tree to show the object.
   * @param expand whether the object is expanded in the tree
   * @param subType sub type of the insertion event
   */
  public void addToTree(XNode xnode, boolean expand, int subType)
  {
    fireDocDirActionPerformed(new DocDirEvent(this, new XNode[] { xnode },
                                              expand ? DocDirEvent.NODE_EXPANDED : DocDirEvent.NODE_INSERTED, subType));
  }

  /** Tells the listeners the selected catalog node must be refreshed. */
  public void fireDocumentCatalogNodeRefreshed()
  {
    XNode[] xnodes = new XNode[selectedNodes_.length];
    for (int i = 0; i < xnodes.length; i++)
      xnodes[i] = selectedNodes_[i].getXNode();
    fireDocDirActionPerformed(new DocDirEvent(this, xnodes, DocDirEvent.CATALOG_NODE_REFRESHED));
  }

  // ------------------------------------------------------------------ events

  public void addDocDirEventListener(DocDirEventListener l)
  {
    listenerList.add(DocDirEventListener.class, l);
  }

  public void removeDocDirEventListener(DocDirEventListener l)
  {
    listenerList.remove(DocDirEventListener.class, l);
  }

  public void fireDocDirActionPerformed(DocDirEvent e)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == DocDirEventListener.class)
        ((DocDirEventListener) listeners[i + 1]).docDirActionPerformed(e);
  }

  public void cleanup()
  {
    Hookup.getGlobalHookup().removePublisher(this);
    listenerList = new EventListenerList();
  }
}
