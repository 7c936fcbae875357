package com.lanvebex.catweb.tree.model;

/**
 * Variant of CATDeclarativeManager whose getPaths fills a declarativePathSequenceHolder instead of
 * a string-sequence holder.
 */
public interface CATDeclarativeManagerNls extends org.omg.CORBA.Object {
    
    /**
     *Fills the given holder with the sequence of declarative paths.
     *@param paths holder receiving the declarative paths
     */
    void getPaths(declarativePathSequenceHolder paths);
    
    /**
     * Returns the object behind this reference; its meaning is defined by the implementing class.
     */
    public Object _deref();
}
