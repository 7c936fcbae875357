package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Suppresses the raw-type warnings from the untyped JComboBox and Vector.
 */
@SuppressWarnings("unchecked")
public class ENOVLoginDialog extends JDialog implements ActionListener
{
    private static final long                       serialVersionUID            = 1L;
    
    /**
     * Because we are to the secure side, we allow only maximum 3 wrong password inputs.
     */
    private final int                               nMaxWrongPasswordCount      = 3;
    
    /**
     * Option to ask for password.
     */
    public final static int                         OPTION_ASK_PASSWORD         = 1;
    
    
    /**
     * Option to ask for new role.
     */
    public final static int                         OPTION_ASK_ROLE             = 1 << 1;   // Current role selection.
    
    
    private JLabel                                  lblUsername                 = new JLabel(VpmUtilsLanguage.getWidgetsString("password_dialog.label.username"));
    private JLabel                                  lblPassword                 = new JLabel(VpmUtilsLanguage.getWidgetsString("password_dialog.label.password"));
    private JLabel                                  lblNewRole                  = new JLabel(VpmUtilsLanguage.getWidgetsString("password_dialog.label.new_role"));
    
    private JTextField                              txtUsername                 = new JTextField(15);
    private JPasswordField                          txtPassword                 = new JPasswordField();
    private JComboBox                               cbxRoleSelection            = new JComboBox();
    private CATOvalButton                           btnOk                       = new CATOvalButton( VpmUtilsLanguage.getWidgetsString("password_dialog.button.ok"), false);
    private CATOvalButton                           btnCancel                   = new CATOvalButton( VpmUtilsLanguage.getWidgetsString("password_dialog.button.cancel"), false);
    
    
    private int                                     nWrongPasswordCount         = 0;
    private boolean                                 isPasswordOk                = false;
    private int                                     nGUIOptions                 = OPTION_ASK_PASSWORD;
    private String                                  sRoleSelected               = null;
    
    
    /**
     * Main constructor. This dialog box has to operate in a modal mode.
     * @param nOptions this parameter defines what options dialog shall display on the GUI screen.
     */
    @SuppressWarnings("static-access")
    public ENOVLoginDialog(int nOptions)
    {
        // Modal on the main frame, so setVisible(true) blocks until dispose is called.
        super(CommonSupport.getMainFrame(), true);
        
        
        nGUIOptions = nOptions;     // Store the gui options. This has impact on the layout of this dialog box.
        // When both flags are set, the password title takes precedence.
        if((nOptions &   OPTION_ASK_PASSWORD) != 0)
            setTitle(VpmUtilsLanguage.getWidgetsString("password_dialog.title"));
        else if((nOptions &   OPTION_ASK_ROLE)!= 0)
            setTitle(VpmUtilsLanguage.getWidgetsString("change_role.title"));
        
        // Of course we don't want this dialog box to be closed without user hitting on CANCEL button. Thus, we set <DO_NOTHING> on close operation.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        txtUsername.setText(CommonSupport.getLogonEvent().getUserName());
                
        BuildGUI();                
        setLocationRelativeTo(CommonSupport.getMainFrame());
        
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);            
        txtPassword.addActionListener(this);    // Pressing ENTER will have the same effect of pressing it on OK button.
        txtPassword.requestFocus();
    }
    
    
    /**
     * Reimplemented from ActionListener so we can intercept the action of OK and CANCEL button.
     */
    public void actionPerformed(ActionEvent oEvent)
    {
        // OK button was hit.
        if((nGUIOptions &   OPTION_ASK_PASSWORD) != 0 && (oEvent.getSource() == btnOk || oEvent.getSource() == txtPassword))
        {
            // The field is cleared right after the password is encrypted, before the server check.
            String sEncryptedPwd = ServerAuthenticationServices.cryptPassword(new String(txtPassword.getPassword()));
            CorbaConnectionHandler oConnexionHandler = CorbaConnectionHandler.get(ServerAuthenticationServices.getAuthenticationHost());
            
            // Clear off the password from password field.
            txtPassword.setText("");
        
            String encryptedCookie = oConnexionHandler.isClientConnected(CommonSupport.getLogonEvent().getUserName(), sEncryptedPwd);
            // A non-null cookie from the authentication host counts as a correct password.
            if (encryptedCookie != null)
            {
                // Good guy, he got the password in the first place! Close the dialog box.
                isPasswordOk = true;
                
                if((nGUIOptions &   OPTION_ASK_ROLE) != 0 && cbxRoleSelection.getSelectedItem() != null)
                    sRoleSelected = cbxRoleSelection.getSelectedItem().toString();
                
                dispose();
            }
            else
            {
                // OK, something wrong. Feed back msg to the end user.
                nWrongPasswordCount ++;
                
                // Shows the attempts left, for example 3 - 1 = 2 after the first failure.
                JOptionPane.showMessageDialog(  this,
                                                MessageFormat.format( VpmUtilsLanguage.getWidgetsString("password_dialog.message.password_wrong"), new String[] { String.valueOf(nMaxWrongPasswordCount - nWrongPasswordCount) }),
                                                getTitle(),
                                                JOptionPane.ERROR_MESSAGE);
                // After the third failure the dialog closes with isPasswordOk still false.
                if(nWrongPasswordCount >= nMaxWrongPasswordCount)
                {
                    // Close this dialog.
                    dispose();
                }
                
                // Get the pointer back on the password field.
                txtPassword.requestFocus();
            }
        }
        else if((nGUIOptions &   OPTION_ASK_ROLE) != 0 && (oEvent.getSource() == btnOk || oEvent.getSource() == cbxRoleSelection))
        {
            // Throws if the role list is empty, since getSelectedItem then returns null.
            sRoleSelected = cbxRoleSelection.getSelectedItem().toString();
            dispose();
        }
        else
        {
            // CANCEL or any other action closes this dialog box.
            dispose();
        }
    }
    
    
    /**
     * GUI building method.
     *
     */
    private void BuildGUI()
    {
        GridBagLayout       oGridBagLayout  = new GridBagLayout();
        GridBagConstraints  oGridBagCsts    = new GridBagConstraints();
        
        setLayout(oGridBagLayout);
        
        // Row1
        oGridBagCsts.insets             = new Insets(5, 10, 5, 10);
        oGridBagCsts.anchor             = GridBagConstraints.LINE_START;
        oGridBagCsts.gridx              = 0;
        oGridBagCsts.gridy              = 0;
        oGridBagCsts.gridwidth          = 1;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 0.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagLayout.setConstraints(lblUsername, oGridBagCsts);
        add(lblUsername);
        
        txtUsername.setEditable(false);
        oGridBagCsts.gridx              = 1;
        oGridBagCsts.gridy              = 0;
        oGridBagCsts.gridwidth          = 2;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 1.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagLayout.setConstraints(txtUsername, oGridBagCsts);
        add(txtUsername);
        
        // Row2
        oGridBagCsts.gridx              = 0;
        oGridBagCsts.gridy              = 1;
        oGridBagCsts.gridwidth          = 1;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 0.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagLayout.setConstraints(lblPassword, oGridBagCsts);
        add(lblPassword);
        
        oGridBagCsts.gridx              = 1;
        oGridBagCsts.gridy              = 1;
        oGridBagCsts.gridwidth          = 2;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 1.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagLayout.setConstraints(txtPassword, oGridBagCsts);
        add(txtPassword);
        
        // Row 3
        oGridBagCsts.gridx              = 0;
        oGridBagCsts.gridy              = 2;
        oGridBagCsts.gridwidth          = 1;
        // The role row spans rows 2 and 3, so the buttons sit at row 4.
        oGridBagCsts.gridheight         = 2;
        oGridBagCsts.weightx            = 0.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagLayout.setConstraints(lblNewRole, oGridBagCsts);
        add(lblNewRole);
        
        
        oGridBagCsts.gridx              = 1;
        oGridBagCsts.gridy              = 2;
        oGridBagCsts.gridwidth          = 2;
        oGridBagCsts.weightx            = 1.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.HORIZONTAL;
        oGridBagCsts.gridheight         = 2;
        oGridBagCsts.insets             = new Insets(5, 10, 15, 10);
        oGridBagLayout.setConstraints(cbxRoleSelection, oGridBagCsts);
        add(cbxRoleSelection);

        
        // Row4
        oGridBagCsts.gridx              = 1;
        oGridBagCsts.gridy              = 4;
        oGridBagCsts.gridwidth          = 1;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 0.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.NONE;
        oGridBagLayout.setConstraints(btnOk, oGridBagCsts);
        add(btnOk);
        
        oGridBagCsts.gridx              = 2;
        oGridBagCsts.gridy              = 4;
        oGridBagCsts.gridwidth          = 1;
        oGridBagCsts.gridheight         = 1;
        oGridBagCsts.weightx            = 0.0;
        oGridBagCsts.weighty            = 0.0;
        oGridBagCsts.fill               = GridBagConstraints.NONE;
        oGridBagLayout.setConstraints(btnCancel, oGridBagCsts);
        add(btnCancel);
        
        
        // Rows not selected by the options are hidden before pack, so the dialog sizes to the
        // visible fields only.
        txtPassword.setVisible((nGUIOptions &   OPTION_ASK_PASSWORD) != 0);
        lblPassword.setVisible((nGUIOptions &   OPTION_ASK_PASSWORD) != 0);
        lblNewRole.setVisible((nGUIOptions &   OPTION_ASK_ROLE) != 0);
        cbxRoleSelection.setVisible((nGUIOptions &   OPTION_ASK_ROLE) != 0);
        pack();
        
        setResizable(true);
    }
    
    
    /**
     * Use this method to pass down roles available.
     * @param vRoles List of roles available for the current user.
     */
    public void setRoleList(Vector vRoles)
    {
        cbxRoleSelection.removeAllItems();
        
        for(int i=0; i<vRoles.size(); i++)
            cbxRoleSelection.addItem(vRoles.elementAt(i));
        
        // The current role is preselected only when it may be chosen again, because otherwise it
        // has been removed from the list.
        if(ENOVServerFlags.isSameRoleActivated())
            cbxRoleSelection.setSelectedItem(CommonSupport.getLogonEvent().getRole());
    }
    
    
    /**
     * Retrieves the role selected by the end user.
     * @return role selected by the user.
     */
    public String getRole()
    {
        return sRoleSelected;
    }
    
    /**
     * Call this method after the dialog has been closed for processing. If isPasswordOk returns <true>, the user has entered a correct password.
     * Otherwise the user has cancelled the dialog or failed 3 times.
     * @return <true> if user knows the password, <false> otherwise.
     */
    public boolean isPasswordOk()
    {
        // With no password asked, the check always passes.
        if((nGUIOptions &   OPTION_ASK_PASSWORD) == 0 )
            return true;    // We do not have to check the password. Assume it is always true.
        
        return isPasswordOk;
    }
    
    /**
     * Reimplemented from JDialog upstream so we can initialize some variables.
     */
    public void setVisible(boolean b)
    {
        // Results are reset on every show, so a reused dialog never reports a choice from an
        // earlier use.
        isPasswordOk = false;
        sRoleSelected = null;
        
        // Center this dialog on main frame for best UI arrangement.
        setLocationRelativeTo(CommonSupport.getMainFrame());
        
        super.setVisible(b);
    }
    
}
