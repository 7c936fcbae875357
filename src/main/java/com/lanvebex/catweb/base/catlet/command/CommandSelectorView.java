/*
 * Lays out one round image button per selector element in a single row or column of a
 * GridBagLayout, choosing each button's images from imagesList. Elements with no usable image get
 * the default tool icons, and a message is sent for the visible ones. Only buttons of group 0 join
 * a button group, and select drives that group's current button.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.catlet.view.SelectorView;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.text.MessageFormat;

/**
 * A Command SelectorView associates a set of ImageButtons to the reps
 * 
 * @see com.lanvebex.catweb.base.awt.ImageButton
 */
public class CommandSelectorView extends SelectorView
{
   // Toolbar orientation: 0 is horizontal
   protected int orientation;   
   private LightTrace trace = LightTrace.getInstance("SelectorView");
   
   public CommandSelectorView()
   {
      this(0);
   }

   /**
    * Any orientation other than 0 lays the buttons out vertically.
    */
   public CommandSelectorView(int orientation)
   {
      super();
      mainPanel.setLayout(new GridBagLayout());

      this.orientation = orientation;
   }

   // Creation of buttons, containers for the given commands
   protected void createWidgets()
   {
      Image commonIcon = null;
      Image commonFocusIcon = null;

      // Use a GBC to set positions according to the buttons group
      GridBagLayout gbl = (GridBagLayout) mainPanel.getLayout();
      // One constraints object is reused for every button; only the grid position and, for the
      // last button, the weight change between buttons.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;

      // The anchor depends upon the orientation of the toolbar
      if (orientation == 0)
      {
         // Horizontal: every button stays in row 0 and is anchored to the left; vertical: every
         // button stays in column 0 and is anchored to the top.
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridy = 0;
      }
      else
      {
         gbc.anchor = GridBagConstraints.NORTH;
         gbc.gridx = 0;
      }

      trace.println("Number of buttons to create: " + elementsList.length);
      buttonsList = new ImageButton[elementsList.length];
      for (int i = 0; i < buttonsList.length; i++)
      {
         trace.println("*********");
         int group = elementsList[i].getGroupNumber();
         trace.println("--- button's group: " + group);
         trace.println("--- button's label: " + elementsList[i].getLabel());

         // One image gives a plain 30x30 button, an array of one or two images a style-2 button;
         // anything else gets the default tool button.
         if (imagesList.elementAt(i) instanceof Image)
         {
            buttonsList[i] = new RoundImageButton((Image) (imagesList.elementAt(i)),
                                                  30, 30, elementsList[i].getLabel());
         }
         else            
         {
            if(imagesList.elementAt(i) instanceof Image[] && (((Image[]) imagesList.elementAt(i)).length==1
                                                               || ((Image[]) imagesList.elementAt(i)).length==2))
               {
                  Image[] icons= (Image[]) imagesList.elementAt(i);
                               
                  // button with just one image pressed or unpressed (check only on)
                  if(icons.length==1)
                     buttonsList[i] = new RoundImageButton(icons[0], 30, 30, elementsList[i].getLabel()).setStyle(ImageButton.MULTIPLE_STATE);
                  //button with two images pressed or unpressed (check only on)
                  else if(icons.length==2)
                     buttonsList[i] = new RoundImageButton(icons[0], icons[1], 30, 30, elementsList[i].getLabel()).setStyle(ImageButton.MULTIPLE_STATE);
               }
            else
               {
                  trace.println("--- command has no image");
   
                  // Only visible elements trigger the message naming the command without an image;
                  // hidden ones get the default images silently.
                  if (elementsList[i].isVisible())
                  {
                     trace.println("--- command has been marked as visible");
                     CommonSupport.sendNonAckMessage(0,
                                                     MessageFormat
                                                     .format(BaseLanguage
                                                             .getMessagesString("Message_21"),
                                                             elementsList[i].getLabel()));
                   }
   
   
                  // The default images are loaded at most once per call and reused for every
                  // element without an image.
                  if (commonIcon == null)
                     commonIcon = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");
                  if (commonFocusIcon == null)
                     commonFocusIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_DefaultTool.gif");
   
                  // The default image is written back into imagesList at this index, so later
                  // reads of the list find an Image.
                  imagesList.setElementAt(commonIcon, i);
                  buttonsList[i] = new RoundImageButton(commonIcon, commonFocusIcon,
                                                   elementsList[i].getLabel());
               }
         }

         // Only buttons of group 0 join a button group; buttons of other groups get none.
         if (group == 0)
            buttonsList[i].setImageButtonGroup(groupsList[group]);


         // Hidden elements still get a button in buttonsList, keeping indexes aligned with
         // elementsList, but are not added to the panel.
         if (elementsList[i].isVisible())
         {

            // Set the position of the button; the last one takes the remaining space
            if (orientation == 0)
            {
               // Grid position is the element index; for example, horizontal with four elements
               // puts button 2 at column 2, row 0.
               gbc.gridx = i;
               // The last button takes weight 1.0 and absorbs the spare width, which keeps the
               // others packed at the start; if the last element is hidden, no button gets the
               // weight.
               if (i == buttonsList.length - 1)
                  gbc.weightx = 1.0;
            }
            else
            {
               gbc.gridy = i;
               if (i == buttonsList.length - 1)
                  gbc.weighty = 1.0;
            }
            gbl.setConstraints(buttonsList[i], gbc);

            mainPanel.add(buttonsList[i]);
            trace.println("--- command is visible: we add its button");
         }
         trace.println("*********");
      }
      // Revalidates once after all buttons are added, so the layout is recomputed.
      mainPanel.validate();
   }

   public  void select(int index) 
   { 
      // An index outside 0 to length-1, for example -1, clears the selection in group 0; an
      // in-range index selects its button only when that button belongs to group 0.
      if (index >= 0 
            && index < this.elementsList.length) 
      { 
         int groupNumber = elementsList[index].getGroupNumber();
         if(groupNumber==0)
            groupsList[groupNumber].setCurrent(buttonsList[index]); 
      } 
      else 
      { 
         groupsList[0].unselectAll(); 
      } 
   }

}
