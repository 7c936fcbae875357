/*
 * Hands out adapter-specific expansion controllers through one shared factory; each getController
 * call asks the register manager of the given session anew, so nothing is cached and each call may
 * yield a distinct object.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;

/**
 * Gives the expansion controller of an adapter: the class the adapter declares in the environment
 * as "PPRAdapter.&lt;adapter&gt;.ExpansionController". One factory serves the whole client.
 */
public class ExpansionControllerFactory
{
    private static final ExpansionControllerFactory _instance = new ExpansionControllerFactory();

    private ExpansionControllerFactory()
    {
    }

    public static ExpansionControllerFactory getInstance()
    {
        return _instance;
    }

    /**
     * @return a new expansion controller for the adapter, or null when the adapter declares none
     */
    public ExpansionControllerIF getController(CATSession session, String adapter)
    {
        Object controller = WSRegisterManager.getRegisterManager(session).createImplementationForAdapter(session, adapter, "ExpansionController");
        // A null result and an object of another type both end as null, so callers need only a
        // null check.
        return (controller instanceof ExpansionControllerIF) ? (ExpansionControllerIF) controller : null;
    }
}
