package com.fs.xsgj;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plain stand-ins for the host's camera and picture picker, which are other apps on a device: each
 * answers the intent that the app starts for a result, as that app would, with a small picture.
 * Beside them, the host's media store: it answers MediaStore.scanFile, which the framework calls
 * for the camera's output file before the camera starts, and the query for a picture's _data path.
 */
public final class HostApps
{
	private static MediaStoreProvider media;

	/** The media store: picture i is content://media/external/images/media/i, one path a row. */
	public static class MediaStoreProvider extends ContentProvider
	{
		private final List<String> paths = new ArrayList<>();

		Uri add(String path)
		{
			paths.add(path);
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
		}

		String path(Uri uri)
		{
			return paths.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle reply = new Bundle();
			reply.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return reply;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { path(uri) });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	/** Puts the media store and the device's storage in place; once for each application. */
	public static void install()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/**
	 * The result that the host's camera or picture picker gives the intent (RESULT_OK with this
	 * data), or null where it is for neither. The camera writes a picture where it was asked to; the
	 * picker hands back a new picture of the media store.
	 */
	public static Intent answer(Intent intent) throws IOException
	{
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))
		{
			Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			picture(new File("file".equals(output.getScheme()) ? output.getPath() : media.path(output)), Color.ORANGE);
			return new Intent();
		}
		if (Intent.ACTION_PICK.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/"))
		{
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File picked = new File(dir, "picked" + (media.paths.size() + 1) + ".jpg");
			picture(picked, Color.CYAN);
			return new Intent().setData(media.add(picked.getPath()));
		}
		return null;
	}

	private static void picture(File file, Color color) throws IOException
	{
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 48);
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
	}
}
