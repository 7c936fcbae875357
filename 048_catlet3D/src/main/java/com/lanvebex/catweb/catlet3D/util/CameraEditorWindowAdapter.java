package com.lanvebex.catweb.catlet3D.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is used to manage windows events over the CameraEditor window.
 */
class CameraEditorWindowAdapter extends WindowAdapter {
  
  private CameraEditor theCameraEditor;
  
  /**
   * Construct a CameraEditorWindowAdapter associated
   * with edit.
   */
  public CameraEditorWindowAdapter(CameraEditor edit) {
    theCameraEditor = edit;
  }
  
  /**
   * Closing the window only hides the editor. It is not disposed here, so its listeners stay
   * registered.
   */
  public void windowClosing (WindowEvent e) {
    theCameraEditor.setVisible(false);
  }
}
