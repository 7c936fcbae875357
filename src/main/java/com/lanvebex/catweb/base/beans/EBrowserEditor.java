/*
 * Offers the embedded browsers reported as available and stores the chosen one as its description
 * string. The constructor turns the availability bit mask into browser IDs. For each ID it keeps
 * the description, which is the value form, and that description translated through
 * EBrowserLanguage, which is the text form and the tags. All three arrays share index.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;
import java.util.Vector;

public class EBrowserEditor extends PropertyEditorSupport {
	
	private static Trace eBrowserTrace = Trace.getInstance("EBrowser");
	
	protected int[] eBrowserIDs;
	protected String[] eBrowserLabels;
	protected String[] eBrowserLabelsNLS;
	
	private int index;

    public EBrowserEditor () {
        com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices.get();
        int ListOfAvailableBrowsers = com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices.getListOfAvailableBrowsers ();
        eBrowserTrace.println ("ListOfAvailableBrowsers="+ListOfAvailableBrowsers);

        Vector vector = new Vector ();
        // Only the low eight bits are examined, and each set bit i becomes the ID 1<<i; for
        // example, a mask of 5 yields IDs 1 and 4.
        for (int i=0; i<=7; i++) {
            if (((ListOfAvailableBrowsers>>i)&1)==1) {
                vector.addElement (new Integer(1<<i));
            }
        }

        eBrowserIDs = new int[vector.size ()];
        Enumeration e = vector.elements ();
        for (int i=0; i<eBrowserIDs.length; i++) {
            eBrowserIDs[i] = ((Integer)e.nextElement ()).intValue ();
        }

		if (eBrowserIDs == null) return;

		eBrowserLabels = new String[eBrowserIDs.length];
		eBrowserLabelsNLS = new String[eBrowserIDs.length];
		for ( int i=0; i<eBrowserIDs.length; i++) {
			eBrowserLabels[i] = EmbeddedBrowserServices.getBrowserDescription (eBrowserIDs[i]);
			eBrowserLabelsNLS[i] = EBrowserLanguage.getMessagesString(eBrowserLabels[i]);
		}

		index = -1;
	}

	public String[] getTags() {
		return eBrowserLabelsNLS;
	}

	public void setValue(Object value) {
		if (!(value instanceof String)) return;

		String eBrowser = (String) value;

		index = -1;
		for(int i=0; i<eBrowserIDs.length; i++) {
			if (eBrowser.compareTo(eBrowserLabels[i]) == 0) {
				index = i;
				break;
			}
		}

		// A value matching no description selects the first browser instead of clearing the
		// selection. With no browsers available, getValue still returns null because 0 is not
		// below a length of 0.
		if (index == -1) {
			eBrowserTrace.println ("EBrowserEditor: index set to 0 to prevent null pointer exception (temporary bypass)");
			index = 0;
		}
	}

	public Object getValue() {
		if ((index != -1) && index < eBrowserIDs.length) { 
			return eBrowserLabels[index];
		} else {
			return null;
		}
	}
	
	/**
	 * Text is matched against the translated labels, while setValue matches the untranslated
	 * descriptions.
	 */
	public void setAsText(String text) {	
		index = -1;
		for(int i=0; i<eBrowserLabels.length; i++) { 
			if (text.compareTo(eBrowserLabelsNLS[i]) == 0) {
				index = i;
				break;
			}
		}

		firePropertyChange();
	}

	public String getAsText() {	
		if ((index != -1) && index < eBrowserLabels.length) { 
			return eBrowserLabelsNLS[index];
		} else {
			return null;
		}
	}
}
