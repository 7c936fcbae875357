package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJStatusBar;

/**
 * Implementation for StatusBar
 */

public class StatusBar extends CATJStatusBar
{
}//--- StatusBar
