/*
 * Keeps one process-wide registry of named monitors and routes text commands from monitor
 * listeners to those monitors and to registered checkpoint snippets. A single static instance is
 * built when the class loads; its constructor opens a socket manager. The instance holds three
 * tables: monitors by name, subscribed listeners with their name filter, and checkpoints by
 * number. An SBC subscription attaches the listener to every existing monitor that matches its
 * filter, and getMonitor attaches matching subscribers to monitors created later, so the order of
 * subscribing and creating doesn't matter. Checkpoints get a numeric ID on registration, which
 * WKP, EXE and GTO commands use to wake or drive them.
 */
package com.lanvebex.v5jsystem.v5jsymonitor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

// create each monitor
// store them in a hashtable
// connect each monitor to all set listeners
// then listener will subscribe to monitors, listeneing also for creation of new monitors

public class CATMonitorManager implements CATIMonitorConstants {

	/**
	 * Created eagerly when the class loads, so the socket manager is opened before any static
	 * method runs.
	 */
	private static CATMonitorManager mngr = new CATMonitorManager();

	/**
	 * Maps each name String to its CATMonitor; this class only adds entries and never removes
	 * them.
	 */
	private Hashtable monitors = new Hashtable();

	/**
	 * Keys are listeners and values are their SBC filter strings; a later SBC from the same
	 * listener replaces its filter.
	 */
	private Hashtable subscribers = new Hashtable();

	/**
	 * Last checkpoint number handed out; it is incremented before use, so the first ID is 1.
	 */
	private int ckptNumber = 0;
	
	/**
	 * Keys are ckptNumber as a decimal string, so the ID text in a command can be looked up
	 * directly.
	 */
	private Hashtable checkPoints = new Hashtable();

	/**
	 * Set by SFM, pushed to the monitors that exist at that moment, and reported by GFM.
	 */
	private int currentTraceFormat = 11;
	
	/**
	 * Holds the first listener passed to addListener until that listener is removed; the next
	 * addListener then takes the slot.
	 */
	private CATIMonitorListener debugListener; // client which will make the debug  

	public static void activateTrace(String name,  boolean bActive){
		// Uses trace level 1.
		activateTrace( name, 1, bActive);
	}

	public static void activateTrace(String name, int level, boolean bActive){
		// get creates the monitor if it is absent, so activating a trace for an unknown name also
		// registers that name.
		CATIMonitor monitor = get(name);
		
		// Sets trace format 4 whatever currentTraceFormat holds.
		if (monitor != null && (monitor instanceof CATMonitor)){
			((CATMonitor) monitor).bTrace = bActive;
			((CATMonitor) monitor).traceLevel = level;
			((CATMonitor) monitor).traceFormat = 4;
		}
	}

	public static String[] getTraces(){
		String [] traces = null;
		
		synchronized(mngr.monitors){
			// The array is sized and filled under the table's own lock, so the number of keys
			// cannot change between the two steps.
			traces = new String[mngr.monitors.size()];
			
			Enumeration values = mngr.monitors.keys();
			
			for (int i=0; i<traces.length; i++){
				traces[i] = values.nextElement().toString();
			}
		}
		return traces;
	}
	
	public static void addExternalListener(CATIMonitorListener listener){
		// The filter "*" subscribes the listener to every existing and future monitor.
		executeCommand(listener, "SBC *");
	}
	
	protected static void addExternalListenerIfNoListener(CATIMonitorListener listener){
		// Subscribes only when no listener has subscribed yet.
		if (mngr.subscribers.isEmpty()){
			executeCommand(listener, "SBC *");
		}
	}
	
	public static void removeExternalListener(CATIMonitorListener listener){
		removeListener(listener);
	}

	protected static void removeListener(CATIMonitorListener listener){
		// Detaches the listener from all monitors, drops its subscription and frees the debug slot
		// if it held it.
		mngr.notifyEndOfListener(listener);
	}
	
	protected static void addListener(CATIMonitorListener listener){
		mngr.notifyBeginOfListener(listener);
	}
	
	private synchronized void notifyEndOfListener(CATIMonitorListener listener){
		Enumeration keys = this.monitors.keys();
		
		// detach this listener from every monitor
		while (keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			((CATMonitor) this.monitors.get(key)).removeListener(listener);
		}
		
		//and remove 
		this.subscribers.remove(listener);
		
		if (listener == this.debugListener){
			this.debugListener = null;
		}
	}

	private synchronized void notifyBeginOfListener(CATIMonitorListener listener){
		
		// Later listeners are ignored while the slot is taken.
		if (this.debugListener == null) {
			this.debugListener = listener;
		}
	
	}
	
	protected static CATIMonitorListener getDebugListener(){
		return mngr.getDebugClient();
	}
	
	private CATIMonitorListener getDebugClient() {
		return debugListener;
	}

	protected static void writeMessage(CATIMonitorListener listener, String message){
		listener.writeToClient(message);
	}
	
	protected static void executeCommand(CATIMonitorListener listener, String command){
		// A command is a three-letter code, a space, then an argument. Because the prefix includes
		// the space, a bare code such as "GTM" matches nothing, and unknown codes are dropped
		// without a reply.
		if (command.startsWith("SET ")){
			mngr.modifyMonitors(command.substring("SET ".length()), listener);
		} else if (command.startsWith("GTM ")){
			mngr.sendMonitorInfos(listener);
		} else if (command.startsWith("WKP ")){
			mngr.wakeUpThread(command.substring("WKP ".length()), listener);
		} else if (command.startsWith("EXE ")){
			mngr.executeThread(command.substring("EXE ".length()), listener);
		} else if (command.startsWith("GFM ")){
			mngr.getTraceFormat(command.substring("GFM ".length()), listener);
		} else if (command.startsWith("SFM ")){
			mngr.setTraceFormat(command.substring("SFM ".length()), listener);
		} else if (command.startsWith("SBC ")) { // subscribe with a name filter
			mngr.registerListener(command.substring("SBC ".length()), listener);
		} else if (command.startsWith("GTO ")){ // looking for subobject
			mngr.getSubObject(command.substring("GTO ".length()), listener);
		} else if (command.startsWith("GCN ")){ // get counters
			mngr.getCounters(command.substring("GCN ".length()), listener);
		}
	}
	
	protected static Enumeration getListeners(){
		return mngr.subscribers.keys();
	}
	
	public static CATIMonitor get(String name)
	{
		return mngr.getMonitor(name);
	}

	private CATMonitorManager(){
		CATMonitorSocketManager server = new CATMonitorSocketManager();
		
		server.open(7300);
	}
	
	private CATIMonitor getMonitor(String name)
	{
		CATMonitor monitor = ((CATMonitor) this.monitors.get(name));
		
		// Monitors are created on first lookup.
		if (monitor == null){
			monitor = new CATMonitor(name);
			this.monitors.put(name, monitor);
			
			// check if this node will have to be added into subscribed listener's list
			Enumeration keys = this.subscribers.keys();
			
			while (keys.hasMoreElements()){
				CATIMonitorListener listener = (CATIMonitorListener) keys.nextElement();
				// This lets a listener that subscribed before the monitor existed still receive
				// from it.
				if ( matchFilter( name, (String) this.subscribers.get(listener))){
					monitor.addListener(listener);
				} 
			}
		}
		return monitor;
	}

	private boolean matchFilter(String name, String filter){
		
		// A filter without '*' must equal the name exactly.
		if (filter.indexOf('*') == -1){
			return name.equals(filter);
		}
		
		if (filter.equals("*")){
			return true;
		}
		
		// The pieces between stars must appear in order, each after the one before it, and the
		// first must sit at index 0 unless the filter starts with '*'. For "a*c" and "abc": "a" is
		// found at 0 and start becomes 1, then "c" is found at 2 and start becomes 3.
		boolean bStartWithWildchar = filter.startsWith("*");	
		StringTokenizer tokens = new StringTokenizer(filter, "*");
		
		int start = 0;
		
		while (tokens.hasMoreTokens()){
			String token = tokens.nextToken();
			int index = name.indexOf(token, start);
			
			if (index == -1){
				return false;
			} else if (!bStartWithWildchar && (index != 0)){
				return false;
			}
			
			bStartWithWildchar = true;
			start = index + token.length();
		}
		
		// Without a trailing '*', the last piece must end the name; "a*c" against "abcd" fails
		// because start is 3 and the length is 4.
		if ( (!filter.endsWith("*")) && (start != name.length())){
			return false;
		}
		
	return true;
	}
	
	private void sendMonitorInfos(CATIMonitorListener client){
		String key;
		CATMonitor monitor;
		StringBuffer msg = new StringBuffer();
		
		// The reply is "STA " followed by five space-separated fields per monitor: name, trace
		// flag, level, counting flag and debug flag.
		msg.append("STA ");
		
		Enumeration keys = this.monitors.keys();

		while (keys.hasMoreElements()){
			key = (String) keys.nextElement();
			monitor = (CATMonitor) this.monitors.get(key);

			msg.append(key);
			msg.append(' ');
			msg.append(monitor.bTrace);
			msg.append(' ');
			msg.append(monitor.traceLevel);
			msg.append(' ');
			msg.append(monitor.bCounting);
			msg.append(' ');
			msg.append(monitor.bDebugging);
			msg.append(' ');
		}
		
		client.writeToClient(msg.toString());
	}

	private void modifyMonitors(String message, CATIMonitorListener client){
		// Reads groups of five tokens. A group with a non-numeric level or too few tokens throws;
		// the exception is printed and the loop goes on from the next unread token.
		StringTokenizer tokens = new StringTokenizer(message);

		while (tokens.hasMoreTokens()){
			try {
				// first one is the name
				String name = tokens.nextToken();
				// then trace infos
				boolean bTrace = "true".equalsIgnoreCase(tokens.nextToken());
				int mode = Integer.parseInt(tokens.nextToken());
				boolean bCountTrace = "true".equalsIgnoreCase(tokens.nextToken());
				boolean bDebug = "true".equalsIgnoreCase(tokens.nextToken());
				
				// Unknown names are created here.
				CATMonitor monitor = (CATMonitor) getMonitor(name);
				monitor.bTrace = bTrace;
				monitor.traceLevel = mode;
				monitor.bCounting = bCountTrace;
				monitor.bDebugging = bDebug;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void wakeUpThread(String message, CATIMonitorListener client){
		// The message is the checkpoint ID; notify wakes one thread waiting on that snippet.
		Object monitor = this.checkPoints.get(message);
		
		if (monitor != null){
			synchronized(monitor){
				monitor.notify();
			}
		}
	}
	
	private synchronized void executeThread(String message, CATIMonitorListener client){
		// For "id rest", the text before the first space is the checkpoint ID and the rest is the
		// command. With no space, the whole message serves as both the ID and the command.
		int index = message.indexOf(' ');
		String key = message;

		if (index > -1){
			key = message.substring(0, index);
			message = message.substring(index + 1);
		}
		
		CATMonitorSnippet monitor = (CATMonitorSnippet) this.checkPoints.get(key);
		
		if (monitor != null){
			synchronized(monitor){
				monitor.addCommand(message, client);
				// The command is queued before notify, so the thread it wakes finds it.
				monitor.notify();
			}
		}
	}

	private synchronized void getSubObject(String message, CATIMonitorListener client){
		// Splits like EXE: the snippet receives the ID and the text after it.
		int index = message.indexOf(' ');
		String key = message;

		if (index > -1){
			key = message.substring(0, index);
			message = message.substring(index + 1);
		}

		CATMonitorSnippet monitor = (CATMonitorSnippet) this.checkPoints.get(key);
		
		if (monitor != null){
			monitor.expandObject(key, message, client);
		}
	}

	protected static int registerCheckPoint(CATMonitorSnippet monitor){
		return mngr.registerCKPT(monitor);
	}

	private synchronized int registerCKPT(CATMonitorSnippet monitor){
		// For example, the third registration is stored under "3" and returns 3.
		this.ckptNumber ++;
		this.checkPoints.put(Integer.toString(this.ckptNumber), monitor);
		
		return this.ckptNumber;
	}

	protected static void unRegisterCheckPoint(int monitorID){
		mngr.unRegisterCKPT(monitorID);
	}
	private synchronized void unRegisterCKPT(int monitorID){
		this.checkPoints.remove(Integer.toString(monitorID));
	}

	protected static void clearCheckPoints(){
		mngr.clearCKPTs();
	}

	private synchronized void clearCKPTs(){
		// Wakes one waiting thread per checkpoint but leaves every entry registered.
		Enumeration keys = this.checkPoints.keys();
		
		while (keys.hasMoreElements()){
			Object monitor = this.checkPoints.get(keys.nextElement());
			
			if (monitor != null){
				synchronized(monitor){
					monitor.notify();
				}
			}
		}
	}
	
	private synchronized void getTraceFormat(String message, CATIMonitorListener client){
		client.writeToClient("GFM " + this.currentTraceFormat);
	}

	private synchronized void setTraceFormat(String message, CATIMonitorListener client){
		// A non-numeric argument throws NumberFormatException back through executeCommand.
		this.currentTraceFormat = Integer.parseInt(message);
		// apply to all known monitors
		Enumeration members = this.monitors.keys();
		
		while (members.hasMoreElements()){
			CATMonitor member = (CATMonitor) this.monitors.get(members.nextElement());
			member.traceFormat = this.currentTraceFormat;
		}
	}

	private synchronized void registerListener(String message, CATIMonitorListener listener){
		// The new filter is stored first, then every existing monitor is checked again, so
		// monitors that no longer match lose this listener.
		this.subscribers.put(listener, message);
		
		Enumeration keys = this.monitors.keys();
		
		while (keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			CATMonitor monitor = (CATMonitor) this.monitors.get(key);
			
			if ( matchFilter( key, message)){
				monitor.addListener(listener);
			} else {
				monitor.removeListener(listener);
			}
		}
	}

	private synchronized void getCounters(String message, CATIMonitorListener listener){
		// The reply is "GCN " then, per counter, its name with spaces turned into underscores so
		// the reply stays space-delimited, followed by the current, maximum, minimum and average
		// values.
		String sCounters = "GCN ";

		Enumeration keys = this.monitors.keys();
		
		while (keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			CATMonitor monitor = (CATMonitor) this.monitors.get(key);
			
			Enumeration counterNames = monitor.counters.keys();
			
			while (counterNames.hasMoreElements()){
				String counterName = (String) counterNames.nextElement();
				CATMonitorCounter counter = (CATMonitorCounter) monitor.counters.get(counterName);

				// Locks each counter so its four values are read together.
				synchronized(counter){
					sCounters += (counterName.replace(' ', '_')) + " " + counter.getCurrentValue() + 
						" " + counter.getMaximumValue() + " " + 
						counter.getMinimumValue() + " " + 
						counter.getAverageValue() + " ";
				}
			}
		}

		listener.writeToClient(sCounters);
	}
	
	public static void setTraceConfigurationFile(String traceFile){
		// Loading and applying the file is left entirely to CATMonitorDefaultTraces.
		CATMonitorDefaultTraces defaultTraces = new CATMonitorDefaultTraces();
		
		defaultTraces.initTraces(traceFile);
	}
}
