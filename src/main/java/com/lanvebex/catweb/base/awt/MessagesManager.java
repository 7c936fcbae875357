package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ENOVServerFlagsValue;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * this is the central manager for error and warning messages this manager holds
 * a Frame which is common to all applications this Frame is not displayed until
 * a message needs to be displayed it will be re-used to display the message of
 * the applet and then hidden again
 */

public class MessagesManager implements ActionListener, WindowListener
{

    /**
     * closer class to handle the window closing event
     */
    static class Closer extends WindowAdapter
    {

        /**
         * Set once by the constructor; Closer only reads and drives the manager's own fields and
         * methods.
         */
        private final MessagesManager manager;

        Closer(MessagesManager m)
        {
            manager = m;
        }

        public void windowClosing(WindowEvent evt)
        {
			// lowPanel can contain no (Cancel) button
			if (manager.messageLauncher == null)
			{
				// Without an answer source the first component of lowPanel is treated as the
				// dismiss button, so closing the window behaves like pressing it; when lowPanel is
				// empty nothing happens and the window stays open.
				if (manager.lowPanel.getComponentCount() > 0 &&
						   ((manager.lowPanel.getComponent(0) instanceof Button) ||
								  (manager.lowPanel.getComponent(0) instanceof CATButtonIF)))
				{
					manager.actionPerformed(new ActionEvent(manager.lowPanel.
														   getComponent(0),
														   ActionEvent.ACTION_PERFORMED,
														   null));
				}
			}
			else
			{
				// the automatic closure is done in accordance to the default
				// action of the QuestionSourceWithDefault
				if (manager.messageLauncher instanceof QuestionSourceWithDefault)
				{
					// The button whose label equals the default action is the one pressed on
					// close; if no label matches, closing has no effect and the question stays
					// queued.
					final String defaultAction = ((QuestionSourceWithDefault)
						manager.messageLauncher)
						.getDefaultAction();
					Component c = null;
					for (int i = 0; i < manager.lowPanel.getComponentCount();
						 i++)
					{
						Component tmpc = manager.lowPanel.getComponent(i);
						if ((tmpc instanceof CATButtonIF &&
							 ((CATButtonIF) tmpc).getLabel().
							 equals(defaultAction))
							|| (tmpc instanceof Button &&
								((Button) tmpc).getLabel().
								equals(defaultAction)))
						{
							c = tmpc;
							break;
						}
					}

					if (c != null)
					{
						// Routing through actionPerformed dequeues the message, answers the source
						// with the button label and shows the next message, exactly as a real
						// click does.
						manager.actionPerformed(new ActionEvent(
							c,
							ActionEvent.ACTION_PERFORMED,
							defaultAction));
					}
					// Returning here skips the Cancel path below, so a source with a default
					// action never receives "Cancel" from a window close.
					return;
				}
				// Any other question source is answered "Cancel"; the head of the queue is dropped
				// first so that the next message can be shown afterwards.
				manager.isThereAMessageToRead = false;
				if (manager.stackMessages.size() > 0)
				{
					manager.stackMessages.removeElementAt(0);
				}
				// cancel response if any
				if (manager.messageLauncher != null)
				{
					manager.trace.println(
						"There is a messagelauncher: " +
						manager.messageLauncher);
					manager.messageLauncher.userAnswered("Cancel");
					// Cleared after answering so that a later close or click cannot answer the
					// same source twice.
					manager.messageLauncher = null;
				}
				if (manager.stackMessages.size() == 0)
				{
					manager.window.setVisible(false);
				}
				else
				{
					// The queue head is always the message on screen, so after removal the new
					// head is the next one to show.
					Parameters p = (Parameters)
						manager.stackMessages.firstElement();
					manager.displayMessageImmediately(p);
				}
			}
        }
    }

    // The waiting message
    private static final int WAIT_MESSAGE = 10;

    // Get the images for each type of messages which are show in
    // the dialog box for showing the messages
    protected static transient Image warningImage;
    protected static transient Image errorImage;
    protected static transient Image infoImage;
    protected static transient Image waitImage;
    protected static Font labelFont = new Font("Dialog", Font.BOLD, 12);

    /**
     * Starts as a frame without a parent; setParentFrame later swaps it for a Dialog that takes
     * over the same panels.
     */
    Window window = new BitmapFrame();
    // window that was showing when the user last answered a question
    private static Window windowRef=null; 

    private Frame parentFrame;
    private Panel historyPanel;
    private Panel highPanel;
    private Panel lowPanel;
    private Panel imagePanel;

    private ImageCanvas imageCanvas;
    private Label label;
    private CATButtonIF action1Button;
    private CATButtonIF action2Button;
    private CATButtonIF historyButton;
    private CATButtonIF clearButton;
    private CATButtonIF saveButton;
    private TextArea textarea;

    /**
     * The source of the question currently shown, or null for plain messages;
     * displayMessageImmediately sets it from the queue head.
     */
    QuestionSource messageLauncher;
    private boolean isThereAMessageToRead = false;
    /**
     * FIFO of pending messages; element 0 is the one on screen, and a new message is shown at once
     * only when it is the sole entry.
     */
    private Vector stackMessages = new Vector(3, 1);

    private String HISTORY_BUTTON;
    private String BACK_BUTTON;
    private String CLEAR_BUTTON;
    private String SAVE_BUTTON;
    private String WARNING_TITLE;
    private String ERROR_TITLE;
    private String INFO_TITLE;
    private String WAIT_TITLE;

    // designate the audioclip
    private AudioClip waitAudioClip;

    private Closer closer;
	private static boolean isBatchMode = false;
    private static MessagesManager instance;
    private static Trace trace = Trace.getInstance("MessageManager");
	// ODT
    boolean isODTModeset = false;

    /**
     * Private so that getInstance is the only way in; all messages share this one window.
     */
    private MessagesManager()
    {
		// on Coupe sur la valeur de OdtParam
		String odtparam = System.getProperty("OdtParam");
		// ODT mode only gives the buttons stable component names built from the class name; layout
		// and behaviour are the same either way.
		if(odtparam!=null && odtparam.equalsIgnoreCase("true"))
		    isODTModeset = true;
        else
			isODTModeset = false;

        // Created before the window listener is registered, since the window closing path goes
        // through this object.
        closer = new Closer( MessagesManager.this );
        highPanel = new Panel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbcons = new GridBagConstraints();
        highPanel.setLayout(gb);
        highPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        highPanel.setBackground(PortalColors.getColor("Dialog.Background"));


        imagePanel = new Panel();
        imagePanel.setBackground(PortalColors.getColor("Dialog.Background"));
        imagePanel.setBackground(PortalColors.getColor("Dialog.Background"));
        imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        imageCanvas = new ImageCanvas();
        imagePanel.add(imageCanvas);
        imagePanel.validate();
        gbcons.gridx = 0;
        gbcons.gridy = 0;
        gbcons.fill = GridBagConstraints.BOTH;
        gb.setConstraints(imagePanel, gbcons);
        highPanel.add(imagePanel);

        historyPanel = new Panel();
        historyPanel.setVisible(false);
        historyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        textarea = new CATTextArea();
        textarea.setEditable(false);
        textarea.setBackground(Color.white);
        textarea.setForeground(Color.black);
        historyPanel.add(textarea);
        historyPanel.validate();
        gbcons.gridx = 1;
        gbcons.gridy = 0;
        gbcons.weightx = 1;
        gbcons.weighty = 1;
        gbcons.fill = GridBagConstraints.BOTH;
        gb.setConstraints(historyPanel, gbcons);
        highPanel.add(historyPanel);

        highPanel.validate();
        lowPanel = new Panel();
        lowPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        lowPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The first two buttons are placeholders; displayMessageImmediately removes every action
        // button except history, clear and save and adds fresh ones per message.
        action1Button = new CATOvalButton(false);

		// name for ODT
		if (isODTModeset)
		{
    		action1Button.setName((getClass().getName())+"action1Button");
        }
        action1Button.addActionListener(this);
        action2Button = new CATOvalButton(false);
        // name for ODT
		if (isODTModeset)
    		action2Button.setName((getClass().getName())+"action2Button");
        action2Button.getGUI().setVisible(false);
        action2Button.addActionListener(this);
        lowPanel.add(action1Button.getGUI());
        lowPanel.add(action2Button.getGUI());
        historyButton = new CATOvalButton(false);
        // name for ODT
		if (isODTModeset)
			historyButton.setName((getClass().getName())+"historyButton");
        historyButton.addActionListener(this);
        lowPanel.add(historyButton.getGUI());
        clearButton = new CATOvalButton(false);
        // name for ODT
		if (isODTModeset)
   	 		clearButton.setName((getClass().getName())+"clearButton");
        clearButton.getGUI().setVisible(false);
        clearButton.addActionListener(this);
        lowPanel.add(clearButton.getGUI());
        saveButton = new CATOvalButton(false);
        // name for ODT
		if (isODTModeset)
		{
    		saveButton.setName((getClass().getName())+"saveButton");
        }
        saveButton.getGUI().setVisible(false);
        saveButton.addActionListener(this);
        lowPanel.add(saveButton.getGUI());
        lowPanel.validate();

        // The two panels are finally added to the root window
        window.addWindowListener(closer);
        window.setBackground(PortalColors.getColor("Dialog.Background"));
        window.add("Center", highPanel);
        window.add("South", lowPanel);

        // Initialize the images
        warningImage = ImageLoader.loadImagefromClassRoot("Resources/S_Warning.gif");
		errorImage = ImageLoader.loadImagefromClassRoot("Resources/S_Critical.gif");
		infoImage = ImageLoader.loadImagefromClassRoot("Resources/S_Information.gif");
		waitImage = ImageLoader.loadImagefromClassRoot("Resources/I_Wait.gif");
        // Blocks until all four icons are loaded so that the first pack() measures the real image
        // sizes.
        Image[] images = {warningImage,errorImage,infoImage,waitImage};
        ImageLoader.waitForImages(images);
    }

    /**
	 * creates create an instance of the message manager
	 */
    public static MessagesManager getInstance()
    {
        // Lazy creation without synchronisation; calls are expected on a single thread, as with
        // AWT event handling.
        if (instance == null)
        {
            instance = new MessagesManager();
        }
        return instance;
    }

    /**
	 * setting the parent frame; we get the title to forward it to the current window
	 * @param frame
	 */
    public void setParentFrame(Frame frame)
    {
		// Unlike the fields below, the proxy configuration receives the frame even when it is
		// null.
		ProxyConfiguration.setParentFrame( frame);
		if ( parentFrame != null )
		{
			// Detached from the old parent so that focus events from a replaced frame no longer
			// raise the message window.
			parentFrame.removeWindowListener( this );
		} // endif parentFrame not null
		parentFrame = frame;
        if ( parentFrame != null )
			{
				parentFrame.addWindowListener( this );
			} // endif frame not null
        // Non-modal dialog owned by the new parent; a null parent is passed through to the Dialog
        // constructor as it is.
        Dialog newDialog = new Dialog(parentFrame, false);

        newDialog.addWindowListener(closer);
        newDialog.setBackground(PortalColors.getColor("Dialog.Background"));
        if (window != null)
        {
			// A component can have only one parent, so the panels are taken out of the old window
			// before being added to the new one.
			window.remove(highPanel);
			window.remove(lowPanel);
			window.removeWindowListener(closer);
			if (window instanceof Frame)
			{
				newDialog.setTitle(((Frame) window).getTitle());
			}
			else if (window instanceof Dialog)
			{
				newDialog.setTitle(((Dialog) window).getTitle());
			}
        }
        newDialog.add("Center", highPanel);
        newDialog.add("South", lowPanel);
        // A message already on screen moves to the new dialog at the same bounds, so the user sees
        // no gap.
        if (window.isShowing())
        {
			newDialog.setVisible(true);
			newDialog.setBounds(window.getBounds());
			window.setVisible(false);
		}
        window = newDialog;
    }

    public void hideWaitingMessage()
    {
        // stop the audioclip
        if (waitAudioClip != null)
            waitAudioClip.stop();
        // A waiting message is never queued, so hiding it brings back the queue head if any,
        // otherwise the window is hidden.
        if (stackMessages.size() == 0)
        {
			// window is the real dialog
			window.setVisible(false);
        }
        else
        {
			Parameters p = (Parameters) stackMessages.firstElement();
			displayMessageImmediately(p);
        }
    }

/**
	 * this operation displays an animated icon or image to show to the
	 * end-user that a treatment with no visible effect is being done  on
	 * a visualization area.
	 * <br>
	 * @param message the string to display. Can not be null.
	 */
    public void displayWaitingMessage(String message)
    {
        // play the audioclip
        waitAudioClip = SoundTracker.getAudioClip(7);
        if (waitAudioClip != null)
            waitAudioClip.loop();
        // Not queued: it overwrites the display directly and carries no actions, so lowPanel is
        // hidden.
        displayMessageImmediately(new Parameters(WAIT_MESSAGE, message));
        // Lets pending events run so the waiting message is painted before the caller starts its
        // work.
        CommonSupport.runTheLoop();
    }

    public void displayMessage(int messageBoxFlag, String message)
    {
        // One localized OK button and no answer source: pressing it only dequeues the message.
        String[] actions = new String[1];
        actions[0] = BaseLanguage.getWidgetsString("Button_OK");
        Parameters p = new Parameters(messageBoxFlag, message, actions, null);
        stackMessages.addElement(p);
        // Only the first message in the queue is shown; later ones wait and the window is just
        // raised.
        if (stackMessages.size() == 1)
        {
            displayMessageImmediately(p);
        }
        else
            window.toFront();
    }

    /**
     * Both labels become buttons in this order, and the pressed label is passed to
     * sourceClass.userAnswered.
     */
    public void displayQuestionMessage(int messageBoxFlag, String message,
                                       String action1, String action2,
                                       QuestionSource sourceClass)
    {
        String[] actions = new String[2];
        actions[0] = action1;
        actions[1] = action2;

        Parameters p = new Parameters(messageBoxFlag, message, actions,
                                      sourceClass);
        stackMessages.addElement(p);
        if (stackMessages.size() == 1)
        {
            displayMessageImmediately(p);
        }
        else
            window.toFront();
    }

    /**
     * Array form of the two-button variant; a null or empty array gives a message with no buttons,
     * which destroyQuestionMessage will not remove.
     */
    public void displayQuestionMessage(int messageBoxFlag, String message,
                                       String[] actions, QuestionSource sourceClass)
    {
        Parameters p = new Parameters(messageBoxFlag, message, actions,
                                      sourceClass);
        stackMessages.addElement(p);
        if (stackMessages.size() == 1)
        {
            displayMessageImmediately(p);
        }
        else
            window.toFront();
    }

    /**
	 * optimized way to display the message : only calls show() once
	 */
    private void displayMessageImmediately(Parameters p)
    {
		// Cleared first so no answer reaches the previous source while the buttons are being
		// rebuilt.
		messageLauncher = null;
        isThereAMessageToRead = true;
        if ( p.actions == null || p.actions.length == 0 )
        {
			// note that we do not remove the historyButton, the saveButton and the
			// clearButton
			lowPanel.setVisible(false);
        }
        else
        {
			lowPanel.setVisible(true);
        }
        int componentCount = lowPanel.getComponentCount();
        // we need to remove the action buttons from the window
        // we can not walk through the lowpanel's components, remove them on the
        // fly and increment the index : it needs to be copied first
        final Vector vector = new Vector();
        for (int i = 0; i < componentCount; i++)
        {
			Component component = lowPanel.getComponent(i);
			if (component instanceof CATButtonIF)
			{
				// These three permanent buttons survive every rebuild; every other button belongs
				// to the previous message.
				if (component == historyButton || component == clearButton ||
								 component == saveButton)
					continue;
				( (CATButtonIF) component ).removeActionListener( this );
				vector.addElement( component );
			}
        }
        for (int i = 0; i < vector.size(); i++)
        {
			lowPanel.remove((Component) vector.elementAt(i));
        }
		if ( p.actions != null )
        {
			for (int i = 0; i < p.actions.length; i++)
			{
				// Each action label becomes both the button text and its action command; the
				// answer sent back is the button label.
				final CATButtonIF button = new CATOvalButton( p.actions[i],
																												   false );
				
				// name for ODT				
				if (isODTModeset)
					button.setName(getClass().getName()+((p.actions[i]).toString()));
					
				button.setActionCommand(p.actions[i]);
				button.addActionListener(this);
				// Inserted at index i so the action buttons come before the permanent ones,
				// keeping action 1 at index 0 where Closer and the focus code look for it.
				lowPanel.add(button.getGUI(), i);
			}
        }
        messageLauncher = p.source;
        this.setFrame(p.boxType, p.message);
    }

    /**
	 * Displays the dialog whose content is set up previously.<br>
	 */
    private void show()
    {
        // In batch mode the content is still prepared and history is still recorded, but nothing
        // is shown.
        if (isBatchMode())
            return;

		// switch history button and clear button
        if (this.imagePanel.isVisible())
        {
			this.historyButton.setLabel(HISTORY_BUTTON);
			this.clearButton.getGUI().setVisible( false );

			// The save button is only toggled when this server flag is set; otherwise it stays
			// hidden from the constructor.
			if (ENOVServerFlagsValue.isModifyCheckUEFlag())
			{
				this.saveButton.getGUI().setVisible(false);
			}
        }
        else
        {
			this.historyButton.setLabel(BACK_BUTTON);
			this.clearButton.getGUI().setVisible( true );

			if (ENOVServerFlagsValue.isModifyCheckUEFlag())
			{
				this.saveButton.getGUI().setVisible(true);
			}
        }
        this.window.invalidate();
        this.window.validate();
        // Packed before centring so the size used below matches the new content.
        this.window.pack();
        int currentWidth = this.window.getSize().width;
        int currentHeight = this.window.getSize().height;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int midScreenWidth = screen.width;
        int midScreenHeight = screen.height;
        // Centres the window, for example a 1920x1080 screen and a 400x150 window give (760, 465).
        midScreenWidth = (midScreenWidth - currentWidth) / 2;
        midScreenHeight = (midScreenHeight - currentHeight) / 2;
        window.setLocation(midScreenWidth, midScreenHeight);
        if (window instanceof Frame)
        {
            ((Frame) window).setResizable(false);
        }
        else if (window instanceof Dialog)
        {
            ((Dialog) window).setResizable(false);
        }

        // Focus goes to the first action button, so Enter or Space answers with action 1.
        if (this.lowPanel.isVisible() &&
            this.lowPanel.getComponentCount() > 0)
            this.lowPanel.getComponent(0).requestFocus();
        if (!window.isVisible())
        {
            window.setVisible(true);
        }
        window.toFront();
    }

    /**
     * Box types 0, 1 and 2 are warning, error and info; WAIT_MESSAGE has no sound, and any other
     * value leaves title and image null.
     */
    private void fillFrame(int messageBoxFlag, String message,
                           boolean addMessageToHistory)
    {
        AudioClip audio = null;
        String title = null;
        Image image = null;

        switch (messageBoxFlag)
        {
        case 0:
            audio = SoundTracker.getAudioClip(5);
            title = WARNING_TITLE;
            image = warningImage;
            break;
        case 1:
            audio = SoundTracker.getAudioClip(4);
            title = ERROR_TITLE;
            image = errorImage;
            break;
        case 2:
            audio = SoundTracker.getAudioClip(8);
            title = INFO_TITLE;
            image = infoImage;
            break;
        case WAIT_MESSAGE:
            title = WAIT_TITLE;
            image = waitImage;
            break;
        default:
        }

        // Play the sound if requested
        if ((audio != null) && addMessageToHistory)
            audio.play();
        // Show the panel
        if (messageBoxFlag == WAIT_MESSAGE)
            lowPanel.setVisible(false);
        else
            lowPanel.setVisible(true);
        // Set the title matching the message type
        if (window instanceof Frame)
        {
            ((Frame) window).setTitle(title);
        }
        else if (window instanceof Dialog)
        {
            ((Dialog) window).setTitle(title);
        }

        imageCanvas.setImage(image);
        // Zero size makes the layout recompute the canvas size from the new image on the next
        // validate.
        imageCanvas.setBounds(imageCanvas.getLocation().x,
                              imageCanvas.getLocation().y, 0, 0);
        if (label != null)
        {
            imagePanel.remove(label);
        }

        // Only the first line is shown beside the icon; the full message goes to the history text
        // area. A null message throws here.
        int index = message.indexOf('\n');
        if (index == -1)
        {
            label = new Label(message);
            label.setFont(labelFont);
            label.setForeground(PortalColors.getColor("Dialog.Text"));
        }
        else
        {
            // keep only the first line of the message
            label = new Label(message.substring(0, index));
            label.setFont(labelFont);
            label.setForeground(PortalColors.getColor("Dialog.Text"));
        }
        // adds String message in a label after the icon image
        imagePanel.add(label);
        imagePanel.validate();
    }

    private void setFrame(int messageBoxFlag, String message)
    {
		// Localized strings are looked up lazily on the first display, after the language is set,
		// and reused from then on.
		if (WARNING_TITLE == null)
		{
            WARNING_TITLE = BaseLanguage.getWidgetsString("Messages_Warning");
            ERROR_TITLE   = BaseLanguage.getWidgetsString("Messages_Error");
            INFO_TITLE    = BaseLanguage.getWidgetsString("Messages_Information");
            WAIT_TITLE    = BaseLanguage.getWidgetsString("Messages_Waiting");

            HISTORY_BUTTON = BaseLanguage.getWidgetsString("Button_History");
            BACK_BUTTON = BaseLanguage.getWidgetsString("Button_Back");

            CLEAR_BUTTON = BaseLanguage.getWidgetsString("Button_Clear");
            SAVE_BUTTON = BaseLanguage.getWidgetsString("Button_Save");
        }
        // If the History Panel is active, it is automatically removed
        historyPanel.setVisible(false);
        imagePanel.setVisible(true);

        historyButton.setLabel(HISTORY_BUTTON);
        clearButton.setLabel(CLEAR_BUTTON);
        saveButton.setLabel(SAVE_BUTTON);
        fillFrame(messageBoxFlag, message, true);
		// Waiting messages are not written to the history.
		if ( messageBoxFlag != WAIT_MESSAGE )
		{
        	textarea.append( message + "\n");
    	}

        show();
    }

    // Implements action listener
    public void actionPerformed(ActionEvent evt)
    {
        trace.println(
                "An action has been performed: " +
                evt.getSource());
        // Set the textarea visible or invisible when the history button is hit
        if (evt.getSource() == historyButton)
        {
            // Toggles between the icon view and the history view, then show() relabels the
            // buttons.
            this.historyPanel.setVisible(this.imagePanel.isVisible());
            this.imagePanel.setVisible(!this.imagePanel.isVisible());
            this.show();
        }
        else if (evt.getSource() == clearButton)
        {
            // A single space rather than an empty string.
            this.textarea.setText(" ");
        }
        else if (evt.getSource() == saveButton)
        {
            JFileChooser jf = new JFileChooser();

            // Show the dialog box
            int returnValue = jf.showSaveDialog(CommonSupport.getMainFrame());
            if (returnValue == JFileChooser.APPROVE_OPTION)
            {
                // The whole history text is written, replacing any existing file; a failure is
                // printed and otherwise ignored.
                File f = new File(jf.getSelectedFile().getPath());
                try
                {
                    BufferedWriter fwriter = new
                                             BufferedWriter(new FileWriter(f.
                            getPath()));
                    fwriter.write(textarea.getText());
                    fwriter.close();
                }
                catch (Exception ex)
                {
                    System.out.println(ex.getMessage());
                }
            }
            else if (returnValue == JFileChooser.CANCEL_OPTION)
            {
                jf.cancelSelection();
            }
        }
        else
        {
            // Any other source is an action button: dequeue, answer the source, then show the next
            // message or hide.
            isThereAMessageToRead = false;
            if (stackMessages.size() > 0)
            {
                stackMessages.removeElementAt(0);
            }
            // Finally calls the launcher with the user's answer
            if (messageLauncher != null)
            {
				trace.println(
					"There is a messagelauncher: " + messageLauncher);
				if ( ENOVServerFlagsValue.isBusyCursorServerFlag() )
				{
					// The busy-cursor option keeps the window that held the question so other code
					// can use it after the answer.
					setWindowRef( window ); 
				} // endif busy cursor option flag activated
                // The answer is the button label, which equals the action string given when the
                // question was queued.
                messageLauncher.userAnswered(((CATButtonIF) evt.getSource()).
                                             getLabel());
                messageLauncher = null;
            }
            // Closes the window if there aren't messages in the queue list
            if (stackMessages.size() == 0)
            {
                window.setVisible(false);
            }
            else
            {
                Parameters p = (Parameters) stackMessages.firstElement();
                displayMessageImmediately(p);
            }
        }
    }

    /**
	 * destroyQuestionMessage
	 * This function removes the current QuestionMessage from the
	 * queue of message and displays the next message. This is used
	 * by the launcher of a QuestionMessage when it wants to
	 * hide the current message and does not want the user to push a
	 * button.
	 * If it is not called from a QuestionMessage, this function has
	 * no effect
	 */
    public void destroyQuestionMessage()
    {
        // Messages without actions are left alone, so a plain OK message cannot be removed this
        // way.
        if (stackMessages.size() == 0)
            return;

        // The current message at the top of the stack is removed if it is a
        // question message
        Parameters current = (Parameters) stackMessages.firstElement();
        if (current.actions == null || current.actions.length == 0)
            return;

        // Removes the top of the stack
        stackMessages.removeElementAt(0);

        // Diplays the next message or hide the window if there aren't messages
        // in the queue list
        if (stackMessages.size() == 0)
        {
            window.setVisible(false);
        }
        else
        {
            Parameters p = (Parameters) stackMessages.firstElement();
            displayMessageImmediately(p);
        }
    }

    /**
	 * Toggles the batch mode. When true messages are not shown
	 * @param isBatchMode the new batch mode
	 */
    public static void setBatchMode(boolean isBatchMode)
    {
        MessagesManager.isBatchMode = isBatchMode;
    }

    /**
	 * Checks if the batch mode is on
	 * @return true if messages are not shown
	 */
    public static boolean isBatchMode()
    {
        return isBatchMode;
    }

    /**
	 * Empty messages stack
	 */
    public void emptyMessagesStack()
    {
        // Only the queue is cleared; the window and the message currently shown are left as they
        // are.
        stackMessages.removeAllElements();
    }

/**
	 * The window has focus
	 */
	public void windowActivated(WindowEvent e)
	{
		// Activating, deiconifying or opening the parent frame raises the message window again if
		// it is showing.
		if( window.isShowing() )
        	window.toFront();
    }
    
    /**
	 * The window is closed
	 */
    public void windowClosed(WindowEvent e)
    {
    }
    
    /**
	 * The windo closing event 
	 */
    public void windowClosing(WindowEvent e)
    {
	}
		
    /**
	 * The window looses the focus
	 */
	public void windowDeactivated(WindowEvent e)
	{
	}
	
	/**
	 * The windows is deiconified
	 */
	public void windowDeiconified(WindowEvent e)
	{
		if( window.isShowing() )
        	window.toFront();
    }
    
    /**
	 * The window is iconified event
	 */
    public void windowIconified(WindowEvent e)
    {
    }
       
  /**
	 * The window is opened
	 */
	public void windowOpened(WindowEvent e)
	{
		if( window.isShowing() )
        	window.toFront();
    }

	/**
	 * @return the window stored when the user answered a question
	 */
	public static Window getWindowRef() {
		return windowRef;
	}

	/**
	 * Stores the window showing the answered question
	 * @param a_windowRef the window to store
	 */
	public static void setWindowRef(Window a_windowRef) {
		windowRef = a_windowRef;
	}
}
