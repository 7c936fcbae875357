/*
 * Role model whose security model is created lazily as an ENOVMUSecurityModel, so role login goes
 * through the dispatcher.
 */
package com.lanvebex.vpm.security.catlet.model;

public class ENOVMURoleModel extends CATVpmRoleModel
{
        /**
         * Access the custom security model.
         */
        protected CATSecurityModel getSecurityModel ()
        {
            if (securityModel == null)
                securityModel = new ENOVMUSecurityModel(getClientID(), getServerHost());
            return (securityModel);
        }

}
