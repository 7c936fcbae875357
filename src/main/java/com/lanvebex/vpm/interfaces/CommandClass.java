package com.lanvebex.vpm.interfaces;

/**
 * Contract for a command that checks whether a selected object suits it and, when not, supplies
 * the text to show in an error box.
 */
public interface CommandClass
{
   /**
    *  Use this method to validate if the object passed as a parameter is valid.
    *  If the object is not valid for a particular service then return false else
    *  return true.
    */
    public boolean isValidObject(Object sSelectedObject);

   /**
    *  Use this method to fill in the error information to display in an error
    *  message box.
    *
    * @returns        the string that has to be displayed in the error message box
    */
    public String getError();
}
