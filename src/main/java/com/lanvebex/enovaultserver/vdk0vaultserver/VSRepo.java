/*
 * Models disk storage repositories, each a temporary directory plus one or more secured
 * directories, and keeps a process-wide list of them for choosing where files go. initVSRepoColl
 * reads numbered VaultServer_Repo_* properties or a default secured/tmp pair, builds repos through
 * constructors that check every directory is readable and writable, and publishes them in
 * _CollOfVSRepo. getRandomVSRepo then picks a repo weighted by free space times user luck, and
 * getRandomSecDir picks one of its secured directories. refreshVSRepoCollFDS re-measures free
 * space and zeroes the luck of full repos, getVSRepoFromLocation maps a file back to its repo, and
 * getVSRepoCollFDS totals writable space.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Free space and both luck factors are volatile, so a write made by refreshVSRepoCollFDS or a
 * setter on one thread is visible to another thread running getRandomVSRepo.
 */
public class VSRepo implements ENOVIVSRepo {

    /**
     * Name given to the single repo built from the VaultServer_Default_* secured and tmp
     * locations.
     */
    public static final String _svDefaultRepoName            = "DefaultRepo";
    public static final String _svDefaultTmpDirName          = "tmp";
    /**
     * Used as the single secured directory name by the two-path and Vector constructors, and as
     * the stem to which the count constructor appends its counter.
     */
    public static final String _svDefaultSecDirName          = "secured0";
    /**
     * Prefix to which initVSRepoColl appends a zero-based index, giving secured0, secured1 and so
     * on for unnamed secured directories.
     */
    public static final String _svDefaultSecDirNameBase      = "secured";
    /**
     * Process-wide repo list published by initVSRepoColl; it stays null until an initialization
     * succeeds with at least one repo, and getRandomVSRepo needs it set before its first call.
     */
    public static       Vector _CollOfVSRepo                 = null;


    String     _svRepoName   		= null;
    /**
     * Root path of the repo; it stays null for repos made by the first constructor, which is why
     * refreshVSRepoCollFDS measures their tmp directory instead.
     */
    String     _svRepoPath   		= null;
    VSDirectory _svTmpDir         = null;


    /**
     * Last measured free space, -1 until a constructor measures it; the trace labels it in kb, and
     * getRandomVSRepo treats negative values as 0.
     */
    volatile long   _nvFreeDiskSpace        = -1;
    /**
     * Threshold: a repo whose free space is at or below it gets its user luck forced to 0.
     */
    long   _nvFreeDiskSpaceMIN   =  0;
    /**
     * Weight multiplier for getRandomVSRepo, taken from the repo priority property; 0 gives the
     * repo no share in random selection.
     */
    volatile double _nvUserLuckFactor = 1;
    /**
     * Only setLuck and getLuck touch this; the selection in getRandomVSRepo computes its own
     * factor and does not read it.
     */
    volatile double _nvLuckFactor     = -1;

    /**
     * Read-only repos get user luck 0 at construction and are left out of getVSRepoCollFDS.
     */
    boolean  _bvIsReadOnly        = false;

    /**
     * Secured directories of this repo, drawn from by getRandomSecDir and matched by
     * getVSRepoFromLocation; every constructor leaves at least one element in it.
     */
    Vector _CollOfVSDirectory = null;



    /**
     * Builds a repo from explicit tmp and secured paths with no root path; initVSRepoColl uses it
     * for the default repo.
     */
    public VSRepo( String     csvRepoName,
                   String     csvTmpPath,
                   String     csvSecPath,
                   double     cnvUserLuckFactor,
                   long       cnvFreeDiskSpaceMin,
                   boolean    cbvIsReadOnly,
                   boolean    cbvCountFilesAtStart)
           throws ENOVIVaultError {

         // Every method brackets its work with VaultTrace.beginMethod and endMethod, the end call
         // sitting in finally so it runs on normal return and on exception alike.
         VaultTrace.beginMethod("VSRepo::VSRepo(String, String, String)");
         VSDirectory       svSecDir = null;
         Vector               Coll = null;
    try {

        // Null arguments are rejected with VAULT_E_INVALIDMETHODUSE before any field is set.
        if(null==csvRepoName) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(null==csvTmpPath) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Default Tmp Dir not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Default Tmp Dir Name not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(null== csvSecPath) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Default Sec Dir not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Default Sec Dir not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        _svRepoName   = csvRepoName;
        _svRepoPath   = null;
        // The VSDirectory objects are created before the path checks below; the count flag is
        // passed straight through to each.
        _svTmpDir     = new VSDirectory(csvTmpPath,cbvCountFilesAtStart);
        svSecDir      = new VSDirectory(csvSecPath,cbvCountFilesAtStart);
        Coll          = new Vector();
        Coll.addElement(svSecDir);
        _CollOfVSDirectory = Coll;

        // Both directories must exist, be directories, and be readable and writable, or
        // construction fails with VAULT_E_INVALIDPROPERTY.
        if(true != VSRepo.isDirVSComplient(csvTmpPath)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+csvTmpPath+"> is not VaultServer complient!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+csvTmpPath+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        if(true != VSRepo.isDirVSComplient(csvSecPath)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+csvSecPath+"> is not VaultServer complient!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+csvSecPath+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        // Measured on the tmp path because this constructor has no repo root, unlike the other
        // constructors which measure the root.
        _nvFreeDiskSpace    = FILEServices.getFreeDiskSpace(csvTmpPath);
        _nvUserLuckFactor   = cnvUserLuckFactor;
        _nvFreeDiskSpaceMIN = cnvFreeDiskSpaceMin;
        _bvIsReadOnly       = cbvIsReadOnly;
        // A read-only repo, or one whose free space is at or below the minimum, gets user luck 0
        // so getRandomVSRepo gives it no share; e.g. free space 500 with minimum 500 zeroes it,
        // 501 keeps the passed luck.
        if(true == _bvIsReadOnly || _nvFreeDiskSpace <= _nvFreeDiskSpaceMIN) {
             VaultTrace.println("  _bvIsReadOnly      : <"+_bvIsReadOnly+">");
             VaultTrace.println("  _nvFreeDiskSpace   : <"+_nvFreeDiskSpace+">");
             VaultTrace.println("  _nvFreeDiskSpaceMIN: <"+_nvFreeDiskSpaceMIN+">");
             _nvUserLuckFactor   = 0;
        }

        VaultTrace.println("  Repo free disk space in kb: <"+_nvFreeDiskSpace+">");

    } finally {
        VaultTrace.endMethod("VSRepo::VSRepo(String, String, String)");
    }
    }


    /**
     * Builds a repo under one root: tmp is <root>/tmp and the only secured directory is
     * <root>/secured0, joined with the platform file separator.
     */
    public VSRepo( String     csvRepoName,
                   String     csvSecPath,
                   double     cnvUserLuckFactor,
                   long       cnvFreeDiskSpaceMin,
                   boolean    cbvIsReadOnly,
                   boolean    cbvCountFilesAtStart)
           throws ENOVIVaultError {

         VaultTrace.beginMethod("VSRepo::VSRepo(String, String)");
         VSDirectory       svSecDir = null;
         Vector               Coll = null;
         String                tmp = null;

    try {

       if(null==csvRepoName) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(null==csvSecPath) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        _svRepoName   = csvRepoName;
        _svRepoPath   = csvSecPath;
        // E.g. root /data/r1 on a system using '/' gives /data/r1/tmp here and /data/r1/secured0
        // two lines below.
        tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultTmpDirName;
        _svTmpDir     = new VSDirectory(tmp,cbvCountFilesAtStart);
        tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirName;
        svSecDir      = new VSDirectory(tmp,cbvCountFilesAtStart);
        Coll          = new Vector();
        Coll.addElement(svSecDir);
        _CollOfVSDirectory = Coll;

        // The tmp path is rebuilt for the check because the same variable was reused for the
        // secured path.
        tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultTmpDirName;
        if(true != VSRepo.isDirVSComplient(tmp)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirName;
        if(true != VSRepo.isDirVSComplient(tmp)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+tmp+"> is not VaultServer complient!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+tmp+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        // Free space is read on the root, under which both subdirectories are built.
        _nvFreeDiskSpace    = FILEServices.getFreeDiskSpace(_svRepoPath);
        _nvUserLuckFactor   = cnvUserLuckFactor;
        _nvFreeDiskSpaceMIN = cnvFreeDiskSpaceMin;
        _bvIsReadOnly       = cbvIsReadOnly;
        if(true == _bvIsReadOnly || _nvFreeDiskSpace <= _nvFreeDiskSpaceMIN) {
             VaultTrace.println("  _bvIsReadOnly      : <"+_bvIsReadOnly+">");
             VaultTrace.println("  _nvFreeDiskSpace   : <"+_nvFreeDiskSpace+">");
             VaultTrace.println("  _nvFreeDiskSpaceMIN: <"+_nvFreeDiskSpaceMIN+">");
             _nvUserLuckFactor   = 0;
        }
        VaultTrace.println("  Repo free disk space in kb: <"+_nvFreeDiskSpace+">");

    } finally {
        VaultTrace.endMethod("VSRepo::VSRepo(String, String)");
    }
    }

    // Constructor using a collection of VSDirectory:
    // No number of directory is necessary since it is contained in the Vector
    public  VSRepo( String            csvRepoName,
                    String            csvRepoPath,
                    String            csvSecDirName,
                    Vector           csvCollOfSecDir,
                    double            cnvUserLuckFactor,
                    long              cnvFreeDiskSpaceMin,
                    boolean           cbvIsReadOnly,
                    boolean           cbvCountFilesAtStart)
           throws ENOVIVaultError {

         // initVSRepoColl builds each configured repo through this constructor; validation runs as
         // name, root, tmp path, then every secured path, and the first failure throws.
         VaultTrace.beginMethod("VSRepo::VSRepo(String, String, String, Vector)");
         Vector                      Coll  = null;
         VSDirectory              svSecDir = null;
         Enumeration            EnumColldir = null;
         String                        tmp = null;
         String                       path = null;
    try {

        if(null==csvRepoName) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(null==csvRepoPath) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        _svRepoName   = csvRepoName;
        _svRepoPath   = csvRepoPath;
        // Despite its name, csvSecDirName sets the tmp directory: null gives <root>/tmp, an empty
        // string makes the root itself the tmp directory, and any other value gives
        // <root>/<value>.
        if(null!=csvSecDirName) {
          if(csvSecDirName.equals("")) {
            tmp      =  _svRepoPath;
          } else {
            tmp      =  _svRepoPath+System.getProperty("file.separator")+ csvSecDirName;
          }
        } else {
            tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultTmpDirName;
        }
        _svTmpDir     = new VSDirectory(tmp,cbvCountFilesAtStart);

        if(null!=csvCollOfSecDir) {
            // The caller's Vector is kept as is, so adding the default below also changes the
            // caller's Vector; initVSRepoColl passes a fresh Vector holding at least one entry.
            _CollOfVSDirectory = csvCollOfSecDir;
            if(_CollOfVSDirectory.size() <= 0) {
                // The Vector is empty, we add a default secured directory to the collection:
                path     =  _svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirName;
                svSecDir = new VSDirectory(path,cbvCountFilesAtStart);
                _CollOfVSDirectory.addElement(svSecDir);
            }
        } else {
          // With no Vector at all, the repo gets just <root>/secured0.
          path     =  _svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirName;
          svSecDir = new VSDirectory(path,cbvCountFilesAtStart);
          Coll = new Vector();
          Coll.addElement(svSecDir);
          _CollOfVSDirectory = Coll;
        }

        if(true != VSRepo.isDirVSComplient(tmp)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        // Each secured directory is checked in order; one bad path fails the whole repo.
        EnumColldir = _CollOfVSDirectory.elements();
        while(EnumColldir.hasMoreElements()) {
            svSecDir = (VSDirectory)EnumColldir.nextElement();
            path = svSecDir.getPath();
            if(true != VSRepo.isDirVSComplient(path)) {
              VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+path+"> is not VaultServer complient!!!");
              throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+path+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
            }
        }

        _nvFreeDiskSpace    = FILEServices.getFreeDiskSpace(_svRepoPath);
        _nvUserLuckFactor   = cnvUserLuckFactor;
        _nvFreeDiskSpaceMIN = cnvFreeDiskSpaceMin;
        _bvIsReadOnly       = cbvIsReadOnly;
        if(true == _bvIsReadOnly || _nvFreeDiskSpace <= _nvFreeDiskSpaceMIN) {
             VaultTrace.println("  _bvIsReadOnly      : <"+_bvIsReadOnly+">");
             VaultTrace.println("  _nvFreeDiskSpace   : <"+_nvFreeDiskSpace+">");
             VaultTrace.println("  _nvFreeDiskSpaceMIN: <"+_nvFreeDiskSpaceMIN+">");
             _nvUserLuckFactor   = 0;
        }
        VaultTrace.println("  Repo free disk space in kb: <"+_nvFreeDiskSpace+">");

    } finally {
        VaultTrace.endMethod("VSRepo::VSRepo(String, String, String, Vector)");
    }
    }

    // Constructor using number of secured directory:
    public VSRepo( String      csvRepoName,
                   String      csvRepoPath,
                   String      csvSecDirName,
                   int         cnvNbSecDir,
                   double      cnvUserLuckFactor,
                   long        cnvFreeDiskSpaceMin,
                   boolean     cbvIsReadOnly,
                   boolean     cbvCountFilesAtStart)
           throws ENOVIVaultError {

         // Builds cnvNbSecDir secured directories by appending a one-based counter to the default
         // secured name, and uses csvSecDirName, or tmp when null, as the tmp directory name.
         VaultTrace.beginMethod("VSRepo::VSRepo(String, String, String, int)");
         VSDirectory              svSecDir = null;
         Vector                      Coll  = null;
         String                        tmp = null;
         String                       path = null;
        int                     CollIndex = 1;

    try {

        if(null==csvRepoName) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Name not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(null==csvRepoPath) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Path not valuated!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        _svRepoName   = csvRepoName;
        _svRepoPath   = csvRepoPath;
        // Unlike the Vector constructor, an empty name is not special-cased here, so it yields the
        // root followed by a separator.
        if(null!=csvSecDirName) {
            tmp      =  _svRepoPath+System.getProperty("file.separator")+ csvSecDirName;
        } else {
            tmp      =  _svRepoPath+System.getProperty("file.separator")+_svDefaultTmpDirName;
        }
        _svTmpDir     = new VSDirectory(tmp,cbvCountFilesAtStart);
        // Zero or negative counts throw before any secured directory is built.
        if(cnvNbSecDir <= 0) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Num of Sec Dir badly valuated!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo Num of Sec Dir badly valuated!!!",
          ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        if(cnvNbSecDir > 0) {
          //Create a Vector for collection of VSDirectory
          Coll = new Vector(cnvNbSecDir);
          // Create Secured Directory and add them to the Collection:
          for(CollIndex=1 ; CollIndex <= cnvNbSecDir ; CollIndex++) {
              // The default name already ends in 0 and the counter follows it, so two directories
              // give <root>/secured01 and <root>/secured02.
              path     =  _svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirName+CollIndex;
              svSecDir = new VSDirectory(path,cbvCountFilesAtStart);
              Coll.addElement(svSecDir);
          }
        }

        if(true != VSRepo.isDirVSComplient(tmp)) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Tmp path <"+tmp+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
        }

        // All directories are checked before _CollOfVSDirectory is assigned below.
        Enumeration EnumColldir = Coll.elements();
        while(EnumColldir.hasMoreElements()) {
            svSecDir = (VSDirectory)EnumColldir.nextElement();
            path = svSecDir.getPath();
            if(true != VSRepo.isDirVSComplient(path)) {
              VaultTrace.println("  ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+path+"> is not VaultServer complient!!!");
              throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDPROPERTY> Secured path <"+path+"> is not VaultServer complient!!!",ENOVIVaultError.VAULT_E_INVALIDPROPERTY);
            }
        }
        _CollOfVSDirectory = Coll;

        _nvFreeDiskSpace    = FILEServices.getFreeDiskSpace(_svRepoPath);
        _nvUserLuckFactor   = cnvUserLuckFactor;
        _nvFreeDiskSpaceMIN = cnvFreeDiskSpaceMin;
        _bvIsReadOnly       = cbvIsReadOnly;
        if(true == _bvIsReadOnly || _nvFreeDiskSpace <= _nvFreeDiskSpaceMIN) {
             VaultTrace.println("  _bvIsReadOnly      : <"+_bvIsReadOnly+">");
             VaultTrace.println("  _nvFreeDiskSpace   : <"+_nvFreeDiskSpace+">");
             VaultTrace.println("  _nvFreeDiskSpaceMIN: <"+_nvFreeDiskSpaceMIN+">");
             _nvUserLuckFactor   = 0;
        }
        VaultTrace.println("  Repo free disk space in kb: <"+_nvFreeDiskSpace+">");

    } finally {
        VaultTrace.endMethod("VSRepo::VSRepo(String, String, String, int)");
    }
    }

    // static public boolean  isDirVSComplient(String csvDpath)
    // ========================================================
    public static boolean  isDirVSComplient(String csvDpath) {

         // Returns true only when the path is non-null, exists, is a directory, and is readable
         // and writable, checked in that order; the first failing check traces its reason and
         // returns false, and nothing is thrown.
         VaultTrace.beginMethod("VSRepo::isDirVSComplient(String)");
         File svF = null;
    try {

        VaultTrace.println("  Checking path compliency for: <"+csvDpath+">");
        if(null!=csvDpath) {
            svF = new File(csvDpath);
            if(null!=svF) {
                if(true != svF.exists()) {
                    VaultTrace.println("  ERROR: Path <"+csvDpath+"> does not exist!");
                    return false;
            }
            if(true != svF.isDirectory()) {
                VaultTrace.println("  ERROR: Path <"+csvDpath+"> is not a directory!");
                return false;
            }
            if(true != svF.canRead()) {
                VaultTrace.println("  ERROR: Path <"+csvDpath+"> is not readable!");
                return false;
            }
            if(true != svF.canWrite()) {
                VaultTrace.println("  ERROR: Path <"+csvDpath+"> is not writable!");
                return false;
            }
            VaultTrace.println("  Path: <"+csvDpath+"> OK.");
            return true;
            } else {
                VaultTrace.println("  ERROR: new File failed!");
                return false;
            }
        } else {
            VaultTrace.println("  ERROR: No path given!");
            return false;
        }

    } finally {
        svF = null;
        VaultTrace.endMethod("VSRepo::isDirVSComplient(String)");
    }
    }



    // method  public String  getTmpDir()
    // ==================================
    public String  getTmpDir() {

         VaultTrace.beginMethod("VSRepo::getTmpDir()");
         String tmp = null;
    try {

        // For the Vector constructor given an empty name, this is the repo root itself.
        tmp = _svTmpDir.getPath();
        return tmp;

    } finally {
        tmp = null;
        VaultTrace.endMethod("VSRepo::getTmpDir()");
    }
    }


    // method  public String  getRandomSecDir()
    // ========================================
    public String  getRandomSecDir() {

         VaultTrace.beginMethod("VSRepo::getRandomSecDir()");
         String                tmp = null;
         int                      i = 0;
         int                 VSize = 0;
         int                 index = 0;
         double                 rv = 0;
         VSDirectory ChoosenSecDir = null;


    try {
        //We get the number of secured directories stored in the Repo
        i     = 0;
        VSize = _CollOfVSDirectory.size();

        //This code randomly choose a secured directory
        rv = Math.random();
        // Uniform choice: Math.random() lies in [0,1), so floor(rv*size) lies in 0..size-1; e.g.
        // with 3 directories rv 0.7 gives 2.1 and index 2. Free space of each directory plays no
        // part.
        rv = Math.floor(rv * VSize);
        index = (int)rv;
        ChoosenSecDir = ((VSDirectory)_CollOfVSDirectory.elementAt(index));
        tmp = ChoosenSecDir.getPath();

        return  tmp;

  } finally {
        tmp = null;
        ChoosenSecDir = null;
        VaultTrace.endMethod("VSRepo::getRandomSecDir()");
  }
  }


    // ============================================
    // ***** GETTERS AND SETTERS    *****
    // ============================================

    // method  public String  getRepoName()
    // =====================================
    public String  getRepoName() {

         VaultTrace.beginMethod("VSRepo::getRepoName()");
    try {

        return _svRepoName;

    } finally {

        VaultTrace.endMethod("VSRepo::getRepoName()");
    }
    }

    // public boolean 	isReadOnly()
    // =============================================
    public boolean isReadOnly() {

         VaultTrace.beginMethod("VSRepo::isReadOnly()");
    try {

        return _bvIsReadOnly;

    } finally {

        VaultTrace.endMethod("VSRepo::isReadOnly()");
    }
    }


    // method  public String  getRepoPath()
    // =====================================
    public String getRepoPath() {

         VaultTrace.beginMethod("VSRepo::getRepoPath()");
    try {

        // Null for the default repo built by the first constructor.
        return _svRepoPath;

    } finally {

        VaultTrace.endMethod("VSRepo::getRepoPath()");
    }
    }


    // method  public long  getFreeDiskSpace()
    // ===========================================
    public long getFreeDiskSpace() {

         VaultTrace.beginMethod("VSRepo::getFreeDiskSpace()");
    try {

        // Value from the constructor's measurement or the last setFreeDiskSpace call; it is not
        // re-measured here.
        return _nvFreeDiskSpace;

    } finally {

        VaultTrace.endMethod("VSRepo::getFreeDiskSpace()");
    }
    }


    // method  public void  setFreeDiskSpace()
    // =======================================
    public void setFreeDiskSpace(long cnvVal) {

        VaultTrace.beginMethod("VSRepo::setFreeDiskSpace()");
    try {
        // Only stores the value; refreshVSRepoCollFDS compares it against the minimum itself right
        // after calling this.
        _nvFreeDiskSpace = cnvVal;
    }
    finally {
        VaultTrace.endMethod("VSRepo::setFreeDiskSpace()");
    }
    }


    // method  public long  getFDSMIN()
    // ===========================================
    public long getFDSMIN() {

         VaultTrace.beginMethod("VSRepo::getFDSMIN()");
    try {

        // initVSRepoColl gives every repo it builds the same minimum.
        return _nvFreeDiskSpaceMIN;

    } finally {

        VaultTrace.endMethod("VSRepo::getFDSMIN()");
    }
    }


    // method  public double  getUserLuck()
    // ===========================================
    public double getUserLuck() {

         VaultTrace.beginMethod("VSRepo::getUserLuck()");
    try {

        // 0 for read-only repos and for repos at or below their free-space minimum.
        return _nvUserLuckFactor;

    } finally {

        VaultTrace.endMethod("VSRepo::getUserLuck()");
    }
    }


    // method  public void  setUserLuck()
    // =======================================
    public void setUserLuck(double cnvVal) {

        VaultTrace.beginMethod("VSRepo::setUserLuck()");
    try {
        // A nonnegative value scales the repo's share in getRandomVSRepo linearly;
        // refreshVSRepoCollFDS sets 0 for full repos.
        _nvUserLuckFactor = cnvVal;
    }
    finally {
        VaultTrace.endMethod("VSRepo::setUserLuck()");
    }
    }


    // method  public double  getLuck()
    // ===========================================
    public double getLuck() {

         VaultTrace.beginMethod("VSRepo::getLuck()");
    try {

        // -1 until setLuck is called.
        return _nvLuckFactor;

    } finally {

        VaultTrace.endMethod("VSRepo::getLuck()");
    }
    }


    // method  public void  setLuck()
    // =======================================
    public void setLuck(double cnvVal) {

        VaultTrace.beginMethod("VSRepo::setLuck()");
    try {
        _nvLuckFactor = cnvVal;
    }
    finally {
        VaultTrace.endMethod("VSRepo::setLuck()");
    }
    }


    // method  public Vector  getSecDirColl()
    // ======================================
    public Vector  getSecDirColl() {

         VaultTrace.beginMethod("VSRepo::getSecDirColl()");
    try {

        // Returns the live Vector itself, so changes made through it affect getRandomSecDir and
        // getVSRepoFromLocation.
        return  _CollOfVSDirectory;

    } finally {

        VaultTrace.endMethod("VSRepo::getSecDirColl()");
    }
    }


    // ============================================
    // **** STATIC PART CONCERNING THE COLLECTION ***
    // ============================================

    // public static VSRepo getRandomVSRepo()
    // ======================================
    public static VSRepo getRandomVSRepo() {

        VaultTrace.beginMethod("VSRepo::getRandomVSRepo()");
        double             rv = 0;
        VSRepo            svA = null;
        double   GlobalSigma  = 0;
        double     LuckFactor = 0;
        double        LuckSum = 0;
        long      FreeSpaceSC = -1;

        // The static reference is read once so both passes walk the same Vector even if
        // initVSRepoColl publishes a new one meanwhile; it must not be null.
        Vector   _CollOfVSRepo_ = _CollOfVSRepo;
        HashMap CollOFLuckFactor = new HashMap();
        Long LongKey  = null;
        Enumeration enumeration = null;

  try {

         // Weighted random choice: each repo weighs its free disk space times its user luck;
         // the first repo whose cumulative share (in percent) reaches the random value is chosen.

        enumeration = _CollOfVSRepo_.elements();

            // calculation of sigma
            while(enumeration.hasMoreElements()) {
                    svA  = (VSRepo) enumeration.nextElement();
                    FreeSpaceSC = svA.getFreeDiskSpace();
                    if(FreeSpaceSC < 0) {
                        FreeSpaceSC = 0;
                    }
                    // Free space is stored per repo as a Long, so the second pass uses exactly the
                    // value summed into GlobalSigma even if refreshVSRepoCollFDS changes it in
                    // between; negative readings were clamped to 0 first.
                    CollOFLuckFactor.put(svA,FreeSpaceSC);
                    // GlobalSigma is the sum of free space times user luck; e.g. repo A with 300
                    // and luck 1 plus repo B with 100 and luck 1 gives 400.
                    GlobalSigma += FreeSpaceSC*svA.getUserLuck();
              }

          // we generate a random number in ]0, 100[
          rv = 0;
          // Math.random() can return 0; the loop redraws until rv lies in (0,100), so a zero-share
          // repo at the head of the list is never chosen through rv <= 0.
          while(0 == rv) {
              rv = Math.random();
              rv *= 100;
          }
          VaultTrace.println("  Random value: <"+rv+">");

          // We determine which VSRepo is correct based on Luck Factor
          LuckSum = 0;
          enumeration = _CollOfVSRepo_.elements();
          while(enumeration.hasMoreElements()) {
                svA = (VSRepo)enumeration.nextElement();

                LongKey  = (Long)CollOFLuckFactor.get(svA);

                // Calculation of actual sel repo LuckFactor based on Luck
                if(0 != GlobalSigma) {
                  // Share in percent of GlobalSigma: in the example A gets 100*300/400 = 75 and B
                  // gets 25.
                  LuckFactor = svA.getUserLuck() * LongKey.longValue();
                  LuckFactor = 100 * LuckFactor;
                  LuckFactor = LuckFactor / GlobalSigma;
                } else {
                  // With GlobalSigma 0 (no free space anywhere, or every luck 0) all shares are 0,
                  // LuckSum stays 0, no rv above 0 is reached, and null is returned.
                  VaultTrace.println("WARNING: GlobalSigma == 0!");
                  LuckFactor = 0;
                }

              VaultTrace.println("  Repo name : <"+svA.getRepoName()+">");
              VaultTrace.println("  Luck value: <"+LuckFactor+">");

              // we compare
              if(LuckFactor < 0) {
                LuckFactor = 0;
              }
              LuckSum += LuckFactor;
              // Cumulative test in list order: with shares 75 and 25, rv 80 passes A at 75 and
              // stops at B at 100, while rv 60 stops at A.
              if(rv <= LuckSum) {
                // We choose the repository:
                VaultTrace.println("  Luck Sum value     : <"+LuckSum+">");
                VaultTrace.println("  Choosen VSRepo name: <"+svA.getRepoName()+">");
                return svA;
              }
          }

        // If no VSRepo is available we return null
        return null;

  } finally {
      enumeration = null;
      LongKey     = null;
      CollOFLuckFactor = null;
      _CollOfVSRepo_   = null;
      svA         = null;
      VaultTrace.endMethod("VSRepo::getRandomVSRepo()");
  }
  }



    // public static Vector getVSRepoColl()
    // ====================================
    public static Vector getVSRepoColl() {

         VaultTrace.beginMethod("VSRepo::getVSRepoColl()");
    try {

        // Returns the shared Vector itself, or null before initialization.
        return _CollOfVSRepo;

    } finally {

        VaultTrace.endMethod("VSRepo::getVSRepoColl()");
    }
    }




    // public static void  initVSRepoColl(ENOVIVaultProperties cVParam)
    // ================================================================
    public static synchronized void  initVSRepoColl(ENOVIVaultProperties cVParam) throws ENOVIVaultError {

         // Synchronized on the class, so two initializations cannot interleave; the static readers
         // in this class are not synchronized and see only the single reference swap at the end.
         VaultTrace.beginMethod("VSRepo::initVSRepoColl()");

         Vector           Coll        = null;
         VSDirectory      pSecDir     = null;

         long             _nvFDSMIN   = 0;
         String           _svFDSMIN   = null;

         String           sCfgParam   = null;
         String         sRoNotation   = null;
         String         sSecDirNumber = null;
         String      sStoragePriority = null;
         String         svSecDirName  = null;
         String svAllowFileCountAtStart  = null;

         boolean           cfCountFilesAtStart  = true;

    try {

        // Constructor for creating the Vector
        Coll = new Vector();

        // 1.	Reading the Count file at Startup Properties...
        svAllowFileCountAtStart        = cVParam.getProperty("VaultServer_FileCountAtStartup");
        // Only false, in any letter case, turns counting off; absent or any other value keeps it
        // on. The flag goes to every VSDirectory and VSRepo built below.
        if(null!=svAllowFileCountAtStart && svAllowFileCountAtStart.equalsIgnoreCase("false")) {
            cfCountFilesAtStart = false;
            VaultTrace.println("  No file count at startup.");
        }

        // 2.	Reading the FreeDiskSpaceMIN global properties...
        _svFDSMIN = cVParam.getProperty("VaultServer_FDSMIN");
        if(null!=_svFDSMIN && false == _svFDSMIN.equals("")) {
            // One minimum for all repos; a non-numeric value makes Long.parseLong throw
            // NumberFormatException out of this method rather than an ENOVIVaultError.
            _nvFDSMIN = Long.parseLong(_svFDSMIN);
        }

        // 3.	Reading the Number of Repository property...
        sCfgParam = cVParam.getProperty("VaultServer_NumOfRepo");
        // Without NumOfRepo, only the default pair further down can supply a repo.
        if(null!=sCfgParam && false == sCfgParam.equals("")) {
             String svRepoName            = null;
             String svRepoPath            = null;
             String svTmpDirName          = null;

             Vector  svColl               = null;

              String sTmp                 = null;
             double dbLuckPrio            = 1.0;
             boolean bvNextSecDir         = false;
             boolean bvThisisROP          = false;
             int svNbfOfSecDir            = 0;

             int     nIndex               = 0;
             int     CollIndex            = 0;
             // The loop is one-based but property keys use nIndex-1, so NumOfRepo=2 reads
             // VaultServer_Repo_0_* and VaultServer_Repo_1_*; a non-numeric count throws
             // NumberFormatException.
             int     nvNumOfRepo          = Integer.parseInt(sCfgParam);

            for(nIndex=1;nIndex<=nvNumOfRepo;nIndex++)	{

                 // Name and Path are required; a missing one throws VAULT_E_MISSINGPROPERTY before
                 // any directory of this repo is built.
                 svRepoName  = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_Name");
                 svRepoPath  = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_Path");

                 // ReadOnly property
                 sRoNotation = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_ReadOnly");
                 if(null==sRoNotation) {
                     sRoNotation = "false";
                 }
                 // ReadOnly must be exactly the lowercase string true; True or TRUE leave the repo
                 // writable.
                 if(true == sRoNotation.equals("true")) {
                     bvThisisROP = true;
                 } else {
                     bvThisisROP = false;
                 }

                 // Tmp dir name property
                 svTmpDirName = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_TmpDirName");

                 // SecDir Property Number
                 sSecDirNumber = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_NumOfSecDir");
                 // Defaults to one secured directory when absent.
                 if(null==sSecDirNumber) {
                     sSecDirNumber = "1";
                 }

                 // Check for Compulsory ingredients
                 if(null == svRepoName || null == svRepoPath  || null == sSecDirNumber) {
                     VaultTrace.println("  ERROR: Repo Name, Repo Path or number of secured directory not valuated!!!");
                     throw new ENOVIVaultError("ERROR: <VAULT_E_MISSINGPROPERTY> Repo Name or Repo Path directory not valuated!!!",ENOVIVaultError.VAULT_E_MISSINGPROPERTY);
                 }

                 // The tmp name reaches the Vector constructor's third parameter, which treats an
                 // empty string as the repo root itself.
                 if(null==svTmpDirName) {
                     svTmpDirName =_svDefaultTmpDirName;
                 }

                 // Check of number of secured directories
                 svNbfOfSecDir = Integer.parseInt(sSecDirNumber);
                 // A count of 0 or less is rejected; a non-numeric count already threw
                 // NumberFormatException from Integer.parseInt.
                 if(svNbfOfSecDir <= 0) {
                     VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> invalid number of secured directory!!!");
                     throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> invalid number of secured directory!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
                 }

                 // Priority Property
                 sStoragePriority = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_Priority");

                 if(null==sStoragePriority) {
                     sStoragePriority = "1.0";
                 }
                 // Priority becomes the repo's user luck, default 1.0; e.g. 2.0 doubles its weight
                 // against a 1.0 repo with the same free space. A non-numeric value throws
                 // NumberFormatException.
                 dbLuckPrio = Double.valueOf(sStoragePriority);

                 // List of Secured Dir:
                 bvNextSecDir = false;
                 sTmp         = null;
                 svColl       = new Vector(svNbfOfSecDir);

                 // Secured directory keys are zero-based too: repo 0 with two directories reads
                 // VaultServer_Repo_0_SecDirName_0 and _1. An empty name means the repo root; a
                 // missing name means <root>/secured<index>.
                 for(CollIndex=1;CollIndex<=svNbfOfSecDir;CollIndex++) {
                     // Secured Dir Property
                     svSecDirName = cVParam.getProperty("VaultServer_Repo_"+(nIndex-1)+"_SecDirName_"+(CollIndex-1));
                     if(null!=svSecDirName) {
                         bvNextSecDir = true;
                         if(svSecDirName.equals("")) {
                             sTmp = svRepoPath;
                         } else {
                             sTmp = svRepoPath+System.getProperty("file.separator")+svSecDirName;
                         }
                     } else {
                         // E.g. with two directories, name 0 absent and name 1 data gives
                         // <root>/secured0 and <root>/data, while name 0 data and name 1 absent
                         // throws.
                         if(true == bvNextSecDir) {
                             // A named secured directory cannot be followed by an unnamed one
                             VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> properties declaration error!!!");
                             throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> properties declaration error!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
                         }
                         sTmp =  svRepoPath+System.getProperty("file.separator")+_svDefaultSecDirNameBase+(CollIndex-1);
                     }

                     // Construction of Secured dir
                     pSecDir = new VSDirectory(sTmp, cfCountFilesAtStart);
                     svColl.addElement(pSecDir);
                     pSecDir = null;
                 }

                 // Construction of VSRepo
                 Coll.addElement(new VSRepo(svRepoName,
                                            svRepoPath,
                                            svTmpDirName,
                                            svColl,
                                            dbLuckPrio,
                                            _nvFDSMIN,
                                            bvThisisROP,
                                            cfCountFilesAtStart));

            }

        }	 // End of Repo reading


        // Reading of Default secured/tmp location:
        // =======================================
        String sDefSecLocation = cVParam.getProperty("VaultServer_Default_Secured_StorageLocation");
        String sDefTmpLocation = cVParam.getProperty("VaultServer_Default_Tmp_StorageLocation");

        // Default locations and NumOfRepo are mutually exclusive: both defaults non-empty together
        // with a non-empty NumOfRepo throws. Repos configured above were already built and checked
        // by this point.
        if(null != sDefSecLocation
        && null  != sDefTmpLocation
          && false == sDefSecLocation.equals("")
        && false == sDefTmpLocation.equals("")  				&&
        null != sCfgParam	&& false == sCfgParam.equals("") ) {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Repo properties declaration error!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Repo properties declaration error!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        }

        // The opposite case: no complete default pair and no NumOfRepo leaves nothing to store to.
        if((null   == sDefSecLocation ||
            null   == sDefTmpLocation ||
             true  == sDefSecLocation.equals("") ||
             true  == sDefTmpLocation.equals(""))                            &&
           (null   == sCfgParam ||
             true  == sCfgParam.equals(""))    ) {
               VaultTrace.println("  ERROR: default Secured or/and Tmp storage location not valuated!!!");
               throw new ENOVIVaultError("ERROR: <VAULT_E_MISSINGPROPERTY> default secured/tmp storage location not valuated!!!",ENOVIVaultError.VAULT_E_MISSINGPROPERTY);
         }


        // Creation of the default Secured/ Tmp VSRepo
         if((null      !=  sDefSecLocation
             && null   !=  sDefTmpLocation
             && false  == sDefSecLocation.equals("")
             && false  == sDefTmpLocation.equals(""))) {

               // Checked here as well as in the constructor, so a bad default path reports
               // VAULT_E_INVALIDMETHODUSE rather than the constructor's VAULT_E_INVALIDPROPERTY.
               if(false == VSRepo.isDirVSComplient(sDefSecLocation) || false == VSRepo.isDirVSComplient(sDefTmpLocation)) {
                   VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> default secured/tmp storage location error!!!");
                   throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> default secured/tmp storage location error!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
                }
                // The default repo uses the first constructor: luck 1.0, writable, and no root
                // path, so its free space is tracked through its tmp location.
                Coll.addElement(new VSRepo(VSRepo._svDefaultRepoName,	// name
                                           sDefTmpLocation,	   	// location of tmp
                                           sDefSecLocation,     // location of sec
                                           1.0,					       // luck factor
                                           _nvFDSMIN,          	    // fds min
                                           false,               	// readonly
                                           cfCountFilesAtStart));	// count files at startup
         }

        // The static list is replaced only here and only with a non-empty result; any exception
        // above leaves the previous list, or null, in place.
        if(null != Coll && !Coll.isEmpty()) {
            VSRepo._CollOfVSRepo 	= Coll;
        }

    } finally {
        VaultTrace.endMethod("VSRepo::initVSRepoColl()");
    }
    }

    // static method VSRepo  getVSRepoFromLocation(String csvCheckIn)
    public static VSRepo  getVSRepoFromLocation(String csvCheckIn) {

         VaultTrace.beginMethod("VSRepo::getVSRepoFromLocation(String)");
         String parentDir                     = null;
         String rc                            = null;
         String VSRParentD                    = null;

         Enumeration EnumCollRepo             = null;
         VSRepo svRepo                        = null;
         VSRepo svSChoice                     = null;

     try {

         VaultTrace.println("  Location: <"+csvCheckIn+">");
         if(null!=csvCheckIn) {
            // The file's parent path is compared with String.equals, so the file must sit directly
            // in a tmp or secured directory; e.g. /r/secured0/x/f.dat has parent /r/secured0/x and
            // matches nothing.
            parentDir = (new File(csvCheckIn)).getParent();
            rc = null;
            VaultTrace.println("  Parent directory: <"+parentDir+">");

            // A path without a parent, such as a bare file name, or an uninitialized list returns
            // null.
            if(null!=parentDir&&null!=VSRepo._CollOfVSRepo) {
                 // RepoName Check
                 EnumCollRepo = VSRepo._CollOfVSRepo.elements();
                 while(EnumCollRepo.hasMoreElements()) {
                    svRepo = (VSRepo)EnumCollRepo.nextElement();
                    if (null != svRepo) {
                        VSRParentD = svRepo.getTmpDir();
                        VaultTrace.println("  VSRepo tmp directory: <"+VSRParentD+">");
                        // Repos are tried in list order and each tmp directory before its secured
                        // ones; the first match wins, so a directory shared by two repos maps to
                        // the earlier one.
                        if(true == parentDir.equals(VSRParentD)) {
                          svSChoice = svRepo;
                          svRepo    = null;
                          return svSChoice;
                        }
                        Vector VSRList = svRepo.getSecDirColl();
                        Enumeration  EnumCollSec = VSRList.elements();
                        while(EnumCollSec.hasMoreElements()) {
                           VSRParentD = (((VSDirectory )EnumCollSec.nextElement()).getPath());
                           VaultTrace.println("  VSRepo secured directory: <"+VSRParentD+">");
                            if(null!=VSRParentD&&true == parentDir.equals(VSRParentD)) {
                                svSChoice = svRepo;
                                svRepo    = null;
                                return svSChoice;
                            }
                        }
                    }
                }
            }
        } else {
            VaultTrace.println("WARNING:  Location parameter is null!!!");
        }

        return null;

    } finally {
        parentDir   = null;
        rc          = null;
        VSRParentD  = null;
        EnumCollRepo= null;
        svRepo      = null;
        svSChoice   = null;
        VaultTrace.endMethod("VSRepo::getVSRepoFromLocation(String)");
    }
    }



    // static method  void  refreshVSRepoCollFDS()
    public static void  refreshVSRepoCollFDS() {

        VaultTrace.beginMethod("VSRepo::refreshVSRepoCollFDS()");
        Enumeration EnumCollRepo = null;
        VSRepo              svE  = null;
        String              sPath= null;
        long                nvFDS=-1;
        long                nvFDSmin=0;

    try {

        // Does nothing before initialization.
        if(null!=VSRepo._CollOfVSRepo) {
            EnumCollRepo = VSRepo._CollOfVSRepo.elements();
            while(EnumCollRepo.hasMoreElements()) {
                 svE = (VSRepo)EnumCollRepo.nextElement();
                 if(null!=svE) {
                     // Repos from the first constructor have a null root, so the else branch below
                     // measures their tmp directory instead.
                     sPath   = svE.getRepoPath();
                     if(null!=sPath) {
                         nvFDS = FILEServices.getFreeDiskSpace(sPath);  // FreeDiskSpace from path!
                         // A reading of 0 or less triggers VSDirectory.isDirVSComplient on the tmp
                         // directory, whose result is ignored, then one re-read; the second
                         // reading is stored whatever it is.
                         if(0>= nvFDS) {
                            VaultTrace.println("WARNING: FreeDiskSpace == 0 on repo: "+sPath);
                            VaultTrace.println("    ==>  Access test on path: "+svE.getTmpDir());
                            VSDirectory.isDirVSComplient(svE.getTmpDir()); //We check the access to the tmp directory
                            nvFDS = FILEServices.getFreeDiskSpace(sPath);  // FreeDiskSpace from path!
                            if(0>= nvFDS)  {
                                VaultTrace.println("WARNING: FreeDiskSpace  == 0 after access test on repo: "+sPath);
                            }
                         }
                         // The value is stored even when 0 or negative; getRandomVSRepo clamps
                         // negatives to 0.
                         svE.setFreeDiskSpace(nvFDS);
                         nvFDSmin = svE.getFDSMIN();
                         // At or below the minimum the luck drops to 0; this method never raises
                         // it again, so a repo that regains space stays out of random selection
                         // until setUserLuck is called.
                         if(nvFDS <= nvFDSmin) {
                             VaultTrace.println("  FreeDiskSpace   : <"+nvFDS+">");
                             VaultTrace.println("  FreeDiskSpaceMIN: <"+nvFDSmin+">");
                             svE.setUserLuck(0);
                         }
                    } else {
                        // Same measure, retry, store and zeroing sequence as above, applied to the
                        // tmp directory path.
                        sPath = svE.getTmpDir();
                        if(null!=sPath) {
                            nvFDS = FILEServices.getFreeDiskSpace(sPath);  // FreeDiskSpace from path!
                            if(0>= nvFDS) {
                               VaultTrace.println("WARNING: FreeDiskSpace == 0 on repo: "+sPath);
                               VaultTrace.println("    ==>  Access test on path: "+svE.getTmpDir());
                               VSDirectory.isDirVSComplient(svE.getTmpDir()); //We check the access to the tmp directory
                               nvFDS = FILEServices.getFreeDiskSpace(sPath);  // FreeDiskSpace from path!
                               if(0>= nvFDS)  {
                                   VaultTrace.println("WARNING: FreeDiskSpace  == 0 after access test on repo: "+sPath);
                               }
                            }
                            svE.setFreeDiskSpace(nvFDS);
                            nvFDSmin = svE.getFDSMIN();
                            if(nvFDS <= nvFDSmin) {
                                 VaultTrace.println("  FreeDiskSpace   : <"+nvFDS+">");
                                 VaultTrace.println("  FreeDiskSpaceMIN: <"+nvFDSmin+">");
                                 svE.setUserLuck(0);
                            }
                        }
                    }
                }
            }
        }

    } finally {
        EnumCollRepo = null;
            svE      = null;
            sPath    = null;
            nvFDS    = -1;
            nvFDSmin = 0;
            VaultTrace.endMethod("VSRepo::refreshVSRepoCollFDS()");
    }
    }


    // static method  long	getVSRepoCollFDS()
    // ==========================================
    public static long	getVSRepoCollFDS() {

        VaultTrace.beginMethod("VSRepo::getVSRepoCollFDS()");
        Enumeration EnumCollRepo = null;
        long              nvVeryUsefulVal = 0;
        VSRepo      svE                   = null;

    try {

        if(null!=VSRepo._CollOfVSRepo) {
            EnumCollRepo = VSRepo._CollOfVSRepo.elements();
            while(EnumCollRepo.hasMoreElements()) {
                svE = (VSRepo)EnumCollRepo.nextElement();
                if(null!=svE) {
                    long nvFDS = svE.getFreeDiskSpace();
                    // Read-only repos are skipped, but repos zeroed for low space still count;
                    // e.g. A 500 writable, B 200 read-only and C 100 writable give 600.
                    if(false == svE.isReadOnly()) {
                        nvVeryUsefulVal += nvFDS;
                    }
                }
            }
        }

        // 0 when the list is null or every repo is read-only.
        return nvVeryUsefulVal;

        } finally {
        EnumCollRepo    = null;
            nvVeryUsefulVal = 0;
        svE             = null;
        VaultTrace.endMethod("VSRepo::getVSRepoCollFDS()");
        }
    }

}
