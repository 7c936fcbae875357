/*
 * Combines a text field for typing a date with a button that opens a CalendarDialog, which is
 * handed this panel as its DateReceiver. Text is turned into a Date with the current DateFormat.
 * Pressing Enter in the text field first parses the text and shows an error dialog instead of
 * notifying action listeners when parsing fails. Setters fire property change events, setText
 * fires a vetoable change and restores the old text when vetoed, and the useInsets flag switches
 * between a padded FlowLayout and a tight BorderLayout.
 */
package com.lanvebex.enovia.base.view.swing;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Permits user to type date in a text field or browse for it in a calendar.
 *
 */
public class EnovDateField extends JPanel implements DateReceiver
{
	public static final String DISPLAYERRORMSG_PROPERTY = "displayErrorMsg";
	public static final String STRINGVALUE_PROPERTY = "stringValue";
	public static final String DATEFORMAT_PROPERTY = "dateFormat";
	public static final String DISPLAYBTN_PROPERTY= "displayButton";
	public static final String BTNICON_PROPERTY = "buttonIcon";
	public static final String USEINSETS_PROPERTY = "useInsets";

	/**
	 * When false, displayError returns at once and parse failures are silent.
	 */
	private boolean dispError = true;
	private DateFormat format;

	/**
	 * Built in the constructor and rebuilt by the button's mouse handler if it is null.
	 */
	CalendarDialog popup;
	JButton btn;
	private JTextField tf;

	/**
	 * Shared zero insets that the panel, text field and button report from getInsets while
	 * useInsets is false.
	 */
	Insets emptyInsets = new Insets(0, 0, 0, 0);

	/**
	 * The constructor sets this to the opposite of the requested value before calling
	 * setUseInsets, so that method never returns early and always lays out the children.
	 */
	boolean useInsets = true;

	// Constructors
	public EnovDateField(){
		this(null, null, 0, null, true);
	}//EnovDateField

	public EnovDateField(String text){
		this(null, text, 0, null, true);
	}//EnovDateField

	public EnovDateField(String text, DateFormat format) {
		this(null, text, 0, format, true);
	}//EnovDateField

	public EnovDateField(int columns) {
		this(null, null, columns, null, true);
	}//EnovDateField

	public EnovDateField(int columns, DateFormat format) {
		this(null, null, columns, format, true);
	}//EnovDateField

	public EnovDateField(String text, int columns) {
		this(null, text, columns, null, true);
	}//EnovDateField

	public EnovDateField(String text, int columns, DateFormat format) {
		this(null, text, columns, format, true);
	}//EnovDateField

	public EnovDateField(Document doc, String text, int columns) {
		this(doc, text, columns, null, true);
	}//EnovDateField

	public EnovDateField(Document doc, String text, int columns, DateFormat format) {
		this(doc, text, columns, format, true);
	}//EnovDateField

	 /**
	 * Constructor
	 */
	public EnovDateField(Document doc, String text, int columns, DateFormat format, boolean _useInsets) {
		// A null format falls back to the SHORT date style of the default locale.
		if (format == null)
			format = createDefaultDateFormat();

		tf = new EnovTextField(doc, text, columns) {
			public Insets getInsets() {
				if (useInsets) {
					// drop the right inset so the button sits next to the text
					Insets insets = super.getInsets();
					if (insets.right != 0) insets.right = 0;
					return insets;
				}
				else
					return emptyInsets;
			}//getInsets

			// Enter reaches this method from EnovTextField.keyReleased; text that cannot be parsed
			// shows the error and stops the action event, while empty text parses to null and lets
			// listeners run.
			public void postActionEvent(){
				try{
					getDate();
				}
				catch(ParseException e){
					displayError(e);
					return;
				}

				super.postActionEvent();
			}//postActionEvent
		};

		// If the image is missing, the button is created with an empty label instead.
		Image image = ImageLoader.loadImagefromClassRoot("Resources/calendar.gif");

		if(image != null){
			btn = new JButton(new ImageIcon(image)) {
				public Insets getInsets() {
					return useInsets ? super.getInsets() : emptyInsets;
				}
			};
		}else{
			btn = new JButton("") {
				public Insets getInsets() {
					return useInsets ? super.getInsets() : emptyInsets;
				}
			};
		}

		btn.setToolTipText("show calendar");
		btn.setBorderPainted(false);
		btn.setContentAreaFilled(false);
		// Same margin that setUseInsets(true) restores after the tight layout has cleared it.
		btn.setMargin(new Insets(5, 0, 5, 5));

		// open the calendar
		btn.addMouseListener(new MouseAdapter(){
			// Opens on mouse press, not click, with the dialog placed at the button's screen
			// position.
			public void mousePressed(MouseEvent e){
				if( popup==null )
					popup = createDefaultCalendarDialog();

				popup.show(btn.getLocationOnScreen());
			}
		});//addMouseListener

		// Has to run after the text field exists, because it sets the field's tooltip.
		setDateFormat(format);

		// The button has no window ancestor yet, so windowForComponent yields null and the dialog
		// gets no owner window.
		popup = createDefaultCalendarDialog();

		// Example: _useInsets true makes useInsets false, so setUseInsets(true) passes its
		// equality check and builds the FlowLayout.
		useInsets = !_useInsets;
		setUseInsets(_useInsets);
	}//EnovDateField

	public Insets getInsets() {
		if (useInsets)
			return super.getInsets();
		else
			return emptyInsets;
	}//getInsets

	public void showCalendarDialog(Point position)	{
		popup.show(position);
	}//showCalendarDialog

	/**
	 * @return Returns the calendar button.
	 */
	protected JButton getCalendarButton() {
		return btn;
	}

	/**
	 * @return Returns the embedded text field.
	 */
	protected JTextField getTextField() {
		return tf;
	}

	/**
	 * Returns the current useInsets flag without changing it.
	 */
	public boolean setUseInsets(){
		return useInsets;
	}//setUseInsets

	/**
	 * @param use if false, the text field and the button are laid out without insets.
	 */
	public void setUseInsets(boolean use) {
		// An unchanged value does nothing and fires no event.
		if( use==useInsets ) return;

		if( use ) {
			removeAll();
			// Centered, with no horizontal gap between field and button and 5 pixels above and
			// below.
			setLayout(new FlowLayout(FlowLayout.CENTER,0,5));

			btn.setMargin(new Insets(5, 0, 5, 5));

			add(tf);
			add(btn);
		}
		else {
			removeAll();
			// The text field stretches to fill the panel and the button stays on the right with no
			// gaps.
			setLayout(new BorderLayout(0, 0));

			btn.setMargin(emptyInsets);

			add(tf, BorderLayout.CENTER);
			add(btn, BorderLayout.EAST);
		}

		boolean oldV = useInsets;
		useInsets = use;
		// Fired only after the children have been re-added in the new layout.
		firePropertyChange(USEINSETS_PROPERTY, oldV, useInsets);

		revalidate();
	}//setUseInsets

	 /**
	  * Returns the current dispError flag without changing it.
	  */
	 public boolean setDisplayErrorMessage(){
		return dispError;
	}//setDisplayErrorMessage

	public void setDisplayErrorMessage(boolean dispError){
		boolean oldV = this.dispError;
		this.dispError = dispError;
		firePropertyChange(DISPLAYERRORMSG_PROPERTY, oldV, this.dispError);
	}//setDisplayErrorMessage

	public void displayError(ParseException e){
		if(!dispError)
			return;

		// Example: a parse message followed by " [" plus the localized pattern plus "]" when the
		// format is a SimpleDateFormat.
		StringBuffer errMsg = new StringBuffer(e.getMessage());

		DateFormat df = getDateFormat();

		if(df instanceof SimpleDateFormat){
			errMsg.append(" [");
			errMsg.append(((SimpleDateFormat)df).toLocalizedPattern());
			errMsg.append("]");
		}

		CATJOptionPane.showMessageDialog(this, errMsg.toString());
	}//displayError

	public boolean getCalendarButtonVisible(){
		return btn.isVisible();
	}//getCalendarButtonVisible

	public void setCalendarButtonVisible(boolean visible){
		// Read before the change so the event carries the real old value.
		boolean oldVisible = getCalendarButtonVisible();

		btn.setVisible(visible);

		firePropertyChange(DISPLAYBTN_PROPERTY, oldVisible, visible);
	}//setCalendarButtonVisible

	public Icon getIcon(){
		return btn.getIcon();
	}//getIcon

	public void setIcon(Icon icon){
		Icon oldIcon = btn.getIcon();

		btn.setIcon(icon);

		firePropertyChange(BTNICON_PROPERTY, oldIcon, icon);
	}//setIcon

	public void setDateFormat(DateFormat _format){
		DateFormat oldV = format;
		format = _format;

		String tip = null;

		// Only a SimpleDateFormat can report its pattern; any other format leaves the tooltip
		// null, which removes it.
		if(format instanceof SimpleDateFormat){
			tip = new StringBuffer()
			.append("[ ")
			.append(((SimpleDateFormat)format).toLocalizedPattern())
			.append(" ]")
			.toString();
		}

		tf.setToolTipText(tip);

		firePropertyChange(DATEFORMAT_PROPERTY, oldV, format);
	}//setDateFormat

	public DateFormat getDateFormat(){
		return format;
	}//getDateFormat

	public DateFormat createDefaultDateFormat(){
		return DateFormat.getDateInstance(DateFormat.SHORT);
	}//createDefaultDateFormat

	public void setText(String _text){
		String oldV = tf.getText();
		// The text is changed before the veto check; a vetoing listener causes the old text to be
		// put back, and no plain property change event is fired either way.
		tf.setText(_text);

		try{
			fireVetoableChange(STRINGVALUE_PROPERTY, oldV, _text);
		}
		catch(PropertyVetoException e){
			tf.setText(oldV);
		}
	}//setText

	public String getText(){
		return tf.getText();
	}//getText

	public void setDate(Date date){
		setText(getDateFormat().format(date));
	}//setDate

	public void setDate(long when){
		setDate(new Date(when));
	}//setDate

	public Date getDate() throws ParseException{
		Date date = null;

		// Blank or whitespace-only text yields null instead of an exception; DateFormat.parse
		// reads from the start and may leave trailing characters unused.
		String str = tf.getText().trim();

		if( str.length()>0 )
			date = getDateFormat().parse(str);

		return date;
	}//getDate

	public CalendarDialog createDefaultCalendarDialog(){
		// The dialog's owner is whatever window holds the button when this is called.
		return new CalendarDialog(SwingUtilities.windowForComponent(btn), this);
	}//createDefaultCalendarDialog

	/* API */

	public void addActionListener(ActionListener l) {
		// Listeners sit on the inner text field, so they run only after its postActionEvent
		// override has accepted the text.
		tf.addActionListener(l);
	}//addActionListener

	public void removeActionListener(ActionListener l) {
		tf.removeActionListener(l);
	}//removeActionListener

	/* TEST */

	public static void main(String[] arg) {
		System.out.println("EnovDateField.main()");

		final EnovDateField edf = new EnovDateField(10);

		edf.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				System.out.println(new StringBuffer()
					.append("Calendar Action!")
					.append(" [")
					.append(ev)
					.append("]")
					.toString());
			}//actionPerformed
		}//new ActionListener(){...}
		);//edf.addActionListener

		JFrame frame = new JFrame("Calendar");

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		Container cnt = frame.getContentPane();

		cnt.setLayout(new FlowLayout());

		cnt.add(edf);

		frame.pack();
		frame.setSize(500, 200);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frm = frame.getSize();

		// Places the frame 50 pixels in from the screen's right edge and 20 pixels from the top.
		frame.setLocation(dim.width - frm.width-50, 20);
		frame.setVisible(true);
	}//main

}//EnovDateField
