/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The XMLCommManager that CATCorbaTube and CATCorbaMUTube send requests through: Put
 * (and Get) take the FeatureModeler stream CATConnector writes (the request features, their
 * inputs, outputs and result), read it with the tree's own stream classes into the host's
 * request document (made as the client's connector makes its own), run each request as a server command, and answer the same features in the
 * same stream version, their outputs and result filled in the way ENOVBaseCommand reads them:
 * simple results as typed attributes of the outputs, streamable results packed in their
 * _BinaryData octet list (name, streamer, size, bytes), and the return code as _RC of the result.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATFeatSessionFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm._XMLCommManagerImplBase;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.CATSpecRequest;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XMLCommServant extends _XMLCommManagerImplBase
{
    /** Attribute kinds of the FeatureModeler, as the client's commands declare them. */
    static final byte DOUBLE = 7;
    static final byte BOOLEAN = 8;
    static final byte OCTET = 10;
    static final byte STRING = 18;
    static final byte INTEGER = 28;
    static final byte BYTE = 29;
    static final byte LIST = 64;

    static final String BINARY_DATA = "_BinaryData";

    /** The uuids the client's connector gives its request document and request startups. */
    static final String DOCUMENT_UUID = "b5d44ab80000014f3b98cdde00000001";
    static final String REQUEST_UUID = "b5d44ab80000014f3b98cdde00000007";
    static final String INPUTS_UUID = "b5d44ab80000014f3b98cdde00000008";
    static final String OUTPUTS_UUID = "b5d44ab80000014f3b98cdde00000009";
    static final String RESULT_UUID = "b5d44ab80000014f3b98cdde0000000a";

    /** The host's request document, in a session of its own. */
    private static CATDocument document = null;

    private final ProductDataCommands commands;
    private final String session;

    public XMLCommServant(ProductDataCommands commands, String session)
    {
        this.commands = commands;
        this.session = session;
    }

    public byte[] Put(byte[] aYourSelection)
    {
        // All the managers of the host read into its one connector document.
        synchronized (XMLCommServant.class) {
            try {
                return answer(aYourSelection);
            } catch (Exception e) {
                e.printStackTrace();
                throw new org.omg.CORBA.UNKNOWN("the request stream cannot be answered: " + e);
            }
        }
    }

    public byte[] Get(byte[] aYourSelection)
    {
        return Put(aYourSelection);
    }

    private byte[] answer(byte[] request) throws Exception
    {
        CATDocument document = requestDocument();
        DocPersistencySelector input = (DocPersistencySelector) document.load(new ByteArrayInputStream(request), "CATSpecXMLInputStreamHandler");
        CATISpecObject[] features = input.modifiedFeatures();
        Vector answered = new Vector();
        for (int i = 0; features != null && i < features.length; i++) {
            if (!(features[i] instanceof CATSpecRequest))
                continue;
            CATSpecRequest feature = (CATSpecRequest) features[i];
            if (feature.isStartUp() || feature.getReference() == null)
                continue;
            CommandCall call = new CommandCall(feature.getLateType(), session);
            CATSpecObject inputs = (CATSpecObject) feature.getInputs();
            try {
                readInputs(inputs, call);
            } catch (RuntimeException e) {
                call.fail("The inputs of " + call.getName() + " cannot be read: " + e);
            }
            if (!call.failed())
                commands.execute(call);
            CATSpecObject outputs = (CATSpecObject) feature.getOutputs();
            CATSpecObject result = (CATSpecObject) feature.getResult();
            writeOutputs(call, outputs, result);
            answered.addElement(feature);
            answered.addElement(inputs);
            answered.addElement(outputs);
            answered.addElement(result);
        }
        CATISpecObject[] answer = new CATISpecObject[answered.size()];
        answered.copyInto(answer);
        DocPersistencySelector output = new DocPersistencySelector(document);
        output.setFeatures(answer);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        document.setVersion(streamVersion(request));
        document.save(bytes, "CATSpecXMLOutputStreamHandler", output, false);
        // The answered requests are done with: they do not stay in the document.
        for (int i = answer.length - 1; i >= 0; i--) {
            try {
                ((CATSpecObject) answer[i]).remove();
            } catch (RuntimeException alreadyRemoved) {
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The document the requests are read into: made once, in a session of the host's own, as
     * CATConnector makes its request document (same uuids), with the request startup and its
     * inputs, outputs and result startups that every request is built on.
     */
    static CATDocument requestDocument() throws CATSpecException
    {
        if (document == null)
            document = requestDocument("CATSpecRequest.feat");
        return document;
    }

    /**
     * A request document of the given storage name, in a session of its own (the stream readers
     * of version 1 read requests into the one named CATSpecRequest.ENOfeat).
     */
    static CATDocument requestDocument(String storageName) throws CATSpecException
    {
        CATSession session = CATSession.createSession();
        CATFeatSessionFactory factory = session.getFeatFactory();
        CATDocument requests = session.getDocumentFactory().createDocument(storageName, "CATPart");
        requests.setUUID(DOCUMENT_UUID);
        CATIContainer container = requests.createApplicativeContainer("localContainer", "CATSpecContainer");
        ((CATSpecContainer) container).setUUID(DOCUMENT_UUID);
        CATSpecObject request = (CATSpecObject) factory.createStartUp("CATSpecRequestSU", "CATSpecRequest", container, null);
        request.setUUID(REQUEST_UUID);
        request.addAttribute("Timestamp", STRING, (byte) 0, (byte) 4, (byte) 16);
        request.addAttribute("Origin", STRING, (byte) 0, (byte) 4, (byte) 16);
        request.addAttribute("RequestVersion", STRING, (byte) 0, (byte) 4, (byte) 16);
        request.addAttribute("ProtocolVersion", STRING, (byte) 0, (byte) 4, (byte) 16);
        part(factory, request, container, "_Inputs", "CATSpecRequestInputs", INPUTS_UUID);
        part(factory, request, container, "_Outputs", "CATSpecRequestOutputs", OUTPUTS_UUID);
        part(factory, request, container, "_Result", "CATSpecRequestResult", RESULT_UUID);
        request.addAttribute("Id", STRING, (byte) 0, (byte) 4, (byte) 16);
        request.addAttribute("Transaction", STRING, (byte) 0, (byte) 4, (byte) 16);
        request.addAttribute("Template", STRING, (byte) 0, (byte) 4, (byte) 16);
        return requests;
    }

    /** A startup held by a component attribute of the request startup. */
    private static void part(CATFeatSessionFactory factory, CATSpecObject request, CATIContainer container, String attribute, String type, String uuid) throws CATSpecException
    {
        CATISpecAttrKey key = request.addAttribute(attribute, (byte) 26, (byte) 0, (byte) 4, (byte) 16);
        CATSpecObject part = (CATSpecObject) factory.createStartUp(request.getName() + attribute, type, container, null);
        part.setUUID(uuid);
        request.setSpecObject(key, part, 0);
    }

    /** The stream version of the request's header (Header Version="n"), 1 when it has none. */
    static int streamVersion(byte[] request)
    {
        String head;
        try {
            head = new String(request, 0, Math.min(request.length, 256), "UTF8");
        } catch (UnsupportedEncodingException e) {
            return 1;
        }
        int at = head.indexOf("Version=\"");
        if (at < 0)
            return 1;
        int end = head.indexOf('"', at + 9);
        try {
            return Integer.parseInt(head.substring(at + 9, end).trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /**
     * The inputs of a request: each valued attribute of its inputs feature, and the streamables
     * packed in its _BinaryData.
     */
    static void readInputs(CATSpecObject inputs, CommandCall call) throws CATSpecException
    {
        CATISpecAttrKey[] keys = inputs.listAttrKeys();
        for (int i = 0; keys != null && i < keys.length; i++) {
            CATISpecAttrKey key = keys[i];
            if (!inputs.testAttributeValue(key))
                continue;
            String name = key.getName();
            if (key.getType() == LIST) {
                if (name.equals(BINARY_DATA))
                    readBinaryData(octets(inputs, key), call);
                else if (key.getListType() == STRING)
                    call.setInput(name, inputs.getStringList(key));
                else if (key.getListType() == INTEGER)
                    call.setInput(name, inputs.getIntegerList(key));
                else if (key.getListType() == DOUBLE)
                    call.setInput(name, inputs.getDoubleList(key));
                else if (key.getListType() == OCTET)
                    call.setInput(name, new CATOctetList(octets(inputs, key)));
            }
            else if (key.getType() == STRING)
                call.setInput(name, inputs.getString(key, 0));
            else if (key.getType() == INTEGER)
                call.setInput(name, new Integer(inputs.getInteger(key, 0)));
            else if (key.getType() == DOUBLE)
                call.setInput(name, new Double(inputs.getDouble(key, 0)));
            else if (key.getType() == BOOLEAN)
                call.setInput(name, inputs.getBoolean(key, 0) ? Boolean.TRUE : Boolean.FALSE);
            else if (key.getType() == BYTE)
                call.setInput(name, new Byte(inputs.getByte(key, 0)));
        }
    }

    private static byte[] octets(CATSpecObject feature, CATISpecAttrKey key) throws CATSpecException
    {
        feature.getSession().setListAttrDupStatus(false);
        CATOctetList list = feature.getOctetList(key);
        feature.getSession().setListAttrDupStatus(true);
        if (list == null)
            return new byte[0];
        byte[] bytes = new byte[list.size()];
        System.arraycopy(list.getBuffer(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * The streamables of a _BinaryData list: name, streamer, size, then the streamer's bytes,
     * each read on its own so that a streamer never reads into the next one.
     */
    static void readBinaryData(byte[] data, CommandCall call)
    {
        int position = 0;
        while (position < data.length) {
            CATInputStream head = new CATInputStream(slice(data, position, data.length));
            String name = head.readString();
            String streamerType = head.readString();
            int size = head.readInt();
            int begin = position + head.getCursor();
            CATInputStream body = new CATInputStream(slice(data, begin, begin + size));
            call.setInput(name, LCAConnectionServant.readStreamable(streamerType, body));
            position = begin + size;
        }
    }

    private static byte[] slice(byte[] data, int from, int to)
    {
        byte[] slice = new byte[to - from];
        System.arraycopy(data, from, slice, 0, slice.length);
        return slice;
    }

    /** Fills the outputs and result features of a request with the results of its call. */
    static void writeOutputs(CommandCall call, CATSpecObject outputs, CATSpecObject result) throws CATSpecException
    {
        Hashtable values = call.getOutputs();
        CATOutputStream binary = new CATOutputStream(16384);
        binary.setCursor(0);
        Enumeration names = values.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            Object value = values.get(name);
            if (value instanceof ENOVIStreamable) {
                ENOVIStreamable streamable = (ENOVIStreamable) value;
                binary.writeString(name);
                binary.writeString(streamable.getType());
                int sizeAt = binary.size();
                binary.writeInt(0);
                int begin = binary.size();
                streamable.writeObject(binary);
                int end = binary.size();
                binary.setCursor(sizeAt);
                binary.writeInt(end - begin);
                binary.setCursor(end);
            }
            else if (value instanceof String)
                outputs.setString(key(outputs, name, STRING, (byte) 0), (String) value, 0);
            else if (value instanceof Integer)
                outputs.setInteger(key(outputs, name, INTEGER, (byte) 0), ((Integer) value).intValue(), 0);
            else if (value instanceof Double)
                outputs.setDouble(key(outputs, name, DOUBLE, (byte) 0), ((Double) value).doubleValue(), 0);
            else if (value instanceof Boolean)
                outputs.setBoolean(key(outputs, name, BOOLEAN, (byte) 0), ((Boolean) value).booleanValue(), 0);
            else if (value instanceof CATStringList)
                outputs.setStringList(key(outputs, name, LIST, STRING), (CATStringList) value);
            else if (value instanceof CATIntList)
                outputs.setIntegerList(key(outputs, name, LIST, INTEGER), (CATIntList) value);
            else if (value instanceof CATDoubleList)
                outputs.setDoubleList(key(outputs, name, LIST, DOUBLE), (CATDoubleList) value);
            else if (value instanceof CATOctetList)
                outputs.setOctetList(key(outputs, name, LIST, OCTET), (CATOctetList) value);
        }
        CATISpecAttrKey binaryKey = key(outputs, BINARY_DATA, LIST, OCTET);
        outputs.getSession().setListAttrDupStatus(false);
        outputs.setOctetList(binaryKey, new CATOctetList(binary.getBuffer(), binary.size(), false));
        outputs.getSession().setListAttrDupStatus(true);
        result.setInteger(key(result, CommandCall.RC, INTEGER, (byte) 0), call.getReturnCode(), 0);
    }

    /** The key of an attribute of a feature, declared first if the feature has none of that name. */
    private static CATISpecAttrKey key(CATSpecObject feature, String name, byte type, byte listType) throws CATSpecException
    {
        try {
            return feature.getAttrKey(name);
        } catch (CATSpecNoSuchDefinitionException notDeclared) {
            return feature.addAttribute(name, type, listType, (byte) 4, (byte) 16);
        }
    }
}
