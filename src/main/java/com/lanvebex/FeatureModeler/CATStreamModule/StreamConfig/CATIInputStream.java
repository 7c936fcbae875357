package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

/** This interface defines the read method used
  * to read an object in from a stream.
  */


public interface CATIInputStream
{
    /**
     * Implementations read one object from the given stream and return it. The manager supplies
     * the version and session information for the read.
     */
    public abstract Object read (java.io.InputStream inxml, CATIStreamManager managerxml);
}
