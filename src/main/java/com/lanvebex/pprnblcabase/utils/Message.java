package com.lanvebex.pprnblcabase.utils;

/**
 * This class provides a container for a message and a severity.
 */
public class Message
{
   /**
    * Use to flag a informational message.
    */
   public static final int INFO = 0;

   /**
    * Use to flag a warning message.
    */
   public static final int WARNING  = 1;

   /**
    * Use to flag a error message.
    */
   public static final int ERROR    = 2;


   /**
    * The fields are public and mutable. The severity is expected to be INFO, WARNING or ERROR but
    * is not checked.
    */
   public String   _message;
   public int      _severity;

   /**
      Creates the object with the indicated values.
      @param message   The message.
      @param severity  The severity of the message.
    */
   public Message (String message, int severity)
   {
      // No validation is done, so a null message or an out-of-range severity is stored as given.
      _message    = message;
      _severity   = severity;
   }

   /**
      Returns the message.
    */
   public String getMessage()
   {
      return _message;
   }

   /**
      Returns the severity.
    */
   public int getSeverity()
   {
      return _severity;
   }
}
