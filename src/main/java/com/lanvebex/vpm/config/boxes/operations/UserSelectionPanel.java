/*
 * A panel for choosing between one named user and all users, with a search button that opens a
 * person search to pick that user. Every constructor swaps an initial user of "*" or "" for the
 * logged-on user in upper case. getSelectedUserOption() returns the shown name, or "*" when all
 * users is chosen. Listeners added with addActionListener hear clicks on both radio buttons. They
 * are also called when a search result replaces the user. lastUser and selectedUserRadioBtn record
 * the state that setLastUIState() restores.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserSelectionPanel extends JPanel implements ListSelectionListener {
    private JRadioButton allUserRB;
    private JRadioButton userRB;
    private CATJOvalButton searchBtn;
    private JLabel titleLabel;

    // search objects
    private boolean				 isWinAlreadyOpen     	= false;
    /**
     * A new controller and a new dialog are created on each search, and valueChanged() and
     * handleResults() act on the latest pair.
     */
    private SearchController	 searchCtrl             = null;
    private OKCancelCommandDialog searchDlg              = null;
    /**
     * The only entity type the search button asks the controller to search.
     */
    private final String         PERSON_ENTITY_TYPE     = "ENOVIA_RscPerson";

    /**
     * The user name that setLastUIState() puts back on the user radio button.
     */
    private String lastUser;
    /**
     * ActionListeners that notifyUserChange() calls, in the order they were added.
     */
    private Vector listeners;
    /**
     * 1 means the user radio button was selected and 2 means all users; setLastUIState() reads
     * this value.
     */
    private int selectedUserRadioBtn;


    public UserSelectionPanel() {
        initComponents(CommonSupport.getLogonEvent().getUserName().toUpperCase(),true, "_panelDisplayTxt");
    }
	
    public UserSelectionPanel(String lastSelectedUser, boolean isCurrentUserSelected) {

        // lastSelectedUser must not be null, or equals() throws. "*" is the all-users marker that
        // getSelectedUserOption() returns, so it is mapped back to the logged-on user here.
        if ((lastSelectedUser.equals("*")) || (lastSelectedUser.equals("")))
            lastSelectedUser = CommonSupport.getLogonEvent().getUserName().toUpperCase();

        initComponents(lastSelectedUser, isCurrentUserSelected, "_panelDisplayTxt");
    }

    public UserSelectionPanel(String lastSelectedUser, boolean isCurrentUserSelected, String titleTxt) {

        if ((lastSelectedUser.equals("*")) || (lastSelectedUser.equals("")))
            lastSelectedUser = CommonSupport.getLogonEvent().getUserName().toUpperCase();

        initComponents(lastSelectedUser, isCurrentUserSelected, titleTxt);
    }
    /**
     * titleTxt is a key looked up through CfgNLS, not the displayed text.
     */
    private void initComponents(String lastSelectedUser, boolean isCurrentUserSelected, String titleTxt) {

        lastUser     = lastSelectedUser;
        listeners    = new Vector();

        titleLabel 	= new JLabel();
        userRB 		= new JRadioButton();
        allUserRB 	= new JRadioButton();
        searchBtn 	= new CATJOvalButton();
        
        ButtonGroup bg = new ButtonGroup();
        titleLabel.setText(CfgNLS.getNLS(titleTxt));
        // The name is shown in upper case, so "jdoe" appears as "JDOE".
        userRB.setText(lastSelectedUser.toUpperCase());
        searchBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A search opens only when isWinAlreadyOpen is false; the dialog's OK and Cancel
                // handler sets it back to false.
                if (! isWinAlreadyOpen) {
                    searchDialog(PERSON_ENTITY_TYPE);
                }
            }
        }); 
        allUserRB.setText("All Users"); //$NON-NLS-1$
        searchBtn.setText(VpmLanguage.VPMQueryRB.getString("vpm_query")); //$NON-NLS-1$
        
        bg.add(userRB);
        bg.add(allUserRB);
        if (isCurrentUserSelected) {
            userRB.setSelected(true);
            selectedUserRadioBtn = 1;
        }
        else {
            allUserRB.setSelected(true);	
            selectedUserRadioBtn = 2 ;
        }
        // Initialize graphics
        GroupLayout layout = new GroupLayout (this);
        this.setLayout(layout);
        // The first row holds the user radio button, a 32-pixel gap and the search button at 88
        // pixels wide. The all-users button and the 225-pixel-wide title sit below it, aligned
        // left.
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
        				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    						.addGroup(layout.createSequentialGroup()
    								.addComponent(userRB)
    								.addGap(32, 32, 32)
    								.addComponent(searchBtn, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
    								)
    						.addComponent(allUserRB)
    						.addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
        				).addContainerGap(22, Short.MAX_VALUE)
        			)
        	);
        
        // From top to bottom: the title at 26 pixels high, a row holding the search button and the
        // user radio button, then the all-users radio button.
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
        				.addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
        				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        						.addComponent(searchBtn)
        						.addComponent(userRB, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        					)
        				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        				.addComponent(allUserRB)
        				.addContainerGap()
        		)
        	);
     
        }
    /**
     * Each listener hears radio-button clicks and is also kept for notifyUserChange(), so it runs
     * after a search as well. Adding the same listener twice makes it run twice.
     */
    public void addActionListener ( ActionListener listener ) {
        listeners.add(listener);
        userRB.addActionListener(listener);
        allUserRB.addActionListener(listener);
    }

    /**
     * Compares by identity, so a listener can test e.getSource() to see which radio button fired.
     */
    public boolean isUserRadioButton ( Object component ) {
        if (component == userRB)
            return true;
        return false;
    }

    public boolean isAllUserRadioButton ( Object component ) {
        if  (component == allUserRB)
            return true;
        return false;
    }
    private void notifyUserChange(){	
        // The source is userRB, so isUserRadioButton() is true for events raised after a search.
        ActionEvent ev= new ActionEvent(userRB, ActionEvent.ACTION_PERFORMED,(String)null);
        for(int i = 0; i < listeners.size() ;i++)
            ((ActionListener)listeners.elementAt(i)).actionPerformed(ev);
    }
    /**
     * Builds a 700 x 500 search limited to qType and registers this panel for selection changes,
     * which lets valueChanged() enable OK. OK starts disabled. The finally block hides the waiting
     * cursor even when building the dialog throws.
     */
    public void searchDialog(String qType) {
        CommonSupport.showWaitingCursor();

        String[] qTypeList = new String[1];
        qTypeList[0] = qType;

        try {
            searchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
            searchCtrl.setListOfTypes(qTypeList); 
            searchCtrl.setPreferredSize(new Dimension(700,500));
            searchCtrl.addSelectionListener(this);

            String title   = VpmLanguage.VPMQueryRB.getString("vpm_query");   //$NON-NLS-1$

            searchDlg  	   = new OKCancelCommandDialog((Component)null,title);

            searchDlg.add("Center", searchCtrl.getGUI());

            searchDlg.linkToComponent(this.getParent()); 
            searchDlg.OKButton.setEnabled(false);

            // One handler serves both buttons: only OK applies the result, and either button
            // clears isWinAlreadyOpen.
            ActionListener button = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == searchDlg.OKButton) {
                        handleResults();
                    }
                    isWinAlreadyOpen = false;
                }
            };

            searchDlg.OKButton.addActionListener(button);
            searchDlg.cancelButton.addActionListener(button);             

            searchDlg.centerDialog();
            searchDlg.show();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    /**
     * OK stays enabled only while at least one search result is selected.
     */
    public void valueChanged(ListSelectionEvent event) {
        if (searchCtrl.getSelection().size() == 0) {
            searchDlg.OKButton.setEnabled(false);
        }
        else {
            searchDlg.OKButton.setEnabled(true);
        }
    }
    public String getSelectedUserOption() {

        if (userRB.isSelected()) {
            return userRB.getText();
        }
        else {
            return "*"; //$NON-NLS-1$
        }
    }

    public String getUser() {
        return  userRB.getText();
    }
    public void setUser(String user){
        userRB.setText(user);
    }
    /**
     * When listeners exist, the pre-search name and radio choice are saved first so
     * setLastUIState() can undo the search. For example, with "SMITH" shown and all users
     * selected, picking "JONES" saves SMITH and 2, selects the user button showing JONES, and
     * notifies listeners. With no listeners, the picked name becomes lastUser directly.
     */
    public void handleResults() {

        boolean notifyUser = (listeners.size()>0);
        if ( notifyUser) { 
            lastUser = userRB.getText();
            if (userRB.isSelected()) {
                selectedUserRadioBtn = 1;
            }
            else {
                selectedUserRadioBtn = 2;
            }
        }

        // The selection holds at least one element here, because OK is enabled only then. Unlike
        // the constructors, this name is shown without changing its case.
        XNode user = (XNode) searchCtrl.getSelection().firstElement();
        String userName = user.Nodes[ 0 ].Name;		
        userRB.setText(userName);

        if(notifyUser){			
            userRB.setSelected(true);
            notifyUserChange();
        }
        else
            lastUser = userName;
    }

    /**
     * A saved choice of 2 selects all users but leaves the user button's text unchanged.
     */
    public void setLastUIState() {

        if (selectedUserRadioBtn == 1){
            userRB.setText(lastUser);
            userRB.setSelected(true);
        }
        else
            allUserRB.setSelected(true);		
    }
}
