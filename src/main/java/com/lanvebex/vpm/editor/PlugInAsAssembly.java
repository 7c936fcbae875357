/*
 * Adds nothing to PlugIn; it is a separate bean class with its own instance name.
 */
package com.lanvebex.vpm.editor;

public final class PlugInAsAssembly extends PlugIn {
}
