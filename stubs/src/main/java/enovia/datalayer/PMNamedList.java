/*
 * Stand-in for enovia.datalayer.PMNamedList of the ENOVIA PM data layer (the client side of the ENOVIA PM server): named arguments of a server
 * call, typed objects (instances) and untyped string values, which the call may also fill.
 */
package enovia.datalayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PMNamedList {

    private final Map<String, PMInstance> typedObjects = new LinkedHashMap<String, PMInstance>();
    private final Map<String, String> untypedValues = new LinkedHashMap<String, String>();

    public void addTypedObject(String name, PMInstance object) {
        typedObjects.put(name, object);
    }

    public void addUntypedValue(String name, String value) {
        untypedValues.put(name, value);
    }

    public String getUntypedValue(String name) {
        return untypedValues.get(name);
    }

    /** Calls a method of a PM class on the server with these arguments. */
    public PMReturnPackage callServer(String className, String method, Object input, Object output) {
        return PMDataLayer.call(className, method);
    }
}
