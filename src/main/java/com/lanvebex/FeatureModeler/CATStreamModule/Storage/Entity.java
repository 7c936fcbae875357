/*
 * Abstract base holding name, id, type and delta for storage records; toString returns the name,
 * which is null when unset.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public abstract class Entity
{
    public Entity(){}
    public String _Name;
    
    public String _Uuid;
    /** @supplierCardinality 0..1 */
    public String _Type;
    public byte   _Delta;

    public String toString()
    {
        return(_Name);
    }
}
