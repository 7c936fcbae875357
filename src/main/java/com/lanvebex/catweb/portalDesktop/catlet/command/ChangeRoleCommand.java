/*
 * A shared command that wires one change-role button to a ChangeRoleButtonHandler. The button
 * stays hidden until a handler is registered after the button. getInstance returns the shared
 * object, and SetChangeRoleButton also records its receiver as that object.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.ImageButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ChangeRoleCommand  implements ActionListener  {
    private ChangeRoleButtonHandler changeRoleButtonHandler = null;
    private ImageButton btnChangeRole = null;
    private static ChangeRoleCommand oChangeRoleCommand = null;

    private ChangeRoleCommand(){
    }

    /**
     * The button is always hidden here. A handler set earlier does not reveal it again, so call
     * setChangeRoleButtonHandler after this method.
     */
    public void SetChangeRoleButton(ImageButton btnChangeRole){
        this.btnChangeRole = btnChangeRole;
        this.btnChangeRole.addActionListener(this);
        this.btnChangeRole.setVisible(false);
        oChangeRoleCommand = this;
    }

    public void actionPerformed(ActionEvent ae){
        this.changeRoleButtonHandler.ChangeRoleRequested(); 
    }

    public void setChangeRoleButtonHandler(ChangeRoleButtonHandler changeRoleButtonHandler){
        this.changeRoleButtonHandler = changeRoleButtonHandler;

        // The button becomes visible only when it has already been attached; otherwise it stays as
        // it is.
        if(this.btnChangeRole != null)
            this.btnChangeRole.setVisible(true);  
    }

    /**
     * Synchronized lazy creation keeps concurrent first callers from building two instances.
     */
    public synchronized static ChangeRoleCommand getInstance(){
        if(oChangeRoleCommand==null) oChangeRoleCommand = new ChangeRoleCommand();
        return oChangeRoleCommand;
    }
}
