/*
 * Escapes the five XML special characters by one substitution pass per character, each splitting
 * the text with a tokenizer that returns the delimiter as its own token.
 */
package com.lanvebex.catweb.portalDesktop.catlet.util;

import java.util.StringTokenizer;

public class FormatToXmlCompliant {
	public FormatToXmlCompliant() {
		super();
	}
	
	public String modifyNonXMLChar(String toAdd){
		String res=toAdd;
        
        if (toAdd != null) {
            // Null input, or input with none of the five characters, comes back unchanged.
            if ( ( toAdd.indexOf( "&" ) != -1 ) || ( toAdd.indexOf( "<" ) != -1 ) || ( toAdd.indexOf( ">" ) != -1 ) ||
                     ( toAdd.indexOf( "\"" ) != -1 ) || ( toAdd.indexOf("'") != -1 ) ) {
                String specialChar1 = "&amp;";
                String specialChar2 = "&lt;";
                String specialChar3 = "&gt;";
                String specialChar4 = "&quot;";
                String specialChar5 = "&apos;";
                // Ampersands go first, because a later ampersand pass would escape the ampersands
                // of earlier entities, turning "<" into "&amp;lt;".
                res=substituteString(res,"&",specialChar1);
                res=substituteString(res,"<",specialChar2);
                res=substituteString(res,">",specialChar3);
                res=substituteString(res,"\"",specialChar4);
                res=substituteString(res,"'",specialChar5);
            }
        }
        return res;
	}
	/**
	 * Each character of toReplace is a separate delimiter; with "<", "a<b" splits into a, <, b and
	 * yields "a&lt;b".
	 */
	private String substituteString(String toAdd,String toReplace,String replace){
        
        StringBuffer buf=new StringBuffer();
        // delimiters are returned as tokens so every occurrence gets replaced
        StringTokenizer st=new StringTokenizer(toAdd,toReplace,true);
        //only substitute when the character to replace is in the string
        if (toAdd.indexOf(toReplace)!=-1){
            while (st.hasMoreTokens()){
                String token=st.nextToken();
                buf.append(token.equals(toReplace) ? replace : token);
            }
            System.out.println("LE RESULTAT APRES SUBST DE CHAR="+buf.toString());
            return buf.toString();
        }
        else
            return toAdd;
    }		

}
