/*
 * Contract for reading a spec stream, where each read method takes an untyped parsed element and
 * returns the storage for a container, an instance, an attribute definition or value, or raw
 * applicative bytes.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Input;

import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeDefinition;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeValue;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.ContainerData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.InstanceData;

public interface CATISpecInputStreamHandler  
{
    /**
     * The argument is an Object, so each format passes its own element form.
     */
    public ContainerData        readContainer(Object o);

    public InstanceData         readSpecObjectFirstPass(Object o);

    public AttributeDefinition  readSpecObjectAttributeDefinition(Object o);

    public AttributeValue       readSpecObjectAttributevalue(Object o);

    public byte[]               readApplicativeData(Object o);

    public void setDriver(CATSpecInputStreamDriver iDriver);
}
