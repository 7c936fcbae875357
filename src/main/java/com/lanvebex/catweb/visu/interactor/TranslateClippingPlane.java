/*
 * Moves the scene's clipping plane along its normal while the mouse is dragged. start records the
 * press position. Each interim mouse event turns the vertical movement into a fraction of the view
 * height, shifts the plane, copies the new origin, normal and equation to the attached interface
 * if there is one, recomputes the section when enabled, and repaints.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class TranslateClippingPlane extends BasicInteractor {

  private int prevx, prevy;
  private ClippingPlaneInterface interfaze;
  private boolean enableSection;            // Flag section computation enable


  /** Constructeurs */
  public TranslateClippingPlane(View panel) {
    this(new InputChar(501, 0, 'P', 1, false), panel);
  }

  public TranslateClippingPlane(InputChar startAction, View panel) {
    super(startAction, panel);
    this.interfaze = null;
    this.enableSection = true;
  }

  public TranslateClippingPlane(InputChar startAction,
                                InputChar interimAction,
                                View panel) {
    super(startAction, interimAction, panel);
    this.interfaze = null;
    this.enableSection = true;
  }

  /**
   * The argument must not be null, because it is immediately given a back-reference to this
   * interactor.
   */
  public void setClippingPlaneInterface(ClippingPlaneInterface kefaze) {
    this.interfaze = kefaze;
    this.interfaze.setTranslate(this);
  }

  public boolean sectionCutEnabled() {
    return enableSection;
  }

  public void enableSectionCut( boolean val ) {
    enableSection = val;
  }

  public void start(AWTEvent e) {
    // Initialisations
    prevx = getFirstX();
    prevy = getFirstY();
  }

  public void interim(AWTEvent e) {
    if (!(e instanceof MouseEvent))
      return;
    Scene s = theView.getScene();
    // With clipping off, the event is ignored and the stored position is left unchanged.
    if (!s.getClipping())
      return;

    int px = ((MouseEvent) e).getX();
    int py = ((MouseEvent) e).getY();
    int dx = px - prevx;
    // Screen y grows downward, so the difference is reversed to make an upward drag positive.
    int dy = prevy - py;
    prevx = px;
    prevy = py;
    if (dx == 0 && dy == 0)
      return;

    // Dragging up 50 pixels in a 500-pixel-high view passes 50/500 = 0.1.
    s.translateClippingPlane((float)dy / (float)theView.getSize().height);
    if (interfaze != null) {
      ClippingPlane pl = s.getClippingPlane();
      interfaze.setClippingPlane(pl.getOrigin(), pl.getNormal());
      interfaze.setEquation(pl.get());
    }

    if (enableSection) s.computeSection();// Compute the result of clipping
    theView.getSceneViewer().repaintAll();
  }

  public void stop(AWTEvent e) {
    setShortcutMode();
    if (enableSection) {
      // Calcul de la section
      theView.getScene().computeSection();
      theView.getSceneViewer().repaintAll();
    }
  }
}
