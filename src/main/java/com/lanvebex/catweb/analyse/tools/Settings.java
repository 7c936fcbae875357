/*
 * Holds the number-display preferences for analyse results and turns doubles into strings with
 * them. The preferences are trailing zeros, exponent thresholds, and decimal counts for read-write
 * and read-only values. Each setter stores its value and then synchronously notifies every
 * registered SettingsListener, passing this object. getFormatNumber builds a new DecimalFormat
 * pattern from the current fields on each call. cleanup empties and drops the listener list, so it
 * must come last.
 */
package com.lanvebex.catweb.analyse.tools;

import com.lanvebex.catweb.analyse.event.SettingsEvent;
import com.lanvebex.catweb.analyse.event.SettingsListener;

import java.text.DecimalFormat;
import java.util.Vector;

public class Settings {

    /**
     * True pads fraction digits with '0'; false uses optional '#' digits, which drop trailing
     * zeros.
     */
    private boolean	isTraillingDisplay	=	false;
    /**
     * Values above 10 raised to this power are printed in exponent form; the default of 6 means
     * above 1,000,000.
     */
    private int		iValueExponentialGreater=6;
    /**
     * Positive values below 10 raised to minus this power are printed in exponent form; the
     * default of 6 means below 0.000001.
     */
    private int		iValueExponentialLower	=6;
    /**
     * Fraction digits used when getFormatNumber is called with bTypeDouble_RO false; the RO field
     * below applies when it is true.
     */
    private int		iNbDecimalNumberRW	=3;
    private int		iNbDecimalNumberRO	=3;

    private Vector listeners = null;
	
    public Settings(){
	super();
	listeners = new Vector(0);
    }

    /**
     * Every setter notifies listeners, even when the new value equals the old one.
     */
    public void setTraillingDisplay(boolean value){
	isTraillingDisplay = value;
	fireEvent(new SettingsEvent(this));
    }

    public void setExponentialGreater(int value){
	iValueExponentialGreater = value;
	fireEvent(new SettingsEvent(this));
    }

    public void setExponentialLower(int value){
	iValueExponentialLower = value;
	fireEvent(new SettingsEvent(this));
    }

    public void setDecimalRW(int value){
	iNbDecimalNumberRW = value;
	fireEvent(new SettingsEvent(this));
    }

    public void setDecimalRO(int value){
	iNbDecimalNumberRO = value;
	fireEvent(new SettingsEvent(this));
    }

    public boolean getTraillingDisplay(){
	return isTraillingDisplay;
    }

    public int getExponentialGreater(){
	return iValueExponentialGreater;
    }

    public int getExponentialLower(){
	return iValueExponentialLower;
    }

    public int getDecimalRW(){
	return iNbDecimalNumberRW;
    }

    public int getDecimalRO(){
	return iNbDecimalNumberRO;
    }


	/**
	 * Formats with the read-only decimal count.
	 */
	public String getFormatNumber(double no) {
		return getFormatNumber(no,true);
	}

	/**
	 * Example with the defaults: 12.5 gets the pattern 0.### and prints 12.5, or 12.500 with
	 * trailing display on. 1234567.0 exceeds 10^6, gets 0.###E0 and prints 1.235E6.
	 */
	public String getFormatNumber(double no, boolean bTypeDouble_RO)	{

		// Magnitudes below 1e-11 become exact zero, so tiny residues print as 0 instead of in
		// exponent form.
		if( Math.abs(no) < Math.pow(10.0,-11) ) 
			no = 0.0 ;

		// The sign is stripped here and added back at the end, so the patterns and exponent loops
		// only see non-negative values.
		boolean isMinus= false;
		if(no<0.0){
			isMinus= true;
			no=Math.abs(no);
		}
		String alser;

		int iNbDecimal = iNbDecimalNumberRW;
		if (bTypeDouble_RO)
			iNbDecimal = iNbDecimalNumberRO;

		String precision;
		if (isTraillingDisplay)
			precision = "0";
		else
			precision = "#";
		String prec1="";
	    for(int i=0; i<iNbDecimal;i++) {
			prec1=prec1+precision;
	    }
		String format_suffix = ""; // Here Decimal exposant

		String sVersion = System.getProperty("java.version");

		System.out.println("Settings.getFormatNumber : version got is : "+sVersion) ;

		DecimalFormat	formatter ;

		boolean	bJava1180 = false ;

		// When the java.version property contains 1.1.8, the exponent is computed by hand and
		// appended to the pattern. Otherwise an E0 pattern lets DecimalFormat choose the exponent.
		if(null!=sVersion && -1!=sVersion.indexOf("1.1.8")) bJava1180 = true ;

		if(bJava1180){

			if(no>Math.pow(10.0,iValueExponentialGreater)){
				int	i = 0;
				// Divides until the mantissa is at most 9, counting the steps. For example, 2.5e7
				// becomes 2.5 with suffix E7.
				while(no > 9.0){
					no /= 10.0;
					i++;
					}
				format_suffix="E"+i;
				}
			else if( (no>0.0) &&
			    (no < Math.pow(10.0,-iValueExponentialLower)))	{
				int	i = 0;
				// Multiplies by ten at most 12 times; if the cap is reached, no exponent suffix is
				// added.
				while(no < 1.0 && i < 12)
				{
					i++;
					no *= 10.0;
				}
				if(i<12) format_suffix="E-"+i;
			}

			String format;

			// One or more decimals give "0." plus that many digit symbols; zero decimals give a
			// whole-number pattern.
			if (iNbDecimal>0)
				format="0."+prec1+format_suffix;
			else if (iNbDecimal==0)
				format="0"+format_suffix;
			else
				format=null;

			formatter = new DecimalFormat(format);

		}	
		else
		{
			if(no>Math.pow(10.0,iValueExponentialGreater)){
				format_suffix="E0";
				}
			else if( (no>0.0) &&
			    (no < Math.pow(10.0,-iValueExponentialLower)))	{
				format_suffix="E0";
			}

			String format;
			if (iNbDecimal>0)
				format="0."+prec1+format_suffix;
			else if (iNbDecimal==0)
				format="0"+format_suffix;
			else
				format=null;

  
			formatter = new DecimalFormat(format);
		}

		

		// Caps the fraction digits at the chosen count.
		formatter.setMaximumFractionDigits(iNbDecimal);
		alser = formatter.format(no);
		// A result of "-0" becomes "0", and a "-0" result whose characters from index 3 on are all
		// zeros loses its minus, so a value that rounds to zero prints without a sign.
		if (alser.charAt(0)=='-' && alser.charAt(1)=='0')
		{
			if (alser.length()==2)
				alser="0";
			else
			{
				boolean bOtherThanZero=false;
				for (int i=3; i < alser.length() && bOtherThanZero==false; i++)
				{
					if (alser.charAt(i)!='0')
						bOtherThanZero=true;
				}
				if (bOtherThanZero==false)
					alser=alser.substring(1);
			}
		}
				
	    if (isMinus == true) alser="-"+alser;
	    return alser;
    	}
	
    // Management of "listerners"
    public synchronized void addSettingsListener(SettingsListener l) {
	listeners.addElement(l);
    }

    public synchronized void removeSettingsListener(SettingsListener l) {
	listeners.removeElement(l);
    }

    /**
     * Iterates over a clone, so a listener can add or remove listeners during notification without
     * disturbing this loop. Each listener receives this Settings object through applySettings.
     */
    private void fireEvent(SettingsEvent p_event) {
	Vector	targets;        
	targets = (Vector) listeners.clone();

	for (int i = 0; i < targets.size(); i++) {
	    ((SettingsListener)targets.elementAt(i)).applySettings(this);
	}
    }

    /**
     * Afterwards the list is null, so any later setter call or listener registration throws
     * NullPointerException.
     */
    public void cleanup(){
	listeners.removeAllElements();
	listeners = null;
    }


}
