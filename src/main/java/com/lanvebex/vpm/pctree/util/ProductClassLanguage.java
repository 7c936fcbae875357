package com.lanvebex.vpm.pctree.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 *
 * Gestion des messages produits

 */
public class ProductClassLanguage extends Language {

    /*
     * Communs par produits
     *
     */
    static ProductClassLanguage instance = new ProductClassLanguage("vpm_product_class","vpm_product_class");

    /**
     *
     * Remplace le constructeur Language()
     */
    ProductClassLanguage(String res, String msg) {
        super(res,msg);
    }

    /*
     *
     * Surcharge de la methode appelee lors du changement de local
     *
     */
    public void localHasChanged() {
        // A new instance is built on a locale change, so the static lookups below use the new
        // locale's resources.
        instance =  new ProductClassLanguage("vpm_product_class","vpm_product_class");
    }

    /**
     *
     * methode appelee pour recuperer une chaine a partir de son identifiant
     *
     */
    public static String getWidgetsString(String id) {
        // Reads the static instance, so a lookup always uses the most recently built instance.
        return(instance._getWidgetsString(id));
    }

    /**
     *
     * methode appelee pour recuperer une chaine a partir de son identifiant
     *
     */
    public static String getMessagesString(String id) {
        return(instance._getMessagesString(id));
    }
}
