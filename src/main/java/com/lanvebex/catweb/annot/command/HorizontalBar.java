/*
 * Builds a horizontal toolbar of round image buttons for annotation commands and turns button
 * clicks into AnnotationEvents for registered listeners. The static fillElementsOfBar reads icons,
 * focus icons, labels and natures from the commands properties into two shared lists: one of
 * feature-creation entries and one of six fixed entries. fillButtonsOfBar then turns those lists
 * into buttons on the panel returned by getGUI, mapping each button to its entry. The constructor
 * must run first, since it sets the static button count, and fillElementsOfBar must run before
 * fillButtonsOfBar. A click marks the button current in its group and notifies listeners with the
 * button's entry.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.annot.event.IdentificatorOfAction;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HorizontalBar
   implements ViewInterface, ActionListener
{

   private  Vector						listeners         = null;
   private ToolsBarPanel 				topPanel          = null;
   /**
    * Maps each RoundImageButton created by fillButtonsOfBar to the IdentificatorOfAction it was
    * built from; actionPerformed looks entries up here and cleanup walks its keys.
    */
   private Hashtable			 			listOfButtons     = null;
   /**
    * Shared by all instances and filled once by fillElementsOfBar with one entry per configured
    * feature button, in index order; entries whose resources fail to load are left out.
    */
   private static Vector 				listOfIDOAfeature = null; 
   /**
    * Shared list of the fixed entries in the order Select, New, Explore, Color, Font, Help, minus
    * any that failed to load.
    */
   private static Vector 				listOfIDOAsettings= null; 
   /**
    * Static, yet assigned by each constructor call from the NumberOfButtons widget string;
    * fillElementsOfBar reads it to know how many numbered feature keys to load.
    */
   private static Integer  				numberOfButtons   = null;
   
   /**
    * Feature buttons and the Select button share featureGroup, so setting any of them current goes
    * through that one group; the other fixed buttons use settingsGroup.
    */
   private ImageButtonGroup  			featureGroup      = null; 
   private ImageButtonGroup  			settingsGroup     = null; 
   /**
    * The Select button, kept so propertyChange can make it current again.
    */
   private ImageButton 					imgSelect         = null;
   
   public HorizontalBar()
   {
      listeners = new Vector(0);
      topPanel  = new ToolsBarPanel();
      topPanel.setVisibleDefaultToolBar(false);
      // new Integer(String) throws NumberFormatException if the widget string is not a decimal
      // integer, so construction fails in that case.
      numberOfButtons = new Integer(AnnotationLanguage.getWidgetsString("NumberOfButtons"));
      // Capacity is the feature count plus six for the fixed buttons added by addPeristentButton;
      // for 10 feature buttons that is 16.
      listOfButtons = new Hashtable(numberOfButtons.intValue()+6) ;
   }

   public static void fillElementsOfBar( )
   {
  
	   // Guards the whole body so the lists are built only on the first call; later calls, even
	   // from other instances, reuse them.
	   if ( listOfIDOAfeature == null )
	   {
		   
	   Image image              = null;
       Image focusImage         = null;
       String label             = null;
       IdentificatorOfAction ioa= null;
       String nature            = null;
       
       listOfIDOAfeature = new Vector(0);
       listOfIDOAsettings = new Vector(0);

      
		  
		  // Keys are numbered from 1, so with a count of 3 the loop reads iconName1 to iconName3
		  // and the matching focus, label and nature keys; each entry gets the action
		  // CreateFeature.
		  for (int i=1 ;i <= numberOfButtons.intValue() ;i++)
		{
			// A failure loading one entry is logged and skips only that entry; the loop goes on
			// with the next index.
			try
			{
				image      =ImageLoader.loadImagefromClassRoot( StaticData.ANNOTATION_COMMANDS_FILE.getProperty("iconName"+i));
            focusImage =ImageLoader.loadImagefromClassRoot( StaticData.ANNOTATION_COMMANDS_FILE.getProperty("focusIconName"+i));
				label      =AnnotationLanguage.getWidgetsString("labelName"+i);
				nature     =StaticData.ANNOTATION_COMMANDS_FILE.getProperty("nature"+i);
				ioa        = new IdentificatorOfAction(label,"CreateFeature",nature,image,focusImage) ;
            listOfIDOAfeature.addElement(ioa);
			}
			catch(Exception e)
			{
				AnnotationCommand.trace.println("problem in getting round" +" button's labels");
				e.printStackTrace();
			}
		}
      
      AnnotationCommand.trace.println("AVANT PERSISTENCE ");
      // special buttons which are used for 
      //creating the global interface of the visualization annotation
      addPeristentButton(  "Select"  );
      addPeristentButton(  "New"     );
      addPeristentButton(  "Explore" );
      addPeristentButton(  "Color"   );
      addPeristentButton(  "Font"    );
      addPeristentButton(  "Help"    );      
   }
      
   }
   

   /**
    * Builds one fixed entry from the keys icon, focusIcon and label followed by the action name,
    * using the name as both action and nature, and appends it to listOfIDOAsettings; on any
    * exception nothing is appended.
    */
   private static void addPeristentButton(String actionName)
   {
	Image image               = null;
    Image focusImage          = null;
    String  label             = null;
    IdentificatorOfAction ioa = null;
    String nature             = actionName;
    
		try
		{
		String icon = StaticData.ANNOTATION_COMMANDS_FILE
					 .getProperty("icon" + actionName );
		String focusIcon = StaticData.ANNOTATION_COMMANDS_FILE
					 .getProperty("focusIcon" + actionName );
					 
			image      =ImageLoader.loadImagefromClassRoot( icon );
			focusImage =ImageLoader.loadImagefromClassRoot( focusIcon );
			label      =AnnotationLanguage.getWidgetsString("label" + actionName);
			ioa        = new IdentificatorOfAction(label 	  ,
												   actionName ,
												   nature     ,
												   image      ,
												   focusImage 
												   );

			listOfIDOAsettings.addElement(ioa);


		}
		catch(Exception e)
		{
			AnnotationCommand.trace.println("problem in getting round" +" button's labels on static");
			e.printStackTrace();
			ImageLoader.loadImagefromClassRoot("Resources/I_Spinning.gif");
		}
   }


   /**
    * Creates fresh groups and buttons on each call and adds them to topPanel in three runs split
    * by separators: the Select button, then one button per feature entry, then the remaining fixed
    * entries. The static lists are cloned before walking and must already be filled by
    * fillElementsOfBar.
    */
   public void fillButtonsOfBar( )
   {
      featureGroup = new ImageButtonGroup();
      settingsGroup= new ImageButtonGroup();
      
      IdentificatorOfAction ioa= null;
      
      Vector vector_clone = (Vector)listOfIDOAsettings.clone();
      int i = 0;
      boolean found = true;
      // Stops at the first entry whose action is Select; found turns false there, so only one
      // Select button is made even if several entries match.
      while (found && i < vector_clone.size()) 
      {
        ioa = (IdentificatorOfAction)vector_clone.elementAt(i);
        if (ioa.getAction().equals("Select"))
        {
          RoundImageButton mybutton = 
            new RoundImageButton(ioa.getImage(),ioa.getFocusImage(),ioa.getLabel()) ;
          listOfButtons.put(mybutton,ioa) ;
          topPanel.add(mybutton);
          mybutton.addActionListener(this) ;
          mybutton.setImageButtonGroup(featureGroup);
          // Style 1 marks buttons in the feature run; the fixed entries after the second separator
          // use style 2.
          mybutton.setStyle( 1 );
          found = false ;
          imgSelect = mybutton;
        }
        i++;
      }

      topPanel.add( new Separator( 0 ) ) ;
      vector_clone = (Vector)listOfIDOAfeature.clone();
      
      for (int i2 = 0 ;i2 < vector_clone.size() ;i2++)
      {
        ioa = (IdentificatorOfAction)vector_clone.elementAt(i2);
        RoundImageButton mybutton = new RoundImageButton(ioa.getImage(),ioa.getFocusImage(),ioa.getLabel()) ;
        listOfButtons.put(mybutton,ioa) ;
        topPanel.add(mybutton);
        mybutton.addActionListener(this) ;
        mybutton.setImageButtonGroup(featureGroup);
        mybutton.setStyle( 1 );
      }

      topPanel.add( new Separator( 0 ) ) ;
      
      vector_clone =(Vector)listOfIDOAsettings.clone() ;
      // Starts at 1 to pass over the Select entry, which fillElementsOfBar puts at index 0 when it
      // loads; the equals check drops any other Select entry.
      for (int i3 = 1 ;i3 < vector_clone.size() ;i3++)
      {
        ioa = (IdentificatorOfAction)vector_clone.elementAt(i3);
        if (ioa.getAction().equals("Select"))
        {
         continue ;
        }
          RoundImageButton mybutton = new RoundImageButton(ioa.getImage(),ioa.getFocusImage(),ioa.getLabel()) ;
          listOfButtons.put(mybutton,ioa) ;
          topPanel.add(mybutton);
          mybutton.addActionListener(this) ;
          mybutton.setImageButtonGroup(settingsGroup);
          mybutton.setStyle( 2 );
      }
      // Re-lays out the panel once all buttons and separators are added.
      topPanel.validate();
   }

   public Component getGUI()
   {
      return topPanel;
   }

   /**
    * The source is cast to ImageButton, so this listener only suits the buttons made by
    * fillButtonsOfBar; their entry is looked up by button and sent in the event.
    */
   public void actionPerformed(  final ActionEvent event  )
   {
     
	  ImageButton btn = ((ImageButton)event.getSource());
     (btn.getImageButtonGroup()).setCurrent(  btn  );
      IdentificatorOfAction ioa = (IdentificatorOfAction)listOfButtons.get(btn) ;
      fireEvent ( new AnnotationEvent(this,ioa) );
   }

   private void fireEvent(final AnnotationEvent annotationEvent)
   {
      // Dispatch walks a copy, so a listener that adds or removes listeners during the call does
      // not change who receives this event.
      Vector dlist = (Vector)listeners.clone();
      for (int i = 0; i < dlist.size(); i++)
      {
         ( (AnnotationListener) dlist.elementAt(i)).actionPerformed(annotationEvent);
      }
   }

   public synchronized void addAnnotationListener(AnnotationListener listener)
   {
      listeners.addElement(listener);
   }

   public synchronized void removeAnnotationListener(AnnotationListener listener)
   {
      listeners.removeElement(listener);
   }
   
   /**
    * Only the SelectRoundButton property acts: it makes the Select button current in its group
    * without firing an AnnotationEvent.
    */
   public void propertyChange(PropertyChangeEvent evt) 
   {
      if (evt.getPropertyName().equals("SelectRoundButton"))
         imgSelect.getImageButtonGroup().setCurrent(imgSelect);
   }
   
   /**
    * Detaches this bar as action listener from every button in listOfButtons; the buttons stay on
    * the panel and in the map.
    */
   public void cleanup()
   {
      Enumeration e = listOfButtons.keys();
      RoundImageButton mybutton = null;
    
      while( e.hasMoreElements() )
      {
        mybutton = (RoundImageButton) e.nextElement();
        mybutton.removeActionListener(this);
      }
   }
}
