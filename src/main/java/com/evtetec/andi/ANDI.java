/*
 * Keeps one process-wide instance that fronts on-device storage for application data, player
 * credentials and a registry of user, profile, device and app status. createInstance builds it and
 * loads the player and application stores on the calling thread. The package cache, registry, user
 * and profile stores then load on a separate thread, which afterwards calls the registered
 * callback's reads on that same thread. Registry-backed reads return empty strings or throw until
 * that background load has assigned andiRegistryStore. Storage and registry failures reach callers
 * as AndiSystemUnavailableException, and initLock serializes instance creation with store
 * initialization.
 */
package com.evtetec.andi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtetec.andi.context.AndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiContentProviderStorageContext;
import com.evtetec.andi.context.AndiPackageCacheStorageContext;
import com.evtetec.andi.context.AndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.context.AndiUserOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.context.IAndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiUserOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiInstanceNotInitializedException;
import com.evtetec.andi.exceptions.AndiInvalidAndiUserException;
import com.evtetec.andi.exceptions.AndiInvalidProfileIdException;
import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AndiApplicationOpaqueDataStore;
import com.evtetec.andi.models.AndiDevice;
import com.evtetec.andi.models.AndiPackageCacheStore;
import com.evtetec.andi.models.AndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.AndiProfile;
import com.evtetec.andi.models.AndiProfileOpaqueDataStore;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiRegistryCache;
import com.evtetec.andi.models.AndiRegistryStore;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AndiUserOpaqueDataStore;
import com.evtetec.andi.models.AppStatus;
import com.evtetec.andi.models.IAndiApplicationOpaqueDataStore;
import com.evtetec.andi.models.IAndiPackageCacheStore;
import com.evtetec.andi.models.IAndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.IAndiProfileOpaqueDataStore;
import com.evtetec.andi.models.IAndiRegistryStore;
import com.evtetec.andi.models.IAndiUserOpaqueDataStore;
import com.evtetec.andi.utils.AndiDandiGenerator;
import com.evtetec.andi.utils.AndiHashUtils;
import com.evtetec.andi.utils.GsonUtils;
import com.evtetec.andi.utils.Logger;
import com.google.gson.Gson;

import java.util.List;

public class ANDI implements IAndi {
  /**
   * Assigned and cleared only inside initLock in createInstance, but also read without the lock by
   * the loader thread.
   */
  private static volatile ANDI sAndi = null;
  private static Context mContext;
  private static Context mActivityContext = null;

  /**
   * Written by setAndiCallback on any thread and read on the loader thread, hence volatile.
   */
  private volatile AndiCallback mAndiCallbackApi;

  /**
   * Process-wide caches: andiu() writes mAndiu on every call, and andiuHash() keeps the first hash
   * of a non-empty user id.
   */
  private static String mAndiu = "";
  private static String mAndiUHash = "";

  /**
   * Never creates an instance, so createInstance must run first. Taking initLock makes a call made
   * during createInstance wait until the instant stores have loaded. A failed load leaves sAndi
   * null, so this throws.
   */
  public static ANDIApi getInstance() throws AndiInstanceNotInitializedException {
    synchronized (initLock) {
      if (sAndi != null) {
        return sAndi;
      }
    }
    throw new AndiInstanceNotInitializedException();
  }

  /**
   * Idempotent: later calls ignore their context and return the existing instance. sAndi is
   * assigned before the stores load; if loading throws, it is cleared again, so a later call
   * builds a new instance and retries.
   */
  public static synchronized ANDIApi createInstance(Context context) throws AndiSystemUnavailableException {
      synchronized (initLock) {
          if (sAndi == null) {
              mActivityContext = context;
              // The application context, not the caller's, is what the instance and its stores are
              // built on.
              mContext = context.getApplicationContext();
              // The constructor only builds AndiSystemContext; no store exists until
              // initializeDataStores runs.
              sAndi = new ANDI(mContext);

              try {
                  // Must follow the assignment above, because the loader thread started inside
                  // calls sAndi.initializeLazyDataStores.
                  sAndi.initializeDataStores();
              } catch (AndiSystemUnavailableException e) {
                  // The instant load throws before the loader thread is started, so nothing in the
                  // background refers to the discarded instance.
                  sAndi = null;
                  throw e;
              }
          }
      }
      return sAndi;
  }

  @Override
  public void setAndiCallback(AndiCallback mAndiCallbackApi){
      // The callback is read only once, when the lazy load succeeds; one set after that point is
      // never invoked by this class.
      this.mAndiCallbackApi = mAndiCallbackApi;
  }

  /**
   * Static, so getInstance, createInstance and initializeDataStores all contend on the same
   * monitor.
   */
  private static final Object initLock = new Object();

  // The lazy stores are assigned on the loader thread and read on the app's threads.
  private volatile IAndiUserOpaqueDataStore<IAndiUserOpaqueDataStorageContext> andiUserOpaqueDataStore;
  private volatile IAndiProfileOpaqueDataStore<IAndiProfileOpaqueDataStorageContext> andiProfileOpaqueDataStore;
  /**
   * These three fields are assigned on the creating thread inside initLock before createInstance
   * returns, unlike the lazily loaded stores above.
   */
  private IAndiPlayerOpaqueDataStorageContext andiPlayerOpaqueDataStorageContext;
  private IAndiPlayerOpaqueDataStore<IAndiPlayerOpaqueDataStorageContext> andiPlayerOpaqueDataStore;
  private IAndiApplicationOpaqueDataStore<IAndiApplicationOpaqueDataStorageContext> andiApplicationOpaqueDataStore;
  private volatile IAndiPackageCacheStore<IAndiPackageCacheStorageContext> andiPackageCacheStore;
  private volatile IAndiRegistryStore<IAndiContentProviderStorageContext> andiRegistryStore;
  /**
   * Built once in the constructor and passed to every storage context and to the registry cache.
   */
  private AndiSystemContext andiSystemContext;

  /**
   * Shared Gson instance that AndiSystemContext receives in the constructor.
   */
  private static Gson gson = GsonUtils.createGson();

  public static final String ANDI_VERSION = "1.5.2";

  /* lazy load questionable data stores */
  private volatile boolean initializedInstant = false;
  /**
   * Set on the loader thread at the end of initializeLazyDataStores and again by its handler.
   * initializeDataStores reads it to decide whether to start that thread.
   */
  private volatile boolean initializedLazy = false;

  /**
   * On return only the instant stores are in place. The lazy ones may still be loading, so
   * initializedLazy can be false and the registry-backed methods can see null stores.
   */
  public void initializeDataStores() throws AndiSystemUnavailableException {
    synchronized (initLock) {
      if (initializedInstant && initializedLazy) {
        return;
      }

      if (!initializedInstant) {
        initializeInstantDataStores();
      }

      if (!initializedLazy) {
        // Returns at once; the outcome is reported only through the loader thread's handler and
        // the callback.
        lazyInitThread.start();
      }
    }
  }

  /**
   * A failure in either store becomes AndiSystemUnavailableException and leaves initializedInstant
   * false, so a later initializeDataStores call builds both stores again.
   */
  public void initializeInstantDataStores() throws AndiSystemUnavailableException {
    try {
      andiPlayerOpaqueDataStorageContext = new AndiPlayerOpaqueDataStorageContext(andiSystemContext);
      andiPlayerOpaqueDataStore = new AndiPlayerOpaqueDataStore(
              andiPlayerOpaqueDataStorageContext);

      andiApplicationOpaqueDataStore = new AndiApplicationOpaqueDataStore(
              new AndiApplicationOpaqueDataStorageContext(andiSystemContext));
    } catch (AndiStorageUnavailableException e) {
      Logger.logd("Failed to initialize instant data stores: " + e.getMessage());
      throw new AndiSystemUnavailableException(e);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logd("Failed to initialize instant data stores: " + e.getMessage());
      throw new AndiSystemUnavailableException(e);
    }
    // Set last, so it is true only when both stores were built.
    initializedInstant = true;
  }

    /*
     * Loads the file-based data stores (package cache, registry, user and
     * profile stores). Called from lazyInitThread.
     */
  public void initializeLazyDataStores() throws AndiSystemUnavailableException {
    // Order matters: the package cache feeds the registry cache, the registry cache feeds the
    // registry store, and the registry's last active user and profile select the user and profile
    // stores.
    try {
      andiPackageCacheStore =
              new AndiPackageCacheStore
                      (new AndiPackageCacheStorageContext(andiSystemContext));

      IAndiContentProviderStorageContext andiContentProviderStorageContext =
              new AndiContentProviderStorageContext(andiSystemContext);

      andiRegistryCache = new AndiRegistryCache(andiSystemContext);
      // Takes the package cache store built just above, so this step cannot move ahead of it.
      andiRegistryCache.updateFromPackageManager(andiPackageCacheStore);

      andiRegistryStore = new AndiRegistryStore
              (andiContentProviderStorageContext, andiRegistryCache);

      // The ids read from this registry decide which user and profile storage the stores below
      // open.
      AndiRegistry registry = andiRegistryStore.getMyRegistry();

        AndiUser user;
        AndiProfile profile;
        // Without a last active user or profile the whole load fails, and neither opaque store is
        // created.
        try {
            user = registry.getLastActiveAndiUser();
            profile = registry.getLastActiveAndiProfile();
        } catch (AndiLastActiveUserNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiLastActiveProfileNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
        andiUserOpaqueDataStore = new AndiUserOpaqueDataStore(
                new AndiUserOpaqueDataStorageContext(andiSystemContext,
                        user.getAndiUserId()));

        andiProfileOpaqueDataStore = new AndiProfileOpaqueDataStore(
                new AndiProfileOpaqueDataStorageContext(andiSystemContext,
                        profile.getAndiProfileId()));

        // Persisted only after both opaque stores were created; any earlier exception skips the
        // save.
        andiRegistryStore.save();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiInvalidAndiUserException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiInvalidProfileIdException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiRegistryNotFoundException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
    // Fields assigned before a failure keep their values, so andiRegistryStore can be non-null
    // while this flag stays false.
    initializedLazy = true;
  }


  /**
   * Bound to this instance at construction. A Java Thread can be started only once, and
   * initializeDataStores starts this one only while initializedLazy is false.
   */
  private Thread lazyInitThread = new Thread(new Runnable() {
    /* Initialize on a separate thread */
    String SUCCESS = "SUCCESS";

    @Override
    public void run() {
      // Gives this thread a message queue. The no-argument Handler below binds to the current
      // thread's Looper and would throw without it.
      Looper.prepare();
      Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          // The flag travels in the Bundle under the SUCCESS key, which is set after the load
          // below.
          boolean success = msg.getData().getBoolean(SUCCESS);
          // Checks the singleton rather than ANDI.this. createInstance clears sAndi only when the
          // instant load fails, which is before this thread is started.
          if (sAndi != null) {

            /* Set Data */
            if (success) {
              ANDI.this.initializedLazy = true;
              // Skipped when no callback was set through setAndiCallback before the load finished.
              if (ANDI.this.mAndiCallbackApi != null) {
                // These callback calls run on the loader thread, not on the app's main thread.
                try {
                  // The return values are discarded, and the first exception skips the remaining
                  // calls.
                  ANDI.this.mAndiCallbackApi.andid();
                  ANDI.this.mAndiCallbackApi.andiu();
                  ANDI.this.mAndiCallbackApi.andiuHash();
                  ANDI.this.mAndiCallbackApi.dandi();
                  ANDI.this.mAndiCallbackApi.apps();
                } catch (AndiSystemUnavailableException exception) {
                  Logger.loge("Failed to get shared data : " + exception.getMessage());
                }
              }

            } else {
              Logger.loge("Failed to load lazy data stores");
            }
          } else {
            Logger.loge("No andiInstance available");
          }
          // Ends Looper.loop below, so run returns and the thread finishes after this single
          // message.
          Looper.myLooper().quit();
        }
      };

      Message message = new Message();
      Bundle outMessage = new Bundle();

      try {
        // Runs the load directly on this thread. sAndi is this instance, because createInstance
        // assigns it before the thread is started.
        sAndi.initializeLazyDataStores();
        outMessage.putBoolean(SUCCESS, true);
      } catch (AndiSystemUnavailableException e) {
        Logger.logd("Failed to initialize lazy data stores: " + e.getMessage());
        outMessage.putBoolean(SUCCESS, false);
      }

      message.setData(outMessage);
      // Queues the message to this thread's own Looper; it is handled only once Looper.loop starts
      // on the next line.
      handler.sendMessage(message);
      Looper.loop();
    }
  });

  /**
   * Private, so createInstance is the only way to build an instance.
   */
  private ANDI(Context context) {
    this.andiSystemContext = new AndiSystemContext(context, gson);
  }

  private static final String DEFAULT_SHARED_USER_ID = "com.evtetec.andi";

  private String sharedUserId = DEFAULT_SHARED_USER_ID;

  /**
   * Null until the lazy load builds it; getCacheStats and rebuildRegistryCache check for that.
   */
  private volatile AndiRegistryCache andiRegistryCache;

  @Override
  public void setAppData(String appData)
          throws AndiMaxAppDataSizeException, AndiSystemUnavailableException {
    try {
      // getBytes uses the platform default charset, the same one new String uses in appData, so
      // the text round-trips. AndiMaxAppDataSizeException from the store is not caught here,
      // unlike in the player setters. A null appData throws NullPointerException at this point.
      andiApplicationOpaqueDataStore.setOpaqueData(appData.getBytes());
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
  }

  @Override
  public void removeAppData() throws AndiSystemUnavailableException {
    try {
      andiApplicationOpaqueDataStore.hardReset();
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
  }

  @Override
  public String andid() throws AndiSystemUnavailableException {
    // Stays empty before the lazy load has assigned andiRegistryStore, or when the registry holds
    // no device object.
    String myAndiD = "";
    try {

      if (andiRegistryStore != null) {
        AndiDevice andiDevice = andiRegistryStore.getAndiDevice();
        if (andiDevice != null) {
          myAndiD = andiDevice.getDeviceId();
        }
      }
    } catch (AndiDeviceNotFoundException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
    return myAndiD;
  }

  @Override
  public String andiu() throws AndiSystemUnavailableException {
    // Empty before the lazy load; after it, a missing last active user throws instead.
    String andiU = "";
    try {
      if (andiRegistryStore != null) {
        AndiRegistry registry = andiRegistryStore.getMyRegistry();
        if (registry != null) {
          andiU = registry.getLastActiveAndiUser().getAndiUserId();
        }
      }
    } catch (AndiLastActiveUserNotFoundException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    } catch (AndiRegistryNotFoundException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
    // Also overwritten with "" when called before the lazy load, so andiuHash recomputes in that
    // case.
    mAndiu = andiU;
    return andiU;
  }

  @Override
  public String andiuHash() throws AndiSystemUnavailableException {
    // Once a non-empty hash is cached, it is returned for the life of the process, even if a later
    // andiu() reports a different user.
    if (!mAndiUHash.isEmpty()) {
      return mAndiUHash;
    }

    // Example: before the lazy load mAndiu is "", so andiu() runs and returns "", and the hash of
    // "" comes back uncached. After the load, andiu() yields the user id, and that hash is kept.
    String andiU = mAndiu;
    if (andiU.isEmpty()) {
        andiU = andiu();
    }
    String andiUHash = AndiHashUtils.generateHash(andiU);

    // The hash of the empty id from before the lazy load is returned but not kept.
    if (!andiU.isEmpty()) {
        mAndiUHash = andiUHash;
    }
    return andiUHash;
  }

  @Override
  public String hashMe(String unhashedAndiu) throws AndiSystemUnavailableException {
    // Uses the same hash function as andiuHash, applied to the argument without touching either
    // cache.
    return AndiHashUtils.generateHash(unhashedAndiu);
  }

  @Override
  public String appData() throws AndiSystemUnavailableException {
    String myAppData = "";
    try {
      byte[] appDataBytes = andiApplicationOpaqueDataStore.getOpaqueData();
      // Decodes with the platform default charset, the same one setAppData used to encode.
      myAppData = new String(appDataBytes);

    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
    return myAppData;
  }

  @Override
  public String dandi() throws AndiSystemUnavailableException {
    // Depends on andid(), so before the lazy load this derives from the empty string.
    return AndiDandiGenerator.generate(andid());
  }

	@Override
	public void setPlayerSec(String playerSec) throws AndiSystemUnavailableException {
		try {
			// Unlike setAppData, a size failure here is wrapped into
			// AndiSystemUnavailableException, so callers cannot tell it apart from a storage
			// failure.
			andiPlayerOpaqueDataStore.setPlayerSec(playerSec);
		} catch (AndiStorageUnavailableException e) {
			Logger.logd("Failed to set playerSec : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		} catch (AndiMaxAppDataSizeException e) {
			Logger.logd("Failed to set playerSec : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		}
	}

	@Override
	public void setPlayerID(String playerId) throws AndiSystemUnavailableException {
		try {
			andiPlayerOpaqueDataStore.setPlayerId(playerId);
		} catch (AndiStorageUnavailableException e) {
			Logger.logd("Failed to set playerID : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		} catch (AndiMaxAppDataSizeException e) {
			Logger.logd("Failed to set playerID : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		}
	}

	@Override
	public String playerID() throws AndiSystemUnavailableException {
		String myPlayerID = "";
		try {
			// Reading also reports AndiMaxAppDataSizeException, wrapped the same way as in the
			// setters.
			myPlayerID = andiPlayerOpaqueDataStore.getPlayerId();
		} catch (AndiStorageUnavailableException e) {
			Logger.logd("Failed to return playerID : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		} catch (AndiMaxAppDataSizeException e) {
			Logger.logd("Failed to return playerID : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		}
		return myPlayerID;
	}

	@Override
	public String playerSec() throws AndiSystemUnavailableException {
		String myPlayerSec = "";
		try {
			myPlayerSec = andiPlayerOpaqueDataStore.getPlayerSec();
		} catch (AndiStorageUnavailableException e) {
			Logger.logd("Failed to return playerSec : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		} catch (AndiMaxAppDataSizeException e) {
			Logger.logd("Failed to return playerSec : " + e.getMessage());
			throw new AndiSystemUnavailableException(e);
		}
		return myPlayerSec;
	}

  @Override
  public String getRegistryAsJson() throws AndiSystemUnavailableException {
    // Throws through loadedRegistryStore before the lazy load has finished.
    return loadedRegistryStore().getRegistryAsJson();
  }

  /**
   * The registry calls need the lazy load; andiRegistryStore is null until it succeeds.
   */
  private IAndiRegistryStore<IAndiContentProviderStorageContext> loadedRegistryStore()
          throws AndiSystemUnavailableException {
    if (andiRegistryStore == null) {
      throw new AndiSystemUnavailableException(new AndiRegistryNotFoundException());
    }
    return andiRegistryStore;
  }

  @Override
  public AppStatus[] apps() throws AndiSystemUnavailableException {
    List<AppStatus> appStatusList =  loadedRegistryStore().getAppStatuses();
    // toArray fills the presized array in place; an empty list yields an empty array.
    AppStatus[] appStatusArray = new AppStatus[appStatusList.size()];
    appStatusArray = appStatusList.toArray(appStatusArray);
    return appStatusArray;
  }

  @Override
  public void wipeRegistry() throws AndiSystemUnavailableException {
    try {
      // Throws before the lazy load instead of doing nothing.
      loadedRegistryStore().hardReset();
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
      throw new AndiSystemUnavailableException(e);
    }
  }

  @Override
  public String getPackageName() {
    // Available as soon as the constructor has run, before any store loads.
    return this.andiSystemContext.getPackageName();
  }

  @Override
  public String getCacheStats() {
    StringBuilder output = new StringBuilder();
    output.append("*******************\n");
    output.append("*** Cache Stats ***\n");
    output.append("*******************\n");
    // Reads counters left by the last updateFromPackageManager call; there are none until the
    // lazy load has built andiRegistryCache.
    if (andiRegistryCache == null) {
      return output.toString();
    }
    output.append("PM Query time: " + andiRegistryCache.packageManagerPullTime + "ms\n");
    output.append("System packages: " + andiRegistryCache.systemPackagesSkipped + "\n");
    output.append("Cache bypasses: " + andiRegistryCache.packagesSkippedDueToCache + "\n");
    output.append("Packages opened: " + andiRegistryCache.packagesOpened + "\n");
    output.append("Total time: " + andiRegistryCache.cacheBuildTime + "ms\n");
    output.append("*******************\n");
    return output.toString();
  }

  @Override
  public void rebuildRegistryCache() {
    // Before the lazy load has built the cache there is nothing to rebuild; the load scans itself.
    if (andiRegistryCache == null) {
      return;
    }
    try {
      // Reuses the same package cache store as the lazy load. Failures are only printed, so this
      // returns normally either way.
      andiRegistryCache.updateFromPackageManager(andiPackageCacheStore);
    } catch (AndiStorageUnavailableException e) {
      e.printStackTrace();
    } catch (AndiSystemUnavailableException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String version() {
    return ANDI_VERSION;
  }

  public static final String LOG_TAG = "andi";
}
