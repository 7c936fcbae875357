package com.lanvebex.enovdesktop.edk0interfaces.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
 * The getCurrentObject() must return a ENOVIObject
 **/
public interface ENOVICMCatlet {

    /**
     * Implementations supply the object currently shown; return type is ENOVIObject.
     */
    public ENOVIObject getCurrentObject();

}
