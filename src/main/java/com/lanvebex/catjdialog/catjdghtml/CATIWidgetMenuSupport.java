/*
 * Lets a widget renderer map an element name from the page to the context its menu model expects.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

/**
 * A renderer of a widget that shows contextual menus: it turns the element name written in the
 * page into the context handed to the menu model.
 */
public interface CATIWidgetMenuSupport {

    public Object getMenuContext(CATDialog iDialog, String iElement);

}
