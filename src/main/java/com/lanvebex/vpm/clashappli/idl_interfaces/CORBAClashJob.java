/*
 * Holds one job record as public fields: three NlsString texts, a process id and three DateCorba
 * timestamps. CORBAClashJobHelper streams these fields in a fixed order. clone returns a copy
 * whose non-null reference fields are each replaced by their own clone. equals compares field by
 * field and treats two nulls as equal. Fields can be set directly or through the parameterised
 * constructor, and nothing checks them, so any of them may be null.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class CORBAClashJob
    implements Cloneable
{

    //  Instance variables
    public com.lanvebex.catweb.base.util.NlsString jobId;
    public com.lanvebex.catweb.base.util.NlsString command;
    public com.lanvebex.catweb.base.util.NlsString status;
    public int processPid;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba creationDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba startDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba endDate;

    //  Constructors

    /**
        *    Default constructor.
        */
    public CORBAClashJob()
    {
    }

    /**
      *    Parameterised constructor.
      */
    public CORBAClashJob(
        com.lanvebex.catweb.base.util.NlsString __jobId,
        com.lanvebex.catweb.base.util.NlsString __command,
        com.lanvebex.catweb.base.util.NlsString __status,
        int __processPid,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __creationDate,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __startDate,
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba __endDate)
    {
        // Stores the arguments as given, so the new job refers to the caller's NlsString and
        // DateCorba objects rather than to copies of them.
        jobId = __jobId;
        command = __command;
        status = __status;
        processPid = __processPid;
        creationDate = __creationDate;
        startDate = __startDate;
        endDate = __endDate;
    }

    /**
     * super.clone copies every field, including processPid. Each non-null reference field is then
     * replaced by the result of its own clone, and null fields stay null in the copy.
     */
    public Object clone()
    {
        try
        {
            CORBAClashJob newClASHJOB = (CORBAClashJob) super.clone();
            if(null != jobId)
                newClASHJOB.jobId = (com.lanvebex.catweb.base.util.NlsString) jobId.clone();
            if(null != command)
                newClASHJOB.command = (com.lanvebex.catweb.base.util.NlsString) command.clone();
            if(null != status)
                newClASHJOB.status = (com.lanvebex.catweb.base.util.NlsString) status.clone();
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
            // The class implements Cloneable, so super.clone is not expected to throw here; if it
            // does, the failure is rethrown as an unchecked Error that carries only the message.
            throw new Error(ex.getMessage());
        }
    }

     /**
      * Returns false for null or for any object that is not a CORBAClashJob, then compares the
      * fields in declaration order and returns at the first difference.
      */
     public boolean equals (Object obj)
     {
         if( null == obj ||
             !(obj instanceof CORBAClashJob) )
         {
             return false;
         }


        CORBAClashJob aObj= (CORBAClashJob)obj;

        // The first clause uses this side's equals when this side is non-null, so a null on the
        // other side is left to that equals to judge. The second clause fails when only this side
        // is null. For example, jobId null on both sides passes, while null here and non-null
        // there returns false. The same pattern repeats for each reference field.
        if((null != this.jobId && !(this.jobId.equals(aObj.jobId))) ||
           null == this.jobId && null != aObj.jobId)
            return false;
      

        if((null != this.command && !(this.command.equals(aObj.command))) ||
           null == this.command && null != aObj.command)
            return false;
      

        if((null != this.status && !(this.status.equals(aObj.status))) ||
           null == this.status && null != aObj.status)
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

        // Reached only when all seven fields have matched.
        return true;

    }
}
