/*
 * Loads images asynchronously into views through the process-wide Universal Image Loader, with
 * per-call choice of whether results are also cached on disk. The constructor takes a context from
 * the phone service and runs initImageLoader, which builds both option sets and configures the
 * shared ImageLoader only once. After that, displayImage picks an option set by loader type and
 * fills the view when loading completes. loadImage only warms the caches, and setOnScrollListener
 * lets a list pause loading while it scrolls.
 */
package com.daltedex.fenritro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.io.IOException;

public class AsyncImageLoader
{
	protected ImageLoader mImageLoader;
	private static AsyncImageLoader sInst = null;

	public static final int TYPE_NO_DISK_CACHE = 1;
	public static final int TYPE_DEFAULT = 0;
	private DisplayImageOptions mDisplayOptionsDefault, mDisplayOptionsNoDisk;

	/**
	 * Memory caching is on for both types; disk caching is off only for TYPE_NO_DISK_CACHE, so any
	 * other value, not just TYPE_DEFAULT, caches on disk. RGB_565 stores 2 bytes per pixel instead
	 * of the 4 that ARGB_8888 needs.
	 */
	private DisplayImageOptions getDisplayConfigs(int loaderType)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true)
		.cacheOnDisk(loaderType == TYPE_NO_DISK_CACHE? false : true)//缓存于硬盘
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	public AsyncImageLoader()
	{
		Context context = DalteDexPhoneService.getInstance().getContext();
		initImageLoader(context);
	}

	public static AsyncImageLoader getInst()
	{
		// When sInst is null, a new loader is built; its initImageLoader call reuses the shared
		// ImageLoader if that is already configured.
		return sInst == null ? new AsyncImageLoader() : sInst;
	}

	public void destroy()
	{
		// Shuts down the shared ImageLoader, so it affects every AsyncImageLoader instance.
		mImageLoader.destroy();
	}

	public void displayImage(String imgUrl, final ImageView imageView, final int defResId, int loaderType)
	{
		final ImageView imageViewRef = imageView;
		// Any loaderType other than TYPE_NO_DISK_CACHE falls back to the default, disk-caching
		// options.
		DisplayImageOptions options = loaderType == TYPE_NO_DISK_CACHE? mDisplayOptionsNoDisk : mDisplayOptionsDefault;
		mImageLoader.displayImage(imgUrl, imageViewRef, options, new ImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView)
			{}

			@Override
			public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason)
			{
				TLog.e("nick", "onLoadingFailed");
			}

			@Override
			public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
			{
				// The fallback resource is used only for a null bitmap with a real resource id;
				// with defResId -1 and a null bitmap, setImageBitmap(null) clears the view
				// instead.
				if (paramAnonymousBitmap == null && defResId != -1)
				{
					imageViewRef.setImageResource(defResId);
				}
				else
				{
					imageViewRef.setImageBitmap(paramAnonymousBitmap);
				}
				// The view is made visible on every completed load, including when the fallback is
				// shown.
				imageViewRef.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView)
			{}
		});
	}

	public void initImageLoader(Context context)
	{
		int threadCount = 3;
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
		int threadPriority = Thread.NORM_PRIORITY - 2;
		// 2 * 1024 * 1024 is 2,097,152 bytes of memory cache; the disk cache below is 50 MiB,
		// capped at 200 files.
		int memoryCacheSize = 2 * 1024 * 1024;
		int diskCacheSize = 50 * 1024 * 1024;
		int diskCacheFileCount = 200;

		File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "imageloader/Cache");

		mDisplayOptionsDefault = getDisplayConfigs(TYPE_DEFAULT);
		mDisplayOptionsNoDisk = getDisplayConfigs(TYPE_NO_DISK_CACHE);

		mImageLoader = ImageLoader.getInstance();
		// The shared ImageLoader keeps its first configuration; a second disk cache on the same
		// directory would only leave its journal open.
		if (mImageLoader.isInited())
		{
			return;
		}

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPoolSize(threadCount)//线程池内加载的数量
		.threadPriority(threadPriority)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())//自定义缓存图片的名字
		.memoryCacheSize(memoryCacheSize)//放在内存中的大小
		.diskCacheSize(diskCacheSize)//硬盘缓存的大小
		.tasksProcessingOrder(QueueProcessingType.LIFO)//图片下载队列排序
		.diskCacheFileCount(diskCacheFileCount)//存储于硬盘中的文件个数
		.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));//自定义下载
		try
		{
			// If the cache directory cannot be opened, the IOException is logged, and init still
			// runs with the rest of the configuration but without this disk cache.
			builder.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), diskCacheSize, diskCacheFileCount));//自定义硬盘缓存路径
		}
		catch (IOException e)
		{
			TLog.e("AsyncImageLoader", "disk cache init failed: " + e.getMessage());
		}

		mImageLoader.init(builder.build());
	}

	public void loadImage(final String imageUrl)
	{
		// Fetches into the caches without a target view; the listener only logs, and the decoded
		// bitmap is discarded.
		mImageLoader.loadImage(imageUrl, new ImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String arg0, View arg1)
			{
				TLog.d("AlexImage", imageUrl + " is loading now;");
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
			{
				TLog.e("AlexImage", imageUrl + " is failed to be loaded;");
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
			{
				TLog.d("AlexImage", imageUrl + " is loaded to cache;");
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1)
			{
				TLog.d("AlexImage", imageUrl + " is cancelled to load");
			}
		});
	}

	public void setOnScrollListener(ListView listView, boolean pauseOnScroll, boolean pauseOnFling)
	{
		// Replaces any scroll listener already set on the list.
		listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling));
	}
}
