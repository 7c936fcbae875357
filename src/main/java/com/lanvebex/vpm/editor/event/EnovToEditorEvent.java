package com.lanvebex.vpm.editor.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

/**
 * Class for event raised when a command is sent to the editor
 */
public class EnovToEditorEvent extends BusEvent {

  /**
   * All three fields start as null and keep whatever the constructor receives, null included.
   */
  private String     Command = null;
  private Vector     Params    = null;
  private EnovDataSource[]  Data      = null;

  /** Constructor.
   * @param source : Object source of the event
   * @param command : the string value of the command (example: "ZOOM").
   * @param params  : the values of the parameters (example: ("IN" ) ).
   * @param data         : the data sources of the command.
   */
  public EnovToEditorEvent(Object source, String command, Vector params, EnovDataSource[] data) {
    // As in CADEditorEvent, BusEvent receives "ANY" and a null third argument.
    super(source,"ANY",null);
    Command  = command;
    Params   = params;
    Data     = data;
  }
  
  /***
   *  To know what command drives the editor
   */
  public String getCommand() { return Command; }

  /***
   *  To know what parameters go with the command
   */
  public Vector getParams()  { return Params;  }

  /***
   * To know what data drives the editor
   */
  public EnovDataSource[] getData()     { return Data;    }

}
