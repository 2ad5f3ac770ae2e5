/*
 * Builds the TPDownloadParam handed to the download proxy from a URL, an optional
 * TPDownloadParamData, an HTTP header map and caller extras. With paramData present, it first
 * picks the URL list and its headers: either the CDN URL list with its own header list, or the
 * given URL followed by the non-empty backup URLs with the single header map. It then fills an
 * extInfo map under fixed keys, mostly adding only fields that are set (positive numbers,
 * non-empty strings or collections), while a few values are always added. Later puts replace
 * earlier ones with the same key, so the order of the merges decides which value wins.
 */
package com.tencent.thumbplayer.download;

import android.text.TextUtils;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.utils.CollectionUtil;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obfuse.NPStringFog;

public class DownloadParamBuilder
{
  /**
   * Without paramData the URL is passed through untouched, even if null or empty. With paramData,
   * an empty url falls back to paramData.url, and the httpHeader argument is used only when no CDN
   * list is set.
   */
  static TPDownloadParam buildDownloadParam(String url, TPDownloadParamData paramData, Map<String, String> httpHeader, Map<String, Object> extraParams)
  {
    ArrayList<Map<String, String>> httpHeaderList = null;
    TPDownloadParam downloadParam;
    if (paramData != null)
    {
      ArrayList<String> urlList = new ArrayList<>();
      // A non-empty CDN list wins: the url argument, the backup URLs and the httpHeader argument
      // are all ignored, and headers come only from the CDN header list.
      if (paramData.getUrlCdnidList() != null && !paramData.getUrlCdnidList().isEmpty())
      {
        urlList = paramData.getUrlCdnidList();
        httpHeaderList = paramData.getUrlCdnidHttpHeaderList();
      }
      else
      {
        // The primary URL goes first so it stays ahead of the backups; for url "" and backups
        // {"a", "", "b"} the list becomes [paramData.url, "a", "b"].
        urlList.add(TextUtils.isEmpty(url) ? paramData.url : url);
        String[] bakUrl = paramData.getBakUrl();
        if (bakUrl != null && bakUrl.length > 0)
        {
          for (int i = 0; i < bakUrl.length; i++)
          {
            if (!TextUtils.isEmpty(bakUrl[i])) {
              urlList.add(bakUrl[i]);
            }
          }
        }
        // The single header map is wrapped in a list so both branches produce the same
        // list-of-maps shape for the later put.
        if (httpHeader != null)
        {
          httpHeaderList = new ArrayList<>();
          httpHeaderList.add(httpHeader);
        }
      }
      Map<String, Object> extInfo = new HashMap<>();
      // The flow id is logged and stored only when it is non-empty.
      boolean flowIdEmpty = TextUtils.isEmpty(paramData.getFlowId());
      String logTag = NPStringFog.decode("");
      if (!flowIdEmpty)
      {
        TPLogUtil.i(logTag, paramData.getFlowId());
        extInfo.put(NPStringFog.decode(""), paramData.getFlowId());
      }
      // Zero or negative numeric fields count as unset and are left out of the map, here and in
      // the checks that follow.
      if (paramData.getUrlExpireTime() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getUrlExpireTime());
      }
      if (paramData.getFileSize() > 0L) {
        extInfo.put(NPStringFog.decode(""), paramData.getFileSize());
      }
      if (paramData.getFileDuration() > 0L) {
        extInfo.put(NPStringFog.decode(""), paramData.getFileDuration());
      }
      if (!TextUtils.isEmpty(paramData.getDownloadFileID())) {
        extInfo.put(NPStringFog.decode(""), paramData.getDownloadFileID());
      }
      if (!TextUtils.isEmpty(paramData.getVid())) {
        extInfo.put(NPStringFog.decode(""), paramData.getVid());
      }
      if (!TextUtils.isEmpty(paramData.getPlayDefinition())) {
        extInfo.put(NPStringFog.decode(""), paramData.getPlayDefinition());
      }
      if (!TextUtils.isEmpty(paramData.getCurrentFormat())) {
        extInfo.put(NPStringFog.decode(""), paramData.getCurrentFormat());
      }
      if (paramData.getCurrentFormatID() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getCurrentFormatID());
      }
      if (!CollectionUtil.isEmpty(paramData.getFormatInfo())) {
        extInfo.put(NPStringFog.decode(""), paramData.getFormatInfo());
      }
      if (paramData.getBandwidthLevel() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getBandwidthLevel());
      }
      // These four flags are written whether true or false, so the proxy always gets an explicit
      // value.
      extInfo.put(NPStringFog.decode(""), paramData.isCharge());
      extInfo.put(NPStringFog.decode(""), paramData.isNeedEncryptCache());
      extInfo.put(NPStringFog.decode(""), paramData.isOffline());
      extInfo.put(NPStringFog.decode(""), paramData.isExtraParam());
      // The header list is stored only when it holds at least one map; a null or empty CDN header
      // list leaves the key absent.
      if (httpHeaderList != null && !httpHeaderList.isEmpty()) {
        extInfo.put(NPStringFog.decode(""), httpHeaderList);
      }
      if (paramData.getPreloadSize() > 0L) {
        extInfo.put(NPStringFog.decode(""), paramData.getPreloadSize());
      }
      if (paramData.getPreloadDuration() > 0L) {
        extInfo.put(NPStringFog.decode(""), paramData.getPreloadDuration());
      }
      if (!TextUtils.isEmpty(paramData.getSavePath())) {
        extInfo.put(NPStringFog.decode(""), paramData.getSavePath());
      }
      if (paramData.getStarTimeMS() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getStarTimeMS());
      }
      if (paramData.getEndTimeMS() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getEndTimeMS());
      }
      if (paramData.getClipCount() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getClipCount());
      }
      if (paramData.getClipNo() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getClipNo());
      }
      if (!TextUtils.isEmpty(paramData.getBase())) {
        extInfo.put(NPStringFog.decode(""), paramData.getBase());
      }
      if (!TextUtils.isEmpty(paramData.getLinkVid())) {
        extInfo.put(NPStringFog.decode(""), paramData.getLinkVid());
      }
      if (!TextUtils.isEmpty(paramData.getFileMD5())) {
        extInfo.put(NPStringFog.decode(""), paramData.getFileMD5());
      }
      if (!TextUtils.isEmpty(paramData.getM3u8())) {
        extInfo.put(NPStringFog.decode(""), paramData.getM3u8());
      }
      if (paramData.getTm() > 0L) {
        extInfo.put(NPStringFog.decode(""), paramData.getTm());
      }
      if (!TextUtils.isEmpty(paramData.getNonce()))
      {
        TPLogUtil.i(logTag, new StringBuilder(NPStringFog.decode("")).append(paramData.getNonce()).toString());
        extInfo.put(NPStringFog.decode(""), paramData.getNonce());
      }
      if (!TextUtils.isEmpty(paramData.getDecKey()))
      {
        // the key itself is not written to the log
        TPLogUtil.i(logTag, NPStringFog.decode(""));
        extInfo.put(NPStringFog.decode(""), paramData.getDecKey());
      }
      if (!TextUtils.isEmpty(paramData.getRandoms()))
      {
        TPLogUtil.i(logTag, new StringBuilder(NPStringFog.decode("")).append(paramData.getRandoms()).toString());
        extInfo.put(NPStringFog.decode(""), paramData.getRandoms());
      }
      // The fp2p value is added unconditionally, with no check for zero.
      extInfo.put(NPStringFog.decode(""), paramData.getFp2p());
      if (paramData.getTestid() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getTestid());
      }
      if (paramData.getExceptDelay() > 0) {
        extInfo.put(NPStringFog.decode(""), paramData.getExceptDelay());
      }
      // Unlike the other collections, this list is stored whenever it is non-null, even if it is
      // empty.
      if (paramData.getSecondaryM3u8List() != null) {
        extInfo.put(NPStringFog.decode(""), paramData.getSecondaryM3u8List());
      }
      // These entries are merged after all the named fields above, so any key they share replaces
      // the value set earlier.
      if (!CollectionUtil.isEmpty(paramData.getExtInfoMap())) {
        extInfo.putAll(paramData.getExtInfoMap());
      }
      // The definition list is put even when it is null; HashMap keeps the key with a null value.
      extInfo.put(NPStringFog.decode(""), paramData.getDefInfoList());
      // Caller extras are merged after paramData's map and replace any earlier entry with the same
      // key. The PCDN strings below are written afterwards, so they win over the extras.
      if (extraParams != null && !extraParams.isEmpty()) {
        extInfo.putAll(extraParams);
      }
      ArrayList<String> pcdnUrlList = paramData.getPcdnUrlList();
      String separator = NPStringFog.decode("");
      // Join the PCDN lists into separator-delimited strings
      if (pcdnUrlList != null && !paramData.getPcdnUrlList().isEmpty())
      {
        StringBuilder builder = new StringBuilder("");
        for (String pcdnUrl : paramData.getPcdnUrlList())
        {
          builder.append(pcdnUrl);
          builder.append(separator);
        }
        // Each item is followed by the separator, so this drops the final character; for items a
        // and b the builder holds a, separator, b, separator before the cut.
        if (builder.length() > 0) {
          builder.deleteCharAt(builder.length() - 1);
        }
        TPLogUtil.i(logTag, new StringBuilder(NPStringFog.decode("")).append(builder.toString()).toString());
        extInfo.put(NPStringFog.decode(""), builder.toString());
      }
      if (paramData.getPcdnVtList() != null && !paramData.getPcdnVtList().isEmpty())
      {
        // The PCDN value list is joined the same way as the URL list, using each Integer's int
        // value.
        StringBuilder builder = new StringBuilder("");
        for (Integer pcdnVt : paramData.getPcdnVtList())
        {
          builder.append(pcdnVt.intValue());
          builder.append(separator);
        }
        if (builder.length() > 0) {
          builder.deleteCharAt(builder.length() - 1);
        }
        extInfo.put(NPStringFog.decode(""), builder.toString());
      }
      // The paramData download type is mapped to the proxy's type code before construction.
      downloadParam = new TPDownloadParam(urlList, DownloadTypeConverter.toProxyDlType(paramData.getDlType()), extInfo);
    }
    else
    {
      // Fallback with no paramData: a one-element list, type 0 and no ext info map.
      ArrayList<String> urlList = new ArrayList<>(1);
      urlList.add(url);
      downloadParam = new TPDownloadParam(urlList, 0, null);
    }
    return downloadParam;
  }
}
