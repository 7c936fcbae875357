/*
 * Keeps the desktop's user preferences in the "WebtopConfig" setting repository and applies them
 * to the sound, unit, date-format and embedded-browser services. One lazily created instance holds
 * the repository handle. Most boolean options are read from the repository once, on the first
 * getter call guarded by a first-check flag, and are then served from a field; setters update the
 * field and then write, commit and save the repository. initializeSessionSettings pushes the
 * stored sound, distance-unit and browser choices into their services. Window bounds are also
 * mirrored into a config.properties file in the user's home directory, and that file takes
 * precedence over the repository copy when the bounds are read back.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.date.DateFormatStyle;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ApplicationSettingManager
{

    // attributes
    private static LightTrace           frameTrace = LightTrace.getInstance("Frame");
    /**
     * Sole instance, created on the first getInstance call.
     */
    private static ApplicationSettingManager instance  = null;
    /**
     * May be null if getRepository finds no "WebtopConfig" repository; nearly every method checks
     * it before use and then falls back to in-memory defaults.
     */
    private SettingRepository           webtopSettingRepo;
    /**
     * Cached home page; null until getHomeURL or setHomeURL fills it.
     */
    private String                      homeURL;
    /**
     * null means not yet computed; once getDefaultHomeURL runs it holds a URL string or "" and is
     * not recomputed.
     */
    private String                      defaultHomeURL = null;
    private boolean                     startWithHome;
    /**
     * This and the other first-check flags mark whether an option still has to be loaded from the
     * repository; each getter clears its flag after the first attempt, whether or not the read
     * succeeded.
     */
    private boolean                     firstCheckStartWithHome = true;
    private boolean                     reopenPSNsOption;
    private boolean                     firstCheckReopenPSNsOption = true;
    private boolean                     oneView;
    private boolean                     firstCheckOneView = true;
    private boolean                     layoutVertical;
    

    /**
     * Extra height added on AIX in readWebtopBounds.
     */
    private static int 					DISPLAY_CORRECTION =5 ; 
    
    /**
     * Static label of the chosen embedded browser, shared by getEBrowser and setEBrowser; null
     * until one of them sets it.
     */
    private static String               eBrowserLabel;
    
    /**
     * Browser service whose runtime class name yields the repository key suffix and which receives
     * the preferred browser ID.
     */
    EmbeddedBrowserServices ebs = EmbeddedBrowserServices.get ();
     
    

    /**
     * Private so that instances come only from getInstance.
     */
    private ApplicationSettingManager() 
    {
        super();
        webtopSettingRepo = SettingRepository.getRepository ("WebtopConfig");
    }

    /**
     * Returns the shared instance, constructing it on the first call.
     */
    public static ApplicationSettingManager getInstance ()
    {
        if (instance == null)
            instance = new ApplicationSettingManager ();
        return instance;
    }
    
    
    /**
     * Copies stored session preferences into the live services: sound first, then distance unit,
     * then embedded browser. Nothing happens when the repository is absent.
     */
    public void initializeSessionSettings()
    {
        
        if(webtopSettingRepo != null)
        {
            // read the value from our WebTop settings and set the sound state.
            try 
            {
                boolean isSoundOn = webtopSettingRepo.readBoolean("SoundState");
                // Toggles SoundTracker only when the stored state differs from its current one; a
                // missing or unreadable value leaves the sound unchanged.
                if (isSoundOn != SoundTracker.isSoundOn())
                {
                    if (isSoundOn)
                        SoundTracker.setSoundOn();
                    else
                        SoundTracker.setSoundOff();
                }
            } catch (SettingException e) {}            

            // read the value from our WebTop settings and set the default unit for Distance
            try
            {
                String unitName = webtopSettingRepo.readString ("DefaultDistanceUnit");

                // Any exception, including a rejected unit name, is swallowed, so the factory
                // keeps its current default.
                if (unitName != null )
                    UnitConvertorFactory.getInstance ().setDefaultUnitForEntity ("DISTANCE", unitName);
            }
            catch (Exception e) {}

            //
            // init Embedded Browser 
            //
            String bwrType = null;
            // getEBrowser loads the stored label, or the service default, and sets the preferred
            // browser. When a label was already loaded, setEBrowser returns early as unchanged;
            // when only the default came back, setEBrowser stores and applies it.
            setEBrowser(getEBrowser());            

        }        
    }
    
    // ---------- set/get home URL 
    public void setHomeURL (String url)
    {
        // null is ignored; an unchanged URL returns early without touching the repository.
        if (url == null)
            return;
            
        if (homeURL != null && homeURL.compareTo (url) == 0)
            return;
        
        frameTrace.println ("url: " + url);
        // The field is updated before the write, so the new URL is kept in memory even if
        // persisting it fails.
        homeURL = url;
        if(webtopSettingRepo != null)
        {
            try
            {
                // Write, commit, then saveRepository: the same three-step sequence used by the
                // setters here that persist immediately.
                webtopSettingRepo.writeString ("HomeURL", homeURL);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();    
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write home url in settings: " + e.getMessage ());
            }
        }
    }

    
    /**
     * Resolves the default home page from the application properties, preferring a
     * language-specific key, and caches the result. Example: with locale language "de" it looks up
     * "defaulthomepage.de" first and falls back to "defaulthomepage"; ShowURLManager turns the
     * file name it finds into an absolute URL.
     */
    private String getDefaultHomeURL ()
    {
        if (defaultHomeURL != null)
            return defaultHomeURL;
        
        // Set to "" before the lookup, so a failed lookup is also cached and later calls return ""
        // at once.
        defaultHomeURL = "";
        Properties props = CommonSupport.getApplicationProperties ();
        if (props != null)
        {
            String key = "defaulthomepage";
            String lang = Language.getLocale ().getLanguage ();
            String fileName = props.getProperty (key + "." + lang);
            if (fileName == null)
                fileName = props.getProperty (key);

            if (fileName != null)
            {
                PortalURL aUrl = ShowURLManager.getInstance ().getAbsoluteURL (fileName);
                if (aUrl != null)
                    defaultHomeURL = aUrl.toString ();
            }
        }
        return defaultHomeURL;
    }

    
    /**
     * Order of precedence: cached field, stored "HomeURL", default home page, then "". The result
     * is never null.
     */
    public String getHomeURL ()
    {
        if (homeURL == null && webtopSettingRepo != null)
        {
            try 
            {
                homeURL = webtopSettingRepo.readString ("HomeURL");
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot read home url from settings: " + e.getMessage ());
            }
        }

        if (homeURL == null || homeURL.length () == 0 )
            homeURL = getDefaultHomeURL ();
        
        if (homeURL == null )
            homeURL = "";
        
        return homeURL;
    }

    /**
     * Stores the label, persists it under a key specific to the browser service class, then hands
     * the matching browser ID to the service. null and unchanged labels return early, so the
     * service is not updated again for the same label.
     */
    public void setEBrowser (String label)
    {
        
        if (label == null)
            return;

        if (eBrowserLabel != null && eBrowserLabel.compareTo (label) == 0)
            return;

        eBrowserLabel = label;
        
        if(webtopSettingRepo != null)
        {
            String cName = ebs.getClass ().getName ();
            // The key suffix is the simple class name with "EmbeddedBrowserServices" and
            // everything after it removed: for a class named pkg.FooEmbeddedBrowserServices the
            // key becomes "EmbeddedBrowser.Foo". The class name must contain
            // "EmbeddedBrowserServices" after its last dot, otherwise substring throws.
            String bwrType = cName.substring (cName.lastIndexOf (".")+1, cName.indexOf ("EmbeddedBrowserServices"));

            try
            {
                webtopSettingRepo.writeString ("EmbeddedBrowser."+bwrType, eBrowserLabel);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();   
                
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write EmbeddedBrowser."+bwrType+" in settings: " + e.getMessage ());
            }                
        }
        // Runs even when persisting failed or there is no repository, so the preferred browser
        // follows the label in memory.
        ebs.setPreferredEBrowser (EmbeddedBrowserServices.getBrowserIDfromDescription (eBrowserLabel));

    }

    /**
     * Loads the stored label once and applies it to the browser service; when no label is stored,
     * it reports the description of the service's default browser. That default description is
     * returned but not cached in eBrowserLabel, so it is not written until setEBrowser is called
     * with it.
     */
    public String getEBrowser ()
    {
        if (eBrowserLabel == null && webtopSettingRepo != null)
        {
            String cName = ebs.getClass ().getName ();
            String bwrType = cName.substring (cName.lastIndexOf (".")+1, cName.indexOf ("EmbeddedBrowserServices"));

            try 
            {
                eBrowserLabel = webtopSettingRepo.readString ("EmbeddedBrowser."+bwrType);
                // Applied at once, so the service follows the stored label even if setEBrowser is
                // never called.
                ebs.setPreferredEBrowser (EmbeddedBrowserServices.getBrowserIDfromDescription (eBrowserLabel));
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot read EmbeddedBrowser."+bwrType+" from settings: " + e.getMessage ());
            }
        }

        // Covers both a failed read and a read that yields null.
        if (eBrowserLabel == null)
            return EmbeddedBrowserServices.getBrowserDescription (ebs.getDefaultEBrowser ());
        
        return eBrowserLabel;
    }

    
    // ---------- set/get sound state
    public boolean isSoundOn()
    {
        // Sound state lives in SoundTracker, so this getter needs no repository access.
        return (SoundTracker.isSoundOn ());
    }
     
    /**
     * Switches the sound at once, then records the state under "SoundState", the key
     * initializeSessionSettings reads back. Only writeBoolean is called here, with no commit or
     * saveRepository.
     */
    public void setSoundState(boolean isSoundOn)
    {
        if(isSoundOn)
            SoundTracker.setSoundOn();      
        else
            SoundTracker.setSoundOff();      
        
        // store the value to our WebTop settings 
        if(webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeBoolean("SoundState", isSoundOn);
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot read sound state from settings: " + e.getMessage ());
            }
        } 
    }
    
    /**
     * Loads "StartWithHome" on the first call only; false is used when the repository is absent or
     * the read fails, and later calls return the cached value.
     */
    public boolean isStartWithHome()
    {
        if (firstCheckStartWithHome)
        {
            startWithHome = false;
            if (webtopSettingRepo != null)
            {
                try 
                {
                    startWithHome = webtopSettingRepo.readBoolean ("StartWithHome");
                } 
                catch (SettingException e) 
                {
                    frameTrace.println ("Cannot read sart with home flag from settings: " + e.getMessage ());
                }
            }
            firstCheckStartWithHome = false;
        }
        return (startWithHome);
    }

    public void setStartWithHome (boolean start)
    {
        // Compares with the field, which still holds false if isStartWithHome has not run yet.
        if (startWithHome == start)
            return;
        
        startWithHome = start;

        if (webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeBoolean("StartWithHome", startWithHome);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();   
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write start with home flag in settings: " + e.getMessage ());
            }
        }
    }

    /**
     * Same load-once pattern as isStartWithHome, here for "ReopenPSNs"; the flag is cleared before
     * the read.
     */
    public boolean getReopenPSNsOption()
    {
        if (firstCheckReopenPSNsOption)
        {
            firstCheckReopenPSNsOption = false;
            reopenPSNsOption = false;
            if (webtopSettingRepo != null)
            {
                try 
                {
                    reopenPSNsOption = webtopSettingRepo.readBoolean("ReopenPSNs");
                } 
                catch (SettingException e) 
                {
                    frameTrace.println ("Cannot read ReopenPSNs from settings: " + e.getMessage ());
                }
            }
        }
        return (reopenPSNsOption);
    }

    /**
     * Persists "ReopenPSNs" only when the in-memory value changes.
     */
    public void setReopenPSNsOption(boolean state)
    {
        if (reopenPSNsOption == state)
            return;
        
        reopenPSNsOption = state;

        if (webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeBoolean("ReopenPSNs", reopenPSNsOption);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();   
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write ReopenPSNs in settings: " + e.getMessage ());
            }
        }
    }
    /**
     * Applies the unit to the DISTANCE entity and records it even when the factory rejects it with
     * a UnitException. The repository is committed, but saveRepository is not called here.
     */
    public void setDefaultDistanceUnit(String unitName)
    {        
        try 	
        {
            UnitConvertorFactory.getInstance ().setDefaultUnitForEntity ("DISTANCE", unitName);
        }
        catch (UnitException e) {}       
        
        if(webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeString("DefaultDistanceUnit", unitName);
                webtopSettingRepo.commit();                 
            } 
            catch (SettingException e) 
            {
             
            }
        }
    }

    public String getDefaultDistanceUnit()
    {   
        // Reads the live default from the factory rather than the repository, so it reflects
        // whatever initializeSessionSettings or setDefaultDistanceUnit last applied.
        return (UnitConvertorFactory.getInstance ().getDefaultUnitForEntity ("DISTANCE"));
    }

    /**
     * Returns the window bounds to restore. When the OdtParam system property is set, this is a
     * fixed rectangle; otherwise it is the saved bounds fitted to the screen, or null when there
     * is no repository or reading fails.
     */
    public Rectangle readWebtopBounds ()
    {
    	
        // fixed size with per-OS corrections when OdtParam is set
    	if(null != System.getProperty("OdtParam"))
    	{
    		String strOSVersion = System.getProperty("os.version");
    		int WEBTOP_WIDTH = 800;
    		int WEBTOP_HEIGHT = 600;
    		int WEBTOP_X = 10;
    		int WEBTOP_Y = 10; 
    		int width_correction = 0 ;
    		int Height_correction = 0 ; 

    		
    		// Per-OS corrections on the fixed 800x600 rectangle at (10,10): AIX gives 804x605,
    		// Solaris gives 804x607, and Windows NT with os.version equal to one of the three
    		// listed values gives 800x607. Any other system keeps 800x600.
    		if (BrowserServices.get().getOSID() == BrowserServices.OS_AIX)
    		{
    			width_correction+=4 ; 
    			Height_correction+=DISPLAY_CORRECTION+0 ;
    		}
    		else if (BrowserServices.get().getOSID() == BrowserServices.OS_SOLARIS)
    		{
    			width_correction+=4 ; 
    			Height_correction+=7 ;
    		}
    		else if(BrowserServices.get().getOSID() == BrowserServices.OS_WINDOWS_NT && 
    				null != strOSVersion && 
    				(strOSVersion.equals("5.1") || strOSVersion.equals("6.0") || strOSVersion.equals("6.1")))
    		{
    			Height_correction += 7; 
    		}
    		Rectangle rect = new  Rectangle(WEBTOP_X, WEBTOP_Y, WEBTOP_WIDTH+width_correction, WEBTOP_HEIGHT+Height_correction);

    		return rect;
    	}

        if(webtopSettingRepo != null)
        {
            try 
            {
                // All four keys must be readable; a SettingException on any of them makes the
                // method return null.
                int posX = webtopSettingRepo.readInt ("WebtopPosX");
                int posY = webtopSettingRepo.readInt ("WebtopPosY");
                int width = webtopSettingRepo.readInt ("WebtopWidth");
                int height = webtopSettingRepo.readInt ("WebtopHeight");

                //read the webtop config file if it still exists
                String path=  (new StringBuffer ( System.getProperty("user.home"))).append (System.getProperty("file.separator")).toString ();
                
                Properties prop = new Properties();
	            try
	            {
                    File configFile = new File (path +"config.properties");
                    // Values in the file replace the repository values. Each of the four keys must
                    // be present and numeric there, otherwise new Integer throws a
                    // NumberFormatException, which neither handler here catches.
                    if (configFile.exists ())
                    {
                        prop.load(new FileInputStream(path +"config.properties"));
                        posX = (new Integer(prop.getProperty ("WebtopPosX"))).intValue (); 
                        posY  = (new Integer(prop.getProperty ("WebtopPosY"))).intValue (); 
                        width  = (new Integer(prop.getProperty ("WebtopWidth"))).intValue (); 
                        height  = (new Integer(prop.getProperty ("WebtopHeight"))).intValue (); 
                    }
	            }
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    }                
                
                
                // fit the bounds to the screen holding the saved position
                GraphicsDevice gd = CommonSupport.GetGraphicsDevice (posX, posY);
                // No screen contains the saved position, so the window moves to the origin but
                // keeps its saved size.
                if (gd == null)
                {
                    posX = 0;
                    posY = 0;
                } else {
                    Rectangle screen = gd.getDefaultConfiguration ().getBounds ();
                    // When the window overflows the right edge, its offset from the screen's left
                    // edge is halved and the width is cut to reach that edge. Example: screen x 0
                    // and width 1920, posX 1600 and width 800; 2400 > 1920, so posX becomes 800
                    // and width becomes 1920 - 800 = 1120.
                    if (posX + width > screen.x + screen.width)
                    {
                        // halve the offset and shrink to the screen edge
                        posX = screen.x + (posX - screen.x)/2; 
                        width = screen.x + screen.width - posX;
                    }
                    // The same halving and trimming for the bottom edge.
                    if (posY + height > screen.y + screen.height )
                    {
                        posY = screen.y + (posY - screen.y)/2;
                        height = screen.y + screen.height - posY;
                    }

                }
                return new Rectangle (posX, posY, width, height);

            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot read previous webtop size: " + e.getMessage ());
                return null;
            }
        }
        return null;
    }
    
    /**
     * Saves the bounds both to the repository and to config.properties in the home directory,
     * which readWebtopBounds prefers. A SettingException in the repository part does not stop the
     * file write.
     */
    public void writeWebtopBounds (Rectangle bounds)
    {
        if(webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeInt ("WebtopPosX", bounds.x);
                webtopSettingRepo.writeInt ("WebtopPosY", bounds.y);
                webtopSettingRepo.writeInt ("WebtopWidth", bounds.width);
                webtopSettingRepo.writeInt ("WebtopHeight", bounds.height);
                webtopSettingRepo.commit();                 
                webtopSettingRepo.saveRepository ();
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot save webtop size: " + e.getMessage ());
            }
        }
        
        //writes the bounds in a seperate config file
        try
        {
            String path=  (new StringBuffer ( System.getProperty("user.home"))).append (System.getProperty("file.separator")).toString ();
            Properties prop = new Properties();
	        prop.setProperty("WebtopPosX",Integer.toString(bounds.x));
	        prop.setProperty("WebtopPosY",Integer.toString(bounds.y));
	        prop.setProperty("WebtopWidth",Integer.toString(bounds.width));
	        prop.setProperty("WebtopHeight",Integer.toString(bounds.height));
	        // Replaces the whole file with just these four keys.
	        prop.store(new FileOutputStream(path +"config.properties"), null);
	    }
	    catch(Exception e){e.printStackTrace();}
	    
    }
    
    
    /**
     * Applies the style to DateFormatStyle first, then persists it under "DefaultDateFormatStyle";
     * failures are traced with stack traces rather than thrown. The repository is looked up again
     * by name instead of through the field.
     */
    public void setDefaultDateFormatStyle(int defaultStyle)
    {
		try {
			DateFormatStyle.getInstance().setDefaultStyle( defaultStyle);
		
			SettingRepository localRepository = SettingRepository.getRepository("WebtopConfig");
			if (localRepository != null)
	        {
	        	try
	            {     
	               	 localRepository.writeInt("DefaultDateFormatStyle",defaultStyle);
	               	 localRepository.commit();
	                 localRepository.saveRepository();
	            }
	            catch (SettingException localSettingException)
	            {
	                frameTrace.printStackTrace(localSettingException);
	            }
	        }
	        else
	           frameTrace.println("Impossible to save the default DateFormat style");
			}
		
        catch (Exception localException)
        {
            frameTrace.printStackTrace(localException);
        }
    }

    public int getDefaultDateFormatStyle()
    {
    	// Reads the live style from DateFormatStyle; the stored value is not consulted here.
    	int style = 0;
		style = DateFormatStyle.getInstance ().getDefaultStyle ();
		return style;
    }
    
    /**
     * Load-once getter for "OneView"; unlike the flags above, it defaults to true when the
     * repository is absent or the read fails.
     */
    public boolean isOneView() {
        if(firstCheckOneView)
        {
        	oneView = true;
            if (webtopSettingRepo != null)
            {
                try 
                {
                    oneView = webtopSettingRepo.readBoolean ("OneView");
                } 
                catch (SettingException e) 
                {
                    frameTrace.println ("Cannot read sart with home flag from settings: " + e.getMessage ());
                }
            }
            firstCheckOneView = false;
        }
        return (oneView);
    }
    
    /**
     * Persists only on change. Before isOneView has run the field still holds false, so setting
     * false then returns early without writing.
     */
    public void setOneView (boolean start)
    {
        if (oneView == start)
            return;
        
        oneView = start;

        if (webtopSettingRepo != null)
        {
            try 
            {
                webtopSettingRepo.writeBoolean("OneView", oneView);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();   
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write start with home flag in settings: " + e.getMessage ());
            }
        }
    }
    
    /**
     * Plays the same role for LayoutVertical that firstCheckOneView plays for OneView.
     */
    private boolean firstCheckLayoutVertical = true;
    /**
     * Load-once getter for "LayoutVertical", defaulting to true.
     */
    public boolean isLayoutVertical() {
        if(firstCheckLayoutVertical)
        {
        	layoutVertical = true;
            if (webtopSettingRepo != null)
            {
                try 
                {
                    layoutVertical = webtopSettingRepo.readBoolean ("LayoutVertical");
                } 
                catch (SettingException e) 
                {
                    frameTrace.println ("Cannot read sart with home flag from settings: " + e.getMessage ());
                }
            }
            firstCheckLayoutVertical = false;
        }
        return (layoutVertical);
    }
	/**
	 * Persists "LayoutVertical" only when it changes from the cached field.
	 */
	public void setLayoutVertical(boolean layoutVertical) {
        if (this.layoutVertical == layoutVertical)
            return;

		 
		 this.layoutVertical = layoutVertical;
	        if (webtopSettingRepo != null)
	        {
	            try 
	            {
	                webtopSettingRepo.writeBoolean("LayoutVertical", this.layoutVertical);
	                webtopSettingRepo.commit ();
	                webtopSettingRepo.saveRepository ();   
	            } 
	            catch (SettingException e) 
	            {
	                frameTrace.println ("Cannot write start with home flag in settings: " + e.getMessage ());
	            }
	        } 
	    }
	private boolean showApprovedDoc=false;
	private boolean firstShowAppDoc = true;
	
	/**
	 * Reads "showApprovedDoc" on every call, bypassing the firstShowAppDoc cache, and also
	 * refreshes the cached field. Returns null rather than false when the repository is absent or
	 * the read fails, so callers can tell "not read" from false.
	 */
	public Boolean getShowApprovedDoc() {
        Boolean retVal = null;
        if (webtopSettingRepo != null)
        {
            try 
            {
                showApprovedDoc = webtopSettingRepo.readBoolean ("showApprovedDoc");
                retVal = new Boolean(showApprovedDoc);
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot read showApprovedDoc flag from settings: " + e.getMessage ());
            }
        }
      
      return  retVal;
        
    }
       
    /**
     * showVal is unboxed on assignment, so null throws a NullPointerException. The value is
     * written even when it has not changed.
     */
    public void setShowApprovedDoc(Boolean showVal) {
       showApprovedDoc=showVal;
       if (webtopSettingRepo != null)
        {
            try 
            {   
            	System.out.println("write in repository Doc");
                webtopSettingRepo.writeBoolean("showApprovedDoc", showApprovedDoc);
                webtopSettingRepo.commit ();
                webtopSettingRepo.saveRepository ();   
            } 
            catch (SettingException e) 
            {
                frameTrace.println ("Cannot write showApprovedDoc flag in settings: " + e.getMessage ());
            }
        }
            
    }
     
    /**
     * Cached counterpart of getShowApprovedDoc: it reads once and defaults to false. Because
     * setShowApprovedDoc updates the same field, later calls see values set in this session.
     */
    public boolean isShowAppDoc(){
        if(firstShowAppDoc)
        {
        	showApprovedDoc = false;
            if (webtopSettingRepo != null)
            {
                try 
                {
                    showApprovedDoc = webtopSettingRepo.readBoolean ("showApprovedDoc");
                } 
                catch (SettingException e) 
                {
                    frameTrace.println ("Cannot read show approved doc flag from settings: " + e.getMessage ());
                }
            }
            firstShowAppDoc = false;
        }
        return (showApprovedDoc);
    }
    
    
	  /**
	   * Writes any integer setting under the given key and saves it at once; failures only print a
	   * stack trace.
	   */
	  public void setProperty (String property, int value)
	  {
		    if(webtopSettingRepo != null)
		        {
		            try 
		            {
		            	webtopSettingRepo.writeInt(property, value);  
		                webtopSettingRepo.commit();                 
		                webtopSettingRepo.saveRepository ();
		            } 
		            catch (SettingException e) 
		            {
		             
		            	e.printStackTrace();
		            }
		        }
	      
	  }

	  // returns 256 when the property is missing or cannot be read
	  public int getProperty (String property, String defaultValue)
	  {
	    // A missing key is reported on the trace and answered with the sentinel without attempting
	    // a read.
	    if(!webtopSettingRepo.isPresent (property))
	    {
	    	frameTrace.println("Property '" + property + "' is not in the repository");
	    	return 256;
	    }
	        
	    // 256 lies just outside the 0 to 255 colour channel range, so getAppDocFontColor can tell
	    // it apart from any stored channel.
	    int value=256;		     
	    try
	    {
	    	value = webtopSettingRepo.readInt (property);
	    }
	     catch (SettingException e)
	     {
	    	e.printStackTrace();
	     } 
	  
	    return value;
	
	  }
	
	  /**
	   * In-memory colour channels, defaulting to blue (0,0,255); they are used when no colour is
	   * stored and are the values setAppDocFontColor writes.
	   */
	  private int appFontColor_red=0;
	  private int appFontColor_green=0;
	  private int appFontColor_blue=255;
    
	  /**
	   * A null colour keeps the previous channels but still writes them, so the repository always
	   * receives all three channel keys.
	   */
	  public void setAppDocFontColor(Color clr)
	    {
		  if(clr != null){
		    appFontColor_red = clr.getRed();
		    appFontColor_green = clr.getGreen();
		    appFontColor_blue = clr.getBlue();
		    }
		    System.out.println("write in repository1");
			    setProperty("appDocFontRedColor", appFontColor_red);
			    setProperty("appDocFontGreenColor", appFontColor_green);
			    setProperty("appDocFontBlueColor", appFontColor_blue);
		 
	  }
	
	  /**
	   * Uses the stored colour when the red channel is present, otherwise the in-memory channels,
	   * and rereads the red channel before each check. If red is stored but green or blue is
	   * missing, getProperty yields 256 and the Color constructor throws an
	   * IllegalArgumentException.
	   */
	  public Color getAppDocFontColor()
	    {
	  		
	        Color clr;
	        int tmpColor = getProperty("appDocFontRedColor", "appDocFontRedColor");
	        if(tmpColor != 256 ){
	        	tmpColor = getProperty("appDocFontRedColor", "appDocFontRedColor");
	        }
	        if(tmpColor != 256){                 
	        	 tmpColor= getProperty("appDocFontRedColor", "appDocFontRedColor");
	        }
	        if (tmpColor != 256)
	    		clr =  new Color	(getProperty("appDocFontRedColor", "appDocFontRedColor"),
	    			  getProperty("appDocFontGreenColor", "appDocFontGreenColor"),
	    			  getProperty("appDocFontBlueColor", "appDocFontBlueColor"));	    	
	        else 
	        	clr =  new Color(appFontColor_red, appFontColor_green, appFontColor_blue);

	        return clr;
	    }
	  
	  private boolean trimAttribute=false;
	  private boolean firstTrimAttribute = true;
	  
	  /**
	   * Works like getShowApprovedDoc, here for "TrimAttributeFlag": it reads on every call,
	   * updates the field, and returns null when nothing could be read.
	   */
	  public Boolean getTrimAttributeFlag() {
	        Boolean retVal = null;
	        if (webtopSettingRepo != null)
	        {
	            try 
	            {
	            	trimAttribute = webtopSettingRepo.readBoolean ("TrimAttributeFlag");
	                retVal = new Boolean(trimAttribute);
	            } 
	            catch (SettingException e) 
	            {
	                frameTrace.println ("Cannot read trimAttribute flag from settings: " + e.getMessage ());
	            }
	        }
	      
	      return  retVal;
	        
	    }
	       
	    /**
	     * showVal must not be null, because it is unboxed into the field; the value is written
	     * even when unchanged.
	     */
	    public void setTrimAttributeFlag(Boolean showVal) {
	       trimAttribute = showVal;
	       if (webtopSettingRepo != null)
	        {
	            try 
	            {   
	            	System.out.println("write in repository Doc");
	                webtopSettingRepo.writeBoolean("TrimAttributeFlag", trimAttribute);
	                webtopSettingRepo.commit ();
	                webtopSettingRepo.saveRepository ();   
	            } 
	            catch (SettingException e) 
	            {
	                frameTrace.println ("Cannot write trimAttribute flag in settings: " + e.getMessage ());
	            }
	        }
	            
	    }
	     
	    /**
	     * Load-once getter for "TrimAttributeFlag", false by default; later calls also see values
	     * set through setTrimAttributeFlag.
	     */
	    public boolean isTrimAttribute(){
	        if(firstTrimAttribute)
	        {
	        	trimAttribute = false;
	            if (webtopSettingRepo != null)
	            {
	                try 
	                {
	                    trimAttribute = webtopSettingRepo.readBoolean ("TrimAttributeFlag");
	                } 
	                catch (SettingException e) 
	                {
	                    frameTrace.println ("Cannot read trimAttribute flag from settings: " + e.getMessage ());
	                }
	            }
	            firstTrimAttribute = false;
	        }
	        return (trimAttribute);
	    }
	    
	    
	    private boolean autoPopulateSearch=false;
	    private boolean firstAutoPopulateSearch = true;
	  
	  /**
	   * The same uncached read, here for "AutopopulateSearchFlag", returning null when nothing
	   * could be read.
	   */
	  public Boolean getAutopopulateSearchFlag() {
	        Boolean retVal = null;
	        if (webtopSettingRepo != null)
	        {
	            try 
	            {
	            	autoPopulateSearch = webtopSettingRepo.readBoolean ("AutopopulateSearchFlag");
	                retVal = new Boolean(autoPopulateSearch);
	            } 
	            catch (SettingException e) 
	            {
	                frameTrace.println ("Cannot read autoPopulateSearch flag from settings: " + e.getMessage ());
	            }
	        }
	      
	      return  retVal;
	        
	    }
	       
	    /**
	     * Writes "AutopopulateSearchFlag" on every call; a null showVal throws on unboxing.
	     */
	    public void setAutopopulateSearchFlag(Boolean showVal) {
	       autoPopulateSearch = showVal;
	       if (webtopSettingRepo != null)
	        {
	            try 
	            {   
	            	System.out.println("write in repository Doc");
	                webtopSettingRepo.writeBoolean("AutopopulateSearchFlag", autoPopulateSearch);
	                webtopSettingRepo.commit ();
	                webtopSettingRepo.saveRepository ();   
	            } 
	            catch (SettingException e) 
	            {
	                frameTrace.println ("Cannot write autoPopulateSearch flag in settings: " + e.getMessage ());
	            }
	        }
	            
	    }
	     
	    /**
	     * Load-once getter for "AutopopulateSearchFlag", false by default.
	     */
	    public boolean isAutopopulateSearch(){
	        if(firstAutoPopulateSearch)
	        {
	        	autoPopulateSearch = false;
	            if (webtopSettingRepo != null)
	            {
	                try 
	                {
	                    autoPopulateSearch = webtopSettingRepo.readBoolean ("AutopopulateSearchFlag");
	                } 
	                catch (SettingException e) 
	                {
	                    frameTrace.println ("Cannot read autoPopulateSearch flag from settings: " + e.getMessage ());
	                }
	            }
	            firstAutoPopulateSearch = false;
	        }
	        return (autoPopulateSearch);
	    }

}
