/*
 * Declares the remote plug operations a client calls through a CORBA object reference. They
 * exchange byte messages and node arrays, run named actions, report status, and read or write
 * document info for an object id. Every operation can fail with the plug exception.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

public interface ENOVIA_Plug extends org.omg.CORBA.Object {
    public java.lang.String updateFromMsg(byte[] message)
      throws ENOVIA_PlugException;
    public void updateFromXNode(NlsXNode[] nodes, NlsXNode[] relatedNodes)
      throws ENOVIA_PlugException;
    public byte[] generateMsg(PlugParameters parameters)
      throws ENOVIA_PlugException;
    /**
     * Both holders act as out parameters; the results are in their value fields after the call
     * returns.
     */
    public void retrieveNodes(NlsXNodeSeqHolder nodes, NlsXNodeSeqHolder relatedNodes)
      throws ENOVIA_PlugException;
    public java.lang.String retrievePath()
      throws ENOVIA_PlugException;
    public NlsXNode[] doAction(java.lang.String action)
      throws ENOVIA_PlugException;
    /**
     * All three holders are out parameters; the nodes, names and values are read from their value
     * fields after the call.
     */
    public void getStatus(NlsXNodeSeqHolder nodes, StringSeqHolder names, StringSeqHolder values)
      throws ENOVIA_PlugException;
    public PlugDocInfo getDocInfo(PlugObjectId objectId)
      throws ENOVIA_PlugException;
    public PlugDocInfo putDocInfo(PlugObjectId objectId, PlugDocInfo docInfo)
      throws ENOVIA_PlugException;
    public PlugParameters doActionOnObject(PlugObjectId objectId, PlugParameters parameters)
      throws ENOVIA_PlugException;
    Object _deref();
}
