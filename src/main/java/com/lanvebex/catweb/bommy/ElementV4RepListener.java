/*
 * Declares the one callback method through which registered listeners receive ElementV4RepEvent
 * objects.
 */
package com.lanvebex.catweb.bommy;

import java.util.EventListener;

public interface ElementV4RepListener extends EventListener
{
    public void elementV4RepStateChanged(ElementV4RepEvent e);
}
