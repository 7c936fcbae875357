/*
 * Hands out a new commonQueryManager on each call, typed only as QueryManagerIF.
 */
package com.lanvebex.catweb.commonQuery.manager;

import com.lanvebex.catweb.commonQuery.protocol.QueryManagerIF;

public class CommonQueryAccessManager {
    
     public static QueryManagerIF getQueryManager()
       {
        return new commonQueryManager();
        }
    
    }
