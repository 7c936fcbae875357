/*
 * Actions the data-exchange view raises to its listener: identity and exit requests, APx mapping
 * selection, saving or deleting the current tab's rows, environment saving and removal, icon reset
 * and settings.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

import java.util.Vector;

public  interface  VPM1DataExchangeViewListener
{
    public void   whoAmI();
    
    public void   exitDataExchange();

    public void   setAPxMapping(String vendor,String interfaceName,int tab, boolean forceAuthoring, boolean VPMFaceted);
    
    public void   save(Vector tabContent, int currentTab );
    
    public void   delete(Vector tabContent,int currentTab );

    public void   saveEnvironment(String tabString);

    public void   removeEnvironment(Vector tabContent);
    
    public void   resetIcons();

    public void   settings();
}
