package com.lanvebex.catweb.coreServices.caching;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;

public interface cachingServicesIF
{
    // This method searches for the location in the cache:
    // it returns a cacheLocation Object telling whether the PELeaf Object is in the cache
    public 
        cacheLocation
            find_in_cache
                ( PELeaf Uri 
                );
    // This method places the PELeaf Object in the cache:
    // it returns a cacheLocation Object describing the cache entry
    public 
        cacheLocation
            place_in_cache
                ( PELeaf Uri, 
                  transferCompletedIF callBack
                );

    /**
     * True when the cached copy may be used without fetching it again.
     */
    public 
        boolean 
            is_fresh
        ( PELeaf Uri 
        );
    
    // Returns the content of the Object as a byte array
    public 
        byte[]
            stream
                ( PELeaf Uri 
                );
}
