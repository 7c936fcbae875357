/*
 * A callback that ChangeRoleCommand invokes when its change-role button is pressed.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

public interface ChangeRoleButtonHandler {
    public void ChangeRoleRequested();
}
