/*
 * Browser services variant that adjusts one mouse-modifier combination and counts two named
 * threads as AWT threads. Library loading does nothing, and initModifiers keeps the inherited
 * table.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.tools.dsar.Trace;

import java.awt.event.InputEvent;

public final
    class MSUNBrowserServices extends SUNBrowserServices
{
    public MSUNBrowserServices() { super(); 
        Trace.println("MSUNBrowserServices initialized.");
    }
    public void load(String lib) {}
    public void loadLibrary(String lib) {}
    protected void initModifiers()
    {
        super.initModifiers();
    }
    public int getModifiers(InputEvent event)
    {
        int mod = event.getModifiers();

        // when bit 8 is set, the button 1 bit is dropped
        if (((mod & 8) != 0) &&  ((mod & 16) != 0)) 
            return mod &  ~16;

        return mod;
    }
public boolean isAWTThread(Thread t)
{
    String name = t.getName();
    // Only exact name matches count; the superclass judges any other thread.
    if (name.compareTo("CTX:0-Updates") == 0 ||
        name.compareTo("CTX:0-Inputs" ) == 0)
        return true;

    return  super.isAWTThread(t);

}

}
