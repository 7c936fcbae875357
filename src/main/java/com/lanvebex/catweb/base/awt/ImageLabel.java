package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.XORImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

/**
 * Label drawn with an optional icon on its left, icon and text each centred vertically; selection
 * swaps in reverse-video copies of the icon and masks.
 */
public class ImageLabel extends Container
{
   protected Image  image;
   protected Image  selectedImage;
   private   Image  masks[];
   private   Image  selectedMasks[];
   protected String label;
   protected String _path;
   protected int    space;
   protected boolean isSelected;
   protected Color selectedColor;
   protected Color unselectedColor;
   protected Color selectedForegroundColor;
   protected Color unselectedForegroundColor;
   protected boolean isOpaque;
   private   Vector  _abonnes;

  /**
   * Instanciate a new <code>ImageLabel</code> with a text.
   * @param text The text label to set for the component.
   */
   public ImageLabel (String text)
   {
      // The image path is null, so no icon is loaded and only the text is drawn.
      this(null, text);
   }

  /**
   * Instanciate a new <code>ImageLabel</code> with a text.
   * @param text The text label to set for the component.
   * @param isOpaque The opaque flag.
   */
   public ImageLabel (String text, boolean isOpaque)
   {
      // Runs the full constructor first, so the opaque flag given here overrides its default of
      // true.
      this(text);
      this.isOpaque = isOpaque;
   }

  /**
   * Instanciate a new <code>ImageLabel</code> with a text.
   * @param path The image path to set for the component.
   * @param text The text label to set for the component.
   */
   public ImageLabel (String path, String text)
   {
     super();

     _path              = null;
     space              = 5;
     selectedColor      = PortalColors.getColor("Selection.Background");
     unselectedColor    = PortalColors.getColor("Background");
     isOpaque           = true;
     _abonnes           = new Vector();

     setBackground(PortalColors.getColor("Background"));

     // Patch ODT
     String odtProp = System.getProperty("OdtParam");
     if (odtProp != null && odtProp.equalsIgnoreCase("true"))
        setName("ImageLabel" + text);

     if (path != null)
     {
         _path = path;
         image = ImageLoader.loadImagefromClassRoot(path);
         // Blocks until the icon is loaded so its size is known to paint and to the preferred-size
         // methods.
         ImageLoader.waitForImage(image) ;
         // A failed load leaves selectedImage unset and paint draws text only.
         if (image != null) 
           selectedImage = constructSelectedIcon(image);
     }

     label = text;

     isSelected = false;        
   }

  /**
   * Instanciate a new <code>ImageLabel</code> with a text.
   * @param path The image path to set for the component.
   * @param text The text label to set for the component.
   * @param isOpaque The opaque flag.
   */
   public ImageLabel (String path, String text, boolean isOpaque)
   {
      // Same ordering as the text-only variant: the opaque flag is applied after the defaults.
      this(path, text);
      this.isOpaque = isOpaque;
   }

  /**
   * Sets the image for this ImageLabel.
   * @param image The image to set for the component.
   */
   public void setImage (Image image)
   {
     this.image = image;
     // Unlike setPath, no repaint is requested; a null image gives a null selected image.
     selectedImage = constructSelectedIcon(image);
   }

  /**
   * Sets the image path for this ImageLabel.
   * @param path The path to set for the component.
   */
   public void setPath (String path)
   {
     // Compares references, not contents: an equal string held in another object still reloads the
     // image.
     if ((path != null) && (path != _path))
     {
        _path = path;
        image = ImageLoader.loadImagefromClassRoot(path);
        ImageLoader.waitForImage(image) ;
        if (image != null) 
          selectedImage = constructSelectedIcon(image);
        repaint();
     }
   }

  /**
   * Gets the image path for this ImageLabel.
   * @return The path of the component.
   */
   public String getPath ()
   {
     return _path;
   }

  /**
   * Set the small mask for this ImageLabel.
   * @param masks The masks to set for the component.
   */
   public void setIconMask (Image masks[])
   {
     if (masks != null) 
     { 
        this.masks = masks;
        // Selected masks are rebuilt in the same order so index i matches masks[i] when painting;
        // a null array keeps the previous masks.
        selectedMasks = new Image[this.masks.length];
        for (int i = 0; i < this.masks.length; i++) 
           selectedMasks[i] = constructSelectedIcon(this.masks[i]);
     }
   }

  /**
   * Returns the image for this ImageLabel.
   * @return The image of the component.
   */
   public Image getImage ()
   {
     return image;
   }

  /**
   * Sets the text for this ImageLabel.
   * @param text The text label to set for the component.
   */
   public void setText (String text)
   {
     // No repaint or relayout is triggered; callers must request one.
     label = text;
   }

  /**
   * Returns the text for this ImageLabel.
   * @return The text of the component.
   */
   public String getText ()
   {
     return label;
   }

  /**
   * Returns the selection state of this component.
   * @return The selection state.
   */
   public boolean isSelected ()
   {
     return isSelected;
   }

  /**
   * Sets the selection state of this component.
   * @param s The selection state.
   */
   public void setSelected (boolean s)
   {
     // Repaints only on a real change of state.
     if (s != isSelected)
     {
       isSelected = s;
       repaint();
     }
   }

  /**
   * Sets the background selection color of this component.
   * @param color The selection color.
   */
   public void setSelectedColor (Color color)
   {
     selectedColor = color;
   }

  /**
   * Sets the background unselection color of this component.
   * @param color The unselection color.
   */
   public void setUnselectedColor (Color color)
   {
     unselectedColor = color;
   }

  /**
   * Sets the foreground selection color of this component.
   * @param color The selection color.
   */
   public void setSelectedForegroundColor (Color color)
   {
     selectedForegroundColor = color;
   }

  /**
   * Sets the foreground unselection color of this component.
   * @param color The unselection color.
   */
   public void setUnselectedForegroundColor (Color color)
   {
     unselectedForegroundColor = color;
   }

  /**
   * Returns the opaque flag.
   * @return The opaque flag.
   */
   public boolean isOpaque ()
   {
     return isOpaque;
   }

  /**
   * Sets the opaque flag.
   * @param isOpaque The opaque flag.
   */
   public void setOpaque (boolean isOpaque)
   {
     if (isOpaque != this.isOpaque)
     {
       this.isOpaque = isOpaque;
     }
   }

  /**
   * Paint the Component.
   * @param g The graphic Object.
   */
   public void paint (Graphics g)
   {
      if (isSelected) 
        g.setColor(selectedColor);
      else 
        g.setColor(unselectedColor);

      // A transparent label still fills its background while selected so the selection stays
      // visible.
      if (isOpaque || isSelected)
        g.fillRect(0, 0, getSize().width, getSize().height);

      int currentPos = 0;

      int imagePos = 0;
      if (image != null) 
      {
         // Centres the icon only when it is shorter than the component; otherwise it is drawn from
         // the top and clipped. Example: height 30, icon 16 gives offset 7.
         if (getSize().height > image.getHeight(this)) 
           imagePos = ((getSize().height - image.getHeight(this)) / 2);

         if (isSelected) 
            g.drawImage(selectedImage, currentPos, imagePos, this);
         else 
            g.drawImage(image, currentPos, imagePos, this);

         if (masks != null) 
         {
            // Masks are drawn over the icon at the same origin, in array order, so later masks
            // cover earlier ones.
            for (int i = 0; i < masks.length; i++) 
            {
                if (isSelected) 
                  g.drawImage(selectedMasks[i], currentPos, imagePos, this);
                else 
                  g.drawImage(masks[i], currentPos, imagePos, this);
            }
         }

         // Text starts after the icon plus the gap, e.g. a 16-pixel icon and space 5 put text at x
         // = 21.
         currentPos += image.getWidth(null) + space;
      }

      int textPos;
      FontMetrics fm = g.getFontMetrics(getFont());
      if (getSize().height > fm.getHeight()) 
      {
         // Baseline for vertically centred text, e.g. height 30 and font height 14 give 8 + 14 =
         // 22; the string is then drawn 3 pixels higher.
         textPos = ((getSize().height - fm.getHeight()) / 2 + fm.getHeight());
      } 
      else 
      {
         textPos = getSize().height;
      }

      if (isSelected)
      {
         // With no foreground colour set, the text uses the opposite background colour so it
         // contrasts with the fill.
         if (selectedForegroundColor != null)
            g.setColor(selectedForegroundColor);
         else
            g.setColor(unselectedColor);
      }
      else
      {
         if (unselectedForegroundColor != null)
            g.setColor(unselectedForegroundColor);
         else
            g.setColor(selectedColor);
      }

      g.drawString(label, currentPos, textPos - 3);
   }

  /**
   * Compute the perefered size.
   */
   public Dimension getPreferredSize ()
   {
     int totalHeight = 10;
     int totalWidth  = 10;

     // getGraphics returns null until the component is displayable; the text then counts as a 10 x
     // 10 placeholder.
     Graphics g = getGraphics();

     if (g != null)
     {
        FontMetrics fm = g.getFontMetrics(getFont());
        totalWidth  = fm.stringWidth(label);
        totalHeight = fm.getHeight();
     }

     if (image != null)
     {
        totalWidth += image.getWidth(this) + space;
        totalHeight = Math.max(image.getHeight(this), totalHeight);
     }

     return new Dimension(totalWidth, totalHeight);
   }

  /**
   * Compute the perefered size.
   */
   public Dimension getPreferredSize (Graphics g, Font fnt)
   {
     int totalHeight = 10;
     int totalWidth  = 10;

     // Falls back to the caller's Graphics and font, so the size can be computed before the
     // component is shown.
     Graphics gphics = getGraphics();
     if (gphics == null) gphics = g;

     if (gphics != null)
     {
        Font font = getFont(); 
        if (font == null) font = fnt;

        if (font != null)
        {
           FontMetrics fm = gphics.getFontMetrics(font);
           totalWidth  = fm.stringWidth(label);
           totalHeight = fm.getHeight();
        }
     }

     if (image != null)
     {
        totalWidth += image.getWidth(this) + space;
        totalHeight = Math.max(image.getHeight(this), totalHeight);
     }

     return new Dimension(totalWidth, totalHeight);
   }

  /**
   * Compute the minimum size.
   */
   public Dimension getMinimumSize ()
   {
     // Minimum and preferred sizes are the same, so layouts never shrink the label below its
     // content.
     return getPreferredSize();
   }

   // Obtention d'un filtre pour transformation de l'image.
   private XORImageFilter xorFilter = new XORImageFilter();

  /**
   * Get the reverse video icon image.
   */
   private Image constructSelectedIcon (Image iconImage)
   {
      // A null icon gives a null selected icon, which paint then simply skips.
      if (iconImage == null) return null;

      // Get the Image
      Image constructedIcon = null;
      // Runs the icon's pixels through the shared XOR filter to make the reverse-video copy used
      // while selected.
      FilteredImageSource filteredImageSource = new FilteredImageSource(iconImage.getSource(), xorFilter);

      // Construction de l'image selectionnee.
      constructedIcon = new Panel().createImage(filteredImageSource);

      // Wait it...
      ImageLoader.waitForImage(constructedIcon);

      // Return the result
      return constructedIcon;
   }
}
