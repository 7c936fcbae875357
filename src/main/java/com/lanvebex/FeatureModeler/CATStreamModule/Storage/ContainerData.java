/*
 * Entity subtype adding a data-modeler type and use strings; CATSpecStorageManager fills the two
 * use fields but not the type.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class ContainerData extends Entity
{
    public ContainerData(){};
    public String _DataModelerType;
    /** @supplierCardinality 0..1 */
    public String _Uses;
    /** @supplierCardinality 0..1 */
    public String _UseNames;
}
