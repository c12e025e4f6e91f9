package com.daltedex.fenritro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.c.a.a.a.a.DiskCache;
import com.c.a.a.a.b.FileNameGenerator;
import com.c.a.b.DisplayImageOptionsBuilder;
import com.c.a.b.DisplayImageOptions;
import com.c.a.b.ImageLoader;
import com.c.a.b.ImageLoaderConfigBuilder;
import com.c.a.b.a.FailReason;
import com.c.a.b.a.ImageScaleType;
import com.c.a.b.a.QueueProcessingType;
import com.c.a.b.d.ImageDownloader;
import com.c.a.b.f.ImageLoadingListener;
import com.c.a.b.f.PauseOnScrollListener;
import com.c.a.c.StorageUtils;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.debug.TLog;

import java.io.File;

public class AsyncImageLoader
{
	protected ImageLoader mImageLoader;
	private static AsyncImageLoader sInst = null;

	public static final int TYPE_NO_DISK_CACHE = 1;
	public static final int TYPE_DEFAULT = 0;
	private DisplayImageOptions mDisplayOptionsDefault, mDisplayOptionsNoDisk;

	private DisplayImageOptions getDisplayConfigs(int loaderType)
	{
		DisplayImageOptionsBuilder builder = new DisplayImageOptionsBuilder();
		builder.a(true)
		.b(loaderType == TYPE_NO_DISK_CACHE? false : true)//缓存于硬盘
		.c(true)
		.a(ImageScaleType.EXACTLY_STRETCHED)
		.a(Bitmap.Config.RGB_565);
		return builder.a();
	}

	public AsyncImageLoader()
	{
		Context context = DalteDexPhoneService.getInstance().getContext();
		initImageLoader(context);
	}

	public static AsyncImageLoader getInst()
	{
		return sInst == null ? new AsyncImageLoader() : sInst;
	}

	public void destroy()
	{
		mImageLoader.e();
	}

	public void displayImage(String imgUrl, final ImageView imageView, final int defResId, int loaderType)
	{
		final ImageView imageViewRef = imageView;
		DisplayImageOptions options = loaderType == TYPE_NO_DISK_CACHE? mDisplayOptionsNoDisk : mDisplayOptionsDefault;
		mImageLoader.a(imgUrl, imageViewRef, options, new ImageLoadingListener()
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
				if (paramAnonymousBitmap == null && defResId != -1)
				{
					imageViewRef.setImageResource(defResId);
				}
				else
				{
					imageViewRef.setImageBitmap(paramAnonymousBitmap);
				}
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
		int threadPriority = Thread.NORM_PRIORITY - 2;
		int memoryCacheSize = 2 * 1024 * 1024;
		int diskCacheSize = 50 * 1024 * 1024;
		int diskCacheFileCount = 200;

		File cacheDir = StorageUtils.b(context.getApplicationContext(), "imageloader/Cache");

		mDisplayOptionsDefault = getDisplayConfigs(TYPE_DEFAULT);
		mDisplayOptionsNoDisk = getDisplayConfigs(TYPE_NO_DISK_CACHE);

		ImageLoaderConfigBuilder builder = new ImageLoaderConfigBuilder(context);
		builder.a(threadCount)//线程池内加载的数量
		.b(threadPriority)
		.a()
		.a(new FileNameGenerator())//自定义缓存图片的名字
		.c(memoryCacheSize)//放在内存中的大小
		.d(diskCacheSize)//硬盘缓存的大小
		.a(QueueProcessingType.LIFO)//图片下载队列排序
		.e(diskCacheFileCount)//存储于硬盘中的文件个数
		.a(new DiskCache(cacheDir))//自定义硬盘缓存路径
		.a(new ImageDownloader(context, 5 * 1000, 30 * 1000));//自定义下载

		mImageLoader = ImageLoader.a();
		mImageLoader.a(builder.b());
	}

	public void loadImage(final String imageUrl)
	{
		mImageLoader.a(imageUrl, new ImageLoadingListener()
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
		listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling));
	}
}
