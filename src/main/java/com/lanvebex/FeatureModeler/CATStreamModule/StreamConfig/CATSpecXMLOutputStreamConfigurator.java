/*
 * Offers a write entry point taking an output stream and a model; its body holds no statements.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

public class CATSpecXMLOutputStreamConfigurator {
    public void write(java.io.OutputStream output, Object modelToBeStreamed) {
    }
}
