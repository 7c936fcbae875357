/*
 * Parses a URL's query string into keyword/value pairs and hands the path and the pairs to a
 * BasicUriAnalyzer, which builds the request text. Anything from "%20method" onward is dropped
 * first. The part after "?" is then split on "&", and each piece is split on its first "=". The
 * query is finally cut off so the analyzer sees only the path, and keys and values are passed on
 * without percent-decoding.
 */
package com.lanvebex.catweb.casta.basicServlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;

import java.util.Vector;

public class casta {

	private static Trace trace =
        Trace.getInstance("Casta.Browser");
   
	public String doGet(String url) {

		int tag = url.indexOf("%20method");
		if( tag != -1 )
		{
			url = url.substring(0, tag);
		}
		trace.println("1/ Getting the uri :"+url);

		trace.println("2/ Getting the parameters");
		
      // Parsing of the URI
      int et = url.indexOf("?");
      // Stays empty when the URL has no "?", so the analyzer then gets no parameters.
      KeywordValue[] parameters = new KeywordValue[0];
	   if (et != -1)
		{
         String key = "";
         String value = "";

		   Vector parametres = new Vector(0);
         int end = -1;
         int precedent_et = et;
         end = url.indexOf("&", et);
         // Each pass takes the text between the last accepted separator and the next "&"; for
         // "/p?k=1&m&n=2" the loop yields k=1 and then m with an empty value.
         while ( end != -1)
         {
       		trace.println("precedent_et:"+precedent_et);
       		String Parametre =	url.substring(precedent_et+1, end);
       		trace.println("Brut Parametre:"+Parametre);

		      int pos_equal = Parametre.indexOf("=");
		      // A parameter with no "=" gives pos_equal -1 and is kept as a key with an empty value.
		      key =	pos_equal == -1 ? Parametre : Parametre.substring(0, pos_equal);
		      trace.println("key:"+key);
		      value =	pos_equal == -1 ? "" : Parametre.substring(pos_equal+1, Parametre.length());
		      trace.println("value:"+value);

            // A piece containing a further "?" is not stored and precedent_et does not move, so
            // the next piece starts from the same place and takes in that text as well.
            if ( Parametre.indexOf("?") == -1 ) {
               parametres.addElement( new KeywordValue(key, value)  );
               precedent_et = end;
            }

            end = url.indexOf("&", end+1);
         }
 
    		trace.println("precedent_et:"+precedent_et);
    	   trace.println("uri.length():"+url.length());

         // The text after the last accepted separator is always added as the final pair, so
         // "/p?k=1&m&n=2" adds n=2, and a URL ending in "?" adds an empty key with an empty value.
         String Parametre =   url.substring(precedent_et+1, url.length());
    		trace.println("Brut Parametre:"+Parametre);

         int pos_equal = Parametre.indexOf("=");
         key =   pos_equal == -1 ? Parametre : Parametre.substring(0, pos_equal);
         trace.println("key:"+key);
         value =   pos_equal == -1 ? "" : Parametre.substring(pos_equal+1, Parametre.length());
         trace.println("value:"+value);
         parametres.addElement( new KeywordValue(key, value)  );

         if ( parametres != null )
			{
				parameters = new KeywordValue[parametres.size()];
				parametres.copyInto(parameters);
			}
			else
			{
				parameters = new KeywordValue[0];
			}
			
         // Removes the query so the analyzer receives only the path, "/p" in the example above.
         url = url.substring(0, et);
			
		}

		trace.println("3/ creating the Basic Analyzer");
		BasicUriAnalyzer analyzer = UriAnalyzerManager.getBasicUriAnalyzer(url, parameters);
      String request = analyzer.getRequest();
		trace.println("xmls_response is"+request);

		return request;
		
	}
}
