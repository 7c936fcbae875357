package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * This class defines an exception that occurs in the context of a variant application.
 */
public class VariantException extends ENOVGeneralException
   {
   /*******************************************************************************************
    *
    *                S T A T I C   M E M B E R S
    *
    *******************************************************************************************/

   /**
    * The default error message, read from {@link VariantLanguage}.
    */
   private static String defaultMsg;

   /**
    * The message prefix for when this class contains several messages.
    */
   private static String multiMsg;

   /*******************************************************************************************
    *
    *                S T A T I C   I N I T I A L I Z E R S
    *
    *******************************************************************************************/
   static
      {
      // The messages are resolved once when the class loads; a later change of language is not
      // picked up.
      defaultMsg = VariantLanguage.getString( "wError" );

      multiMsg = VariantLanguage.getString( "wMultiError" );

      }

   /*******************************************************************************************
    *
    *                C O N S T R U C T O R S
    *
    *******************************************************************************************/

   /**
    * Creates an exception holding one message per given string.
    */
   public VariantException( String[] listMsg )
      {
      // A null array throws a NullPointerException here; an empty array gives an exception with no
      // messages.
      int   i, cpt = listMsg.length;

      // Writes the messages field inherited from ENOVGeneralException directly; the superclass
      // no-argument constructor runs first.
      messages = new ENOVIMessage[cpt];

      for ( i = 0; i < cpt; i++ )
         {
         ((Object[])messages)[i] = new ENOVMessage( 0, listMsg[i], "", 0 );
         }
      }

   /**
    * Creates an exception with a single message.
    */
   public VariantException( String msg )
      {
      // The first argument sets a numeric code of 0, as in the messages built by the array
      // constructor.
      super( 0, msg );
      }

   /**
    * Creates a copy of the given exception.
    */
   public VariantException( VariantException copy )
      {
      super( copy );
      }

   /**
    * Initialize a new object with an existing exception.
    * If you call this constructor, the new object will become identical to the one
    * that you have sent as a parameter.
    */
   public VariantException( Exception copy )
      {
      // Delegates to the superclass constructor that takes an Exception, so how the source is
      // copied is decided there.
      super( copy );
      }

   }
