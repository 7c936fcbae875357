package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYOperator
{
   public final static String AND = "AND";

   public final static String OR = "OR";

   /**
    * Trailing semicolons and whitespace are allowed, so "AND;;" parses to "AND"; lower case is
    * not.
    */
   private final static Pattern OPERATOR_RE = Pattern.compile( "^(AND|OR);*\\s*$" );
   private String _oper;

   private  QRYOperator  (String str)
   {
      this._oper = str;
   }

   public static QRYOperator parse (String str)
   {
      Matcher m = OPERATOR_RE.matcher( str );
      if (m.matches())
         return new QRYOperator( m.group( 1 ) );
      return null;
   }

   /**
    * This method tests if the given string is an QRYOperator
    * 
    * @param str
    * @return <code>true</code> if this string is an QRYOperator, else <code>false</code>
    */
   public static boolean isA (String str)
   {
      return OPERATOR_RE.matcher( str ).matches();
   }

   public String translate()
   {
      return _oper;
   }
}
