/*
 * Supplies the Java side of the standard PAC helper functions, which RhinoCalls binds by the names
 * in JS_FUNCTIONS, a JavaScript shExpMatch in JS_SCRIPT, and a check of whether a host lies in the
 * local domain. Name lookups go through SecurityCalls or InetAddress. Date and time checks build
 * calendars through getCalendar, which uses GMT only for the exact string "GMT". timeRange and
 * dateRange sort their variable argument lists by which positions hold integers, month names or
 * "undefined", then pass typed values to private range checks. The local host address is looked up
 * once and cached for myIpAddress, getLocalDomain and isInLocalDomain.
 */
package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * PAC functions, wrappers, helpers
 *
 */
public class PACFunctions {
	// This code will be included in every generated code
	
	private static final String cr = "\n";
	
	/**
	 * Turns a shell pattern into a case-insensitive regular expression by escaping dots and
	 * turning each * into .*, so "*.example.com" becomes ".*\.example\.com". The expression is not
	 * anchored, so test succeeds when the pattern matches anywhere in the text.
	 */
	public static final String JS_SCRIPT = 
		 "function shExpMatch(text, pattern) {" + cr
		+"  var tmp = pattern;" + cr
		+"  tmp = tmp.replace(/\\./g, \"\\\\.\");" + cr 
		+"  tmp = tmp.replace(/\\*/g, \"\\.\\*\");" + cr 
		+"  var rexp = new RegExp(tmp, \"gi\");" + cr 
		+"  var result = rexp.test(text);" + cr 
		+"  return result;" + cr
		+"}" + cr;
	
	/**
	 * Rhino binds each of these names to the public static method of the same name in this class,
	 * so every entry needs such a method here.
	 */
	public static final String[] JS_FUNCTIONS = new String[]{
		"myIpAddress", "isInNet", "isPlainHostName",
	    "dnsDomainIs", "localHostOrDomainIs", "isResolvable",
	    "dnsResolve", "dnsDomainLevels", "weekdayRange",
	    "dateRange", "timeRange"};
	  
	/**
	 * A PAC argument the script left out arrives as this string, which is why the parsers below
	 * test for it alongside "GMT".
	 */
	private static final String UNDEFINED = "undefined";
	public static final String GMT = "GMT";
	public static final String SUN = "SUN";
	public static final String MON = "MON";
	public static final String TUE = "TUE";
	public static final String WED = "WED";
	public static final String THU = "THU";
	public static final String FRI = "FRI";
	public static final String SAT = "SAT";
	public static final String JAN = "JAN";
	public static final String FEB = "FEB";
	public static final String MAR = "MAR";
	public static final String APR = "APR";
	public static final String MAY = "MAY";
	public static final String JUN = "JUN";
	public static final String JUL = "JUL";
	public static final String AUG = "AUG";
	public static final String SEP = "SEP";
	public static final String OCT = "OCT";
	public static final String NOV = "NOV";
	public static final String DEC = "DEC";
	
	/**
	 * Values follow Calendar.DAY_OF_WEEK numbering, with SUNDAY as 1, so weekdayRange can compare
	 * them with the current day directly.
	 */
	private static final Hashtable days = new Hashtable();
	/**
	 * Values are Calendar's zero-based MONTH constants, so JAN maps to 0 and DEC to 11.
	 */
	private static final Hashtable months;
	static {
		days.put(SUN, new Integer(1));
		days.put(MON, new Integer(2));
		days.put(TUE, new Integer(3));
		days.put(WED, new Integer(4));
		days.put(THU, new Integer(5));
		days.put(FRI, new Integer(6));
		days.put(SAT, new Integer(7));
		months = new Hashtable();
		months.put(JAN, new Integer(java.util.GregorianCalendar.JANUARY));
		months.put(FEB, new Integer(java.util.GregorianCalendar.FEBRUARY));
		months.put(MAR, new Integer(java.util.GregorianCalendar.MARCH));
		months.put(APR, new Integer(java.util.GregorianCalendar.APRIL));		
		months.put(MAY, new Integer(java.util.GregorianCalendar.MAY));
		months.put(JUN, new Integer(java.util.GregorianCalendar.JUNE));
		months.put(JUL, new Integer(java.util.GregorianCalendar.JULY));
		months.put(AUG, new Integer(java.util.GregorianCalendar.AUGUST));
		months.put(SEP, new Integer(java.util.GregorianCalendar.SEPTEMBER));
		months.put(OCT, new Integer(java.util.GregorianCalendar.OCTOBER));
		months.put(NOV, new Integer(java.util.GregorianCalendar.NOVEMBER));
		months.put(DEC, new Integer(java.util.GregorianCalendar.DECEMBER));
	}
	
	public static boolean isPlainHostName(String host) 
	{
		return (host.indexOf('.') < 0);
	}
	public static String myIpAddress()
	{
		// Null when the local host could not be looked up.
		if (getLocalAddress() == null)
			return null;
		return getLocalAddress().getHostAddress();
	}
	public static boolean isInNet(String host, String pattern, String mask)
	{		
		byte[] address = getHostAddress(host);
		byte[] a_pattern = getHostAddress(pattern);
		byte[] a_mask = getHostAddress(mask);
		for (int i = 0; i < 4; i++)
		{
			if ((address[i] & a_mask[i]) != (a_pattern[i] & a_mask[i]))
				return false;					
		}
		return true;
	}
	public static boolean dnsDomainIs(String host, String domain) 
	{
		// The domain is the text after the first dot; for a plain name, the host name InetAddress
		// returns for it is parsed instead.
		String dom = parseDomain(host);
		if (dom == null)
		{
			try
			{
				dom = parseDomain(InetAddress.getByName(host).getHostName());
			}
			catch (UnknownHostException uhex)
			{
				//unknown
			}
		}
		if (dom == null)
		{
			if (ProxyConfiguration.debugMode)
				System.out.println("PACFunctions.dnsDomainIs("+host+", "+domain
						+"): could not retrieve host domain");
			return false;
		}
		else return (domain.equals("."+dom));		
	}
	public static boolean localHostOrDomainIs(String host, String domain)
	{
		return (host.equals(domain) || domain.startsWith(host+"."));
	}
	public static boolean isResolvable(String host)
	{
		try {
			// The returned address is discarded; only whether the lookup throws
			// UnknownHostException matters.
			SecurityCalls.getInstance().getInetAddressByName(host);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}
	public static String dnsResolve(String host)
	{
		try
		{
			// Returns the textual IP address of the resolved name, or null when it cannot be
			// resolved.
			return SecurityCalls.getInstance().getInetAddressByName(host).getHostAddress();
		}
		catch (UnknownHostException uhex)
		{
			//unknown
			return null;
		}
	}
	public static int dnsDomainLevels(String host)
	{
		int level = 0;
		for (int i = 0; i < host.length(); i++)
		{
			if (host.charAt(i) == '.')
				level ++;
		}
		return level;
	}
	
	/**
	 * Handles wd1, (wd1, "GMT"), (wd1, wd2) and (wd1, wd2, "GMT"). With one day, range2 holds
	 * "GMT" or "undefined", so the range collapses to that day and gmt is set to match. In the
	 * other forms gmt is passed on as given, and anything but "GMT" means local time.
	 */
	public static boolean weekdayRange(String range1, String range2, String gmt)
	{
		//date is now
		if (range2.equals(GMT))
		{
			range2 = range1;
			gmt = GMT;
		}
		else if (range2.equals(UNDEFINED))
		{
			range2 = range1;
			gmt = null;
		}
		// Unknown or lower-case day names give false, because the keys are upper-case only.
		if (!days.containsKey(range1) || !days.containsKey(range2))
			return false;
		
		Calendar cal = getCalendar(gmt);
		Integer today = new Integer(cal.get(java.util.Calendar.DAY_OF_WEEK));
		
		Integer r1 = (Integer)days.get(range1);
		Integer r2 = (Integer)days.get(range2);
		// When the start day comes after the end day, the range wraps past Saturday: FRI to MON is
		// 6 to 2, so Sunday (1) matches because 2 >= 1.
		if (r1.intValue() <= r2.intValue())
		{
			if (r1.intValue() <= today.intValue() && r2.intValue() >= today.intValue())
				return true;
		}
		else if (r1.intValue() <= today.intValue() || r2.intValue() >= today.intValue())
				return true;
		return false;
	}
	/*
		function timeRange(h1) {}
		function timeRange(h1, h2)
		function timeRange(h1, m1, h2, m2)
		function timeRange(h1, m1, s1, h2, m2, s2)
	 */
	public static boolean timeRange(int hour, String range1, 
			String range2, String range3,
			String range4, String range5,
			String gmt)
	{
		//date is now
		boolean range1b = isInt(range1);
		boolean range2b = isInt(range2);
		boolean range3b = isInt(range3);
		boolean range4b = isInt(range4);
		boolean range5b = isInt(range5);
		
		// hour already holds the first PAC argument, h1, as an int and must be 0 to 23; range1
		// onward hold the later arguments, with "undefined" for any that were left out.
		if (hour < 0 || hour > 23)
			return false;
		// With one argument the window is that whole hour, from h1:00:00 to the next hour, and 23
		// wraps to 00:00:00 so the private check treats it as crossing midnight. With two, range1
		// is the end hour, so (9, 17) spans 09:00:00 to 17:00:00.
		if (range1.equals(UNDEFINED) || range1.equals(GMT))
		{
			//(h1) cases
			if (hour == 23)
				return timeRange(hour, 0, 0, 0, 0, 0, range1);
			else return timeRange(hour, 0, 0, hour + 1, 0, 0, range1);
		}
		else if (range1b && (range2.equals(UNDEFINED) || range2.equals(GMT)))
		{
			//(h1, h2) cases
			return timeRange(hour, 0, 0, Integer.parseInt(range1), 0, 0, range2);
		}
		else if (range1b && range2b && range3b)
		{
			// With four arguments, range1 to range3 are passed on as start minute, end hour and
			// end minute with zero seconds, so (9, 30, 17, 0) spans 09:30:00 to 17:00:00, and
			// range4 is the zone flag.
			if (range4.equals(UNDEFINED) || range4.equals(GMT))
			{
				//(h1, m1, h2, m2) cases
				int h1 = Integer.parseInt(range1);
				int m1 = Integer.parseInt(range2);
				int h2 = Integer.parseInt(range3);
				return timeRange(hour, h1, 0, m1, h2, 0, range4);
			}
			else if (range4b && range5b && (gmt.equals(UNDEFINED) || gmt.equals(GMT)))
			{
				//(h1, m1, s1, h2, m2, s2) cases
				int h1 = Integer.parseInt(range1);
				// With six arguments, range1 to range5 are the start minute, start second, end
				// hour, end minute and end second in that order, and gmt is the zone flag.
				int m1 = Integer.parseInt(range2);
				int s1 = Integer.parseInt(range3);
				int h2 = Integer.parseInt(range4);
				int s2 = Integer.parseInt(range5);
				return timeRange(hour, h1, m1, s1, h2, s2, gmt);
			}
		}
		// Any other mix of integers and flags gives false.
		return false;
	}
	/**
	 * Picks the PAC form by pattern: integers over 31 are years and smaller positive ones are
	 * days, month names are keys of months, and the "undefined" or "GMT" after the values picks
	 * the zone. So (1, 15) checks the day of month, (1995, 2000) the year and (JAN, MAR) the
	 * month, while the mixed forms combine these checks.
	 */
	public static boolean dateRange(String range1, String range2, String range3,
			String range4, String range5, String range6, String gmt)
	{		
		boolean r1_d = isInt(range1);
		boolean r2_d = isInt(range2);
		boolean r3_d = isInt(range3);
		boolean r4_d = isInt(range4);
		boolean r5_d = isInt(range4);
		if (r1_d)
		{
			int day1 = Integer.parseInt(range1);
			if (range2.equals(UNDEFINED) || range2.equals(GMT))
			{
				// A single value is a one-value range: 2000 matches only that year and 15 only the
				// fifteenth, while zero or a negative value falls through to false.
				if (day1 > 31)
					return dateRangeYear(day1, day1, range2);
				else if (day1 > 0)
					return dateRangeDay(day1, day1, range2);					
			}
			else if (r2_d && (range3.equals(UNDEFINED) || range3.equals(GMT)))
			{
				int day2 = Integer.parseInt(range2);
				if (day1 > 31 && day2 > 31)
					return dateRangeYear(day1, day2, range3);
				else if (day1 > 0 && day2 > 0)
					return dateRangeDay(day1, day2, range3);
			}
			else if (months.containsKey(range2) && months.containsKey(range4) && r3_d && (range5.equals(UNDEFINED) || range5.equals(GMT)))
			{
				// Day, month, day, month: range2 and range4 are the months and range3 is the end
				// day.
				return dateRangeDayMonth(day1, range2, Integer.parseInt(range3), range4, range5);
			}
			else if (months.containsKey(range2) && months.containsKey(range5) 
					&& r3_d && r4_d && r5_d && (gmt.equals(UNDEFINED) || gmt.equals(GMT)))
			{
				return dateRangeDayMonthYear(day1, range2, Integer.parseInt(range3),
						Integer.parseInt(range4), range5, Integer.parseInt(range6), gmt);
			}
		}
		else if (months.containsKey(range1) && (range2.equals(UNDEFINED) || range2.equals(GMT)))
		{
			// A single month matches only that month.
			return dateRangeMonth(range1, range1, range2);
		}
		else if (months.containsKey(range1) && months.containsKey(range2) && (range3.equals(UNDEFINED) || range3.equals(GMT)))
		{
			return dateRangeMonth(range1, range2, range3);
		}
		else if (months.containsKey(range1) && months.containsKey(range3) && (range5.equals(UNDEFINED) || range5.equals(GMT))
				&& r2_d && r4_d)
		{
			// Month, year, month, year: range2 and range4 are the years.
			return dateRangeMonthYear(range1, Integer.parseInt(range2), range3, Integer.parseInt(range4), range5);
		}
		// Forms that fit none of the patterns give false.
		return false;
	}
	/**
	 * Anything Integer.parseInt rejects, including "undefined", "GMT", month names and null, is
	 * not an integer.
	 */
	private static boolean isInt(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException nfex)
		{
			return false;
		}		
	}
	/**
	 * Both ends are inclusive and nothing wraps past the month end, so a start day after the end
	 * day never matches.
	 */
	private static boolean dateRangeDay(int range1, int range2, String gmt)
	{
		Calendar cal = getCalendar(gmt);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		if (range1 <= d && d <= range2)
			return true;
		return false;
	}
	/**
	 * Checks against the current month. If the start month falls after the end month, the range
	 * wraps past December: the start moves into the previous year when today is before the end,
	 * otherwise the end moves into the next year.
	 */
	private static boolean dateRangeMonth(String range1, String range2, String gmt)
	{
		Calendar today = getCalendar(gmt);
		Calendar from = getCalendar(gmt);
		Calendar to = getCalendar(gmt);
		int m = today.get(Calendar.MONTH);
		// Both end months are accepted here directly, because the before and after tests below are
		// strict.
		if (m == ((Integer)months.get(range1)).intValue() || m == ((Integer)months.get(range2)).intValue())
			return true;
		// from and to keep today's day and time and change only the month. For NOV to MAR on 10
		// FEB, from is 10 NOV, which is after to (10 MAR); today is before to, so from moves back
		// a year and today falls between them.
		from.set(Calendar.MONTH, ((Integer)months.get(range1)).intValue());
		to.set(Calendar.MONTH, ((Integer)months.get(range2)).intValue());
		if (from.after(to))
		{
			if (today.before(to))
				from.add(Calendar.YEAR, -1);
			else
				to.add(Calendar.YEAR, 1);
		}
		if (today.after(from) && today.before(to))
			return true;
		return false;
	}
	/**
	 * Both end years are inclusive.
	 */
	private static boolean dateRangeYear(int range1, int range2, String gmt)
	{
		Calendar cal = getCalendar(gmt);
		int y = cal.get(Calendar.YEAR);
		if (range1 <= y && y <= range2)
			return true;
		return false;
	}
	/**
	 * The day and month ranges are checked separately and both must hold, so (1, JAN, 15, MAR)
	 * needs a day of month from 1 to 15 in a month from January to March.
	 */
	private static boolean dateRangeDayMonth(int r1d, String r1m, int r2d, String r2m, String gmt)
	{
		boolean d = dateRangeDay(r1d, r2d, gmt);
		boolean m = dateRangeMonth(r1m, r2m, gmt);
		return (d && m);
	}
	private static boolean dateRangeMonthYear(String r1m, int r1y, String r2m, int r2y, String gmt)
	{
		boolean m = dateRangeMonth(r1m, r2m, gmt);
		boolean y = dateRangeYear(r1y, r2y, gmt);
		return (m && y);
	}
	/**
	 * Day, month and year are three separate range checks that must all hold.
	 */
	private static boolean dateRangeDayMonthYear(int r1d, String r1m, int r1y, int r2d, String r2m, int r2y, String gmt)
	{
		boolean d = dateRangeDay(r1d, r2d, gmt);
		boolean m = dateRangeMonth(r1m, r2m, gmt);
		boolean y = dateRangeYear(r1y, r2y, gmt);
		return (d && m && y);
	}
	/**
	 * Each call makes a new calendar at the current instant; "undefined" or any string other than
	 * exactly "GMT" keeps the default zone.
	 */
	private static Calendar getCalendar(String gmt)
	{
		Calendar today = Calendar.getInstance();
		// a null zone means local time
		if (GMT.equals(gmt))
			today.setTimeZone(TimeZone.getTimeZone(gmt));
		return today;
	}
	/**
	 * Only the hour, minute and second are replaced on today's date. When from is later than to,
	 * the window crosses midnight: from moves to the previous day when now is before to,
	 * otherwise to moves to the next day. Both ends are exclusive.
	 */
	private static boolean timeRange(int hour1, int min1, int sec1,
			int hour2, int min2, int sec2, String gmt)
	{
		Calendar today = getCalendar(gmt);
		Calendar from = getCalendar(gmt);
		Calendar to = getCalendar(gmt);
		
		// The date and milliseconds stay as they were when the calendar was made. For 22 to 2 at
		// 23:30, from is 22:00 and to is 02:00 today; from is after to and now is not before to,
		// so to moves to 02:00 tomorrow and 23:30 lies inside.
		from.set(Calendar.HOUR_OF_DAY, hour1);
		from.set(Calendar.MINUTE, min1);
		from.set(Calendar.SECOND, sec1);
		to.set(Calendar.HOUR_OF_DAY, hour2);
		to.set(Calendar.MINUTE, min2);
		to.set(Calendar.SECOND, sec2);
		if (from.after(to))
		{
			if (today.before(to))
				from.add(Calendar.DAY_OF_MONTH, -1);
			else
				to.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (today.after(from) && today.before(to))
			return true;

		return false;
	}
	/**
	 * Raw address bytes of the resolved name; an unknown name yields four zero bytes, so isInNet
	 * can still compare them.
	 */
	private static byte[] getHostAddress(String host)
	{
		try
		{
			return SecurityCalls.getInstance().getInetAddressByName(host).getAddress();
		}
		catch (UnknownHostException uhex)
		{
			//unknown
			return new byte[] {0,0,0,0};
		}
	}
	/**
	 * address may be null; it supplies a host name when host has no domain and is the value
	 * compared in the final lookup.
	 */
	public static boolean isInLocalDomain(String host, InetAddress address)
	{
		if (ProxyConfiguration.debugMode)
			System.out.println("PACFunctions.isInLocalDomain("+host+")");
		String ldom = getLocalDomain();
		if (ProxyConfiguration.debugMode)
			System.out.println(" - local domain: "+ldom);
		// Without a local domain, a dotless host name counts as local and any other name does not.
		if (ldom == null)
		{
			//no domain, then considering "."
			//if the hostname contains '.', then not local, true otherwise
			if (PACFunctions.isPlainHostName(host))
			{
				if (ProxyConfiguration.debugMode)
					System.out.println(" -> hostname is plain: assume it's local");
				return true;
			}
			if (ProxyConfiguration.debugMode)
				System.out.println(" -> hostname contains '.': assume it's not local");
			return false;
		}
		// The host's domain comes from host first and, when host has no dot, from the host name of
		// address.
		String hdom = PACFunctions.parseDomain(host);
		if (hdom == null)
		{
			//try with address instead
			String name = (address == null ? null : address.getHostName());
			if (name != null)
				hdom = PACFunctions.parseDomain(name);
		}
		if (ProxyConfiguration.debugMode)
			System.out.println(" - host domain: "+hdom);
		// The domains must be equal strings, so "a.corp.example" is local when the local host is
		// "me.corp.example".
		if (hdom != null)
		{
			//compare the 2
			if (ldom.equals(hdom))
			{
				if (ProxyConfiguration.debugMode)
					System.out.println(" -> host is on local domain");
				return true;
			}
			if (ProxyConfiguration.debugMode)
				System.out.println(" -> host is not on local domain");
			return false;
		}
		//If it cannot be resolved, it is assumed to not be local, so "false"
		//try instance of hostname+localDomain
		InetAddress addr = null;
		// Only a plain name whose domain could not be found reaches here. For example, "intranet"
		// on corp.example is looked up as "intranet.corp.example", and it counts as local only
		// when that resolves to address; a null address never matches.
		try {
			addr = InetAddress.getByName(host+"."+PACFunctions.getLocalDomain());
		} catch (UnknownHostException e) {
		}
		if (addr == null)
		{
			if (ProxyConfiguration.debugMode)
				System.out.println(" -> could not resolve address '"+host+"."+PACFunctions.getLocalDomain()+
					"': not local");
			return false;
		}
		if (addr.equals(address))
		{
			if (ProxyConfiguration.debugMode)
				System.out.println(" -> address '"+host+"."+PACFunctions.getLocalDomain()+
					"' is equal to '"+host+"': local");
			return true;
		}
		if (ProxyConfiguration.debugMode)
			System.out.println(" -> address '"+host+"."+PACFunctions.getLocalDomain()+
				"' is different from '"+host+"': not local");
		return false;
	}
	public static String parseDomain(String hostname)
	{
		if (hostname == null)
			return null;
		int index = hostname.indexOf('.');
		if (index < 0)
			return null;
		return hostname.substring(index + 1);
	}
	
	/**
	 * Cached local host address; it stays null after a failed lookup, so the next call tries
	 * again.
	 */
	private static InetAddress _localAddress = null;
	public static InetAddress getLocalAddress()
	{
		if (_localAddress == null)			
		{
			try {
				_localAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				if (ProxyConfiguration.debugMode)
				{
					System.out.println("PACFunctions.getLocalAddress() ERROR:");
					e.printStackTrace();
				}
			}
		}
		return _localAddress;
	}
	/**
	 * Domain part of the local host's name, or null when the local host is unknown or its name has
	 * no dot.
	 */
	public static String getLocalDomain()
	{
		if (getLocalAddress() == null)
			return null;
		return PACFunctions.parseDomain(getLocalAddress().getHostName());
	}
}
