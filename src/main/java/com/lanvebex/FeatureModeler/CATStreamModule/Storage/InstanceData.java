package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

/**
 * Instance record; _US holds the update count and _TS the time stamp passed at creation.
 */
public class InstanceData extends Entity
{
    public InstanceData(){}
    
    public int  _US; // update stamp : the count
    public long _TS; // the time stamp
    /** @supplierCardinality 0..1 */
    public String _SuperType;
    /** @supplierCardinality 0..1 */
    public String _Reference;
    /** @supplierCardinality 0..1 */
    public String _StartUp;
    /** @supplierCardinality 0..1 */
    public String _Owner;
}
