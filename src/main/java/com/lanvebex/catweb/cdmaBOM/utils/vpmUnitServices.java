/*
 * Converts attribute values between the units of one unit name, using unit lists, symbols and
 * factors read lazily from the server. Every query goes through get, which calls setUnitDataInfo
 * and then reads the static cache, so the first query for a unit name costs a server call and
 * later ones do not. A failed read caches nothing, and queries then return their defaults of null,
 * empty, 0 or the input unchanged. The cache is shared by all callers until resetUnitData removes
 * an entry or clears it.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Units of the attributes of the classic VPM1 driver. A unit name (LENGTH,
 * MASS, ...) has several units, each with its symbol and its factor to the
 * unit the values are stored in; the server gives them with the "GetUnitInfo"
 * static command, and they are kept until resetUnitData.
 * <br>Values are converted from one unit to another of the same unit name:
 * an empty or non numeric value is left as it is.
 */
public class vpmUnitServices
{
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

	/** Units already read, by unit name. */
	private static Hashtable unitData = new Hashtable();

	/**
	 * The units of one unit name.
	 */
	static class UnitData
	{
		/**
		 * The three arrays are parallel: index i gives the name, the symbol and the factor of one
		 * unit.
		 */
		String[] units;
		String[] symbols;
		double[] factors;
		String   storage;
		String   userUnit;
		int      maxDisplay;

		UnitData(String[] units, String[] symbols, double[] factors, String storage, String userUnit, int maxDisplay)
		{
			this.units = units;
			this.symbols = symbols;
			this.factors = factors;
			this.storage = storage;
			// An empty or null user unit falls back to the storage unit, so userUnit is null only
			// when storage is null.
			this.userUnit = (userUnit == null || userUnit.length() == 0) ? storage : userUnit;
			this.maxDisplay = maxDisplay;
		}

		int indexOf(String unit)
		{
			// A null unit ends the loop at once and gives -1, the same answer as an unknown unit.
			for (int i = 0; unit != null && i < units.length; i++)
				if (unit.equals(units[i]))
					return i;
			return -1;
		}
	}

	/**
	 * Keeps the units of a unit name (used by the conversions).
	 */
	static void putUnitData(String unitName, UnitData data)
	{
		// Replaces any entry already held for the name.
		unitData.put(unitName, data);
	}

	/**
	 * Reads the units of a unit name from the server, when they are not read
	 * yet.
	 * @param unitName the unit name
	 */
	public static void setUnitDataInfo(String unitName)
	{
		// Only names missing from the cache are read, so a name is read at most once until it is
		// reset.
		if (unitName == null || unitData.containsKey(unitName))
			return;
		vpmTrace.println("vpmUnitServices::setUnitDataInfo " + unitName);

		Hashtable params = new Hashtable();
		params.put("_UnitName", unitName);
		Hashtable outputs = new Hashtable();
		// The outputs start with empty values of the types cast below.
		outputs.put("_UnitNames", new String[0]);
		outputs.put("_UnitSymbols", new String[0]);
		outputs.put("_UnitFactors", new String[0]);
		outputs.put("_UnitStorage", "");
		outputs.put("_UnitUser", "");
		outputs.put("_UnitMaxDisplay", "0");
		try
		{
			PortalAccessModel pam = vpmPAMServices.getPAM();
			pam.executeCommand("GetUnitInfo", "Static_VPM1", params, outputs);
		}
		catch (Throwable e)
		{
			vpmTrace.println("vpmUnitServices::setUnitDataInfo failed " + e);
			return;
		}

		String[] units = (String[]) outputs.get("_UnitNames");
		String[] symbols = (String[]) outputs.get("_UnitSymbols");
		String[] sFactors = (String[]) outputs.get("_UnitFactors");
		String storage = (String) outputs.get("_UnitStorage");
		double[] factors = new double[units.length];
		String[] syms = new String[units.length];
		for (int i = 0; i < units.length; i++)
		{
			// A missing or null symbol falls back to the unit name: units {"mm","m"} with symbols
			// {"mm"} give {"mm","m"}.
			syms[i] = (symbols != null && i < symbols.length && symbols[i] != null) ? symbols[i] : units[i];
			try
			{
				// A factor that is missing, null or not a number becomes 1.0, so that unit
				// converts as if it were the storage unit.
				factors[i] = Double.parseDouble(sFactors[i].trim());
			}
			catch (Exception e)
			{
				factors[i] = 1.0;
			}
		}
		int maxDisplay = 0;
		try
		{
			// A missing or unreadable maximum leaves 0.
			maxDisplay = Integer.parseInt(((String) outputs.get("_UnitMaxDisplay")).trim());
		}
		catch (Exception e)
		{
		}
		putUnitData(unitName, new UnitData(units, syms, factors, storage, (String) outputs.get("_UnitUser"), maxDisplay));
	}

	private static UnitData get(String unitName)
	{
		if (unitName == null)
			return null;
		// Loads the name on first use, so every public query below can call the server.
		setUnitDataInfo(unitName);
		return (UnitData) unitData.get(unitName);
	}

	/**
	 * Forgets the units read.
	 * @param unitName the unit name to forget, null for all
	 */
	public static void resetUnitData(String unitName)
	{
		if (unitName == null)
			unitData.clear();
		else
			unitData.remove(unitName);
	}

	/**
	 * @return the unit the values are shown in, the storage unit when the
	 *         user has none
	 */
	public static String getUnitUserName(String unitName)
	{
		UnitData data = get(unitName);
		return (data == null) ? null : data.userUnit;
	}

	/**
	 * @return the units of the unit name, empty when it has none
	 */
	public static String[] getUnitNumericTypes(String unitName)
	{
		UnitData data = get(unitName);
		// Returns the cached array itself, so a caller that changes it changes the cache.
		return (data == null) ? new String[0] : data.units;
	}

	/**
	 * @return the unit the values are stored in
	 */
	public static String getUnitStorage(String unitName)
	{
		UnitData data = get(unitName);
		return (data == null) ? null : data.storage;
	}

	/**
	 * @return the symbol of a unit, the unit itself when it has none
	 */
	public static String getSymbol(String unitName, String unit)
	{
		UnitData data = get(unitName);
		if (data == null)
			return unit;
		int i = data.indexOf(unit);
		// An unknown unit, or one that no data exists for, is returned unchanged as its own
		// symbol.
		return (i < 0) ? unit : data.symbols[i];
	}

	/**
	 * @return the largest number of characters a value of this unit name
	 *         takes when shown
	 */
	public static int getMaxiDisplayForUnit(String unitName)
	{
		UnitData data = get(unitName);
		return (data == null) ? 0 : data.maxDisplay;
	}

	/**
	 * Converts values from a unit to another of the same unit name: a value
	 * is multiplied by the factor of its unit and divided by the factor of
	 * the new one. Empty and non numeric values, and values of a unit that is
	 * not known, are left as they are.
	 * @param unitName the unit name
	 * @param values the values
	 * @param fromUnit the unit of the values
	 * @param toUnit the unit wanted
	 * @return the converted values, as many as given; null for null values
	 */
	public static String[] convertValues(String unitName, String[] values, String fromUnit, String toUnit)
	{
		if (values == null)
			return null;
		String[] result = new String[values.length];
		UnitData data = get(unitName);
		// -1 for a unit that is unknown or lacks data makes the loop below copy every value
		// unchanged.
		int from = (data == null) ? -1 : data.indexOf(fromUnit);
		int to = (data == null) ? -1 : data.indexOf(toUnit);
		for (int i = 0; i < values.length; i++)
		{
			result[i] = values[i];
			// A value that cannot or need not be converted is already copied into the result, so
			// continue keeps it as it is.
			if (values[i] == null || from < 0 || to < 0 || from == to)
				continue;
			String value = values[i].trim();
			if (value.length() == 0)
				continue;
			try
			{
				// Example: "2500" from a unit with factor 0.001 to one with factor 1 gives 2.500,
				// and stripTrailingZeros then toPlainString make "2.5". toPlainString also keeps
				// 2500 as "2500" rather than "2.5E+3". DECIMAL64 rounds to 16 digits, so a
				// division such as 1/3 does not throw.
				BigDecimal v = new BigDecimal(value);
				BigDecimal converted = v.multiply(BigDecimal.valueOf(data.factors[from]))
				                        .divide(BigDecimal.valueOf(data.factors[to]), java.math.MathContext.DECIMAL64);
				result[i] = converted.stripTrailingZeros().toPlainString();
			}
			catch (NumberFormatException e)
			{
				// not a number: kept as it is
			}
		}
		return result;
	}
}
