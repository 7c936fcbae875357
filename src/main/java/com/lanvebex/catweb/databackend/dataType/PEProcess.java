package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;
import java.util.Vector;

/** 
	Product Edition Process;
	The data manager internally works with processes that could be mapped to, for example, Web pages
 */


/**
 * This object represent a process.
 */


public class PEProcess
{
    /* id and alias for the current processus */
    private String alias = null;
    private String id = null;

    /* list of tasks */
    protected Vector vecTasks = null;
    /**
     * Tasks indexed by id; a duplicate id replaces the earlier entry here while both stay in
     * vecTasks.
     */
    protected Hashtable hashTasks = null;

    /* current task (null means the process is terminated) */
    protected PETask currentTask = null;

    /** 
     *  Creates a process with the given id and alias.
     */
    public PEProcess(String id, String alias)
    {
        vecTasks = new Vector();
        hashTasks = new Hashtable();
        this.id = id;
        this.setAlias( alias );
    }
    
    public void setAlias( String l_alias)
    {
        this.alias = l_alias;
    }
    
    public String getAlias()
    {
        return this.alias;
    }
    
    public String getId()
    {
        return this.id;
    }

    /** 
     *  Gets tasks.
     */
    public PETask[] getTasks()
    {
        PETask[] l_tasks = new PETask[ vecTasks.size() ];
        this.vecTasks.copyInto( l_tasks );
        return l_tasks;
    }

    /** 
     *  Add a task to the process.
     */
    public void addTask( PETask l_task )
    {
        // The first task added becomes the current task, so isEmpty must be checked before the
        // vector grows.
        this.hashTasks.put( l_task.getId(), l_task );
        if( this.isEmpty() )
        {
            this.currentTask = l_task;
        }
        this.vecTasks.addElement( l_task );
    }

    /** 
     *  Size of the process.
     */
    public int size()
    {
        return this.vecTasks.size();
    }

    /** 
     *  Gets task.
     */
    public PETask getTask( String taskId )
    {
        if( taskId == null )
        {
            return null;
        }
        else
        {
            return (PETask)this.hashTasks.get( taskId );
        }
    }

    /** 
     *  Is the process empty ?
     */
    public boolean isEmpty()
    {
        return this.vecTasks.isEmpty();
    }

    /** 
     *  Gets the current task.
     */
    public PETask getCurrentTask()
    {
        return this.currentTask;
    }

    /** 
     *  Called as the current task is completed.
     */
    public void currentTaskCompleted()
    {
        // The next task is looked up by id; a null or unknown next id ends the process. Calling
        // this after the process has ended throws.
        this.currentTask = this.getTask( this.currentTask.getNext() );
    }
}
