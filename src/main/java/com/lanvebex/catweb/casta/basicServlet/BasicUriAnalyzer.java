/*
 * Turns a requested URI and its keyword/value parameters into an XML fragment that describes the
 * request. The constructor pulls the action type out of the URI and serializes the parameters
 * once, keeping both in fields. getRequest then joins the type, the escaped URI, the stored
 * parameter block and the output type into one string with no root element.
 */
package com.lanvebex.catweb.casta.basicServlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;

public    class BasicUriAnalyzer
{
    private static Trace  trace = Trace.getInstance("Casta.Browser");
    String                uri_requested    = "";
    String                action_name      = "";
    StringBuffer          paramString      = new StringBuffer();
    String                requested_output = "text/html";
    
    public BasicUriAnalyzer(String i_uri_requested,KeywordValue[] paramTab)
    {
        uri_requested=i_uri_requested;
        // indexOf matches the first "type" anywhere in the URI, not only at the start of a path
        // segment; a result of -1 leaves action_name empty.
        int start=uri_requested.indexOf("type");
        trace.println("start="+start);
        if (start!=-1) {
            // The segment runs to the next slash after the match, or to the end of the URI. For
            // "/app/type=list/x", start is 5, end is 14 and action_name is "type=list".
            int end=uri_requested.indexOf("/",start+1);
            trace.println("end="+end);
            if (end==-1)
                end=uri_requested.length();
            trace.println("end="+end);
            action_name=uri_requested.substring(start,end);
        }
        trace.println("action name founded "+action_name);
        // skip the "type" prefix and the separator that follows it
        action_name=action_name.length()>=5 ? action_name.substring(5,action_name.length()) : "";
        trace.println("real action name:"+action_name);
        // The parameter block is built once here and reused by every getRequest call. An empty
        // array gives "<PARAMETERS></PARAMETERS>".
        paramString.append("<PARAMETERS>");
        // A null paramTab throws NullPointerException here.
        int paramNb=paramTab.length;
        for (int i=0;i<paramNb;i++){
            paramString.append("<Parameter><Keyword>");
            paramString.append(escapeXml(paramTab[i].getKeyword())); 
            paramString.append("</Keyword><Value>");
            paramString.append(escapeXml(paramTab[i].getValue()));
            paramString.append("</Value></Parameter>");
            
        }
        
        paramString.append("</PARAMETERS>");
        
    }
    
    /**
     * Null becomes the text "null" through String.valueOf. The five XML special characters become
     * entities, so "a<b" gives "a&lt;b".
     */
    private static String escapeXml(Object value)
    {
        String text=String.valueOf(value);
        StringBuffer out=new StringBuffer(text.length());
        for (int i=0;i<text.length();i++){
            char c=text.charAt(i);
            switch (c) {
                case '&':  out.append("&amp;");  break;
                case '<':  out.append("&lt;");   break;
                case '>':  out.append("&gt;");   break;
                case '"':  out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default:   out.append(c);
            }
        }
        return out.toString();
    }
    
    /**
     * Joins the fields in a fixed order; no method here changes them after construction, so
     * repeated calls return the same text.
     */
    public String getRequest()
    {
        StringBuffer answer=new StringBuffer();
        answer.append("<TYPE>");
        answer.append(escapeXml(action_name));
        answer.append("</TYPE>");
        answer.append("<URI>");
        answer.append(escapeXml(uri_requested));
        answer.append("</URI>");
        answer.append(paramString);  
        answer.append("<REQUESTED_OUTPUT>");
        // requested_output is appended without escaping; in this class it is only set by its
        // declaration to "text/html".
        answer.append(requested_output);
        answer.append("</REQUESTED_OUTPUT>");
        return answer.toString();
    }
}
