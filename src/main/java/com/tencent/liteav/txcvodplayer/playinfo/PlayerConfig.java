/*
 * Parses a play-info JSON object once, at construction, into media metadata, playable URLs and DRM
 * details that the getters and package code read later. parse takes the data object and reads from
 * it in order: basic info, a URL set chosen by a mode string, a DRM resource list, tracks via
 * parseTracks, and a thumbnail. In one mode the plain output supplies the default URL, and each
 * entry of an output array becomes a Header holding a type and a URL. A JSONException stops
 * parsing where it happened and is logged, and fields set before that point keep their values.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.text.TextUtils;

import com.tencent.liteav.base.util.LiteavLog;

import java.util.ArrayList;
import java.util.List;

import obfuse.NPStringFog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerConfig {
   String name;
   String displayName;
   String coverUrl;
   int duration;
   long size;
   public String thumbnailUrl;
   /**
    * Null until a non-empty stream array is parsed.
    */
   List<PlayInfoLoader.StreamInfo> streams;
   String drmType;
   PlayInfoLoader.MediaInfoList mediaInfoList;
   List<PlayInfoLoader.TrackInfo> trackInfos;
   /**
    * Set from the plain output or from the chosen mode's source; getUrl returns it for the one
    * special type.
    */
   private String defaultUrl;
   /**
    * One Header per output entry, in array order; getUrl returns the first whose type matches.
    */
   private List<PlayerConfig.Header> drmUrls;
   private String drmToken;
   private String certificateUrl;
   private JSONObject json;

   public PlayerConfig(JSONObject json) {
      this.json = json;
      parse();
   }

   /**
    * Each call with a non-empty array replaces streams with a new list. After parse it therefore
    * holds only the last non-empty array seen, with the plain output read first and then each
    * output in order. A null or empty array leaves it untouched, and absent numbers default to 0
    * and absent strings to empty.
    */
   private void parseStreams(JSONArray array) throws JSONException {
      if (array != null && array.length() > 0) {
         this.streams = new ArrayList<>();
         for (int i = 0; i < array.length(); ++i) {
            JSONObject item = array.getJSONObject(i);
            PlayInfoLoader.StreamInfo stream = new PlayInfoLoader.StreamInfo();
            int width = item.optInt(NPStringFog.decode(""));
            int height = item.optInt(NPStringFog.decode(""));
            stream.width = width;
            stream.height = height;
            stream.type = item.optString(NPStringFog.decode(""));
            stream.resolutionName = item.optString(NPStringFog.decode(""));
            stream.size = item.optLong(NPStringFog.decode(""));
            stream.codec = item.optString(NPStringFog.decode(""));
            this.streams.add(stream);
         }
      }
   }

   /**
    * trackInfos becomes an empty list whenever the track object exists, even if it has no array.
    * Entries that are not objects are skipped with a stack trace instead of aborting the loop.
    */
   private void parseTracks(JSONObject data) {
      JSONObject trackObject = data.optJSONObject(NPStringFog.decode(""));
      if (trackObject != null) {
         this.trackInfos = new ArrayList<>();
         JSONArray array = trackObject.optJSONArray(NPStringFog.decode(""));
         if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
               JSONObject item;
               try {
                  item = array.getJSONObject(i);
               } catch (JSONException e) {
                  e.printStackTrace();
                  continue;
               }
               PlayInfoLoader.TrackInfo track = new PlayInfoLoader.TrackInfo();
               track.timeOffset = item.optLong(NPStringFog.decode(""));
               track.content = item.optString(NPStringFog.decode(""));
               this.trackInfos.add(track);
            }
         }
      }
   }

   private void parse() {
      try {
         JSONObject data = this.json.getJSONObject(NPStringFog.decode(""));
         if (data == null) {
            return;
         }

         JSONObject basicInfo = data.optJSONObject(NPStringFog.decode(""));
         if (basicInfo != null) {
            this.name = basicInfo.optString(NPStringFog.decode(""));
            this.displayName = basicInfo.optString(NPStringFog.decode(""));
            // falls back to the name when no display name is given
            if (TextUtils.isEmpty(this.displayName)) {
               this.displayName = this.name;
            }
            this.coverUrl = basicInfo.optString(NPStringFog.decode(""));
            this.duration = basicInfo.optInt(NPStringFog.decode(""));
            this.size = basicInfo.optLong(NPStringFog.decode(""));
         }

         String mode = data.optString(NPStringFog.decode(""));
         // The same URL key is read from the plain output, from each output entry and from the
         // sources of the other two modes.
         String urlKey = NPStringFog.decode("");
         if (TextUtils.equals(mode, NPStringFog.decode(""))) {
            JSONObject streamingInfo = data.getJSONObject(NPStringFog.decode(""));
            if (streamingInfo != null) {
               JSONObject plainOutput = streamingInfo.optJSONObject(NPStringFog.decode(""));
               String streamsKey = NPStringFog.decode("");
               if (plainOutput != null) {
                  this.defaultUrl = plainOutput.optString(urlKey);
                  parseStreams(plainOutput.optJSONArray(streamsKey));
               }

               JSONArray outputs = streamingInfo.optJSONArray(NPStringFog.decode(""));
               if (outputs != null && outputs.length() > 0) {
                  this.drmUrls = new ArrayList<>();
                  for (int i = 0; i < outputs.length(); ++i) {
                     JSONObject output = outputs.optJSONObject(i);
                     String type = output.optString(NPStringFog.decode(""));
                     String url = output.optString(urlKey);
                     PlayerConfig.Header header = new PlayerConfig.Header();
                     header.type = type;
                     header.url = url;
                     // drmType takes the type of any output matching the constant, so a later
                     // match overwrites an earlier one. A non-empty certificate URL below
                     // overrides both.
                     if (type.equalsIgnoreCase(NPStringFog.decode(""))) {
                        this.drmType = type;
                     }
                     this.drmUrls.add(header);
                     parseStreams(output.optJSONArray(streamsKey));
                  }
               }

               // optString yields an empty string when the key is absent, which is why getDrmToken
               // and getCertificateUrl turn empty values back into null.
               this.drmToken = streamingInfo.optString(NPStringFog.decode(""));
               this.certificateUrl = streamingInfo.optString(NPStringFog.decode(""));
               if (!TextUtils.isEmpty(this.certificateUrl)) {
                  this.drmType = NPStringFog.decode("");
               }
            }
         } else if (TextUtils.equals(mode, NPStringFog.decode(""))) {
            JSONObject source = data.optJSONObject(NPStringFog.decode(""));
            if (source != null) {
               this.defaultUrl = source.optString(urlKey);
            }
         } else if (TextUtils.equals(mode, NPStringFog.decode(""))) {
            JSONObject source = data.optJSONObject(NPStringFog.decode(""));
            if (source != null) {
               this.defaultUrl = source.optString(urlKey);
            }
         }

         JSONObject drmInfo = data.optJSONObject(NPStringFog.decode(""));
         if (drmInfo != null) {
            this.mediaInfoList = new PlayInfoLoader.MediaInfoList();
            // getString throws when the resource id is missing. That aborts the rest of parse, so
            // tracks and thumbnail are not read, while mediaInfoList stays set with no resource
            // list.
            this.mediaInfoList.drmResId = drmInfo.getString(NPStringFog.decode(""));
            JSONArray resArray = drmInfo.optJSONArray(NPStringFog.decode(""));
            if (resArray != null && resArray.length() > 0) {
               ArrayList<String> resList = new ArrayList<>();
               for (int i = 0; i < resArray.length(); ++i) {
                  resList.add(resArray.getString(i));
               }
               this.mediaInfoList.drmResList = resList;
            }
         }

         parseTracks(data);

         JSONObject imageInfo = data.optJSONObject(NPStringFog.decode(""));
         if (imageInfo != null) {
            this.thumbnailUrl = imageInfo.optString(NPStringFog.decode(""));
         }
      } catch (JSONException e) {
         LiteavLog.e(NPStringFog.decode(""), e.getMessage());
      }
   }

   public final String getDrmToken() {
      if (TextUtils.isEmpty(this.drmToken)) {
         return null;
      }
      return this.drmToken;
   }

   /**
    * A type equal to the constant, ignoring case, selects the default URL. Any other type is
    * compared case-insensitively with each header's type. Null is returned when nothing matches,
    * when no outputs were parsed, or when the type itself is null.
    */
   public final String getUrl(String type) {
      if (NPStringFog.decode("").equalsIgnoreCase(type)) {
         return this.defaultUrl;
      }
      List<PlayerConfig.Header> urls = this.drmUrls;
      if (urls != null) {
         for (PlayerConfig.Header header : urls) {
            String headerType = header.type;
            if (headerType != null && headerType.equalsIgnoreCase(type)) {
               return header.url;
            }
         }
      }
      return null;
   }

   public final String getCertificateUrl() {
      if (!TextUtils.isEmpty(this.certificateUrl)) {
         return this.certificateUrl;
      }
      return null;
   }

   /**
    * Pairs one output's type with its URL so getUrl can look it up.
    */
   public static final class Header {
      public String type;
      public String url;
   }
}
