/*
 * Enumeration of report formats kept as shared singleton instances: reporter is 0, navigator is 1
 * and identifier is 2. from_int maps an int back to its instance, and any other int maps to
 * IT_ENUM_MAX.
 */
package com.lanvebex.catweb.bommy;

public final class ReportFormat
	implements
		java.lang.Cloneable
{
	private int ___value;

	public int value() { return ___value; }

	public static final int _reporter = 0;
	public static final ReportFormat reporter       = new ReportFormat(_reporter);
	public static final int _navigator = 1;
	public static final ReportFormat navigator       = new ReportFormat(_navigator);
	public static final int _identifier = 2;
	public static final ReportFormat identifier       = new ReportFormat(_identifier);
	/**
	 * Catch-all value holding 0x7fffffff, which from_int returns for unknown codes; for example,
	 * from_int(5) gives IT_ENUM_MAX.
	 */
	public static final ReportFormat IT_ENUM_MAX = new ReportFormat(0x7fffffff);
	public static ReportFormat from_int(int from_int)
	{
		switch(from_int)
		{
			case 0:
				return reporter;
			case 1:
				return navigator;
			case 2:
				return identifier;
			default:
				return IT_ENUM_MAX;
		}
	}


	private ReportFormat(int _val)
	{
		___value = _val;
	}
	/**
	 * Returns the existing constant rather than a new object, so navigator.clone() == navigator
	 * and comparing by identity still works.
	 */
	public java.lang.Object clone()
	{
		return from_int(___value);
	}
}
