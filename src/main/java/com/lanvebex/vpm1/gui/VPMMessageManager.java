package com.lanvebex.vpm1.gui;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageCanvas;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Modal dialog that blocks in its constructor until a button, a key or window closing hides it;
 * read getReply and getLastAction afterwards.
 */
public class VPMMessageManager extends Dialog implements ActionListener {
  public static final int WARNING = 0;
  public static final int ERROR = 1;
  public static final int INFO = 2;

  // Buttons
  CATOvalButton _xx_button [] = null ;
  CATOvalButton _no_button   = null;
  CATOvalButton _yes_button  = null;
  String str_yes = VPM1DriverLanguage.getWidgetsString(
                                                "b_yes");
  String str_no = VPM1DriverLanguage.getWidgetsString(
                                                "b_no");

  // Keep the index of the last pressed button:
  private int _selBtn = -1;
  
  /**
   * Stays false unless the yes button or ENTER produced the close, so closing the window reads as
   * a refusal.
   */
  private boolean _reply = false;

  // Whether the no button is shown:
  private boolean _no_allowed = true;
  
  /* To handle important keys pressed  (ENTER, ESCAPE) */
  static class LBS_KeyHandler extends KeyAdapter
  {
    private final VPMMessageManager manager;
    /*---------------------------------------------*/
    LBS_KeyHandler(final VPMMessageManager manager)
    /*---------------------------------------------*/
    { super();
      this.manager = manager;
    }

    /*-------------------------------------------------*/
    public void keyPressed(KeyEvent evt)
    /*-------------------------------------------------*/
    { switch ( evt.getKeyCode() )
      { case KeyEvent.VK_ESCAPE:
          manager.actionPerformed( new ActionEvent(this,
                                          ActionEvent.ACTION_PERFORMED,
                                          "GiveUp"));
          // ESCAPE goes through the same "GiveUp" path as closing the window, so it never sets a
          // button index.
          break;
        case KeyEvent.VK_ENTER:
        	// ENTER on a button is left to the button itself, so it does not fire twice or turn a
        	// "no" press into a "GoAhead".
        	if (!(evt.getSource() instanceof CATOvalButton))
					manager.actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, "GoAhead"   ));
				break;
      }
    }
  } ;

  /**
   * Constructor with a text message in input.
   * @param frame
   * @param title
   * @param message the text to display, lines separated by "\n"
   * @param alertType
   * @param pNoAllowed true to show the no button
   * @param pyesLabel may be made up of several components, separated by "\\"
   *            (the no button name, then the additional buttons names).
   * @param pnoLabel may be null to keep the default label.
   */
  public VPMMessageManager(final Frame frame, final String title, final String message,
                           final int alertType,
                           final boolean pNoAllowed,
                           String  pyesLabel,  // user defined label of yes button
                           String  pnoLabel)   // user defined label of no button
  {
    // Modal: setVisible(true) at the end of this constructor does not return until the dialog is
    // hidden.
    super(frame, true);

    // User can add more than 2 button so its label is split with "\\"
    // Those button will be added after the 2 standard ones
    // If none is specified, then buttons will be "yes" & "no" with default labels
    String[] btstr = null;

    if (pyesLabel!=null) {
      // The -1 limit keeps empty trailing parts, so "Yes\\No\\" yields three parts, the last an
      // empty-labelled extra button.
      btstr = pyesLabel.split("\\\\",-1);
    }
    if (btstr!=null) {
      // Part 0 is the yes label and part 1 overrides pnoLabel even when one was passed; e.g.
      // "Save\\Discard\\Later" gives Save, Discard and an extra Later button.
      pyesLabel = btstr[0];
      if (btstr.length>1)
        pnoLabel = btstr[1];
    }


    _no_allowed = pNoAllowed;

    // Sets the title
    setTitle(title);

    // Sets the background color of the dialog
    setBackground(PortalColors.getDialogBackground());

    // Sets the layout manager
    setLayout(new BorderLayout());

    // Creates the main panels
    Panel p1 = new Panel();
    add(p1, BorderLayout.CENTER);

    Panel p3 = new Panel();
    add(p3, BorderLayout.SOUTH);

    // Creates the layout manager to set out the controls in the center panel
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    p1.setLayout(gridbag);

    // Create the controls
    Panel text_panel = new Panel();

    Image image_to_display = null;

    // Unknown alert types leave the image null, so the canvas shows no icon.
    switch( alertType )
    { case WARNING:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Warning.gif");
        break;

      case ERROR:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Critical.gif");
        break;

      case INFO:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Information.gif");
        break;

      default: // Do nothing
        break;
    }

    ImageCanvas ic = new ImageCanvas();
    ic.setImage( image_to_display );

    // Add the alert logo
    text_panel.add(ic);

    // Change the index to 0 for buttons horizontal disposition
    int position = 0;

    Panel label_panel = null;
    {
      // Add the description label
      label_panel = new Panel();
      label_panel.setLayout(new BoxLayout(label_panel, BoxLayout.Y_AXIS));

      // Split the label into sub-labels, one per line
      String labels_list[] = null;
      // message must not be null; an empty message still yields one empty Label.
      labels_list = message.split("\n");

      for ( int i = 0; i < labels_list.length; i++ )
        label_panel.add(new Label(labels_list[i]));

      text_panel.add( label_panel );
    }

    c.fill = GridBagConstraints.BOTH;
    buildConstraints(c, 0, position++, 1, 1, 0, 0);
    gridbag.setConstraints(text_panel, c);

    // Add the description panel to this panel
    p1.add(text_panel);

    // Creates the OK and Cancel buttons

    // Allow OK/Cancel labels to be specified by input parameters
    if(pyesLabel!= null) str_yes = pyesLabel;
    if(pnoLabel != null) str_no = pnoLabel;

    // Labels are resolved before the buttons exist; the field defaults for str_yes and str_no are
    // used only when no label is given.
    _yes_button = new CATOvalButton(str_yes, false);
    _yes_button.addKeyListener(new LBS_KeyHandler(this));
    if(_no_allowed)
     { _no_button = new CATOvalButton(str_no, false);
       _no_button.addKeyListener(new LBS_KeyHandler(this));
     }

    // Add the control to the panel
        p3.add(_yes_button);

    if(_no_allowed)
     {
    // Add the control to the panel
       p3.add(_no_button);
     }

    // Add a listener to the buttons
    _yes_button.addActionListener(this);
    if ( _no_allowed)
      _no_button.addActionListener(this);

    // The array is sized to all parts so index i matches the part index; slots 0 and 1 stay null
    // and the loop starts at 2.
    if (btstr!=null) {
      if (btstr.length>2) {
        // With only one or two parts the array stays null and the loop below does not run.
        _xx_button = new CATOvalButton [btstr.length];
      }
      for (int i=2; i<btstr.length; i++) {
        _xx_button [i] = new CATOvalButton(btstr[i], false);
        _xx_button [i].addActionListener(this);
        p3.add(_xx_button [i]);
      }
    }

    // Add a listener for window
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        actionPerformed(new ActionEvent(this,
                                        ActionEvent.ACTION_PERFORMED,
                                        "GiveUp") );
      }
    });

    // Applies a bold font on the text panel
    Font f1 = text_panel.getFont();
    String fName = f1.getName();
    int fSize  = f1.getSize();
    text_panel.setFont(new Font (fName,Font.BOLD,fSize));

    // Place the dialog in the middle of the screen
    Dimension screen_size = getToolkit().getScreenSize();
    // pack must run before getBounds so the centering uses the real size.
    pack();

    // Disable resizing
    setResizable(false);

    Rectangle my_rect = getBounds();
    // Centers on the screen; a dialog wider than the screen gets a negative coordinate.
    setLocation((screen_size.width - my_rect.width) / 2,
                (screen_size.height - my_rect.height) / 2);
    requestFocus();

    // Blocks here until actionPerformed hides the dialog.
    setVisible(true);
  }

  /**
   * Constructor with panel kit content in input.
   * @param frame
   * @param title
   * @param content
   * @param alertType
   * @param pNoAllowed true to show the no button
   * @param _yesLabel may be made up of several components, separated by "\\"
   *             (the no button name, then the additional buttons names).
   * @param _noLabel may be null to keep the default label.
   */
  public VPMMessageManager(final Frame frame, final String title, final JPanel content,
                           final int alertType,
                           final boolean pNoAllowed,
                           String  _yesLabel,  // user text on YesBt
                           String  _noLabel)   // user text onNoBt

  {
    // Same flow as the text constructor except that the caller's panel replaces the split message
    // lines.
    super(frame, true);

    // User can add more than 2 button so its label is split with "\\"
    // Those button will be added after the 2 standard ones
    // If none is specified, then buttons will be "yes" & "no" with default labels
    String[] btstr = null;
    if (_yesLabel!=null) {
      btstr = _yesLabel.split( "\\\\", -1);

    }
    if (btstr!=null) {
      _yesLabel = btstr[0];
      if (btstr.length>1) _noLabel = btstr[1];
    }

    _no_allowed = pNoAllowed;

    // Sets the title
    setTitle(title);

    // Sets the background color of the dialog
    setBackground(PortalColors.getDialogBackground());

    // Sets the layout manager
    setLayout(new BorderLayout());

    // Creates the main panels
    Panel p1 = new Panel();
    add(p1, BorderLayout.CENTER);

    Panel p3 = new Panel();
    add(p3, BorderLayout.SOUTH);

    // Creates the layout manager to set out the controls in the center panel
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    p1.setLayout(gridbag);

    // Create the controls
    Panel text_panel = new Panel();

    Image image_to_display = null;

    switch( alertType )
    { case WARNING:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Warning.gif");
        break;

      case ERROR:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Critical.gif");
        break;

      case INFO:
        image_to_display = ImageLoader.loadImagefromClassRoot(
                                  "Resources/S_Information.gif");
        break;

      default: // Do nothing
        break;
    }

    ImageCanvas ic = new ImageCanvas();
    ic.setImage( image_to_display );

    // Add the alert logo
    text_panel.add(ic);

    // Change the index to 0 for buttons horizontal disposition
    int position = 0;

    // The given panel is added as is; it is not copied.
    JPanel label_panel = content;
    {
      text_panel.add( label_panel );
    }

    c.fill = GridBagConstraints.BOTH;
    buildConstraints(c, 0, position++, 1, 1, 0, 0);
    gridbag.setConstraints(text_panel, c);

    // Add the description panel to this panel
    p1.add(text_panel);

    // Allow OK/Cancel labels to be specified by input parameters
    if(_yesLabel!= null) str_yes = _yesLabel;
    if(_noLabel != null) str_no = _noLabel;

    _yes_button = new CATOvalButton(str_yes, false);
    _yes_button.addKeyListener(new LBS_KeyHandler(this));
    if(_no_allowed)
     { _no_button = new CATOvalButton(str_no, false);
       _no_button.addKeyListener(new LBS_KeyHandler(this));
     }

    // Add the control to the panel
        p3.add(_yes_button);

    if(_no_allowed)
     {
    // Add the control to the panel
       p3.add(_no_button);
     }

    // Add a listener to the buttons
    _yes_button.addActionListener(this);
    if ( _no_allowed)
      _no_button.addActionListener(this);

    if (btstr!=null) {
      if (btstr.length>2) {
        _xx_button = new CATOvalButton [btstr.length];
      }
      for (int i=2; i<btstr.length; i++) {
        _xx_button [i] = new CATOvalButton(btstr[i], false);
        _xx_button [i].addActionListener(this);
        p3.add(_xx_button [i]);
      }

    }

    // Add a listener for window
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        actionPerformed(new ActionEvent(this,
                                        ActionEvent.ACTION_PERFORMED,
                                        "GiveUp") );
      }
    });

    // Applies a bold font on the text panel
    Font f1 = text_panel.getFont();
    String fName = f1.getName();
    int fSize  = f1.getSize();
    text_panel.setFont(new Font (fName,Font.BOLD,fSize));

    // Place the dialog in the middle of the screen
    Dimension screen_size = getToolkit().getScreenSize();
    pack();

    // Disable resizing
    setResizable(false);
    
    Rectangle my_rect = getBounds();
    setLocation((screen_size.width - my_rect.width) / 2,
                (screen_size.height - my_rect.height) / 2);
    requestFocus();

    setVisible(true);

  }


  /**
   * Build constraints
   * @param c
   * @param gridx
   * @param gridy
   * @param gridwidth
   * @param gridheight
   * @param weightx
   * @param weighty
   */
  private void buildConstraints(final GridBagConstraints c,
                                final int gridx,
                                final int gridy,
                                final int gridwidth,
                                final int gridheight,
                                final int weightx,
                                final int weighty )
  {
    // The cell at x,y
    c.gridx = gridx;
    c.gridy = gridy;

    // Not merged
    c.gridwidth = gridwidth;
    c.gridheight = gridheight;

    // Automatic extension doesn't exist
    c.weightx = weightx;
    c.weighty = weighty;
    c.ipadx = 0;
    c.ipady = 0;
  }


  /**
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(final ActionEvent ae) {
    // The command string is checked first, so "GiveUp" from ESCAPE or window closing always means
    // no, and leaves _selBtn unchanged.
    if(ae.getActionCommand().equals("GiveUp") )
    { setVisible(false);
      _reply = false;
    }
    else
    { if ( _no_allowed && ae.getSource() == _no_button )
      { setVisible(false);
        _reply = false;
        // Keep the last action
        _selBtn = 1;
      }
      else
      { if( ae.getActionCommand().equals("GoAhead") ||
          ae.getSource() == _yes_button )
        { setVisible(false);
          _reply = true;
          // Keep the last action
          _selBtn = 0;
        } 
        else {
        	  // An extra button sets _selBtn to its part index (2 or more) and leaves _reply
        	  // unchanged; events from nothing matching leave the dialog open.
        	  if (_xx_button!=null) {
        	    for (int i=2; i<_xx_button.length; i++) {
        	      if (ae.getSource()==_xx_button [i]) {
        	        _selBtn = i;
        	        break;
        	      }
        	    }
        	    setVisible(false);
        	  }
        	}
      }
    }
  }

  /**
   * Returns true if the used has hit yes button.
   * @return true if the used has hit yes button
   */
  public boolean getReply() {
    // false both for no and for any dismissal.
    return _reply;
  }

  /**
   * Returns the last pressed button.
   * @return the last pressed button.
   */
  public int getLastAction()
   { return _selBtn;
   }
}
