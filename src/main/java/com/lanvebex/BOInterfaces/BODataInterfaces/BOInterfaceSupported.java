/*
 * Lets an object answer whether it supports a named interface.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces;

public interface BOInterfaceSupported
{

    public boolean isInterfaceSupported(String interfaceNameWithPro);

}
