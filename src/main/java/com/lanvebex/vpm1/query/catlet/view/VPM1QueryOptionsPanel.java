/*
 * Shows a titled group of AWT checkboxes for query options and converts between their states and a
 * Vector of option strings defined by VPM1QueryStream. The constructor lays the boxes out on a
 * grid, adding the five configurable-part boxes only when the DataSettingManager setting
 * "VPM1Query.QueryOnConfigurableParts" equals "True". lockedObject gates byUser, and cfgablePart
 * gates the four "with" boxes, through itemStateChanged. setOptions restores the boxes from a
 * vector, and getOptions builds one in which each checked option is followed by an "AND" element.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * {@nls} The option panel (search include in its layout specials sub panel). 
 * Checkboxes to select some options.
 * 
 */
public class VPM1QueryOptionsPanel extends Panel implements ItemListener 
{

   private Trace 	vpmTrace	= Trace.getInstance("VPM1QueryCATlet"); 	
  
   private Color	backGroundColor = PortalColors.getColor( "Dialog.Background" );
	
   private String	l_CSBProduct	= VPM1QueryLanguage.getWidgetsString("l_CSBProduct");
   private String	l_lastVerRev	= VPM1QueryLanguage.getWidgetsString("l_lastVerRev");     
   private String	l_lockedObject	= VPM1QueryLanguage.getWidgetsString("l_lockedObject");     
   private String	l_byUser		= VPM1QueryLanguage.getWidgetsString("l_byUser");     
	
   private String	l_cfgablePart	= VPM1QueryLanguage.getWidgetsString("l_cfgablePart");     
   private String	l_withOptDic	= VPM1QueryLanguage.getWidgetsString("l_withOptDic");
   private String	l_withCH		= VPM1QueryLanguage.getWidgetsString("l_withCH");
   private String	l_withDateMS	= VPM1QueryLanguage.getWidgetsString("l_withDateMS");
   private String	l_withRangeMs	= VPM1QueryLanguage.getWidgetsString("l_withRangeMs");
 
   private String	l_optionsTitle = VPM1QueryLanguage.getWidgetsString("l_optionsTitle");
      
   /**
    * Field initializers run in textual order, so the label strings declared above are already set
    * when these checkboxes are built.
    */
   private Checkbox CSBProduct   	= new Checkbox( l_CSBProduct , false);
   private Checkbox lastVerRev  	= new Checkbox( l_lastVerRev , false);
   private	Checkbox lockedObject  	= new Checkbox( l_lockedObject, false);
   private	Checkbox byUser  		= new Checkbox( l_byUser, false);
    
   private Checkbox cfgablePart  	= new Checkbox( l_cfgablePart, false);
   private Checkbox withOptDic  	= new Checkbox( l_withOptDic, false);
   private Checkbox withCH  	 	= new Checkbox( l_withCH, false);
   private Checkbox withDateMS   	= new Checkbox( l_withDateMS, false);
   private Checkbox withRangeMS   	= new Checkbox( l_withRangeMs, false);
   
   /**
    * Separator appended after every selected option in getOptions, so a non-empty result always
    * ends with it.
    */
   private String AND_str  = new String ("AND");
    
   public VPM1QueryOptionsPanel() 
 {	
 	vpmTrace.println("VPM1QueryOptionsPanel::VPM1QueryOptionsPanel");

 	BorderPanel optionsPanel = new BorderPanel( 2 );	
 	optionsPanel.setDALBorder(l_optionsTitle);
 	optionsPanel.setBackground( backGroundColor );
 	
 	GridBagLayout gridbag = new GridBagLayout();
 	GridBagConstraints c = new GridBagConstraints();
 	c.fill = GridBagConstraints.BOTH;
 	// The outer panel holds one cell at 0,0 with weights 1 and fill BOTH, so the bordered inner
 	// panel takes all the space.
 	buildConstraints(c,0,0,1,1,1,1);
 	
 	setLayout( gridbag );
 	gridbag.setConstraints( optionsPanel, c );
 	setLayout(gridbag);
 	add(optionsPanel);

 	// buildConstraints does not touch anchor or fill, so WEST and BOTH stay in force for every
 	// checkbox added below; setConstraints copies c, so reusing it is harmless.
 	c.anchor = GridBagConstraints.WEST;
 	optionsPanel.setLayout( gridbag );
 	buildConstraints(c,0,0,1,1,1,1);
 	gridbag.setConstraints( CSBProduct , c );
 	optionsPanel.add( CSBProduct ) ;
 	// Row 0 puts CSBProduct in column 0 and lastVerRev in columns 1 and 2 (width 2); row 1 repeats
 	// this for lockedObject and byUser.
 	buildConstraints(c,1,0,2,1,1,1);
 	gridbag.setConstraints( lastVerRev , c );
 	optionsPanel.add( lastVerRev ) ;
 	
 	buildConstraints(c,0,1,1,1,1,1);
 	gridbag.setConstraints( lockedObject , c );
 	optionsPanel.add( lockedObject ) ;
 	buildConstraints(c,1,1,2,1,1,1);
 	gridbag.setConstraints( byUser , c );
 	optionsPanel.add( byUser ) ;

 	DataSettingManager l_DataSettingManager = (DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager") );
	String queryOnCfgable = l_DataSettingManager.get("VPM1Query.QueryOnConfigurableParts");
	// Only the exact string "True" adds the configurable rows; otherwise those five boxes are
	// never shown, stay unchecked and add nothing to getOptions.
	if (queryOnCfgable.equals("True"))
	{
		// cfgablePart sits in column 0 spanning rows 2 and 3; its dependents fill columns 1 and 2
		// of those rows.
		buildConstraints(c,0,2,1,2,1,1);
 	gridbag.setConstraints( cfgablePart , c );
 	optionsPanel.add( cfgablePart ) ;
 	buildConstraints(c,1,2,1,1,1,1);
 	gridbag.setConstraints( withOptDic , c );
 	optionsPanel.add( withOptDic ) ;
 	buildConstraints(c,1,3,1,1,1,1);
 	gridbag.setConstraints( withCH , c );
 	optionsPanel.add( withCH ) ;
 	buildConstraints(c,2,2,1,1,1,1);
 	gridbag.setConstraints( withRangeMS , c );
 	optionsPanel.add( withRangeMS ) ;
 	buildConstraints(c,2,3,1,1,1,1);
 	gridbag.setConstraints( withDateMS , c );
 	optionsPanel.add( withDateMS ) ;
    } 	

 	// Listen to the checkboxes that enable dependent options
 	lockedObject.addItemListener( this );
 	cfgablePart.addItemListener( this );
 	 	
 	// UnCheck !
 	enableLockedObject( false );
 	// Dependents start cleared and disabled until their parent box is checked.
 	enableConfigurable( false );
    } 
    
 /**
  * Sets cell position, span and weights and zeroes internal padding; the int weights widen to
  * double.
  */
 private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
 {
 	gbc.gridx = gx;
 	gbc.gridy = gy;
 	gbc.gridwidth = gw;
 	gbc.gridheight = gh;
 	gbc.weightx = wx;
 	gbc.weighty = wy;
 	gbc.ipadx = 0;
 	gbc.ipady = 0;
 }
    
 public void itemStateChanged( ItemEvent e )
 {
 	vpmTrace.println("VPM1QueryOptionsPanel::itemStateChanged");

 	// Only the two parent boxes are listened to; their new state is passed straight through, so
 	// unchecking a parent clears and disables its children.
 	if (  e.getSource() == cfgablePart)
 	{
 	  	enableConfigurable( cfgablePart.getState() );
 	}
 	else if (  e.getSource() == lockedObject)
 	{
 	  	enableLockedObject( lockedObject.getState() );
 	}
 }
    
 /**
  * Turning off clears the four states before disabling them, so a disabled box never leaves a
  * stale option for getOptions; turning on only enables and keeps current states.
  */
 private void enableConfigurable(boolean flag)
 {
 	vpmTrace.println("VPM1QueryOptionsPanel::enableConfigurable");

 	if ( !flag )
 	{
 	  	withOptDic.setState( flag );
 	  	withCH.setState( flag );
 	  	withDateMS.setState( flag );
 	  	withRangeMS.setState( flag );
 	}	
 	withOptDic.setEnabled( flag );
 	withCH.setEnabled( flag );
 	withDateMS.setEnabled( flag );
 	withRangeMS.setEnabled( flag );
 }
    
 /**
  * Same rule as enableConfigurable, for the single byUser box.
  */
 private void enableLockedObject(boolean flag)
 {
 	if ( !flag )
 	{
 		byUser.setState( flag );
 	}
 	byUser.setEnabled( flag );
 }
    
 /**
  * AWT setState does not fire item events, so the enable calls are needed here to clear and
  * disable the dependents explicitly.
  */
 public void resetOptions()
 {
 	CSBProduct.setState( false );
 	lastVerRev.setState( false );
 	lockedObject.setState( false );
 	cfgablePart.setState( false );
 	enableLockedObject( false );
 	enableConfigurable( false );
 }			
    
 public void  setOptions(Vector newOptions)
 {
 	vpmTrace.println("VPM1QueryOptionsPanel::setOptions");
 	// Resetting first means any option absent from the vector ends unchecked.
 	resetOptions();

 	int size = newOptions.size();
 	for (int level=0; level < size; level++)
 	{
 		// Each element is cast to String; null elements are skipped, and elements matching no
 		// option constant, such as the "AND" separators from getOptions, change nothing.
 		String option = (String)newOptions.elementAt(level);
 		if (option != null) 
 		{
 			if ( option.compareTo(VPM1QueryStream.CSBProduct_option) == 0 )
 				CSBProduct.setState( true );
 			if ( option.compareTo(VPM1QueryStream.lastVerRev_option) == 0 )
 				lastVerRev.setState( true );	
 			if ( option.compareTo( VPM1QueryStream.lockedObject_option) == 0 )
 			{
 				enableLockedObject( true );	
 				lockedObject.setState( true );
 			}	
 			// byUser alone enables and checks byUser while leaving lockedObject unchecked; for a
 			// vector holding only byUser_option, getOptions then returns [byUser_option, AND].
 			if ( option.compareTo( VPM1QueryStream.byUser_option) == 0 )
 			{
 	  			enableLockedObject( true );	
 	  			byUser.setState( true );	 	  							
 			}	
 			// Special configurable Objects
 			if ( option.compareTo( VPM1QueryStream.cfgablePart_option) == 0 )
 			{
 	  			enableConfigurable( true );	
 	  			cfgablePart.setState( true );	 	  							
 			}	
 			// Any "with" option enables its whole group, even if cfgablePart_option is absent from
 			// the vector.
 			if ( option.compareTo( VPM1QueryStream.withOptDic_option) == 0 )
 			{
 	  			enableConfigurable( true );	
 	  			withOptDic.setState( true );	 	  							
 			}	
 			if ( option.compareTo( VPM1QueryStream.withCH_option) == 0 )
 			{
 	  			enableConfigurable( true );	
 	  			withCH.setState( true );	 	  							
 			}	
 			if ( option.compareTo( VPM1QueryStream.withDateMS_option) == 0 )
 			{
 	  			enableConfigurable( true );	
 	  			withDateMS.setState( true );	 	  							
 			}	
 			if ( option.compareTo( VPM1QueryStream.withRangeMS_option) == 0 )
 			{
 	  			enableConfigurable( true );	
 	  			withRangeMS.setState( true );	 	  							
 			}	
 		}
 		
 	}
 }
    
 public Vector getOptions()
 {
 	vpmTrace.println("VPM1QueryOptionsPanel::getOptions");
 	// Options are added in fixed order whatever the input order; with CSBProduct and withCH
 	// checked the result is [CSBProduct_option, AND, withCH_option, AND].
 	Vector newOptions = new Vector() ;
 	if ( CSBProduct.getState() )
 	{
 		newOptions.addElement( VPM1QueryStream.CSBProduct_option ) ;
 		newOptions.addElement( AND_str );
 	}	
 	if ( lastVerRev.getState() )
 	{
 	  	newOptions.addElement( VPM1QueryStream.lastVerRev_option ) ;
 	  	newOptions.addElement( AND_str );	
 	}	
 	// When byUser is checked, lockedObject_option is left out and byUser_option is written in its
 	// place.
 	if ( lockedObject.getState() && !byUser.getState())
 	{
	  	newOptions.addElement( VPM1QueryStream.lockedObject_option ) ;
 	  	newOptions.addElement( AND_str );	
 	}	
 	if ( byUser.getState() ) 
 	{
 		newOptions.addElement( VPM1QueryStream.byUser_option ) ;
  	  	newOptions.addElement( AND_str );				
 	}
 	if ( cfgablePart.getState() ) 
 	{
 		newOptions.addElement( VPM1QueryStream.cfgablePart_option ) ;
 		newOptions.addElement( AND_str );				
 	}
 	if ( withOptDic.getState() ) 
 	{
 	  	newOptions.addElement( VPM1QueryStream.withOptDic_option ) ;
  	  	newOptions.addElement( AND_str );				
 	}
 	if ( withCH.getState() ) 
 	{
 	  	newOptions.addElement( VPM1QueryStream.withCH_option ) ;
  	  	newOptions.addElement( AND_str );				
 	}
 	if ( withDateMS.getState() ) 
 	{
 	  	newOptions.addElement( VPM1QueryStream.withDateMS_option ) ;
 	  	newOptions.addElement( AND_str );				
 	}
 	if ( withRangeMS.getState() ) 
 	{
 		newOptions.addElement( VPM1QueryStream.withRangeMS_option ) ;
  	  	newOptions.addElement( AND_str );				
 	}
 	return newOptions;
 }
}
