/*
 * Sets the inherited TRUE and FALSE labels to the On and Off widget strings from BaseLanguage.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

public class OnOffEditor extends BooleanEditor {

	public OnOffEditor() {
        TRUE = BaseLanguage.getWidgetsString("On");
        FALSE = BaseLanguage.getWidgetsString("Off");
	}

}
