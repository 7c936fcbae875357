/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The XMLCommManager that the
 * classic VPM1 driver's tube (CATCorbaTube, through CATConnector) sends its requests through: Put
 * takes the FeatureModeler stream of the requests, reads it with the tree's own stream classes into
 * the server's document (VPM1Dictionary, which holds the containers the client loads, so that a
 * request instantiated from a command step of a container is read with its reference), and answers
 * the same features in the same stream version:
 *   GetContainer and GetEnv: the container of the name given, sent whole with the answer;
 *   GetContainerList: the names of the environments and containers, in _ContainerListOutput;
 *   GetObject: the object of the VPM identifier given (UUID), in _ObjectOutput (see
 *     VPM1Commands.objectFeature);
 *   a request instantiated from a command step: the command the step belongs to (VPM1Commands),
 *     its outputs and its result (Ier, ShortMsg, LongMsg, LastStep) filled in.
 * In stream version 1 (the web service's driver) the requests are read into the request document
 * CATSpecRequest.ENOfeat, the server's document then, and the connector's own requests are
 * instances of its VPM request startups (VPMGetContainerSU ...), which that version does not send
 * along: the server declares them under the identifiers the stream names, as the kind of request
 * they are.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATFeatSessionFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm._XMLCommManagerImplBase;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPM1XMLCommServant extends _XMLCommManagerImplBase
{
    /** The requests of the client's connector, which it sends again and again. */
    static final java.util.List CONNECTOR_REQUESTS = java.util.Arrays.asList(
        new String[] { "GetContainer", "GetEnv", "GetContainerList", "GetObject" });

    private final VPM1Commands commands;
    private final String session;

    public VPM1XMLCommServant(VPM1Commands commands, String session)
    {
        this.commands = commands;
        this.session = session;
    }

    public byte[] Put(byte[] aYourSelection)
    {
        // All the managers of the host read into its one document.
        synchronized (VPM1Dictionary.class) {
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
        // The readers of stream version 1 read the requests into the document CATSpecRequest.ENOfeat.
        boolean versionOne = XMLCommServant.streamVersion(request) < 2;
        VPM1Dictionary dictionary = commands.getDictionary(versionOne ? "CATSpecRequest.ENOfeat" : null);
        CATDocument document = dictionary.getDocument();
        if (versionOne)
            declareConnectorStartUps(new String(request, "UTF8"), document);
        DocPersistencySelector input = (DocPersistencySelector) document.load(new ByteArrayInputStream(request), "CATSpecXMLInputStreamHandler");
        CATISpecObject[] features = input.modifiedFeatures();
        Vector answered = new Vector();
        Vector removable = new Vector();
        Vector containers = new Vector();
        for (int i = 0; features != null && i < features.length; i++) {
            if (!(features[i] instanceof CATSpecRequest))
                continue;
            CATSpecRequest feature = (CATSpecRequest) features[i];
            if (feature.isStartUp() || feature.getReference() == null)
                continue;
            // A command step comes along as the reference of the request made from it: it is not
            // a request of its own.
            if ("CATSpecRequest".equals(feature.getLateType()) && ((CATSpecObject) feature.getReference()).isStartUp())
                continue;
            CATSpecObject inputs = (CATSpecObject) feature.getInputs();
            CATSpecObject outputs = (CATSpecObject) feature.getOutputs();
            CATSpecObject result = (CATSpecObject) feature.getResult();
            String type = feature.getLateType();
            Vector created = new Vector();
            if ("GetContainer".equals(type) || "GetEnv".equals(type)) {
                String name = VPM1Commands.inputString(inputs, "GetContainer".equals(type) ? "containerName" : "EnvName");
                CATIContainer container = dictionary.getContainer(name);
                if (container != null)
                    containers.addElement(container);
                else
                    setResult(result, 1, "Unknown container", "The server has no container named " + name + ".");
            }
            else if ("GetObject".equals(type)) {
                CATSpecObject object = commands.getObject(VPM1Commands.inputString(inputs, "UUID"), outputs.getContainer());
                if (object == null)
                    setResult(result, 1, "Unknown object", "The server has no object " + VPM1Commands.inputString(inputs, "UUID") + ".");
                else {
                    CATISpecAttrKey key = VPM1Commands.key(outputs, "_ObjectOutput", VPM1Commands.COMPONENT, (byte) 0);
                    outputs.setSpecObject(key, object, 0);
                    created.addElement(object);
                }
            }
            else if ("GetContainerList".equals(type)) {
                String[] names = dictionary.getContainerNames();
                CATISpecAttrKey key = VPM1Commands.key(outputs, "_ContainerListOutput", VPM1Commands.LIST, VPM1Commands.STRING);
                outputs.setStringList(key, new CATStringList(names));
            }
            else {
                VPM1Call call = new VPM1Call(feature, (CATSpecObject) feature.getReference(), inputs, outputs, session);
                commands.execute(call);
                setResult(result, call.getError(), call.getShortMessage(), call.getLongMessage());
                result.setBoolean(VPM1Commands.key(result, "LastStep", VPM1Commands.BOOLEAN, (byte) 0), true, 0);
                created = call.getCreated();
            }
            if (CONNECTOR_REQUESTS.contains(type) && !hasValue(result, "Ier"))
                setResult(result, 0, null, null);
            answered.addElement(feature);
            answered.addElement(inputs);
            answered.addElement(outputs);
            answered.addElement(result);
            for (int j = 0; j < created.size(); j++)
                answered.addElement(created.elementAt(j));
            // The requests instantiated from a step are done with; the connector's own requests
            // come back under the same identifiers, their outputs holding what was answered.
            if (!CONNECTOR_REQUESTS.contains(type)) {
                removable.addElement(feature);
                removable.addElement(inputs);
                removable.addElement(outputs);
                removable.addElement(result);
                for (int j = 0; j < created.size(); j++)
                    removable.addElement(created.elementAt(j));
            }
        }
        CATISpecObject[] answer = new CATISpecObject[answered.size()];
        answered.copyInto(answer);
        DocPersistencySelector output = new DocPersistencySelector(document);
        output.setFeatures(answer);
        if (containers.size() > 0) {
            CATIContainer[] list = new CATIContainer[containers.size()];
            containers.copyInto(list);
            output.setContainer(list);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        document.setVersion(XMLCommServant.streamVersion(request));
        document.save(bytes, "CATSpecXMLOutputStreamHandler", output, false);
        for (int i = removable.size() - 1; i >= 0; i--) {
            try {
                ((CATSpecObject) removable.elementAt(i)).remove();
            } catch (RuntimeException alreadyRemoved) {
            }
        }
        return bytes.toByteArray();
    }

    /** A connector request of the stream: its name, its reference, its super startup. */
    private static final Pattern CONNECTOR_REQUEST = Pattern.compile(
        "<Instance Name=\"(GetContainer|GetEnv|GetObject)\" Type=\"CATSpecRequest\" [^>]*ReferenceRef=\"#(\\w+)\" SuperRef=\"#(\\w+)\"");
    /** The inputs of a connector request of the stream: its reference. */
    private static final Pattern CONNECTOR_INPUTS = Pattern.compile(
        "<Instance Name=\"(?:GetContainer|GetEnv|GetObject)_Inputs\" [^>]*ReferenceRef=\"#(\\w+)\"");
    /** The identifiers of the startups declared for the connectors' requests. */
    private static final java.util.Set declared = new java.util.HashSet();

    /**
     * Declares the VPM request startups that the connector requests of the stream are instances of
     * and that the stream does not hold: the request startup (its super startup, a request), the
     * startup of the request kind (GetContainer ...) and that of its inputs.
     */
    private static void declareConnectorStartUps(String stream, CATDocument document) throws CATSpecException
    {
        CATSpecContainer container = (CATSpecContainer) document.getSession().findContainer(XMLCommServant.DOCUMENT_UUID);
        CATFeatSessionFactory factory = document.getSession().getFeatFactory();
        Matcher inputs = CONNECTOR_INPUTS.matcher(stream);
        while (inputs.find()) {
            String uuid = inputs.group(1);
            if (sent(stream, uuid) || !declared.add(uuid))
                continue;
            CATSpecObject inputsSU = (CATSpecObject) document.getSession().findStartUp("CATSpecRequestSU_Inputs", "CATSpecRequestInputs", container);
            ((CATSpecObject) inputsSU.instanciate("_Inputs", container)).setUUID(uuid);
        }
        Matcher request = CONNECTOR_REQUEST.matcher(stream);
        while (request.find()) {
            String kind = request.group(1);
            String superUuid = request.group(3);
            if (!sent(stream, superUuid) && declared.add(superUuid)) {
                CATSpecObject requestSU = (CATSpecObject) document.getSession().findStartUp("CATSpecRequestSU", "CATSpecRequest", container);
                factory.createStartUp("CATSpecRequestVPMSU", "CATSpecRequest", container, requestSU).setUUID(superUuid);
            }
            String uuid = request.group(2);
            if (!sent(stream, uuid) && declared.add(uuid)) {
                CATSpecObject vpmSU = (CATSpecObject) container.findFeature(superUuid);
                factory.createStartUp("VPM" + kind + "SU", kind, container, vpmSU).setUUID(uuid);
            }
        }
    }

    /** Whether the stream holds the feature of the identifier. */
    private static boolean sent(String stream, String uuid)
    {
        return stream.indexOf("Uuid=\"" + uuid + "\"") >= 0;
    }

    /** Whether a feature has a value for an attribute it declares. */
    static boolean hasValue(CATSpecObject feature, String name)
    {
        try {
            return feature.testAttributeValue(name);
        } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException notDeclared) {
            return false;
        }
    }

    /**
     * The error code and messages of a request result, on the attributes a CATResult reads
     * (declared on it when it has none: the results of the connector's own requests).
     */
    static void setResult(CATSpecObject result, int error, String shortMessage, String longMessage) throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException
    {
        result.setInteger(VPM1Commands.key(result, "Ier", VPM1Commands.INTEGER, (byte) 0), error, 0);
        if (shortMessage != null)
            result.setString(VPM1Commands.key(result, "ShortMsg", VPM1Commands.STRING, (byte) 0), shortMessage, 0);
        if (longMessage != null)
            result.setString(VPM1Commands.key(result, "LongMsg", VPM1Commands.STRING, (byte) 0), longMessage, 0);
    }
}
