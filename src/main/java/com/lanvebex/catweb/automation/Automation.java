package com.lanvebex.catweb.automation;

/**
   final class of native invoke flags.
*/
public final class Automation
{

    /**
     * method
     */
    public final static short Method = 0x1;

    /**
     * put accessor of a property
     */
    public final static short Put = 0x2;

    /**
     * get accessor of a property
     */
    public final static short Get = 0x3;

}
