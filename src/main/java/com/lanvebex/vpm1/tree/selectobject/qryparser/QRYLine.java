package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYLine
{

   /**
    * Exactly five fields, each ending in ';'; the first must not contain '%' or ';', so
    * "%USER;..." option lines never match here; fields four and five may be empty.
    */
   private final static Pattern LINE_RE = Pattern.compile( "^([^%;]+);([^;]+);([^;]+);([^;]*);([^;]*);\\s*$" );

   private String _table;
   private String _attr;
   private String _opr;
   private String _opn1;
   private String _opn2;

   /**
    * Shared by every QRYLine, so translate uses whichever context was set last, across all threads
    * and instances.
    */
   private static QRYContext _ctxt = null;


   private  QRYLine  (String tableName, String attributeName, String operator, String operand1, String operand2)
   {
      this._table = tableName;
      this._attr = attributeName;
      this._opr = operator;
      this._opn1 = operand1;
      this._opn2 = operand2;
   }

   public static QRYLine parse (String str)
   {
      Matcher m = LINE_RE.matcher( str );
      if (m.matches())
         return new QRYLine( m.group( 1 ), m.group( 2 ), m.group( 3 ), m.group( 4 ), m.group( 5 ) );
      return null;
   }

   /**
    * This method tests if the given string is an QRYLine.
    * 
    * @param str
    * @return <code>true</code> if this string is an QRYLine, else <code>false</code>
    */
   public static boolean isA (String str)
   {
      return LINE_RE.matcher( str ).matches();
   }

   public static void setContext (QRYContext ctxt)
   {
      QRYLine._ctxt = ctxt;
   }

   /**
    * This method translates this line in its equivalent textual form
    * 
    * @return A String result
    */
   public String translate()
   {
      StringBuilder sb = new StringBuilder();
      // With a context, "T;A;=;x;;" becomes "<objtype>.T;A;=;x;;", using the sample-feature
      // mapping.
      if (_ctxt != null)
      {
         sb.append( _ctxt.getObjectType( true ) );
         sb.append( '.' );
      }
      sb.append( _table );
      sb.append( ';' );
      sb.append( _attr );
      sb.append( ';' );
      sb.append( _opr );
      sb.append( ';' );
      sb.append( _opn1 );
      sb.append( ';' );
      sb.append( _opn2 );
      sb.append( ';' );
      return sb.toString();
   }
}
