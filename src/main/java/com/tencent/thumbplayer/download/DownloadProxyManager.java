/*
 * Singleton that creates, caches and configures one download proxy per service type and keeps
 * every cached proxy in step with app-wide state. getProxy builds a proxy lazily from the factory
 * and initialises it. It then routes the proxy's log output into TPLogUtil and pushes the current
 * network events, the last status event, the stored user data and the configured limits, and only
 * then caches it. As a global-event and network listener it rebroadcasts changes to all cached
 * proxies. The status and user data are kept in fields so that proxies created later start from
 * the latest values. The public setters reach only proxies that are already cached; new ones read
 * those limits from TPPlayerConfig.
 */
package com.tencent.thumbplayer.download;

import android.content.Context;

import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDLProxyLogListener;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory;
import com.tencent.thumbplayer.utils.GlobalEventNotifier;
import com.tencent.thumbplayer.utils.NetworkMonitor;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.concurrent.ConcurrentHashMap;

import obfuse.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProxyManager implements GlobalEventNotifier.OnGlobalEventListener, NetworkMonitor.OnNetworkChangeListener
{
  /**
   * Last status event sent to the proxies (13 or 14 from onEvent), starting at 0, and replayed to
   * each proxy that getProxy creates.
   */
  private int status = 0;
  /**
   * User data last received through onEvent, kept so that proxies created later receive it too.
   */
  private String userDataStr = NPStringFog.decode("");
  private int userDataInt = 0;
  /**
   * Holders keyed by service type; ConcurrentHashMap iteration in the broadcast methods does not
   * fail if a put happens meanwhile.
   */
  private ConcurrentHashMap<Integer, DownloadProxyHolder> proxies;
  
  /**
   * The listeners are registered here, so events can arrive before any proxy exists; they then
   * only update the status and user-data fields.
   */
  private DownloadProxyManager()
  {
    if (this.proxies == null) {
      this.proxies = new ConcurrentHashMap<>();
    }
    GlobalEventNotifier.addListener(this);
    NetworkMonitor.getInstance().addListener(this);
  }
  
  public static DownloadProxyManager getInstance()
  {
    return InstanceHolder.instance;
  }
  
  private static TPDLProxyInitParam buildInitParam(Context context)
  {
    return new TPDLProxyInitParam(TPPlayerConfig.getPlatform(), TPPlayerConfig.getAppVersionName(context), TPPlayerConfig.getGuid(), TPPlayerConfig.getProxyCacheDir(), TPPlayerConfig.getProxyDataDir(), TPPlayerConfig.getProxyConfigDir());
  }
  
  /**
   * Stores the values for future proxies, then pushes both to every cached proxy.
   */
  private void updateUserData(String dataStr, int dataInt)
  {
    this.userDataStr = dataStr;
    this.userDataInt = dataInt;
    for (DownloadProxyHolder holder : this.proxies.values())
    {
      holder.getDownloadProxy().setUserData(NPStringFog.decode(""), dataStr);
      holder.getDownloadProxy().setUserData(NPStringFog.decode(""), dataInt);
    }
  }
  
  /**
   * Wraps the flag in a one-field JSON string; on JSONException it logs and returns a fixed
   * fallback string instead of throwing.
   */
  private String toBoolJson(boolean value)
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(NPStringFog.decode(""), value);
      return jsonObject.toString();
    }
    catch (JSONException e)
    {
      TPLogUtil.e(NPStringFog.decode(""), e);
      return NPStringFog.decode("");
    }
  }
  
  private void pushEventToAll(int event)
  {
    for (DownloadProxyHolder holder : this.proxies.values())
    {
      holder.pushEvent(event);
    }
  }
  
  /**
   * Same as toBoolJson, but writes the value under three keys.
   */
  private String toLongJson(long value)
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(NPStringFog.decode(""), value);
      jsonObject.put(NPStringFog.decode(""), value);
      jsonObject.put(NPStringFog.decode(""), value);
      return jsonObject.toString();
    }
    catch (JSONException e)
    {
      TPLogUtil.e(NPStringFog.decode(""), e);
      return NPStringFog.decode("");
    }
  }
  
  /**
   * Returns null for a negative type, a factory miss, a failed init or any thrown error; none of
   * these is cached, so a later call tries again.
   */
  public DownloadProxyHolder getProxy(int serviceType)
  {
    String userDataKey = NPStringFog.decode("");
    if (serviceType < 0) {
      return null;
    }
    if (this.proxies.containsKey(serviceType)) {
      return this.proxies.get(serviceType);
    }
    ITPDownloadProxy downloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(serviceType);
    if (downloadProxy != null)
    {
      try
      {
        // A negative init result means failure; the proxy is dropped without being cached.
        if (downloadProxy.init(TPPlayerMgr.getAppContext(), buildInitParam(TPPlayerMgr.getAppContext())) < 0)
        {
          TPLogUtil.i("", NPStringFog.decode("").concat(String.valueOf(downloadProxy)));
          return null;
        }
        // Forward the proxy's own log output to the player log
        downloadProxy.setLogListener(new ITPDLProxyLogListener()
        {
          @Override
          public int d(String fileName, int line, String tag, String msg)
          {
            TPLogUtil.d(tag, new StringBuilder(NPStringFog.decode("")).append(fileName).append(NPStringFog.decode("")).append(line).append(NPStringFog.decode("")).append(msg).toString());
            return 0;
          }
          
          @Override
          public int e(String fileName, int line, String tag, String msg)
          {
            TPLogUtil.e(tag, new StringBuilder(NPStringFog.decode("")).append(fileName).append(NPStringFog.decode("")).append(line).append(NPStringFog.decode("")).append(msg).toString());
            return 0;
          }
          
          @Override
          public int i(String fileName, int line, String tag, String msg)
          {
            TPLogUtil.i(tag, new StringBuilder(NPStringFog.decode("")).append(fileName).append(NPStringFog.decode("")).append(line).append(NPStringFog.decode("")).append(msg).toString());
            return 0;
          }
          
          @Override
          public int w(String fileName, int line, String tag, String msg)
          {
            TPLogUtil.w(tag, new StringBuilder(NPStringFog.decode("")).append(fileName).append(NPStringFog.decode("")).append(line).append(NPStringFog.decode("")).append(msg).toString());
            return 0;
          }
        });
        // Tell the new proxy the current network state
        int networkType = NetworkMonitor.getNetworkType();
        // Network type 1 maps to events 1 and 10, type 2 to 2 and 9, and type 3 to 2 and 10; other
        // types push nothing. This must match onNetworkChanged.
        if (networkType == 1)
        {
          downloadProxy.pushEvent(1);
          downloadProxy.pushEvent(10);
        }
        else if (networkType == 2)
        {
          downloadProxy.pushEvent(2);
          downloadProxy.pushEvent(9);
        }
        else if (networkType == 3)
        {
          downloadProxy.pushEvent(2);
          downloadProxy.pushEvent(10);
        }
        // Replays the last global status, or 0 if none has arrived yet.
        downloadProxy.pushEvent(this.status);
        downloadProxy.setUserData(NPStringFog.decode(""), this.userDataStr);
        downloadProxy.setUserData(NPStringFog.decode(""), this.userDataInt);
        downloadProxy.setUserData(userDataKey, toBoolJson(TPPlayerConfig.isDataReportEnable()));
        // The memory limit is sent only if it is positive and its JSON is non-empty.
        if (TPPlayerConfig.getProxyMaxUseMemoryMB() > 0L)
        {
          String memoryJson = toLongJson(TPPlayerConfig.getProxyMaxUseMemoryMB());
          if (memoryJson != null && memoryJson.length() > 0) {
            downloadProxy.setUserData(userDataKey, memoryJson);
          }
        }
        if (TPPlayerConfig.getProxyMaxStorageSizeMB() > 0L) {
          downloadProxy.setMaxStorageSizeMB(TPPlayerConfig.getProxyMaxStorageSizeMB());
        }
        // The proxy is cached only after every configuration step has succeeded.
        DownloadProxyHolderImpl holder = new DownloadProxyHolderImpl(downloadProxy);
        this.proxies.put(serviceType, holder);
        TPLogUtil.i("", NPStringFog.decode("").concat(String.valueOf(serviceType)));
        return holder;
      }
      catch (Throwable e)
      {
        String errorText = String.valueOf(e);
        TPLogUtil.e("", NPStringFog.decode("").concat(errorText));
        return null;
      }
    }
    return null;
  }
  
  /**
   * Only currentType is used, with the same event mapping as getProxy; other types are ignored.
   */
  @Override
  public void onNetworkChanged(int previousType, int currentType, int previousDetail, int currentDetail)
  {
    if (currentType == 1)
    {
      pushEventToAll(1);
      pushEventToAll(10);
    }
    else if (currentType == 2)
    {
      pushEventToAll(2);
      pushEventToAll(9);
    }
    else if (currentType == 3)
    {
      pushEventToAll(2);
      pushEventToAll(10);
    }
  }
  
  @Override
  public void onEvent(int eventId, int arg1, int arg2, Object extra)
  {
    String message = new StringBuilder(NPStringFog.decode("")).append(eventId).append(NPStringFog.decode("")).append(arg1).append(NPStringFog.decode("")).append(arg2).append(NPStringFog.decode("")).append(extra).toString();
    TPLogUtil.i(NPStringFog.decode(""), message);
    int proxyEvent;
    // Events 100001 and 100002 become proxy events 13 and 14, which are stored as status and
    // broadcast. Event 100003 updates user data from extra, which must be a String or the cast
    // throws, and from arg1. Any other event is ignored.
    switch (eventId)
    {
    case 100001: 
      proxyEvent = 13;
      break;
    case 100002: 
      proxyEvent = 14;
      break;
    case 100003: 
      updateUserData((String)extra, arg1);
      // falls through: no event is pushed for this one
    default: 
      return;
    }
    this.status = proxyEvent;
    pushEventToAll(proxyEvent);
  }
  
  /**
   * Non-positive sizes are ignored, and the value is not remembered for proxies created later.
   */
  public void setMaxStorageSizeMB(long sizeMB)
  {
    for (DownloadProxyHolder holder : this.proxies.values())
    {
      ITPDownloadProxy downloadProxy = holder.getDownloadProxy();
      if (downloadProxy != null && sizeMB > 0L) {
        downloadProxy.setMaxStorageSizeMB(sizeMB);
      }
    }
  }
  
  /**
   * The flag is applied only to cached proxies and is not stored.
   */
  public void setDataReportEnabled(boolean enabled)
  {
    for (DownloadProxyHolder holder : this.proxies.values())
    {
      holder.getDownloadProxy().setUserData(NPStringFog.decode(""), toBoolJson(enabled));
    }
  }
  
  /**
   * Unlike getProxy, there is no positive-value check here, and the fallback JSON is sent as well.
   */
  public void setMaxUseMemory(long memoryMB)
  {
    for (DownloadProxyHolder holder : this.proxies.values())
    {
      holder.getDownloadProxy().setUserData(NPStringFog.decode(""), toLongJson(memoryMB));
    }
  }
  
  // Lazily created singleton
  static class InstanceHolder
  {
    /**
     * The JVM initialises this holder once, on the first getInstance call, so the constructor and
     * its listener registration run a single time.
     */
    private static DownloadProxyManager instance = new DownloadProxyManager();
  }
}
