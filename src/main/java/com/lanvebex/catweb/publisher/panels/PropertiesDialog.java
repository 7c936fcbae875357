/*
 * Lets the user review and edit the tag values of a remote view reached through CWPViewIDL. The
 * constructor lists every property name except CATImage and CATApplet, shown without its first
 * three characters, and fetches each value with GetTagValue into an array whose index matches the
 * list row. Selecting a row saves the text area into the previously selected slot and loads the
 * new one; OK saves the open edit, then writes each value back with SetTagValue under the shown
 * name. Because the constructor also shows and disposes the dialog, the caller reads the outcome
 * afterwards through isCanceled.
 */
package com.lanvebex.catweb.publisher.panels;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.publisher.idlif.CWPViewIDL;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;

public class PropertiesDialog extends DialogBox 
	implements java.awt.event.ItemListener,java.awt.event.ActionListener,
	            java.awt.event.WindowListener {
    
	Label m_LabelPropertySelect_ = null;
	Label m_LabelPropertyValue_ = null;
	/**
	 * Row i of this list and slot i of m_pszNewPropertyValues_ describe the same property.
	 */
	List m_AWTListProperties_ = null;
	TextArea m_TextAreaPropertyValue_ = null;
	boolean m_bIsOneSelected_ = false;
	/**
	 * Working copy of the values; a slot stays null when its value could not be fetched.
	 */
	String [] m_pszNewPropertyValues_;
	/**
	 * Row whose value the text area currently holds; meaningful only once m_bIsOneSelected_ is
	 * true.
	 */
	int m_iPreviousSelectedIndex_;
	boolean m_bIsCanceled = false;
	CWPViewIDL m_pCWPViewIDLRef_;
  
	public PropertiesDialog( java.awt.Frame fp, String s, boolean b, CWPViewIDL pCWPViewIDLRef_, String[] szPropertyNames_) {
		// fp and b are not passed on: the parent is always CommonSupport.getMainFrame() and the
		// flag is always true.
		super(CommonSupport.getMainFrame(), s, true);

		m_pCWPViewIDLRef_ = pCWPViewIDLRef_;

		// Must run before the names are added, since it creates the list that the loop below
		// fills.
		initialize();

		int iTotalLength_;
		
		m_bIsOneSelected_ = false;

		iTotalLength_ = 0;
		for (int i=0; i<szPropertyNames_.length;i++) {
           if (!( szPropertyNames_[i].equals("CATImage") || szPropertyNames_[i].equals("CATApplet"))) {
               iTotalLength_++;
               // Drops the first three characters for display, e.g. "abcViewName" shows as
               // "ViewName"; a name shorter than three characters throws
               // StringIndexOutOfBoundsException here.
               m_AWTListProperties_.add(szPropertyNames_[i].substring(3,szPropertyNames_[i].length()));
	       }
		}
		// Sized to the kept names only, so its indices line up with the list rows.
		m_pszNewPropertyValues_ = new String[iTotalLength_];

        int k = 0;
		try {
		   // Same filter as above, so k advances once per list row. A SystemException or
		   // FailInGetTagValue ends the loop, leaving that slot and every later one null.
		   for(int i=0;i<szPropertyNames_.length;i++) {
	           if (!( szPropertyNames_[i].equals("CATImage") || szPropertyNames_[i].equals("CATApplet")))   {
		           m_pszNewPropertyValues_[k] = m_pCWPViewIDLRef_.GetTagValue(szPropertyNames_[i]);
                   k ++ ;
	           }
		   }
		} catch(org.omg.CORBA.SystemException e) {
			// TODO: Manage exception
		} catch (com.lanvebex.catweb.publisher.idlif.FailInGetTagValue p) {
		   // The message is the translated p.what followed by p.where (translated only when it is
		   // BUFFER_FILE), then formatted with p.where as argument {0}.
		   String szWhat = p.where;
		   if (szWhat.equals("BUFFER_FILE")) {
		       szWhat = PublisherLanguage.getMessagesString(p.where);
		   }
		   Object[] oArray  = { p.where.toString() };
		   String szWhere = PublisherLanguage.getMessagesString(p.what);
		   String szMessage = szWhere + " " + szWhat;
		   CommonSupport.sendNonAckMessage(0, java.text.MessageFormat.format(szMessage,oArray));
		   p.printStackTrace();
        }
  
		pack();
		show();
		dispose();
	}
	
    public void dispose() {
  
	    removeConnections();
        
        super.dispose();
    }
   
   /**
    * True after Cancel, or after OK when ViewName was empty or a remote write failed. It is false after a successful OK or
    * a plain window close.
    */
   public boolean isCanceled() { return m_bIsCanceled; }
   
	public void windowOpened( java.awt.event.WindowEvent event) {
	}
 
	public void windowClosing( java.awt.event.WindowEvent event) {
		setVisible( false );
	}
 
	public void windowClosed( java.awt.event.WindowEvent event) {
	}
 
	public void windowIconified( java.awt.event.WindowEvent event) {
	}
 
	public void windowDeiconified( java.awt.event.WindowEvent event) {
	}
 
	public void windowActivated( java.awt.event.WindowEvent event) {
	}
 
	public void windowDeactivated( java.awt.event.WindowEvent event) {
	}
 
	public void actionPerformed( java.awt.event.ActionEvent event) {
		if ("CANCEL".equals(event.getActionCommand())) {
			m_bIsCanceled = true;
			setVisible( false );
		} else if ("OK".equals(event.getActionCommand())) {
		   boolean bValidate; 
		   
		   bValidate = true;
		   
		   // Saves the edit still open in the text area, which itemStateChanged stores only when
		   // the selection changes.
		   if (m_bIsOneSelected_) {
               m_pszNewPropertyValues_[m_iPreviousSelectedIndex_] =
                       m_TextAreaPropertyValue_.getText();
		   }
		   
		   // Each property is written in its own try, so one failed write does not stop the rest.
		   for (int i=0; i<m_pszNewPropertyValues_.length;i++) {
			  try {
                 // Newlines become spaces, e.g. "a\nb" is sent as "a b".
                 String szPropertyValue = m_pszNewPropertyValues_[i] == null ? null : m_pszNewPropertyValues_[i].replace('\n',' ');
                 // Compared against the shown name. An empty ViewName stops the loop, but
                 // properties in earlier rows have already been written.
                 if ( m_AWTListProperties_.getItem(i).equals("ViewName") &&
                        (szPropertyValue == null || szPropertyValue.length() == 0) ) {
                     bValidate = false;
                     break;
                 }
                 // A value that could not be fetched is not written back.
                 if (szPropertyValue == null) continue;
                 NlsString szPropertyValueIDL= CorbaServices.convertStringToCorbaString(szPropertyValue);
                 // The key is the shown list item, i.e. the name with its first three characters
                 // removed, not the full name passed to GetTagValue.
                 m_pCWPViewIDLRef_.SetTagValue(m_AWTListProperties_.getItem(i),szPropertyValueIDL);
			  } catch(org.omg.CORBA.SystemException e) {
				   // A CORBA system failure marks the dialog as canceled, but the loop still tries
				   // the remaining properties.
				   bValidate = false;
				   e.printStackTrace();
			  } catch(com.lanvebex.catweb.publisher.idlif.FailInSetTagValue p) {
				   // Reports the failure with the same message layout as the constructor and
				   // continues with the next property; bValidate is left unchanged.
				   String szWhat = p.where;
				   if (szWhat.equals("BUFFER_FILE")) {
				      szWhat = PublisherLanguage.getMessagesString(p.where);
				   }
				   Object[] oArray  = { p.where.toString() };
				   String szWhere = PublisherLanguage.getMessagesString(p.what);
				   String szMessage = szWhere + " " + szWhat;
		           CommonSupport.sendNonAckMessage(0, java.text.MessageFormat.format(szMessage,oArray));
				   p.printStackTrace();
			  }
		   }
		   if (bValidate) {
		      m_bIsCanceled = false;
		   } else {
		      System.out.println("Publish - PropertiesDialog : the ViewName was empty or a property could not be written");
		      m_bIsCanceled = true;
		   }
		   setVisible( false );
		}
	}
	
	public void itemStateChanged(java.awt.event.ItemEvent event) {
		int iSelectedIndex_;
		String szSelectedItem_;

        // Null when no row is selected; the event is then ignored.
        szSelectedItem_ = m_AWTListProperties_.getSelectedItem();
        if (szSelectedItem_ != null) {
			//First affectation of the modify property
			if (m_bIsOneSelected_) {
               m_pszNewPropertyValues_[m_iPreviousSelectedIndex_] = m_TextAreaPropertyValue_.getText();
			}
			
			iSelectedIndex_ = m_AWTListProperties_.getSelectedIndex();
		
			// Creator and CreatDate are shown read-only.
			if ( (szSelectedItem_.equals("Creator")) || (szSelectedItem_.equals("CreatDate")) ) {
			   m_TextAreaPropertyValue_.setEditable(false);
			} else {
			   m_TextAreaPropertyValue_.setEditable(true);
			}
			
			//Second affectation of the new property to modify
			m_TextAreaPropertyValue_.setText(m_pszNewPropertyValues_[iSelectedIndex_]);
			m_iPreviousSelectedIndex_ = iSelectedIndex_;
			
			m_bIsOneSelected_ = true;
		}
	}

	/**
	 * This method sets the layout and initialize the object
	 * Control Initializations.
	 */
	private void initialize() {
	    setButtonsCombination(0);
	    
	    setListenDefaultCommand(false);
	    
	    // Building the layout creates all four components, so the add calls reuse those instances.
	    setLayout(getm_DialogLayout_());
	    add(getm_LabelPropertySelect_());
	    add(getm_AWTListProperties_());
	    add(getm_LabelPropertyValue_());
	    add(getm_TextAreaPropertyValue_());
	    
	    initConnections();
	}

	/**
	 * Listerners
	 */
	private void initConnections(){
	    addButtonActionListener(this);
	    // The item listener drives the save-and-load cycle in itemStateChanged.
	    getm_AWTListProperties_().addItemListener(this);
	    addWindowListener(this);
	        
	}
	
	private void removeConnections(){
	    removeButtonActionListener(this);
	    getm_AWTListProperties_().removeItemListener(this);
	    removeWindowListener(this);    
	}

	/**
	 * return layou of internal gridbag components
	 * @return GridBagLayout
	 */
	private GridBagLayout getm_DialogLayout_() {
	   	GridBagLayout gbl = new GridBagLayout();
	   	
        gbl.setConstraints(getm_LabelPropertySelect_(), getm_LabelPropertySelectConstraints_());
        gbl.setConstraints(getm_AWTListProperties_(), getm_AWTListPropertiesConstraints_());
        gbl.setConstraints(getm_LabelPropertyValue_(), getm_LabelPropertyValueConstraints_());
        gbl.setConstraints(getm_TextAreaPropertyValue_(), getm_TextAreaPropertyValueConstraints_());

	   	return gbl;
	}

	/**
	 * access to m_LabelPropertySelect_ label
	 * @return Label
	 */
	private Label getm_LabelPropertySelect_() {
		if (m_LabelPropertySelect_ == null) {
			String str=PublisherLanguage.getWidgetsString("Message_Property_Selection");
			m_LabelPropertySelect_ = new Label(str);
		}
		return m_LabelPropertySelect_;
	}

	/**
	 * Returns constraints for m_LabelPropertySelect_ Label
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_LabelPropertySelectConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(2, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		gbc.gridy = 0;
   		gbc.gridwidth = GridBagConstraints.REMAINDER;
   		gbc.gridheight = 1;
   		gbc.fill = GridBagConstraints.HORIZONTAL;
   		gbc.weightx = 1.0;
   		gbc.weighty = 0.0;
	    
        return gbc;
	}

	/**
	 * Access to the focuslist on names of properties
	 * @return List
	 */
	private List getm_AWTListProperties_() {
		if (m_AWTListProperties_ == null) {
			// Five visible rows.
			m_AWTListProperties_ = new List(5);
		}
		return m_AWTListProperties_;
	}

	/**
	 * Constraints for List of properties names
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_AWTListPropertiesConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(2, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		gbc.gridy = 1;
   		gbc.gridwidth = GridBagConstraints.REMAINDER;
   		gbc.gridheight = 5;
   		gbc.fill = GridBagConstraints.BOTH;
   		gbc.weightx = 1.0;
   		gbc.weighty = 1.0;

	   	return gbc;
	}

	/**
	 * access to m_LabelPropertyValue_ label
	 * @return Label
	 */
	private Label getm_LabelPropertyValue_() {
		if (m_LabelPropertyValue_ == null) {
			String str=PublisherLanguage.getWidgetsString("Message_Property_Value");
			m_LabelPropertyValue_ = new Label(str);
		}
		return m_LabelPropertyValue_;
	}

	/**
	 * Constraints for m_LabelPropertyValue_ Label
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_LabelPropertyValueConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(2, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		// The value label sits at row 6, just below the list, which fills rows 1 through 5.
   		gbc.gridy = 6;
   		gbc.gridwidth = GridBagConstraints.REMAINDER;
   		gbc.gridheight = 1;
   		gbc.fill = GridBagConstraints.HORIZONTAL;
   		gbc.weightx = 1.0;
   		gbc.weighty = 0.0;
	    
        return gbc;
	}

	/**
	 * Access to TextArea for properties values
	 * @return TextArea
	 */
	private TextArea getm_TextAreaPropertyValue_() {
		if (m_TextAreaPropertyValue_ == null) {
			// Preferred size of five rows by 25 columns.
			m_TextAreaPropertyValue_ = new TextArea(5, 25);
		}
		return m_TextAreaPropertyValue_;
	}

	/**
	 * Constraints for m_TextAreaPropertyValue_ textArea
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_TextAreaPropertyValueConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(2, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		// The text area fills rows 7 to 11 and, like the list, shares extra vertical space because
   		// both have weighty 1.0.
   		gbc.gridy = 7;
   		gbc.gridwidth = GridBagConstraints.REMAINDER;
   		gbc.gridheight = 5;
   		gbc.fill = GridBagConstraints.BOTH;
   		gbc.weightx = 1.0;
   		gbc.weighty = 1.0;

	   	return gbc;
	}

}
