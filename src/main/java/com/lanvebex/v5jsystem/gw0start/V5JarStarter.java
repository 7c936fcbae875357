package com.lanvebex.v5jsystem.gw0start;

import com.lanvebex.catweb.base.util.CorbaClientProxyInit;

/*
 * Initializes the CORBA client proxy, then delegates to the standard V5JarStarter.
 */
public class V5JarStarter {

    /*
     * same signature as official V5JarStarter
     */
    public static void main(String[] args) {
        CorbaClientProxyInit corbaClientProxyInit = new CorbaClientProxyInit();

        // Runs before the delegate starts, so the launched code already has the proxy set up.
        corbaClientProxyInit.initCorbaClientProxy();

        // Fully qualified because this class has the same simple name.
        com.lanvebex.v5jsystem.v5jsystarter.V5JarStarter.main(args);
    }

}
