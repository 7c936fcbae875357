/*
 * Stores in ClassName the runtime class name without its package, so "a.b.Foo" gives "Foo"; a name
 * without dots is kept whole.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

public class ControllerBase {

    protected String ClassName;

    public ControllerBase() {
        String sFullname = this.getClass().getName();

        ClassName = sFullname.substring( sFullname.lastIndexOf('.') + 1);
    }

}
