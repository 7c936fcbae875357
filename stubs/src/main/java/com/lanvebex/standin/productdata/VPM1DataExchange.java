/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The static command DataExchange
 * of Static_VPM1, as the client's data exchange services (cdmaBOM.utils.vpmDataExchangeServices)
 * call it: _Action names the action, which answers _ReturnCode (0 done, 1 not) and its lists. The
 * settings are stored objects: the declared environments (type STEPENVIRONMENT, named by the
 * environment), the application protocols (STEPPROTOCOL, named by the protocol, attributes schema
 * and library) and the mappings (VPM1Step.MAPPING, named by their label, attributes direction
 * EXPORT or IMPORT, apx their protocol, schema, library, and environment for an import one).
 *   GetEnvironments     the declared environments in _Environments;
 *   GetAPxList          the protocols in _APxList;
 *   GetAPxData          the protocols, their schemas and libraries in _APxNames, _APxSchemas, _APxLibs;
 *   GetExportData       the export mappings of the protocol _APx, and GetImportData the import
 *                       mappings of _APx for _Environment, in _Labels, _Schemas, _Libs;
 *                       a Get action that finds nothing answers 1;
 *   SaveEnvironment     declares _Environment, an environment of the server not declared yet;
 *   RemoveEnvironments  removes the declared environments of _List;
 *   SaveProtocols       saves (makes or overwrites) the protocol of _List: name, schema, library;
 *   DeleteProtocols     deletes the protocols named in _List with their mappings;
 *   SaveMappings        saves the mapping of _List (protocol, label, schema, library) of a saved
 *                       protocol: an export one without _Environment, else an import one of that
 *                       declared environment; a label names one mapping, of one protocol,
 *                       direction and environment;
 *   DeleteMappings      deletes the mappings whose labels are in _List.
 * An update answers 1 when a name of it is in error, with the names in error in _Errors; the
 * others are done.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class VPM1DataExchange
{
    public static final String COMMAND = "DataExchange";
    /** The command and its inputs, as VPM1Commands.STATIC_COMMANDS lists them. */
    static final String[] INPUTS = { COMMAND, "_Action", "_APx", "_Environment", "_List[]" };
    /** The stored objects that are declared environments and application protocols. */
    public static final String ENVIRONMENT = "STEPENVIRONMENT";
    public static final String PROTOCOL = "STEPPROTOCOL";

    private final ProductDataStore store;
    private final VPM1Schema schema;

    public VPM1DataExchange(ProductDataStore store, VPM1Schema schema)
    {
        this.store = store;
        this.schema = schema;
    }

    /** Answers a DataExchange call. */
    public void run(VPM1Call call) throws CATSpecException, IOException
    {
        String action = call.getString("_Action");
        String apx = call.getString("_APx");
        String environment = call.getString("_Environment");
        String[] list = call.getStringList("_List");
        Vector errors = new Vector();
        if ("GetEnvironments".equals(action))
            answer(call, find(ENVIRONMENT, null, new String[0]), new String[] { "_Environments" });
        else if ("GetAPxList".equals(action))
            answer(call, find(PROTOCOL, null, new String[0]), new String[] { "_APxList" });
        else if ("GetAPxData".equals(action))
            answer(call, find(PROTOCOL, null, new String[0]), new String[] { "_APxNames", "_APxSchemas", "_APxLibs" });
        else if ("GetExportData".equals(action))
            answer(call, find(VPM1Step.MAPPING, null, new String[] { "direction", "EXPORT", "apx", apx }),
                   new String[] { "_Labels", "_Schemas", "_Libs" });
        else if ("GetImportData".equals(action))
            answer(call, find(VPM1Step.MAPPING, null, new String[] { "direction", "IMPORT", "apx", apx, "environment", environment }),
                   new String[] { "_Labels", "_Schemas", "_Libs" });
        else if ("SaveEnvironment".equals(action)) {
            if (environment == null || !schema.hasEnvironment(environment) || find(ENVIRONMENT, environment, new String[0]).size() > 0)
                errors.addElement(environment == null ? "" : environment);
            else
                save(null, ENVIRONMENT, environment, new String[0]);
        }
        else if ("RemoveEnvironments".equals(action))
            remove(find(ENVIRONMENT, null, new String[0]), list, errors);
        else if ("SaveProtocols".equals(action)) {
            if (list.length != 3 || list[0].length() == 0)
                errors.addElement(list.length == 0 ? "" : list[0]);
            else
                save(first(find(PROTOCOL, list[0], new String[0])), PROTOCOL, list[0], new String[] { "schema", list[1], "library", list[2] });
        }
        else if ("DeleteProtocols".equals(action)) {
            for (int i = 0; i < list.length; i++)
                if (find(PROTOCOL, list[i], new String[0]).size() > 0)
                    remove(find(VPM1Step.MAPPING, null, new String[] { "apx", list[i] }), null, errors);
            remove(find(PROTOCOL, null, new String[0]), list, errors);
        }
        else if ("SaveMappings".equals(action)) {
            String[] values = { "direction", environment == null ? "EXPORT" : "IMPORT", "apx", list.length == 4 ? list[0] : "",
                                "environment", environment == null ? "" : environment };
            StoredObject mapping = list.length == 4 ? first(find(VPM1Step.MAPPING, list[1], new String[0])) : null;
            if (list.length != 4 || list[1].length() == 0 || find(PROTOCOL, list[0], new String[0]).size() == 0
                || (environment != null && find(ENVIRONMENT, environment, new String[0]).size() == 0)
                || (mapping != null && !find(VPM1Step.MAPPING, list[1], values).contains(mapping)))
                errors.addElement(list.length == 4 ? list[1] : "");
            else
                save(mapping, VPM1Step.MAPPING, list[1], new String[] { values[0], values[1], values[2], values[3], values[4], values[5],
                                                                     "schema", list[2], "library", list[3] });
        }
        else if ("DeleteMappings".equals(action))
            remove(find(VPM1Step.MAPPING, null, new String[0]), list, errors);
        else {
            call.fail(1, "Unknown action", "The server has no data exchange action " + action + ".");
            return;
        }
        if (action.startsWith("Save") || action.startsWith("Remove") || action.startsWith("Delete")) {
            call.setString("_ReturnCode", errors.size() == 0 ? "0" : "1");
            String[] names = new String[errors.size()];
            errors.copyInto(names);
            call.setStringList("_Errors", names);
        }
    }

    /**
     * The stored objects of a type, of a name when one is given, whose attributes have the values
     * given (attribute, value, ...; a value not given is the empty text).
     */
    private Vector find(String type, String name, String[] values)
    {
        StoredObject[] objects = store.list();
        Vector found = new Vector();
        for (int i = 0; i < objects.length; i++) {
            boolean matches = objects[i].isA(type) && (name == null || name.equals(objects[i].getName()));
            for (int j = 0; matches && j < values.length; j += 2)
                matches = text(objects[i], values[j]).equals(values[j + 1] == null ? "" : values[j + 1]);
            if (matches)
                found.addElement(objects[i]);
        }
        return found;
    }

    private static StoredObject first(Vector objects)
    {
        return objects.size() == 0 ? null : (StoredObject) objects.elementAt(0);
    }

    /** The names of objects, then their schemas and libraries, in the outputs; 1 when there are none. */
    private static void answer(VPM1Call call, Vector objects, String[] outputs) throws CATSpecException
    {
        String[] attributes = { null, "schema", "library" };
        for (int i = 0; i < outputs.length; i++) {
            String[] texts = new String[objects.size()];
            for (int j = 0; j < texts.length; j++) {
                StoredObject object = (StoredObject) objects.elementAt(j);
                texts[j] = (i == 0) ? object.getName() : text(object, attributes[i]);
            }
            call.setStringList(outputs[i], texts);
        }
        call.setString("_ReturnCode", objects.size() == 0 ? "1" : "0");
    }

    /** Makes (object null) or overwrites an object of a type and name with attributes (name, value, ...). */
    private void save(StoredObject object, String type, String name, String[] values) throws IOException
    {
        boolean made = (object == null);
        if (made) {
            object = new StoredObject(store.newUUID(), type);
            object.setName(name);
        }
        for (int i = 0; i < values.length; i += 2)
            object.setAttribute(values[i], AttributeValue.text(values[i + 1]));
        if (made)
            store.add(object);
        else
            store.changed();
    }

    /** Removes the objects of the given names (all when names is null); a name none has is in error. */
    private void remove(Vector objects, String[] names, Vector errors) throws IOException
    {
        for (int i = 0; names != null && i < names.length; i++) {
            boolean found = false;
            for (int j = 0; j < objects.size(); j++)
                found |= names[i].equals(((StoredObject) objects.elementAt(j)).getName());
            if (!found)
                errors.addElement(names[i]);
        }
        for (int j = 0; j < objects.size(); j++) {
            StoredObject object = (StoredObject) objects.elementAt(j);
            if (names == null || Arrays.asList(names).contains(object.getName()))
                store.remove(object.getUUID());
        }
    }

    private static String text(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null || value.getText() == null) ? "" : value.getText();
    }
}
