/*
 * Empty type with no state and only a no-argument constructor.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFCondition {

    public WFCondition() {
    }
}
