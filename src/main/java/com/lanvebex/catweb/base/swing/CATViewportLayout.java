package com.lanvebex.catweb.base.swing;

import javax.swing.ViewportLayout;

/**
 * Provides a CATIA Portal object for the javax.swing.ViewportLayout
 */
public class CATViewportLayout extends ViewportLayout {
}
