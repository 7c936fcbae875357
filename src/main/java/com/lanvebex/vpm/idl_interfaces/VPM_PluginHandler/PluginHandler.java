/*
 * Declares the operations a client can invoke on a remote PluginHandler object through CORBA.
 * Objects are named by byte arrays, and inputs go in as plain arguments. Extra results come back
 * through Holder arguments, whose value fields the call sets, while each operation except _deref
 * also returns an int. PluginHandlerHelper turns a CORBA object reference into this interface, and
 * PluginHandlerHolder carries one as a Streamable.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Interface definition: PluginHandler.
 */
public interface PluginHandler extends org.omg.CORBA.Object 
{
	int BeforeCreate(String type, IntHolder objectStat, StringSeqHolder list);
	/**
	 * Create, Find and PutAttributes all take attributes as AttributeValue arrays, the same form
	 * GetAttributes hands back through its AttributeValueSeqHolder.
	 */
	int Create(String type, byte[] identifier, AttributeValue[] attributes, byte[] instanceIdentifier, OctetSeqHolder createdObject);
	int Find(String type, AttributeValue[] attributes, UUIDSeqHolder list);
	int Delete(byte[] identifier);
	int GetChildren(byte[] identifier, UUIDSeqHolder list);
	int GetParent(byte[] identifier, OctetSeqHolder parent);
	int GetReference(byte[] identifier, OctetSeqHolder reference, StringHolder type);
	int FindInstance(byte[] identifier, byte[] occurrence, UUIDSeqHolder results);
	int GetType(byte[] identifier, StringHolder type);
	int IsLocked(byte[] identifier, IntHolder locked);
	int GetAttributes(byte[] identifier, AttributeValueSeqHolder attributes);
	int PutAttributes(byte[] identifier, AttributeValue[] attributes);
	int GetName(byte[] identifier, StringHolder name);
	int ModifyName(byte[] identifier, String name);
	/**
	 * GetPosition returns its values in a DoubleSeqHolder, while Move takes a plain double array;
	 * both use the DoubleSeq sequence type.
	 */
	int GetPosition(byte[] identifier, DoubleSeqHolder position);
	int Move(byte[] identifier, double[] disp);
	int AssociateDocument(byte[] identifier, byte[] docIdentifier, String vaultUri, OctetSeqHolder password, OctetSeqHolder info);
	int DropDocument(byte[] identifier, byte[] docIdentifier);
	int GetAssociatedDocuments(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHolder seq);
	int NotifyDocumentModifications(byte[] identifier);
	int getDocInfo(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoHolder info);
	int AssociateBlob(byte[] identifier, String blobName, byte[] data);
	int DropBlob(byte[] identifier, String blobName);
	int GetBlobContent(byte[] identifier, String blobName, OctetSeqHolder content);
	int GetAssociatedBlobs(byte[] identifier, StringSeqHolder names, UUIDSeqHolder identifiers);
	/**
	 * Connect takes two arrays of identifiers plus a single connectField, while Drop takes one
	 * array of identifiers with a connectField.
	 */
	int Connect(byte[][] element1, byte[][] element2, byte[] connectField);
	int Drop(byte[][] identifiers, byte[] connectField);
	int GetConnexions(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder connexions, UUIDSeqHolder immediateConnexions);
	int GetConnectedObjects(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder elements, UUIDSeqHolder connectFields);
	int Expose(byte[] identifier, byte[] elementId, byte[] connectField);
	int GetExposed(byte[] identifier, UUIDSeqHolder elementIds);
	int IsExposedBy(byte[] identifier, OctetSeqHolder exposingObject, OctetSeqHolder connectField);
	int Execute(String command, byte[] identifier, OctetSeqHolder result);
	int Commit();
	/**
	 * _deref returns a plain Java Object rather than an int, unlike every other operation here.
	 */
	java.lang.Object _deref();
}
