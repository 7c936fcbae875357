package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;

/**
* SoundTracker is responsible of the call of the AudioClipSwitcher accordingly to
* the values specied by the sound.properties properties files.
*
*/

public class SoundTracker {

  public static final int SELECT      = 0;
  public static final int CREATE      = 1;
  public static final int DELETE      = 2;
  public static final int ICONIZE     = 3;
  public static final int ERROR       = 4;
  public static final int WARN        = 5;
  public static final int PUBLISH     = 6;
  public static final int WAIT        = 7;
  public static final int INFO        = 8;
  public static final int ENTRANCE    = 9;

    // sound actions
    final static int PLAY = 0;
    final static int LOOP = 1;
    final static int STOP = 2;

    private static AudioClip selection;
    private static AudioClip create;
    private static AudioClip delete;
    private static AudioClip iconize;
    private static AudioClip error;
    private static AudioClip warning;
    private static AudioClip publish;
    private static AudioClip wait;
    private static AudioClip info;
    private static AudioClip entrance;
    private static Applet applet;
    private static ThreadPlayer threadPlayer;
    static ActionAudio actionAudio;

    /**
     * Initializes the static sounds with the contents of the sound.properties properties file.
     * The name contained in sound.properties could either be a resource name either a "null" string.
     */
    public SoundTracker(Applet a) {
        applet = a;
        try{
            // If sound.properties cannot be read, all clips stay null and the player thread is
            // still started.
            ExtendedProperties properties = new FileProperties("sound.properties").getProperties();
            // properties file contains "null" when no sound is wanted
            selection = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Select")));
            create = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Create")));
            delete = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Delete")));
            iconize = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Iconize")));
            error = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Error")));
            warning = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Warn")));
            publish = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Publish")));
            wait = new AudioClipSwitcher( getAudioClip(properties.getProperty("Sound_Wait")));
            info = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Info")));
            entrance = new AudioClipSwitcher(getAudioClip(properties.getProperty("Sound_Entrance")));
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        actionAudio = new ActionAudio();
        // A new player thread is started for each SoundTracker built, and every player polls the
        // same static actionAudio.
        threadPlayer = new ThreadPlayer("AudioThreadPlayer");
        threadPlayer.start();
    }

    /**
     * Checks whether the sounds switch is on or not.
     *
     * @return boolean
     *     whether the sounds switch is on or not
     */
    public static boolean isSoundOn() {
        return AudioClipSwitcher.isSoundOn();
    }

    /**
     * Sets the sounds switch on.
     */
    public static void setSoundOn() {
        AudioClipSwitcher.setSoundSwitch(true);
    }


    /**
     * Sets the sounds switch off.
     */
    public static void setSoundOff() {
        AudioClipSwitcher.setSoundSwitch(false);
    }


    /**
     * Returns an AudioClip suitable for playing the sound according to the specified function name.
     *
     * @param functionName
     *     name of the function allowing the track of the sound.
     * @return java.applet.AudioClip
     *     AudioClip suitable for playing sound according to the specified function name
     */
    public static AudioClip getAudioClip(int functionName) {
        switch (functionName) {
            case SELECT:
                return selection;
            case CREATE:
                return create;
             case DELETE:
                return delete;
            case ICONIZE:
                return iconize;
            case ERROR:
                return error;
            case WARN:
                return warning;
            case PUBLISH:
                return publish;
            case WAIT:
                return wait;
            case INFO:
                return info;
            case ENTRANCE:
                return entrance;
            default:
                return null;
        }
    }


    /**
     * Returns an AudioClip suitable for playing a sound from the specified resource.
     *
     * @param url
     *     resource name of the sound file (if url = "null" the get of the resource is not performed).
     * @return java.applet.AudioClip
     *     AudioClip suitable for playing a sound from the specified resource.
     */
    private static AudioClip getAudioClip(String url){
        if(url == null || url.equals("null")){
            return null;
        }
        // A resource that cannot be found gives null, as a "null" value does.
        URL res = ResourceServices.getInstance().getResource(url);
        if(res != null) return getAudioClip(res);
        return null;
    }


    /**
     * Returns an AudioClip suitable for playing a sound from the specified URL.
     *
     * @param url
     *     URL of the sound file.
     * @return java.applet.AudioClip
     *     AudioClip suitable for playing a sound from the specified URL.
     */
    private static AudioClip getAudioClip(URL url){
    	AudioClip audioClip = null;
        // Without an applet the clip comes from sun.applet.AppletAudioClip, loaded by reflection;
        // any failure there gives null, so sound does nothing.
        if(applet!=null){
            audioClip = applet.getAudioClip(url);
        }else{
            try{
                Class audioClipClass = Class.forName("sun.applet.AppletAudioClip");
                Class[] constructorArgs = {url.getClass()};
                Constructor constructor = audioClipClass.getConstructor(constructorArgs);
                Object[] initargs = new Object[1];
                initargs[0] = url;
                audioClip = (AudioClip) constructor.newInstance(initargs);
            }catch(Exception ex){
                return null;
            }
        }
        return audioClip;
    }
}
