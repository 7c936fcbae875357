package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.MaskedImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

import javax.swing.UIManager;

/**
 * Implements a button with icons.
 * <p>Several behaviours are implemented :
 *	<li>Normal = Press and release within the ImageButton area.
 *	<li>Sticky = A unique dawn down button in a group of ImageButton.
 *	<li>MultipleState = A button with several icons to display, 
 *    iteratively displayed when clicked.
 * <p>The grayed image (disabled button) is automatically generated.
 * <p>The ImageButtonGroup is used to manage multiple STICKY ImageButton 
 * (for unique down button selection).
 */
public class ImageButton 
extends Container
implements MouseListener {

 //-------------------  PUBLIC CONSTANTS  -------------------------

 public static final int NORMAL = 0;
 public static final int STICKY = 1;
 public static final int MULTIPLE_STATE = 2;

 public static final int DEFAULT_STYLE = NORMAL;

 /** State for STICKY style. */
 public static final int UP = 0;
 public static final int DOWN = 1;

 /** Default grayed image filter for disabled state. */
 public static final ImageFilter DEFAULT_FILTER = new MaskedImageFilter();

 //-------------------  PRIVATE VARIABLES  -------------------------

 /** Up state images : first is for no-state buttons. */
 protected transient Image [] images; 
 /** The explicit dim. */
 private Dimension size = null;
 /** Down state image. */
 protected transient Image pushedImage; 
 /** The tip support manager. */
 private ToolTipSupport tip = null;
 
 /** Style. */
 protected int style = DEFAULT_STYLE;
 /** Down state for sticky style. */
  protected boolean down; 
 /** Current state index. */
 protected int state;

 /** The button state. */
 protected boolean pressed;
 /** True if the mouse pointer is currently over the button. */
 protected boolean stillinside;
 /** True if the mouse button is pressed. */
 protected boolean mousedown;
 /** True if mouse pointer over the button. */
 protected boolean raised = false;
 /** The button group used for multi-instances sticky. */
 private ImageButtonGroup group;
 
 /** Disabled state. */
 protected boolean disabled;
 /** Disabled image. */
 protected transient Image gray;
 /** Static hastable of grayed images : ressource image to grayed image. */
 protected static Hashtable grayImagesTable = new Hashtable();
 /** Filter to build gray images. */
 protected ImageFilter filter;

 /** Buffer for double buffer drawings. */
 protected transient Image buffer;
 /** The graphicon context of the buffer image. */
 private Graphics bufg;
 /** The buffer image size for checking resize. */
 private Dimension bufsize;
 
 /** Boolean to manage multiple click action events. If true then only a 
  * single action event for the match action. */
 protected boolean multipleClickFiltered;

 transient ActionListener actionListener;

 //-------------------  CONSTRUCTORS  -------------------------

 /** Constructor with an icon. 
  * @param image The icon.
  */
 public ImageButton(Image image) {
  // These entries are process-wide UIManager settings, and every constructor sets them again.
  UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
  UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));
  images = new Image[1];
  images[0] = image;
  // The constructor waits for the image to load so its size is known when getMinimumSize reads it.
  ImageLoader.waitForImage(images[0]);
  pushedImage = null;
  multipleClickFiltered = true;
  // local action management
  addMouseListener(this);
 }  

 /** Constructor using an icon and a tip string support. 
  * @param icon The icon.
  * @param tip The tip-string support.
  */
 public ImageButton (Image icon, String tip) {
  this(icon);
  UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
  UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));
  this.tip = new ToolTipSupport(tip, this);
  setName("Btn[" + tip + "]");
 }

 /** Constructor with pushed image. 
  *  @param image The up image.
  *  @param pushed The down image.
  */
 public ImageButton(Image image, Image pushed) {
  this(image);
  UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
  UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));	 
  pushedImage = pushed;
  ImageLoader.waitForImage(pushedImage);
 }

 /** Constructor with pushed image. 
  * @param image The up image.
  * @param pushed The down image.
  * @param tip The tip string.
  */
 public ImageButton(Image image, Image pushed, String tip) {
  this(image, tip);
  UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
  UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));
  pushedImage = pushed;
  ImageLoader.waitForImage(pushedImage);
 }

 /** Constructor with explicit dim. 
  *  @param image The icon.
  *  @param width The width dim.
  *  @param height The height dim.
  */
 public ImageButton (Image image, int width, int height) {
  this(image);
  UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
  UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));	 
  if ((width > 0) && (height > 0))
    size = new Dimension(width+4 , height+4);
 }

 /** Constructor with explicit dim and icon. 
  * @param image The icon.
  * @param width The width of the button.
  * @param height The height of the button.
  * @param tip The tip-string support.
  */
 public ImageButton(Image image, int width, int height, String tip) {
   this(image, tip);
   UIManager.put("MenuItem.selectionBackground", new Color(255, 255, 220));
   UIManager.put("MenuItem.selectionForeground", new Color(0, 0, 0));
   
  if ((width > 0) && (height > 0))
    size = new Dimension(width + 4 , height + 4);
 }

 /** Changes the double click filter.
  * @param theFlag The boolean value of the single/double flag mode.
  * If set to true (default) then unique action event for double or more 
  * ButtonImages clicks else action events for each of the clicks.
  * This allows the implementation of ButtonImages with two different 
  * behaviors accoring the the number of user's clicks. 
  */
 public void setMultipleClickFiltered(boolean theFlag) {
   multipleClickFiltered = theFlag;
 }

 /** Returns the state of the flag <code>multiplClickFiltered</code>.
  * @returns the state of the flag <code>multiplClickFiltered</code>.
  */
 public boolean isMultipleClickFiltered() {
  return multipleClickFiltered;
 }

 //-------------------  OVERLOADED CONTAINER METHODS --------------------

 public boolean isDoubleBuffered() {
   return true;
 }

 //-------------------  ACCESSORS  -------------------------

 /** Gets the tip-String support of the button. */
 public String getTip() {
  if (tip != null) {
    return tip.getLabel();
  } else {  
    return null;
  }
 }

 /** Resets the tip-String support of the button. */
 public void setTip(String tip) {
  if (this.tip == null) {
    this.tip = new ToolTipSupport(tip, this);
  } else {
    this.tip.setLabel(tip);
  }
  setName("Btn[" + tip + "]");
 }
 
 /** Removes the tip-String support of the button. */
 public void removeTip() {
  tip = null;
 }

 /** Gets the preferred dim of the button. */
 public Dimension getPreferredSize() {
  return getMinimumSize();
 }

 /** Gets the minimum dim of the button. */
 public Dimension getMinimumSize() {
  if (size != null) {
    return size;
  }
  int x = 20;
  int y = 20;
  if (images != null) {
    // With no explicit size, the size is the first image plus 4 in each direction. An image that
    // is not loaded yet reports -1, giving 3.
    x = 4 + images[0].getWidth(this);
    y = 4 + images[0].getHeight(this);
  }
  return new Dimension(x, y);
 }

 /** Sets the pushed image.
  * @param theImage The down state image of a STICKY ImageButton.
  * @return Itself. 
  */
 public ImageButton setPushedImage(Image theImage) {
  pushedImage = theImage;
  ImageLoader.waitForImage(pushedImage);
  if (down) {
    repaint();
  }
  return this;
 }

 /** Gets the pushed image or null. */
 public Image getPushedImage() {
  return pushedImage;
 }

 /** Resets buttons group (remove old one). 
  * @param g The button group.
  * @return Itself.
  */
 public ImageButton setImageButtonGroup(ImageButtonGroup g) {
  group = g;
  if (group != null) {
    style = STICKY;
  } else {
    style = DEFAULT_STYLE;
  }
  down = false;
  repaint();
  return this;
 }

 /** Gets the buttons group or null. */
 public ImageButtonGroup getImageButtonGroup() {
  return group;
 }

 /** Sets the style of the button : NORMAL, STICKY, MULTIPLE_STATE.
  * @param i The index of the style.
  * @return Itself.
  */
 public ImageButton setStyle(int i) {
  if (style != i) {
    style = i;
    // Changing style resets the state to the first image.
    state = 0;
    repaint();
  }
  return this;
 }

 /** Gets the style of the button. */
 public int getStyle() {
  return style;
 }

 /** Sets the state of the button.
  * @param n The index of the state.
  * @return Itself.
  */
 public ImageButton setState(int n) {

  // correct state in down ?
  if (style == STICKY) {
    // STICKY accepts only UP or DOWN; anything else is ignored. DOWN also makes this button the
    // group's current one, which calls back here and releases the previous button.
    if ((n!=UP) && (n!=DOWN))
      return this;
    switch (n) { 
      case UP     : down = false; break;

      case DOWN   : down = true;  
        // unique button down
        if ((group != null) && (group.getCurrent() != this)) {
          group.setCurrent(this);
        }
        break;
      default: break;
    }

  } else {
    // For other styles the state must index an existing image; values out of range are ignored.
    if ((n < 0) || (n>=images.length))
      return this;
  }

  // refresh images
  if (state != n) {
    state = n;
    repaint();
  }
  return this;
 } 

 /** Gets the state of the button.*/
 public int getState() {
  return state;
 }

 /** Add an image to the list of images.
  * @param image The new image.
  * @return Itself.
  */
 public ImageButton addStateImage(Image image) {
  if (image != null) {
    ImageLoader.waitForImage(image);
    // size up
    Image[] temp = new Image[images.length + 1];
    for (int i=0; i<images.length; i++) {
      temp[i] = images[i];
    }
    // last
    temp[images.length] = image;
    // reset pointer
    images = temp;
  }
  return this;
 }

 /** Changes an image of the list.
  * @param n The image index, where 0 is the first image.
  * @return Itself.
  */
 public ImageButton setStateImage(int n, Image image) {
  if ((n >= 0) && (n < images.length) && (image != null))   
  {
    ImageLoader.waitForImage(image);
    images[n] = image;
    if (state == n) {
      repaint();
    }
  }
  return this;
 } 

 /** Returns the image at index 'n', where 0 is the first image of the list. */
 public Image getStateImage(int n) {
  if ((n >= 0) && (n < images.length))   
  {
    return images[n];
  } else { 
    return null;
  }
 }

 //-------------------  DISABLED RENDERING  -------------------------

 /** Applies a grey filter when disabled or deletes grey filter when enabled. */
 public void setEnabled(boolean state) {
  if (!state) {
    super.setEnabled(false);
    disabled = true;
    pressed = false;
    repaint();
  } else {
    disabled = false;
    // Clears the gray image so it is rebuilt, possibly from another state image, next time the
    // button is disabled.
    gray = null;
    repaint();
    super.setEnabled(true);
  }
 }

 /** Sets the filter for disabled image.
  * @param filter the image filter used for disabled look.
  * @return Itself.
  */
 public ImageButton setDisabledImageFilter(ImageFilter filter) {
  this.filter = filter;
  if (disabled) {
    gray = null;
    repaint();
  }
  return this;
 }

 /** Gets the filter for disabled image.
  * @return the image filter used for disabled look, or null.
  */
 public ImageFilter getDisabledImageFilter() {
  return filter;
 }

 //-------------------  DRAWING  -------------------------

 public void update(Graphics g) {
  paint(g);
 }

 /**
  * Rendering goes through an off-screen buffer, then one drawImage to the screen. The order is:
  * build the gray image if disabled, (re)build the buffer if the size changed, draw the face for
  * the current press, style and hover flags. Any exception while building the gray image ends the
  * paint with nothing drawn.
  */
 public void paint(Graphics g)
 {
  // disabled image computing
  try {
    if (disabled) {
      if (gray == null) {
        // A state past the image list falls back to the first image, matching the paint methods.
        Image image = (state>=images.length) ? images[0] : images[state];
            if (image == null) 
           return ;
	  
        // Gray images are cached in a table shared by all buttons and keyed by the source image.
        // Buttons with the same icon but different filters therefore share whichever gray image
        // was built first.
        Object o = grayImagesTable.get(image);
        if (o == null) {
          ImageFilter f = filter;
          if (filter == null) {
            f = DEFAULT_FILTER;
          } 
          gray = createImage(new FilteredImageSource(image.getSource(), f));
          ImageLoader.waitForImage(gray);
          grayImagesTable.put(image, gray);
        }
        else {
          gray = (Image)o;
        }

      }
    }
  } 
  catch (Exception ignore){
      return;
  }

  // double buffering
  Dimension size = getSize();
  // The buffer is rebuilt only on first paint or when the component size differs from the last
  // buffer size; bufsize is set only here, so it is non-null whenever buffer is.
  if ((buffer == null) || (!bufsize.equals(size))) 
  {
    buffer = createImage(size.width, size.height);
    bufg = buffer.getGraphics();
    bufsize = new Dimension(size.width, size.height);
  }

  // drawing 
  if (!pressed) {
    // While pressed, the face depends only on style. A STICKY button already down shows flat,
    // giving feedback that it is being released.
    if (isEnabled()) {
      switch(style) {
        case STICKY :
          if(down) {
            paintDown(bufg);
          } else {
            if(!raised) {
              paintFlat(bufg);
            } else {
              paintUp(bufg);
            }
          }
          break;
        default : 
          if (!raised) {
            paintFlat(bufg);
          } else {
            paintUp(bufg);
          }
      }
    } else {
      paintFlat(bufg);
    }
  } else { 
    switch (style) {
      case STICKY :
        if (down) {
          paintFlat(bufg);
        } else {
          paintDown(bufg);
        }
        break;
      default :
        paintDown(bufg);
    }
  }
  g.drawImage(buffer, 0, 0, this);
 }

 /** Draws the strong border when button must be UP. */
 protected void paintUp (Graphics g) { 
  Color brighter, darker, bg;

  bg = this.getBackground();
  // Brighter is each channel times 2.92, capped at 255, so a gray of 80 becomes 233 and 100
  // becomes 255. Darker is each channel divided by 2.92, so 80 becomes 27; that result can never
  // exceed 255, so its caps never apply.
  int r = bg.getRed() * 292 / 100;
  int green = bg.getGreen() * 292 / 100;
  int b = bg.getBlue() * 292 / 100;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  brighter = new Color(r,green,b);
  r = bg.getRed() * 100 / 292;
  green = bg.getGreen() * 100 / 292;
  b = bg.getBlue() * 100 / 292;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  darker = new Color(r,green,b);

  Image i;
  if (disabled) {
    i = gray;
  } else if (state < images.length) {
    i = images[state];
  } else {
    i = images[0];
  }
  int x=0, y=0;
  // A null image here, such as an unset gray or state image, throws before drawing; paint only
  // guards the null source image on the disabled path.
  int w = i.getWidth(this);
  int h = i.getHeight(this);
  int bw = buffer.getWidth(this);
  int bh = buffer.getHeight(this);
  // The image is centred in the buffer only along an axis where it fits; an oversized image is
  // drawn from 0 on that axis.
  if (w <= bw) x = (bw - w) /2;
  if (h <= bh) y = (bh - h) /2;

  g.setColor(bg);
  g.fillRect(0, 0, bw, bh);
  g.drawImage(i,x,y,this);

  Dimension d = getSize();

  g.setColor(brighter);
  g.drawLine(0, 0, 0, d.height-2);
  g.drawLine(1, 0, d.width-1, 0);
  g.drawLine(1, 1, 1, d.height-3);
  g.drawLine(2, 1, d.width-2, 1);

  g.setColor(darker);
  g.drawLine(0,d.height-1, d.width-2, d.height-1);
  g.drawLine(d.width-1, 1, d.width-1, d.height-1);
  g.drawLine(1,d.height-2, d.width-3, d.height-2);
  g.drawLine(d.width-2, 2, d.width-2, d.height-2);
 }

 /** Draws the strong border when button must be DOWN. */
 protected void paintDown(Graphics g) {
  Color brighter, darker, bg;
  bg = this.getBackground();
  int r = bg.getRed() * 292 / 100;
  int green = bg.getGreen() * 292 / 100;
  int b = bg.getBlue() * 292 / 100;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  brighter = new Color(r,green,b);
  r = bg.getRed() * 100 / 292;
  green = bg.getGreen() * 100 / 292;
  b = bg.getBlue() * 100 / 292;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  darker = new Color(r,green,b);

  Image i=null;
  if (disabled) {
    i = gray;
  } else if (pushedImage == null) {
    // With no pushed image, a MULTIPLE_STATE button shows the next state's image while held, the
    // one a release will switch to. For example, state 2 of 3 shows image 0.
    if (style == MULTIPLE_STATE) {
      i = images[(state+1)% images.length];
    } else if (state < images.length) {	
      i = images[state];
    } else {	
      i = images[0];
    }
  } else {
    i = pushedImage;
  }

  // draw image (center)
  int x = 0, y = 0;
  int w = i.getWidth(this);
  int h = i.getHeight(this);
  int bw = buffer.getWidth(this);
  int bh = buffer.getHeight(this);
  if (w <= bw) x = (bw - w) /2;
  if (h <= bh) y = (bh - h) /2;
  //draw inside rectangle
  g.setColor(bg);
  g.fillRect(0, 0, bw, bh);
  // The image is shifted one pixel right and down to give the sunken look.
  g.drawImage(i, x+1, y+1, this);	

  Dimension d = getSize();
  g.setColor(brighter);
  g.drawLine(2, d.height-1, d.width-2, d.height-1);
  g.drawLine(d.width-1, 2, d.width-1, d.height-1);

  g.setColor(darker);
  g.drawLine(0, 0, 0, d.height-1);
  g.drawLine(1, 1, 1, d.height-1);
  g.drawLine(2, 2, 2, d.height-2);

  g.drawLine(1, 0, d.width-1, 0);
  g.drawLine(2, 1, d.width-1, 1);
  g.drawLine(3, 2, d.width-2, 2);
 }

 /** Draws a flat button. */
 protected void paintFlat(Graphics g) {
  Color brighter, darker, bg;
  bg = this.getBackground();
  int r = bg.getRed() * 292 / 100;
  int green = bg.getGreen() * 292 / 100;
  int b = bg.getBlue() * 292 / 100;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  brighter = new Color(r,green,b);
  r = bg.getRed() * 100 / 292;
  green = bg.getGreen() * 100 / 292;
  b = bg.getBlue() * 100 / 292;
  if (r > 255) r = 255;
  if (green > 255) green = 255;
  if (b > 255) b = 255;
  darker = new Color(r,green,b);

  Image i;
  if (disabled) {
    i = gray;
  } else if (state < images.length) {
    i = images[state];
  } else {
    i = images[0];
  }
  int x=0, y=0;
  int w = i.getWidth(this);
  int h = i.getHeight(this);
  int bw = buffer.getWidth(this);
  int bh = buffer.getHeight(this);
  if (w <= bw) x = (bw - w) /2;
  if (h <= bh) y = (bh - h) /2;
  g.setColor(bg);
  g.fillRect(0, 0, bw, bh);
  g.drawImage(i, x+1, y+1, this);
 }

 //-------------------  MOUSE CONTROL  -------------------------

 /** Manages tip window. */
 public void mouseEntered(MouseEvent event) {
  // change the mouse pointer icon
  if (isEnabled()) {
  setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  // A drag that leaves and re-enters with the button held toggles the pressed look. For STICKY,
  // the group's current button is never toggled, since it cannot be released by a click.
  if (mousedown) { // presset
    if (style == STICKY) {
      if ((group == null) || (group.getCurrent() != this)) {
        pressed = !pressed;
      }
    } else { // NORMAL
      pressed = true;
    }
    repaint();
  } else {
    // The tip is shown only when the mouse button is not held.
    Point location = computeXY();
    if (tip != null) {
      tip.showTip(location);
    }
    raised = true;
    repaint();
  }
 }

 /** Manages tip window. */
 public void mouseExited(MouseEvent event) {
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  if (mousedown) {
    if (style == STICKY) {
      if ((group==null) || (group.getCurrent() != this))	  {
        pressed = !pressed;
        raised = false;
      }
    }
    else  { // NORMAL
      pressed = false;
      raised =false;
    }
    repaint();
  } else { //mouse up 
    if (tip != null) {
      tip.hideTip();
    }
    raised = false;
    repaint();
  }
 }

 /** Manages sticky dawn. */
 public void mousePressed(MouseEvent event) {
  
  if (!isEnabled()) {
    return;
  }
  
  // manage to right-button-mouse just for right-menu-view
  if ((BrowserServices.get().getModifiers(event)&MouseEvent.BUTTON1_MASK)==0)
    return;

  // hide tip
  if (tip != null) {
    tip.hideTip();
  }

  //presset button
  mousedown = true;
  if (style==STICKY) {
    // The group's current button keeps its pressed flag unchanged, so clicking it again has no
    // visual effect.
    if ((group == null) || (group.getCurrent() != this)) {
      pressed = !pressed;
    }
  }
  else // NORMAL
    pressed = true;

  repaint();
  stillinside = true;
 }


 /** Fires events. */
 public void mouseReleased(MouseEvent event) {

  if (!isEnabled()) {
    return;
  }

  // manage to right-button-mouse just for right-menu-view
  if ((BrowserServices.get().getModifiers(event)&MouseEvent.BUTTON1_MASK)==0)
    return;

  mousedown = false;
  Rectangle r = getBounds();
  // Bounds are moved to the origin so the release point, which is in component coordinates, can be
  // tested against them.
  r.y = 0;
  r.x = 0;

  if (r.contains(event.getX(), event.getY())) {
    switch (style) {
      case STICKY : 
        if (group != null) {
          // A button that is already down in its group ignores the click, and this return skips
          // the final reset of pressed and the repaint.
          if (down || (group.getCurrent() == this)) {
            return;
          } else {
            group.setCurrent(this);
          }
        } else {
          down = !down;
        }
        break;
      case MULTIPLE_STATE :
        // Cycles through the state images; for example, state 2 of 3 becomes 0.
        state = (state + 1)%images.length;
        break;
      default:
    }
    if (multipleClickFiltered) {
      // When filtering, only the first click of a multi-click sequence fires; the second click of
      // a double-click fires nothing.
      if (event.getClickCount() < 2) {
        processActionEvent(new ActionEvent(this,
          ActionEvent.ACTION_PERFORMED, 
          "ImageButton clicked"));
      }
    } else  {
      processActionEvent(new ActionEvent(this,
        ActionEvent.ACTION_PERFORMED, 
        "ImageButton clicked"));
    }
    raised = false;
  }
  pressed = false;
  repaint(); 
 }

 public void mouseClicked(MouseEvent theEvent) {
 }

 /**  Returns location for tip window.  */
 private Point computeXY() {
  int x = getSize().width / 2;
  int y = getSize().height + 5;
  return new Point(x, y);
 }

 //--------------  ACTION TEAM  --------------------------

 /** Adds the specified action listener to receive click events from this button. 
  * @param l the action listener
  */
 public synchronized void addActionListener(ActionListener l) {
  actionListener = AWTEventMulticaster.add(actionListener, l);
 }

 /** Removes the specified action listener so it no longer receives action 
  * events from this button. @param l the action listener */
 public synchronized void removeActionListener(ActionListener l) {
  actionListener = AWTEventMulticaster.remove(actionListener, l);
 }

 /** Processes action events occuring on this button by 
  * dispatching them to any registered ActionListener objects. 
  * @param event the action event 
  */
 protected void processActionEvent(ActionEvent event) {
  if (actionListener != null) {
    actionListener.actionPerformed(event);
  }
 }

 //---------------  MISCELLANEOUS  --------------

 /** Gets a lightster and a simple String for imagebutton and its style/state. */
 public String toString() {
  StringBuffer buff = new StringBuffer();
  buff.append(getClass().getName() + "[");
  buff.append("style=");

  switch(style) {
    case NORMAL :
      buff.append("NORMAL");
      break;
    case STICKY :
      buff.append("STICKY,state=");
      if (down) {
        buff.append("DOWN");
      } else {  
        buff.append("UP");	
      }
      break;
    case MULTIPLE_STATE :
      buff.append("MULTIPLE_STATE,state=");
      buff.append(state);
      break;
    default :
      buff.append("unknown");	
  }

  buff.append("]");
  return buff.toString();
 }

 /** Returns the grayed image of a resource image. */
 public Image getGrayedIcon(Image image) {
  Object o = grayImagesTable.get(image);
  Image theImage = null;
  if (o == null) {
    ImageFilter f = filter;
    if (filter == null) {
      f = DEFAULT_FILTER;
    } 
    theImage = createImage(new FilteredImageSource(image.getSource(), f));
    ImageLoader.waitForImage(theImage);
    grayImagesTable.put(image, theImage);
  }
  else {
    theImage = (Image)o;
  }
  return theImage;
 }

 /** Mechanically run a click on the button. */
 public void doClick() {
  if (!isEnabled()) {
    return;
  }
  Dimension size = getSize();

  // Plays the same sequence as a real press and release: show pressed, pause 68 ms on the calling
  // thread, then apply the style change and fire. No click-count filtering applies here.
  mousedown = true;
  if (style == STICKY) {
    if ((group == null) || (group.getCurrent() != this)) {
      pressed = !pressed;
    }
  } else { 
    // NORMAL
    pressed = true;
  }
  // This is the overload with a delay argument, here 0 ms, covering the whole component.
  repaint(0, 0, 0, size.width, size.height);
  try {
    Thread.currentThread();
    Thread.sleep(68);
  } catch (InterruptedException e) {
  }
  mousedown = false;

  switch (style) {
    case STICKY: 
      if (group != null) {
        // Like a real release, a button already down in its group returns here and leaves pressed
        // set.
        if (down || (group.getCurrent() == this)) {
          return;
        } else {
          group.setCurrent(this);
        }
      } else {
        down = !down;
      }
      break;
    case MULTIPLE_STATE:
      state = (state + 1)%images.length;
      break;
    default:
  }

  processActionEvent(new ActionEvent(this,
      ActionEvent.ACTION_PERFORMED,
      "ImageButton clicked"));

  pressed = false;
  repaint();
 }

 /* (non-Javadoc)
	* @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
	*/
 public void addMouseListener(MouseListener listener) {
	 String name = listener.getClass().getName();
	 // The receiving button re-registers itself after listeners from these packages, so those
	 // listeners are notified before the button's own handling.
	 if (name.startsWith("mercury.") ||
		 name.startsWith("wizard.cs."))
	 {
		 // Re-register this button after the given listener, so that
		 // listeners from these packages are notified first.
		 super.removeMouseListener(this);
		 super.addMouseListener(listener);
		 super.addMouseListener(this);
	 } else {
		 super.addMouseListener(listener);
	 }
 }

} // end of class
