/*
 * Stand-in for enovia.datalayer.PMDataLayer of the ENOVIA PM data layer (the client side of the ENOVIA PM server): the connection to the PM
 * server, through which lists are opened and objects called. The ENOVIA PM server is not part of
 * this installation: the default data layer has no connection, and each server call fails with a
 * PMException whose return code (-1) says so.
 */
package enovia.datalayer;

import java.util.HashMap;
import java.util.Map;

public class PMDataLayer {

    /** Return code of a call that could not reach the server. */
    static final int NOT_CONNECTED = -1;

    private static final PMDataLayer DEFAULT = new PMDataLayer();

    private final Map<String, PMClassMetaData> classes = new HashMap<String, PMClassMetaData>();

    public static PMDataLayer getDefaultDL() {
        return DEFAULT;
    }

    public synchronized PMClassMetaData getClassMetaData(String className) {
        PMClassMetaData meta = classes.get(className);
        if (meta == null) {
            meta = new PMClassMetaData(className);
            classes.put(className, meta);
        }
        return meta;
    }

    /** The server call, which cannot be made without a PM server. */
    static PMReturnPackage call(String className, String method) {
        throw new PMException(new PMReturnCode(NOT_CONNECTED, new String[] {
            "cannot call " + method + " on " + className + ": no connection to an ENOVIA PM server" }));
    }
}
