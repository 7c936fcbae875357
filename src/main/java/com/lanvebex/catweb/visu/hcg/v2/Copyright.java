package com.lanvebex.catweb.visu.hcg.v2;

public class Copyright {
    public static String copyright =
        "(c) Copyright Sample Corp 1996-1999, all rights reserved. "+
        "Licensed Material - Program Property of Sample Corp";

    
}
