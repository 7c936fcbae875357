/*
 * A one-method callback for VpmNodeEvents from product class tree models, registered in
 * EventListenerList instances.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface productClassEventListener extends EventListener
{
    /**
     * Receives every VpmNodeEvent fired on a product class (PC tree) model.
     * Implementations dispatch on getType().
     */
    public void productClassActionPerformed(VpmNodeEvent event);
}
