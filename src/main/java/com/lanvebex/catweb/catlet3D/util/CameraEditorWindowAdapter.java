package com.lanvebex.catweb.catlet3D.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <b>Role:</b> Adapter that hides the camera editor when its window is closed.
 */
class CameraEditorWindowAdapter extends WindowAdapter
{
    private CameraEditor theCameraEditor;

/**
 * Constructor.
 * @param camedit the camera editor to hide on close.
 */            
    public CameraEditorWindowAdapter(CameraEditor camedit) {
        super();
        // Holds the editor to hide; the editor itself creates and registers this adapter.
        theCameraEditor = camedit;        
    }

/**
 * Handler.
 * @param event awt window event.
 */
	public void windowClosing(WindowEvent event) {
		// Only hides the window, so the editor keeps its listeners and state and can be shown
		// again.
		theCameraEditor.setVisible(false);
	}
}
