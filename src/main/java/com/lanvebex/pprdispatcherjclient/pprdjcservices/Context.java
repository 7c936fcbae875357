package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import java.util.Hashtable;

/**
 * Identifies the client side context (for example a CATlet instance) a dispatcher session is
 * created for: a number and a name.
 * Its bytes are "id#name#"; the session token ids start with them, followed by the client UUID.
 */
public class Context {

    /**
     * One byte array per context text, so that equal contexts give the same array: the
     * dispatcher services use these arrays as table keys.
     */
    private static final Hashtable _bytesByText = new Hashtable();

    private int _contextId;
    private String _name;

    /**
     * @param contextId the number of the context.
     * @param name the name of the context.
     */
    public Context(int contextId, String name) {
        _contextId = contextId;
        _name = name;
    }

    /**
     * @return the number of the context.
     */
    public int getContextId() {
        return _contextId;
    }

    /**
     * @return the context as bytes, the same array for equal contexts.
     */
    public byte[] getAsBytes() {
        String text = toString();
        synchronized (_bytesByText) {
            byte[] bytes = (byte[]) _bytesByText.get(text);
            if (bytes == null) {
                bytes = text.getBytes();
                _bytesByText.put(text, bytes);
            }
            return bytes;
        }
    }

    /**
     * Read a context back from the start of a text made by toString (such as a session token id).
     *
     * @param text the text.
     * @return the context, or null if the text does not start with one.
     */
    static Context parse(String text) {
        int idEnd = text.indexOf('#');
        int nameEnd = text.lastIndexOf('#');
        if (idEnd <= 0 || nameEnd <= idEnd) return null;
        try {
            return new Context(Integer.parseInt(text.substring(0, idEnd)), text.substring(idEnd + 1, nameEnd));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @return the length of the context text at the start of text, 0 if none.
     */
    static int length(String text) {
        return parse(text) == null ? 0 : text.lastIndexOf('#') + 1;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Context)) return false;
        Context other = (Context) obj;
        return _contextId == other._contextId && (_name == null ? other._name == null : _name.equals(other._name));
    }

    public int hashCode() {
        return _contextId ^ (_name == null ? 0 : _name.hashCode());
    }

    public String toString() {
        return _contextId + "#" + _name + "#";
    }
}
