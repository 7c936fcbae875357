/*
 * Turns a requested URI and its parsed parameters into an XML-like request fragment for the
 * server. The constructor does all the work once: it cuts the action name out of the URI and
 * serializes the parameters. getRequest then only assembles the stored pieces, so repeated calls
 * give the same text. Caller-supplied text passes through escapeXml before it goes into an
 * element.
 */
package com.lanvebex.catweb.casta.basicServlet;

import com.lanvebex.catweb.base.util.Trace;

public class BasicUriAnalyzer {

	private static Trace trace =
        Trace.getInstance("Casta.Browser");
   

	String uri_requested 						=  "";
	String action_name                   		=  "";
	String paramString                   		=  "";
	String requested_output              		=  "text/html";  // always html


	public BasicUriAnalyzer(String uri_to_analyze, KeywordValue[] parameters)
	{
		uri_requested = uri_to_analyze;


      // Finds the first "type" anywhere in the URI, even inside a longer word, and takes it up to
      // the next "/" or the end; for "/app/type=list/more" that gives "type=list".
      int start = uri_requested.indexOf("type");
       trace.println("start="+start);
      if ( start != -1 )
      {
         int end = uri_requested.indexOf("/", start+1);
          trace.println("end="+end);
         if ( end == -1 ) {
            end =  uri_requested.length();
         }
          trace.println("end="+end);
         action_name =  uri_requested.substring(start, end);
      }
      // With no "type" in the URI, action_name stays empty and the next step leaves it empty;
      // "type=list" loses its first five characters and becomes "list".
      trace.println("action name founded "+action_name);
      // skip the "type" prefix and its separator
      action_name = action_name.length() >= 5 ? action_name.substring(5, action_name.length() ) : "";
      trace.println("real action name:"+action_name);

		// create parameters
		paramString += "<PARAMETERS>";
		// Each keyword and value is escaped, so "a<b" is sent as "a&lt;b"; a null value stays null
		// and shows as "null".
		for (int i=0; i < parameters.length; i++)
		{
			paramString += "<Parameter>";
			paramString += "<Keyword>"+escapeXml(parameters[i].getKeyword())+"</Keyword>";
			paramString += "<Value>"+escapeXml(parameters[i].getValue())+"</Value>";
			paramString += "</Parameter>";
		}
		paramString += "</PARAMETERS>";
   }

   /**
	* provides the request string for the server
 	*/
	public String getRequest()
	{
		String msg = "";
      msg += "<TYPE>"+escapeXml(action_name)+"</TYPE>";
      msg += "<URI>"+escapeXml(uri_requested)+"</URI>";
		msg += paramString;
      msg += "<REQUESTED_OUTPUT>"+requested_output+"</REQUESTED_OUTPUT>";

		return msg;
	}

	/**
	 * Replaces the five XML special characters with entity references and copies every other
	 * character unchanged; a null input comes back as null rather than an empty string.
	 */
	private static String escapeXml(String s)
	{
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '&':  sb.append("&amp;");  break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}
