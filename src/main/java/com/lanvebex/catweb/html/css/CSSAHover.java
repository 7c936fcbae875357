/*
 * Anchor container built from the tag A and the value hover1.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;

public class CSSAHover extends HtmlContainer 
{
    
    
    public CSSAHover()
    {
        super("A","hover1");
    }

    
}
