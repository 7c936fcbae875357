/*
 * Turns every PluginHandler call into a request named after the operation and turns the reply back
 * into an int result plus whatever the caller's holders receive. Every method follows the same
 * order: add arguments exactly in IDL parameter order, give a TypeCode to the return value and to
 * each primitive out argument, call invoke, and read results only after that. No user exceptions
 * are registered on any request, so the int result and the holders are the only outputs. The stub
 * keeps no state of its own. Each request is built through the ObjectImpl delegate, so the stub
 * must be bound to an object reference before the first call.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * Client stub for PluginHandler: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PluginHandlerStub extends org.omg.CORBA.portable.ObjectImpl implements PluginHandler {

    /**
     * The three parameters become one in argument and two out arguments. objectStat is a plain
     * int, so it travels in a typed Any and is copied into its holder after invoke. list is a
     * Streamable holder, so the reply fills it directly.
     */
    public int BeforeCreate(String type, org.omg.CORBA.IntHolder objectStat, StringSeqHolder list) {
        org.omg.CORBA.Request _request = _request("BeforeCreate");
        _request.add_in_arg().insert_string(type);
        // This Any needs its tk_long TypeCode before invoke, because that is the only way the ORB
        // knows how to decode the first out value. IDL long is 32 bits, the same as Java int.
        org.omg.CORBA.Any _objectStat = _request.add_out_arg();
        _objectStat.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Out arguments are matched by position against the operation signature, so list must come
        // after objectStat.
        _request.add_out_arg().insert_Streamable(list);
        org.omg.CORBA.Any _result = _request.return_value();
        // Declaring the return type before invoke is what lets extract_long succeed later. The
        // same two lines open the result handling in every int-returning method below.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // invoke blocks until the reply arrives, then fills the return Any, every typed out Any
        // and every bound holder.
        _request.invoke();
        // This must follow invoke. Before it, the Any has a type but no value, and extract_long
        // would throw.
        objectStat.value = _objectStat.extract_long();
        return _result.extract_long();
    }

    /**
     * Four in arguments and one out argument. The Helpers write each value together with its
     * TypeCode, so these Anys need no separate type call. createdObject is filled in place by the
     * reply.
     */
    public int Create(String type, byte[] identifier, AttributeValue[] attributes, byte[] instanceIdentifier, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder createdObject) {
        org.omg.CORBA.Request _request = _request("Create");
        _request.add_in_arg().insert_string(type);
        // identifier and instanceIdentifier both go through UUIDHelper, so the server tells the
        // two byte arrays apart only by their position, first and fourth.
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        AttributeValueSeqHelper.insert(_request.add_in_arg(), attributes);
        UUIDHelper.insert(_request.add_in_arg(), instanceIdentifier);
        _request.add_out_arg().insert_Streamable(createdObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The attribute list goes out as a single sequence argument. The matching ids come back only
     * through list, so the caller must pass a holder and read list.value after the call.
     */
    public int Find(String type, AttributeValue[] attributes, UUIDSeqHolder list) {
        org.omg.CORBA.Request _request = _request("Find");
        _request.add_in_arg().insert_string(type);
        AttributeValueSeqHelper.insert(_request.add_in_arg(), attributes);
        _request.add_out_arg().insert_Streamable(list);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * This call sends only the identifier, and the int result is the only thing read back from the
     * reply.
     */
    public int Delete(byte[] identifier) {
        org.omg.CORBA.Request _request = _request("Delete");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The identifiers come back as a sequence in list, and only the return value is extracted
     * here.
     */
    public int GetChildren(byte[] identifier, UUIDSeqHolder list) {
        org.omg.CORBA.Request _request = _request("GetChildren");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(list);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * parent is an OctetSeqHolder from the OrbixTypes package rather than a UUID holder, so the
     * caller receives raw octets.
     */
    public int GetParent(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder parent) {
        org.omg.CORBA.Request _request = _request("GetParent");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(parent);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Uses both out styles in one call. reference is a Streamable holder filled during invoke.
     * type is a string Any whose value is copied into the StringHolder afterwards.
     */
    public int GetReference(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder reference, org.omg.CORBA.StringHolder type) {
        org.omg.CORBA.Request _request = _request("GetReference");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(reference);
        org.omg.CORBA.Any _type = _request.add_out_arg();
        // The tk_string TypeCode makes the ORB decode the second out value as a string, which
        // extract_string then requires.
        _type.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The holder is set before returning, because the method itself returns only the int.
        type.value = _type.extract_string();
        return _result.extract_long();
    }

    /**
     * identifier and occurrence are both UUIDs, so swapping them would still marshal without error
     * while asking a different question.
     */
    public int FindInstance(byte[] identifier, byte[] occurrence, UUIDSeqHolder results) {
        org.omg.CORBA.Request _request = _request("FindInstance");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        UUIDHelper.insert(_request.add_in_arg(), occurrence);
        _request.add_out_arg().insert_Streamable(results);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The string out value follows the same declare, invoke, extract pattern as the type argument
     * of GetReference.
     */
    public int GetType(byte[] identifier, org.omg.CORBA.StringHolder type) {
        org.omg.CORBA.Request _request = _request("GetType");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        org.omg.CORBA.Any _type = _request.add_out_arg();
        _type.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        type.value = _type.extract_string();
        return _result.extract_long();
    }

    /**
     * locked is declared as tk_long and delivered through an IntHolder, so the caller reads an int
     * rather than a boolean.
     */
    public int IsLocked(byte[] identifier, org.omg.CORBA.IntHolder locked) {
        org.omg.CORBA.Request _request = _request("IsLocked");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        org.omg.CORBA.Any _locked = _request.add_out_arg();
        _locked.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // If the reply carries 1 here, locked.value becomes 1 while the method still returns the
        // separate return long.
        locked.value = _locked.extract_long();
        return _result.extract_long();
    }

    /**
     * Reads the same attribute sequence type that PutAttributes sends. The whole sequence arrives
     * in attributes.value.
     */
    public int GetAttributes(byte[] identifier, AttributeValueSeqHolder attributes) {
        org.omg.CORBA.Request _request = _request("GetAttributes");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(attributes);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Sends the full attribute sequence in one argument after the identifier.
     */
    public int PutAttributes(byte[] identifier, AttributeValue[] attributes) {
        org.omg.CORBA.Request _request = _request("PutAttributes");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        AttributeValueSeqHelper.insert(_request.add_in_arg(), attributes);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The name is copied into the holder only after invoke, using the string Any declared before
     * it.
     */
    public int GetName(byte[] identifier, org.omg.CORBA.StringHolder name) {
        org.omg.CORBA.Request _request = _request("GetName");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        org.omg.CORBA.Any _name = _request.add_out_arg();
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    /**
     * identifier comes before name, matching the order of the IDL parameters.
     */
    public int ModifyName(byte[] identifier, String name) {
        org.omg.CORBA.Request _request = _request("ModifyName");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * position arrives as a double sequence bound through its holder.
     */
    public int GetPosition(byte[] identifier, DoubleSeqHolder position) {
        org.omg.CORBA.Request _request = _request("GetPosition");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(position);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * disp is written with DoubleSeqHelper, which is the same sequence type that GetPosition reads
     * back.
     */
    public int Move(byte[] identifier, double[] disp) {
        org.omg.CORBA.Request _request = _request("Move");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        DoubleSeqHelper.insert(_request.add_in_arg(), disp);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Three in arguments, then two out arguments. password and info both return octet sequences
     * through separate holders, filled in the order they are added.
     */
    public int AssociateDocument(byte[] identifier, byte[] docIdentifier, String vaultUri, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder password, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder info) {
        org.omg.CORBA.Request _request = _request("AssociateDocument");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        UUIDHelper.insert(_request.add_in_arg(), docIdentifier);
        _request.add_in_arg().insert_string(vaultUri);
        _request.add_out_arg().insert_Streamable(password);
        _request.add_out_arg().insert_Streamable(info);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Both ids are UUIDs, so the document id must stay in the second position.
     */
    public int DropDocument(byte[] identifier, byte[] docIdentifier) {
        org.omg.CORBA.Request _request = _request("DropDocument");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        UUIDHelper.insert(_request.add_in_arg(), docIdentifier);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The document records come back together in the VaultInfo sequence held by seq.
     */
    public int GetAssociatedDocuments(byte[] identifier, VaultInfoSeqHolder seq) {
        org.omg.CORBA.Request _request = _request("GetAssociatedDocuments");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(seq);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int NotifyDocumentModifications(byte[] identifier) {
        org.omg.CORBA.Request _request = _request("NotifyDocumentModifications");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Returns a single VaultInfo through its holder, where GetAssociatedDocuments returns a
     * sequence.
     */
    public int getDocInfo(byte[] identifier, VaultInfoHolder info) {
        // The operation name is matched exactly, so this lower-case spelling must stay as it is.
        org.omg.CORBA.Request _request = _request("getDocInfo");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(info);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The blob name sits between the two byte arrays, so these three in arguments must keep this
     * order.
     */
    public int AssociateBlob(byte[] identifier, String blobName, byte[] data) {
        org.omg.CORBA.Request _request = _request("AssociateBlob");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_in_arg().insert_string(blobName);
        UUIDHelper.insert(_request.add_in_arg(), data);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The blob is named by a string, not by an id.
     */
    public int DropBlob(byte[] identifier, String blobName) {
        org.omg.CORBA.Request _request = _request("DropBlob");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_in_arg().insert_string(blobName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The blob bytes come back as an octet sequence in content.
     */
    public int GetBlobContent(byte[] identifier, String blobName, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder content) {
        org.omg.CORBA.Request _request = _request("GetBlobContent");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_in_arg().insert_string(blobName);
        _request.add_out_arg().insert_Streamable(content);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * names and identifiers are both filled by the reply, in the order their holders are added.
     */
    public int GetAssociatedBlobs(byte[] identifier, StringSeqHolder names, UUIDSeqHolder identifiers) {
        org.omg.CORBA.Request _request = _request("GetAssociatedBlobs");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(identifiers);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * element1 and element2 are each sequences of UUIDs written by UUIDSeqHelper, while
     * connectField is a single UUID that comes last.
     */
    public int Connect(byte[][] element1, byte[][] element2, byte[] connectField) {
        org.omg.CORBA.Request _request = _request("Connect");
        UUIDSeqHelper.insert(_request.add_in_arg(), element1);
        UUIDSeqHelper.insert(_request.add_in_arg(), element2);
        UUIDHelper.insert(_request.add_in_arg(), connectField);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Takes a UUID sequence and a single UUID in that order, the same layout as the tail of
     * Connect.
     */
    public int Drop(byte[][] identifiers, byte[] connectField) {
        org.omg.CORBA.Request _request = _request("Drop");
        UUIDSeqHelper.insert(_request.add_in_arg(), identifiers);
        UUIDHelper.insert(_request.add_in_arg(), connectField);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Two UUID sequences come back in separate holders, connexions first and immediateConnexions
     * second.
     */
    public int GetConnexions(byte[] identifier, UUIDSeqHolder connexions, UUIDSeqHolder immediateConnexions) {
        org.omg.CORBA.Request _request = _request("GetConnexions");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(connexions);
        _request.add_out_arg().insert_Streamable(immediateConnexions);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * elements and connectFields come back as two UUID sequences.
     */
    public int GetConnectedObjects(byte[] identifier, UUIDSeqHolder elements, UUIDSeqHolder connectFields) {
        org.omg.CORBA.Request _request = _request("GetConnectedObjects");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(elements);
        _request.add_out_arg().insert_Streamable(connectFields);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Three UUIDs in, all the same type, so only their order distinguishes them.
     */
    public int Expose(byte[] identifier, byte[] elementId, byte[] connectField) {
        org.omg.CORBA.Request _request = _request("Expose");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        UUIDHelper.insert(_request.add_in_arg(), elementId);
        UUIDHelper.insert(_request.add_in_arg(), connectField);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The element ids arrive in elementIds.
     */
    public int GetExposed(byte[] identifier, UUIDSeqHolder elementIds) {
        org.omg.CORBA.Request _request = _request("GetExposed");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(elementIds);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Returns two octet sequences, exposingObject and connectField, through holders instead of the
     * return value.
     */
    public int IsExposedBy(byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder exposingObject, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder connectField) {
        org.omg.CORBA.Request _request = _request("IsExposedBy");
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(exposingObject);
        _request.add_out_arg().insert_Streamable(connectField);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The command string goes first and the identifier second. Whatever the server returns comes
     * back as raw octets in result.
     */
    public int Execute(String command, byte[] identifier, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder result) {
        org.omg.CORBA.Request _request = _request("Execute");
        _request.add_in_arg().insert_string(command);
        UUIDHelper.insert(_request.add_in_arg(), identifier);
        _request.add_out_arg().insert_Streamable(result);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * A request with no arguments at all. Only the operation name and the return TypeCode are
     * sent.
     */
    public int Commit() {
        org.omg.CORBA.Request _request = _request("Commit");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PluginHandler/PluginHandler:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, so writing into the result would change the ids
        // reported by every instance.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
