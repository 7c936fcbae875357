package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.Font;

/**
 * Interface to be implemeted by container handled by the ToolTipFrame class.
 * <br>
 * 
 *
 */
public interface ToolTipContainerInterface {
    
    /**
     * Informs the ToolTipFrame registered that a specific Component should
     * show its tip beside the location specied.
     */
	void showTip(Component tipComponent,
			int x,
			int y,
			String tipString);
    
    /**
     * Informs the ToolTipFrame registered that a specific Component should
     * hide its tip.
     */
    void hideTip(Component tipComponent);
    
    /**
     * Font used to measure and display tips.
     */
    Font getTipFont();
    
}
