/*
 * Shared integer ids for the four view kinds and the name string used for the base action.
 */
package com.lanvebex.enovia.util;

/**
 * <b>EnoviaConstants</b> holds main application constants.
 */
public class EnoviaConstants
{
   public static final int SEARCH_VIEW = 1;
   public static final int TREE_VIEW = 2;
   public static final int LIST_VIEW = 3;
   public static final int NTBK_VIEW = 4;

   public static final String ACTION = "ENOVIA_AFLBaseAction";

}
