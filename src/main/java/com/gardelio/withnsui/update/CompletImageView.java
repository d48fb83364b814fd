/*
 * Shows one image full screen, loaded with Picasso from the URL passed in the imageurl extra.
 * setActionBar installs a custom action bar. Its navigation icon calls OnRightIconClick to go
 * back, and its menu icon calls OnLeftIclconClick to open a popup. The popup either shares the URL
 * as plain text or hands it to the system DownloadManager. The DownloadManager saves the image in
 * a folder named after the app on external storage.
 */
package com.gardelio.withnsui.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.gardelio.withnsui.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CompletImageView extends ActionBarActivity{
	ImageView image;
	String mImageURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(-1, -1);
		setContentView(R.layout.update_full_screen_image_layout);
		image = (ImageView)findViewById(R.id.details_image_full_view);
		// Without extras mImageURL stays null, and that null is what Picasso and the popup actions
		// receive.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mImageURL = extras.getString("imageurl");
		}
		
		// fit() scales the image to the ImageView's measured size, and the transp_black color
		// shows until the image arrives.
		Picasso.with(getApplicationContext()).load(mImageURL).fit().placeholder(R.color.transp_black).into(image);
	}
	
	public void OnLeftIclconClick(View view) {
		showPopUp(view);
	}
	
	public void OnRightIconClick(View view) {
		onBackPressed();
	}
	
	protected void showPopUp(View view) {
		PopupMenu popup = new PopupMenu(this,view);
		popup.getMenuInflater().inflate(R.menu.pop_up_menu,popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				switch(id){
				case R.id.share_this:
						actioSend(mImageURL);
				break;
				case R.id.download_this:
						downloadImage(mImageURL);
				break;
				}
				// Returning false reports the click as not consumed; the chosen action has already
				// started by then.
				return false;
			}
		});
		
		popup.show();
	}
	/**
	 * Shares the URL text, not the image bytes, through ACTION_SEND with type text/plain.
	 */
	private void actioSend(String body) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);

	}
	private void downloadImage(String uRl) {
		File direct = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getResources().getString(R.string.app_name));
		
		// Creates the folder and any missing parents before the request is queued, since the
		// destination file is placed inside it.
		if (!direct.exists()) {
		    direct.mkdirs();
		}
		
		DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri downloadUri = Uri.parse(uRl);
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		// The file name is the current time in milliseconds plus .png, e.g. 1234567890123 gives
		// 1234567890123.png, so separate downloads get distinct names unless started in the same
		// millisecond.
		String mImageName = String.valueOf(System.currentTimeMillis());
		// Allows Wi-Fi or mobile data but not roaming; enqueue returns at once and the system
		// performs the download in the background.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
		        .setAllowedOverRoaming(false).setTitle("With NSUI")
		        .setDescription("Downloaded Image will be stored in "+"/"+ getApplicationContext().getResources().getString(R.string.app_name)+" folder.")
		        .setDestinationUri(Uri.fromFile(new File(direct, mImageName + ".png")));

		mgr.enqueue(request);
	}
	
	/**
	 * Installs a custom view as the action bar. The navigation icon goes back through
	 * OnRightIconClick. The menu icon opens the popup through OnLeftIclconClick only when
	 * rightIcon is -1 and is hidden otherwise.
	 */
	protected void setActionBar(int leftIcon, int rightIcon) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.action_bar_layout_3, null);
		ImageView image = (ImageView) v
				.findViewById(R.id.action_bar_layout2_imageview_navgationIcon);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRightIconClick(v);
			}
		});
		final ImageView menuImage = (ImageView) v
				.findViewById(R.id.action_bar_layout2_imageview_menu);
		if (rightIcon == -1) {
			menuImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnLeftIclconClick(v);
				}
			});

		} else {
			menuImage.setVisibility(View.INVISIBLE);
		}
		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}
}
