/*
 * A colour command built on CATIAV5_MultiCommand with command code 23. The colour name passed to
 * the constructor is matched against localized widget strings. The "Others" entry opens a shared
 * colour-spectrum dialog and takes the colour chosen there. Invoke resolves the colour first and
 * forwards to the superclass only when a colour was found. streamData appends the colour as one
 * RGB int after the superclass's own data.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.base.beans.ColorSpectrumView;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.IOException;

public class CATIAV5_Color extends CATIAV5_MultiCommand implements InvokeIF,BBStreamIF
{
		String  tcolor = ""; 
		Color   awtcolor = null;
		
		static String Str_Black   = CATIAV5Language.getWidgetsString("Black");
		static String Str_Blue    = CATIAV5Language.getWidgetsString("Blue");
		static String Str_Green   = CATIAV5Language.getWidgetsString("Green");		
		static String Str_Orange  = CATIAV5Language.getWidgetsString("Orange");
		static String Str_Red     = CATIAV5Language.getWidgetsString("Red");
		static String Str_Others  = CATIAV5Language.getWidgetsString("Others");
		
		/**
		 * Created once by the first constructor, using that call's "Frame" property as owner.
		 * Every later instance reuses it, so the dialog keeps the last colour chosen.
		 */
		static ColorSpectrumView spectrumView = null;
		
	public CATIAV5_Color(InformationObject laio, DMUV5Properties dv5properties, String customTable)
	{
		super(laio, dv5properties, 23);
		CATIAV5Driver.trace.println("CATIAV5_Color constructor");
		// The name must be non-null, because calculateRGB calls equals on it.
		tcolor = customTable;
		if(spectrumView == null)
		{
			Frame frame = (Frame)laio.getProperty("Frame");
			
			spectrumView = new ColorSpectrumView(frame,"Color");
			spectrumView.setModal(true);
			spectrumView.setColor(new Color(0,0,0));
		}
		CATIAV5Driver.trace.println("CATIAV5_Color constructor done");
	}

	public void Invoke(int command, String[] cmdargs, PELeaf[] aile, Object userdata) 
	{
		CATIAV5Driver.trace.println("CATIAV5_Color.Invoke()");
		// The colour is resolved again on every Invoke, so a command named "Others" opens the
		// dialog each time.
		calculateRGB();
		if (awtcolor == null)
		{
			CATIAV5Driver.trace.println("CATIAV5_Color.Invoke() unknown colour: "+tcolor);
			return;
		}
		super.Invoke(command, cmdargs, aile, userdata);
		
		CATIAV5Driver.trace.println("CATIAV5_Color.Invoke() done");
	}
	public void calculateRGB()
	{
			// An unmatched name leaves the colour null, and Invoke then sends nothing.
			awtcolor = null;
		
			if(tcolor.equals(Str_Black)) 		{ awtcolor = Color.black;}
			else if(tcolor.equals(Str_Blue)) 	{ awtcolor = Color.blue;}
			else if(tcolor.equals(Str_Green)) 	{ awtcolor = Color.green;}
			else 	if(tcolor.equals(Str_Orange)) 	{ awtcolor = Color.orange;}
			else if(tcolor.equals(Str_Red)) 		{ awtcolor = Color.red;}
			else if(tcolor.equals(Str_Others)) 		
			{
				// The dialog was made modal in the constructor, and its colour is read after
				// setVisible returns.
				spectrumView.setVisible(true);
				awtcolor = spectrumView.getColor();	
			}
	}
	public void streamData(DataOutputStream out) 
	{
		CATIAV5Driver.trace.println("CATIAV5_Color.streamData() ");
		super.streamData(out);
		try
		{
		   // getRGB packs alpha, red, green and blue into one int. For example, Color.red gives
		   // 0xFFFF0000, which is -65536.
		   int rgb = awtcolor.getRGB();
		   out.writeInt(rgb);
		   CATIAV5Driver.trace.println("stream: "+rgb);
		}
		catch (IOException ioe) {	ioe.printStackTrace();	}
		CATIAV5Driver.trace.println("CATIAV5_Color.streamData() done");
	}

}
