package com.lanvebex.catweb.publisher.pesnapshotcommand;

public class Copyright {
    /**
     * The two literals are joined into one notice.
     */
    public static String copyright = "(c) Copyright Example Software Corp 1996-1999, all rights reserved. " +
   "Licensed Material - Program Property of Example Software Corp" ;
}
