/*
 * Builds an analysis toolbar of round image buttons from configuration properties and forwards
 * button clicks as AnalyseEvent objects to registered AnalyseListener instances. fillElementsOfBar
 * first reads the numbered feature-button entries and the four named persistent entries (Select,
 * Back, CopyInAnnot, Help) into two vectors of IdentificatorOfAction. fillButtonsOfBar must run
 * after it: it turns those vectors into buttons on topPanel and records each button-to-action pair
 * in listOfButtons. actionPerformed uses that map to find the action of the clicked button.
 * setCurrentBouton and propertyChange reselect the first feature button, which exists only after
 * fillButtonsOfBar has run.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.event.AnalyseEvent;
import com.lanvebex.catweb.analyse.event.AnalyseListener;
import com.lanvebex.catweb.analyse.event.IdentificatorOfAction;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HorizontalBar implements ViewInterface, ActionListener
{
  private static Trace trace=Trace.getInstance("Analyse");
  
  private Vector listeners;   /** Vector d'observeurs <AnalyseListener> de l'action selectionnee */
  private ToolsBarPanel topPanel;
  /**
   * Maps each created button to its IdentificatorOfAction, so actionPerformed can find the action
   * of the clicked button.
   */
  private Hashtable listOfButtons;
  /**
   * Feature actions read from the numbered properties; it stays null until fillElementsOfBar runs,
   * and that null test is the method's run-once guard.
   */
  private Vector listOfIDOAfeature=null;
  /**
   * Persistent actions in the order Select, Back, CopyInAnnot, Help, leaving out any whose
   * resources failed to load.
   */
  private Vector listOfIDOAsettings=null;
  private Integer numberOfButtons=null;
  /**
   * Radio group shared by the Select button and every feature button, so selecting one of them
   * deselects the others.
   */
  private ImageButtonGroup featureGroup=null;
  private ImageButtonGroup settingsGroup=null;
  /**
   * First feature button and its action, used as the default selection.
   */
  private ImageButton imgSelect=null;
  private IdentificatorOfAction defaultIDOA=null;

  
  /**
    * Constructor
   */
  public HorizontalBar()
  {
    listeners = new Vector( 0 );    // ajout de AnalyseEventListener
    topPanel=new ToolsBarPanel();
    topPanel.setVisibleDefaultToolBar(false);
    // new Integer parses the property text, so a non-numeric value makes the constructor throw
    // NumberFormatException.
    numberOfButtons = new Integer(StringTools.getAnalyseProperty("numberOfButton"));
    // The initial capacity covers the feature buttons plus a margin for the persistent ones.
    listOfButtons = new Hashtable(numberOfButtons.intValue()+6);
  }
  
  /**
   * Pour remplir les elements de l'ID de la bar
   */
  public void fillElementsOfBar()
  { 
    // Only the first call fills the vectors; later calls do nothing.
    if (listOfIDOAfeature==null)
    {    
       String action="imageName";
       Image img=null;
       Image fcsImg=null;
       String labPref="label";
       String labKey="label";
       String natPref="nature";
       String nature=null;
       String label=null;
       IdentificatorOfAction idAction=null;
       listOfIDOAfeature = new Vector(0);
       listOfIDOAsettings= new Vector(0);
       // Properties are numbered from 1: with numberOfButton=3 the keys iconName1 to iconName3 are
       // read, along with the matching focusIconName, label and nature keys.
       for(int i=1;i<=numberOfButtons.intValue();i++)
       {       
          try{
            img=ImageLoader.loadImagefromClassRoot(StringTools.getAnalyseProperty("iconName"+i));
            fcsImg=ImageLoader.loadImagefromClassRoot(StringTools.getAnalyseProperty("focusIconName"+i));
            labKey=labPref+i;
            nature=natPref+i;
            label=StringTools.WidgetString(labKey);
            nature=StringTools.getAnalyseProperty(natPref+i);
            // Every feature action gets the same second argument, Analyse, together with its
            // configured nature.
            idAction=new IdentificatorOfAction(label,"Analyse",nature,img,fcsImg);
            listOfIDOAfeature.addElement(idAction);
          }catch(Exception e)
          {
            trace.println("problem in getting round button's labels");
          }
       }
       // Select is added first; fillButtonsOfBar puts it at the start of the bar and starts its
       // settings loop at index 1.
       addPeristentButton("Select");
       addPeristentButton("Back");
       addPeristentButton("CopyInAnnot");
       addPeristentButton("Help");
    }
  }


  /**
   * Pour remplir les elements des boutons permanents (non radio) de l'ID de la bar
   */
  private void addPeristentButton(String act)
  {
    String action=null;
    String fcsAction=null;
    Image img=null;
    Image fcsImg=null;
    String trActKey=act;
    String labKey=act;
    String label=null;
    IdentificatorOfAction idAction=null;
    try
    {
       // Keys are built from the name: Back reads iconBack, focusIconBack and labelBack.
       action=StringTools.getAnalyseProperty("icon"+act);
       fcsAction=StringTools.getAnalyseProperty("focusIcon"+act);
       img=ImageLoader.loadImagefromClassRoot(action);
       fcsImg=ImageLoader.loadImagefromClassRoot(fcsAction);
       label=StringTools.WidgetString("label"+act);
       // Unlike feature actions, the name itself is passed as both the second and the third
       // argument.
       idAction=new IdentificatorOfAction(label,act,labKey,img,fcsImg);
       listOfIDOAsettings.addElement(idAction);
    }catch(Exception e)
    {
    trace.println("problem in getting round button's labels on static");
    img=ImageLoader.loadImagefromClassRoot("Resources/I_Spinning.gif");
    }      
}

  /**
   * Pour remplir les boutons de l'ID de la bar
   */
  public void fillButtonsOfBar()
  {
    // Both groups are recreated on each call.
    featureGroup = new ImageButtonGroup();
    settingsGroup = new ImageButtonGroup();

    RoundImageButton iBut = null;
    String key=null;
    IdentificatorOfAction idAction =null;
    Vector locVect = ( Vector )listOfIDOAsettings.clone();
    boolean trouve=true;
    int i=0;
    // The trouve flag ends the scan at the first Select entry, so at most one Select button is
    // made.
    for( ; trouve && i<locVect.size(); i++ )
    {
      idAction = ( IdentificatorOfAction )locVect.elementAt( i );
      if (idAction.getAction().equals("Select"))
      {
        iBut=new RoundImageButton(idAction.getImage(),idAction.getFocusImage(),idAction.getLabel());
        listOfButtons.put(iBut, idAction );
        topPanel.add( iBut );
        iBut.addActionListener( this );
        // Select joins featureGroup, making it exclusive with the feature buttons rather than with
        // the settings buttons.
        iBut.setImageButtonGroup( featureGroup );
        iBut.setStyle( 1 );
        trouve=false;
      }
    }

    topPanel.add(new Separator(0));

    RoundImageButton iBut2 = null;
    IdentificatorOfAction idAction2 =null;
    locVect = ( Vector )listOfIDOAfeature.clone();
    for( i=0; i<locVect.size(); i++ )
    {
      idAction2 = ( IdentificatorOfAction )locVect.elementAt( i );

      iBut2=new RoundImageButton(idAction2.getImage(),idAction2.getFocusImage(),idAction2.getLabel());
      listOfButtons.put(iBut2, idAction2 );
      topPanel.add( iBut2 );
      iBut2.addActionListener( this );
      iBut2.setImageButtonGroup( featureGroup );
      iBut2.setStyle( 1 );
      // Index 0 is the first feature action that loaded, and it becomes the default used by
      // setCurrentBouton and propertyChange. With no feature actions, both stay null.
      if ( i==0)
      {
          defaultIDOA=idAction2; //défini l'ID du bouton par défaut
          imgSelect=iBut2;//défini l'objet correspondant
      }
    }

    topPanel.add(new Separator(0));

    RoundImageButton iBut3 = null;
    IdentificatorOfAction idAction3 =null;
    Vector locVect3 = ( Vector )listOfIDOAsettings.clone();
    // Index 0 is skipped because Select is added first, and the name check also keeps Select out
    // of this section. With every resource loaded, the bar reads Select, a separator, the feature
    // buttons, a separator, then Back, CopyInAnnot and Help.
    for( i=1; i< locVect3.size(); i++ )
    {
      idAction3 = ( IdentificatorOfAction )locVect3.elementAt( i );
      if (!idAction3.getAction().equals("Select"))
      {
        iBut3=new RoundImageButton(idAction3.getImage(),idAction3.getFocusImage(),idAction3.getLabel());
        listOfButtons.put(iBut3, idAction3 );
        topPanel.add( iBut3 );
        iBut3.addActionListener( this );
        // Settings buttons use their own group and style 2, so selecting one leaves the feature
        // selection unchanged.
        iBut3.setImageButtonGroup( settingsGroup );
        iBut3.setStyle( 2 );
      }
    }

    topPanel.validate();
  }


  /**
   * Pour recuperer la barre d'action
   */
  public Component getGUI(){ return (topPanel);}


  /**
   * pour le parametrage de la position du bouton actif en cas d'action
   */
  public void actionPerformed( ActionEvent event )
  {
    // Marking the button current in its own group gives radio behaviour within that group only.
    ImageButton iBtn = ( ImageButton )event.getSource();
    iBtn.getImageButtonGroup().setCurrent( iBtn );
    // recuperation de l'action correspondante au bouton et envoie d'un evenement vers Catlet
    IdentificatorOfAction action = ( IdentificatorOfAction ) listOfButtons.get( iBtn );
    // A button missing from listOfButtons produces an event with a null action.
    fireEvent( new AnalyseEvent( this, action ) );
  }
    

  /**
   * Selects the default feature button and notifies listeners as if it had been clicked; imgSelect
   * must first have been set by fillButtonsOfBar.
   */
  public void setCurrentBouton()
  {
      imgSelect.getImageButtonGroup().setCurrent( imgSelect );
      fireEvent( new AnalyseEvent( this, defaultIDOA ) );
  }
  
  
  /**
  * Pour envoyer un evenement vers AnalyseCatlet selon l'action selectionnee
   */
  private void fireEvent( AnalyseEvent event )
  {
    // Listeners are called from a copy, so one that adds or removes listeners while handling the
    // event does not disturb this loop.
    Vector locVect = ( Vector )listeners.clone();
    for( int i = 0; i < locVect.size(); i++ )
    {
      ( ( AnalyseListener )locVect.elementAt( i ) ).actionPerformed( event );
    }
  }

  
  /**
   * Methodes permettant de connecter les differents listeners implementant l'action 
   * correspondante au bouton
   */ 
  public synchronized void addAnalyseListener( AnalyseListener l )
  {
    listeners.addElement( l );
  }

  public synchronized void removeAnalyseListener( AnalyseListener l )
  {
    listeners.removeElement( l );
  }


  /**
   * gestion du changement de proprietes
   */
  public void propertyChange( PropertyChangeEvent evt )
  {
    // Only the visual selection changes; unlike setCurrentBouton, no event is sent.
    if( evt.getPropertyName().equals( "SelectRoundButton" ) )
      imgSelect.getImageButtonGroup().setCurrent( imgSelect );
  }

  
  /**
  * Methode appellee par Catlet pour le nettoyage
  */
  public void cleanup()
  {
        
    // Each part is checked for null before release, so a second call to cleanup skips what is
    // already gone.
    if( listeners != null )
    {
      listeners.removeAllElements();
      listeners = null;
    }

    if (topPanel!=null)
    {
      topPanel.cleanup();
      topPanel=null;
    }

    if (listOfButtons!=null)
    {
      RoundImageButton iBt=null;
      Enumeration allButtons=listOfButtons.keys();
      while(allButtons.hasMoreElements())
      {
        iBt=(RoundImageButton)allButtons.nextElement();
        // Detaches this bar from each button, so later clicks no longer reach it.
        iBt.removeActionListener(this);
        listOfButtons.remove(iBt);
      }
      listOfButtons=null;
    }

    if (listOfIDOAfeature != null)
    {
      listOfIDOAfeature.removeAllElements();
      listOfIDOAfeature=null;
    }

    if (listOfIDOAsettings != null)
    {
      listOfIDOAsettings.removeAllElements();
      listOfIDOAsettings=null;
    }

    numberOfButtons=null;
      
    featureGroup=null;
    settingsGroup=null;
      
    imgSelect=null;

    if (defaultIDOA!=null)
    {
        // The default action is cleaned up separately; the other actions are only removed from
        // their vectors.
        defaultIDOA.cleanup();
        defaultIDOA=null;
    }
  }

}
