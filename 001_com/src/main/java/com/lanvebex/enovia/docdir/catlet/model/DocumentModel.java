package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;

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

  /** Copies the documents. @return the copies */
  public XNode[] copySeq(XNode[] xnodes)
  {
    return makeServerCall(true, xnodes, "copy", "", true);
  }

  /** Removes the nodes from the session cache of the server and from the tree. */
  public void clearNodes(XNode[] xnodes)
  {
    makeServerCall(false, xnodes, "clear", "", true);
    fireDocDirActionPerformed(new DocDirEvent(this, xnodes, DocDirEvent.NODE_REMOVED));
  }

  /** Clears the whole session cache. */
  public void clear()
  {
    makeServerCall(false, new XNode[0], "clear", "ALL_NODES_FLAG=TRUE", true);
    dataChanged_ = false;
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
