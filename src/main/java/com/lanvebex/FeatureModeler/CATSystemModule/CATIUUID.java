/*
 * Lets an object's identifier string be read and replaced; no format is imposed here.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Object known by a universal identifier (document, container, spec object):
 * the maps of the session and of the documents are keyed by it.
 */
public interface CATIUUID
{
    public void setUUID(String uuid);

    public String getUUID();
}
