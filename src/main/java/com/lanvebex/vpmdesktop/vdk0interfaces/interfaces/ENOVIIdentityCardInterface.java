package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class manages an ENOVIA identity card which describes
 * a connection configuration.
 *
 */
public interface ENOVIIdentityCardInterface {

    /**
     * Set server parameters to get communications with an ENOVIA server.
     * 
     * @param name      A string which represents the server name or the IP address
     * @param service   A string which represents the ENOVIA database
     */
    public void setServerParameters(String name, String service);

    /**
     * Return true if and only if this object is writable.
     * 
     * @param obj An ENOVIObject
     * @return     <code>true</code> if this object is writable,
     *             otherwise <code>false</code>.
     */
    public boolean isEnabled(ENOVIObject obj);

    /**
     * Bind this identity card to an ENOVIA object.
     * 
     *
     * @param obj An ENOVIObject to bind this identity card to.
     */
    public void setObject(ENOVIObject obj);

}
