package com.lanvebex.catweb.sapplet;

/**
This interface regroups the 4 first services an applet can have.
*/
interface ISSD
{

    /**
     * Codes 1 to 4 follow the lifecycle order init, start, stop, destroy.
     */
    public static final byte INIT    = 1;
    public static final byte START   = 2;
    public static final byte STOP    = 3;
    public static final byte DESTROY = 4;

    public void init();

    public void start();

    public void stop();

    public void destroy();
}
