/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsIconFactory, the icon factory of the Windows
 * look and feel, which only the JDKs built for Windows hold. The code asks it for the radio button
 * icon alone; this JDK's own radio button icon is handed on: the one of the look and feel in
 * force, or the Metal look and feel's when that one has none.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalIconFactory;

public class WindowsIconFactory {

    /** The radio button icon of the look and feel in force (Metal's if it has none). */
    public static Icon getRadioButtonIcon() {
        // The JDK's own Windows factory always gives a Windows-painted icon; this stub gives the
        // current look and feel's instead.
        Icon icon = UIManager.getLookAndFeelDefaults().getIcon("RadioButton.icon");
        return icon != null ? icon : MetalIconFactory.getRadioButtonIcon();
    }
}
