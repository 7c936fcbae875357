package com.lanvebex.catweb.vmnative.jni;

/**
 * Windows registry access.
 */
public class JNIRegKey {

   /**
    * Open Read.
    */
   public static final int KEYOPEN_READ = 1;

   /**
    * Open write.
    */
   public static final int KEYOPEN_WRITE = 2;

   /**
    * Open ALL.
    */
   public static final int KEYOPEN_ALL = KEYOPEN_WRITE | KEYOPEN_READ;

   /**
    * Open 0 Key.
    *
    * @param key The parent key.
    * @param method Key to open.
    * @param win_access Access.
    * @return Result.
    */
    public static native int openKey0(int key, String method, int win_access);

    /**
     * Set Stirng Value.
     *
     * @param key Key.
     * @param key_name Key name.
     * @param value Value.
     * @return Result status.
     */
    public static native boolean setStringValue0(int key, String key_name, String value);

    /**
     * Writte Int Value.
     *
     * @param key Key.
     * @param method Method.
     * @param value Value as Integer.
     * @return Result status.
     */
    public static native boolean setIntValue0(int key, String method, int value);

    /**
     * Set Binary value.
     *
     * @param key Key to Writte.
     * @param method Method.
     * @param value Value as Binary Array.
     * @return Result status.
     */
    public static native boolean setBinaryValue0(int key, String method, byte[] value);

    /**
     * Get Int Enm Value.
     *
     * @param key The key to Read.
     * @param index_to_read Index to read.
     * @return Result status.
     */
    public static native int getIntEnumValue0(int key, int index_to_read);

    /**
     * deleteValue0.
     *
     * @param key Key.
     * @param value Value.
     * @return Result status.
     */
    public static native boolean deleteValue0(int key, String value);

    /**
     * Binary enum value0.
     *
     * @param key Key.
     * @param index_to_read Index to read.
     * @return Returned value.
     */
    public static native byte[] getBinaryEnumValue0(int key, int index_to_read);

    /**
     * flushKey0.
     *
     * @param key Key to re-write.
     */
    public static native void flushKey0(int key);

    /**
     * The key open 0.
     *
     * @param key_name Key name.
     * @return Result.
     */
    public static native int openBaseKey0(int key_name);

    /**
     * createKey0.
     *
     * @param key The parent key.
     * @param method Key to create.
     * @return Result status.
     */
    public static native int createKey0(int key, String method);

    /**
     * deleteSubKey0.
     *
     * @param key The parent key
     * @param key_name The sub key to delete.
     * @return Result status.
     */
    public static native boolean deleteSubKey0(int key, String key_name);

    /**
     * Key enum value name 0.
     *
     * @param key Key.
     * @param index_to_read IndexToRead.
     * @return Result status.
     */
    public static native String getEnumValueName0(int key, int index_to_read);

    /**
     * getStringEnumValue0.
     *
     * @param key Key.
     * @param index_to_read IndexToRead.
     * @return Result status.
     */
    public static native String getStringEnumValue0(int key, int index_to_read);

    /**
     * getEnumKey0.
     *
     * @param key key to read.
     * @param index_to_read Index to read.
     * @return Result Status.
     */
    public static native String getEnumKey0(int key, int index_to_read);

    /**
     * The value.
     *
     * @param key The parent key.
     * @param value_to_read Method.
     * @return Result status.
     */
    public static native String getStringValue0(int key, String value_to_read);

    /**
     * The Int Value.
     *
     * @param key The parent key.
     * @param value_to_read Method.
     * @return Result status.
     */
    public static native int getIntValue0(int key, String value_to_read);

    /**
     * The Binary Value.
     *
     * @param key Key to read.
     * @param value_to_read Method.
     * @return Result status.
     */
    public static native byte[] getBinaryValue0(int key, String value_to_read);

    /**
     * CloseKey 0.
     *
     * @param key The key to close.
     */
    public static native void closeKey0(int key);

    /**
     * getEnumValueDataType0.
     *
     * @param key Key.
     * @param inex_to_read IndexToRead.
     * @return Result status.
     */
    public static native int getEnumValueDataType0(int key, int inex_to_read);
}
