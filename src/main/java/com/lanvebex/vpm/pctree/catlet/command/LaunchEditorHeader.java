/*
 * Keeps the launch-editor command enabled only while the latest product-class event has one of
 * five listed types.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class LaunchEditorHeader extends ProductClassHeader {

	public LaunchEditorHeader() {}

    public void productClassActionPerformed(VpmNodeEvent event) {
        int eventType = event.getType();
        // Event types 102 and 104 through 107 enable the command; every other type, including 103,
        // disables it.
        switch (eventType) {
            case 102:
            case 104:
            case 105:
            case 106:
            case 107:
                setValid(true);
                break;
            default:
                setValid(false);
        }
    }
}
