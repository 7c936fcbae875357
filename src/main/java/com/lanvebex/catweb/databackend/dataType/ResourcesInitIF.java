/*
 * Declares resource setup driven by an AWT frame, and a query that reports whether setup has been
 * done.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.awt.Frame;

public interface ResourcesInitIF
{
    public boolean isResourcesInitialized();
    public void initialize(Frame frame);
}
