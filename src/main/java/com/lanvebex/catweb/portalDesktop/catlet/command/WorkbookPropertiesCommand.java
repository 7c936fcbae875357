/*
 * Shows a dialog with a shared workbook's name, author, creation and modification dates and last
 * modifier, plus editable lists of the users and roles that hold read or edit access. On OK, it
 * writes those lists back to the workbook through the workbook services. setProject must run
 * before start, because start builds every widget from tabInfo cast to SharedWorkbookInfo and from
 * the canModifyAccessRight flag that setProject computes. Each name list has a parallel list of
 * access strings at the same indices: CustomListLinker keeps their selections in step,
 * ScrollerLinker keeps their scrolling in step, and adds and removes touch both lists. Cancel, OK,
 * and a model event that deletes or replaces this workbook all end in stop, which disposes the
 * windows and unregisters the model listener.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.ToolTipSupport;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.date.DateFormatStyle;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesImpl;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to manage Workbook Properties dialogs.
 */
public class WorkbookPropertiesCommand extends Command
    implements ActionListener, WindowListener, ItemListener, PropertyChangeListener
{
  /**
   * Created in start; stop, suspend and resume dereference it, so start must have run before any
   * of them.
   */
  protected CommandDialog dialog                = null;         
  /**
   * The workbook shown in the dialog. setProject sets it; buildDialogBox and the OK branch cast it
   * to SharedWorkbookInfo, and propertyChange compares it by identity with the deleted or replaced
   * workbook.
   */
  protected TabInfo       tabInfo               = null;
  /**
   * When true, cancelling unshares the workbook if it has no read or edit users or roles left.
   */
  protected boolean       onCancelUnshare       = false;

  // User and roles widgets
  private CATButtonIF addRoleButton;
  private CATButtonIF removeRoleButton;
  private CATButtonIF addUserButton;
  private CATButtonIF removeUserButton;
  /**
   * roleList holds role names and roleAccessList holds the access string for the role at the same
   * index. Every add and remove changes both at that index, so item i of one always pairs with
   * item i of the other.
   */
  private CustomList        roleList;
  private CustomList        roleAccessList;
  /**
   * Same pairing as the role lists: userAccessList item i is the access string for userList item
   * i.
   */
  private CustomList        userList;
  private CustomList        userAccessList;

  /**
   * Created on the first Add click and reused while it exists. windowClosed sets it back to null
   * once it is disposed, and stop disposes whatever is left.
   */
  private AddUserDialog     addUserBox;
  private AddRoleDialog     addRoleBox;

  /**
   * True only when the workbook is a SharedWorkbookInfo whose author equals the current logon user
   * name. It gates the OK button, both Add buttons, and whether selections enable the Remove
   * buttons.
   */
  private boolean canModifyAccessRight;

  // Debug trace
  private static Trace trace = Trace.getInstance("WorkbookPropertiesCommand");

  private static final String dialogName = "WorkbookPropertiesDialog";

  /**
   * These localized labels are stored in the access lists and offered in the add dialogs' choices.
   * The OK branch sorts entries by exact comparison with these same strings.
   */
  private final String readAccessStr = DSWebtopLanguage.getWidgetsString("Workbook_Read_Access");
  private final String editAccessStr = DSWebtopLanguage.getWidgetsString("Workbook_Edit_Access");

  /**
   * Method to initialize this command.
   */
  @Override
  public void initialize()
  {
    //Do nothing
  }


  /**
   * Method to launch the command.
   */
  @Override
  public void runCommand()
  {
    //Do nothing
  }

  
  /**
   * Method to stop and cleanup the command.
   */
  @Override
  public void cleanup()
  {
    //Do nothing
  }

  
  /**
   * Method to start a workbook properties command
   */
  @Override
  public void start()
  {
    // Everything below depends on setProject having been called first, because buildDialogBox
    // reads the workbook fields from tabInfo.
    dialog = new CommandDialog (ApplicationController.getInstance(), DSWebtopLanguage.getWidgetsString("Workbook_Properties_Dialog"));
    dialog.setName (dialogName);
    dialog.setButtonsCombination (0);
    
    // Clicks on the dialog's own buttons arrive in actionPerformed with the action commands "OK"
    // and "CANCEL".
    dialog.addButtonActionListener (this);
    
    ((ModelAbstract) ApplicationController.getInstance().getModel()).addPropertyChangeListener(this);

    // Builds the widgets before the OK check below, so the Add buttons are already disabled for
    // non-authors when the dialog is shown.
    buildDialogBox ();
    
    if (!canModifyAccessRight)
    {
      // A user who is not the author can view the properties but cannot save changes.
      dialog.getCATButtonIF ("OK").setEnabled(false);
    }

    dialog.stopCommandOnClose (this);
    dialog.validate ();
    // pack runs after the panel is added, so the window is sized to its content.
    dialog.pack ();
    dialog.setVisible (true);
  }

  
  /**
   * Stops and cleans up the command.
   */
  @Override
  public void stop()
  {
    // Either sub-dialog may be null, either because it was never opened or because windowClosed
    // already cleared it.
    if (addUserBox != null)
    {
      addUserBox.dispose ();
    }
    
    if (addRoleBox != null)
    {
      addRoleBox.dispose();
    }
    
    ((ModelAbstract) ApplicationController.getInstance().getModel()).removePropertyChangeListener(this);
    // The listeners are removed before dispose, so no later button or model event reaches this
    // command.
    dialog.removeButtonActionListener (this);
    dialog.setVisible (false);
    dialog.dispose ();
  }

  
  /**
   * Hides the dialog widget.
   */
  @Override
  public void suspend()
  {
    dialog.setVisible (false);
  }
  

  /**
   * Shows the dialog widget.
   */
  @Override
  public void resume()
  {
    dialog.setVisible (true);
  }

  
  /**
   * Sets the workbook to update.
   * 
   * @param tabinfo the workbook to update
   */
  public void setProject (TabInfo tabinfo)
  {
    // Uses false, so cancelling never unshares the workbook.
    setProject (tabinfo, false);
  }

  /**
   * Sets the workbook to update.
   * 
   * @param tabinfo the workbook to update
   * @param onCancelUnshared true to unshare the workbook when the user cancel if the workbook is not shared
   */
  public void setProject (TabInfo tabinfo, boolean onCancelUnshared)
  {
    tabInfo = tabinfo;
    onCancelUnshare = onCancelUnshared;

    // Any TabInfo that is not a SharedWorkbookInfo gives read-only rights, but start still
    // requires a SharedWorkbookInfo because buildDialogBox casts to it.
    if ( (tabInfo instanceof SharedWorkbookInfo) )
    {
      String authorPlatformId = ((SharedWorkbookInfo)tabInfo).getAuthor();
      String currentUserPlatformId = CommonSupport.getLogonEvent().getUserName();

      // compareTo returning 0 means the strings are exactly equal, case included; for example, an
      // author "Smith" and a logon name "smith" do not match.
      if ( authorPlatformId.compareTo(currentUserPlatformId) == 0)
      {
        canModifyAccessRight = true;
      }
      else
      {
        canModifyAccessRight = false;
      }
    }
    else
    {
      canModifyAccessRight = false;
    }
  }

  
  /**
   * Handle button actions.
   */
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    if ("CANCEL".equals(evt.getActionCommand()))
    {
      // The arrays are read from sInfo, which the dialog has not changed at this point, because
      // edits live only in the lists until OK. If all four arrays are empty, the workbook is
      // unshared.
      if (onCancelUnshare && tabInfo instanceof SharedWorkbookInfo)
      {

        SharedWorkbookInfo sInfo = (SharedWorkbookInfo)tabInfo;
        boolean isShared = false;

        // Each |= adds one category, so isShared ends up true if any of the four arrays has at
        // least one entry.
        isShared |= sInfo.getReadAccessUsers().length > 0;
        isShared |= sInfo.getEditAccessUsers().length > 0;
        isShared |= sInfo.getReadAccessRoles().length > 0;
        isShared |= sInfo.getEditAccessRoles().length > 0;

        if (!isShared)
        {
          ApplicationController.getInstance().unshareProject(sInfo);
        }
      }
      stop();
    }
    else if ("OK".equals(evt.getActionCommand()))
    {
      // Write changes
      SharedWorkbookInfo sInfo = (SharedWorkbookInfo )tabInfo;

      // The initial capacity of 3 only sizes the first allocation, and the Vector grows as needed.
      // Example: userList [u1, u2, u3] with access [read, edit, read] produces read users [u1, u3]
      // and, in the next loop, edit users [u2].
      Vector temp = new Vector(3);

      // Read Access Users
      for (int i = 0; i < userList.getItemCount(); i++)
      {
        String type = userAccessList.getItem(i);
        // An entry that matches neither access string is left out of both the read and the edit
        // arrays.
        if (type.compareTo(readAccessStr) == 0)
        {
          temp.addElement(userList.getItem(i));
        }
      }

      // Update list of read access users
      String[] readUsers = new String[temp.size()];
      temp.copyInto(readUsers);
      // Each setter replaces the whole array on sInfo, so users removed in the dialog disappear
      // from the workbook info.
      sInfo.setReadAccessUsers(readUsers);

      temp = new Vector(3);

      // Edit Access Users
      for (int i = 0; i < userList.getItemCount(); i++)
      {
        String type = userAccessList.getItem(i);
        // An entry goes to the edit array only if it equals editAccessStr and differs from
        // readAccessStr.
        if (type.compareTo(readAccessStr) != 0 && type.compareTo(editAccessStr) == 0)
        {
          temp.addElement(userList.getItem(i));
        }
      }

      // Update list of edit access users
      String[] editUsers = new String[temp.size()];
      temp.copyInto(editUsers);
      sInfo.setEditAccessUsers(editUsers);

      temp = new Vector(3);

      // Read Access Roles
      for (int i = 0; i < roleList.getItemCount(); i++)
      {
        String type = roleAccessList.getItem(i);
        if (type.compareTo(readAccessStr) == 0)
        {
          temp.addElement(roleList.getItem(i));
        }
      }

      // Update list of read access roles
      String[] readRoles = new String[temp.size()];
      temp.copyInto(readRoles);
      // Roles follow the same split as users, using the role list pair.
      sInfo.setReadAccessRoles(readRoles);

      temp = new Vector(3);

      // Edit Access Roles
      for (int i = 0; i < roleList.getItemCount(); i++)
      {
        String type = roleAccessList.getItem(i);
        if (type.compareTo(readAccessStr) != 0 && type.compareTo(editAccessStr) == 0)
        {
          temp.addElement(roleList.getItem(i));
        }
      }

      // Update list of edit access roles
      String[] editRoles = new String[temp.size()];
      temp.copyInto(editRoles);
      sInfo.setEditAccessRoles(editRoles);


      try
      {
        // Lock, update and unlock run in sequence; once the lock is taken, the unlock runs even if
        // the update throws, and the exception is only printed. The command stops either way, so the
        // edits made in the dialog are not kept.
        WorkbookServicesImpl.getInstance().lockWorkbook(sInfo);
        try
        {
          WorkbookServicesImpl.getInstance().updateWorkbookAccessLists(sInfo);
        }
        finally
        {
          WorkbookServicesImpl.getInstance().unlockWorkbook(sInfo);
        }
      }
      catch (SharedWorkbookException e)
      {
        // A failed lock or update is only printed. sInfo keeps the arrays set above in either
        // case.
        e.printStackTrace ();
      }

     // The dialog closes after OK whether or not the server update succeeded.
     stop();
    }
    else if (evt.getSource() == addRoleButton)
    {
      // OK and Cancel in the sub-dialog only hide it, so the same instance is reused on later
      // clicks. A new one is built only after windowClosed clears the field.
      if (addRoleBox == null)
      {
        addRoleBox = new AddRoleDialog(this, ApplicationController.getInstance());
        addRoleBox.addWindowListener(this);
        addRoleBox.pack ();
      }
      // Clears the text and choice from the previous use before showing the dialog again.
      addRoleBox.resetBox ();
      addRoleBox.setVisible (true);
    }
    else if (evt.getSource() == removeRoleButton)
    {
      // This is -1 when nothing is selected, and removeItem ignores -1.
      int index = roleList.getSelectedIndex ();
      // If the row is selected, roleList fires DESELECTED first. The command then disables Remove,
      // and the linker calls roleAccessList.setSelectedIndex(-1), which clears that selection. The
      // second removeItem therefore removes an unselected row, and both lists shrink by one at the
      // same index.
      roleList.removeItem (index);
      roleAccessList.removeItem(index);
    }
    else if (evt.getSource() == addUserButton)
    {
      if (addUserBox == null)
      {
        // Same lazy creation and reuse as the role dialog.
        addUserBox = new AddUserDialog(this, ApplicationController.getInstance());
        addUserBox.addWindowListener(this);
        addUserBox.pack();
      }
      addUserBox.resetBox ();
      addUserBox.setVisible (true);		
    }
    else if (evt.getSource() == removeUserButton)
    {
      // Removal works the same as for roles, keeping userList and userAccessList aligned.
      int index = userList.getSelectedIndex ();
      trace.println ("Command remove index "+index);
      userList.removeItem (index);
      userAccessList.removeItem(index);
    }
  }


  /**
    * Builds the "Workbook Properties" dialog.
    */
  private void buildDialogBox ()
  {
    // The whole dialog is one GridBagLayout panel. The single gbc object is reused, so fields such
    // as insets, weightx and fill carry over to later widgets until they are reassigned.
    // setConstraints stores a copy, so later changes do not alter widgets already placed.
    Panel panel = new Panel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    panel.setLayout(gbl);

    // Grid row counter, advanced once per row consumed.
    int row = 0;

    // Workbook name
    Label tabName = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Properties_Name")+ ": " +((SharedWorkbookInfo )tabInfo).getLabel());
    // The five header labels each span columns 0 and 1 (gridwidth 2), one row apiece.
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(tabName, gbc);
    panel.add(tabName);    
    row++;

    // Workbook author
    Label tabAuthor = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Properties_Author")+ ": " +((SharedWorkbookInfo )tabInfo).getAuthor());
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(tabAuthor, gbc);
    panel.add(tabAuthor);    
    row++;

    // Workbook Creation Date
    Date date = new Date( ((SharedWorkbookInfo)tabInfo).getCreationDate());
    // getCreationDate is passed to Date(long) as milliseconds. The same style applies to both the
    // date and the time part, and the formatter is reused for the modification date.
    int style = DateFormatStyle.getInstance().getDefaultStyle();
    DateFormat dateFormat = DateFormat.getDateTimeInstance(style, style);
    String dateText = dateFormat.format(date);
    Label tabCreationDate = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Creation_Date")+ ": " +dateText);
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(tabCreationDate, gbc);
    panel.add(tabCreationDate);    
    row++;

    // Workbook Modification Date
    Date date1 = new Date( ((SharedWorkbookInfo)tabInfo).getLastModificationDate());
    String dateText1 = dateFormat.format(date1);
    Label tabModificationDate = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Modification_Date")+ ": " +dateText1);
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(tabModificationDate, gbc);
    panel.add(tabModificationDate);    
    row++;

    // Workbook Modification By User
    trace.println("Last modified by user: "+((SharedWorkbookInfo )tabInfo).getModifiedByUser());
    // The modifier is traced and then shown; a null value would appear as the text "null" in the
    // label.
    Label tabModifiedByUser = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Modification_User")+ ": " +((SharedWorkbookInfo )tabInfo).getModifiedByUser());
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(tabModifiedByUser, gbc);
    panel.add(tabModifiedByUser);    
    row++;

    // Roles list (the roles widgets are laid out but not added to the panel)
    Label tRole = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Roles"));
    // Column 0 holds names and column 1 holds access types, matching the list scrollers below.
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbl.setConstraints(tRole, gbc);

    // Access type for roles list
    Label tRoleAccess = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Access_Type"));
    gbc.gridx = 1;
    gbc.gridy = row;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbl.setConstraints(tRoleAccess, gbc);
    row++;

    roleList = new CustomList (this);
    // Selecting a role drives the Remove button state in itemStateChanged.
    roleList.addItemListener (this);

    Scroller scroller1 = new Scroller ();
    scroller1.add (roleList);

    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    // gridheight 3 lets the list span the same three rows used by the two spacers and the button
    // panel in column 3.
    gbc.gridheight = 3;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(1, 2, 1, 1);
    gbl.setConstraints(scroller1, gbc);

    roleAccessList = new CustomList (this);
    Scroller scroller3 = new Scroller ();
    scroller3.add (roleAccessList);

    gbc.gridx = 1;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 3;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(1, 1, 1, 1);
    gbl.setConstraints(scroller3, gbc);

    // Neither linker is stored; each stays reachable through the listeners it registers on the
    // lists or scrollbars.
    new CustomListLinker (roleList, roleAccessList);
    new ScrollerLinker (scroller1, scroller3);

    // fill up the roles field
    String[] readRoles = ((SharedWorkbookInfo )tabInfo).getReadAccessRoles();
    // Read roles are added first and edit roles after, each paired with its access string.
    // Example: read [r1] and edit [r2, r3] give roleList [r1, r2, r3] and roleAccessList [read,
    // edit, edit].
    for (int i = 0; i < readRoles.length; i++)
    {
      roleList.addItem(readRoles[i]);
      roleAccessList.addItem(readAccessStr);
    }

    String[] editRoles = ((SharedWorkbookInfo )tabInfo).getEditAccessRoles();
    for (int i = 0; i < editRoles.length; i++)
    {
      roleList.addItem(editRoles[i]);
      roleAccessList.addItem(editAccessStr);
    }

    //add empty column to be consistent with buttons
    Label tRoleAdd = new Label("");
    // Column 3 holds the spacers and buttons, and nothing is placed in column 2.
    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    // With weighty 1 on the two spacer rows, extra height goes to them, pushing the button panel
    // to the bottom of the list's three-row span.
    gbc.weighty = 1;
    // weightx 0 keeps column 3 from widening when the dialog grows; this value carries over to the
    // later cells in that column.
    gbc.weightx = 0;
    gbl.setConstraints(tRoleAdd, gbc);

    row++;

    //add empty column to be consistent with buttons
    Label tRoleMove = new Label("");
    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1;
    gbl.setConstraints(tRoleMove, gbc);

    row++;

    // Buttons to add/remove roles
    Container roleButtons = new Panel ();
    // Two rows, one column: Add sits above Remove.
    roleButtons.setLayout (new GridLayout (2, 1, 1, 1));

    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbl.setConstraints(roleButtons, gbc);

    row++;

    // Adding is possible only for the author; Remove stays disabled until a row is selected.
    addRoleButton = new CATOvalButton (BaseLanguage.getWidgetsString("Button_Add"), false);
    addRoleButton.addActionListener (this);
    if (!canModifyAccessRight)
    {
      addRoleButton.setEnabled (false);
    }
    roleButtons.add (addRoleButton.getGUI());

    removeRoleButton = new CATOvalButton (BaseLanguage.getWidgetsString("Button_Remove"), false);
    removeRoleButton.addActionListener (this);
    // Enabled later by itemStateChanged when a role is selected and the user is the author.
    removeRoleButton.setEnabled (false);
    roleButtons.add (removeRoleButton.getGUI());


    // Users list
    Label tUser = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Users"));
    gbc.gridx = 0;
    gbc.gridy = row;
    // Resets the insets left by the button panel so the user header labels have no padding.
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbl.setConstraints(tUser, gbc);
    panel.add(tUser);

    // Access type for users list
    Label tUserAccess = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Access_Type"));
    gbc.gridx = 1;
    gbc.gridy = row;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbl.setConstraints(tUserAccess, gbc);
    panel.add(tUserAccess);
    row++;

    userList = new CustomList (this);
    // User selection drives the Remove user button the same way roles do.
    userList.addItemListener (this);

    Scroller scroller2 = new Scroller ();
    scroller2.add (userList);

    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 3;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(1, 2, 1, 1);
    gbl.setConstraints(scroller2, gbc);
    panel.add(scroller2);

    userAccessList = new CustomList (this);
    Scroller scroller4 = new Scroller ();
    scroller4.add (userAccessList);

    gbc.gridx = 1;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 3;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(1, 1, 1, 1);
    gbl.setConstraints(scroller4, gbc);
    panel.add(scroller4);

    new CustomListLinker (userList, userAccessList);
    new ScrollerLinker (scroller2, scroller4);

    // fill up the users field
    String[] readUsers = ((SharedWorkbookInfo )tabInfo).getReadAccessUsers();
    // Read users come first, then edit users, each paired with its access string, mirroring the
    // role lists.
    for (int i = 0; i < readUsers.length; i++)
    {
      userList.addItem(readUsers[i]);
      userAccessList.addItem(readAccessStr);
    }

    String[] editUsers = ((SharedWorkbookInfo )tabInfo).getEditAccessUsers();
    for (int i = 0; i < editUsers.length; i++)
    {
      userList.addItem(editUsers[i]);
      userAccessList.addItem(editAccessStr);
    }

    //add empty column to be consistent with buttons
    Label tUserAdd = new Label("");
    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1;
    // Spacer and button placement in column 3 mirrors the roles section.
    gbc.weightx = 0;
    gbl.setConstraints(tUserAdd, gbc);
    panel.add(tUserAdd);

    row++;

    //add empty column to be consistent with buttons
    Label tUserMove = new Label("");
    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1;
    gbl.setConstraints(tUserMove, gbc);
    panel.add(tUserMove);

    row++;

    // Buttons to add/remove users
    Container userButtons = new Panel ();
    userButtons.setLayout (new GridLayout (2, 1, 1, 1));

    gbc.gridx = 3;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(1, 1, 1, 1);
    gbl.setConstraints(userButtons, gbc);
    panel.add (userButtons);

    addUserButton = new CATOvalButton (BaseLanguage.getWidgetsString("Button_Add"), false);
    addUserButton.addActionListener (this);
    if (!canModifyAccessRight)
    {
      addUserButton.setEnabled (false);
    }
    userButtons.add (addUserButton.getGUI());

    removeUserButton = new CATOvalButton (BaseLanguage.getWidgetsString("Button_Remove"), false);
    removeUserButton.addActionListener (this);
    removeUserButton.setEnabled (false);
    userButtons.add (removeUserButton.getGUI());

    // The panel becomes the dialog's content; start packs the dialog afterwards.
    dialog.add(panel);

    panel.validate ();
  }

  
  /**
   * WindowClosed event handling.
   */
  @Override
  public void windowClosed (WindowEvent e)
  {
    // windowClosed fires after a sub-dialog is disposed, not when it is merely hidden. The field
    // is cleared so the next Add click builds a fresh dialog, and this listener is detached from
    // the old one.
    if (e.getSource() == addUserBox)
    {
      addUserBox.removeWindowListener(this);
      addUserBox = null;
      if (dialog != null)
      {
        // Brings the properties dialog back in front once the add dialog goes away.
        dialog.toFront ();
      }
    }
    else if (e.getSource() == addRoleBox)
    {
      addRoleBox.removeWindowListener(this);
      addRoleBox = null;
      if (dialog != null)
      {
        dialog.toFront ();
      }
    }
  }

  @Override
  public void windowClosing (WindowEvent e)
  {
  }

  @Override
  public void windowOpened (WindowEvent e)
  {
  }

  @Override
  public void windowIconified (WindowEvent e)
  {
  }

  @Override
  public void windowDeiconified (WindowEvent e)
  {
  }

  @Override
  public void windowActivated (WindowEvent e)
  {
  }

  @Override
  public void windowDeactivated (WindowEvent e)
  {
  }

  
  /**
   * Item selection changed event handling.
   */
  @Override
  public void itemStateChanged(ItemEvent evt)
  {
    // Remove buttons react only for the author. Only the name lists are checked here, but a click
    // in an access list is mirrored by the linker into a selection on the name list, so that click
    // enables Remove as well.
    if (evt.getSource() == roleList && canModifyAccessRight)
    {
      if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
      {
        removeRoleButton.setEnabled (false);
      }
      else if (evt.getStateChange()==java.awt.event.ItemEvent.SELECTED)
      {
        removeRoleButton.setEnabled (true);
      }
    }
    else if (evt.getSource() == userList && canModifyAccessRight)
    {
      if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
      {
        removeUserButton.setEnabled (false);
      }
      else if (evt.getStateChange()==java.awt.event.ItemEvent.SELECTED)
      {
        removeUserButton.setEnabled (true);
      }
    }
  }

  /**
   * "Workbook Properties" add user dialog.
   */
  static class AddUserDialog extends DialogBox implements ActionListener, KeyListener, MouseListener
  {
    /**
     * The user dialog appends a login and access choice directly to the owner's user lists when OK
     * is pressed.
     */
    private TextField userTextField;
    private Choice    accessChoice;

    private ToolTipSupport tooltip;

    private final WorkbookPropertiesCommand owner;

    /**
     * Constructor.
     * 
     * @param owner         The "Workbook Properties" dialog.
     * @param mainFrame     The parent frame.
     */
    AddUserDialog (WorkbookPropertiesCommand owner, Frame mainFrame)
    {
      super (mainFrame, DSWebtopLanguage.getWidgetsString("Workbook_Add_User_Dialog"));
      this.owner = owner;

      this.setName ("WorkbookPropertiesAddUser");
      setButtonsCombination (0);
      // OK starts disabled; keyReleased enables it once the text field is non-empty.
      getCATButtonIF("OK").setEnabled(false);

      addButtonActionListener (this);

      Panel panel = new Panel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      panel.setLayout(gbl);

      // username
      Label label = new Label(BaseLanguage.getWidgetsString("Username")+ ": ");
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weighty = 0.0;
      gbl.setConstraints(label, gbc);
      panel.add(label);

      userTextField = new TextField (10);
      // Key events toggle OK and hide the tooltip; mouse events show the tooltip on entry and hide
      // it on press or exit.
      userTextField.addKeyListener(this);
      userTextField.addMouseListener(this);
      gbc.gridx = 1;
      gbl.setConstraints(userTextField, gbc);
      panel.add(userTextField);
      
      // add tooltip on login field for Everyone
      tooltip = new ToolTipSupport(DSWebtopLanguage.getMessagesString("EveryoneWorkbookAccess"),userTextField);

      // access type
      label = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Access_Type")+ ": ");
      gbc.gridx = 2;
      gbl.setConstraints(label, gbc);
      panel.add(label);

      accessChoice = new Choice();
      accessChoice.add(owner.readAccessStr);
      accessChoice.add(owner.editAccessStr);
      // Index 0 is readAccessStr, so read access is the default choice.
      accessChoice.select (0);
      gbc.gridx = 3;
      gbl.setConstraints(accessChoice, gbc);
      panel.add(accessChoice);

      add (panel);

      validate ();
    }

    /**
     * Reset Box widget values.
     */
    public void resetBox ()
    {
      userTextField.setText ("");
      accessChoice.select (0);
      // OK is disabled again because the text was just cleared.
      getCATButtonIF("OK").setEnabled(false);
    }

    /**
     * Handle button actions.
     * 
     * @param evt Pressed button action
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      trace.println ("Received an action performed: " + evt.getActionCommand ());
      if ("CANCEL".equals(evt.getActionCommand()))
      {
        // Cancel only hides the dialog, so it stays alive for reuse until stop or a close disposes
        // it.
        setVisible (false);
      }
      else if ("OK".equals(evt.getActionCommand()))
      {
        // add info to the lists
        String login = userTextField.getText ();
        String access = accessChoice.getSelectedItem ();
        // "everyone" in any letter case is stored in lowercase; for example, "EveryOne" becomes
        // "everyone". Other logins are kept exactly as typed.
        if ( login != null && login.equalsIgnoreCase("everyone") ) {
          login = "everyone";
        }
        trace.println ("Add new user "+login+" with access "+access);

        // Both lists get one new row each at the same index. A login already present is appended
        // as another row, and OK later writes every row.
        owner.userList.addItem (login);
        owner.userAccessList.addItem (access);
        
        setVisible (false);
      }
    }

    /**
     * KeyPressed event handling. 
     * 
     * @param evt The key pressed event
     */
    @Override
    public void keyPressed(KeyEvent evt)
    {
      tooltip.hideTip();
    }

    /**
     * KeyReleased event handling.
     * @param evt The key released event
     */
    @Override
    public void keyReleased(KeyEvent evt)
    {
      String login = userTextField.getText();
      if (login != null && login.length() > 0)
      {
        // Any non-empty text enables OK, including text made only of spaces.
        getCATButtonIF("OK").setEnabled(true);
      }
      else
      {
        getCATButtonIF("OK").setEnabled(false);
      }
    }

    @Override
    public void keyTyped(KeyEvent evt)
    {
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }


    /**
     * MousePressed event handling. 
     * @param e the mouse pressed event
     */
    @Override
    public void mousePressed(MouseEvent e) {
      tooltip.hideTip();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
      // The listener is attached to userTextField, so the point is relative to that field. Adding
      // its height places the tip just below the field, at the mouse's x position.
      Point pt = e.getPoint();      
      //place the tooltip under the userTextField
      pt.y += userTextField.getSize().height;      
      tooltip.showTip(pt);
    }

    @Override
    public void mouseExited(MouseEvent e) {
      tooltip.hideTip();
    }
  }


  /**
    * "Workbook Properties" add role dialog.
    */
  static class AddRoleDialog extends DialogBox implements ActionListener, KeyListener
  {
    private TextField roleTextField;
    private Choice    accessChoice;

    private final WorkbookPropertiesCommand owner;

    /**
      * Constructor.
      * @param owner         The "Workbook Properties" dialog.
      * @param mainFrame     The parent frame.
      */
    AddRoleDialog (WorkbookPropertiesCommand owner, Frame mainFrame)
    {
      super (mainFrame, DSWebtopLanguage.getWidgetsString("Workbook_Add_Role_Dialog"));
      this.owner = owner;

      this.setName ("WorkbookPropertiesAddUser");
      setButtonsCombination (0);
      // OK starts disabled until keyReleased sees a non-empty role name.
      getCATButtonIF("OK").setEnabled(false);

      addButtonActionListener (this);

      Panel jpanel = new Panel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      jpanel.setLayout(gbl);


      // role
      Label label = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Role")+ ": ");
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weighty = 0.0;
      gbl.setConstraints(label, gbc);
      jpanel.add(label);

      roleTextField = new TextField (10);
      roleTextField.addKeyListener(this);
      gbc.gridx = 1;
      gbl.setConstraints(roleTextField, gbc);
      jpanel.add(roleTextField);

      // access type
      label = new Label(DSWebtopLanguage.getWidgetsString("Workbook_Access_Type")+ ": ");
      gbc.gridx = 2;
      gbl.setConstraints(label, gbc);
      jpanel.add(label);

      accessChoice = new Choice();
      accessChoice.add(owner.readAccessStr);
      accessChoice.add(owner.editAccessStr);
      accessChoice.select (0);
      gbc.gridx = 3;
      gbl.setConstraints(accessChoice, gbc);
      jpanel.add(accessChoice);


      add (jpanel);

      validate ();
    }

    /**
      * Reset Box widget values.
      */
    public void resetBox ()
    {
      roleTextField.setText ("");
      // Resets the text and returns the access choice to read access.
      accessChoice.select (0);
    }

    /**
      * Handle button actions.
      * @param evt Action button pressed
      */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      if ("CANCEL".equals(evt.getActionCommand()))
      {
        setVisible (false);
      }
      else if ("OK".equals(evt.getActionCommand()))
      {
        // add info to the lists
        String roleName = roleTextField.getText ();
        String access = accessChoice.getSelectedItem ();

        // The role name is stored as typed, with no "everyone" normalization, and is appended with
        // its access at the same index in both role lists.
        owner.roleList.addItem (roleName);
        owner.roleAccessList.addItem (access);

        setVisible (false);
      }
    }

    /**
      * KeyPressed event handling.
      * @param evt the Key event pressed
      */	
    @Override
    public void keyPressed(KeyEvent evt)
    {
    }

    /**
     * KeyReleased event handling.
     * @param evt the Key released event
     */
    @Override
    public void keyReleased(KeyEvent evt)
    {
      String login = roleTextField.getText ();
      // Any non-empty text enables OK; clearing the field disables it again.
      if (login != null && login.length() > 0)
      {
        getCATButtonIF("OK").setEnabled(true);
      }
      else
      {
        getCATButtonIF("OK").setEnabled(false);
      }
    }

    @Override
    public void keyTyped(KeyEvent evt)
    {
    }
  }



  /**
    * Custom list widget to select a single item.
    */
  static class CustomList extends Panel
      implements MouseListener, ItemSelectable
  {
    private GridBagLayout      gbl;
    private GridBagConstraints gbc;
    /**
     * The order of this array defines item indices. It is rebuilt on each add and remove, and each
     * label's grid row equals its index.
     */
    private ImageLabel[]       items;
    /**
     * Holds the single selected label, or null when there is none. At most one label is selected
     * at a time.
     */
    private ImageLabel         selectedItem;
    private Vector             itemListeners;

    private final WorkbookPropertiesCommand owner;

    /**
     * Constructor.
     * @param owner The command owner
     */	
    public CustomList (WorkbookPropertiesCommand owner)
    {
      this.owner  = owner;
      itemListeners = new Vector ();
      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();

      setLayout(gbl);
      items = new ImageLabel[0];
    }

    /**
      * Add item into the list.
      * @param item The item to add
      */
    public void addItem (String item)
    {
      // A null item is skipped, so nothing is added to this list.
      if (item == null)
      {
        return;
      }

      // Grows the array by one through a copy, so each add costs time proportional to the current
      // size.
      ImageLabel[] tItems = new ImageLabel[items.length+1];
      System.arraycopy (items, 0, tItems, 0, items.length);
      tItems[tItems.length-1] = new ImageLabel (item);
      tItems[tItems.length-1].setUnselectedColor (PortalColors.getBackground());
      tItems[tItems.length-1].setSelectedColor (PortalColors.getColor("Selection.Background"));
      tItems[tItems.length-1].setSelectedForegroundColor (PortalColors.getText());
      tItems[tItems.length-1].setUnselectedForegroundColor (PortalColors.getText());

      items = tItems;

      gbc.gridx = 0;
      // The new label's grid row equals its index, so labels display in index order.
      gbc.gridy = tItems.length - 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(1, 2, 1, 2);
      gbl.setConstraints(items[items.length-1], gbc);    
      add (items[items.length-1]);
      items[items.length-1].addMouseListener (this);

      validate ();
    }

    /**
      * Get item at index.
      * @param i The item index to get
      */	
    public String getItem (int i)
    {
      // Indices at or past the end return null; a negative index makes the array access throw.
      if (i >= items.length)
      {
        return null;
      }

      return items[i].getText();
    }

    /**
      * Get the number of item in the list.
      */
    public int getItemCount ()
    {
      return items.length;
    }


    /**
      * @see MouseListener#mousePressed
      */
    @Override
    public void mousePressed(MouseEvent evt)
    {
      // Clicking the selected label deselects it. Clicking another label first deselects the old
      // one, firing DESELECTED, and then selects the new one, firing SELECTED. The list is the
      // event source and the label is the item.
      if (evt.getSource() instanceof ImageLabel)
      {
        ImageLabel label = (ImageLabel )evt.getSource();
        if (label.isSelected())
        {
          label.setSelected (false);
          selectedItem = null;
          fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.DESELECTED));
        }
        else
        {
          if (selectedItem != null)
          {
            selectedItem.setSelected (false);
            ImageLabel tlabel = selectedItem;
            // selectedItem is cleared before the event fires, so listeners that call
            // getSelectedIndex during DESELECTED see -1.
            selectedItem = null;
            fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, tlabel, ItemEvent.DESELECTED));
          }

          label.setSelected (true);
          selectedItem = label;
          fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, selectedItem, ItemEvent.SELECTED));
        }
      }
    }

    /**
      * @see MouseListener#mouseReleased
      */
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }
    
    /**
      * @see MouseListener#mouseClicked
      */
    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
      * @see MouseListener#mouseEntered
      */
    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited (MouseEvent e)
    {
    }

    /**
      * @see ItemSelectable#addItemListener
      */
    @Override
    public void addItemListener(ItemListener listener)
    {
      itemListeners.addElement(listener);
    }

    /**
      * @see ItemSelectable#removeItemListener
      */
    @Override
    public void removeItemListener(ItemListener listener)
    {
      itemListeners.removeElement(listener);
    }

    /**
      * Fires a item event to listeners.
      * @param evt Item event to fire
      */
    public void fireItemEvent (ItemEvent evt)
    {
      // Iterates over a copy so a listener can add or remove listeners during dispatch without
      // disturbing the loop.
      Vector itemListenersCopy =  (Vector )itemListeners.clone();

      for (int i=0; i<itemListenersCopy.size(); i++)
      {
        ((ItemListener )itemListenersCopy.elementAt (i)).itemStateChanged(evt);
      }
    }


    /**
      * @see java.awt.ItemSelectable#getSelectedObjects
      */
    @Override
    public Object[] getSelectedObjects()
    {
      if (selectedItem == null)
      {
        return null;
      }

      Object[] temp = new Object[1];
      temp[0] = selectedItem;
      return temp;
    }

    /**
      * Get the index of the selected item. Returns -1 if no item is selected.
      */
    public int getSelectedIndex ()
    {
      if (selectedItem == null)
      {
        return -1;
      }

      // Finds the index by object identity, not by text, so duplicate texts still give the right
      // row.
      for (int i=0; i<items.length; i++)
      {
        if (items[i] == selectedItem)
        {
          return i;
        }
      }

      return -1;
    }


    /**
      * Set the selected item at index.
      * @param index The item index to select
      */
    public void setSelectedIndex (int index)
    {
      // Indices past the end are ignored, -1 clears the selection, and any other negative index
      // makes the array access throw.
      if (index >= items.length)
      {
        return;
      }

      if (index == -1 && selectedItem != null)
      {
        selectedItem.setSelected (false);

        ImageLabel label = selectedItem;
        selectedItem = null;
        fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.DESELECTED));
      }
      else if (index != -1)
      {
        ImageLabel label = items[index];
        if (label == selectedItem)
        {
          // Returning without an event when the row is already selected is what ends the
          // back-and-forth between linked lists.
          return;
        }

        if (selectedItem != null)
        {
          selectedItem.setSelected (false);

          ImageLabel tlabel = selectedItem;
          selectedItem = null;
          fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, tlabel, ItemEvent.DESELECTED));
        }

        label.setSelected (true);
        selectedItem = label;
        fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, selectedItem, ItemEvent.SELECTED));
      }
    }


    /**
      * Remove the item at index.
      * @param index The item index to remove
      */
    public void removeItem (int index)
    {
      trace.println("Custom list remove index "+index);
      // -1, which getSelectedIndex returns with no selection, and out-of-range indices leave the
      // list unchanged.
      if (index == -1 || index >= items.length)
      {
        return;
      }

      // The DESELECTED event fires while the label is still in items, and before any row is
      // removed from the linked list.
      if (items[index] == selectedItem)
      {
        ImageLabel label = selectedItem;
        selectedItem = null;
        fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.DESELECTED));
      }

      remove (items[index]);
      items[index].removeMouseListener (this);

      // Example: items [a, b, c] with index 1 copies [a], then copies [c] into position 1, giving
      // [a, c].
      ImageLabel[] tItems = new ImageLabel[items.length - 1];
      System.arraycopy (items, 0, tItems, 0, index);
      System.arraycopy (items, index+1, tItems, index, items.length - index - 1);

      items = tItems;

      // Reassigns grid rows so the labels after the removed one move up; in the example, c moves
      // from row 2 to row 1.
      for (int i=0; i<items.length; i++)
      {
        gbc.gridx = 0;
        gbc.gridy = i;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(1, 2, 1, 2);
        gbl.setConstraints(items[i], gbc);    
      }

      doLayout ();
    }
  }


  /**
   * Keeps the selection of two lists in sync.
   */
  private class CustomListLinker implements ItemListener
  {
    private CustomList firstList;
    private CustomList secondList;

    public CustomListLinker (CustomList first, CustomList second)
    {
      firstList  = first;
      secondList = second;
      first.addItemListener (this);
      second.addItemListener (this);
    }

    @Override
    public void itemStateChanged (ItemEvent evt)
    {
      // Each event copies the source list's selected index to the other list, and setSelectedIndex
      // fires in turn. The echo ends when both indices match. Example: selecting row 2 in the
      // second list sets row 2 in the first, which fires back, finds 2 == 2, and stops.
      if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
      {
        if (evt.getSource() == firstList)
        {
          int index = firstList.getSelectedIndex();
          if (index != secondList.getSelectedIndex ())
          {
            secondList.setSelectedIndex (index);
          }
        }
        else if (evt.getSource() == secondList)
        {
          // Copies the second list's index into the first, making the name list follow a click in
          // the access list.
          int index = firstList.getSelectedIndex();
          int index1 = secondList.getSelectedIndex ();

          if (index != index1)
          {
            firstList.setSelectedIndex (index1);
          }
        }
      }
      else if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
      {
        // On deselection the source list's index is -1, so copying it clears the other list's
        // selection too.
        if (evt.getSource() == firstList)
        {
          int index = firstList.getSelectedIndex();
          if (index != secondList.getSelectedIndex ())
          {
            secondList.setSelectedIndex (index);
          }
        }
        else if (evt.getSource() == secondList)
        {
          int index = firstList.getSelectedIndex();
          int index1 = secondList.getSelectedIndex ();

          if (index != index1)
          {
            firstList.setSelectedIndex (index1);
          }
        }
      }
    }
  }



  /**
   * Keeps the vertical scroll position of two scrollers in sync.
   */
  private class ScrollerLinker implements AdjustmentListener
  {
    private Scroller firstScroller;
    private Scroller secondScroller;

    public ScrollerLinker (Scroller first, Scroller second)
    {
      firstScroller  = first;
      secondScroller = second;

      first.getVerticalScrollbar().addAdjustmentListener (this);
      second.getVerticalScrollbar().addAdjustmentListener (this);
    }

    @Override
    public void adjustmentValueChanged (AdjustmentEvent evt)
    {
      // Copies only the vertical position and keeps each scroller's own horizontal position.
      if (evt.getSource() == firstScroller.getVerticalScrollbar())
      {
        Point p1 = firstScroller.getScrollPosition();
        Point p2 = secondScroller.getScrollPosition();

        // setScrollPosition triggers an adjustment event back on the other scrollbar, and this
        // equality check stops that echo after one round.
        if (p1.y != p2.y)
        {
          secondScroller.setScrollPosition (p2.x, p1.y);
        }
      }
      else if (evt.getSource() == secondScroller.getVerticalScrollbar())
      {
        Point p1 = firstScroller.getScrollPosition();
        Point p2 = secondScroller.getScrollPosition();

        if (p1.y != p2.y)
        {
          firstScroller.setScrollPosition (p1.x, p2.y);
        }
      }
    }
  }

  /**
   * PropertyChange event handling. Listen to Model indicating project deletion.
   * @param evt the property change event
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    String name = evt.getPropertyName();
    // Only events whose source is a Model are considered.
    boolean isModelChange = (evt.getSource() instanceof Model);

    if ("TabInfoList".equals(name) && isModelChange)
    {
      trace.println("Received a change of property " + name);

      // The old value carries a Hashtable whose "Action" entry names the change and whose "Old"
      // entry holds the affected workbook. A null table gives a null action, and nothing is
      // stopped.
      Hashtable changes = (Hashtable) evt.getOldValue();

      String action = (changes == null) ? null : ((String)changes.get("Action"));
      trace.println("action="+action);
      
      TabInfo oldTabInfo = null;
      // Only "deleteProject" and "replaceSharedWorkbookInfoByTabInfo" set oldTabInfo; any other
      // action leaves it null.
      if ("deleteProject".equals(action))
      {
        oldTabInfo = (TabInfo)changes.get("Old");
      }
      else if ("replaceSharedWorkbookInfoByTabInfo".equals(action))
      {
        oldTabInfo = (SharedWorkbookInfo )changes.get("Old");    
      }
      // The comparison is by identity, so the dialog closes only when the very object passed to
      // setProject is deleted or replaced.
      if (oldTabInfo == tabInfo)
      {
        stop();
      }
    }
  }


}
