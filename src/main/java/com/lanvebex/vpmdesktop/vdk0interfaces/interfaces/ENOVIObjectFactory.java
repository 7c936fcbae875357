package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class represents ENOVIA object
 * provider. 
 *
 */
public interface ENOVIObjectFactory {
    /**
     * Return ENOVIObject associated to a UUID.
     * 
     *
     * @param uuid An array of byte which represents object UUID
     * @return An ENOVIObject associated to this UUID.
     */
    public ENOVIObject getObject(byte[] uuid);

}
