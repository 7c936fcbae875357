/*
 * Callback for InstanceSelectedEvent objects raised on tree selection and node open or close.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface InstanceSelectedEventListener extends EventListener
{
    public void InstanceSelected(InstanceSelectedEvent InstSelEvt);
}
