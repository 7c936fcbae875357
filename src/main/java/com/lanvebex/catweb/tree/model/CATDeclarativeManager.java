package com.lanvebex.catweb.tree.model;

/**
 * Remote CORBA interface whose only operation returns the declarative paths as strings through an
 * out holder.
 */
public interface CATDeclarativeManager extends org.omg.CORBA.Object {
    
    /**
     *Fills the given holder with the sequence of declarative paths.
     *@param paths holder receiving the declarative paths
     */
    void getPaths(declarativePathSequenceStringHolder paths);
    
    /**
     * Returns the object behind this reference; its meaning is defined by the implementing class.
     */
    public Object _deref();
}
