package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

/**
 * An image button component that displays Images that can be clicked on
 * and fires ActionEvents when clicked.
 */

public class ImageButton extends Component
implements MouseListener {

  // The state of the button
  public static final int UNARMED = 0;
  public static final int ARMED = 1;
  public static final int OVER = 2;
  public static final int DISABLED = 3;


  private static final BorderButton defaultUnarmedBorder =
    new DefaultImageButtonBorder(false);
  private static final BorderButton defaultArmedBorder =
    new DefaultImageButtonBorder(true);

  private MediaTracker tracker;

  /**
   * Images and borders are indexed by the state constants, so these must stay 0 to 3.
   */
  private Image[] images = new Image[4];

  private BorderButton[] borders = new BorderButton[4];

  private boolean generatedDisabled = false;

  private boolean mousedown = false;

  /**
   * The button state, one of four above
   */
  private int buttonState = UNARMED;

  /**
   * Titlebutton
   */
  private String titleButton;

  /**
   * Action listeners
   */
  private Vector Listeners = new Vector(0);

  /**
   * Create an ImageButton.
   */
  public ImageButton() {
    tracker = new MediaTracker(this);

    setUnarmedBorder(defaultUnarmedBorder);
    setArmedBorder(defaultArmedBorder);

    addMouseListener(this);
  }

  /**
   * Create an ImageButton with <code>unarmedImage</code>
   * as the image.
   */
  public ImageButton(Image unarmedImage) {
    this();
    setUnarmedImage(unarmedImage);
  }

  /**
   * Create an ImageButton with <code>unarmedImage</code>
   * as the image, and name <code>labelButton</code>
   * @param unarmedImage the image
   * @param labelButton the name button
   */
  public ImageButton(Image unarmedImage, String labelButton) {
    this();
    setUnarmedImage(unarmedImage);
	setLabel(labelButton);
  } // ImageButton

  /**
   * Set the name button
   * @param label the name button
   */
  private synchronized void setLabel(String label) {
	titleButton = label;
  } // setLabel

  /**
   * Get the name button
   * @return the name button
   */
  public String getLabel() {
	return titleButton;
  } // getLabel

  private synchronized void setImage(int state, Image image) {
    if (images[state] != image) {
      images[state] = image;
      if (image != null) {
	// The state number doubles as the tracker ID, so paint and getPreferredSize can wait on just
	// the image for the current state.
	tracker.addImage(image, state);
	// Passing true starts loading at once instead of at first paint.
	tracker.checkID(state, true);
      }
      if (buttonState == state) {
        repaint();
      }
    }
  }

  public void setUnarmedImage(Image unarmedImage) {
    setImage(UNARMED, unarmedImage);
    // Armed and over images fall back to the unarmed image only while they are unset; once set, a
    // later unarmed image does not replace them.
    if (images[ARMED] == null) setArmedImage(unarmedImage);
    if (images[OVER] == null) setOverImage(unarmedImage);
    // A disabled image generated from the old unarmed image is regenerated, but one set explicitly
    // is kept.
    if (images[DISABLED]==null || generatedDisabled)
      setDisabledImage(null);
  }

  public void setArmedImage(Image armedImage) {
    if (armedImage != null)
      setImage(ARMED, armedImage);
    else
      setImage(ARMED, images[UNARMED]);
  }

  public void setOverImage(Image overImage) {
    if (overImage != null)
      setImage(OVER, overImage);
    else
      setImage(OVER, images[UNARMED]);
  }

  /**
   * If disabledImage is not null it is set as the image to be
   * displayed when the button is disabled.  If it is null
   * then we generate a mostly desaturated image.
   */
  public void setDisabledImage(Image disabledImage) {
    generatedDisabled = false;
    // With no unarmed image either, the disabled image becomes null.
    if (disabledImage==null && images[UNARMED]!=null) {
      generatedDisabled = true;
      disabledImage = createImage(new FilteredImageSource(
        images[UNARMED].getSource(), new DisableImageFilter()));
    }

    setImage(DISABLED, disabledImage);
  }

  /**
   * Return the image used when the button is in the unarmed state
   * or null.
   */
  public Image getUnarmedImage() {
    return images[UNARMED];
  }

  /**
   * Return the image used to when the button is in the armed state
   * or null.
   */
  public Image getArmedImage() {
    return images[ARMED];
  }

  /**
   * Return the image used to when the button is in the over state
   * or null.
   */
  public Image getOverImage() {
    return images[OVER];
  }

  /**
   * Return the image used to when the button is in the disabled state
   * or null.
   */
  public Image getDisabledImage() {
    return images[DISABLED];
  }

  private synchronized void setBorder(int state, BorderButton border) {
    if (borders[state] != border) {
      borders[state] = border;
      if (buttonState == state) {
        repaint();
      }
    }
  }

  public void setUnarmedBorder(BorderButton unarmedBorder) {
    setBorder(UNARMED, unarmedBorder);
    if (borders[ARMED] == null) setArmedBorder(unarmedBorder);
    if (borders[OVER] == null) setOverBorder(unarmedBorder);
    // Every state starts with a border from the constructor, so paint can index borders without a
    // null check unless null is later passed for the unarmed border.
    if (borders[DISABLED]  == null) setDisabledBorder(unarmedBorder);
  }

  public void setArmedBorder(BorderButton armedBorder) {
    if (armedBorder != null)
      setBorder(ARMED, armedBorder);
    else
      setBorder(ARMED, borders[UNARMED]);
  }

  public void setOverBorder(BorderButton overBorder) {
    if (overBorder != null)
      setBorder(OVER, overBorder);
    else
      setBorder(OVER, borders[UNARMED]);
  }

  public void setDisabledBorder(BorderButton disabledBorder) {
    if (disabledBorder != null)
      setBorder(DISABLED, disabledBorder);
    else
      setBorder(DISABLED, borders[UNARMED]);
    // setBorder already repaints when the state matches, so this can repaint twice.
    if (buttonState==DISABLED) repaint();
  }

  /**
   * Return the border used to paint the button when it is in the
   * unarmed state or null.
   */
  public BorderButton getUnarmedBorder() {
    return borders[UNARMED];
  }

  /**
   * Return the border used to paint the button when it is in the
   * armed state or null.
   */
  public BorderButton getArmedBorder() {
    return borders[ARMED];
  }

  /**
   * Return the border used to paint the button when it is in the
   * over state or null.
   */
  public BorderButton getOverBorder() {
    return borders[OVER];
  }

  /**
   * Return the border used to paint the button when it is in the
   * disabled state or null.
   */
  public BorderButton getDisabledBorder() {
    return borders[DISABLED];
  }

  /**
   * Return the button state, one of UNARMED, ARMED, OVER or DISABLED.
   */
  public int getButtonState() {
    return buttonState;
  }

  /**
   * Set the state of the button, this can be one of UNARMED, ARMED, OVER
   * or DISABLED.  The image and border repainted will match the given state
   * when the next repaint occurs.
   */
  protected void setButtonState(int state) {
    if (state!=buttonState) {
      buttonState = state;
      this.repaint();
    }
  }

  /**
   * Enables a disable the ImageButton.
   * The state of the button will be changed to reflect whether the button is
   * enabled or now.
   * @param enabled state a boolean value of true or false.
   */
  public void setEnabled(boolean enabled) {
    // The state changes before the superclass call, so a disabled button shows its disabled image
    // on the next paint.
    if (enabled) setButtonState(UNARMED);
    else setButtonState(DISABLED);
    super.setEnabled(enabled);
  }

  /**
   * Renders the border and image for the current button state.
   * @param g the Graphics context to draw with.
   */
  public void paint(Graphics g) {
    Dimension size = getSize();

    // Paint the border around the button.
    borders[buttonState].paint(
      g, getBackground(), 0, 0, size.width, size.height
    );

    // Paint the image in the center
    try {
      // if the image is not available then wait for it to load.
      if (!tracker.checkID(buttonState)) {
        // Paint blocks until the current state's image has loaded; an interrupt skips drawing the
        // image but keeps the border.
        tracker.waitForID(buttonState);
      }
    
      if (!tracker.isErrorID(buttonState) && images[buttonState] != null) {
	Insets insets = borders[buttonState].getInsets();
	int w = images[buttonState].getWidth(this);
	int h = images[buttonState].getHeight(this);
	// The image is centred inside the insets; with a 40 wide button, insets 2 and 2 and a 20 wide
	// image, x is 2 + (40 - 4 - 20)/2 = 10.
	int x = insets.left + (size.width - insets.left - insets.right - w)/2;
	int y = insets.top + (size.height - insets.top - insets.bottom - h)/2;
	g.drawImage(images[buttonState], x, y, this);
      }
    }
    catch(InterruptedException e) {}
  }

  /**
   * Returns the preferred size for this <code>ImageButton</code>.
   * This size is calculated from the size of the image for the current
   * state and the largest insets of the borders.
   */
  public Dimension getPreferredSize() {
    Dimension size = new Dimension();

    try {
      if (!tracker.checkID(buttonState)) {
        tracker.waitForID(buttonState);
      }
      
      if (!tracker.isErrorID(buttonState) && images[buttonState] != null) {
	getSize();
	size.width = images[buttonState].getWidth(this);
	size.height = images[buttonState].getHeight(this);
      }
    
      int w = 0;
      int h = 0;
      
      // Only UNARMED, ARMED and OVER borders are measured, so the disabled border's insets never
      // widen the preferred size.
      for (int i=0; i<3; i++) {
	Insets insets = borders[i].getInsets();
	w = Math.max(w, insets.left+insets.right);
	h = Math.max(h, insets.top+insets.bottom);
      }

      size.width += w;
      size.height += h;

    }
    catch(InterruptedException e) {}

    return size;
  }

  /**
   * MouseListener method - does nothing.
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * MouseListener method - marks the mouse as down and sets the
   * button state to ARMED.
   */
  public void mousePressed(MouseEvent e) {
    mousedown = true;
    setButtonState(ARMED);
  }

  /**
   * MouseListener method - sets the button state to UNARMED if not disabled.
   */
  public void mouseExited(MouseEvent e) {
    // A disabled button stays disabled when the mouse leaves.
    if (buttonState != DISABLED) setButtonState(UNARMED);
  }

  /**
   * MouseListener method - sets the button state to ARMED if the mouse
   * is down, otherwise to OVER.
   */
  public void mouseEntered(MouseEvent e) {
    if (mousedown) setButtonState(ARMED);
    else setButtonState(OVER);
  }

  /**
   * MouseListener method - will fire action events to all listeners
   * if the mouse has been released over the button.
   */
  public void mouseReleased(MouseEvent e) {
    mousedown = false;
    // The action fires only when the release falls inside the button, and the label is sent as the
    // command.
    if (this.contains(e.getX(), e.getY())) {
    setButtonState(OVER);
    fireAction(getLabel());
    } // if
  }

  /**
   * Add an action listener for any click events on this ImageButton.
   */
  public synchronized void addActionListener(ActionListener l) {
    Listeners.addElement(l);
  }

  /**
   * Remove an action listener for any click events on this ImageButton.
   */
  public synchronized void removeActionListener(ActionListener l) {
    Listeners.removeElement(l);
  }

  /**
   * fireAction - Sends a specific ActionEvent to all listeners.
   * @param command a String that identifies the action being performed.
   */
  public void fireAction(String command) {
    Vector targets;

    synchronized (this) {
      // Listeners are copied under the lock so a listener may add or remove listeners while the
      // event is delivered.
      targets = (Vector) Listeners.clone();
    }
    ActionEvent anEvent = new ActionEvent(this, 0, command);
    for (int i = 0; i < targets.size(); i++) {
      ((ActionListener)targets.elementAt(i)).actionPerformed( anEvent );
    }

  } // End of fireAction

}
