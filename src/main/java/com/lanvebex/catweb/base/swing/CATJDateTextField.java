package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.date.DateFormatStyle;
import com.lanvebex.catweb.base.date.DateFormatStyleEvent;
import com.lanvebex.catweb.base.date.DateFormatStyleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

/**
 * A date field. It can receive a date style.
 */
public class CATJDateTextField extends CATJTextField implements DateFormatStyleListener {

    // The possible date styles :
    // - SHORT
    // - MEDIUM
    // - LONG
    // - FULL

    // The different date contents :
    public static final int DATE_ONLY     = 0;
    /**
     * These three values are the only ones accepted by setDateContent; any other value is ignored.
     */
    public static final int TIME_ONLY     = 1;
    public static final int DATE_AND_TIME = 2;

    // The current date
    private Date _displayedDate; // Can be null as far as _displayedDateValidity = true

    // The current locale
    private Locale locale;

    // The current date style
    private int style = -1;

    // The current date content
    private int content;

    // The current date validity
    private boolean _displayedDateValidity;

    private Trace trace = Trace.getInstance("CATJDateTextField");

    /**
     * Constructs of a new <code>JDateTextField</code>, initialized to the
     * specified <code>date</code>, using the specified number of <code>columns</code>.
     *
     * @param date the text to display
     * @param columns the number of columns to use to calculate the preferred width
     */
    public CATJDateTextField(Date date, int columns) {

        super(columns);

        trace.println("CATJDateTextField constructor: " + date);

        // Needed so processFocusEvent is called even when no focus listener is registered.
        enableEvents(AWTEvent.ACTION_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);

        // Sets the default locale
        this.locale = Locale.getDefault();

        // Sets the default date content
        this.content = DATE_AND_TIME;

        // Sets the date 
        setNullDisplayedDate();
        setDate(date);
    }

    /**
     * Creates a <code>JDateTextField</code> initialized to the specified date.
     *
     * @param date the text to be displayed, or <code>null</code>
     */
    public CATJDateTextField(Date date) {
        this(date, 20/*columns*/);
    }

    /**
     * Constructs a new empty <code>JDateTextField</code> with the specified
     * number of columns.
     * A default model is created, and the initial string is set to 
     * <code>null</code>.
     *
     * @param columns the number of columns to use to calculate 
     *   the preferred width; if columns is set to zero, the
     *   preferred width will be whatever naturally results from 
     *   the component implementation
     */
    public CATJDateTextField(int columns) {
        this(null, columns);
    }

    /**
     * Constructs a new empty <code>JDateTextField</code>.
     * A default model is created, and the initial string is set to 
     * <code>null</code> with 20 columns.
     */
    public CATJDateTextField() {
        this(null, 20/*columns*/);
    }

    public void addNotify() {
        // Subscribes only while on screen, so style preference changes are received while
        // displayed and the field can be freed once removed.
        Hookup.subscribe(this, "com.lanvebex.catweb.base.date.DateFormatStyleListener");
        super.addNotify();
    }

    public void removeNotify() {
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.date.DateFormatStyleListener");
        super.removeNotify();
    }

    /**
     * Sets the locale of this component.
     * The default is the locale returned by Local.getDefault().
     * The modification is taken into account immediately.
     * @param locale the desired locale.
     */
    public void setLocale(Locale locale) {
        // A null locale keeps the current one, but the text is still reformatted.
        Date date = getDate();
        if ( locale != null ) this.locale = locale;

        // It is required to update the date to display the new date format
        setDate(date);
    }

    /**
     * Gets the locale of this component.
     * @return the locale of this component.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Set the displayed date to null.
     */
    private void setNullDisplayedDate() {
        trace.println("setNullDisplayedDate");
        _displayedDate = null;
        _displayedDateValidity = true;
    }

    /**
     * Set the displayed date to invalid.
     */
    private void setInvalidDisplayedDate() {
        trace.println("setInvalidDisplayedDate");
        _displayedDate = null;
        _displayedDateValidity = false;
    }

    /**
     * Sets the displayed date.
     * @param date The displayed date.
     */
    private void setValidDisplayedDate(Date date) {
        trace.println("setValidDisplayedDate date=" + date);
        _displayedDate = date;
        _displayedDateValidity = true;
    }

    /**
     * Indicates if the displayed date has changed by comparing
     * the date format of the current date
     * with the content of the text field.
     * @param text The content of the text field.
     * @return True if the displayed date has changed.
     */
    public boolean hasDateDisplayedChanged(String text) {
        // The text is compared with the current date formatted again; equal text means no parse is
        // needed. An empty field matches a null valid date.
        String currentDisplayedDate = _displayedDate==null?"":getDateFormat().format(_displayedDate);
        boolean hasChanged = text.equals(currentDisplayedDate) == false || ( _displayedDateValidity == false && text.length() == 0 );
        if ( hasChanged ) {
            trace.println("hasDateDisplayedChanged in textfield="+text+"/"+currentDisplayedDate);
        }
        return hasChanged;
    }

    /**
     * Sets the date style.
     * The date style can be one of the following:
     * <ul>
     * <li>DateFormat.SHORT
     * <li>DateFormat.MEDIUM
     * <li>DateFormat.LONG
     * <li>DateFormat.FULL
     * </ul>
     * The format of the displayed date depends both on the locale and the 
     * date style.
     * The modification is taken into account immediately.
     * Note that the same style is used for the time (hours and minutes).
     * If the style is not explicitly set, it will use the default style
     * or choose it from the date format style Editor.
     *
     * @param style the desired date style.
     * @see #getDateStyle()
     */
    public void setDateStyle(int style) {
        // Check the style
        if ( style != DateFormat.SHORT &&
        style != DateFormat.MEDIUM &&
        style != DateFormat.LONG &&
        style != DateFormat.FULL ) {
            // Values other than the four DateFormat styles are ignored and leave the current style
            // in place.
            return;
        }

        // Set the new style (if changed)
        if ( this.style != style ) {
            Date date = getDate();
            this.style = style;

            // It is required to update the date to display the new date format
            setDate(date);
        }
    }

    /**
     * Gets the date style.
     * @return the date style.
     * @see #setDateStyle(int)
     */
    public int getDateStyle() {
        if ( style != -1 ) {
            return style;
        } else {
            return DateFormatStyle.getInstance().getDefaultStyle();
        }
    }

    /**
     * Sets the date content.
     * The date content can be one of the following:
     * <ul>
     * <li>CATJDateTextField.DATE_ONLY
     * <li>CATJDateTextField.TIME_ONLY
     * <li>CATJDateTextField.DATE_AND_TIME default value
     * </ul>
     * This parameter is the default one and specifies the content
     * that will be used by the setDate method when no date content
     * is specified.
     * The modification is taken into account immediately.
     * @param content the date content.
     * @see #getDateContent()
     */
    public void setDateContent(int content) {
        // Check the content
        if ( content != DATE_ONLY &&
        content != TIME_ONLY &&
        content != DATE_AND_TIME ) {
            return;
        }

        // Set the new content (if changed)
        if ( this.content != content ) {
            Date date = getDate();
            this.content = content;

            // It is required to update the date to display the new date content
            this.setDate(date);
        }
    }

    /**
     * Gets the date content.
     * The date content can be one of the following:
     * <ul>
     * <li>CATJDateTextField.DATE_ONLY
     * <li>CATJDateTextField.TIME_ONLY
     * <li>CATJDateTextField.DATE_AND_TIME
     * </ul>
     * @return the date content.
     * @see #setDateContent(int)
     */
    public int getDateContent() {
        return content;
    }

    /**
     * Clear the date and the date field.
     * The date and the field is cleared silently i.e., it will not throw
     * a property change nor an action performed event.
     */
    public void clearDateAndField() {
        // Calls super.setText because this class's setText ignores text that does not parse, and
        // an empty string never does.
        super.setText("");

        // Set the date to null (silently)
        setNullDisplayedDate();
    }

    /**
     * Sets the date using the specified date.
     * Note that no ActionEvent will be thrown.
     * If the specified date is null, the text field is not updated.
     *
     * @param date the new date.
     * @see #getDate()
     */
    public void setDate(Date date) {
        // Debug
        trace.println("Set date: " + date);

        // Null is ignored: the previous text and date stay; clearDateAndField is the way to empty
        // the field.
        if ( date == null ) {
            return;
        }
        // Set date of the text field
        super.setText(getDateFormat().format(date));

        // Set the displayed date and its validity
        setValidDisplayedDate(date);

        // Set the caret at the beginning
        // (display the beginning of the string)
        this.setCaretPosition(0);
    }

    /**
     * Sets the date.
     * The new date is in milliseconds.
     * Note that no ActionEvent will be thrown.
     * The modification is taken into account immediately.
     * If the specified date is -1, the text field is not updated.
     *
     * @param date the new date.
     * @see #getDate()
     */
    public void setDate(long date) {
        // Debug
        trace.println("Set date in milli seconds: " + date);

        // Only -1 ms is treated as "not specified"; other negative values are real dates before
        // 1970.
        if ( date == -1 ) { // Date not specified
            return;
        }
        // Set time period of the date field
        setDate(new Date(date));
    }

    /**
     * Gets the displayed date.
     * @return the displayed date.
     * @see #setDate(Date)
     */
    public Date getDate() {
        // Get text
        String text = this.getText();
        // Reads the text lazily: any edit since the last parse is parsed here, so reading the date
        // can beep and change validity.
        if ( text == null ) {
            text = "";
        }
        text = text.trim();

        // Parse the date only if the displayed date has changed or if the current date
        // is unknown (for instance if setText has been called)
        if ( hasDateDisplayedChanged(text) ) {

            trace.println("Parse date " + text + " induced from getDate");

            // Parse date from text
            Date date = parseDate(text);

            // Set the date
            if ( date == null ) {
                if ( text.length() == 0 ) {
                    // Empty date
                    setNullDisplayedDate();
                } else {
                    // Incorrect date
                    Toolkit.getDefaultToolkit().beep();

                    // Set date invalid (silently)
                    setInvalidDisplayedDate();

                    trace.println("Date is not valid");
                }
            } else {
                // Set the date as valid
                setValidDisplayedDate(date);

                trace.println("Date is valid");
            }
        }

        // Return the current valid date
        return _displayedDate;
    }

    /**
     * Sets the date using the specified date.
     * The date is specified in seconds.
     * Note that no ActionEvent will be thrown.
     *
     * @param date the new date.
     * @see #getDateInSeconds()
     */
    public void setDateInSeconds(long date) {
        // Same conversion as the panel version: seconds times 1000, without overflow checking.
        setDate( date*1000 );
    }

    /**
     * Gets the displayed date.
     * The date value is in seconds.
     * If the displayed date is invalid, the returned value is -2.
     * If there is no displayed date, the returned value is -1.
     * @return the displayed date.
     * @see #setDateInSeconds(long)
     */
    public long getDateInSeconds() {
        // Parses any text edited since the last parse before checking the validity flag.
        Date date = getDate();
        if ( _displayedDateValidity == false ) {
            return -2L;
        }
        if ( date != null ) {
            return date.getTime()/1000;
        } else {
            return -1L;
        }
    }

    /**
     * Sets the text of this calendar text field.
     * The text is only taken into account if it represents a date
     * different from the displayed one.
     *
     * @param text the desired celendar text field text data.
     * @see #getText()
     */
    public void setText(String text) {

        trace.println("Set text: " + text);

        // Check parameter
        if ( text == null ) {
            return;
        }
        text = text.trim();

        // Return if no date changed
        if ( hasDateDisplayedChanged(text) == false ) {
            // Text that shows the date already displayed is ignored, so the caret and any time
            // hidden by the format are kept.
            return;
        }

        // Parse the date
        Date date = parseDate(text);
        if ( date == null ) {
            // Text that cannot be parsed is silently ignored and the old text stays; setText can
            // only ever show a valid date.
            return;
        }

        // Set the date (silently)
        setDate(date);
    }

    /**
     * Returns the active date format.
     * The date format depends on the locale, the date content and the date style.
     * @return the date format.
     */
    protected DateFormat getDateFormat() {

        int style = this.style;

        if ( style == -1 ) {
            style = DateFormatStyle.getInstance().getDefaultStyle();
        }

        DateFormat dateFormat = null;
        if ( this.content == DATE_ONLY ) {
            dateFormat = DateFormat.getDateInstance(style, this.locale);
        } else if ( this.content == TIME_ONLY ) {
            dateFormat = DateFormat.getTimeInstance(style, this.locale);
        } else if ( this.content == DATE_AND_TIME ) {
            // The same style is used for both the date and the time part.
            dateFormat = DateFormat.getDateTimeInstance(style, style, this.locale);
        }
        if ( dateFormat != null ) {
            // Strict parsing, so values such as a 13th month are rejected instead of rolled over.
            dateFormat.setLenient(false);
        }
        // Null only if content has a value outside the three constants, which setDateContent does
        // not allow.
        return dateFormat;
    }

    /**
     * Posts an action event.
     * If the displayed date changed, the listeners are noified.
     * @see #addActionListener
     */
    public void postActionEvent() {
        // Parse the date
        String text = this.getText();
        if ( text == null ) {
            text = "";
        }
        text = text.trim();

        trace.println("Parse date " + text + " from an action performed");

        Date date = hasDateDisplayedChanged(text) ? parseDate(text) : _displayedDate;
        // An empty field counts as a valid "no date" and still notifies listeners; bad text beeps,
        // keeps focus and notifies nobody.
        if ( date == null ) {
            if ( text.length() == 0 ) {
                // Empty date
                // Set empty date
                setNullDisplayedDate();

                // Inform listeners
                super.postActionEvent();
            } else {
                // Incorrect date
                Toolkit.getDefaultToolkit().beep();

                // Set date invalid (silently)
                setInvalidDisplayedDate();

                // Incorrect date
                trace.println("Date is not valid");

                // Keep focus 
                this.requestFocus();
            }
        } else {
            // Set date
            setValidDisplayedDate(date);
            trace.println("Date is valid");

            // Inform listeners
            super.postActionEvent();
        }
    }

    /**
     * Processes focus events occurring on this component by
     * dispatching to any registered <code>FocusListener</code> objects.
     * This attempts to parse the date upon focus lost.
     * @param e the focus event.
     */
    protected void processFocusEvent(FocusEvent e) {
        // Test focus lost event
        if ( e.getID() == FocusEvent.FOCUS_LOST ) {
            // Parse the date
            String text = this.getText();
            if ( text == null ) {
                text = "";
            }
            text = text.trim();

            // An empty field on focus loss is passed on without parsing and without changing the
            // stored date.
            if ( text.length() == 0 ) {
                super.processFocusEvent(e);
                return;
            }

            trace.println("Parse date " + text + " from a focus lost");

            Date date = hasDateDisplayedChanged(text) ? parseDate(text) : _displayedDate;
            if ( date == null ) {
                // Always false here, because empty text returned above.
                if ( text.length() == 0 ) {
                    // Empty date
                    // Set empty date
                    setNullDisplayedDate();
                } else {
                    // Incorrect date
                    Toolkit.getDefaultToolkit().beep();

                    // Set date invalid (silently)
                    setInvalidDisplayedDate();

                    // Incorrect date
                    trace.println("Date is not valid");
                    CommonSupport.sendNonAckMessage(0,BaseLanguage.getMessagesString("Invalid_Date"));

                    //  Instead of keeping the focus (this.requestFocus()) and showing errors everytime, the incorrect date is removed
                    clearDateAndField();
                }
            } else {
                // Set date
                setValidDisplayedDate(date);
                trace.println("Date is valid");
            }
        }

        // Send the event to registered FocusListeners
        super.processFocusEvent(e);
    }

    /**
     * Checks if the displayed date is valid.
     * Note that a date is invalid <B>if and only if</B> there is some text and
     * it is not a reprensative date.
     * @return true if the displayed date is valid.
     */
    public boolean isDisplayedDateValid() {
        // Check if the date has changed (if required, parse the date)
        String text = this.getText();
        if ( text == null ) {
            text = "";
        }
        text = text.trim();
        if ( hasDateDisplayedChanged(text) ) {

            trace.println("Parse date " + text + " induced from isDisplayedDateValid");

            // Parse the date
            Date date = parseDate(text);
            if ( date == null ) {
                // Set the date to null since the date is incorrect (that affect the _displayedDateValidity)
                if ( text.length() == 0 ) {
                    // Empty date
                    setNullDisplayedDate();
                } else {
                    // Incorrect date
                    Toolkit.getDefaultToolkit().beep();

                    // Set date invalid (silently)
                    setInvalidDisplayedDate();

                    // Incorrect date
                    trace.println("Date is not valid");
                }
            } else {
                // Set date
                setValidDisplayedDate(date);
                trace.println("Date is valid");
            }
        }
        return _displayedDateValidity;
    }

    /**
     * Parses the specified <code>text</code>.
     * Returns null if the text does not represent a date.
     * @param text the text to parse.
     * @return The date.
     */
    private Date parseDate(String text) {
        Date date = null;

        // Styles are tried from shortest to longest and the first one that parses wins.
        int[] styles = {DateFormat.SHORT, 
        DateFormat.MEDIUM, 
        DateFormat.LONG, 
        DateFormat.FULL};

        // Parse date time
        date = parseDateTime(text, styles);
        if ( date == null ) {
            date = parseDateOnly(text, styles);
        }
        if ( date == null ) {
            date = parseTimeOnly(text, styles);
        }

        return date;
    }

    /**
     * Parses the specified <code>text</code> assuming
     * that the text contains only the <B>date</B> part.
     * Returns null if the text does not represent a date.
     * @param text the text to parse.
     * @param styles the list of styles.
     * @return The date.
     */
    private Date parseDateOnly(String text, int[] styles) {
        // Skip the spaces
        int indexStart = 0;
        // Leading spaces are skipped; trailing text after a partial match is not checked, so text
        // with extra characters can still be accepted.
        while ( indexStart < text.length() && text.charAt(indexStart) == ' ' ) {
            indexStart++;
        }

        Date dateOnly = null;
        Date date = null;

        // Try to parse the date only with the date formats
        for ( int i=0; i < styles.length; ++i ) {
            DateFormat dateFormat = DateFormat.getDateInstance(styles[i], locale);
            dateFormat.setLenient(false);
            ParsePosition parsePosition = new ParsePosition(indexStart);
            try {
                date = dateFormat.parse(text, parsePosition);
            } catch (Exception e) {
                if ( trace.getActive() == true ) {
                    e.printStackTrace();
                }
                continue;
            }
            // Success means the parse index moved; parse returns null and leaves the index in
            // place when it fails.
            if ( parsePosition.getIndex() != indexStart ) {
                dateOnly = date;
                break;
            }
        }
        return dateOnly;
    }

    /**
     * Parses the specified <code>text</code> assuming
     * that the text contains both the <B>date</B> part
     * and the <B>time</B> part.
     * Returns null if the text does not represent a date.
     * @param text the text to parse.
     * @param styles the list of styles.
     * @return The date.
     */
    private Date parseDateTime(String text, int[] styles) {
        // Skip the spaces
        int indexStart = 0;
        while ( indexStart < text.length() && text.charAt(indexStart) == ' ' ) {
            indexStart++;
        }

        Date date = null;
        Date dateTime = null;

        // Try to parse the date time with the date formats
        for ( int i=0; i < styles.length; ++i ) {
            DateFormat dateFormat = DateFormat.getDateTimeInstance(styles[i], styles[i], locale);
            dateFormat.setLenient(false);
            ParsePosition parsePosition = new ParsePosition(indexStart);
            try {
                date = dateFormat.parse(text, parsePosition);
            } catch (Exception e) {
                if ( trace.getActive() == true ) {
                    e.printStackTrace();
                }
                continue;
            }
            // The first style that consumes any text wins, even if characters are left over.
            if ( parsePosition.getIndex() != indexStart ) {
                dateTime = date;
                break;
            }
        }
        return dateTime;
    }

    /**
     * Parses the specified <code>text</code> assuming
     * that the text contains only the <B>time</B> part.
     * Returns null if the text does not represent a date.
     * @param text the text to parse.
     * @param styles the list of styles.
     * @return The date.
     */
    private Date parseTimeOnly(String text, int[] styles) {
        // Skip the spaces
        int indexStart = 0;
        while ( indexStart < text.length() && text.charAt(indexStart) == ' ' ) {
            indexStart++;
        }

        Date timeOnly = null;
        Date date = null;

        // Try to parse the time only with the time formats
        for ( int i=0; i < styles.length; ++i ) {
            DateFormat dateFormat = DateFormat.getTimeInstance(styles[i], locale);
            dateFormat.setLenient(false);
            ParsePosition parsePosition = new ParsePosition(indexStart);
            try {
                date = dateFormat.parse(text, parsePosition);
            } catch (Exception e) {
                if ( trace.getActive() == true ) {
                    e.printStackTrace();
                }
                continue;
            }
            if ( parsePosition.getIndex() != indexStart ) {
                timeOnly = date;
                break;
            }
        }
        return timeOnly;
    }

    /**
     * Implement the DateFormatStyleListener interface.
     * This method update date field when the date style preference change.
     * If the style is not explicitly set, it will use the default style
     * or choose it from the date format style Editor.
     * @param dateFormatStyleEvent The event describing the changes.
     */
    public void dateFormatStyleChanged(DateFormatStyleEvent dateFormatStyleEvent) {
        // Update the date field when the date style is not explicitly set
        if ( style == -1 ) {
            // The text was formatted with the old default style, so it is read with that style
            style = dateFormatStyleEvent.getOldStyle();
            Date date = getDate();
            style = -1;
            setDate(date);
        }
    }
}
