/*
 * Holds one job record together with its ClashServerObj, six NlsString texts (jobId, command,
 * status, user, serverMessage, xmlInfo), a process id and three DateCorba timestamps.
 * ClashJobObjHelper streams these eleven fields in a fixed order. clone copies nested objects by
 * calling their clone, and equals compares every field, treating two nulls as equal. Nothing
 * checks the fields, so any reference may be null.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class ClashJobObj
    implements Cloneable
{

    //  Instance variables
    public ClashServerObj clashServer;
    public com.lanvebex.catweb.base.util.NlsString jobId;
    public com.lanvebex.catweb.base.util.NlsString command;
    public com.lanvebex.catweb.base.util.NlsString status;
    public com.lanvebex.catweb.base.util.NlsString user;
    public com.lanvebex.catweb.base.util.NlsString serverMessage;
    public com.lanvebex.catweb.base.util.NlsString xmlInfo;
    public int processPid;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba creationDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba startDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba endDate;

    //  Constructors

    /**
        *    Default constructor.
        */
    public ClashJobObj()
    {
    }

    /**
      *    Parameterised constructor.
      */
    public ClashJobObj(
        ClashServerObj __clashServer,
        com.lanvebex.catweb.base.util.NlsString __jobId,
        com.lanvebex.catweb.base.util.NlsString __command,
        com.lanvebex.catweb.base.util.NlsString __status,
        com.lanvebex.catweb.base.util.NlsString __user,
        com.lanvebex.catweb.base.util.NlsString __serverMessage,
        com.lanvebex.catweb.base.util.NlsString __xmlInfo,
        int __processPid,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __creationDate,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __startDate,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __endDate)
    {
        // Stores the arguments as given, so the caller's server, text and date objects are shared
        // with the new job.
        clashServer = __clashServer;
        jobId = __jobId;
        command = __command;
        status = __status;
        user = __user;
        serverMessage = __serverMessage;
        xmlInfo = __xmlInfo;
        processPid = __processPid;
        creationDate = __creationDate;
        startDate = __startDate;
        endDate = __endDate;
    }

    /**
     * super.clone copies all fields, including processPid. Each non-null reference is then
     * replaced by its own clone, and null fields stay null.
     */
    public Object clone()
    {
        try
        {
            ClashJobObj newClASHJOB = (ClashJobObj) super.clone();
            // ClashServerObj.clone in turn clones its serverMarker and hostName, so the copy's
            // server does not share those two objects with the original.
            if(null != this.clashServer)
                newClASHJOB.clashServer = (ClashServerObj) clashServer.clone();

            if(null != jobId)
                newClASHJOB.jobId = (com.lanvebex.catweb.base.util.NlsString) jobId.clone();

            if(null != command)
                newClASHJOB.command = (com.lanvebex.catweb.base.util.NlsString) command.clone();

            if(null != status)
                newClASHJOB.status = (com.lanvebex.catweb.base.util.NlsString) status.clone();

            if(null != user)
                newClASHJOB.user = (com.lanvebex.catweb.base.util.NlsString) user.clone();

            if(null != serverMessage)
                newClASHJOB.serverMessage = (com.lanvebex.catweb.base.util.NlsString) serverMessage.clone();

            if(null != xmlInfo)
                newClASHJOB.xmlInfo = (com.lanvebex.catweb.base.util.NlsString) xmlInfo.clone();

            if(null != creationDate)
                newClASHJOB.creationDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) creationDate.clone();
            if(null != startDate)
                newClASHJOB.startDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) startDate.clone();
            if(null != endDate)
                newClASHJOB.endDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) endDate.clone();
            return newClASHJOB;
        }
        catch (CloneNotSupportedException ex)
        {
            // The class implements Cloneable, so super.clone is not expected to throw; if it does,
            // the failure surfaces as an unchecked Error that carries only the message.
            throw new Error(ex.getMessage());
        }
    }

     /**
      * Returns false for null or for any object that is not a ClashJobObj, then compares the
      * eleven fields in declaration order and returns at the first difference.
      */
     public boolean equals (Object obj)
     {
         if( null == obj ||
             !(obj instanceof ClashJobObj) )
         {
             return false;
         }


        ClashJobObj aObj= (ClashJobObj)obj;

        // The servers are compared through ClashServerObj.equals, which checks marker, host and
        // port. Null on both sides counts as equal; null on one side only does not.
        if((null != this.clashServer && !(this.clashServer.equals(aObj.clashServer))) ||
           null == this.clashServer && null != aObj.clashServer)
            return false;
        
        // The same null-aware pattern as for the server. When this side is non-null its equals
        // decides, and a null here against a non-null there returns false.
        if((null != this.jobId && !(this.jobId.equals(aObj.jobId))) ||
           null == this.jobId && null != aObj.jobId)
            return false;
      

        if((null != this.command && !(this.command.equals(aObj.command))) ||
           null == this.command && null != aObj.command)
            return false;
      

        if((null != this.status && !(this.status.equals(aObj.status))) ||
           null == this.status && null != aObj.status)
            return false;
               
        if((null != this.user && !(this.user.equals(aObj.user))) ||
          null == this.user && null != aObj.user)
             return false;    
         
        if((null != this.serverMessage && !(this.serverMessage.equals(aObj.serverMessage))) ||
           null == this.serverMessage && null != aObj.serverMessage)
               return false;
         
        if((null != this.xmlInfo && !(this.xmlInfo.equals(aObj.xmlInfo))) ||
              null == this.xmlInfo && null != aObj.xmlInfo)
                   return false;     
         
               // The primitive pid is compared by value.
               if(this.processPid != aObj.processPid)
                   return false;


                 if((null != this.creationDate && !(this.creationDate.equals(aObj.creationDate))) ||
                          null == this.creationDate && null != aObj.creationDate)
                            return false;
              
                 if((null != this.startDate && !(this.startDate.equals(aObj.startDate))) ||
                           null == this.startDate && null != aObj.startDate)
                      return false;
               
                 if((null != this.endDate && !(this.endDate.equals(aObj.endDate))) ||
                          null == this.endDate && null != aObj.endDate)
                     return false;

        // Reached only when all eleven fields have matched.
        return true;

    }
}
