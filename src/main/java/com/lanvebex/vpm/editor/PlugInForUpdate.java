/*
 * A PlugIn with nothing added, used as its own bean class and event instance name.
 */
package com.lanvebex.vpm.editor;

public final class PlugInForUpdate extends PlugIn {

}
