package com.lanvebex.PortalNative.PLNtools;

import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * this class permit to handle generically the factories that are
 * present in several packages in CAA5 like com/netscape/MS/etc ...
**/
public class BrowserClassFactory
{

    // *************************************************************************
    // Le réalisme de la fonction getObject(...) suppose que
    // si, par exemple, TOTO dans package MS ne compile pas il n'existera *pas*
    // de versions TOTO dans les package NS, et SUN où TOTO compililerait ...
    // Ceci étant il n'est pas trop génant si une erreur de linkage apparaît
    // Exemple toto accéde  à une méthode ou classe inconnue
    // *************************************************************************
    //
    public static Object getObject(String StartPackageName, String ObjectClassName, IBrowserClass TFactory)
    {
        // The lookup order is OS+VM prefix, then VM only, then OS only, then no prefix, and the
        // first non-null result wins. For example, on OS type 2 with VM 6 the names tried are
        // "WMS", "MS", "W" and "" between the package and the class name.
        Object ReturnedClass = null;
        BrowserServices BS = BrowserServices.get();
        String OSPrefix = "X";
        String VMPrefix = "SUN"; // sunjdk by default
                
        // JDK VERSION DEFINITION
        switch (BS.getVMID()) {
        // Only VM ids 1 and 6 get their own prefix; every other id keeps "SUN".
        case BrowserServices.VM_NETSCAPE:
            VMPrefix = "NS";
            break;
        case BrowserServices.VM_MICROSOFT:
            VMPrefix = "MS";
            break;
        }

        // OS VERSION DEFINITION
        if (BS.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
            OSPrefix = "W";

        // Version for OS+JDK
        ReturnedClass = BrowserClassFactory.getObject(StartPackageName, ObjectClassName, OSPrefix + VMPrefix, TFactory);

        // Sinon version uniquement pour JDK
        if (ReturnedClass == null) {
            // Each step runs only when the one before returned null, so a missing or failing class
            // at one level falls through to the next.
            ReturnedClass = BrowserClassFactory.getObject(StartPackageName, ObjectClassName, VMPrefix, TFactory);

            // Sinon version uniquement pour OS
            if (ReturnedClass == null) {
                ReturnedClass = BrowserClassFactory.getObject(StartPackageName, ObjectClassName, OSPrefix, TFactory);
                if (ReturnedClass == null)
                    // finalement version sans prefixe
                    ReturnedClass = BrowserClassFactory.getObject(StartPackageName, ObjectClassName, "", TFactory);
            }
        }

        // Null only when all four names failed; callers must handle that.
        return ReturnedClass;
    }

    /**
     * Builds StartPackageName + "." + prefix + class name. The prefix is glued straight onto the
     * class name, so "X" + "Foo" gives "pkg.XFoo" and not a subpackage.
     */
    private static Object getObject(String StartPackageName, String ObjectClassName, String VersionExtendedPackage, IBrowserClass TFactory)
    {
        String ClassFullName;

        ClassFullName = StartPackageName + '.' + VersionExtendedPackage + ObjectClassName;

        // Any Exception from the factory, including a class that is not found, is swallowed and
        // turned into null so that the caller can try the next prefix. Errors that are not
        // Exceptions still propagate.
        try {
            return TFactory.getObject(ClassFullName);
        } catch (Exception Ex) {}

        return null;
    }
}
