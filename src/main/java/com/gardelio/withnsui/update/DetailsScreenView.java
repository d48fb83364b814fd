/*
 * Shows the details of one feed entry, picked by the index extra from the shared
 * mCompleteINC_Feed_List on the ReusableComponents singleton. onCreate binds the views and wires
 * two click handlers. StartDetailsForIndex then fills the text, chooses what image to load by the
 * entry's source, and sets the source icon, handle, header and formatted time. Images load only
 * while gIsRichMediaAllowed is true, the flag set from the settings toggle; otherwise the image
 * frame is removed. The handlers read mIndex when clicked, so they use the index set later in
 * onCreate.
 */
package com.gardelio.withnsui.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DetailsScreenView extends ActionBarClass {
	ImageView image;
	ImageView mSourceImage,mYoutubeLink;
	TextView mDescription,mDateTime,mHandler,mHeader;
	FrameLayout mImageFrame;
	/**
	 * Position in mCompleteINC_Feed_List; every lookup here goes through the list again rather
	 * than a cached entry, so the list must still hold this index whenever the screen is bound or
	 * clicked.
	 */
	int mIndex;
	String newFBUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1 ,-1,"");
		setContentView(R.layout.feed_details_view);
		image = (ImageView)findViewById(R.id.details_image);
		mDateTime = (TextView)findViewById(R.id.details_feeds_timestamp);
		mImageFrame = (FrameLayout)findViewById(R.id.details_image_layout);
		mYoutubeLink = (ImageView)findViewById(R.id.details_youtubelink);
		mSourceImage = (ImageView)findViewById(R.id.details_feeds_source);
		mHandler = (TextView)findViewById(R.id.details_feeds_handle);
		mHeader = (TextView)findViewById(R.id.details_feeds_header);
		mDescription = (TextView)findViewById(R.id.details_text);
		
		// A tap opens a vnd.youtube URI: the id comes from mPhotoUrl when mComments is "video",
		// and from mSource_id for any other entry. With rich media on, StartDetailsForIndex hides
		// this link for Facebook, Twitter and Khidkee entries and for INC entries with a photo
		// that is not a video.
		mYoutubeLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mComments!= null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mComments.equals("video")){
					Intent videoIntent = new Intent(Intent.ACTION_VIEW,
				             Uri.parse("vnd.youtube://"+ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl));
					startActivity(videoIntent);
				}
				else
				{
				Intent intent = new Intent(Intent.ACTION_VIEW,
			             Uri.parse("vnd.youtube://"+ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource_id));
				startActivity(intent);
				}
			}
		});
		

		// Opens CompletImageView with the entry's photo URL for Facebook, INC, Twitter and Khidkee
		// entries; a YouTube entry, or any other source, gets no action from a tap on the frame.
		mImageFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_FACEBOOK)){
							Intent mStart  = new Intent(DetailsScreenView.this,CompletImageView.class);
							mStart.putExtra("imageurl",ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl);
							startActivity(mStart);
						}
						if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_INC) || ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_TWITTER) 
								|| ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_KHIDKEE)){
							Intent mStart  = new Intent(DetailsScreenView.this,CompletImageView.class);
							mStart.putExtra("imageurl",ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl);
							startActivity(mStart);
						}
					
			}
		});
		
				// With no extras, or no index key, mIndex stays 0 and the first entry is shown.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					mIndex = extras.getInt("index");
				}
				// Must run after every findViewById above, since it writes into those views.
				StartDetailsForIndex(mIndex);		
                 
	}
	
	/**
	 * Uses the mIndex field and ignores the parameter. A null mDescription leaves the text empty.
	 */
	public void StartDetailsForIndex(int index){
		String.valueOf(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mDescription);

		try{
			mDescription.setText(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mDescription);
		}catch(Exception e){
			
		}
		// With rich media off, none of the branches below runs and the final else removes the
		// whole image frame.
		if(ReusableComponents.getInstance().gIsRichMediaAllowed){
		// Facebook entries load mPhotoUrl directly; a null or empty URL sets the frame to GONE so
		// it takes no space.
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_FACEBOOK)){
			mYoutubeLink.setVisibility(View.INVISIBLE);
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl != null && !ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.equals("")){
			Picasso.with(getApplicationContext()).load(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl).fit().placeholder(R.color.transp_black).into(image);
			}
			else{
				mImageFrame.setVisibility(View.GONE);
			}
		}
		else{
			// The YouTube branch leaves mYoutubeLink visible as the play button.
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_YOUTUBE)){
				// A YouTube entry with no photo URL keeps its frame visible with nothing loaded
				// into the image.
				if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl != null && !ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.equals("")){
				Picasso.with(getApplicationContext()).load(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.toString()).fit().placeholder(R.color.transp_black).into(image);
				}
				
			}
			else{
				if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_TWITTER) || ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_KHIDKEE)){
						mYoutubeLink.setVisibility(View.INVISIBLE);
						if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl != null && !ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.equals("")){
							Picasso.with(getApplicationContext()).load(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.toString()).fit().placeholder(R.color.transp_black).into(image);
						}
						else{
							mImageFrame.setVisibility(View.GONE);
						}
				}
				else{
				if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_INC)){
					if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl != null && !ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.equals("")){
							// INC entries split on mComments: "video" builds a YouTube thumbnail
							// URL, and anything else loads mPhotoUrl as an image URL.
							if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mComments.equals("video")){
								// For videos the photo url holds the YouTube video id
								String mId =   ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl;	
								// The id is placed between the fixed thumbnail prefix and
								// /hqdefault.jpg.
								String mINCPhoto =  "https://i.ytimg.com/vi/"+mId+"/hqdefault.jpg";
								Picasso.with(getApplicationContext()).load(mINCPhoto).fit().placeholder(R.color.transp_black).into(image);
								
							}
							else
							{
								mYoutubeLink.setVisibility(View.INVISIBLE);
								ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.toString();
								if(!ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.toString().equals("")){
								// Any exception thrown while the request is built is caught, and
								// the image is left unset.
								try{
								Picasso.with(getApplicationContext()).load(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mPhotoUrl.toString()).fit().placeholder(R.color.transp_black).into(image);
								}catch(Exception e){
									e.toString();
								}
								}
								else{
									mImageFrame.setVisibility(View.GONE);
								}
							}
					}
					
					else{
						// An INC entry with a null or empty photo URL removes the frame.
						mImageFrame.setVisibility(View.GONE);
					}
				}
				}
			}
		}
		}
		else{
			mImageFrame.setVisibility(View.GONE);
		}
		//mDateTime
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_FACEBOOK)){
			mSourceImage.setImageResource(R.drawable.facebook_ic_launcher);
			mDateTime.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mTimeStamp));
			mHandler.setText(Constants.HANDLE_SOURCE_FACEBOOK);
			mHeader.setText(Constants.HEADER_SOURCE_FACEBOOK);
		}
		else{
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_YOUTUBE)){
				mSourceImage.setImageResource(R.drawable.youtube_ic_launcher);
				mDateTime.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mTimeStamp));
				mHandler.setText(Constants.HANDLE_SOURCE_YOUTUBE);
				mHeader.setText(Constants.HEADER_SOURCE_YOUTUBE);
			}
			else{
				if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_INC)){
					mSourceImage.setImageResource(R.drawable.nsui_logo);
					mDateTime.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mTimeStamp));
					mHandler.setText(Constants.HANDLE_SOURCE_INC);
					mHeader.setText(Constants.HEADER_SOURCE_INC);
				}
				else{
					if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_TWITTER)){
						mSourceImage.setImageResource(R.drawable.twitter_ic_launcher);
						mDateTime.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mTimeStamp));
						mHandler.setText(Constants.HANDLE_SOURCE_TWITTER);
						mHeader.setText(Constants.HEADER_SOURCE_TWITTER);
					}
					else{
						if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mSource.equals(Constants.SOURCE_KHIDKEE)){
							mSourceImage.setImageResource(R.drawable.khidkee_ic_launcher);
							mDateTime.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(mIndex).mTimeStamp));
							mHandler.setText(Constants.HANDLE_SOURCE_KHIDKEE);
							mHeader.setText(Constants.HEADER_SOURCE_KHIDKEE);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Treats the input as Unix seconds: "1400000000" becomes 1400000000000 ms. SimpleDateFormat
	 * formats that in the device's default time zone as month name, day, year and 12-hour time
	 * with AM/PM. A null or non-numeric string throws NumberFormatException inside the try, so an
	 * empty string is returned.
	 */
	public String GetDateTime(String mUnixTime){
		String dateTime = "";
		try{
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getDefault();
		
		// Unix time in seconds
		 long mTime = Long.parseLong(mUnixTime);
		calendar.setTimeInMillis(mTime*1000);
		
		calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy  hh:mm  aa");
		
		Date currenTimeZone=new Date(mTime*1000);
		
		dateTime = sdf.format(currenTimeZone);
		}catch(Exception e){
			
		}
		return dateTime;
	}
	
	

	/**
	 * The left icon closes the screen; the right icon triggers no action on this screen.
	 */
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
	
	}

}
