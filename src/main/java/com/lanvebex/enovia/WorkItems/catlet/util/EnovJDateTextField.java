package com.lanvebex.enovia.WorkItems.catlet.util;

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

import javax.swing.JTextField;

/**
    * CATJDateTextField extends a JtextField : reflects the date select in the ENOJCalendarTextField
***/


public class EnovJDateTextField extends JTextField
{
    /**
     * Content constants
     */
    /**
     * Date is displayed with format getDateInstance()
     */
    public static final int DATE_ONLY = 0;
    /**
     * Date is displayed with format getTimeInstance()
     */
    public static final int TIME_ONLY = 1;
    /**
     * Date is displayed with format getDateTimeInstance()
     */
    public static final int DATE_AND_TIME = 2;


    /**
     * displayedDate keeps the last valid date; the text may differ from it until it is parsed
     * again.
     */
    private Date displayedDate;
    private Locale locale;
    private int style;
    private int content;
    /**
     * False after the text last failed to parse; only a successful parse or setDate sets it back
     * to true.
     */
    private boolean displayedDateValidity;
    private Trace trace = Trace.getInstance("CATJDateTextField");

    /**
     * CATJDateTextField allows locale setting and style setting( all format style available in Java API),
     * plus date and time format as describe in CATJDateTextField.DATE_ONLY, CATJDateTextField.TIME_ONLY
     * CATJDateTextField.DATE_AND_TIME.
     * @param date Date
     * @param columns Number of columns
     */
    public EnovJDateTextField(Date date, int columns)
    {
        super(columns);
        trace.println("CATJDateTextField constructor: " + date);

        enableEvents(AWTEvent.ACTION_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        locale = Locale.getDefault();

        style = DateFormat.FULL;
        content = DATE_AND_TIME;

        setDate(date);
        displayedDateValidity = true;
    }

    /**
     * CATJDateTextField allows locale setting and style setting( all format style available in Java API),
     * plus date and time format as describe in CATJDateTextField.DATE_ONLY, CATJDateTextField.TIME_ONLY
     * CATJDateTextField.DATE_AND_TIME.
     * @param date Date
     */
    public EnovJDateTextField(Date date)
    {
        this(date, 20);
    }

    /**
     * CATJDateTextField allows locale setting and style setting( all format style available in Java API),
     * plus date and time format as describe in CATJDateTextField.DATE_ONLY, CATJDateTextField.TIME_ONLY
     * CATJDateTextField.DATE_AND_TIME.
     * @param columns Number of columns
     */
    public EnovJDateTextField(int columns)
    {
        this(null, columns);
    }

    /**
     * CATJDateTextField allows locale setting and style setting( all format style available in Java API),
     * plus date and time format as describe in CATJDateTextField.DATE_ONLY, CATJDateTextField.TIME_ONLY
     * CATJDateTextField.DATE_AND_TIME.
     * Shortcut for CATJDateTextField( null, 20 )
     */
    public EnovJDateTextField()
    {
        this(null, 20);
    }

    /**
     * Locale setting
     * @param locale Locale
     */
    public void setLocale(Locale locale)
    {
        Date date = getDate();
        if (locale != null)
        {
            this.locale = locale;
        }

        // Re-rendering the current date applies the new locale to the text; a null locale keeps
        // the old one but still re-renders.
        setDate(date);
    }

    /**
     * Returns locale
     * @return the locale
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Set date style
     * @param style style
     */
    public void setDateStyle(int style)
    {
        // Values other than the four DateFormat styles are ignored silently.
        if ((style != DateFormat.FULL) && (style != DateFormat.LONG) &&
            (style != DateFormat.MEDIUM) && (style != DateFormat.SHORT))
        {
            return;
        }
        if (this.style != style)
        {
            Date date = getDate();
            this.style = style;
            setDate(date);
        }
    }

    /**
     * Returns date style
     * @return date style
     */
    public int getDateStyle()
    {
        return style;
    }

    /**
     * Set date content
     * @param content one of CATJDateTextField.DATE_ONLY, CATJDateTextField.TIME_ONLY,
     * CATJDateTextField.DATE_AND_TIME
     */
    public void setDateContent(int content)
    {
        if ((content != DATE_ONLY) && (content != TIME_ONLY) && (content != DATE_AND_TIME))
        {
            return;
        }
        if (this.content != content)
        {
            Date date = getDate();
            this.content = content;
            setDate(date);
        }
    }

    /**
     * Returns date content
     * @return date content
     */
    public int getDateContent()
    {
        return content;
    }

    /**
     * Set date
     * @param date date
     */
    public void setDate(Date date)
    {
        trace.println("Set date: " + date);

        // A null date leaves the text and stored date unchanged; use clearDate to empty the field.
        if (date == null)
        {
            return;
        }

        if (trace.getActive())
        {
            new Exception().printStackTrace();
        }

        this.displayedDate = date;
        super.setText(getDateFormat().format(date));
        displayedDateValidity = true;
        setCaretPosition(0);
    }

    /**
     * Set date
     * @param date date in milli seconds
     */
    public void setDate(long date)
    {
        trace.println("Set date in milli seconds: " + date);

        // -1 means "no date" and is ignored, mirroring the -1 returned by getDateInSeconds.
        if (date == -1)
        {
            return;
        }

        setDate(new Date(date));
    }

    /**
     * Returns date
     * @return date
     */
    public Date getDate()
    {
        String displayedText = getText();

        // The text is reparsed only when it differs from the formatted stored date. With no stored
        // date the text is never parsed here, so typed text returns null.
        if ((displayedDate != null) && (displayedText.compareTo(getDateFormat().format(displayedDate)) != 0))
        {
            trace.println("Parse date " + displayedText + " induced from getDate");
            Date date = parseDate(displayedText);
            if (date == null)
            {
                // On failure the last valid date is still returned; callers must check
                // isDisplayedDateValid to know the text is bad.
                Toolkit.getDefaultToolkit().beep();
                displayedDateValidity = false;
                trace.println("Date is not valid");
            }
            else
            {
                displayedDate = date;
                displayedDateValidity = true;
                trace.println("Date is valid");
            }
        }
        return displayedDate;
    }

    /**
     * Set date
     * @param date date in seconds
     */
    public void setDateInSeconds(long date)
    {
        setDate(date == -1 ? -1 : date * 1000);
    }

    /**
     * Returns date in seconds
     */
    public long getDateInSeconds()
    {
        Date date = getDate();
        if (!displayedDateValidity)
        {
            return -2;
        }
        else
        {
            if (date != null)
            {
                return (date.getTime() / 1000);
            }
            else
            {
                return -1;
            }
        }
    }

    /**
     * Set text parameters and parse it to fill internal field
     * @see #getText
     * @param text text
     */
    public void setText(String text)
    {
        trace.println("Set text: " + text);

        if (text == null)
        {
            return;
        }

        // Text equal to the current rendering is skipped; unparseable text is ignored and leaves
        // the field as it was.
        if ((displayedDate != null) && (text.compareTo(getDateFormat().format(displayedDate)) == 0))
        {
            return;
        }

        Date date = parseDate(text);
        if (date == null)
        {
            return;
        }
        setDate(date);
    }

    /**
     * Returns null for an unknown content value, but setDateContent only accepts the three
     * constants.
     */
    protected DateFormat getDateFormat()
    {
        DateFormat format = null;

        if (content == DATE_ONLY)
        {
            format = DateFormat.getDateInstance(style, locale);
        }
        else if (content == TIME_ONLY)
        {
            format = DateFormat.getTimeInstance(style, locale);
        }
        else if (content == DATE_AND_TIME)
        {
            format = DateFormat.getDateTimeInstance(style, style, locale);
        }
        if (format != null)
        {
            // Strict parsing rejects values such as month 13 instead of rolling them over.
            format.setLenient(false);
        }

        return format;
    }

    public void postActionEvent()
    {
        String displayedText = getText();
        trace.println("Parse date " + displayedText + " from an action performed");
        Date date = (displayedDate != null && getDateFormat().format(displayedDate).equals(displayedText)) ? displayedDate : parseDate(displayedText);
        if (date == null)
        {
            Toolkit.getDefaultToolkit().beep();
            displayedDateValidity = false;
            trace.println("Date is not valid");
            // Empty text still fires the action so listeners see a cleared field; other bad text
            // keeps the focus for correction.
            if ((displayedText == null) || (displayedText.compareTo("") != 0))
            {
                requestFocus();
            }
            else
            {
                super.postActionEvent();
            }
        }
        else
        {
            displayedDate = date;
            displayedDateValidity = true;
            trace.println("Date is valid");
            super.postActionEvent();
        }
    }

    protected void processFocusEvent(FocusEvent fe)
    {
        if (fe.getID() == FocusEvent.FOCUS_LOST)
        {
            String displayedText = getText();
            // Empty text is allowed on focus loss and is not flagged invalid.
            if ((displayedText == null) || (displayedText.equals("")))
            {
                super.processFocusEvent(fe);
                return;
            }
            trace.println("Parse date " + displayedText + " from a focus lost");
            Date date = (displayedDate != null && getDateFormat().format(displayedDate).equals(displayedText)) ? displayedDate : parseDate(displayedText);
            if (date == null)
            {
                Toolkit.getDefaultToolkit().beep();
                displayedDateValidity = false;
                trace.println("Date is not valid");

                CommonSupport.sendNonAckMessage(0, BaseLanguage.getMessagesString("Invalid_Date"));
            }
            else
            {
                displayedDate = date;
                displayedDateValidity = true;
                trace.println("Date is valid");
            }
        }
        super.processFocusEvent(fe);
    }

    /**
      * Check if text can be parse correctly
      *
     */
    public boolean isDisplayedDateValid()
    {
        String displayedText = getText();

        if ((this.displayedDate != null) &&
            (displayedText.compareTo(getDateFormat().format(this.displayedDate)) != 0))
        {
            trace.println("Parse date " + displayedText + " induced from isDisplayedDateValid");
            Date date = parseDate(displayedText);
            if (date == null)
            {
                Toolkit.getDefaultToolkit().beep();
                displayedDateValidity = false;
                trace.println("Date is not valid");
            }
            else
            {
                displayedDate = date;
                displayedDateValidity = true;
                trace.println("Date is valid");
            }
        }

        return displayedDateValidity;
    }

    /**
    * Parse the date for each compatible style
    *
    */
    private Date parseDate(String dateValue)
    {
        Date result = null;
        DateFormat df = null;
        ParsePosition pos = null;
        // Styles are tried from shortest to longest and the first one that consumes any characters
        // wins.
        int[] current_style = new int[]{DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};

        // Date-and-time is tried first, then date alone, then time alone, so a full timestamp is
        // not cut down to its date part.
        result = parseDateTime(dateValue, current_style);

        if (result == null)
        {
            // teste si la date est composée d'une date seule
            result = parseDateOnly(dateValue, current_style);
        }
        if (result == null)
        {
            // teste si la date est composée d'un heure seule
            result = parseTimeOnly(dateValue, current_style);
        }

        return result;
    }

    private Date parseDateOnly(String value, int[] formatStyle)
    {

        int i;
        // saute les blancs de debut de ligne
        for (i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) != ' ')
            {
                break;
            }
        }

        DateFormat df = null;
        ParsePosition pos = null;

        for (int j = 0; j < formatStyle.length; j++)
        {
            df = DateFormat.getDateInstance(formatStyle[j], locale);
            df.setLenient(false);

            pos = new ParsePosition(i);
            Date pdate = df.parse(value, pos);
            // Success means the parse moved the index; trailing text after the matched part is not
            // checked.
            if (pos.getIndex() != i)
            {
                return pdate;
            }
        }
        return null;
    }

    private Date parseDateTime(String value, int[] formatStyle)
    {

        int i;
        // saute les blancs de debut de ligne
        for (i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) != ' ')
            {
                break;
            }
        }

        DateFormat df = null;
        ParsePosition pos = null;

        for (int j = 0; j < formatStyle.length; j++)
        {
            df = DateFormat.getDateTimeInstance(formatStyle[j], formatStyle[j], locale);
            df.setLenient(false);

            pos = new ParsePosition(i);
            Date pdate = df.parse(value, pos);
            if (pos.getIndex() != i)
            {
                return pdate;
            }
        }
        return null;
    }

    private Date parseTimeOnly(String value, int[] formatStyle)
    {
        int i;
        // saute les blancs de debut de ligne
        for (i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) != ' ')
            {
                break;
            }
        }

        DateFormat df = null;
        ParsePosition pos = null;

        for (int j = 0; j < formatStyle.length; j++)
        {
            df = DateFormat.getTimeInstance(formatStyle[j], locale);
            df.setLenient(false);

            pos = new ParsePosition(i);
            Date pdate = df.parse(value, pos);
            if (pos.getIndex() != i)
            {
                return pdate;
            }
        }
        return null;
    }

    /**
     * Clear date and text
     */
    public void clearDate()
    {
        trace.println("Clear date");
        // The validity flag is left as it was, so a previous failure still makes getDateInSeconds
        // return -2.
        displayedDate = null;
        super.setText("");
        setCaretPosition(0);
    }
}
