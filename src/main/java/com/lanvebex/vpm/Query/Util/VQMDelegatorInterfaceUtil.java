package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;

/*
 * Cette classe fournit une methode permettant d'instancier une classe Delegator.
 */
public class VQMDelegatorInterfaceUtil {
    /**
     * Loads the Delegator class name from searchClass.properties under <instance>.DelegatorClass,
     * using the instance name itself as the default. If the file cannot be read, the name becomes
     * the UserExit DelegatorClass_ prefix plus the trimmed instance.
     */
    public static Object getVQMInterface ( String theVQMInstance ){
    /* Le nom de la classe est lu dans le fichier searchClass.properties
     * (cle <instance>.DelegatorClass, l'instance elle-meme par defaut).
     * Si ce fichier est illisible, le nom est construit a partir de l'instance.
     */
        String namedClass;

        ExtendedProperties searchProperties=null;
        try {
            searchProperties = new ExtendedProperties( "searchClass.properties" );
        }catch(IOException exc ){
            System.out.println(" ===> Error : " + exc.getMessage());
            searchProperties = null ;
        }
        if( searchProperties != null ){
            namedClass = searchProperties.getProperty(theVQMInstance+".DelegatorClass", theVQMInstance);
        }
        else
        {
            namedClass ="com.lanvebex.vpm.Search.UserExit.DelegatorClass_"+theVQMInstance.trim();
        }

        // The name is trimmed because property values may carry trailing spaces.
        return ClassFactory.createNewInstanceForClassName( namedClass.trim() ) ;
    }
}
