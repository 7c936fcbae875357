/*
 * Stand-in for com.ms.activeX.ActiveXControlListener of the Microsoft VM for Java: told when the
 * ActiveX control of an ActiveXControl component has been created.
 */
package com.ms.activeX;

public interface ActiveXControlListener {

    void controlCreated(Object control);
}
