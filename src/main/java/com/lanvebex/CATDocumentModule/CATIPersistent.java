/*
 * Declares reading an object from an input stream in a named format and saving a given object to
 * an output stream.
 */
package com.lanvebex.CATDocumentModule;

import java.io.InputStream;
import java.io.OutputStream;

public interface CATIPersistent
{
    Object load(InputStream is, String inputFormat);
    void save(OutputStream os, String outputFormat, Object cont, boolean sendEvent);
}
