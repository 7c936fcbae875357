/*
 * Renders an optional header paragraph followed by "label:value" anchors built from two parallel
 * arrays. The constructor stores the inputs and builds the content immediately.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlContainer;

public class V0HtmlCreateMessageCloseCard extends HtmlContainer 
{
    private static Trace htmlTrace = Trace.getInstance("V0HtmlRenderer");
    private String title;
    private String[] labels = null;
    private String[] values = null;
    
    public V0HtmlCreateMessageCloseCard(String aTitle, String[] a_Labels, String[] a_Values)
    {
	title = aTitle;
	labels = a_Labels;
	values = a_Values;
	GenerateDisplay();
    }
    
    
    private void GenerateDisplay()
    {
	if (title != null )
	{
	    HtmlContainer pTitle = new HtmlContainer("P");
	    pTitle.addAttribute ("CLASS", "header1");
	    pTitle.add(title);
	    add(pTitle);
	}
	// Pairs are emitted only when both arrays exist and have the same length. Otherwise only the
	// title is shown.
	if (   labels != null
	    && values != null
	    && labels.length == values.length)
	{
	    for (int i = 0 ; i< labels.length ; i++ )
	    	generate(labels[i], values[i]);
	}
    }
    
    private void generate(String a_label, String a_value)
    {
	// A pair with a null side is skipped. For example, label "Id" with value "42" becomes "Id:42".
	if (   a_label != null
            && a_value != null)
        {
	    HtmlContainer contLabel = new HtmlContainer("A");
	    contLabel.add(a_label+":"+a_value);

	    add(contLabel);
	}
    }
}
