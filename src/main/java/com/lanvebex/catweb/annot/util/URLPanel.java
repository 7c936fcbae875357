/*
 * Runs a single shared dialog for typing or picking a URL and reports the accepted URL to
 * registered URLListeners. bind2URLPanel builds the instance on its first call only, and cleanup
 * clears it. The choice lists URLs accepted earlier, kept in a static list that outlives cleanup.
 * Picking one copies it into the text field. OK checks the syntax, hides the dialog, records the
 * URL and fires an event, while closing the window fires an event with null text. The dialog hides
 * and reappears together with the component passed as dialParent.
 */
package com.lanvebex.catweb.annot.util;

import com.lanvebex.catweb.annot.command.AnnotationCommand;
import com.lanvebex.catweb.annot.event.URLEvent;
import com.lanvebex.catweb.annot.event.URLListener;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.view.ModellerPanel;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * UI component dialog, to enter and/or choose an URL. 
 *
 */
public class URLPanel implements ItemListener, ActionListener, ComponentListener, WindowListener
{
	/**
	 * The shared instance; null before the first bind2URLPanel call and again after cleanup.
	 */
	private static URLPanel box = null;
	/**
	 * Static, so it survives cleanup; null until the first accepted OK, then holds normalized URL
	 * strings without duplicates.
	 */
	private static Vector listOfExistingURL;
	private Choice choice;
	private TextField editURL;
    private Panel topPanel ; 
	private Vector listeners;
    private CATletDialog dial= null ;
    /**
     * Set only when the parent is hidden while the dialog is visible, so componentShown reopens
     * the dialog only in that case.
     */
    private boolean wasShowing = false ;	
    ModellerPanel modellerPanel = null ; 

    //=======================================================================
    // private constructor
    private URLPanel( Frame fr)
	{
	String msgTitle = "URL" ; 
	dial = new CATletDialog(fr,msgTitle) ;
	dial.setName("AnnotationURL");
	dial.setButtonsCombination(0);
	dial.setListenDefaultCommand(false);
	dial.addButtonActionListener(this) ;
	// The extra button's command "showurl_cmd" must match the string tested in actionPerformed.
	dial.addCATButtonIF(StaticData.SHOW_URL,"showurl_cmd");
					
		
	String topLabel = "URL" ;
	String bottomLabel = "If you need to choose beyond existing labels" ;	
	String typeURL = "Edit URL" ; 
	 	
	// If a language lookup throws, the English defaults above are kept for the remaining labels.
	try {
			topLabel = AnnotationLanguage.getWidgetsString("URL_title" ) ;
			bottomLabel =  AnnotationLanguage.getWidgetsString("Label_Choose_URL" ) ;
			typeURL = AnnotationLanguage.getWidgetsString("Label_Edit_URL") ;
		}
	catch (Exception e)
		{
		AnnotationCommand.trace.println("Cannot create labels on URL") ;	
		}

	choice  = new Choice();
	fillChoice() ;
	
	Panel tmpPanel = new Panel() ;
	GridBagLayout gblayout = new GridBagLayout() ;
	tmpPanel.setLayout(gblayout) ;
	
	// Two grid rows, each with a label in column 0 and a field in column 1 that takes the spare
	// width through weightx 1 and horizontal fill.
	GridBagConstraints gbconstraint = new GridBagConstraints() ;
	gbconstraint.gridx = 0 ;
	gbconstraint.gridy = 0 ;
	gbconstraint.weightx = 0 ;
	gbconstraint.weighty = 0 ;
	gbconstraint.gridwidth = GridBagConstraints.RELATIVE ;
	gbconstraint.insets = new Insets(10,10,10,10) ;
	gbconstraint.anchor = GridBagConstraints.WEST ;
	
	editURL = new TextField("", 25);
	tmpPanel.add(new Label(typeURL),gbconstraint) ;
	gbconstraint.gridx = 1 ;
	gbconstraint.weightx = 1 ;
	gbconstraint.gridwidth = GridBagConstraints.REMAINDER ;
	gbconstraint.fill = GridBagConstraints.HORIZONTAL ;
	tmpPanel.add(editURL,gbconstraint) ;
	
	gbconstraint.gridx = 0 ;
	gbconstraint.gridy = 1 ;
	gbconstraint.weightx = 0 ;
	gbconstraint.weighty = 0 ;
	gbconstraint.gridwidth = GridBagConstraints.RELATIVE ;
	gbconstraint.fill = GridBagConstraints.NONE ;
		
	tmpPanel.add(new Label(bottomLabel),gbconstraint) ;
	gbconstraint.gridx = 1 ;
	gbconstraint.weightx = 1 ;
	gbconstraint.gridwidth = GridBagConstraints.REMAINDER ;
	gbconstraint.fill = GridBagConstraints.HORIZONTAL ;
	tmpPanel.add(choice,gbconstraint) ;
	
	topPanel = new Panel() ;
	topPanel.setLayout(new BorderLayout()) ;
	topPanel.add("North",tmpPanel) ;
	
	Panel bPanel;
	// Falls back to a plain Panel if creating the BorderPanel or setting its border throws.
	try { bPanel = new BorderPanel(); ((BorderPanel)bPanel).setDALBorder(); } catch (Exception e) { bPanel = new Panel(); }
	bPanel.setLayout(new BorderLayout()) ;
    topPanel.add("South",bPanel) ;
	dial.setLayout(new BorderLayout());
	dial.add("Center",topPanel);
	dial.pack();

	listeners = new Vector();
	choice.addItemListener(this);
	} //=======================================================================

    /**
     * Only the first call uses its arguments; later calls return the existing instance even when
     * given a different parent, dialParent or frame. The component listener on dialParent drives
     * the hide and restore behaviour, and the window listener handles the close box.
     */
    public static URLPanel bind2URLPanel(ModellerPanel parent, Component dialParent, Frame fr)
	{
	if ( box == null )
		{
		box = new URLPanel(fr);
		box.modellerPanel = parent ;
		if (dialParent != null)
			dialParent.addComponentListener(box); 
		box.dial.addWindowListener(box);
		}
	return box;

	} 

    public void setCurrentURL(String s)
	{
	   if (s != null) 
	     box.editURL.setText( s ) ;
	   else
	     box.editURL.setText( "http://" ); 	
	   
	   box.choice.removeAll();
	   box.fillChoice();
	   box.dial.pack();
	   
	} //=======================================================================

    public Dialog getDialog()
	{
	return dial;

	} //=======================================================================
	
	 /**
	  * Appends without clearing, so callers must call removeAll first, as setCurrentURL does; with
	  * no history the only entry is "NONE".
	  */
	 public void fillChoice()
		{
		if (listOfExistingURL!=null)
			{
			for (Enumeration e = listOfExistingURL.elements() ; e.hasMoreElements() ;) 
				{
				choice.add( (String)e.nextElement());
				}
			}
		else
			{
			choice.add("NONE");
			}
	     choice.setSize(25,choice.getPreferredSize().height);
	     
		} //=======================================================================

    /**
     * Only SELECTED events from the Choice copy the item into the field, so picking the "NONE"
     * placeholder puts that word in the field.
     */
    public void itemStateChanged(ItemEvent e)
	{
	if (e.getStateChange()==ItemEvent.SELECTED)
	   {
	   if (e.getItemSelectable() instanceof Choice)
		{
	   	   String text = choice.getSelectedItem() ;
		   editURL.setText(text) ;	   	    	   
		}
	   }
	} //=======================================================================

    public String getSelection()
	{
	if (editURL!=null)
		{
		AnnotationCommand.trace.println("editURL != null") ;
		return(editURL.getText()) ;
		}
	else
		return null ;

	} //=======================================================================

    public void addURLListener(URLListener listener)
	{
	// A listener that is already registered is not added twice.
	if (!listeners.contains(listener))
		{
		listeners.addElement(listener);
		}
	} //=======================================================================

public void removeURLListener(URLListener listener)
	{
	listeners.removeElement(listener) ;

	} //=======================================================================

    public void fireURLEvent(URLEvent ev)
	{
	// The loop runs over a copy, so a listener may add or remove listeners inside urlPerformed
	// without disturbing the iteration.
	Vector tmp = (Vector)listeners.clone() ;
	for (int i = 0 ; i < tmp.size() ; i++)
		{
		((URLListener)tmp.elementAt(i)).urlPerformed(ev) ;
		}

	} //=======================================================================

    /**
     * CANCEL hides the dialog without firing an event. The show button opens the URL but leaves
     * the dialog open. OK closes the dialog and notifies listeners only when the text parses as a
     * URL.
     */
    public void actionPerformed(ActionEvent event)
	{
	if ( event.getActionCommand().equals( "CANCEL" )  )   
		{
		dial.setVisible(false) ;
		}
	else if ( event.getActionCommand().equals( "showurl_cmd" )  )   
		{
		URL url = checkURLSyntax(editURL.getText());
		if (url != null) 
		   {
		   CommonSupport.showURL(url);
		   }
		}
	 else if ( event.getActionCommand().equals( "OK" )  )
		{
		URL url = checkURLSyntax(editURL.getText());
		if (url != null) 
		   {
		   dial.setVisible(false) ;
		   String text2Send = url.toString(); // on envoie l'url correcte
		   if (listOfExistingURL == null)
		   		listOfExistingURL = new Vector(0) ;
		   // Keeps the history free of duplicates, so fillChoice lists each URL once.
		   if (listOfExistingURL.indexOf(text2Send) == -1)listOfExistingURL.addElement(text2Send) ; 	
		   fireURLEvent(new URLEvent(this,text2Send)) ;
		   }
		}		
	} //=======================================================================
	
	private URL checkURLSyntax(String urlString2Check)
	  {  
	  URL url = null ;
        try
           { url = new URL(urlString2Check);    
           }
		catch(MalformedURLException m)       
			{
			try
				{
				String httpString2add = "http://" ;
				String urlString = httpString2add+urlString2Check ;  
			    url = new URL(urlString);       
               }
			catch (MalformedURLException m2)
			   {
			   modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("No_Correct_URL")+urlString2Check) ;	   
               url = null ;     
                 }
			 catch (Exception e2)
			   {
			   modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL")+urlString2Check) ;	
				  e2.printStackTrace();
				  url = null ;    
				}
			} 
		catch (Exception e)
			{
			modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL")+urlString2Check) ;
			e.printStackTrace();
			url = null ;   
			}
		return(url) ;	
	  } 

    //=======================================================================

    public void componentHidden(ComponentEvent e)
	{
	// Remembers that the dialog was open, so it can be restored when the parent is shown again.
	if (dial!=null && dial.isVisible())
		{
		wasShowing = true ;
		dial.setVisible(false) ;
	        }

	} //=======================================================================

    public void componentShown(ComponentEvent e)
	{
	if (dial!=null && wasShowing)
		{
		// Both setVisible(true) and show are called to reopen the dialog.
		dial.setVisible(true); ;
		dial.show() ;
		wasShowing = false ;
	       	} 

	} //=======================================================================

    public void componentMoved(ComponentEvent e)
	{
	} //=======================================================================

    public void componentResized(ComponentEvent e)
	{
	} //=======================================================================

    /**
     * Clears the static instance so the next bind2URLPanel call builds a new dialog, and leaves
     * the URL history intact. dialParent should be the component given to bind2URLPanel. After
     * this call the instance's fields are null and it must not be used again.
     */
    public void cleanup(Component dialParent)
	{
	choice.removeItemListener( this ) ;
	if (dialParent != null)
	   dialParent.removeComponentListener(this);
        box.dial.removeWindowListener( box ) ;
	box.dial.setVisible(false) ;
		
	box = null;
	choice = null;
	editURL = null;
	topPanel = null ;
	listeners.removeAllElements();
	listeners = null;
	dial = null ; 
	modellerPanel = null ;
	
	} //=======================================================================

    public void windowActivated(WindowEvent e)
	{

	} //=======================================================================

    public void windowClosed(WindowEvent e)
	{
	} //=======================================================================

	//dans le cas ou l'utilisateur clique sur la croix de fermeture de la fenetre
    public void windowClosing(WindowEvent e)
	{
	// Hides the dialog and fires an event with null text, which lets listeners tell a closed
	// window from an accepted URL.
	box.dial.setVisible(false);
	fireURLEvent(new URLEvent(this, null));

	} //=======================================================================

    public void windowDeactivated(WindowEvent e)
	{
	} //=======================================================================

    public void windowDeiconified(WindowEvent e)
	{
	} //=======================================================================

    public void windowIconified(WindowEvent e)
	{
	} //=======================================================================

    public void windowOpened(WindowEvent e)
	{
	} //=======================================================================

} //=======================================================================
