/*
 * Callback for InstanceEvent objects; getType() tells which action the event carries.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface InstanceEventListener extends EventListener
{
    public void InstancePerformed(InstanceEvent InstEvt);
}
