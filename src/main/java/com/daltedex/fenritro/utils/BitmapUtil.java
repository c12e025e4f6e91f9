package com.daltedex.fenritro.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.model.provider.CallerIdDetailProvider;
import com.daltedex.utils.debug.TLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * <strong>BitmapUtils</strong> is a decode util for the bitmap, which can
 * decode a bitmap from file, from network and others.
 * </p>
 */
public class BitmapUtil
{

	/**
	 * For example, 1000x600 with a target of 200 gives ratios 5 and 3, so 3 is chosen and then
	 * masked to 2. A ratio of 1 masks to 0, which BitmapFactory treats as 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options pOpts, float pTargetSize)
	{
		// Raw height and width of image
		final int height = pOpts.outHeight;
		final int width = pOpts.outWidth;
		int inSampleSize = 1;

		if (height > pTargetSize || width > pTargetSize)
		{
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float)height / pTargetSize);
			final int widthRatio = Math.round((float)width / pTargetSize);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = widthRatio > heightRatio ? heightRatio : widthRatio;
		}

		//round it down to an even value.
		inSampleSize = inSampleSize & (~1);
		return inSampleSize;
	}

	/*
	 * Delete expired logos.
	 */
	public static void clearExpiredLogo(Context context)
	{
		// Any exception ends the sweep silently; the finally block always closes the cursor.
		Cursor c = null;
		try
		{
			final String[] projection = null;
			final String selection = null;
			final String[] selectionArgs = null;
			final String sortOrder = null;

			c = context.getContentResolver().query(CallerIdDetailProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

			if (c != null && c.getCount() > 0 && c.moveToFirst())
			{
				do
				{
					final String number = c.getString(c.getColumnIndex("number"));
					final String logoFileName = c.getString(c.getColumnIndex("logo_name"));
					final long timestamp = c.getLong(c.getColumnIndex("timestamp"));
					// An entry is expired when its age in milliseconds exceeds the stored
					// "expired_time_logo" value. Only the files are deleted; provider rows stay.
					long expiredTimeOfCache = PrefUtil.getKeyLong("expired_time_logo");
					long cacheDuringLogo = System.currentTimeMillis() - timestamp;
					boolean isExpired = cacheDuringLogo > expiredTimeOfCache;
					if (TLog.DBG)
					{
						Log.e("nick", number + " isExpired: " + (System.currentTimeMillis() - timestamp) + " > " + expiredTimeOfCache);
					}
					if (isExpired)
					{
						final File filesDir = new File(context.getFilesDir(), "logo");
						if (!filesDir.exists())
							filesDir.mkdir();
						// A null logo name skips the delete.
						String logoLocalPath = logoFileName != null ? new File(filesDir, logoFileName).getAbsolutePath() : null;
						if (TLog.DBG)
							Log.e("nick", "queryCallerIdDetail logo expired!! " + logoLocalPath);
						if (!TextUtils.isEmpty(logoLocalPath))
						{
							boolean isDeleted = new File(logoLocalPath).delete();
							if (TLog.DBG)
								Log.e("nick", "queryCallerIdDetail logo delete: " + isDeleted);
						}
					}
				}
				while (c.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
	}

	/**
	 * Delete the file at the given path if it exists.
	 */
	public static void clearResource(String path)
	{
		File file = new File(path);
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * Get the image bytes from network.
	 */
	public static byte[] getImageBtyeFromNetwork(String urlPath) throws IOException
	{
		byte[] data = null;
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(20 * 1000);
		conn.setRequestMethod("GET");
		// HttpURLConnection throws IOException here for error statuses, so null is returned only
		// for other non-200 codes such as 204.
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200)
			data = BitmapUtil.readStream(inStream);
		return data;
	}

	/**
	 * Returns null for a non-200 status. Otherwise the caller owns the stream and must close it.
	 */
	public static InputStream getImageStreamFromNetwork(String urlPath) throws IOException
	{
		InputStream inStream = null;
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(20 * 1000);
		conn.setRequestMethod("GET");
		inStream = conn.getInputStream();
		if (conn.getResponseCode() != 200)
		{
			inStream = null;
		}
		return inStream;
	}

	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getLocalBitmapWithAbsolutePath(String path)
	{
		InputStream in = null;
		Bitmap loadedBmp = null;
		try
		{
			in = new FileInputStream(path);
			loadedBmp = BitmapFactory.decodeStream(in);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return loadedBmp;
	}

	/**
	 * <p/>
	 * Decode the file to a bitmap at half size.
	 * </p>
	 * 
	 */
	public static Bitmap loadImage(String path)
	{
		BitmapFactory.Options options;
		Bitmap bitmap = null;
		try
		{
			options = new BitmapFactory.Options();
			// A value of 2 halves each side, so 800x600 decodes to 400x300 and uses a quarter of
			// the memory.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Read a bitmap from the file according to the absolute path of the file.
	 */
	public static Bitmap readFile(String filePath)
	{
		// Null options decode at full size.
		return readFile(filePath, null);
	}

	/**
	 * <p>
	 * Decoding an image, then sampling down adjusts the options, so that we can
	 * decode out the image (down sampled sizes.)
	 * </p>
	 * <p>
	 * It will reduce the memory allocated for the bitmap, and reduce the
	 * possibility of OOM
	 * </p>
	 */
	public static Bitmap readFile(String filePath, float targetSize)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		InputStream inSecond = null;
		try
		{
			File imageFile = new File(filePath);
			if (imageFile.exists())
			{
				in = new FileInputStream(imageFile);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, opts);
				opts.inSampleSize = calculateInSampleSize(opts, targetSize);

				opts.inJustDecodeBounds = false;
				in.close();
				inSecond = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeStream(inSecond, null, opts);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Once inSecond exists, in was already closed above, so only inSecond needs closing.
			if (inSecond != null)
			{
				try
				{
					inSecond.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			else if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * <p>
	 * Decoding an image, read a bitmap from the file by using the options.
	 * </p>
	 */
	public static Bitmap readFile(String filePath, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		FileInputStream in = null;
		try
		{
			File imageFile = new File(filePath);
			if (imageFile.exists())
			{
				in = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeStream(in, null, options);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Always closes inStream, even on error, so the caller gives up the stream. An EOFException
	 * returns the bytes read so far; other IOExceptions propagate.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try
		{
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}
		}
		catch (EOFException eofe)
		{
			// return what was read so far
		}
		finally
		{
			outStream.close();
			inStream.close();
		}
		return outStream.toByteArray();
	}

	public static boolean saveFile(Bitmap bitmap, File file) throws IOException
	{
		boolean success = false;

		BufferedOutputStream bs = new BufferedOutputStream(new FileOutputStream(file));
		// PNG is lossless, so the quality value 100 is ignored. Any existing file is overwritten.
		success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
		bs.flush();
		bs.close();

		return success;
	}

	/**
	 * Write the content of the stream to the given file.
	 */
	public static boolean saveZipFile(File dst, InputStream tempStream)
	{
		// tempStream is never closed here; the caller keeps it. Returns false if opening, copying
		// or closing the file fails.
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = tempStream;
			os = new FileOutputStream(dst);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer, 0, buffer.length)) != -1)
			{
				os.write(buffer, 0, length);
			}
			os.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				os.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 通过对图片操作将给定的大图变成合适大小的图片。
	 */
	public static Bitmap transBigBitmap(Bitmap temp, float rate)
	{
		// The rate scales both sides, so 0.5 on 400x200 gives 200x100, and a rate above 1
		// enlarges. Filtering smooths the result.
		Bitmap result = null;
		if (temp == null)
		{
			//avoid null bitmap
			return result;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate); // 长和宽放大缩小的比例
		int tempH = temp.getHeight();
		int tempW = temp.getWidth();
		// With a rate of 1, an immutable source may come back as the same object, so recycling
		// temp could also recycle result.
		result = Bitmap.createBitmap(temp, 0, 0, tempW, tempH, matrix, true);
		return result;
	}

}
