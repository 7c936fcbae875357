package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/**
 * Property editor panel for attachment link style choice.
 */
public class AttachLinkEditorPanel extends PropertyEditorSupport {

    private String value;

    // Supports the PropertyEditorSupport.getTags() method (custom PropertyEditor)
    @Override
	public String[] getTags() {
        // Two localized labels, looked up again on every call.
        String[] returnStr = new String[2];
        returnStr[0] = EnoviaLanguage.DocumentDirectorRB.getString("attachhierType");
        returnStr[1] = EnoviaLanguage.DocumentDirectorRB.getString("attachassocType");
        return returnStr;
    }

    /**
     * Non-String input, null included, is ignored: the old value stays and no event fires.
     */
    @Override
	public void setValue(Object obj) {
        if (obj instanceof String) {
            value = (String) obj;

            //now notify listeners that the item has changed.
            firePropertyChange();
        }
    }

    @Override
	public Object getValue() {
        return value;
    }

    /**
     * A null str is dropped by setValue, yet listeners are still notified here.
     */
    @Override
	public void setAsText(String str) {
        setValue(str);
        firePropertyChange();
    }

    /**
     * Null until a String has been set.
     */
    @Override
	public String getAsText() {
        return value;
    }

}
