/*
 * Static helpers that start Glide image loads into ImageViews. Each one builds RequestOptions
 * (placeholder, error drawable, corner transform, cache policy) and then runs
 * Glide.with(context).load(...).into(iv). No state is kept between calls, so every call is a
 * separate request. The advert and chat-image loaders branch on the URL suffix returned by
 * NPStringFog.decode. A matching URL goes to loadGifAdvert; any other URL goes through a Bitmap
 * request whose listener resizes the target's layout params from the decoded image size before
 * Glide sets the image. loadUrlOnly only warms the caches, and loadGif and loadRes force GIF
 * decoding of resource ids.
 */
package com.sylatro.library.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sylatro.library.R;
import com.sylatro.library.base.BaseApp;
import com.sylatro.library.util.DpiHelper;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import obfuse.NPStringFog;

public class GlideUtil {
    public static void loadOval(Context context, ImageView iv, int imgSource){
        loadOval(context, iv, imgSource, 5);
    }

    /**
     * Placeholder and error both use ic_default_big. The round value is in dp and is converted by
     * DpiHelper.dipToPx before GlideRoundedCornersTransform rounds all four corners.
     * optionalTransform lets Glide skip the transform for resource types it cannot apply it to,
     * instead of failing the load.
     */
    public static void loadOval(Context context, ImageView iv, int imgSource, int round) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_big).error(R.drawable.ic_default_big)
                .optionalTransform(new GlideRoundedCornersTransform(DpiHelper.dipToPx(round), GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(imgSource)
                .apply(options)
                .into(iv);
    }

    public static void loadUrlCircle(Context context, ImageView iv, String url) {
        // An empty or null url returns before any request is made, so the view keeps whatever it
        // showed before and no placeholder is set.
        if (TextUtils.isEmpty(url)) return;
        // The radius is 360 dp on all corners, with profilepicture_new as both the placeholder and
        // the error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.profilepicture_new).error(R.drawable.profilepicture_new)
                .optionalTransform(new GlideRoundedCornersTransform(DpiHelper.dipToPx(360f), GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url)
                .apply(options)
                .into(iv);
    }


    /**
     * Defaults the corner radius to 5 dp.
     */
    public static void loadOval(Context context, ImageView iv, String url){
        loadOval(context,  iv,  url, 5);
    }

    public static void loadOval(Context context, ImageView iv, String url, int round) {
        if (TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_big).error(R.drawable.ic_default_big)
                .optionalTransform(new GlideRoundedCornersTransform(DpiHelper.dipToPx(round), GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Unlike the four-argument overload there is no empty check, so an empty or null url still
     * reaches Glide. errorResId serves as both the placeholder and the error drawable.
     */
    public static void loadOval(Context context, ImageView iv, String url, int round, int errorResId) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorResId).error(errorResId)
                .optionalTransform(new GlideRoundedCornersTransform(DpiHelper.dipToPx(round), GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(context).load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * There is no transform and no url check here. ic_default_big fills in while loading and on
     * failure.
     */
    public static void loadUrl(Context context, ImageView iv, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_big).error(R.drawable.ic_default_big);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * 头像加载
     */
    public static void loadAvatarOval(Context context, ImageView iv, String url, int round) {
        // Same empty-url guard as the other url loaders. ic_mine_no_login is shown while loading
        // and on failure.
        if (TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_mine_no_login).error(R.drawable.ic_mine_no_login)
                .optionalTransform(new GlideRoundedCornersTransform(DpiHelper.dipToPx(round), GlideRoundedCornersTransform.CornerType.ALL));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Resizes the view height by default.
     */
    public static void loadAdvertOval(Context context, ImageView iv, String url, int round) {
        loadAdvertOval(context, iv, url, round, true);
    }

    /**
     * 广告图片加载
     * @param adjustHeight 是否按图片比例调整高度
     */
    public static void loadAdvertOval(Context context, ImageView iv, String url, int round, boolean adjustHeight) {
        if (TextUtils.isEmpty(url)) return;
        // The suffix test chooses between the GIF path and a Bitmap request. Both round branches
        // send a matching URL to loadGifAdvert before any Bitmap builder is made, passing round
        // and adjustHeight through unchanged.
        boolean isGif = url.endsWith(NPStringFog.decode(""));
        RequestBuilder<Bitmap> requestBuilder;
        if (round > 0) {
            if (isGif) {
                loadGifAdvert(context, iv, url, round, adjustHeight);
                return;
            }
            // Here the radius is converted with UIUtil.dip2px and applied through bitmapTransform,
            // which makes RoundedCorners a required transform rather than an optional one.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UIUtil.dip2px(context, round)));
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options);
        } else {
            if (isGif) {
                loadGifAdvert(context, iv, url, round, adjustHeight);
                return;
            }
            requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(url);
        }

        // Both callbacks return false, so Glide carries on with its normal handling: the error
        // path on failure, and setting the bitmap into iv on success.
        requestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The height is scaled to a fixed width of screen width minus 48 dp,
                        // keeping the image's aspect ratio with integer division. Example: a 1080
                        // px screen at density 3 gives w = 1080 - 144 = 936, and a 600x300 bitmap
                        // then gives height 936 * 300 / 600 = 468. Only the height changes; the
                        // width stays as laid out.
                        if (adjustHeight) {
                            int w = BaseApp.getScreenWidth() - UIUtil.dip2px(context, 48);
                            iv.getLayoutParams().height = w * resource.getHeight() / resource.getWidth();
                        }
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * 聊天消息图片加载
     * @param width 横图的显示宽度
     * @param height 竖图的显示高度
     */
    public static void loadChatMsgImage(Context context, ImageView iv, ViewGroup llImage, String url, int round, int width, int height) {
        // The container is shown before the request so it is visible while loading; on failure the
        // listener hides it.
        llImage.setVisibility(View.VISIBLE);
        // URLs with the matching suffix go to loadGifAdvert without height adjustment. Their size
        // is not computed here, and the container stays visible.
        if (url.endsWith(NPStringFog.decode(""))) {
            loadGifAdvert(context, iv, url, round, false);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UIUtil.dip2px(context, round)))
                    .placeholder(R.drawable.ic_default_big).error(R.drawable.ic_default_big);
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            llImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Landscape and square images are fitted to the given width, portrait
                            // images to the given height, and the container gets the same size as
                            // the image. Example: an 800x400 bitmap with width 200 gives h = 200 *
                            // 400 / 800 = 100 and w = 800 * 100 / 400 = 200.
                            if (resource.getWidth() >= resource.getHeight()) {
                                // 宽大于等于高
                                int h = width * resource.getHeight() / resource.getWidth();
                                // Recomputing w from the integer-rounded h keeps the two
                                // consistent, so w can come out slightly below width.
                                int w = resource.getWidth() * h / resource.getHeight();
                                iv.getLayoutParams().height = h;
                                iv.getLayoutParams().width = w;
                                llImage.getLayoutParams().height = h;
                                llImage.getLayoutParams().width = w;
                            } else {
                                // 高大于宽
                                int w = height * resource.getWidth() / resource.getHeight();
                                // Example for the portrait branch: a 300x600 bitmap with height
                                // 240 gives w = 240 * 300 / 600 = 120 and h = 600 * 120 / 300 =
                                // 240.
                                int h = resource.getHeight() * w / resource.getWidth();
                                iv.getLayoutParams().height = h;
                                iv.getLayoutParams().width = w;
                                llImage.getLayoutParams().height = h;
                                llImage.getLayoutParams().width = w;
                            }
                            llImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(iv);
        }
    }

    public static void loadUrlOnly(Context context, String url) {
        // Fetches into Glide's caches without a target, so nothing is displayed.
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed resource on disk rather than
        // the original data.
        Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload();
    }

    public static void loadRes(Context context, ImageView iv, int imgSource) {
        RequestOptions options = new RequestOptions();
        // asGif is forced, so the resource id must decode as an animated GIF for the load to
        // succeed.
        Glide.with(context)
                .asGif()
                .load(imgSource)
                .apply(options)
                .into(iv);
    }

    /**
     * GIF 加载
     * @param loopCount 为 1 时只播放一次
     */
    public static void loadGif(Context context, ImageView iv, int imgSource, int loopCount) {
        // skipMemoryCache keeps this GIF out of the memory cache, and DATA stores only the
        // original source bytes on disk, so each load decodes again from the disk data.
        RequestOptions options = new RequestOptions().fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(context)
                .asGif()
                .load(imgSource)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Only a loopCount of 1 changes the drawable. Any other value,
                                  // including 0 or larger counts, leaves the loop count the
                                  // drawable came with.
                                  if (loopCount == 1)
                                      resource.setLoopCount(1);
                                  return false;
                              }
                          }
                ).into(iv);
    }

    public static void loadGifAdvert(Context context, ImageView iv, String url, int round, boolean adjustHeight) {
        RequestOptions options;
        // With a positive round, the options that reach apply are those built by bitmapTransform
        // with RoundedCorners. With zero or negative round they are fitCenter, no memory cache and
        // DATA disk caching.
        if (round > 0) {
            options = new RequestOptions()
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            options = RequestOptions.bitmapTransform(new RoundedCorners(UIUtil.dip2px(context, round)));
        } else {
            options = new RequestOptions()
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Same sizing rule as loadAdvertOval, but using the drawable's
                                  // intrinsic size. Example: a 400x200 GIF on a 1080 px screen at
                                  // density 3 gets height 936 * 200 / 400 = 468.
                                  if (adjustHeight) {
                                      int w = BaseApp.getScreenWidth() - UIUtil.dip2px(context, 48);
                                      iv.getLayoutParams().height = w * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                  }
                                  return false;
                              }
                          }
                ).into(iv);
    }
}
