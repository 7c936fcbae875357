/*
 * Looks up localized widget and message strings in two resource sets held in static instances,
 * trying the first set and falling back to the second.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.tools.resource.Language;

public class EditorLanguage extends Language
{
    static EditorLanguage instance = new EditorLanguage("VPMInteroperability", "VPMInteroperability");
    static EditorLanguage instance2 = new EditorLanguage("VPMEditordsdskwidgets", "VPMEditordsdskmessages");
    static String found = new String("");

    EditorLanguage(String widgets, String messages)
    {
	super(widgets, messages);
    }

    /**
     * Rebuilds both static instances so later lookups read the resources again.
     */
    public void localHasChanged()
    {
	instance = new EditorLanguage("VPMInteroperability", "VPMInteroperability");
	instance2 = new EditorLanguage("VPMEditordsdskwidgets", "VPMEditordsdskmessages");
    }

    public static String getWidgetsString(String widgetsName)
    {
	found = instance._getWidgetsString(widgetsName);
	// An empty result or one equal to the key counts as not found; e.g. key "Open" returning
	// "Open" falls through to the second set.
	if (found.length() < 1 || found.equals(widgetsName))
	    found = instance2._getWidgetsString(widgetsName);
	TraceInteroperability.println("getWidgetsString(" + widgetsName + "), found: " + found);
	return found;
    }

    public static String getMessagesString(String messagesName)
    {
	found = instance._getMessagesString(messagesName);
	if (found.length() < 1 || found.equals(messagesName))
	    found = instance2._getMessagesString(messagesName);
	TraceInteroperability.println("getMessagesString(" + messagesName + "), found: " + found);
	return found;
    }
}
