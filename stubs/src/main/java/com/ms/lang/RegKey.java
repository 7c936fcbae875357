/*
 * Stand-in for com.ms.lang.RegKey of the Microsoft VM for Java: a key of the Windows registry.
 * A plain JVM has no access to a registry, so each root key is there but holds nothing: opening
 * a subkey or reading, writing or deleting a value fails with RegKeyException (key or value not
 * found), and enumerating keys or values ends at once (null), as the registry API answers for an
 * empty key.
 */
package com.ms.lang;

public class RegKey {

    private final int rootKey;

    private RegKey(int rootKey) {
        this.rootKey = rootKey;
    }

    /** Opens a key under a root key for reading. */
    public RegKey(int rootKey, String subKey) throws RegKeyException {
        this(rootKey, subKey, 1);
    }

    /** Opens a key under a root key with the given access; "" is the root key itself. */
    public RegKey(int rootKey, String subKey, int access) throws RegKeyException {
        // The access argument is ignored and any nonempty subkey is refused, unlike the Microsoft
        // VM, which opens the key in the registry with that access.
        this.rootKey = rootKey;
        if (subKey != null && subKey.length() > 0) {
            throw new RegKeyException("registry key not found: " + subKey + " (no registry on this JVM)");
        }
    }

    public static RegKey getRootKey(int rootKey) {
        return new RegKey(rootKey);
    }

    /** Name of the subkey at the index, null past the last one. */
    public String enumKey(int index) throws RegKeyException {
        return null;
    }

    /** Value at the index, null past the last one. */
    public RegKeyEnumValue enumValue(int index) throws RegKeyException {
        return null;
    }

    public String getStringValue(String name) throws RegKeyException {
        throw notFound(name);
    }

    public int getIntValue(String name) throws RegKeyException {
        throw notFound(name);
    }

    public byte[] getBinaryValue(String name) throws RegKeyException {
        throw notFound(name);
    }

    public void setValue(String name, String value) throws RegKeyException {
        throw notWritable(name);
    }

    public void setValue(String name, int value) throws RegKeyException {
        throw notWritable(name);
    }

    public void setValue(String name, byte[] value) throws RegKeyException {
        throw notWritable(name);
    }

    public void deleteValue(String name) throws RegKeyException {
        throw notFound(name);
    }

    /** Deletes a subkey of this key; this empty registry holds none. */
    public void deleteSubKey(String subKey) throws RegKeyException {
        throw new RegKeyException("registry key not found: " + subKey + " (no registry on this JVM)");
    }

    private RegKeyException notFound(String name) {
        return new RegKeyException("registry value not found: " + name + " under root " + rootKey);
    }

    private RegKeyException notWritable(String name) {
        return new RegKeyException("cannot write registry value " + name + ": no registry on this JVM");
    }
}
