package com.lanvebex.portalbase.plblight;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

/**
 * Lightweight trace utility.
 */

public class LightTrace implements ItemListener , PropertyChangeListener
{

  /**
   * Default constructor.
   */
  protected LightTrace()
  {
    // Same defaults as the named constructor: traces start at filter level 1 with the interval
    // timer cleared.
    m_level=1;
    m_timer=0;
  }

  /**
   * Constructor.
   */
  protected LightTrace(String p_Name, String p_Message, boolean p_Active)
  {
    m_Name = p_Name;
    m_Message = p_Message;
    m_Active = p_Active;
    m_level=1;
    m_timer=0;
    m_oldMillis=0;

    // Settings from the ".trace" file override the caller's activation flag and level. When the
    // file could not be read, properties is null and the arguments stand as given.
    if( properties != null )
    {
	  Boolean boolVar = new Boolean(p_Active);
      // The key is the bare trace name, as written by saveProperties, and its value is read as a
      // boolean. A missing key falls back to p_Active. Any value other than "true"
      // (case-insensitive) turns the trace off.
      String property = properties.getProperty(p_Name, boolVar.toString());
      property = property.trim();
      m_Active = (Boolean.valueOf(property)).booleanValue();


	  // A "<name>.level" key sets the filter level. A non-numeric value is ignored, so the level
	  // stays at 1.
	  String levelvalue = properties.getProperty(p_Name+".level", "1");
	  levelvalue = levelvalue.trim();
	  try
	  {
        Integer nvalue = Integer.valueOf(levelvalue);
        m_level=nvalue.intValue();
	  }
	  catch(NumberFormatException e){}

	}

	// Once activateAllTraces(true) has been called, every new trace starts active, whatever the
	// file says.
	if( ms_ActivateAll )
	{
      m_Active = true;
	}

	// Registering the trace also shows it in the activation panel if that panel has already been
	// built.
	addTrace(this);
  }


	/**
	 * Return the global list of traces.
	 */
	public static Vector getTraceList()
	{
      return ms_traceList;
	}
	
	/**
	 * Dispose the trace.
	 */
	public void dispose()
	{
      ms_traceList.removeElement(this);
	}
	  
	/**
	 * Get the activation status.
	 * @see #setActive(boolean)
	 * @return true if the activation is on.
	 */
	public boolean getActive()
	{
		return m_Active;
	}

	/** 
	 * Set the activation flag.
	 * 
	 * @param p_Activate true to activate the check.
	 */
	public void setActive(boolean p_Activate)
	{
		m_Active = p_Activate;
		if( checkActive != null )
     		checkActive.setState(m_Active);
  
	}

	/** 
	 * Set the trace filter level.
	 * 
	 */
	 
	public void setLevel(int p_level)
	{
		m_level=p_level;
		if( spinner != null )
			spinner.setValue(p_level);
	}
	
	
	/** 
	 * Get the trace filter level.
	 */
	public int getLevel()
	{
	  return m_level;
	}

	/**
	 * Print a stack trace out the result of Throwable.printStackTrace()
	 */
	public synchronized void printStackTrace(Throwable p_e)
	{
	  // The stack trace goes through Throwable.printStackTrace, so it is not prefixed with the
	  // name, thread or time.
	  if( getActive() )
		p_e.printStackTrace();
	}

	/**
	 * Print a string.
	 * @param p_printed The message to print.
	 */
	public synchronized void print(String p_printed)
	{
		if( getActive() )
		{
			// The time fields are not zero-padded, so 9:05:03.007 prints as "9:5:3:7". The
			// prefixes are added inside-out, so with every option on a line reads "[thread] #name#
			// 9:5:3:7 message".
			if(ms_PerfoDisplayed)
			{
			 Calendar _cal=Calendar.getInstance();
			 p_printed=_cal.get(Calendar.HOUR_OF_DAY)+":"+
			           _cal.get(Calendar.MINUTE)+":"+
			           _cal.get(Calendar.SECOND)+":"+
			           _cal.get(Calendar.MILLISECOND)+" "+p_printed;
			}
		    if( ms_NameDisplayed)
			 p_printed = "#" + m_Name + "# " + p_printed;
			if( ms_ThreadDisplayed )
				p_printed = "[" + Thread.currentThread().getName() + "] " + p_printed;

			System.out.print( p_printed );
		}
	}



	/**
	 * Print a string.
	 * @param p_printed The message to print.
	 */
	public synchronized  void print(String p_printed, int level)
	{
	  // A message passes when its level is at or below the trace level. With the default level 1,
	  // only level 0 and 1 messages print.
	  if( level <= getLevel() )
         print(p_printed);
	}


	/**
	 * Print a string as a line.
	 * @param p_printed The message to print.
	 */
	public synchronized void println(String p_printed)
	{
		if( getActive() )
		{
          if(ms_PerfoDisplayed)
			{
			 Calendar _cal=Calendar.getInstance();
			 p_printed=_cal.get(Calendar.HOUR_OF_DAY)+":"+
			           _cal.get(Calendar.MINUTE)+":"+
			           _cal.get(Calendar.SECOND)+":"+
			           _cal.get(Calendar.MILLISECOND)+" "+p_printed;
			}
            
          if(ms_timerDisplayed)
            {
            	long newMillis=System.currentTimeMillis();
            	// Zero marks "no previous call", so the first println after creation or resetTimer
            	// reports a 0 ms interval. Example: calls at t=1000 and t=1250 print interval 0
            	// and then interval 250, with timer 250.
            	if(m_oldMillis==0)
            	{
            		m_oldMillis=newMillis;
            	}
            	long lDuration=newMillis-m_oldMillis;
            	m_timer+=lDuration;
            	m_oldMillis=newMillis;
            	// The timer line is printed on its own line, ahead of the message itself.
            	System.out.println("#" + m_Name + "# " +"intervalle duration : "+lDuration+" ms "+"timer : "+m_timer+" ms");
            }
            
            // The JVM reports thread CPU time in nanoseconds, and dividing by 1,000,000 gives
            // whole milliseconds, so 2,500,000 ns prints as 2 ms. The line is skipped when the JVM
            // cannot measure the current thread.
            if(ms_isCPUTimeDisplayed && (ManagementFactory.getThreadMXBean()).isCurrentThreadCpuTimeSupported())
            {
    	     System.out.println("#" + m_Name + "# " + "CPU time consumed by this thread : "+(ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime())/(1000L*1000L)+" ms");    	
            }
      
		    if( ms_NameDisplayed )
			 p_printed = "#" + m_Name + "# " + p_printed;

			if( ms_ThreadDisplayed )
				p_printed = "[" + Thread.currentThread().getName() + "] " + p_printed;

			System.out.println( p_printed );
		}
	}


    /**
	 * Print a string and linefeed.
	 * @param p_printed The message to print.
	 */
	public synchronized void println(String p_printed, int level)
	{
	  if( level <= getLevel() )
         println(p_printed);
	}

	public String getName()
	{
		return m_Name;
	}
	
	
	public String getMessage()
	{
		return m_Message;
	}

	public void itemStateChanged( ItemEvent evt )
	{
		// Keeps m_Active in step when the user toggles the checkbox in the activation panel.
		if( evt.getSource() == checkActive )
			m_Active = checkActive.getState();
	}

	/**
	 * Return the user panel.
	 */
	protected Component getUI()
	{
        if( ui == null )
          buildUI();
        return ui;
	}

	/**
	 * Build the activation panel of this trace.
	 */
	protected void buildUI()
	{
	  // The checkbox and spinner are built once per trace. Later calls reuse the same panel.
	  if( ui != null )
	    return;

	  checkActive = new Checkbox(getName() + ":" + getMessage());
	  checkActive.setState(getActive());
	  checkActive.addItemListener(this);
	  
	  spinner=new Spinner(getLevel());
	  spinner.addPropertyChangeListener(this);

	  ui = new Panel();
      ((Panel)ui).setLayout(new FlowLayout(FlowLayout.LEFT));
      ((Panel)ui).add(spinner);
      ((Panel)ui).add(checkActive);
	  ((Panel)ui).setName(getName());
	  ((Panel)ui).validate();
	}

	/**
	 * Boolean to know if the getInstance was already called the first time.
	 */
	protected static boolean firstTime = true;

	/**
	 * Debug boolean to know if all traces are activate or not.
	 */
	private static boolean debug = false;

	/**
	 * Check if the debug is active.
	 */
	public static boolean isDebugActive()
	{
	  // Calling getInstance here is only for its side effect of reading the "debug" parameter the
	  // first time.
	  if( firstTime )
        getInstance("pipo","bimbo") ;
	  return debug;
	}

	/**
	 * Set the debug active.
	 */
	public static void setDebugActive(boolean p_Debug)
	{
      debug = p_Debug ;
	}
	
	/**
	 * Query an applet parameter, or a system property when no applet is available.
	 * @param p_Name the name of the parameter.
	 * @return the parameter.
	 */
	private static String getParameter(String p_Name)
	{
		String sResult = null ;


		// First tries the applet parameter through a reflective lookup. Any failure there leaves
		// applet null and falls back to the browser system property. Any other failure returns
		// null.
		try
		{
			Applet applet = null;
			try
			{
				Class clazz = Class.forName ("com.lanvebex.catweb.base.util.CommonSupport");
				applet = (Applet) clazz.getMethod("getApplet", null).invoke(null, null);
			}
			catch(Throwable t)
			{
			}

			if(applet!=null)
			{
				sResult = applet.getParameter(p_Name);
			}
			else
			{
				sResult = BrowserServices.get().getSystemProperty(p_Name);
			}

		}
		catch (Exception e)
		{
		}
		return sResult;
	}
    
    /**
	 * return an instance of Trace identified by its name
	 */
	public synchronized static LightTrace getInstance(String p_Name, String p_message)
	{
      String sTmp ;
	  // firstTime is cleared only once a "debug" value has been found, so while the parameter is
	  // absent, every call looks it up again.
	  if( firstTime )
	  {
        sTmp = getParameter("debug");
        if( sTmp != null )
          if( sTmp.toUpperCase().compareTo("TRUE") == 0 )
            debug = true ;
        if (sTmp != null) firstTime = false;
	  }

	  // The trace is disable
	  if( !debug )
	  	return emptyTrace;

	  // Parse the list.

	  for(int i=0; i<ms_traceList.size(); i++)
	  {
        LightTrace elem = (LightTrace)(ms_traceList.elementAt(i));
        if( elem.getName().compareTo(p_Name) == 0 )
          return elem;
	  }

      return new LightTrace(p_Name, p_message, false) ;
	}
	
	/**
	 * Unlike getInstance, this does not depend on the debug flag. A newly created trace starts
	 * active, unless the ".trace" file turns it off.
	 */
	public synchronized static LightTrace getPerfoInstance(String p_Name)
	{
	  
	  
	  for(int i=0; i<ms_traceList.size(); i++)
	  {
        LightTrace elem = (LightTrace)(ms_traceList.elementAt(i));
        if( elem.getName().compareTo(p_Name) == 0 )
          return elem;
	  }
	  return new LightTrace(p_Name, "", true) ;
	}
	

    /**
	 * Return an instance of Trace identified by its name
	 */
	public static synchronized LightTrace getInstance(String p_filename)
	{
		return getInstance(p_filename,"");
	}

	/**
	 * Return the Panel to present the levels.
	 */
	public static Component getPanel()
	{
	  // The panel is built once and cached. Traces created afterwards are inserted by addTrace.
	  if( ms_ActivationScroll != null )
        return ms_ActivationScroll;

	  ms_ActivationPanel = new Panel();
	  ms_ActivationScroll = new ScrollPane();
      GridBagConstraints gridbag = new GridBagConstraints();
      GridBagLayout gb = new GridBagLayout();

  	  // The count is taken before locking, so the loop covers only the traces present at that
  	  // moment.
  	  int nbTraces = ms_traceList.size();

      ms_ActivationPanel.setLayout(gb);
      gridbag.anchor = GridBagConstraints.NORTHWEST;
      gridbag.ipadx = 1; //Internal Pad                    
      gridbag.ipady = 1;
      gridbag.gridx = 0;
      gridbag.gridy = GridBagConstraints.RELATIVE;
      gridbag.gridwidth = 1;                    
      gridbag.gridheight = 1;
      gridbag.weightx = 1;
      gridbag.weighty = 1;
      gridbag.insets = new Insets(2,2,2,2);
      gridbag.fill = GridBagConstraints.HORIZONTAL;

      synchronized (ms_traceList)
	  {
	    for (int i=0; i<nbTraces; i++)
	    {
          LightTrace elem = (LightTrace)(ms_traceList.elementAt(i));
		  Component divPanel = elem.getUI();
		  gb.setConstraints(divPanel, gridbag);
  		  int begin = 0;

          // keep the panels sorted by trace name
          while(begin < ms_ActivationPanel.getComponentCount())
          {
  		    String compName = ms_ActivationPanel.getComponent(begin).getName();
            if( elem.getName().compareTo(compName) < 0 )
  		      break;
            begin ++;
  		  }

          ms_ActivationPanel.add(divPanel, begin);
	    }
	  }
	  Panel pp = new Panel();
      GridBagLayout gbl = new GridBagLayout();
      pp.setLayout(gbl);
      gridbag.anchor = GridBagConstraints.NORTH;
      gridbag.gridx = 0;
      gridbag.gridy = 0;
      gridbag.gridwidth = 1;                    
      gridbag.gridheight = 1;
      gridbag.weightx = 1;
      gridbag.weighty = 1;
      gridbag.fill = GridBagConstraints.HORIZONTAL;

	  gbl.setConstraints(ms_ActivationPanel, gridbag);

	  pp.add(ms_ActivationPanel);
      ms_ActivationScroll.add(pp);

	  ms_ActivationScroll.setSize(200, 300);
	  ms_ActivationScroll.validate();

      return ms_ActivationScroll;
	}

    /**
     * Return the dialog to present the levels.
     * @param p_parent the parent frame (null accepted).
     * @return the dialog.
     */
	public static Window getActivationDialog(Frame p_parent)
	{
	  if( ms_ActivationDialog != null )
        return ms_ActivationDialog;

      ms_ActivationDialog = new LightTraceDialog(p_parent) ;

      return ms_ActivationDialog;

	}

	public static void destroyActivationDialog( )
	{
	  if( ms_ActivationDialog != null )
	  {
        ms_ActivationDialog.dispose();
        ms_ActivationDialog = null ;
	  }
	}


    /**
     * Check if the dialog exists.
     * @return true if the dialog exists.
     */
	public static boolean isActivationDialogExist( )
	{
	  if( ms_ActivationDialog == null )
	    return false;
      return true;
	}


    /**
     * Add a new trace in the activation panel.
     * @param p_trace the new trace.
     */
	protected synchronized static void addTrace( LightTrace p_trace )
	{
	  ms_traceList.addElement(p_trace);
	  if( ms_ActivationPanel != null )
      {
        // The panel is only changed on the AWT event thread. From any other thread, the insertion
        // is handed to AWTAddTraceThread.
        if( !BrowserServices.get().isAWTEventQueue(Thread.currentThread()) )
        {
          AWTAddTraceThread thread = new AWTAddTraceThread(p_trace);
          thread.start() ;
        }
        else
          addTraceRep(p_trace);
      }
	}

	/**
	 * Add the new trace in the ui.
	 * @param p_trace the new trace.
	 */
	protected static void addTraceRep( LightTrace p_trace )
	{
      GridBagConstraints gridbag = new GridBagConstraints();


      GridBagLayout gb = (GridBagLayout)ms_ActivationPanel.getLayout();

      gridbag.anchor = GridBagConstraints.NORTHWEST;
      gridbag.ipadx = 1; //Internal Pad                    
      gridbag.ipady = 1;
      gridbag.gridx = 0;
      gridbag.gridy = GridBagConstraints.RELATIVE;
      gridbag.gridwidth = 1;                    
      gridbag.gridheight = 1;
      gridbag.weightx = 1;
      gridbag.weighty = 1;
      gridbag.insets = new Insets(2,2,2,2);
      gridbag.fill = GridBagConstraints.HORIZONTAL;

      Component divPanel = p_trace.getUI();
      gb.setConstraints(divPanel, gridbag);

      int  i=0;
      while(i < ms_ActivationPanel.getComponentCount())
      {

        String compName = ms_ActivationPanel.getComponent(i).getName();
        if( p_trace.getName().compareTo(compName) < 0 )
          break;
        i ++;
      }


      ms_ActivationPanel.add(divPanel, i);
      ms_ActivationPanel.validate();
      ms_ActivationScroll.validate();

	}
	
	/**
	 * Load the trace configuration from the ".trace" file of the user home directory.
	 */
    protected static Properties loadProperties()
    {
    	try
		{

	  String nvalue;
	  // Without user.home no file is read, and an empty Properties object is returned, so the
	  // display flags keep their defaults.
	  String dServices = BrowserServices.get().getSystemProperty("user.home");

	  System.out.println("LightTrace****************** user.home="+dServices);
	  File fproperties=null;
	  String sVersion="none";
	  if(dServices!=null)
	  {
		StringBuffer sbProperties=new StringBuffer(dServices);
		sbProperties.append(BrowserServices.get().getFileSeparator());
		sbProperties.append(".trace");
		String szInit=sbProperties.toString();
		fproperties = BrowserServices.get().getFile(szInit);
		System.out.println("Get trace config file from: "+szInit);
	  }

      Properties p_Properties= new Properties();
	  try
	  {
		if(fproperties!=null)
         p_Properties.load(BrowserServices.get().newFileInputStream(fproperties));
	  }
	  catch(IOException ioe) {}
	  Object oRet=null;

      nvalue=p_Properties.getProperty("DisplayName");    
  	  if(nvalue!=null)
	  {
	  	nvalue = nvalue.trim();
	  	ms_NameDisplayed=(Boolean.valueOf(nvalue)).booleanValue();
	  }
	  nvalue=p_Properties.getProperty("DisplayThread");
	  if(nvalue!=null)
	  {
	  	nvalue = nvalue.trim();
	  	ms_ThreadDisplayed=(Boolean.valueOf(nvalue)).booleanValue();
	  }  
      
      nvalue=p_Properties.getProperty("DisplayTimer");
	  if(nvalue!=null)
	  {
	  	nvalue = nvalue.trim();
	  	ms_timerDisplayed=(Boolean.valueOf(nvalue)).booleanValue();
	  }
	  
	  nvalue=p_Properties.getProperty("CPUTimeConsumed");
	  if(nvalue!=null)
	  {
	  	nvalue = nvalue.trim();
	  	ms_isCPUTimeDisplayed=(Boolean.valueOf(nvalue)).booleanValue();
	  }

	  nvalue=p_Properties.getProperty("DisplayPerfo");
	  if(nvalue!=null)
	  {
	  	nvalue = nvalue.trim();
	  	ms_PerfoDisplayed=(Boolean.valueOf(nvalue)).booleanValue();
	  }

		return p_Properties;
		
		} // try
		catch (Exception e)
		{
		}
		// Reached only when something other than an IOException is thrown. The constructor then
		// skips per-trace settings.
		return null;
    }


	/**
	 * Save the properties
	 */
	public static void saveProperties()
	{

    try
    {

	  String dServices = BrowserServices.get().getSystemProperty("user.home");
	  String sEOL=BrowserServices.get().getSystemProperty("line.separator");
	  File fproperties=null;
	  StringBuffer sbProperties=new StringBuffer().append(dServices);
	  sbProperties.append(BrowserServices.get().getFileSeparator());
	  sbProperties.append(".trace");
	  String szInit=sbProperties.toString();
	  fproperties = BrowserServices.get().getFile(szInit);
	  System.out.println("Save trace config file in: "+szInit);
	  // Rewrites the whole file. The global display flags come first, then two lines per
	  // registered trace, "<name>=<active>" and "<name>.level=<n>", matching the keys that
	  // loadProperties and the constructor read.
	  FileOutputStream p_properties_out = BrowserServices.get().newFileOutputStream(fproperties);
	  String szTmp="DisplayName="+isNameDisplayed()+sEOL;
	  szTmp+="DisplayThread="+isThreadDisplayed()+sEOL;
      szTmp+="DisplayTimer="+isTimerDisplayed()+sEOL;
      szTmp+="CPUTimeConsumed="+isCPUTimeDisplayed()+sEOL;
	  szTmp+="DisplayPerfo="+isPerfoDisplayed()+sEOL;
	  p_properties_out.write(szTmp.getBytes());
      for(int i=0; i<ms_traceList.size(); i++)
	  {
        LightTrace elem=(LightTrace)(ms_traceList.elementAt(i));
    	String _sTmp=elem.getName();
    	String _sTmpLevel=String.valueOf(elem.getLevel());
    	szTmp=_sTmp+"="+elem.getActive()+sEOL;
    	p_properties_out.write(szTmp.getBytes());
    	szTmp=_sTmp+".level="+_sTmpLevel+sEOL;
        p_properties_out.write(szTmp.getBytes());
   	  } 
   	  p_properties_out.flush();
   	  p_properties_out.close();

		} // try
		catch (Exception e)
		{
		  e.printStackTrace();
		}
	}
	

	// The static boolean to handle the global UI.
	private static Panel ms_ActivationPanel = null;
	private static ScrollPane ms_ActivationScroll = null;
	private static Frame  ms_ActivationDialog = null;
	
	// The boolean to handle if the thread name
	// will be displayed with the message line.
	private static boolean  ms_ThreadDisplayed = false;
	private static boolean  ms_NameDisplayed = false;
	private static boolean  ms_PerfoDisplayed = false;
    private static boolean  ms_timerDisplayed = false;
    private static boolean  ms_isCPUTimeDisplayed = false;
	private static boolean  ms_ActivateAll = false;



    private long    m_timer;
    private long    m_oldMillis;
	// The global trace list.
	private static Vector ms_traceList = new Vector();
	/**
	 * This must stay after ms_traceList and before emptyTrace, so that the file is loaded before
	 * any trace is constructed during class initialisation.
	 */
	private static Properties properties = loadProperties();

	// The empty trace instance.
	public static LightTrace emptyTrace = new EmptyTrace();
	
	// The trace name and description.
	protected String m_Name;
	protected String m_Message;

	// The instance to manage the activation.
	protected boolean m_Active;
    private int m_level;
	private Component ui = null;
	private Checkbox  checkActive = null;
	private Spinner spinner=null;

    /**
	 * Set the name display status.
	 */
	public static void setNameDisplayed(boolean p_Status)
	{
		ms_NameDisplayed = p_Status;
	}
	
	/**
	 * Check if the name is displayed.
	 */
	public static boolean isNameDisplayed()
	{
		return ms_NameDisplayed;
	}
	
	/**
	 * Set the thread display status.
	 */
	public static void setThreadDisplayed(boolean p_Status)
	{
		ms_ThreadDisplayed = p_Status;
	}

	/**
	 * Check if the thread is displayed.
	 */
	public static boolean isThreadDisplayed()
	{
		return ms_ThreadDisplayed;
	}
	
    /**
	 * Activate all traces 
	 */
	public static void activateAllTraces(boolean p_activate)
	{
	  // Acts only when the flag changes. Turning it off also deactivates every trace, including
	  // those that were on before.
	  if( p_activate != ms_ActivateAll )
	  {
		ms_ActivateAll = p_activate;
	    for(int i=0; i<ms_traceList.size(); i++)
	    {
          LightTrace elem = (LightTrace)(ms_traceList.elementAt(i));
          elem.setActive(ms_ActivateAll);
	    }
	  }
	}
	
	
	/**
	 * Set the performance display status
	 */
	public static void setPerfoDisplayed(boolean p_status)
	{
		ms_PerfoDisplayed = p_status;
	}

	/**
	 * Check if the performances are displayed.
	 */
	public static boolean isPerfoDisplayed()
	{
		return ms_PerfoDisplayed;
	}
	
	/**
	 * Set the Timer 
	 */

	public static void setTimerDisplayed(boolean isDisplayed)
	{
	   ms_timerDisplayed=isDisplayed;	
	}
	
	/**
	 * Check if Timer is displayed.
	 */
	public static boolean isTimerDisplayed()
	{
	   return ms_timerDisplayed;	
	}
	
	/**
	 * Set the CPU Time consumption 
	 */

	public static void setCPUTimeDisplayed(boolean isCPUTimeDisplayed)
	{
	   ms_isCPUTimeDisplayed=isCPUTimeDisplayed;	
	}
	
	/**
	 * Check if CPU Time consumed is displayed.
	 */
	public static boolean isCPUTimeDisplayed()
	{
	   return ms_isCPUTimeDisplayed;	
	}
	
	/**
	 * reset a Timer 
	 */

	public void resetTimer()
	{
	   // Clearing m_oldMillis as well makes the next println start a new interval at 0 ms.
	   m_timer=0;	
	   m_oldMillis=0;
	}

	public void propertyChange(PropertyChangeEvent evt)
	  {
	    if( evt.getSource() == spinner )
	    {
           if( evt.getPropertyName().compareTo("SpinValue") == 0 )
           {
              // Calling setLevel only when the value differs avoids pushing the same value back
              // into the spinner.
              if( spinner.getValue() != this.getLevel() )
              	this.setLevel(spinner.getValue()); 
           }
	    }
	  }


}
