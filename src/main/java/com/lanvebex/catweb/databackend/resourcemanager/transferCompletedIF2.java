package com.lanvebex.catweb.databackend.resourcemanager;

public interface transferCompletedIF2 extends transferCompletedIF 
{
	/** DataTransfer has completed succesfully (data on disk) */
	public static final int OK = 0;
	/** DataTransfer has completed with error : Device full */
	public static final int DISK_FULL = 1;
	/** DataTransfer has completed with error : Write failed */
	public static final int WRITE_FAILED = 2;
	/** DataTransfer has completed with error : ACCESS_DENIED */
	public static final int ACCESS_DENIED = 3;
	/** DataTransfer has completed with error : UNDEFINED */
	public static final int UNDEFINED = 4;
	
	/**
	 * Status is one of OK, DISK_FULL, WRITE_FAILED, ACCESS_DENIED or UNDEFINED defined above.
	 */
	public void	completed(int status);
}
