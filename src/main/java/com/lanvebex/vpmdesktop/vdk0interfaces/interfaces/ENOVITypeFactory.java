package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class represents ENOVIA types builder.
 *
 */
public interface ENOVITypeFactory {

    /**
     * Return types associated to a symbolic name.
     * @param symbolicType The name which represents all sub types.
     * @return An array of associated types
     */
    
    public ENOVIType[] getTypes(String symbolicType);
    
    /**
     * Same as previous operator with restriction to a specific environment.
     * @param symbolicType The name which represents all sub types.
     * @param environment The name which represents the environment.
     * @return An array of associated types
     */
    public ENOVIType[] getTypes(String symbolicType, String environment);

}
