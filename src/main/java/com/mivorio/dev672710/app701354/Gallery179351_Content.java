package com.mivorio.dev672710.app701354;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery179351_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	private static ActivityHelper helper = new ActivityHelper();

	@Override
	protected final boolean isNoneAdsMode()
	{
		return helper.checkAdsMode(this, "none");
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo";
	}

	@Override
	protected final int getThemeResource()
	{
		int id = super.getThemeResource();

		if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (id == R.style.DetailOverrides_UnpinnedNoImage)
			id = R.style.DetailOverrides_PinnedNoImage;

		return id;
	}

	@Override
	protected final boolean usesToolbar()
	{
		return true;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery179351_activity_title);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak references keyed by pager position let the caption toggle reach live fragments
		 * without keeping destroyed pages alive; entries are cleared but never removed, so the map
		 * keeps one slot per visited position.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// The page count comes from the file list alone, while getItem indexes titles and
			// captions with the same position, so those arrays need at least as many entries as
			// the file list.
			return getResources().getStringArray(R.array.Gallery179351_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources r = getResources();
			if (r != null)
			{
				String[] assetFiles = r.getStringArray(R.array.Gallery179351_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery179351_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery179351_photo_captions);

				// The asset folder prefix must match getPhotoPath, e.g. file "a.jpg" becomes
				// "Gallery179351/gallery_701354_672710_179351/a.jpg"; missing resources or arrays
				// yield a null fragment.
				if (assetFiles != null && titles != null && captions != null)
					return PhotoViewerFragment.newInstance("Gallery179351/gallery_701354_672710_179351" + "/" + assetFiles[position], titles[position], captions[position], captionsVisible, imageCache);
			}

			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			// Clearing the reference hides this page from the caption loop in
			// onOptionsItemSelected once the pager drops it.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
				ref.clear();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// super returns the fragment already held by the FragmentManager when one exists, so
			// the map is repointed at the instance the pager really shows; the cast requires every
			// page to be a PhotoViewerFragment.
			Object o = super.instantiateItem(container, position);
			if (o != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) o;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null)
					ref.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return o;
		}
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int currentPosition = -1;
	private boolean useStartPosition = true;

	/**
	 * When the device restricts wallpaper, wallpaper actions are removed from both menus and
	 * ignored by the handlers.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set only just before a direct WallpaperManager stream write, so the change broadcast shows a
	 * success toast only for wallpapers set here; wallpapers set through the chooser or by other
	 * apps stay silent.
	 */
	private boolean wallpaperPending = false;

	@Override
	protected final void setupLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActivity();

		// A restored caption state wins over the default, falling back to true when the key is
		// absent.
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsEnabled;
		}

		// One cache is shared by every page through getItem.
		imageCache = ImageCache.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		// 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// index_position is a zero-based page index; a missing extra or -1 keeps the first page,
		// and false jumps there without animation.
		if (useStartPosition)
		{
			// Check to see if a position has been set
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				index = extras.getInt("index_position", -1);

			if (index != -1)
				viewPager.setCurrentItem(index, false);
		}

		final LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdLoader.attachBanner(this, layout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public final void reloadAds()
	{
		super.reloadAds();
		final LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdLoader.attachBanner(this, layout);
	}

	private Intent createShareIntent(int position)
	{
		Intent share = null;

		if (shareEnabled)
		{
			if (shareEnabled)
			{
				share = new Intent(Intent.ACTION_SEND);
				// The stream points at the app's FileAssetProvider path for the asset; an empty
				// path drops the intent and the method returns null.
				share.setType("image/jpeg");

				// Attach the photo to the share intent
				String path = getPhotoPath(position);
				if (path != "")
				{
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app701354.provider.FileAssetProvider/" + path));
				}
				else
				{
					share = null;
				}
			}

			if (share != null)
				share = Intent.createChooser(share, getString(R.string.share_using));
		}

		return share;
	}

	/**
	 * Returns "" for out-of-range positions or empty entries, and callers treat "" as having no
	 * photo.
	 */
	private String getPhotoPath(int position)
	{
		String path = "";
		String[] assetFiles = getResources().getStringArray(R.array.Gallery179351_photo_files);
		if (position >= 0 && position < assetFiles.length)
		{
			if (!"".equals(assetFiles[position]))
				path = "Gallery179351/gallery_701354_672710_179351" + "/" + assetFiles[position];
		}

		return path;
	}

	private boolean captionsVisible = captionsEnabled;
	private ImageCache imageCache = null;

	/**
	 * The range check rejects positions past the last page, such as position + 1 while on the
	 * final page; instantiateItem hands back the existing fragment for a page already added.
	 */
	private void applyCaptionState(int pagerIndex, boolean captionState, boolean animated)
	{
		// if position valid
		if (pagerIndex >= 0 && pagerIndex < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, pagerIndex);

			if (fragment != null)
			{
				fragment.setCaptionState(captionState, animated);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Both the page at position and the one after it get the current caption state; the
		// neighbour of the last page is rejected by the range check.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Notify the fragment on screen
		viewPager.activeView = null;

		applyCaptionState(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// If captions are disabled remove the menu item
		if (menu != null)
		{
			// Menu entries follow the feature flags so hidden actions cannot be selected.
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// The share item is added in code, always shown as an action with the share icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null)
			{

					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


				if (item != null)
				{

						item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case (R.id.captions):
			{
				// The current page animates its change; other pages still held weakly switch at
				// once, and pages not held pick up captionsVisible when getItem builds them.
				captionsVisible = !captionsVisible;

				int currentIndex = viewPager.getCurrentItem();

				applyCaptionState(currentIndex, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null)
						cached = ref.get();

					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

					if (i != currentIndex && fragment != null)
					{
						fragment.setCaptionState(captionsVisible, false);
					}
				}

				return true;
			}
			case (R.id.share):
			{
				startActivity(createShareIntent(viewPager.getCurrentItem()));
				return true;
			}
			case (R.id.set_as_wallpaper):
			{
				setAsWallpaper();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	private void setAsWallpaper()
	{
		// Request permission
		requestCode = 2;

		// Storage write access is needed because applyWallpaper copies the photo into the public
		// Pictures directory.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Explain why storage permission is required
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialogInterface, int i)
					{
						switch (i)
						{
							case DialogInterface.BUTTON_POSITIVE:
							{
								/* ...Request the permission... */
								ActivityCompat.requestPermissions(Gallery179351_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

								break;
							}
							case android.content.DialogInterface.BUTTON_NEGATIVE:
							{
								break;
							}
						}
					}
				};

				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
				alertDialog.show();
			}
			else
			{
				// Without a rationale to show, the permission is requested straight away with the
				// same code 2.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}
		else
		{
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	private int requestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Permission granted
					applyWallpaper(viewPager.getCurrentItem());
				}

				return;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Context actions are told apart by group id: 1 is wallpaper and 3 is share, all with item
		// id 0.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int currentPos = viewPager.getCurrentItem();

		if (currentPos != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
						setAsWallpaper();
					return true;
				}
				// Group 2 is consumed with no action.
				case 2:
					return true;
				case 3:
				{
					if (shareEnabled)
					{
						Intent share = createShareIntent(currentPos);
						if (share != null)
							startActivity(share);
					}

					return true;
				}
			}
		}

		return super.onContextItemSelected(item);
	}

	private void applyWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// Below SDK 9 without set-as support the asset stream goes straight to
			// WallpaperManager; wallpaperPending is raised first so the receiver can confirm the
			// change.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !com.mivorio.dev672710.app701354.WallpaperHelper.supportsSetAs())
			{
				String path = getPhotoPath(position);
				if (path != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream input = getResources().getAssets().open(path);
						try
						{
							WallpaperManager.getInstance(this).setStream(input);
						}
						finally
						{
							input.close();
						}
					}
					catch (IOException ignored)
					{
						// Failed to open asset file so we cannot set the wallpaper
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled)
			{
				String path = getPhotoPath(position);
				if (path != "")
				{
					// Otherwise the photo is copied into public storage, matched to or registered
					// in MediaStore, and handed to another app through an ACTION_ATTACH_DATA
					// chooser.
					Uri localUri = copyPhotoToGallery(position, wallpaperEnabled);
					Uri contentUri = null;
					File file = new File(localUri.getPath());
					String filePath = file.getAbsolutePath();
					// Looks up the MediaStore row whose DATA column equals the absolute path; a
					// row is inserted only when none exists and the copied file is present.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (file.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
						cursor.close();

					if (contentUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The receiving app needs read and write access to the MediaStore content
						// Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// The chooser is started as a new task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException ex)
						{
							// When no app accepts the chooser, the helper's fallback is preferred;
							// only without one is the asset streamed directly into
							// WallpaperManager.
							if (com.mivorio.dev672710.app701354.WallpaperHelper.hasFallback())
								com.mivorio.dev672710.app701354.WallpaperHelper.showFallback(this);
							else
							{
								try
								{
									if (path != "")
									{
										try
										{
											wallpaperPending = true;
											InputStream input = getResources().getAssets().open(path);
											try
											{
												WallpaperManager.getInstance(this).setStream(input);
											}
											finally
											{
												input.close();
											}
										}
										catch (IOException ignored)
										{
											// Failed to open asset file so we cannot set the wallpaper
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException npe)
								{
								}
							}
						}
					}
				}
			}
		}
	}

	private Uri copyPhotoToGallery(int position, boolean forWallpaper)
	{
		Uri localUri = null, assetUri;
		String from = getPhotoPath(position);
		File file = null;

		if (from != "")
		{
			assetUri = Uri.parse(from);

			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "b.png" gives ".png"; wallpaper copies are
				// renamed "wallpaper" plus that extension.
				String extension = fileName.substring(fileName.lastIndexOf("."));

				if (forWallpaper)
				{
					if (fileName != null && !"".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if (fileName != null && !"".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
					else
					{
						fileName = "image";
						extension = ".jpg";
					}
				}

				File dir = null;

				// API 8 and above use the public Pictures directory; older versions build the same
				// Pictures path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Scorpion" + " " + "Wallpaper");
				else
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Scorpion" + " " + "Wallpaper");

				if (!dir.exists())
				{
					dir.mkdirs();
				}

				String to = dir.getAbsolutePath();

				if (to != null)
				{
					to = buildUniqueFileUrl(to, fileName, extension);
				}

				if (to != null)
				{
					// Get the file 
					localUri = Uri.parse(to);
					if (localUri != null) // Check you have a file Uri
					{
						file = new File(localUri.getPath());
					}
				}

				if (file != null)
				{
					try
					{
						AssetFileDescriptor asset = getResources().getAssets().openFd(from);
						copyAsset(asset, file);

						// Refresh the media content
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return localUri;
	}

	private static String buildUniqueFileUrl(String directory, String fileName, String extension)
	{
		int i = 0;
		String name = fileName + extension;
		File newFile = new File(directory, name);
		while (newFile.exists())
		{
			i++;
			name = fileName + i + extension;
			newFile = new File(directory, name);
		}

		return "file://" + directory + File.separator + name;
	}

	/**
	 * Copies through an 8 KB buffer; an IOException is logged and rethrown to the caller, and both
	 * streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File file) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			byte[] buf = new byte[8192];
			inputStream = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			int len = 0;
			while ((len = inputStream.read(buf)) != -1)
			{
				outputStream.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Called to retrieve per-instance state from an activity before being killed
	 * so that the state can be restored in {@link #onCreate} or
	 * {@link #onRestoreInstanceState} (the {@link Bundle} populated by this method
	 * will be passed to both).
	 * <p/>
	 * <p>This method is called before an activity may be killed so that when it
	 * comes back some time in the future it can restore its state.  For example,
	 * if activity C launches activity B on top of A, and at some point activity B
	 * is killed by activity A to recover more resources, activity C will have
	 * a chance to save the current state of its user interface via this method
	 * so that when it is re-launched it can restore the state via
	 * {@link #onCreate} or {@link #onRestoreInstanceState} (the {@link Bundle} stuff
	 * returned here will be passed to both).
	 * <p>
	 * <p>This method is called before an activity may be killed so that when it
	 * comes back some time in the future it can restore its state.  For example,
	 * if activity C launches activity B on top of A, and at some point activity B
	 * is killed by activity A to recover more resources, activity C will have
	 * a chance to save the current state of its user interface via this method
	 * so that when it is re-launched it can restore the state via
	 * {@link #onCreate} or {@link #onRestoreInstanceState} (the {@link Bundle} stuff
	 * returned here will be passed to both).
	 * <p>
	 * <p>Do not confuse this method with activity lifecycle callbacks such as
	 * {@link #onPause}, which is always called when an activity is being placed
	 * in the background or on its way to destruction, or {@link #onStop} which
	 * is called before destruction.  One example of when {@link #onPause} and
	 * {@link #onStop} is called and not this method is when a user navigates back
	 * from activity B to activity A: there is no need to call {@link #onSaveInstanceState}
	 * on B because that particular instance will never be restored, so the
	 * system avoids calling it.  An example when {@link #onPause} is called and
	 * not {@link #onSaveInstanceState} is when activity B is launched in front of activity A:
	 * the system may avoid calling {@link #onSaveInstanceState} on activity A if it isn't
	 * killed during the lifetime of B since the state of the user interface of
	 * A will stay intact.
	 * <p>
	 * <p>The default implementation takes care of most of the UI per-instance
	 * state for you by calling {@link View#onSaveInstanceState()} on each
	 * view in the hierarchy that has an id, and by saving the id of the currently
	 * focused view (all of which is restored by the default implementation of
	 * {@link #onRestoreInstanceState}).  If you override this method to save additional
	 * information not captured by each individual view, you will likely want to
	 * call through to the default implementation, otherwise be prepared to save
	 * all of the state of each view yourself.
	 * <p>
	 * <p>If called, this method will occur before {@link #onStop}.  There are
	 * no guarantees about whether it will occur before or after {@link #onPause}.
	 *
	 * @param outState Bundle in which to place your saved state.
	 * @see #onCreate
	 * @see #onRestoreInstanceState
	 * @see #onPause
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Read back under the same key in onCreate and onRestoreInstanceState, both defaulting
			// to true.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	/**
	 * This method is called after {@link #onStart} when the activity is
	 * being re-initialized from a previously saved state, given here in
	 * <var>savedInstanceState</var>.  Most implementations will simply use {@link #onCreate}
	 * to restore their state, but it is sometimes convenient to do it here
	 * after all of the initialization has been done or to allow subclasses to
	 * decide whether to use your default implementation.  The default
	 * implementation of this method performs a restore of any view state that
	 * had previously been frozen by {@link #onSaveInstanceState}.
	 * <p>
	 * This method is called between {@link #onStart} and
	 * {@link #onPostCreate}.
	 *
	 * @param savedInstanceState the data most recently supplied in {@link #onSaveInstanceState}.
	 * @see #onCreate
	 * @see #onPostCreate
	 * @see #onResume
	 * @see #onSaveInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// The caption state is restored before super.
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Called when the activity is becoming visible to the user.  Followed by
	 * {@link #onResume()} if the activity comes to the foreground, or
	 * {@link #onStop()} if it becomes hidden.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Called when the activity has become invisible to the user.
	 * <p>
	 * <p>
	 * Derived classes must call through to the super class's implementation of this method.
	 * If they do not, an exception will be thrown.</em>
	 * </p>
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Called after {@link #onRestoreInstanceState}, {@link #onRestart}, or
	 * {@link #onPause}, for your activity to start interacting with the user.
	 * This is a good place to begin animations, open exclusive-access devices
	 * (such as the camera), etc.
	 * <p>
	 * Keep in mind that onResume is not the best indicator that your activity
	 * is visible to the user; a system window such as the keyguard may be in
	 * front.  Use {@link #onWindowFocusChanged} to know for certain that your
	 * activity is visible to the user (for example, to resume a game).
	 * <p>
	 * <p class="note">Derived classes must call through to the super class's
	 * implementation of this method.  If they do not, an exception will be
	 * thrown.</p>
	 *
	 * @see #onRestoreInstanceState
	 * @see #onRestart
	 * @see #onPostResume
	 * @see #onPause
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Called when the activity has detected the user's press of the back
	 * key.  The default implementation simply finishes the current activity,
	 * but you can override this to do whatever you want.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Toasts once per pending write and then resets the flag, so later wallpaper changes
			// from elsewhere produce no message.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}


}
