/*
 * Declares remote operations for an object's show mode and color. getColor fills three IntHolder
 * out parameters with red, green and blue, and returns an int like the setters do.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIGraphicPropertiesORB
    extends CATBaseUnknownORB
    {
    public abstract int setShowMode(CATShowModeORB showMode);
    public abstract CATShowModeORB getShowMode();
    public abstract int setColor(int red, int green, int blue);
    public abstract int getColor(org.omg.CORBA.IntHolder red, org.omg.CORBA.IntHolder green, org.omg.CORBA.IntHolder blue);
    public Object _deref();
    }
