package com.lanvebex.PPRNBGraphApplet.applet;

import java.beans.SimpleBeanInfo;

/**
 * Bean info class for <code>GraphViewerApplet</code>.
 * This kind of class used to get (and to set) informations (<code>BeanDescriptor</code>,
 * include files, ...) about Java classes that may be shown by Java 
 * Builders.
 */

public class GraphViewerAppletBeanInfo extends SimpleBeanInfo {
}
