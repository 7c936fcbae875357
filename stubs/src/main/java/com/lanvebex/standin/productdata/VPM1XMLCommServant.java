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
 * In stream version 1 (the web service's driver) the client reads every container of an answer into
 * its document CATSpecRequest.ENOfeat (the server's document then, where the requests are read
 * too), gives each feature the type the stream names as its late type, and takes the last features
 * named as outputs and result for those of the request (CATSpecRequest.analyseResponse). So the
 * answer holds the containers asked for, or new outputs and a new result (and the objects they
 * hold), each feature under its late type. The connector's own requests are instances of its
 * request startups (VPMGetContainerSU ...), which that version does not send along: the server
 * declares them under the identifiers the stream names, as the kind of request they are.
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
        // The readers of stream version 1 read the requests into the document CATSpecRequest.ENOfeat
        // (its stream says version 0: the readers take the version of the document read into).
        boolean versionOne = XMLCommServant.streamVersion(request) < 2;
        VPM1Dictionary dictionary = commands.getDictionary(versionOne ? "CATSpecRequest.ENOfeat" : null);
        CATDocument document = dictionary.getDocument();
        document.setVersion(versionOne ? 1 : XMLCommServant.streamVersion(request));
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
            int containersBefore = containers.size();
            if (feature.isStartUp() || feature.getReference() == null)
                continue;
            String type = feature.getLateType();
            // In stream version 1 a connector request comes as a request of the connector's startup
            // of its kind (VPMGetContainerSU ...), which lives in the client's own document only.
            boolean ownRequest = versionOne && "CATSpecRequest".equals(type) && CONNECTOR_REQUESTS.contains(feature.getReference().getLateType());
            if (ownRequest)
                type = feature.getReference().getLateType();
            // A command step comes along as the reference of the request made from it: it is not
            // a request of its own.
            else if ("CATSpecRequest".equals(type) && ((CATSpecObject) feature.getReference()).isStartUp())
                continue;
            CATSpecObject inputs = (CATSpecObject) feature.getInputs();
            CATSpecObject outputs = (CATSpecObject) feature.getOutputs();
            CATSpecObject result = (CATSpecObject) feature.getResult();
            // In stream version 1 a request is answered with new outputs and a new result, which
            // the client makes the request's (by their names): made from the request's own, or,
            // for the connector's requests, whose own the server's document does not hold, afresh.
            if (ownRequest) {
                outputs = (CATSpecObject) document.getSession().getFeatFactory().createStartUp("_Outputs", "CATSpecRequestOutputs", feature.getContainer(), null);
                result = (CATSpecObject) document.getSession().getFeatFactory().createStartUp("_Result", "CATSpecRequestResult", feature.getContainer(), null);
            }
            else if (versionOne) {
                outputs = (CATSpecObject) outputs.instanciate(outputs.getName(), outputs.getContainer());
                result = (CATSpecObject) result.instanciate(result.getName(), result.getContainer());
            }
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
            if (!versionOne) {
                answered.addElement(feature);
                answered.addElement(inputs);
            }
            // The containers a request asked for in stream version 1 are all its answer.
            if (!(ownRequest && containers.size() > containersBefore)) {
                answered.addElement(outputs);
                answered.addElement(result);
            }
            for (int j = 0; j < created.size(); j++)
                answered.addElement(created.elementAt(j));
            if (ownRequest) {
                removable.addElement(outputs);
                removable.addElement(result);
            }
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
        document.save(bytes, "CATSpecXMLOutputStreamHandler", output, false);
        byte[] answerStream = versionOne ? lateTypes(bytes.toString("UTF8"), output.getContainer()).getBytes("UTF8") : bytes.toByteArray();
        for (int i = removable.size() - 1; i >= 0; i--) {
            try {
                ((CATSpecObject) removable.elementAt(i)).remove();
            } catch (RuntimeException alreadyRemoved) {
            }
        }
        return answerStream;
    }

    /** An instance of the stream: its type and its identifier. */
    private static final Pattern INSTANCE = Pattern.compile("(<Instance Name=\"[^\"]*\" Type=\")([^\"]*)(\" Uuid=\")(\\w+)\"");

    /**
     * The stream of version 1 with the late type of each feature as its type, which the client
     * gives the features it reads (the writers of the tree put their class there).
     */
    private static String lateTypes(String stream, CATIContainer[] containers)
    {
        StringBuffer typed = new StringBuffer();
        Matcher instance = INSTANCE.matcher(stream);
        while (instance.find()) {
            String type = instance.group(2);
            for (int i = 0; containers != null && i < containers.length; i++) {
                CATISpecObject feature = ((CATSpecContainer) containers[i]).findFeature(instance.group(4));
                if (feature != null)
                    type = feature.getLateType();
            }
            instance.appendReplacement(typed, Matcher.quoteReplacement(instance.group(1) + type + instance.group(3) + instance.group(4) + "\""));
        }
        instance.appendTail(typed);
        return typed.toString();
    }

    /** A connector request of the stream: its name, its reference, its super startup. */
    private static final Pattern CONNECTOR_REQUEST = Pattern.compile(
        "<Instance Name=\"(GetContainer|GetEnv|GetObject|GetContainerList)\" Type=\"CATSpecRequest\" [^>]*ReferenceRef=\"#(\\w+)\" SuperRef=\"#(\\w+)\"");
    /** The inputs, outputs or result of a connector request of the stream: its reference. */
    private static final Pattern CONNECTOR_PART = Pattern.compile(
        "<Instance Name=\"[^\"]*_(Inputs|Outputs|Result)\" [^>]*ReferenceRef=\"#(\\w+)\"");

    /**
     * Declares the request startups that the connector requests of the stream (those of its
     * localContainer) are instances of and that neither the stream nor the server holds: the
     * startup of the request kind (GetContainer ...), its super startup (a request), and those of
     * its inputs, outputs and result (instances of the request startup's).
     */
    private static void declareConnectorStartUps(String stream, CATDocument document) throws CATSpecException
    {
        int begin = stream.indexOf("<Package Name=\"localContainer\"");
        if (begin < 0)
            return;
        String connector = stream.substring(begin, stream.indexOf("</Package>", begin));
        CATSpecContainer container = (CATSpecContainer) document.getSession().findContainer(XMLCommServant.DOCUMENT_UUID);
        CATFeatSessionFactory factory = document.getSession().getFeatFactory();
        Matcher part = CONNECTOR_PART.matcher(connector);
        while (part.find()) {
            String uuid = part.group(2);
            if (sent(connector, uuid) || container.findFeature(uuid) != null)
                continue;
            CATSpecObject partSU = (CATSpecObject) document.getSession().findStartUp("CATSpecRequestSU_" + part.group(1), "CATSpecRequest" + part.group(1), container);
            ((CATSpecObject) partSU.instanciate("_" + part.group(1), container)).setUUID(uuid);
        }
        Matcher request = CONNECTOR_REQUEST.matcher(connector);
        while (request.find()) {
            String kind = request.group(1);
            String superUuid = request.group(3);
            if (!sent(connector, superUuid) && container.findFeature(superUuid) == null) {
                CATSpecObject requestSU = (CATSpecObject) document.getSession().findStartUp("CATSpecRequestSU", "CATSpecRequest", container);
                factory.createStartUp("CATSpecRequestVPMSU", "CATSpecRequest", container, requestSU).setUUID(superUuid);
            }
            String uuid = request.group(2);
            if (!sent(connector, uuid) && container.findFeature(uuid) == null)
                factory.createStartUp(kind + "SU", kind, container, (CATSpecObject) container.findFeature(superUuid)).setUUID(uuid);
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
