/*
 * A one-method callback that the product component model calls for its node events. Because it
 * extends EventListener, it can be kept in standard listener lists.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface productComponentEventListener extends EventListener
{
    /**
     * Receives every VpmNodeEvent fired by the product component model (node selected,
     * unselected, added, removed, CATlet activated...). Implementations dispatch on getType().
     */
    public void productComponentActionPerformed(VpmNodeEvent event);
}
