/*
 * Entity subtype with no fields of its own, used for document storage.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class DocumentData extends Entity
{
    public DocumentData() {};
}
