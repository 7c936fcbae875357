/*
 * Exposes widget and message strings from the SupplierChain resource through one shared Language
 * instance.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.tools.resource.Language;

public class SupplierChainView_Language extends Language {
    /**
     * Created once when the class loads; both static getters delegate to it.
     */
    static Language instance = new SupplierChainView_Language("SupplierChain",
            "SupplierChain");

    SupplierChainView_Language(String name, String bundle) {
        super( name, bundle ) ;
    }

    public static String getWidgetsString( String var ) {
        return instance._getWidgetsString( var ) ;
    }

    public static String getMessagesString( String var ) {
        return instance._getMessagesString( var ) ;
    }

}
