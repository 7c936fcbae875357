package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

/** This interface defines the additional information that a SpecStreamManager may manage.
  * It mainly consists in handling the version and the target applications. The target
  * application is used to filter the features streamed. The version information
  * is used to know that it must stream data to be readable in a particular 
  * application version. 
  * The current CATISpecStreamManager implementation defines
  * two target fields : _VPM_ and _ENOVIA_, corresponding to VPM and ENOVIA
  * applications.
  * The way to qualify both applications when asking if two versions are equal or greater
  * is to pass the matching field : for example versionIsEqual(_VPM_, 12) vs versionIsEqual (_ENOVIA_,12)
  */
 
public interface CATISpecStreamManager  extends CATIStreamManager
{
  /** This method defines the target application on which the output must be readable.
    * The target applications can be : _NO_APP_, _VPM_, _ENOVIA_, _EVERY_APP_
    * @param iAppli
    * @see #getTargetApplication
    */
    public void setTargetApplication(int iAppli);
				

 /** This method returns the target application defined with the method 
   * setTargetApplication.
   * @see #setTargetApplication
   */
    public int getTargetApplication();				
}
