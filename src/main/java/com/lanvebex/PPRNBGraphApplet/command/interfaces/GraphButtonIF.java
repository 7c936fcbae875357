/*
 * Common contract for graph command buttons: stored command, on/off state, class ID and
 * persistence flag.
 */
package com.lanvebex.PPRNBGraphApplet.command.interfaces;

public interface GraphButtonIF
{
	public CmdGraph getCmd();
	public void setCmd(CmdGraph cmd);
	
	public boolean getState();
	public void setState(boolean select);
	
    public String getClassID();
    
    public boolean isPersistant();    
}
