package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;

/**
 * This class represents ENOVIA specific types.
 */
public interface ENOVIType {
    /**
     * Return type's name 
     * 
     * @return A string which represents type's name
     */
    public String getName();
    
    /**
     * Return environment in which this type belongs to.
     * 
     * @return A string which represents type's environment
     */
    public String getEnvironment();
    
    /**
     * Return type's alias (ie human representation)
     * 
     * @return A string which represents type's alias
     */
    public String getAlias();

    /**
     * Return type's derivates (ie other types deriving
     * from this type.
     * 
     * @return A string array which represents type's derived types
     * 
     */
    public String[] getDerivedTypes();

    /**
     * Return Attributes associated to this type depending of the given mask.
     * Supported masks are {@link ENOVTypeMask#CREATE_MASK CREATE_MASK}, {@link ENOVTypeMask#EDIT_MASK EDIT_MASK},
     * {@link ENOVTypeMask#BROWSE_MASK BROWSE_MASK}, {@link ENOVTypeMask#QUERY_MASK QUERY_MASK}.
     * 
     *
     * @param mask An ENOVTypeMask which represents the mask
     * @return     An array of ENOVIAttribute
     */
    public ENOVIAttribute[] getAttributes(ENOVTypeMask mask);


}
