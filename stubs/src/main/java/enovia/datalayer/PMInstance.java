/*
 * Stand-in for enovia.datalayer.PMInstance of the ENOVIA PM data layer (the client side of the ENOVIA PM server): one object of a PM class,
 * its attribute values by name, and the server methods called on it.
 */
package enovia.datalayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PMInstance {

    private final PMClassMetaData metaData;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public PMInstance(PMClassMetaData metaData) {
        this.metaData = metaData;
    }

    /** Sets an attribute; the third argument qualifies the value and may be null. */
    public void setValue(String name, String value, Object qualifier) {
        values.put(name, value);
    }

    /** The attribute's value, null when the instance has no such attribute. */
    public String getValue(String name) {
        return values.get(name);
    }

    public PMAttribute getAttribute(String name) {
        return values.containsKey(name) ? new PMAttribute(name, values.get(name)) : null;
    }

    public PMAttribute[] getAttributes() {
        PMAttribute[] attributes = new PMAttribute[values.size()];
        int i = 0;
        for (Map.Entry<String, String> e : values.entrySet()) {
            attributes[i++] = new PMAttribute(e.getKey(), e.getValue());
        }
        return attributes;
    }

    public String getDbObjectID() {
        return getValue("db_object_id");
    }

    /** Calls a method of the object's class on the server, with the attributes to send back. */
    public PMReturnPackage callServer(String method, String selects) {
        return PMDataLayer.call(metaData.getName(), method);
    }
}
