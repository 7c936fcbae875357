package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;

import java.util.Hashtable;

/**
 * Class holding page parameters for restoring
 * the previous page.
 * The page include the components and the listener.
 */

class VPMGUIPageInfo {

    /**
     * Page command listener.
     */
    private VPMGUIListener oGUIListener = null;

    /**
     * Array of all components.
     */
    private VPMGUIComponent[] arComponents = null;

    /**
     * The hidden attributes holder : will hold all hidden attributes set on 
     * page. (used for various stuff)
     */
    private Hashtable hshHiddenAttrs = null;

    /**
     * Constructor
     * Pass the page object.
     */
    public VPMGUIPageInfo(VPMGUIPage oPage) {
        VPMGUIComponent.oTrace.println("VPMGUIPageInfo.VPMGUIPageInfo(VPMGUIPage oPage)");

        // Components are copied by reference into a fixed array. Later changes to the page's
        // component list do not change the snapshot.
        arComponents = new VPMGUIComponent[oPage.GetComponentCount()];
        for (int i = 0; i < arComponents.length; i++)
            arComponents[i] = oPage.GetComponentAt(i);

        // The hidden attributes are cloned here and again on restore, so the snapshot and the live
        // page never share one table.
        if (oPage.getHiddenAttrs() != null)
            this.hshHiddenAttrs = (Hashtable) oPage.getHiddenAttrs().clone();

        // Saving GUI listener that is currently
        // bound to page.
        oGUIListener = oPage.GetGUIListener();
    }

    /**
     * Restore the page to be the previous saved page.
     */
    public void RestorePage(VPMGUIPage oPage) {
        VPMGUIComponent.oTrace.println("VPMGUIPageInfo.RestorePage(VPMGUIPage oPage)");

        // The current components are dropped and not cleaned. The caller keeps them in its own
        // snapshot first.
        oPage.RemoveAllComponents();

        for (int i = 0; i < arComponents.length; i++)
            oPage.AddComponent(arComponents[i]);

        if (this.hshHiddenAttrs != null)
            oPage.setHiddenAttrs((Hashtable) hshHiddenAttrs.clone());

        oPage.SetGUIListener(oGUIListener);
    }

    /**
     * Reset all the variables.
     */
    public void Clean() {
        // This cleans the components themselves. After Clean, the snapshot's components must not
        // be restored.
        oGUIListener = null;
        for (int i = 0; (arComponents != null) && (i < arComponents.length); i++)
            arComponents[i].Clean();

        if (hshHiddenAttrs != null)
            hshHiddenAttrs.clear();

        arComponents = null;
        hshHiddenAttrs = null;
    }
}
