package com.lanvebex.catweb.base.swing;

/**
 * CATJRootPane is just an extension of javax.swing.JRootPane
 */
public class CATJRootPane extends javax.swing.JRootPane 
{
}
