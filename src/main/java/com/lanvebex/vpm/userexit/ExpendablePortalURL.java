/*
 * Expands environment-variable references written as $NAME or ${NAME} in a portal URL's rendered
 * string and in its POST data. Both overrides pass their text through expandVariable before the
 * text reaches the base class. Each reference is replaced by the variable's value, or deleted when
 * the variable is not set.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A URL to an exit VPM applications ...
 */

public class ExpendablePortalURL extends PortalURL
{  
   public ExpendablePortalURL(String path) throws MalformedURLException
   {
      super(path);
   }

   public String toStringWithoutSpecifiedArguments(boolean isGet, String[] argnames) 
   {
      return expandVariable(super.toStringWithoutSpecifiedArguments(isGet, argnames));
   }

   public void setPostData(String postData)
   {
      super.setPostData(expandVariable(postData));
   }

   /**
    * Scans left to right. For example, "a${HOME}b" with HOME=/h matches at 1..8, reads the name
    * from substring(3,7), and yields "a/hb".
    */
   protected String expandVariable(String path)
   {
      StringBuilder b        = new StringBuilder(path);

      Matcher       m        = VARPAT.matcher(b);
      int           startPos = 0;
      
      // find(startPos) resets the matcher, so it reads the builder's current contents after each
      // edit. Scanning resumes after the inserted value, so a "$" inside a value is never expanded
      // again.
      while (m.find(startPos))
      {
         int  	 start   = m.start();
         int 	 end     = m.end();
         String value   = System.getenv((b.charAt(start+1) == '{') ?    // found "${"
                                        b.substring(start+2, end-1) :    // "${NAME}"
                                        b.substring(start+1, end));      // "$NAME"
         
         if (value == null)
         {	
            b.delete(start, end);
            // After a deletion the next character has shifted into start, so the scan resumes at
            // the same index.
            startPos = start;
         }
         else
         {	 
            b.replace(start, end, value);
            startPos = start+value.length();
         }
      }
      return b.toString();
   }
   
   /**
    * \w+ limits names to letters, digits and underscore. The braced form is tried first, so "${X}"
    * is not matched as "$" followed by "{".
    */
   static final Pattern  VARPAT  = Pattern.compile("(\\$\\{\\w+\\}|\\$\\w+)");  // "${NAME}" | "$NAME"
}
