/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The server's document and the
 * containers the client loads from it (PortalAccessModel.getEnvironment), built with the tree's
 * FeatureModeler classes as the client reads them:
 *   BasicContainer  the request startup (Request.SU, its inputs, outputs and result startups, the
 *                   result being a CATResult with Ier, ShortMsg, LongMsg and LastStep), the base
 *                   startups of the object types (CATPDMObject.SU), of their attributes
 *                   (_VPM1Attribute.SU, a text with no default value), masks (Mask.SU) and commands (Command.SU), of the objects
 *                   the server sends (VPMObject.SU), the level of the
 *                   server (VPMLevel.SU) and the commands GetServerInfo and Init;
 *   Static_VPM1     the static commands, each the startup <command>.SU (a kind of ObjectInstance)
 *                   holding its first step <command>.1;
 *   an environment  one startup VPM<alias>.SU per object type (a kind of CATPDMObject, late type
 *                   VPM<object name>) holding its masks (_COMPLETEMASK, _PSNMASK, _QUERYMASK and
 *                   _RESULTMASK, one attribute feature each per attribute, named TABLE.COLUMN with
 *                   its _Alias, _DBType and _QueryOperators) and its commands (<command>.SU, with
 *                   its _Tag and its first step <command>.1); the objects of the type the server
 *                   sends are instances of that startup, so they have its masks and commands.
 * A command step is a request instantiated from Request.SU; its inputs are declared on its
 * inputs feature, as the client fills them by name.
 * The document is made as the client's connector makes its own (same uuids for the request
 * startups), so that the requests the client sends are read against the same startups.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATFeatSessionFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.util.Hashtable;
import java.util.Vector;

public class VPM1Dictionary
{
    public static final String BASIC = "BasicContainer";
    public static final String STATIC = "Static_VPM1";
    /** The level of the server: the one of the psn filter and rule manager of the client. */
    public static final String LEVEL = "01.06.18";

    /** The dictionary of the document the host reads its requests into. */
    private static VPM1Dictionary current = null;

    private final CATDocument document;
    private final CATSession session;
    private final CATFeatSessionFactory factory;
    private final VPM1Schema schema;
    /** Name to container, in the order they were made. */
    private final Hashtable containers = new Hashtable();
    private final Vector names = new Vector();

    private CATSpecObject requestSU;
    private CATSpecObject pdmSU;
    private CATSpecObject attributeSU;
    private CATSpecObject maskSU;
    private CATSpecObject commandSU;
    private CATSpecObject objectInstanceSU;
    private CATSpecObject objectSU;

    public VPM1Dictionary(VPM1Schema schema) throws CATSpecException
    {
        this(schema, null);
    }

    /**
     * The dictionary in the request document of the given storage name (null: the connector's
     * own, CATSpecRequest.feat).
     */
    public VPM1Dictionary(VPM1Schema schema, String storageName) throws CATSpecException
    {
        this.schema = schema;
        // The client's connector document, its request startups and their uuids.
        document = (storageName == null) ? XMLCommServant.requestDocument() : XMLCommServant.requestDocument(storageName);
        session = document.getSession();
        factory = session.getFeatFactory();
        buildBasic();
        buildStatic();
        String[] environments = schema.getEnvironments();
        for (int i = 0; i < environments.length; i++)
            names.addElement(environments[i]);
        current = this;
    }

    /** The dictionary of the host a feature of its document belongs to. */
    static VPM1Dictionary get()
    {
        return current;
    }

    /** Makes this the dictionary of the host (see get): the requests are read into its document. */
    void use()
    {
        current = this;
    }

    public CATDocument getDocument()
    {
        return document;
    }

    public VPM1Schema getSchema()
    {
        return schema;
    }

    /** The startup of the attribute features (mask attributes and named output values). */
    public CATSpecObject getAttributeStartUp()
    {
        return attributeSU;
    }

    /** The startup of the features of the objects the server sends when they have no type. */
    public CATSpecObject getObjectStartUp()
    {
        return objectSU;
    }

    /** The startup of an object type of an environment (VPM<alias>.SU), or null. */
    public CATSpecObject getTypeStartUp(String environment, String alias) throws CATSpecException
    {
        CATSpecContainer container = (CATSpecContainer) getContainer(environment);
        return (container == null) ? null : container.findStartUp("VPM" + alias + ".SU", "CATPDMObject");
    }

    /** The names of the containers the server has: the environments first. */
    public String[] getContainerNames()
    {
        Vector list = new Vector();
        String[] environments = schema.getEnvironments();
        for (int i = 0; i < environments.length; i++)
            list.addElement(environments[i]);
        list.addElement(BASIC);
        list.addElement(STATIC);
        String[] result = new String[list.size()];
        list.copyInto(result);
        return result;
    }

    /** The container of a name, built when first asked for; null for an unknown name. */
    public synchronized CATIContainer getContainer(String name) throws CATSpecException
    {
        if (name == null)
            return null;
        CATIContainer container = (CATIContainer) containers.get(name);
        if (container == null && schema.hasEnvironment(name))
            container = buildEnvironment(name);
        return container;
    }

    // ------------------------------------------------------------------
    // Building

    private CATSpecContainer newContainer(String name)
    {
        CATSpecContainer container = (CATSpecContainer) document.createApplicativeContainer(name, "CATSpecContainer");
        containers.put(name, container);
        return container;
    }

    private void buildBasic() throws CATSpecException
    {
        CATSpecContainer basic = newContainer(BASIC);

        // The request startup every command step is an instance of.
        requestSU = (CATSpecObject) factory.createStartUp("Request.SU", "CATSpecRequest", basic, null);
        text(requestSU, "Timestamp");
        text(requestSU, "Origin");
        text(requestSU, "RequestVersion");
        text(requestSU, "ProtocolVersion");
        component(requestSU, "_Inputs", (CATSpecObject) factory.createStartUp("Request.SU_Inputs", "CATSpecRequestInputs", basic, null));
        component(requestSU, "_Outputs", (CATSpecObject) factory.createStartUp("Request.SU_Outputs", "CATSpecRequestOutputs", basic, null));
        CATSpecObject result = (CATSpecObject) factory.createStartUp("ResultObject.SU", "CATResult", basic, null);
        result.addAttribute("Ier", VPM1Commands.INTEGER, (byte) 0, (byte) 4, (byte) 16);
        text(result, "ShortMsg");
        text(result, "LongMsg");
        result.addAttribute("LastStep", VPM1Commands.BOOLEAN, (byte) 0, (byte) 4, (byte) 16);
        result.addAttribute("RefreshNeeded", VPM1Commands.BOOLEAN, (byte) 0, (byte) 4, (byte) 16);
        component(requestSU, "_Result", result);
        text(requestSU, "Id");
        text(requestSU, "Transaction");
        text(requestSU, "Template");

        // The base startups of the object types, attributes, masks and commands.
        pdmSU = (CATSpecObject) factory.createStartUp("CATPDMObject.SU", "CATPDMObject", basic, null);
        attributeSU = (CATSpecObject) factory.createStartUp("_VPM1Attribute.SU", "_VPM1Attribute", basic, null);
        text(attributeSU, "_Alias");
        text(attributeSU, "_DBType");
        texts(attributeSU, "_QueryOperators");
        // A text attribute: its value is the object's (PortalAccessModel.getMaskOnObject), else none.
        attributeSU.setString(text(attributeSU, "_DefaultValue"), "", 0);
        maskSU = (CATSpecObject) factory.createStartUp("Mask.SU", "Mask", basic, null);
        commandSU = (CATSpecObject) factory.createStartUp("Command.SU", "Command", basic, null);
        objectSU = (CATSpecObject) factory.createStartUp("VPMObject.SU", "VPMObject", basic, null);

        // The level of the server.
        CATSpecObject level = (CATSpecObject) factory.createStartUp("VPMLevel.SU", "VPMLevel", basic, null);
        CATISpecAttrKey key = texts(level, "VPMLevel");
        level.setStringList(key, new CATStringList(new String[] { LEVEL }));

        // Its commands.
        staticCommand(basic, null, "GetServerInfo", new String[0]);
        staticCommand(basic, null, "Init", new String[] { "_Info", "_encodedData" });
    }

    private void buildStatic() throws CATSpecException
    {
        CATSpecContainer container = newContainer(STATIC);
        objectInstanceSU = (CATSpecObject) factory.createStartUp("ObjectInstance.SU", "ObjectInstance", container, null);
        String[][] commands = VPM1Commands.STATIC_COMMANDS;
        for (int i = 0; i < commands.length; i++) {
            String[] inputs = new String[commands[i].length - 1];
            System.arraycopy(commands[i], 1, inputs, 0, inputs.length);
            staticCommand(container, objectInstanceSU, commands[i][0], inputs);
        }
        buildTypes(container, STATIC);
    }

    private CATSpecContainer buildEnvironment(String name) throws CATSpecException
    {
        CATSpecContainer container = newContainer(name);
        buildTypes(container, name);
        return container;
    }

    /** The startups of the object types of an environment, in its container. */
    private void buildTypes(CATSpecContainer container, String name) throws CATSpecException
    {
        VPM1Schema.Type[] types = schema.getTypes(name);
        for (int i = 0; i < types.length; i++) {
            VPM1Schema.Type type = types[i];
            CATSpecObject su = (CATSpecObject) factory.createStartUp("VPM" + type.alias + ".SU", "VPM" + type.objectName, container, pdmSU);
            CATISpecAttrKey creatable = su.addAttribute("_Creatable", VPM1Commands.BOOLEAN, (byte) 0, (byte) 4, (byte) 16);
            su.setBoolean(creatable, false, 0);
            CATISpecAttrKey queryable = su.addAttribute("_Queryable", VPM1Commands.BOOLEAN, (byte) 0, (byte) 4, (byte) 16);
            su.setBoolean(queryable, type.queryable, 0);
            CATISpecAttrKey masks = su.addAttribute("_Masks", VPM1Commands.LIST, VPM1Commands.COMPONENT, (byte) 4, (byte) 16);
            String[] maskNames = { "_COMPLETEMASK", "_PSNMASK", "_QUERYMASK", "_RESULTMASK" };
            for (int m = 0; m < maskNames.length; m++)
                su.setSpecObject(masks, mask(container, maskNames[m] + ".SU", type), 0);
            CATISpecAttrKey commands = su.addAttribute("_Commands", VPM1Commands.LIST, VPM1Commands.COMPONENT, (byte) 4, (byte) 16);
            String[][] typeCommands = VPM1Commands.TYPE_COMMANDS;
            for (int c = 0; c < typeCommands.length; c++) {
                CATSpecObject command = (CATSpecObject) commandSU.instanciate(typeCommands[c][0] + ".SU", container);
                CATISpecAttrKey tag = command.addAttribute("_Tag", VPM1Commands.STRING, (byte) 0, (byte) 4, (byte) 16);
                command.setString(tag, typeCommands[c][1], 0);
                CATISpecAttrKey enabled = command.addAttribute("_Enabled", VPM1Commands.BOOLEAN, (byte) 0, (byte) 4, (byte) 16);
                command.setBoolean(enabled, true, 0);
                String[] inputs = new String[typeCommands[c].length - 2];
                System.arraycopy(typeCommands[c], 2, inputs, 0, inputs.length);
                step(container, command, typeCommands[c][0], inputs);
                su.setSpecObject(commands, command, 0);
            }
        }
    }

    /** A mask of a type: one attribute feature per attribute of the type, in order. */
    private CATSpecObject mask(CATSpecContainer container, String name, VPM1Schema.Type type) throws CATSpecException
    {
        CATSpecObject mask = (CATSpecObject) maskSU.instanciate(name, container);
        for (int i = 0; i < type.attributes.length; i++) {
            VPM1Schema.Attribute attribute = type.attributes[i];
            CATSpecObject feature = (CATSpecObject) attributeSU.instanciate(attribute.name, container);
            feature.setString(feature.getAttrKey("_Alias"), attribute.alias, 0);
            feature.setString(feature.getAttrKey("_DBType"), attribute.dbType, 0);
            feature.setStringList(feature.getAttrKey("_QueryOperators"), new CATStringList(VPM1Schema.OPERATORS));
            component(mask, attribute.name, feature);
        }
        return mask;
    }

    /** A static command: the startup <command>.SU holding its first step. */
    private void staticCommand(CATSpecContainer container, CATSpecObject superType, String command, String[] inputs) throws CATSpecException
    {
        CATSpecObject su = (CATSpecObject) factory.createStartUp(command + ".SU", command, container, superType);
        step(container, su, command, inputs);
    }

    /** The first step <command>.1 of a command, held by its holder, with its inputs declared. */
    private CATSpecRequest step(CATSpecContainer container, CATSpecObject holder, String command, String[] inputs) throws CATSpecException
    {
        CATSpecRequest step = (CATSpecRequest) CATSpecRequest.createRequest(command + ".1", null, container, requestSU);
        CATSpecObject stepInputs = (CATSpecObject) step.getInputs();
        for (int i = 0; i < inputs.length; i++) {
            // A name ending in [] is a list of texts.
            if (inputs[i].endsWith("[]"))
                texts(stepInputs, inputs[i].substring(0, inputs[i].length() - 2));
            else
                text(stepInputs, inputs[i]);
        }
        component(holder, command + ".1", step);
        return step;
    }

    private static CATISpecAttrKey text(CATSpecObject feature, String name) throws CATSpecException
    {
        return feature.addAttribute(name, VPM1Commands.STRING, (byte) 0, (byte) 4, (byte) 16);
    }

    private static CATISpecAttrKey texts(CATSpecObject feature, String name) throws CATSpecException
    {
        return feature.addAttribute(name, VPM1Commands.LIST, VPM1Commands.STRING, (byte) 4, (byte) 16);
    }

    private static void component(CATSpecObject feature, String name, CATSpecObject value) throws CATSpecException
    {
        CATISpecAttrKey key = feature.addAttribute(name, VPM1Commands.COMPONENT, (byte) 0, (byte) 4, (byte) 16);
        feature.setSpecObject(key, value, 0);
    }
}
