/*
 * Defines the browser model, whose constructor only runs the Model superclass constructor and
 * writes two trace lines at level 3 to the EBrowser trace.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Modèle du browser.
 */

public class EBrowserModel extends Model
{


    /* -- DEBUT LOGS -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- */
    private static Trace EBrowserTrace = Trace.getInstance("EBrowser");
    /* -- FIN LOGS -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- */

    /**
     * Constructeur.
     */
    public EBrowserModel()
    {
        super();

        EBrowserTrace.println(" @ Construction de EBrowserModel", 3);
        // The success line directly follows the start line, since the constructor does no work
        // after the superclass call.
        EBrowserTrace.println(" @ Construction de EBrowserModel REUSSIE", 3);
    }
}
