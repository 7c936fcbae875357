package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
* Generic Transfer dialog that is used to transfer any kind of instance.
*/

public class GenericTransfer extends JDialog 
                             implements java.awt.event.    ActionListener,
                                        javax.swing.event. DocumentListener, 
                                        java.beans.        PropertyChangeListener{
	
	/** List of instances of action listeners**/
	private Vector				Listeners		= new Vector(0);
	
    
	/** "Transfer" button displayed in the dialog */
    private CATJOvalButton		transferButton;
    
	/** "Cancel" button displayed in the dialog */
    private CATJOvalButton		CancelButton;
	
    /** The top panel of the dialog that contains labels and text fields for user ID and Context ID.*/
    private JPanel				topPanel;
    
    /** the background panel of the dialog */
    private JPanel				backgroundPanel;
    
    /** The bottom panel of the dialog that contains "Transfer" and "Cancel" button.*/
    private JPanel				bottomPanel;
    
    /** flag that tells if the transfer button should be enabled.*/
    private boolean				enableTransferButton = true;
    
    /** title of the dialog */
    private String				transferTitle;
    
    private String				markServer;
	
	/** "Send mail" checkbox **/
	private JCheckBox			checkMail = null;

	/** OK Cancel Command Dialog */
	protected OKCancelCommandDialog dialog = null;
    
    private Frame               frame;

    private VpmRscManagerQueryDialog rscQueryDialog = null;

	private  CATJOvalButton		queryCtxButton, queryUserButton;  
	private CATJTextField		txtFldUser;
    private CATJTextField		txtFldCtx;
	private CATJTextArea		taDesc		 	  = new CATJTextArea(4,10);		
	private final String		str_query_person  = VpmLanguage.VPMInstanceEditorRB.getString("str_query_person");
	private final String		str_query_context = VpmLanguage.VPMInstanceEditorRB.getString("str_query_context");
	private final String	    str_person_ID     = VpmLanguage.VPMInstanceEditorRB.getString("str_person_ID");
	private final String		str_context_ID	  = VpmLanguage.VPMInstanceEditorRB.getString("str_context_ID");
	private final String		str_description   = VpmLanguage.VPMInstanceEditorRB.getString("str_description");
	private final String		str_comment		  = VpmLanguage.VPMInstanceEditorRB.getString("str_comment");
	private final String		str_transfer	  = VpmLanguage.VPMInstanceEditorRB.getString("str_transfer");
	private final String		str_ok			  = VpmLanguage.VPMInstanceEditorRB.getString("str_OK");
	private final String		str_cancel		  = VpmLanguage.VPMInstanceEditorRB.getString("str_cancel");
	private final String		str_query_people  = VpmLanguage.VPMInstanceEditorRB.getString("str_query_people");
	private final String		str_query_organization= VpmLanguage.VPMInstanceEditorRB.getString("str_query_organization");
	private final String		str_recipient_ID  = VpmLanguage.VPMInstanceEditorRB.getString("str_recipient_ID");
	private final String		str_org_recipient_ID  = VpmLanguage.VPMInstanceEditorRB.getString("str_org_recipient_ID");
	private final String		str_yes			  = VpmLanguage.VPMInstanceEditorRB.getString("str_yes");
	private final String		str_no			  = VpmLanguage.VPMInstanceEditorRB.getString("str_no");	
	private final String		str_send_mail     = VpmLanguage.VPMInstanceEditorRB.getString("str_send_mail");	
	private final String msg_select_recipient = VpmLanguage.VPMInstanceEditorRB.getString("msg_select_recipient");
	private final String str_list_persons = VpmLanguage.VPMInstanceEditorRB.getString("str_list_persons");
	private final String str_list_organizations =  VpmLanguage.VPMInstanceEditorRB.getString("str_list_organizations");
	private final String str_person = VpmLanguage.VPMInstanceEditorRB.getString("str_person");
	private final String msg_wrong_user = VpmLanguage.VPMInstanceEditorRB.getString("msg_wrong_user" );
	private final String msg_wrong_organization = VpmLanguage.VPMInstanceEditorRB.getString("msg_wrong_organization" );
	private final String msg_same_owner = VpmLanguage.VPMInstanceEditorRB.getString("msg_same_owner" ); 
	private final String msg_blank_UserID = VpmLanguage.VPMInstanceEditorRB.getString("msg_blank_UserID" ); 
	private final String title_blank_UserID = VpmLanguage.VPMInstanceEditorRB.getString("title_blank_UserID" ); 
	private final String msg_blank_CtxID = VpmLanguage.VPMInstanceEditorRB.getString("msg_blank_CtxID" ); 
	private final String title_blank_CtxID = VpmLanguage.VPMInstanceEditorRB.getString("title_blank_CtxID" ); 

    private PropertyChangeSupport  support = new PropertyChangeSupport(this);
	private Trace                  instanceTransferTrace;
	private AttributsCustoModel    myCustoModel;
	private AttributeIDL           attrIDL;

	private String				 clientID;
	private String				 serverHost;
	private int					 dialogType;
	public  final static String  NEW_RECIPIENT         = "New_Recipient";
	private	Owner				 oldOwner;
	
	private JList			 objectInfoList;
	private Dimension		 ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	public final static String     title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
	public final static String     helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
	public final static String     transfer_complete = VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
	public final static String     transfer_failed = VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed");

	// Document roles for a document.
	public final static String     NONE_DOC_ROLE="ENO_NOPRIMSEC";
	public final static String     PRIMARY_DOC_ROLE="Primary";
	public final static String     SECONDARY_DOC_ROLE="Secondary";

	// Transfer type codes
	public final static String TRANSFER_II  = "II";
	public final static String TRANSFER_PV  = "PV";
	public final static String TRANSFER_PC  = "PC";
	public final static String TRANSFER_PRC = "PRC";
	public final static String TRANSFER_PS  = "PS";

	/**
	 * Construct a transfer dialog with the default title.
	 */
	public GenericTransfer(Frame                               frame, 
						   Owner                               oldOwner
						   ) {
		
		this(frame, oldOwner, null, null);
		
	}

	/**
	 * @param oldOwner
	 * @param middlePanel 
	 */
	public GenericTransfer(Frame                               frame, 
						   Owner                               oldOwner,
						   JPanel                              middlePanel) {
		
		this(frame, oldOwner, middlePanel, null);
		
	}

	/**
	 * Construct a transfer dialog with the default title.
	 */
	public GenericTransfer(Frame                               frame, 
						   Owner                               oldOwner,
						   JPanel                              panel,
						   Vector                              infoItems) 
	{
		// Builds the base dialog with no comment panel, then puts the optional middle panel in the
		// BorderLayout "Center" slot. Any panel added there later replaces this one.
		this(frame, title_transfer_instance, null, oldOwner);
		
		JPanel panelToAdd = defineMiddlePanel(panel, infoItems);
		
		if (panelToAdd != null) {
			backgroundPanel.add("Center", panelToAdd);
		}
	}

	/**
	 * Construct a transfer dialog with the given title.
	 */
	public GenericTransfer(Frame                            frame         ,
										String                   transferTitle ,
										JPanel                   aComment      ,
										Owner oldOwner) {
		// The dialog is not modal. Callers get the chosen recipient through the NEW_RECIPIENT
		// property change, not from a return value.
		super(frame, transferTitle, false);
		this.frame = frame;

		this.transferTitle = transferTitle;

		// oldOwner must be non-null. setContextField, called while the top panel is built, and the
		// Transfer handler both dereference it.
		this.oldOwner = oldOwner;
		
		instanceTransferTrace  = Trace.getInstance("TransferTrace");
		
		// get content of this dialog
		getContentPane().setLayout( new GridLayout(1, 1) );
		
		// define the background panel content
		backgroundPanel= new JPanel();
		backgroundPanel.setLayout( new BorderLayout() );
		getContentPane().add( backgroundPanel );
		
		// define the top panel
		DefineTopPanel();
		
		// define the bottom panel
		DefineBottomPanel();
		
		// set the transfer button to disabled
		transferButton.setEnabled( false );
		
		// Only this four-argument constructor uses aComment. The other constructors pass null here
		// and place their own panel in "Center" afterwards.
		if (aComment != null) backgroundPanel.add ( "Center",aComment);   
		
		// lay out the panels
		backgroundPanel.add ( "North" , topPanel  );
		backgroundPanel.add ( "South" , bottomPanel    );
		
		// set the default button
		getRootPane().setDefaultButton( transferButton );
		
	} 
	
  /**
    *  Define the top panel with the user ID and context ID fields sets and 
    * the 2 buttons (query user and query context).
    */
   private void DefineTopPanel(      )
   {
      final Insets  leftInsets_2  = new Insets (   6,     8,      6,    2        ) ; // Inset of the left labels
      final Insets  rightInsets_8 = new Insets (   6,     8,      6,    8        ) ; // Default Inset

      // title of the panel
	   topPanel   = new JPanel();
	   topPanel . setLayout(new GridBagLayout() ) ;
      // definition of the buttons
      queryUserButton	  = new        CATJOvalButton   ( str_query_person    ) ;
      queryCtxButton 	  = new        CATJOvalButton   ( str_query_context   ) ;
	  queryUserButton.    addActionListener( this      ) ;
	  queryCtxButton. 	  addActionListener( this      ) ;
	 
	  // Mail notification is checked by default. Callers read it through isSendMailChecked.
	  checkMail = new JCheckBox ( str_send_mail, true);
	
	// definition of the text fields
	   	  txtFldUser= new  CATJTextField ( 10           ) ;
		  txtFldUser.setName("userField");
		  txtFldCtx = new  CATJTextField ( 10           ) ;
	      // Both fields report edits to this dialog, which keeps the Transfer button state in step
	      // with their content.
	      txtFldUser.getDocument() . addDocumentListener( this   ) ;
	      txtFldCtx. getDocument() . addDocumentListener( this   ) ;

		  // Set the default context from the old owner
		  setContextField();
	  
		JLabel label = new JLabel(str_person_ID);
		JLabel label2 = new JLabel(str_context_ID);    
	  
	      // Positions : the user field set
	        
		  
	      makeComponent( topPanel, label    , 0, 0, 1, 1,   0 ,  0 , leftInsets_2  ) ;
	      makeComponent( topPanel, txtFldUser    , 1, 0, 1, 1,   1 ,  0 , rightInsets_8 ) ;
		  makeComponent( topPanel, queryUserButton, 2, 0, 1, 1,   0 ,  0 , rightInsets_8 ) ;
		  
	      // Positions : the context field set
	        
	      makeComponent( topPanel, label2 , 0, 2, 1, 1,   0 ,  0 , leftInsets_2  ) ;
          makeComponent( topPanel, txtFldCtx,   1, 2, 1, 1,   1 ,  0 , rightInsets_8 ) ;
		  makeComponent( topPanel, queryCtxButton, 2, 2, 1, 1,   0 ,  0 , rightInsets_8 ) ;
	  
	  // set description label
	  JLabel labelDesc = new JLabel(str_comment);
	  
	  // Set consulted text area
          taDesc.setBackground(Color.white);
          taDesc.setCaretColor(Color.red);

		  JScrollPane  textPanel = new JScrollPane( taDesc );
          textPanel.setViewportBorder	( BorderFactory.createLineBorder( getBackground().brighter() ) );

 	  // Positions : the comment set
	        
      makeComponent( topPanel, labelDesc , 0, 3, 1, 1,   0 ,  0 , leftInsets_2  ) ;
	      // The comment area spans two columns and takes all vertical weight, so it absorbs any
	      // extra height of the top panel.
	      makeComponent( topPanel, textPanel,       1, 3, 2, 1,   1 ,  1 , rightInsets_8 ) ;

		  // Positions : the checkbox
		  
		  makeComponent( topPanel, checkMail, 0, 5, 1, 1,   0 ,  0 , rightInsets_8 ) ;		 
	 
   }

  /**
	* Define the bottom panel
	*/
	private void DefineBottomPanel(   ) {

		bottomPanel = new JPanel();

        /** Definition of the buttons and listeners*/
     
		transferButton = new   CATJOvalButton  ( str_transfer ) ;
		transferButton.setName("transferButton");
			
		CancelButton   = new   CATJOvalButton   ( str_cancel     ) ;
		
		transferButton.addActionListener ( this  );
		CancelButton.  addActionListener ( this  );
			  
	  
		/** Definition of the panel content*/
		bottomPanel    .add              ( transferButton );      
		bottomPanel    .add              ( CancelButton   );
   }
	

	/**
	 *  Notifies this component that something has been changed in the Document model.
	 */
	public void changedUpdate( javax.swing.event.DocumentEvent e ) {
	}
	

	/**
	 *  Invoked after string inserted in the  Document model.
	 *  Enables the "Transfer" button if the text fields are filled in.
	 */
	public void insertUpdate( javax.swing.event.DocumentEvent e ) 
	{
		// The button is enabled only when both trimmed fields are non-empty, and even then only to
		// the value of enableTransferButton. A caller that called setTransferButtonEnabled(false)
		// therefore keeps it disabled while the user types.
		if ( txtFldUser . getText(). trim().length( ) > 0 &&txtFldCtx . getText(). trim().length( ) >0)
		{
			transferButton. setEnabled ( enableTransferButton ) ;
		}
	}

	/**
	 * Invoked after string removed from the Document model.
	 * Disable the "Transfer" button if either the user or the context
	 * field is empty.
	 */
	public void removeUpdate( javax.swing.event.DocumentEvent e ) {
		// Clearing either field to blank disables the button regardless of enableTransferButton.
		// That flag is applied again on the next insert.
		if (txtFldUser . getText(). trim().length( ) == 0 ||
			txtFldCtx. getText(). trim().length( ) == 0) 
		{
			transferButton. setEnabled ( false ) ;
		}
	}

/**
    *
	* Processes the button clicking event.
	*/
	public void actionPerformed( ActionEvent evt ) 
	{
		instanceTransferTrace.println ( "[Instance Transfer] received event : " + evt.getActionCommand () );
		
		/****** Transfer button's case: notify the new recipient *******/
		if ( evt.getSource().equals( transferButton ) )
		{
			Owner newOwner = getNewOwner();
			System.out.println("===GenericTransfer transfers from old owner: " + oldOwner.toString());
			System.out.println("===GenericTransfer transfers to new owner: " + newOwner.toString());

			// Set the project to the old owner's project if not set.
			String project = oldOwner.getProject();
			// A blank project on the old owner is filled from the new owner before the comparison
			// below. Owners that differ only by that missing project then compare as equal.
			if ((project == null) || (project.trim().length() == 0 ))
			{
				String newProject = newOwner.getProject();
				oldOwner.setProject(newProject);
			}

			// Transferring to the current owner is refused here, before the recipient is
			// validated.
			if (oldOwner.equals(newOwner))
			{
				new MessageBox (0,
							   BaseLanguage.getWidgetsString("Messages_Error"),
							   msg_same_owner,
							   CommonSupport.getMainFrame());
				return;
			}

			// Check for invalid user
			if (!TransferModel.validateRecipient(newOwner))
			{
				new MessageBox (0,
							   BaseLanguage.getWidgetsString("Messages_Error"),
							   msg_wrong_user,
							   CommonSupport.getMainFrame());
				return;
			}
			
			// Listeners receive both owners. Because equal owners returned early,
			// PropertyChangeSupport never suppresses this event as an unchanged value.
			support.firePropertyChange(NEW_RECIPIENT,oldOwner, newOwner);

		}
		/****** Query buttons' case: Open the query dialog box*******/
		else if (evt.getSource().equals( queryUserButton ) ||
				 evt.getSource().equals( queryCtxButton  ) )
		{
					
					// The dialog may take some time to be displayed so change the cursor shape
					CommonSupport.showWaitingCursor();
					// Every early return below must restore both the shared waiting cursor and
					// this dialog's cursor.
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					int confirmAnswer = JOptionPane.NO_OPTION;

						// There is no user name in the list : ask advice to continue
						if (evt.getSource().equals( queryUserButton ) && 
							0 == txtFldUser . getText().trim().length() ) 
							{
							
							confirmAnswer = CATJOptionPane.showConfirmDialog(this, 
													  msg_blank_UserID, 
													  title_blank_UserID, 
													  JOptionPane.YES_NO_OPTION);
												  
							// The user request to cancel the operation
							if (confirmAnswer == JOptionPane.NO_OPTION ||
								confirmAnswer == JOptionPane.CLOSED_OPTION  )
							{
								CommonSupport.hideWaitingCursor();
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								return;
							}
						}
					
					
					// *****WITH CONTEXT TEXT FIELD
					if (evt.getSource().equals( queryCtxButton  ) ) {
						// Neither a context nor a user has been entered
						
						if (0 == txtFldCtx . getText().trim().length() &&
							0 == txtFldUser	. getText().trim().length() ) {
							confirmAnswer = CATJOptionPane.showConfirmDialog(this, 
													  msg_blank_CtxID, 
													  title_blank_CtxID, 
													  JOptionPane.YES_NO_OPTION);
							// The user request to cancel the operation
							if (confirmAnswer == JOptionPane.NO_OPTION ||
								confirmAnswer == JOptionPane.CLOSED_OPTION  )
							{
								CommonSupport.hideWaitingCursor();
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								return;
							}
							
							
						}
					}
					
					// The query path trims and upper-cases both fields, so "  abc.p1 " is sent as
					// organization "ABC", project "P1".
					String organization = txtFldCtx.	getText().toUpperCase().trim();
					
					// login: convert in upper cases
					Owner aNewOwner = makeOwner(txtFldUser . getText().toUpperCase().trim(),organization);

					// query type: 0 = person query, 1 = context query
					int queryType = 0;
					// Any source other than queryUserButton reaching this point is queryCtxButton,
					// which gives query type 1.
					if (!evt.getSource().equals( queryUserButton ))
						{
						queryType = 1;
						}
					rscQueryDialog = new VpmRscManagerQueryDialog(frame, queryType, aNewOwner);
					// Control continues after setVisible, and the selection is read immediately,
					// so this relies on the query dialog blocking until it is closed.
					rscQueryDialog.setVisible(true);

					String userId = rscQueryDialog.getUserId();
					String userContext = rscQueryDialog.getContext();

					/*
					 *	If no selection is made, user ID falls back to the one typed in the user field.
					 */

					if (null == userId && null != oldOwner && null != aNewOwner &&null != aNewOwner.getPerson()) 
					{
						userId = aNewOwner.getPerson();
					}

					// setText fires the document listeners, so the Transfer button state is
					// recomputed from the returned values.
					txtFldUser . setText( userId);
					txtFldCtx  . setText( userContext);
					
					CommonSupport.hideWaitingCursor();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		/*
		 * Cancel button's case: close the current dialog
		 */
		else if (evt.getSource().equals( CancelButton ))
		{
			// A WINDOW_CLOSING event is dispatched first so window listeners see the cancel the
			// same way as closing the window, and only then is the dialog disposed.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			dispose();
		}
	}

	/**
	 * @param userID
	 * @param orgID
	 * @return
	 */
	private Owner makeOwner(String userID, String orgID) {
		String org = "";
		String project = "";
		// The split happens at the first dot only. "ORG.P1.X" gives org "ORG" and project "P1.X",
		// and an ID with no dot gives an empty project. orgID must be non-null.
		int i = orgID.indexOf(".");
		if(i != -1)
		{
			org = orgID.substring(0, i);
			project = orgID.substring(i+1);
		} else {
			org = orgID;
		}
		
		return new Owner(userID,org,project);
	}
	
	
/***
	 * Handles property change events; currently does nothing.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("Display Search Results")){

		}
	}
	
    /**
	 * Add a component to a container using the GridBagLayout.
	 *
	 */
	public static void makeComponent(Container       c ,
									 Component       comp,
									 int             x ,
									 int             y ,
									 int             w ,
									 int             h ,
									 double          wt,
									 double          ht,
									 Insets          i
		) {

		// The container must already use GridBagLayout, otherwise this cast throws
		// ClassCastException.
		GridBagLayout gridbag = (GridBagLayout) c.getLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		// Every cell fills its area in both directions. Only weights and insets vary between
		// callers.
		constraint . fill = GridBagConstraints.BOTH;
		constraint . gridx = x;
		constraint . gridy = y;
		constraint . gridwidth = w;
		constraint . gridheight = h;
		constraint . weightx = wt;
		constraint . weighty = ht;
		// Sometimes we want to add "null" with the constraint
		if (i != null) constraint . insets  = i;
		c          . add(comp);
		// The constraints are registered after add. GridBagLayout applies them at the next layout,
		// so the order has no visible effect.
		gridbag    . setConstraints(comp, constraint);
	}
	

	/**
	*	Accessor to the description field
	*/

	public String getDescription(){

		return(taDesc.getText());
	}


	/**
	 * Action listener management
	 */
	
	public synchronized void addActionListener(ActionListener listener) 
	{
			Listeners . addElement(listener);
	}
	
	public synchronized void removeActionListener(ActionListener listener) {
			Listeners . removeElement(listener);
	}
	
	/*
	 * Fire an action event from this dialog
	 */
	public void fireAction(String cmd) {
			Vector targets ;
			synchronized(this) { 
				// Listeners are called on a snapshot taken under the lock, so a listener may add
				// or remove listeners during dispatch without disturbing this loop.
				targets = (Vector) Listeners . clone();
			}

			// The event id is 0 for every command, so listeners tell actions apart by cmd alone.
			ActionEvent e = new ActionEvent(this, 0, cmd);
	
		for(int i = 0; i < targets . size(); i++) {
				((ActionListener) targets . elementAt(i)).actionPerformed(e);
			}
		}
	/**
	 * add a PropertyChangeListener
	 */
	 public void addPropertyChangeListener(PropertyChangeListener listener) {
		 support.addPropertyChangeListener( listener );
	 }		
	
	/**
	 * Remove a PropertyChangeListener
	 */
	 public void removePropertyChangeListener(PropertyChangeListener listener) {
		 support.removePropertyChangeListener( listener );
	 }
  
	/**
	* Tests if the flag to send mail text is checked or not.
	*/
	public boolean isSendMailChecked( ){
		return( checkMail.isSelected( ) );
	}

	/**
	* Set the "Transfer" button enabled or disabled.
	*/
	public void setTransferButtonEnabled( boolean  enable ) {
		enableTransferButton = enable;
		// The flag is stored even when the fields are blank or the button does not exist yet, and
		// it takes effect on the next insertUpdate.
		if (null != transferButton && txtFldUser.getText().trim().length() > 0 
			&& txtFldCtx.getText().trim().length() > 0 ) {
		 	transferButton.setEnabled ( enableTransferButton );
		}
	}

   
	/**
	 * Sets the old owner of the dialog.
	 */
	public void setOldOwner(Owner owner) {
		oldOwner = owner;
	}


	/**
	 * Gets the new owner entered from the text fields in
	 * the dialog.
	 */
	public Owner getNewOwner() {
		// Unlike the query path, these values are upper-cased but not trimmed, so surrounding
		// spaces stay in the owner's fields.
		String organization = txtFldCtx.getText().toUpperCase();
		// login: convert in upper cases
		return makeOwner(txtFldUser . getText().toUpperCase(),organization);
	}

	
	private void setContextField() {
		String project = oldOwner.getProject();
		String organization = oldOwner.getOrganization();
		// The field is prefilled as "ORG.PROJECT" only when both parts are non-blank. makeOwner
		// splits that format back at the first dot.
		if (organization != null &&
		    organization.trim().length() > 0 &&
		    project != null &&
		    project.trim().length() > 0){
			txtFldCtx.setText(organization + "." + project);
		}
	}	
    
    private JPanel defineMiddlePanel(JPanel   aComment, Vector infoItems)  {
    	
    	// Returns null when there is nothing to show. The caller then leaves "Center" empty.
    	if (aComment == null && infoItems == null) {
    		return null;
    	}
    	
    	JPanel middlePanel = new JPanel();
    	middlePanel.setLayout(new GridBagLayout());
    	
    	if (infoItems != null) {
			JLabel label = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("TransferObjects"));
			objectInfoList = new JList(infoItems);
			objectInfoList.setName("ObjectInfoList");
			// The list only displays the objects being transferred. Disabling it prevents
			// selection and keyboard focus.
			objectInfoList.setEnabled(false); // disables keyboard receipt
			JScrollPane  featuresPane = new JScrollPane(objectInfoList);
			featuresPane.           setBorder(new BevelBorder(BevelBorder.RAISED));
			// A fixed 435x100 preferred and minimum size keeps the list from collapsing in the
			// grid.
			Dimension dim = new Dimension(435,100);
			featuresPane.           setPreferredSize(dim);
			featuresPane.           setMinimumSize(dim);
   	
			makeComponent(middlePanel       ,
							label            ,
							0               ,
							0               ,
							1               ,
							1               ,
							0               ,
							0               ,
							new Insets(10,8,0,0));
		
			// With info items, the comment panel sits in row 2 below the list; without them it
			// takes row 0.
			Insets rightInsets_8 = new Insets(6,8,6,8        ) ;
				makeComponent( middlePanel    ,
							   featuresPane  ,
							   0              ,
							   1              ,
							   1              ,
							   1              ,
							   0				,
							   0               ,
							   rightInsets_8   ) ;
    	
				if (aComment != null) {
					makeComponent( middlePanel, aComment, 0, 2, 1, 1,  0 ,  0 , rightInsets_8  ) ;
				}
		  } else // infoItems == null
		  {
			  makeComponent(middlePanel,
							aComment,
							0,
							0,
							1,
							1,
							0,
							0,
							new Insets(10,8,6,0));
		  }
		  
    	return middlePanel;
    }
    
    
    /**
     * Updates the object information list.
     */
    public void updateObjectInfoList(Vector infoItems) {
    	// This has no effect unless the dialog was built with info items, because only then does
    	// the list exist. A null vector clears the list.
    	if (objectInfoList != null) {
			if (infoItems != null) {
				objectInfoList.setListData(infoItems);
			} else
			{
				objectInfoList.setListData(new Vector(0));
			}
    	}
    }
    
    /**
     * Adds a component to the container with grid bag constraints.
     */
    public static void add1Component(Container              Panel,
                                     Component              comp, 
                                     GridBagConstraints     gbc,
                                     int                    gridx,
                                     int                    gridy,
                                     int                    gridwidth,
                                     int                    gridheight) 
    {
        // This mutates the caller's gbc. Fields not set here, such as insets, carry over between
        // calls that share it.
        gbc.gridx               = gridx;
        gbc.gridy               = gridy;
        gbc.gridwidth           = gridwidth;
        gbc.gridheight          = gridheight;
        Panel.add(comp, gbc);
    }
    
    public void showTransferResults(Frame f, Object[][] errorMessages) {
		
		String t=VpmLanguage.VPMInstanceEditorRB.getString("TransferResult");
		
		// The results dialog is modal, so the caller regains control only after OK or closing.
		JDialog dlgTransferResult  = new JDialog(f, t, true);
		dlgTransferResult.setName("TranseferResultDialog");
        dlgTransferResult.getContentPane().setLayout(new GridBagLayout());
        
   		GridBagConstraints gbc = new GridBagConstraints();
   		
   		JLabel failedMessageArea = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("TransferFailed"));
   				
   		// "Transfer failed" label positioning
        gbc.insets = new Insets(10, 6, 10, 6);
        
        add1Component( dlgTransferResult.getContentPane(), failedMessageArea, gbc, 0, 0, 1,1 );
        
        
        // create the table
        
		String[] colNames = new String[2];
		colNames[0] = VpmLanguage.VPMInstanceEditorRB.getString("ObjectColumn");
		colNames[1] = VpmLanguage.VPMInstanceEditorRB.getString("ErrorMessageColumn");
		
		// Each errorMessages row is taken in column order: the object in column 0 and the error
		// text in column 1.
		DefaultTableModel tableModel = new TransferResultTableModel(this);
		
		tableModel.setColumnIdentifiers(colNames);
		
		JTable table = new JTable(tableModel);
		
		for (int i=0; i<errorMessages.length; i++) {
			tableModel.addRow(errorMessages[i]);
		}
		
		table.setName("TransferRsultTable");
		table.addMouseMotionListener(new ResultTableMouseMotionListener(this));
        
		// This computes widths from the content. Column 1 is then overridden to a preferred width
		// of 420.
		setTableColumnSizes(table);
		

        JScrollPane Pane = new JScrollPane( table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ,
												   JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		Pane . setBorder(new BevelBorder(BevelBorder.RAISED));
		TableColumn tc = null;
		
		tc = table.getColumnModel().getColumn(1);
		tc.setPreferredWidth(420);
		

		Dimension dim = new Dimension(735,100);
		Pane . setPreferredSize(dim);
		Pane . setMinimumSize(dim);
		
   		// Weight 70 against 10 for the OK row gives nearly all extra height to the table.
   		makeComponent( dlgTransferResult.getContentPane(), Pane, 0, 1, 1, 1, 0 , 70 , new Insets(0,6, 10, 6));
   		
   		// "OK" button definition

   		CATJOvalButton buttonOK  = new    CATJOvalButton ( str_ok );
   		buttonOK . addActionListener(new ActionListener ( ) {
   			
			public void actionPerformed(ActionEvent evt) {
			 	dlgTransferResult.dispose();
			}
      		});
      
   		JPanel okPanel = new JPanel();
   		okPanel.add(buttonOK);
   		
   		makeComponent( dlgTransferResult.getContentPane(), okPanel, 0, 2, 1, 1, 0 , 10 , null);

   		VpmUtilities.displayDialog(dlgTransferResult);
	}
    
/**
 * Sets the width of the column of the table.
 */
private void setTableColumnSizes(JTable table)
{
	if (table == null) return;
	for (int i=0; i<table.getColumnCount(); i++) {
		setTableColumnSize(table, i);
	}
}

/**
 * Sets the width of each column of the table by iterating through elements 
 * in the column and selecting maximum width. 
 */
private void setTableColumnSize(JTable table, int col)
{
	// Every cell in the column must be a String, or the cast throws. Starting at -1 lets an empty
	// column fall back to the header width.
	int size = -1;
	TableModel model = table.getModel();
	int rowCount = model.getRowCount();
	String value = "";
	FontMetrics metrics = table.getFontMetrics(table.getFont());
	for (int row=0; row<rowCount; row++) {
		value = (String) model.getValueAt(row, col);
		size = Math.max(metrics.stringWidth(value), size);
	}
	value = table.getColumnName(col);
	TableColumn column = table.getColumnModel().getColumn(col);

	// The header is measured with its own font, so a header wider than all cells still fits.
	size = Math.max(table.getTableHeader().getFontMetrics(table.getTableHeader().getFont()).stringWidth(value), size);

	// address the right margin
	size+=10;

	column.setPreferredWidth(size);
}
    
    
	// Transfer Result table model whose cells are not editable
	private static class TransferResultTableModel extends DefaultTableModel {

		private final GenericTransfer genericTransfer;

		private TransferResultTableModel(GenericTransfer genericTransfer) {
			this.genericTransfer = genericTransfer;
		}

		/**
		 * Cells are read only
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	private static class ResultTableMouseMotionListener extends MouseMotionAdapter {

		int oldRow;
		private final GenericTransfer genericTransfer;

		private ResultTableMouseMotionListener(GenericTransfer genericTransfer) {
			this.genericTransfer = genericTransfer;
			oldRow = -1;
		}

		 public void mouseMoved(MouseEvent e)
		 {
			 if(e.getSource() instanceof JTable) 
			 {
			 	JTable theJTable = (JTable) e.getSource();
			 	// check if mouse is over any row
			 	int row = theJTable.rowAtPoint(e.getPoint());
			 	// The tooltip is reset only when the hovered row changes, which avoids work on
			 	// every mouse move within a row.
			 	if (oldRow != row) {
					String message = null;
					// rowAtPoint returns -1 below the last row. getValueAt then throws, and the
					// tooltip becomes empty.
					try {
						message = (String)(theJTable.getModel().getValueAt(row, 1));
					} catch (Exception ex) {
						message = "";
					}
				   	theJTable.setToolTipText(message);
			   		oldRow = row;				   		
			 	}
			 } 
		 }

	}
}
