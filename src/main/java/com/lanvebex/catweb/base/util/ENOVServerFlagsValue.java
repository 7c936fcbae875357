/*
 * Holds three process-wide boolean flags as static fields with static getters and setters. All of
 * them start false, and any setter call changes the value seen by every caller in the same class
 * loader.
 */
package com.lanvebex.catweb.base.util;

public class ENOVServerFlagsValue {
  //test if server has to display a web busy cursor during a command

   private static boolean busyCursorServerFlag = false;

   //test if ENOVServerFlagsValue must to perform a modify rights check on application Extension (Universal Entity, Exclusive category entity...)
   private static boolean ModifyCheckUEFlag;
   //test if an attribute filter has to be created on a newly Object Creation
   private static boolean CreateAttributeFilterFlag;

   public static boolean isModifyCheckUEFlag() {
    return ModifyCheckUEFlag;
}

public static void setModifyCheckUEFlag(boolean modifyCheckUEFlag) {
    ModifyCheckUEFlag = modifyCheckUEFlag;
}

  ///////////////////////
  //// busy Cursor system
  ///////////////////////

  public static boolean isBusyCursorServerFlag() {
    return busyCursorServerFlag;
  }

  public static void setBusyCursorServerFlag(boolean busyCursorServerFlagParam) {
    busyCursorServerFlag = busyCursorServerFlagParam;
  }

/**
 * Reads the same field that setCreateAttributeFilterFlag writes, even though the two method names
 * are spelled differently.
 */
public static boolean isCreateAttributefilterFlagActive(){
	return CreateAttributeFilterFlag;
}


public static void setCreateAttributeFilterFlag(
		boolean createAttributeFilterFlag) {
	CreateAttributeFilterFlag = createAttributeFilterFlag;
}

}
