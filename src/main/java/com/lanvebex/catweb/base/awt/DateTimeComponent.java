/*
 * Wraps one TextField and converts its text between Date and the chosen pattern, using a new
 * SimpleDateFormat on each call. The format index selects the pattern everywhere. parse also
 * accepts some other forms, so switching formats keeps the value.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Field to enter a date, a time or both, in the database form:
 * format 0 is a DATE (yyyy-MM-dd), 1 a TIME (HH:mm:ss) and
 * 2 a TIMESTAMP (yyyy-MM-dd HH:mm:ss).
 * <br>{@link #toString} gives the value entered, in that form.
 */
public class DateTimeComponent extends Panel {

    private static final String[] PATTERNS = { "yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss" };

    /**
     * Nineteen columns fit the longest pattern, the timestamp.
     */
    protected TextField field = new TextField(19);
    protected int format = 0;

    public DateTimeComponent() {
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    /**
     * @param format 0 for a date, 1 for a time, 2 for a date and a time
     */
    public void setFormat(int format) {
        // Any index outside 0..2 falls back to the date form.
        if (format < 0 || format >= PATTERNS.length)
            format = 0;
        this.format = format;
        // Re-reads the current text so it is shown again in the new form, for example a timestamp
        // cut down to its date.
        setDate(field.getText());
    }

    public int getFormat() {
        return format;
    }

    /**
     * Shows the value; a value that can be read in the current form, or as a
     * full timestamp, is shown in the current form, any other one as it is.
     */
    public void setDate(String value) {
        if (value == null)
            value = "";
        Date d = parse(value.trim());
        field.setText(d != null ? new SimpleDateFormat(PATTERNS[format]).format(d) : value);
    }

    /** The date shown, or null when the text is not a value of the current form. */
    public Date getDate() {
        return parse(field.getText().trim());
    }

    private Date parse(String s) {
        if (s.length() == 0)
            return null;
        // The ParsePosition form returns null instead of throwing, and stops at the first
        // character that does not fit.
        Date d = new SimpleDateFormat(PATTERNS[format]).parse(s, new ParsePosition(0));
        // The date and time forms also accept a full timestamp.
        if (d == null && format != 2)
            d = new SimpleDateFormat(PATTERNS[2]).parse(s, new ParsePosition(0));
        // The timestamp form also accepts a date alone, read as that day's midnight.
        if (d == null && format == 2)
            d = new SimpleDateFormat(PATTERNS[0]).parse(s, new ParsePosition(0));
        return d;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        field.setEnabled(b);
    }

    /**
     * The value entered in the current form, or the text as typed when it
     * cannot be read.
     */
    public String toString() {
        Date d = getDate();
        return (d != null) ? new SimpleDateFormat(PATTERNS[format]).format(d) : field.getText().trim();
    }
}
