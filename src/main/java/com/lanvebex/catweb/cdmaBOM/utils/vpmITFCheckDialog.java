package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Interface having to be implemented by the class containing the dialog
 */ 


public interface vpmITFCheckDialog	
{
  void ITFCheckDialogClosing();
}
