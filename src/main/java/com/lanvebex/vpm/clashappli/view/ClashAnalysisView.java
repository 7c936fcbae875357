/*
 * Builds a Swing panel for choosing which configuration handlers take part in a clash analysis and
 * for entering a clearance value. Handlers are held as Integer indexes into the _listCH name
 * array. listModelL and listModelR keep the full included and excluded sets, while listModelFL and
 * listModelFR hold the subsets the two JLists actually display, rebuilt by keyTyped from the
 * filter text. The arrow buttons and selectAconfigHandler move indexes between the two sides,
 * always updating both the full and the displayed model, and MyListRenderer turns each index back
 * into its name. The getters then report the full sets and parse the clearance field, rejecting
 * text that does not convert.
 */
package com.lanvebex.vpm.clashappli.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Parameter Configuration interface defintion.
 *
 * The view for advanced clash param config. It consists of 
 * the DualList, clearance filed and clearance unit. 
 */
 
public class ClashAnalysisView extends KeyAdapter implements ViewInterface, ActionListener
{
    /**
     * Full set of included handler indexes. The getters and the filter read this model rather than
     * the displayed one, so entries hidden by the filter still count as included.
     */
    public DefaultListModel listModelL = new DefaultListModel();
    DefaultListModel listModelR = new DefaultListModel();

    // Filtered lists to visualize some of the entries in the complete lists
    DefaultListModel listModelFL = new DefaultListModel();
    /**
     * listModelFL and listModelFR back the two JLists. They are refilled from listModelL and
     * listModelR on each filter key. Entries are Integer objects compared with equals, so contains
     * and removeElement match the same index across all four models.
     */
    DefaultListModel listModelFR = new DefaultListModel();

  	// Array with the list of the CH names
  	String[] _listCH;
  	
  	// Indexes to split the CH name array in two parts 
  	int[] _inclIndex;
  	/**
  	 * _inclIndex and _exclIndex keep the arrays last passed in; the live selection state is in the
  	 * list models, which change as entries are moved.
  	 */
  	int[] _exclIndex;
  	
  	// Clearance value
    Float _clearance;

    // Trace for debug
    private static Trace  clashViewTrace = Trace.getInstance("ClashTrace");

    // Control channel
    private PropertyChangeSupport _support = new PropertyChangeSupport(this);
    
    // Panels
    JPanel p_cmdPanel;
    JPanel buttonPanel;
    JPanel bottomPanel1;
    JPanel bottomPanel2;
    JPanel ConfigPanel;
    
    // Labels
    JLabel l_confHandler;
    JLabel l_filter;
    JLabel l_clearance;
    JLabel l_clearanceUnit;
    JLabel l_include;
    JLabel l_exclude;
    
    // Text fields
    JTextField tf_clearance;
    // Filter text field
    JTextField tf_filter;
    
    // Lists
    JList listL;
    JList listR;
    
    // button to switch CH between lists
    JButton b_moveR;    	
    JButton b_moveL; 
    
    // Constraints -> layout
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gridBagConstraints1;
    
    // Messages defined in message bundles
    // to be localized
    String INCLUDE_LABEL ;
    String EXCLUDE_LABEL ;
    String EXCLUDE_TIP;
    String INCLUDE_TIP;
    String FILTER_LABEL;
    String FILTER_TIP;
    String CLEARANCE_LABEL;
    String CLEARANCE_TIP;

    /**
     * Loads each label and tooltip from the VpmLanguage.VPMClashRB bundle. A missing key is
     * reported on standard output and replaced by a built-in English text, so the panel can still
     * be built. Must run before the constructor creates the components that use these strings.
     */
    void initMessages() {
    	try {
    		INCLUDE_LABEL = VpmLanguage.VPMClashRB.getString("AdvClashPanel.included");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for include List!");
			INCLUDE_LABEL = "Include";
    	}
    	
    	try {
    		EXCLUDE_LABEL = VpmLanguage.VPMClashRB.getString("AdvClashPanel.excluded");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for exclude List!");
			EXCLUDE_LABEL = "Exclude";
    	}

    	try {
    		EXCLUDE_TIP = VpmLanguage.VPMClashRB.getString("AdvClashPanel.excludeButonTip");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for exclude tip!");
			EXCLUDE_TIP = "Exclude selected configuration handler from analysis";
    	}

    	try {
    		INCLUDE_TIP = VpmLanguage.VPMClashRB.getString("AdvClashPanel.includeButonTip");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for include tip!");
    		INCLUDE_TIP ="Include selected configuration handler in analysis";
    	}
    	
    	try {
    		FILTER_LABEL = VpmLanguage.VPMClashRB.getString("AdvClashPanel.filterOnName");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for filter!");
    		FILTER_LABEL = "Filter on name";
    	}
    	
    	try {
    		FILTER_TIP = VpmLanguage.VPMClashRB.getString("AdvClashPanel.filterTip");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for filter tip!");
    		FILTER_TIP ="Enter characters to filter";
    	}
    	    	
    	try {
    		CLEARANCE_LABEL = VpmLanguage.VPMClashRB.getString("AdvClashPanel.clearanceValue");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for clearance!");
    		CLEARANCE_LABEL = "Clearance value";
    	}
    	
    	try {
    		CLEARANCE_TIP = VpmLanguage.VPMClashRB.getString("AdvClashPanel.clearanceTip");
    	}catch (MissingResourceException mre) {
			System.out.println("Exception occured because: " + mre.toString());
			 
			System.out.println("  >>> Use default label for clearance tip!");
			CLEARANCE_TIP = "Enter volume filter clearance value";
    	}    	
    }
    
    // Constructor
    public ClashAnalysisView(String[] listNames, String[] configHandlers, int[] inclIndex, int[] exclIndex, Float clearance, String clearanceUnit) 
    {
        clashViewTrace.println("\n ClashAnalysisView::ClashAnalysisView() BEGIN ");
        initMessages();
        
        // The name array is kept by reference, and both the renderer and the filter index into it,
        // so each index in inclIndex and exclIndex has to point into this array.
        _listCH = configHandlers;
        _inclIndex = inclIndex;
        _exclIndex = exclIndex;
        _clearance = clearance;
        System.out.println("_clearance = " + _clearance );
 
        p_cmdPanel = new JPanel();
				p_cmdPanel.setLayout(gridbag);	
				
        bottomPanel2 = new JPanel ();  
  			// One lowered bevel border instance is shared by both lists and both text fields.
  			Border  border = BorderFactory.createLoweredBevelBorder();
        
  			// With no handler names, the whole list section, the arrow buttons and the filter
  			// field are skipped and those fields stay null; only the clearance row is built.
  			if( _listCH.length != 0 )
  			{
  				// Panel for the buttons
  				buttonPanel = new JPanel();
  				bottomPanel1 = new JPanel();				
  				
  				ConfigPanel = new JPanel() ;
        	ConfigPanel.setLayout(new GridBagLayout());
        	
        	// Page Title
        	ConfigPanel.setBorder(new TitledBorder(new EtchedBorder(), VpmLanguage.VPMClashRB.getString("AdvClashPanel.confHand")));
        	ConfigPanel.setPreferredSize(new Dimension(400, 350 ));
        	ConfigPanel.setMinimumSize(new Dimension(400, 350 ));
        
        	// List labels
					l_include = new JLabel(INCLUDE_LABEL);
					l_include.setForeground(Color.blue);
					l_include.setFont(new Font("Helvetica", Font.ITALIC, 12));
					l_include.setName("l_include");
					l_include.setHorizontalAlignment(JLabel.CENTER);
					// ConfigPanel uses a six-column grid: the include side in columns 0-1, the
					// button panel in columns 2-3 and the exclude side in columns 4-5. Labels sit
					// in row 1, the lists span rows 2-4 and the filter row is row 5.
					GridBagConstraints c = new GridBagConstraints();
					c.gridx = 0;
					c.gridy = 1;
					c.gridwidth = 2;
					c.fill = GridBagConstraints.BOTH;
					c.insets = new Insets(0, 10, 0, 0); //left padding				
					ConfigPanel.add(l_include,c);
					
					l_exclude = new JLabel(EXCLUDE_LABEL);
					l_exclude.setForeground(Color.blue);
					l_exclude.setFont(new Font("Helvetica", Font.ITALIC, 12));
					l_exclude.setName("l_exclude");
					l_exclude.setHorizontalAlignment(JLabel.CENTER);
					GridBagConstraints c1 = new GridBagConstraints();
					c1.gridx = 4;
					c1.gridy = 1;
					c1.gridwidth = 2;
					c1.fill = GridBagConstraints.BOTH;
					c1.insets = new Insets(0, 0, 0, 10); //right padding				
					ConfigPanel.add(l_exclude,c1);
					
		 			// List L
		 			for (int i = 0 ; i < inclIndex.length ; i++)
		        {	    
		            // Each index goes into both the full and the displayed model, so the view
		            // starts unfiltered.
		            listModelL.addElement(new Integer(inclIndex[i]));
                  
                    // Add it to the filtered list 
                   listModelFL.addElement(new Integer(inclIndex[i]));
		        }
		        listL = new JList(listModelFL);
            listL.setBorder(border);
            listL.setName("listL");
            listL.setBackground(new Color(220, 240, 240));
            listL.setForeground(Color.black);
            listL.setFont(new Font("Helvetica", Font.PLAIN, 12));
            JScrollPane jsp = new JScrollPane(listL);
            // A separate renderer per list, each resolving indexes to names through this view.
            listL.setCellRenderer(new MyListRenderer(this));
            listL.setPreferredSize(new Dimension(100, 150));
        	  listL.setMinimumSize(new Dimension(100, 150));
            c = new GridBagConstraints();
					c.gridx = 0;
					c.gridy = 2;
					c.gridwidth = 2;
					c.gridheight = 3;
					c.fill = GridBagConstraints.BOTH;
					c.insets = new Insets(0, 10, 0, 0); //left padding
					c.weightx = 1.0;
          c.weighty = 1.0;								
					ConfigPanel.add(jsp,c);

        	// Panel for the button
   	    	buttonPanel.setLayout (new GridBagLayout()) ;	
   	    	buttonPanel.setPreferredSize(new Dimension(60, 150 ));
        	buttonPanel.setMinimumSize(new Dimension(60, 150 ));   
        	
		   	  // Exclude button
		   	  b_moveR = new JButton(">>");
		 	    b_moveR.setBackground(Color.lightGray);
	 			  b_moveR.setForeground(Color.black);
	 			  b_moveR.setFont(new Font("Helvetica", Font.BOLD, 10));
	 			  // b_moveR (">>") leads to clickedBMoveR, which moves the selected included
	 			  // entries to the exclude side. Both buttons share this view as listener, and
	 			  // actionPerformed tells them apart by event source.
	 			  b_moveR.addActionListener(this);
	 			  b_moveR.setToolTipText(EXCLUDE_TIP);
	          c = new GridBagConstraints();
	  				c.gridx = 0;
	  				c.gridy = 0;
	  				c.insets = new Insets(0, 0, 5, 0); //bottom padding				
	   			  buttonPanel.add(b_moveR, c) ;
           
	          // Include button
		 			  b_moveL = new JButton("<<");
		 			  b_moveL.setBackground(Color.lightGray);
				 		b_moveL.setForeground(Color.black);
				   	b_moveL.setFont(new Font("Helvetica", Font.BOLD, 10));
				   	// b_moveL ("<<") leads to clickedBMoveL, which moves the selected excluded
				   	// entries back to the include side.
				   	b_moveL.addActionListener(this);
	 			    b_moveL.setToolTipText(INCLUDE_TIP);
	 			    c = new GridBagConstraints();
	  				c.gridx = 0;
	  				c.gridy = 1;
	  				c.insets = new Insets(5, 0, 0, 0); //top padding
	  				buttonPanel.add(b_moveL, c);
	  				
	  			  	// Add the button panel in the config panel
	  			  	c = new GridBagConstraints();
						c.gridx = 2;
						c.gridy = 2;
						c.gridwidth = 2;
						c.gridheight = 3;
						ConfigPanel.add(buttonPanel, c);
		
						// List R
		 			  for (int i = 0 ; i < exclIndex.length ; i++)
		        {	    
		            listModelR.addElement(new Integer(exclIndex[i]));
		            listModelFR.addElement(new Integer(exclIndex[i]));
		        }
		        
        		listR = new JList(listModelFR);
            listR.setBorder(border);
            listR.setName("listR");
            listR.setFont(new Font("Helvetica", Font.PLAIN, 12));
            listR.setBackground(new Color(220, 240, 240));
            listR.setForeground(Color.black);
            jsp = new JScrollPane(listR);
            listR.setCellRenderer(new MyListRenderer(this));
            listR.setPreferredSize(new Dimension(100, 150));
        	  listR.setMinimumSize(new Dimension(100, 150));
            c = new GridBagConstraints();
					  c.gridx = 4;
					  c.gridy = 2;
					  c.gridwidth = 2;
					  c.gridheight = 3;
					  c.fill = GridBagConstraints.BOTH;
					  c.insets = new Insets(0, 0, 0, 10); //right padding
					  c.weightx = 1.0;
            c.weighty = 1.0;
					  ConfigPanel.add(jsp,c);
		
					  // Add filter text feld
					  l_filter = new JLabel(FILTER_LABEL);
					  l_filter.setForeground(Color.blue);
					  l_filter.setFont(new Font("Helvetica", Font.ITALIC, 12));
					  l_filter.setName("l_filter");
 	    			bottomPanel1.add(l_filter);
 	    			
 	    			tf_filter = new JTextField();
 	    			// Filtering is driven by key events through this class's keyTyped, not by a
 	    			// listener on the field's document.
 	    			tf_filter.addKeyListener(this);
					  tf_filter.setBorder(border);
					  tf_filter.setBackground(new Color(220, 240, 240));
					  tf_filter.setForeground(Color.black);
					  tf_filter.setFont(new Font("Helvetica", Font.PLAIN, 12));
					  tf_filter.setPreferredSize(new Dimension(200, 21));
					  tf_filter.setMinimumSize(new Dimension(50, 21));
					  tf_filter.setToolTipText(FILTER_TIP);
					  bottomPanel1.add(tf_filter);
				
 	    			c = new GridBagConstraints();
					  c.gridx = 0;
					  c.gridy = 5;
					  c.gridwidth = 6;
					  c.fill = GridBagConstraints.HORIZONTAL;
					  c.insets = new Insets(5, 0, 0, 0); //top padding				
					  ConfigPanel.add(bottomPanel1, c);

 	    			// Add the config panel in the command panel
 	    			c = new GridBagConstraints();
 	    			c.fill = GridBagConstraints.BOTH;
 	    			c.insets = new Insets (5,5,5,5);
 	    			c.weightx = 1.0;
          c.weighty = 1.0;
          p_cmdPanel.add(ConfigPanel, c);
         }           

 	    // Clearance field
 	    l_clearance = new JLabel(CLEARANCE_LABEL);
 	    l_clearance.setForeground(Color.black);
 	    l_clearance.setFont(new Font("Helvetica", Font.BOLD, 12));
 	    l_clearance.setName("l_clearance");
 	    bottomPanel2.add(l_clearance);
      // The field starts with Float.toString of the clearance passed in; for example, 2.5f shows
      // as "2.5". getClearance parses it back later.
      tf_clearance = new JTextField(clearance.toString());
      tf_clearance.setToolTipText(CLEARANCE_TIP);
      tf_clearance.setBorder(border);
      tf_clearance.setBackground(new Color(220, 240, 240));
      tf_clearance.setForeground(Color.black);
      tf_clearance.setFont(new Font("Helvetica", Font.PLAIN, 12));
      tf_clearance.setHorizontalAlignment(JTextField.RIGHT);
      tf_clearance.setPreferredSize(new Dimension(60, 21));
      tf_clearance.setMinimumSize(new Dimension(50, 21));
      bottomPanel2.add(tf_clearance);
      l_clearanceUnit = new JLabel(clearanceUnit);
      l_clearanceUnit.setForeground(Color.black);
      l_clearanceUnit.setFont(new Font("Helvetica", Font.ITALIC, 12));
      l_clearanceUnit.setName("l_clearanceUnit");
      bottomPanel2.add(l_clearanceUnit);
             
      // Add the clearance panel in the command panel
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
			// When the list section exists, the clearance row goes under it in row 6 across all
			// six columns; otherwise it is the only component, placed in row 0.
			if( _listCH.length != 0 )
			{
  				c.gridy = 6;
  				c.gridwidth = 6;
  				c.fill = GridBagConstraints.HORIZONTAL;
  			}
  			else
  			{
  			    c.gridy = 0;
  				c.gridwidth = 1;
  				c.gridheight = 1;
  				c.fill = GridBagConstraints.BOTH;
  			}
         p_cmdPanel.add(bottomPanel2, c);                      
  			
	 	    p_cmdPanel.validate();
       clashViewTrace.println("\n ClashAnalysisView::ClashAnalysisView() END ");
    }

    /**
     * Get the view's pane.
     * @return the pane.
     */
    public Component getGUI () {
    	clashViewTrace.println("\n ClashAnalysisView::getGUI()  ");
    	
    	// Returns the same panel on every call; it was fully built by the constructor.
    	return p_cmdPanel;
    }


    /**
     * Process bean events corresponding to field change in the view.
     * Only traces the call.
     */
    public void propertyChange (PropertyChangeEvent arg0) {
      clashViewTrace.println("\n ClashAnalysisView::propertyChange  ");

    }

    /**
     * Add a property change listener to this bean.
     * @param pl the listener
     */
    public void addPropertyChangeListener (PropertyChangeListener pl) {
    	clashViewTrace.println("\n ClashAnalysisView::addPropertyChangeListener() BEGIN  ");
		_support.addPropertyChangeListener(pl);
    	clashViewTrace.println("\n ClashAnalysisView::addPropertyChangeListener() END  ");
    }

    /**
     * Remove a property change listener fromthis bean.
     * @param pl the listener
     */
    public void removePropertyChangeListener (PropertyChangeListener pl) {
    	clashViewTrace.println("\n ClashAnalysisView::removePropertyChangeListener() BEGIN  ");
		_support.removePropertyChangeListener(pl);
    	clashViewTrace.println("\n ClashAnalysisView::removePropertyChangeListener() END  ");
    }

    protected void setContextualAdapter () {

    }
 
      /**
      * Get the clearance as a Float.
      * @return the clearance.
      */

   	public Float getClearance() throws Exception
   	{
      	clashViewTrace.println("\n ClashAnalysisView::getClearance() BEGIN  ");
      	String clrnc = tf_clearance.getText();
      	try
      	{
      		// On success the parsed value replaces _clearance, which also makes it the fallback
      		// value shown after a later failed parse.
      		_clearance = Convert.ConvertToNum(clrnc, ".");
     	 }
      	 catch (NumberFormatException nfe)
      	 {
      	    clashViewTrace.println("\n Error in converting string into float  ");
      	    // On a parse error, any pending acknowledged message is removed and a non-acknowledged
      	    // error is sent. The field is then reset to the last good value and an Exception with
      	    // no message is thrown. Example: the field holds "abc" and the last good value is 1.0,
      	    // so the field shows "1.0" again, the exception propagates and _clearance stays 1.0.
      	    CommonSupport.destroyAckMessage();
		      CommonSupport.sendNonAckMessage(1, "Clearance is incorrect! The execution of the advanced clash"+
    		                                   " analysis command has failed!");
      	    String backClrnc = _clearance.toString();
      	    tf_clearance.setText(backClrnc);
      	    throw new Exception();
      	 }
      	 clashViewTrace.println("\n ClashAnalysisView::getClearance() END  ");
      	 return _clearance;
      }

    /**
     * Returns the included CH indexes
     * @return the includingInd.
     */
   	public int[] getIncludedCHInds()
   	{
       	// Copies the full included model in model order, entries hidden by the filter included; an
       	// empty model gives a zero-length array.
       	int[] includingInd = new int[listModelL.size()];
       	int i = 0;
       	for (Enumeration e = listModelL.elements() ; e.hasMoreElements() ;)
       	{
            includingInd[i] = ((Integer) e.nextElement()).intValue();
            i++;
       	}
       	return includingInd;
    }

    /**
     * Same as getIncludedCHInds, but for the full excluded model listModelR.
     */
    public int[] getExcludedCHInds()
   	{
       	int[] excludingInd = new int[listModelR.size()];
       	int i = 0;
       	for (Enumeration e = listModelR.elements() ; e.hasMoreElements() ;)
       	{
            excludingInd[i] = ((Integer) e.nextElement()).intValue();
            i++;
       	}
       	return excludingInd;
    }

    /**
     * Replaces the name array and rebuilds all four models from the new index arrays. Afterwards
     * the displayed lists show every entry, even if the filter field still holds text, until the
     * next key is typed there.
     */
    public void updateConfigModel(String[] listNames, int[] inclIndex , int[] exclIndex)
    {
    	_listCH       = listNames;
	  	_inclIndex    = inclIndex;
	  	_exclIndex    = exclIndex;
    
    	listModelFL.clear();
    	listModelFR.clear();
    	
    	listModelL.clear();
    	listModelR.clear();
    	
    	// List R
		for (int i = 0 ; i < exclIndex.length ; i++)
		{	    
    		listModelR.addElement(new Integer(exclIndex[i]));	            
    		// Also to the filtered list 
    		listModelFR.addElement(new Integer(exclIndex[i]));
		}
		
		// List L
		for (int i = 0 ; i < inclIndex.length ; i++)
		{	    
            listModelL.addElement(new Integer(inclIndex[i]));	            
            // Also to the filtered list
            listModelFL.addElement(new Integer(inclIndex[i]));
		}
				

    }
   	/**
    * Interface component event.
    */
    public void actionPerformed(ActionEvent _evt)
    {
        // Dispatch by event source: b_moveL runs clickedBMoveL and b_moveR runs clickedBMoveR,
        // whatever the trace text says; any other source is ignored.
        Object obj=_evt.getSource();
        if (obj == b_moveL)
        {
        	clashViewTrace.println("\n ClashAnalysisView:: Exclude (>>) button pressed...");
            clickedBMoveL();
        }
        else if (obj == b_moveR)
        {
        	clashViewTrace.println("\n ClashAnalysisView:: Include (<<) button pressed...");
            clickedBMoveR();
        }
    } //actionPerformed 

 /**
  * Filters both lists on the CH name while typing in the filter field.
  */  
	public void keyTyped (KeyEvent evt) 
	{
		// Key listeners run before the typed character reaches the field, so the text read here is
		// still the old content. The handler works out the new filter string itself: backspace
		// drops the last character, escape keeps the text and any other key is appended. Example:
		// the field holds "bo" and 'd' is typed, giving the filter "bod".
		if (evt.getSource() == tf_filter)       	
		{
			// the source is the filter text field
			String charS = null;
			String str = tf_filter.getText();
			clashViewTrace.println("before the key pressed <" + str + ">");
			
			char charC = evt.getKeyChar();
			clashViewTrace.println("key code <" + evt.getKeyCode() + ">");
			
			if (charC == KeyEvent.VK_BACK_SPACE) 
			{
				clashViewTrace.println("<Backspace>");		
				// Backspace on text of one character or none yields an empty filter.
				if (str.length() < 2) charS = new String("");
				else charS = new String (str.substring(0, str.length()-1));
			}
			else if (charC == KeyEvent.VK_ESCAPE)
			{
				clashViewTrace.println("<ESCAPE>");		
				charS = new String (str);
			}
			else 
			{
				char[] buf = new char[1]; 
				buf[0] = evt.getKeyChar();
				
				charS = String.copyValueOf(buf);
				clashViewTrace.println("key pressed <" + charS + ">");			
				
				charS = new String (str.concat(charS));
			}			
			
			clashViewTrace.println("after the key pressed <" + charS + ">");
			clashViewTrace.println("ClashAnalysisView.keyTyped a key pressed in the CH name filter");
			clashViewTrace.println("filer string <" + charS + ">");
						
			
			clashViewTrace.println("Cleanup the lists");
			// Both displayed models are emptied and refilled from the full models in their
			// existing order, so only matching entries stay visible.
			listModelFL.clear();
			listModelFR.clear();
			
			int nbCHL = listModelL.size();
			
			for (int i = 0; i < nbCHL; i++)
			{
				Integer inter = (Integer) listModelL.elementAt(i);
				
				String CHName = _listCH[(inter.intValue())];
				clashViewTrace.println("string to filter<" + CHName + ">");	
				int nbC = CHName.length();
				// for all the characters of the CH name
				// if a substring starting at any character of the CH name matches the filter
				// put the CH index in the filtered List				
				for (int j = 0; j < nbC; j++)
				{
					// regionMatches with ignoreCase true, tried at each start position j, is a
					// case-insensitive substring test; for example, name "Body_A" and filter "DY"
					// match at j=2. An empty filter matches every non-empty name at j=0, while an
					// empty name never matches because the loop body does not run. The break keeps
					// each index from being added twice.
					if (CHName.regionMatches(true, j, charS, 0, charS.length()))
					{
						clashViewTrace.println("string filtered in");	
						listModelFL.addElement(inter);
						break;
					}
				}
			}   
			
			int nbCHR = listModelR.size();			
			// Same substring test for the excluded side, refilling listModelFR.
			for (int i = 0; i < nbCHR; i++)
			{
				Integer inter = (Integer) listModelR.elementAt(i);
				
				String CHName = _listCH[(inter.intValue())];
				clashViewTrace.println("string to filter<" + CHName + ">");	
				int nbC = CHName.length();
						
				for (int j = 0; j < nbC; j++)
				{
					if (CHName.regionMatches(true, j, charS, 0, charS.length()))
					{
						clashViewTrace.println("string filtered in");	
						listModelFR.addElement(inter);
						break;
					}
				}
			}	
			
		}
		else
		{
			clashViewTrace.println("\n ClashAnalysisView.keyTyped a key pressed outside the CH name filter");
		}
	}

 
   	/**
     * The move right button has been clicked.
     */
    public void clickedBMoveR()
    {
        // The selection comes from listL, which shows the filtered model, so only visible entries
        // can be moved. Each selected index is added to both exclude models unless already
        // present, and only then removed from both include models. Moved entries appear in
        // listModelFR without being checked against the current filter text.
        Object obj[]=listL.getSelectedValues();
        if( (obj != null) && (obj.length > 0) )
        {
        	clashViewTrace.println("  > Items selected: " + obj.length);
            for (int i=0 ; i<obj.length ; i++)
            {
            	if (!listModelR.contains(obj[i]))
            	{
            		listModelR.addElement(obj[i]);
            	}
            	if (!listModelFR.contains(obj[i]))
            	{
            		listModelFR.addElement(obj[i]);
            	}
            }
            // Finally remove the selected elements from the list
            for (int i=0 ; i<obj.length ; i++)
            {
            	listModelL.removeElement(obj[i]);
            	listModelFL.removeElement(obj[i]);
            }
        }
        else
        {
        	clashViewTrace.println("  > No items selected!");
        }
    }
    
    /**
     * Select a new config handler
     */
    public void selectAconfigHandler(int index)
    {
    	clashViewTrace.println("ClashAnalysisView.selectAconfigHandler");
    	Object obj;
    
    	// index is a position in the full excluded model listModelR, not in the displayed list.
    	// The entry there moves to the include side with the same duplicate checks as the buttons.
    	// A position outside 0 to size-1 makes elementAt throw ArrayIndexOutOfBoundsException.
    	obj=listModelR.elementAt(index);
    	if (!listModelL.contains(obj))
        	listModelL.addElement(obj);
        if (!listModelFL.contains(obj))
        	listModelFL.addElement(obj);
        
        listModelR.removeElement(obj);
        listModelFR.removeElement(obj);
    	
    	
    	clashViewTrace.println("ClashAnalysisView.selectAconfigHandler");
    }



    /**
     * The move left button has been clicked.
     */
    public void clickedBMoveL()
    {
        // Mirror of clickedBMoveR: selected visible entries of listR are added to listModelL and
        // listModelFL if missing, then removed from both exclude models.
        Object obj[]=listR.getSelectedValues();
        if( (obj != null) && (obj.length > 0) )
        {
        	clashViewTrace.println("  > Items selected: " + obj.length);
            for (int i=0 ; i<obj.length ; i++)
            {
            	if (!listModelL.contains(obj[i]))
            	{
            		listModelL.addElement(obj[i]);
            	}
            	if (!listModelFL.contains(obj[i]))
            	{
            		listModelFL.addElement(obj[i]);
            	}
            }
            
            // Finally remove the selected elements from the list
            for (int i=0 ; i<obj.length ; i++)
            {
            	listModelR.removeElement(obj[i]);
            	listModelFR.removeElement(obj[i]);
            }
        }
        else
        {
        	clashViewTrace.println("  > No items selected!");
        }
    }


    /**
     * Renders a CH index as its name.
     */
    static class MyListRenderer
       extends JLabel
       implements ListCellRenderer
    {
        /**
         * The renderer holds the view rather than the array, so a name array replaced by
         * updateConfigModel is used on the next paint.
         */
        private final ClashAnalysisView owner;
        
        public MyListRenderer(ClashAnalysisView o)
        {
            owner=o;
            // Made opaque so the per-cell background colours set below are actually painted.
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }
        
        /**
         * One label is reused for every cell. Colours come from the list's selection or normal
         * settings, then the text becomes the name at the Integer index. For example, index 5 with
         * three names shows "Undefined CH".
         */
        public Component getListCellRendererComponent(JList list, Object obj, int param, boolean selected, boolean param3)
        {
            if (selected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            int num=((Integer)obj).intValue();
            String itemName;
            if (num < owner._listCH.length)
            {
            	itemName = owner._listCH[num];
            }
            else
            {
                itemName = "Undefined CH";
            }
            setText(itemName);
            return this;
        }
   
    } 	
}
