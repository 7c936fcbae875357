package com.lanvebex.vpm.srv;

/**
 * Lets sub systems within the PicsServer interact with VPM1 without
 * the need for knowledge on how to connect to VPM1.
 */
public interface PicsVPMConnection {
  public class CmdParam
  {
      /**
       * Attribute names and their values, stored as given without copying.
       */
      public String[] attrs;
      public String[] values;
      
      public CmdParam(String[] attrs, String[] values)
      {
          this.attrs = attrs;
          this.values = values;
      }
  }
  
  /** Holds a status code with a short and a long message. */
  public class CmdStatus
  {
      public int error;
      public String shortMessage;
      public String longMessage;
      
      public CmdStatus()
      {
          this.error = 0;
          this.shortMessage = "";
          this.longMessage = "";
      }

      /**
       * A null short message becomes empty; a null long message falls back to the short one.
       */
      public void setStatus(int error, String shortMessage, String longMessage)
      {
          this.error = error;
          this.shortMessage = (shortMessage != null) ? shortMessage : "";
          this.longMessage =
              (longMessage != null) ? longMessage : this.shortMessage;
      }
  }
  
  /** Checks the connection server to VPM is still alive.
   * <p>This method does not access VPM on every call, but keeps last
   * result in cache, up to the last time VPM communication took place.
   * @return true if VPM server alive, false otherwise
   */
  boolean isVPMAlive();
  
  /**
   * Loads the representation with the given UUID.
   * 
   * @param repUUID
   * @return True if the load command returned a result, false otherwise.
   */
  boolean loadRep(String repUUID);
  
}
