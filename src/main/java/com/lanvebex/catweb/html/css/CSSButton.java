/*
 * Button inputs that all carry ID butt; the three-argument constructor changes the type only for
 * exactly SUBMIT or RESET, and any other string leaves BUTTON.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlInput;

public class CSSButton extends HtmlInput 
{

    public CSSButton(String value)
    {
        super("BUTTON",value);
        super.addAttribute("ID", "butt");
    }


    public CSSButton(String name,String value)
    {
        super("BUTTON",name,value);
        super.addAttribute("ID", "butt");
    }

    public CSSButton(String name,String value, String type)
    {
        this(name, value);
	
	if (type.equals("SUBMIT")) setType(type);
	else if (type.equals("RESET")) setType(type);
    }
}
