/*
 * Holds a date along with the raw text typed for it, and parses that text strictly against an edit
 * pattern derived from a display pattern. The constructor defaults the display pattern from the
 * session locale. Setting a date in code clears the typed text and fires a content refresh only
 * when the date actually changes. Typed text goes through _internalSetInputValue, which stores the
 * parsed date or marks the input invalid, and isInputValid reads those fields.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CATDateEditor extends CATDialog {

    private boolean _enable= true;
    /**
     * Set only by the last parse of typed text, and consulted by isInputValid only while that text
     * is non-empty.
     */
    private boolean _invalid= false;
    private CATDate _date= null;
    private String _format= null;
    /**
     * Pattern used for parsing typed text; it is the display pattern with its non-date ends
     * trimmed.
     */
    private String _edtfmt= null;
    /**
     * Trimmed typed text, or null after a date was set in code.
     */
    private String _input= null;


    /**
     * Creates a new instance of CATDateEditor object.
     *
     * @param iParent the non-null parent of this new instance.
     * @param iName the identifier of this new instance in its parent.
     *
     */
    public CATDateEditor(CATDialog iParent, String iName) {
        super(iParent, iName);
        // Sets both patterns from the session locale before any input can be parsed.
        setFormat(null);
    }

    public CATDate getDate() {
        return _date;
    }

    public void setDate(CATDate value) {
        // _internalSetDate returns false when nothing changed, so setting the same date twice
        // notifies once.
        if (_internalSetDate(null, value))
            sendNotification(CATPrivate._refreshContent);
    }

    //**** the format property        **** //
    public String getFormat() {
        return _format;
    }

    public String getEditFormat() {
        return _edtfmt;
    }

    public void setFormat(String format) {
        if (format== null) {
            _format= CATDateFormat.getDefaultDateFormat(getSession().getLocale(), 0).toPattern();
            _edtfmt= _format;
        } else {
            _format= format;
            _edtfmt= getEditFormat(_format);
        }
    }

    // Strips the leading and trailing characters that are not 'y', 'M' or 'd' pattern letters.
    public static String getEditFormat(String format) {
        String result= format;
        // Null or one-character patterns come back unchanged. With "EEE, dd MMM yyyy 'at'", left
        // stops at the first 'd' and right at the last 'y', giving "dd MMM yyyy". A pattern
        // without y, M or d, such as "HH:mm", ends with left equal to right and is returned whole.
        if (format!= null && format.length() > 1) {
            int left= 0;
            int right= result.length()- 1;
            char scan= result.charAt(left);
            while (left < right && scan!= 'y' && scan!= 'M' && scan!= 'd')
                scan= result.charAt(++left);
            scan= result.charAt(right);
            while (right > left && scan!= 'y' && scan!= 'M' && scan!= 'd')
                scan= result.charAt(--right);
            if (right > left)
                result= result.substring(left, right+ 1);
        }
        return result;
    }

    //**** the inputValid property    **** //
    public boolean isInputValid() {
        // No text, or empty text, counts as valid; otherwise the last parse must have succeeded
        // and left a date.
        return _input== null || _input.length()== 0 || (!_invalid && _date!= null);
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable(boolean newValue) {
        _enable= newValue;
    }

    public boolean _internalSetInputValue(CATNotificationList events, String newValue) {
        // newValue must be non-null because it is trimmed; the trimmed form is stored and
        // recorded.
        newValue= newValue.trim();
        _input= newValue;
        // Empty text clears the date without resetting _invalid; isInputValid still reports true
        // because the text is empty.
        if (_input.length()== 0)
            _date= null;
        else {
            SimpleDateFormat format= new SimpleDateFormat(_edtfmt);
            try {
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them into another date.
                format.setLenient(false);
                java.util.Date temp= format.parse(newValue);
                _invalid= false;
                _date= new CATDate(temp);
            } catch(ParseException pex) { _invalid= true; _date= null; }
            if (!isInputValid())
                System.err.println("Using date pattern: " + _edtfmt + " for locale: " + getSession().getLocale());

        }
        // Recording needs both an event list and record support; the method reports true in every
        // case.
        if (events!= null && getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetInputValue", new Object[] { newValue });
        return true;
    }

    public String _internalGetInputValue() {
        return _input;
    }

    public boolean _internalSetDate(CATNotificationList events, CATDate date) {
        // Returns false when the date is unchanged (both null or equal), so callers skip
        // notifying. On a change it drops the typed text, so the input counts as valid again.
        if (date== null) {
            if (_date== null)
                return false;
        } else if (date.equals(_date))
            return false;
        _date= date;
        _input= null;
        return true;
    }

    public void _internalRecordState(CATRecord events, boolean complete) {
        // Records the current date under the "Date" check, ignoring the complete flag.
        events.recordWidgetCheck(this, "Date", getDate());
    }

}
