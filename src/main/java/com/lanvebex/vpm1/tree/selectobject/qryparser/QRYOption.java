/*
 * Parses and rewrites one named boolean query option. parse accepts a short "NAME=TRUE" form or
 * the "%USER;NAME;=;TRUE;;" form, and translate always writes the latter, so "LASTREVISION=FALSE"
 * becomes "%USER;LASTREVISION;=;FALSE;;".
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYOption
{

   /**
    * The alternation sits at the top level, so matches() needs the whole string to fit one form;
    * groups 1 and 2 hold the short form, groups 3 and 4 the %USER form. Values must be uppercase.
    */
   protected final static Pattern QRYOPTION_RE = Pattern
         .compile( "^(?:(\\w+)=(TRUE|FALSE))|(?:%USER;(\\w+);=;(TRUE|FALSE);;)$" );
   protected final static String TRUE_VALUE = "TRUE";
   protected final static String FALSE_VALUE = "FALSE";

   public final static String CONFIGURABLE = "CONFIGURABLE";

   public final static String WITH_OPTION = "DICTIONNARY";

   public final static String WITH_CONFIG_HANDLER = "CONFIGHANDLER";

   public final static String WITH_RANGE = "MILESTONERANGE";

   public final static String WITH_CGR = "WITH_CGR";

   public final static String WITHOUT_CGR = "WITHOUT_CGR";

   public final static String QUERY_ALL_ENV = "ALLENVIRONMENTS";

   public final static String LAST_REVISION = "LASTREVISION";

   private String _qryName;
   private boolean _value;
   private StringBuilder _sb;

   protected QRYOption (String name, boolean value)
   {
      this._qryName = name;
      this._value = value;
      this._sb = new StringBuilder();
   }

   public String getName()
   {
      return this._qryName;
   }

   public boolean getValue()
   {
      return this._value;
   }

   public String getValueAsString()
   {
      return (getValue() ? TRUE_VALUE : FALSE_VALUE);
   }

   public String toString()
   {
      // The buffer belongs to the instance and is reused, so it is emptied first to keep repeated
      // calls from piling up output.
      this._sb.setLength( 0 );
      this._sb.append( "%USER;" );
      this._sb.append( _qryName );
      this._sb.append( ";=;" );
      this._sb.append( getValueAsString() );
      this._sb.append( ";;" );
      return this._sb.toString();
   }

   public String translate()
   {
      return toString();
   }

   public static QRYOption parse (String str)
   {
      Matcher m = QRYOPTION_RE.matcher( str );
      if (m.matches())
      {
         String name = m.group( 1 );
         String value = m.group( 2 );
         // A null group 1 means the %USER form matched, so its name and value come from groups 3
         // and 4.
         if (name == null)
         {
            name = m.group( 3 );
            value = m.group( 4 );
         }
         return new QRYOption( name, value.equals( "TRUE" ) );
      }
      return null;
   }

   /**
    * This method tests if the given string is an QRYOption
    * 
    * @param str
    * @return <code>true</code> if this string is an QRYOption, else <code>false</code>
    */
   public static boolean isA (String str)
   {
      return QRYOPTION_RE.matcher( str ).matches();
   }
}
