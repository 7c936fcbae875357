package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYContext
{

   /**
    * Groups are three word-character segments after '#', then everything left as the object type;
    * "#CDMA.CATCON.ENV.param feature" gives object type "param feature".
    */
   private final static Pattern CONTEXT_RE = Pattern.compile( "^#(\\w+)\\.(\\w+)\\.(\\w+)\\.(.+)\\s*$" );
   private String _cdma;
   private String _catcon;
   private String _env;
   private String _obj;

   /**
    * This constructor builds an Context with its default "#CDMA.CATCON.<environment>"(See {@link #CONTEXT_RE} for more details)
    * 
    * @param environmentName
    *           The environment name
    */
   public  QRYContext  (String environmentName)
   {
      this._cdma = "CDMA";
      this._catcon = "CATCON";
      this._env = environmentName;
      this._obj = null;
   }
   
   /**
    * This constructor builds an Context with specific values
    * 
    * @param cdma
    *           CDMA value
    * @param catcon
    *           CATCON value
    * @param environment
    *           The environment name
    * @param obj
    *           The requested objecttype
    */
   private  QRYContext  (String cdma, String catcon, String environment,String obj)
   {
      this._cdma = cdma;
      this._catcon = catcon;
      this._env = environment;
      this._obj = obj;
   }


   /**
    * Retrieves the type of the requested objects
    * 
    * @param isSampleFeat
    *           True if a "param feature" type has to be mapped to "FEATSAMP"
    * @return The object type
    */
   public String getObjectType (boolean isSampleFeat)
   {
      // Throws NullPointerException when isSampleFeat is true and _obj is null, as with the
      // one-argument constructor; translate never calls this.
      return (isSampleFeat && _obj.equalsIgnoreCase( "param feature" ) ? "FEATSAMP" : this._obj);
   }

   /**
    * The name of the environment string.
    * 
    * @return The environment value
    */
   public String getEnvironment()
   {
      return this._env;
   }
   

   /**
    * This method parse the given input string to build a new Context
    * 
    * @param str
    *           Input string
    * @return A new Context, or null if the string does not match and Context
    */
   public static QRYContext parse (String str)
   {
      Matcher m = CONTEXT_RE.matcher( str );
      if (m.matches())
         return new QRYContext( m.group( 1 ), m.group( 2 ), m.group( 3 ),m.group( 4 ) );
      return null;
   }
   
   /**
    * This method tests if the given string is an Context.
    * 
    * @param str
    * @return <code>true</code> if this string is an Context, else <code>false</code>
    */
   public static boolean isA (String str)
   {
      // Only a full match counts, so a line carrying text outside the pattern is not a context.
      return CONTEXT_RE.matcher( str ).matches();
   }

   /** 
    * It translates the Context
    * 
    * @return A String result
    */
   public String translate()
   {
      // The object type is left out, so "#A.B.C.part" translates to "#A.B.C".
      StringBuffer s = new StringBuffer();
      s.append( '#' );
      s.append( _cdma );
      s.append( '.' );
      s.append( _catcon );
      s.append( '.' );
      s.append( _env );
      return s.toString();
   }

}
