package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * This class contains the error code and the file name resulted
 * for VPM when it tries to retrieved some informations on the file.
 */
public class vpmFileResult {
    /**
     * -1 is overwritten by the constructor, which always sets all three fields.
     */
    private int errorCode = -1;
    private String resultFileName = null; 
    private String errorMessage = null;

    public  vpmFileResult(int errorC, String errorMess, String resultFile) {
        errorCode = errorC;
        resultFileName = resultFile;
        errorMessage = errorMess;
    }

    /** This method gets the error code after an operation on file.
      * @return Integer : the error code of the operation
      */
    public int getErrorCode() {
        return this.errorCode;
    }

    /** The status of the operation, as the transfers report it: the error code, 0 when it succeeded.
      * @return Integer : the error code of the operation
      */
    public int getStatus() {
        return this.errorCode;
    }

    /** This method gets the name of the I/OS file.
      * @return String : the name of the I/OS file
      */
    public String getFileName() {
        return this.resultFileName;
    }

    /**
     * Return the eventual error message.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
