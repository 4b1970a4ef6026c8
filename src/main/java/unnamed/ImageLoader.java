/*
 * Wraps Glide 3 request building for ImageViews behind one shared instance: each display method
 * returns early on a null target view, fills in defaults, then chains load, decode mode, disk
 * caching, placeholder and error images and transformations before into(). The disk cache
 * strategy, override size and default placeholder live in instance fields set through setters and
 * read by later calls, and the cache strategy is filled lazily by whichever display method first
 * finds it null. Bitmap transformations shape the result (circle with border, corners, blur,
 * crop), with dp sizes converted by dpToPx. Listeners hide a progress bar or log bitmap sizes,
 * cache clearing splits memory work on the caller from disk work on a worker pool, and a static
 * helper plays a level-dependent GIF once and hides its views afterwards.
 */
package unnamed;

import com.alvetia.lovehotel.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final String TAG = "ImageLoder";
    /**
     * Single shared instance; getInstance creates it on the first call, after which every caller
     * reads and changes the same configuration fields.
     */
    private static ImageLoader sImageLoader;

    /**
     * Shared by all display methods that read it. It stays null until set or until a display call
     * fills a default: RESULT in most methods, SOURCE in displaySourceResized,
     * displaySourceResizedTransformed and displayUri. Whichever default is stored first stays for
     * every later call.
     */
    private DiskCacheStrategy cacheStrategy;
    private BitmapTransformation transformer;

    private RequestListener loadListener;
    private RequestListener progressListener;
    /**
     * The bar the cached progressListener was built for; displayWithProgress compares it by
     * reference to decide whether that listener can be reused.
     */
    private ProgressBar progressListenerBar;

    private int errorRes;
    /**
     * Read only by displayWithDefaults, as both placeholder and error image; it stays 0 until
     * setPlaceholderRes is called.
     */
    private int placeholderRes;
    /**
     * With overrideHeight, the size passed to override() by displaySourceResized,
     * displaySourceResizedTransformed, displayUri and displayResourceResized; both stay 0 until
     * setOverrideSize is called.
     */
    private int overrideWidth;
    private int overrideHeight;

    public static ImageLoader getInstance() {
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader();
        }

        return sImageLoader;
    }

    public void setCacheStrategy(DiskCacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
    }

    /**
     * Only the four methods that read the override fields are affected; displayResized,
     * displayCenterCropped and displayThumbnail take their sizes as arguments instead.
     */
    public void setOverrideSize(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
    }

    public void setTransformer(BitmapTransformation transformer) {
        this.transformer = transformer;
    }

    public void setLoadListener(RequestListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 1.正常加载
     */
    public void displayImage(Context context, String url, ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }

        // Lazy default: the first call that finds the field null stores RESULT in the shared
        // field, so later calls keep it as well.
        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        // Any non-positive id, including 0 for none, falls back to a transparent color, so
        // placeholder and error still get a valid resource.
        if (resId <= 0) {
            resId = android.R.color.transparent;
        }

        // The application context ties the request to the application's RequestManager rather than
        // to an Activity lifecycle.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .error(resId)
                .diskCacheStrategy(cacheStrategy)
                .placeholder(resId)
                .into(imageView);


    }

    public void displayImageNoCrossFade(Context context, String url, ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (resId <= 0) {
            resId = android.R.color.transparent;
        }

        // dontAnimate() turns off the default cross-fade, so the bitmap replaces the placeholder
        // at once; no error image is set in this chain.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy)
                .placeholder(resId)
                .into(imageView);
    }

    /**
     * 2.圆角图片加载
     *
     * @param percent 圆角半径（dp）
     */
    public void displayRoundedImage(Context context, String url, ImageView imageView, int percent, int resId) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (resId <= 0) {
            resId = android.R.color.transparent;
        }
        // Glide's transform() replaces the transformation that centerCrop() set, so CenterCrop is
        // listed first and rounding works on the cropped bitmap. percent is converted from dp,
        // e.g. 8 at density 2.0 gives a 16 px radius.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(cacheStrategy)
                .transform(new BitmapTransformation[]{new CenterCrop(context.getApplicationContext()),
                        new RoundedCornersTransformation(context, dpToPx(context, percent), 0)})
                .placeholder(resId)
                .into(imageView);


    }

    /**
     * 3.直接加载资源文件 - gif
     */
    public void displayResource(Context context, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Decodes a raw resource id as an animated GIF; SOURCE caches the original data, and the
        // shared cacheStrategy field is neither read nor changed.
        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(resId))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);


    }

    /**
     * 3.1直接加载资源文件 - bitmap
     */
    public void displayResourceResult(Context context, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Same resource loading as displayResource, but decoded as a still bitmap with the
        // transformed result cached.
        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(resId))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);


    }

    /**
     * 4.加宽高 - 设置缓存类型 加宽高 - size
     */
    public void displayResized(Context context,
                               String url,
                               ImageView imageView, int resId, final int width, final int height) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (resId <= 0) {
            resId = android.R.color.transparent;
        }

        // override() asks Glide for a bitmap of width by height pixels, and centerCrop then fills
        // that box.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .override(width, height)
                .diskCacheStrategy(cacheStrategy)
                .error(resId)
                .placeholder(resId)
                .into(imageView);


    }

    /**
     * 5.高斯模糊 - 设置缓存类型
     */
    public void displayBlurred(Context context,
                               String url,
                               ImageView imageView, int placeholder, final int size) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }
        // placeholder is used as given, with no fallback for 0 or below, and size goes straight to
        // BlurTransformation.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .transform(new BitmapTransformation[]{new BlurTransformation(context, size)})
                .into(imageView);


    }

    /**
     * 6.居中裁剪 - 设置缓存类型
     */
    public void displayCenterCropped(Context context,
                                     String url,
                                     ImageView imageView, int resId, int width, int height) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }


        if (resId <= 0) {
            resId = android.R.color.transparent;
        }

        // The CropTransformation passed to transform() takes the place of the centerCrop() set
        // earlier in the chain.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .override(width, height)
                .diskCacheStrategy(cacheStrategy)
                .error(resId)
                .placeholder(resId)
                .transform(new BitmapTransformation[]{new CropTransformation(context)})
                .into(imageView);


    }

    /**
     * 7.设置缓存类型并裁剪
     */
    public void displayWithBlur(Context context, String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }


        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // CropTransformation is the only transformation applied, so the image is cropped but not
        // blurred.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .transform(new BitmapTransformation[]{new CropTransformation(context)})
                .into(imageView);


    }

    /**
     * 8.绘制边框效果
     *
     * @param width 边框宽度（dp）
     * @param color 边框颜色
     */
    public void displayWithCircleFrame(Context context, String url, ImageView imageView, int placeholder, int width, int color) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }
        // The three-argument CircleTransform crops to a circle and strokes a border width dp wide
        // in the given color.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .transform(new CircleTransform(context, width, color))
                .into(imageView);


    }

    /**
     * 9.使用默认占位图加载，smallImg 及宽高参数未使用
     */
    public void displayWithDefaults(Context context, String url,
                                    ImageView bigImg, ImageView smallImg, final int windowWidth, final int windowHeight) {
        if (bigImg == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        // Uses the placeholderRes field rather than a parameter, with no fallback when it is still
        // 0.
        Glide.with(context.getApplicationContext()).load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholderRes)
                .placeholder(placeholderRes)
                .transform(new BitmapTransformation[]{new CropTransformation(context)})
                .into(bigImg);


    }

    /**
     * The int parameter cacheStrategy shadows the field: this.cacheStrategy sets disk caching,
     * while the parameter is only the third argument to RoundedCornersTransformation. maxWidth is
     * converted to pixels by dpToPx for the second argument, and placeholder has no fallback for
     * 0.
     */
    public void displayThumbnail(Context context, String url, ImageView imageView,
                                 int placeholder, int maxWidth, int cacheStrategy, final int width, final int height) {
        if (imageView == null) {
            return;
        }

        if (this.cacheStrategy == null) {
            this.cacheStrategy = DiskCacheStrategy.RESULT;
        }

        Glide.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(this.cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .centerCrop()
                .transform(new CenterCrop(context),
                        new RoundedCornersTransformation(context, dpToPx(context, maxWidth), cacheStrategy))
                .into(imageView);


    }

    /**
     * 11.加载网络图片、加圆角
     *
     * @param placeholder   占位图
     * @param imagePosition 图片位置信息
     */
    public void displayRoundedWithCallback(Context context,
                                           String url, ImageView imageView, int placeholder, RoundedCornersTransformation.CornerType imagePosition) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        // The corner radius is fixed at 3 dp in pixels, e.g. 9 at density 3.0 (3 × 3 + 0.5
        // truncated), and imagePosition is passed to RoundedCornersTransformation unchanged.
        Glide.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .centerCrop()
                .transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, dpToPx(context, 3.0F),
                        0,
                        imagePosition)})
                .into(imageView);
    }


    /**
     * 12.加载网络图片、加宽高、圆角处理
     *
     * @param placeholder   占位图
     * @param imagePosition 图片位置信息（未使用）
     */
    public void displaySourceResized(Context context,
                                     String url, ImageView imageView, int placeholder, final int location, RoundedCornersTransformation.CornerType imagePosition) {
        if (imageView == null) {
            return;
        }

        // The lazy default here is SOURCE; if this call is the first to find the field null, every
        // later call also caches source data.
        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.SOURCE;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // The size comes from the shared override fields, so setOverrideSize must have run for a
        // non-zero size; location goes to CornerTransformation, which runs after CenterCrop.
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .override(overrideWidth, overrideHeight)
                .dontAnimate()
                .centerCrop()
                .transform(new CenterCrop(context.getApplicationContext()),
                        new CornerTransformation(context, location))
                .into(imageView);
    }


    /**
     * 13.加载网络图片：高斯模糊、裁剪、圆角
     *
     * @param placeholder   占位图
     * @param imagePosition 图片位置信息（未使用）
     */
    public void displaySourceResizedTransformed(Context context,
                                                String url, ImageView bigImg, int placeholder, int location, RoundedCornersTransformation.CornerType imagePosition, int blurRadius) {
        if (bigImg == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.SOURCE;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // Transformations run in the listed order: crop to the target box, blur with blurRadius,
        // then cut corners with CornerTransformation(location).
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .override(overrideWidth, overrideHeight)
                .dontAnimate()
                .centerCrop()
                .transform(new CenterCrop(context.getApplicationContext()),
                        new BlurTransformation(context, blurRadius),
                        new CornerTransformation(context, location))
                .into(bigImg);
    }


    /**
     * 14.Uri加载圆角图片
     */
    public void displayUri(Context context, Uri uri, ImageView imageView, int placeholder, int corner, RoundedCornersTransformation.CornerType imagePosition) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.SOURCE;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // This request always caches with RESULT, whatever the shared field holds; the null check
        // above still sets that field to SOURCE for later calls.
        Glide.with(context.getApplicationContext())
                .load(uri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(placeholder)
                .placeholder(placeholder)
                .override(overrideWidth, overrideHeight)
                .centerCrop()
                .transform(new BitmapTransformation[]{new CornerTransformation(context, corner)})
                .into(imageView);

    }


    public void displayResourceResized(Context context, int drawaableResId, ImageView imageView, int placeholder, int dpCorner, RoundedCornersTransformation.CornerType imagePosition) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // Loads a drawable resource by id through the shared cache strategy; dpCorner goes to
        // CornerTransformation, and the size comes from setOverrideSize.
        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(drawaableResId))
                .asBitmap()
                .diskCacheStrategy(cacheStrategy)
                .error(placeholder)
                .placeholder(placeholder)
                .centerCrop()
                .override(overrideWidth, overrideHeight)
                .transform(new BitmapTransformation[]{new CornerTransformation(context, dpCorner)})
                .into(imageView);

    }

    public void displayWithLoadListener(Context context, String url, final ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }

        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (resId <= 0) {
            resId = android.R.color.transparent;
        }

        // Both listener callbacks return false, so Glide still puts the resource into imageView
        // through its usual target.
        Glide.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy)
                .placeholder(resId)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only plain bitmap drawables are inspected; GIFs and other drawable types
                        // are left entirely to Glide's default handling.
                        if (!(resource instanceof GlideBitmapDrawable)) {
                            return false;
                        }
                        GlideBitmapDrawable bitmapWrapper = GlideBitmapDrawable.class.cast(resource);
                        Bitmap bitmap = bitmapWrapper.getBitmap();
                        if (bitmap != null) {
                            Logger.debug("ImageLoder getHeight = " + bitmap.getHeight());
                            Logger.debug("ImageLoder getWidth = " + bitmap.getWidth());
                        } else {
                            Logger.debug("ImageLoder ============null============");
                        }
                        // The bitmap is set directly here, and because the callback returns false
                        // the target then sets the drawable as well.
                        imageView.setImageBitmap(bitmap);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Acts on the RequestManager Glide keeps for the given context; every display method in this
     * class issues its requests through the application context's manager.
     */
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();

    }

    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Cached pool: a new thread is made only when none is idle, and idle threads are reused for
     * later disk-clearing tasks.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 清除缓存
     */
    public boolean clearMemoryCache(Context context) {
        // The result reflects only the memory clear and the queuing of the disk task; the disk
        // clear runs later on the executor, and its outcome is not reported back.
        boolean clearSuccess = true;
        try {
            Glide.get(context.getApplicationContext())
                    .clearMemory(); //清理图片内存缓存
            Logger.info(TAG + " ------------ Glide clearMemory -----------");
            // Glide requires clearDiskCache off the main thread, so it runs as a task on the
            // worker pool.
            executor.execute(new ClearDiskCacheTask(context));
        } catch (Exception e) {
            e.printStackTrace();
            clearSuccess = false;
            Logger.info(TAG + " ------------ 清理 Glide 缓存失败-----------");
        }
        return clearSuccess;
    }

    /**
     * 加载网络图片，加载结束后隐藏进度条
     *
     * @param placeholder 占位图
     * @param progressBar 加载结束后隐藏
     */
    public void displayWithProgress(Context context, String url,
                                    ImageView bigImg, final ProgressBar progressBar, int placeholder) {
        if (bigImg == null) {
            return;
        }
        if (cacheStrategy == null) {
            cacheStrategy = DiskCacheStrategy.RESULT;
        }

        if (placeholder <= 0) {
            placeholder = android.R.color.transparent;
        }

        // The listener is rebuilt only when none exists or a different bar object is passed, so
        // consecutive calls with the same bar share one listener that captured that bar.
        if (progressListener == null || progressListenerBar != progressBar) {
            progressListenerBar = progressBar;
            progressListener = new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // Hiding the bar on failure as well as on success keeps it from showing
                    // forever; returning false lets Glide carry on with its usual handling.
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
        }


        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy)
                .placeholder(placeholder)
                .listener(progressListener)
                .into(bigImg);

    }


    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dipValue) {
        // Converts with the context's display density and rounds by adding 0.5 before truncating,
        // e.g. 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dipValue * density) + 0.5F);
    }


    /**
     * Keeps the context until run(), so the disk clear happens on a pool thread rather than the
     * caller's.
     */
    class ClearDiskCacheTask implements Runnable {

        private Context context;

        public ClearDiskCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Pool threads are reused, and Looper.prepare() throws if the thread already has a
            // Looper, which an earlier run leaves attached after quit(); the check avoids that.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Glide.get(context.getApplicationContext())
                    .clearDiskCache();
            Logger.info(TAG + " ------------ Glide clearDiskCache -----------");
            Looper.myLooper().quit();
        }
    }

    ;

    /**
     * 处理圆形边框
     */
    static class CircleTransform extends BitmapTransformation {
        /**
         * Border stroke width in pixels (dp times the system density); it stays 0 with the
         * one-argument constructor.
         */
        private float radius;
        /**
         * Null with the one-argument constructor, in which case circleCrop draws no border.
         */
        private Paint borderPaint;

        public CircleTransform(Context paramContext) {
            super(paramContext);
        }

        public CircleTransform(Context paramContext, int dpFrame, int color) {
            super(paramContext);
            // Density is taken from the system Resources, not from the passed context.
            float scale = Resources.getSystem().getDisplayMetrics().density;
            this.radius = ((float) dpFrame * scale);
            this.borderPaint = new Paint();
            this.borderPaint.setDither(true);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(color);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(this.radius);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // The side is the shorter edge minus half the stroke, truncated, and the square is
            // taken from the centre. E.g. for 200×300 with a 4 px stroke: size 198, offsets x = 1
            // and y = 51.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - this.radius / 2.0F);
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            // In Glide 3 the pool can return null when it holds no matching bitmap, so a new
            // ARGB_8888 bitmap is created then.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints the squared bitmap, and drawing a circle with it paints only
            // the pixels inside the circle.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = (float) size / 2.0F;
            canvas.drawCircle(r, r, r, paint);
            if (this.borderPaint != null) {
                // A stroke is centred on its path, so insetting by half its width keeps the whole
                // border inside the bitmap, e.g. r 99 and stroke 4 give a path at 97 covering 95
                // to 99.
                canvas.drawCircle(r, r, r - this.radius / 2.0F, this.borderPaint);
            }

            return result;
        }

        @Override
        public String getId() {
            return this.getClass().getName();
        }
    }
    ;


    /**
     * 爵位特效 - gif，播放完后隐藏
     *
     * @param level 爵位等级，0 不显示
     */
    public static void showPeerageEffect(final Context context,
                                         final ImageView peerageImg, final RelativeLayout specialsEffectLayout, final int level) {
        Logger.info(">>>openSpecialEffects() 爵位特效");

        if (level == 0) {
            return;
        }

        // Levels 1 to 5 each map to their own drawable; any other non-zero value, negative or
        // above 5, uses peerage_god.
        int resId = 0;

        if (level == 1) {
            resId = R.drawable.peerage_viscount;
        } else if (level == 2) {
            resId = R.drawable.peerage_count;
        } else if (level == 3) {
            resId = R.drawable.peerage_marquis;
        } else if (level == 4) {
            resId = R.drawable.peerage_duke;
        } else if (level == 5) {
            resId = R.drawable.peerage_king;
        } else {
            resId = R.drawable.peerage_god;
        }

        // Both views are shown before the load starts, and the runnable posted on load hides them
        // again.
        if (peerageImg.getVisibility() != View.VISIBLE) {
            peerageImg.setVisibility(View.VISIBLE);
        }

        if (specialsEffectLayout.getVisibility() != View.VISIBLE) {
            specialsEffectLayout.setVisibility(View.VISIBLE);
        }


        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(resId))
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Requires the resource to decode as an animated GIF; any other drawable
                        // type fails this cast with ClassCastException.
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder decoder = gifDrawable.getDecoder();

                        // total duration of all frames
                        int count = 0;
                        // Frame delays are in milliseconds and are summed for one full play, e.g.
                        // 20 frames of 50 ms give 1000.
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            count += decoder.getDelay(i);
                        }

                        // Glide calls onResourceReady on the main thread, so this Handler posts
                        // the hiding runnable there.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (peerageImg.getVisibility() != View.GONE) {
                                    peerageImg.setVisibility(View.GONE);
                                }

                                if (specialsEffectLayout.getVisibility() != View.GONE) {
                                    specialsEffectLayout.setVisibility(View.GONE);
                                }

                            }
                        };
                        // The delay is the play time plus 2 ms, e.g. 1002 ms for the example
                        // above; the target plays the GIF once, so the views hide just after it
                        // ends.
                        handler.postDelayed(runnable, count + 2);

                        return false;
                    }
                }).into(new GlideDrawableImageViewTarget(peerageImg, 1));
    }


}
