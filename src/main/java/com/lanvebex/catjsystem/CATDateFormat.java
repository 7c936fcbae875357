/*
 * Builds the short date or date-time pattern of a session language through DateFormat and widens
 * its year field to four digits.
 */
package com.lanvebex.catjsystem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date formats of the languages of the sessions.
 */
public class CATDateFormat
{
	/** Style of a format of the date alone. */
	public static final int DATE = 0;
	/** Style of a format of the date and the time. */
	public static final int DATE_TIME = 1;

	/**
	 * Returns the short date format of a language, with the year in four digits.
	 * @param iLocale the language, such as "en" or "fr-FR".
	 * @param iStyle DATE or DATE_TIME.
	 */
	public static SimpleDateFormat getDefaultDateFormat(String iLocale, int iStyle)
	{
		// The locale string becomes a Locale through CATMessageCatalog.getLocale; any style other
		// than DATE_TIME is treated as DATE.
		DateFormat format = (iStyle == DATE_TIME)
			? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, CATMessageCatalog.getLocale(iLocale))
			: DateFormat.getDateInstance(DateFormat.SHORT, CATMessageCatalog.getLocale(iLocale));
		// When DateFormat returns some other subclass, a fixed ISO-like pattern is used instead.
		SimpleDateFormat simple = (format instanceof SimpleDateFormat)
			? (SimpleDateFormat) format
			: new SimpleDateFormat((iStyle == DATE_TIME) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
		String pattern = simple.toPattern();
		// Only the first run of y is widened, so "M/d/yy h:mm a" becomes "M/d/yyyy h:mm a". A
		// pattern that already has yyyy, or has no year, is kept.
		if (pattern.indexOf("yyyy") < 0 && pattern.indexOf('y') >= 0)
			simple.applyPattern(pattern.replaceFirst("y+", "yyyy"));
		return simple;
	}
}
