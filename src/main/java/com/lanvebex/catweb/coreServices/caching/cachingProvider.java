/*
 * Keeps one shared caching service in a static field: start builds it from session info, and
 * getCachingServices returns it whatever its argument, or null before start.
 */
package com.lanvebex.catweb.coreServices.caching;

import com.lanvebex.catweb.databackend.dataType.InformationObject;

public class cachingProvider {
    
    static defaultCachingServicesImpl    default_cache
        = null;

    public boolean start(InformationObject sessionInfo) {
        default_cache = new defaultCachingServicesImpl(sessionInfo);
        if (default_cache == null)
            return false;
        else 
            return true;
    }

    public static cachingServicesIF getCachingServices(Object o) {
        return(default_cache);
    }
}
