/*
 * A ListView adapter that draws each item of the shared ReusableComponents.mCompleteINC_Feed_List,
 * reading that list on every call instead of keeping its own copy. getView reuses rows through
 * ViewHolder and sets the title and a formatted timestamp. It shows an image through Picasso only
 * when rich media is allowed and the item has a photo URL. It also picks the source icon, handle,
 * header and video overlay from the item's mSource. Tapping the image calls StartdetailsView,
 * which opens a full-image screen or a YouTube link depending on the source and a "video" marker
 * in mComments.
 */
package com.gardelio.withnsui.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class INC_Feed_List_Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to give Picasso its context, and to start activities and show toasts
	 * from taps.
	 */
	private final Activity context;
	
	public INC_Feed_List_Adapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The shared list is read on every call, so each position indexes straight into it.
		return ReusableComponents.getInstance().mCompleteINC_Feed_List.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; recycled rows keep whatever the
		// previous item set, so each branch below must set the visibility of the views it touches.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_single, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTitle.setText(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mTitle);
		holder.mTimeStamp.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mTimeStamp));
		
		// The image frame is shown only when rich media is allowed and mPhotoUrl is non-null and
		// non-empty; otherwise it is set to GONE so text-only items take no space.
		if(ReusableComponents.getInstance().gIsRichMediaAllowed && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl != null
				&& !ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl.equals("")) {
			
			holder.mCompleteLayout.setVisibility(View.VISIBLE);
			
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video")){
				
				String mId = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
				String mINCPhoto = "https://i.ytimg.com/vi/" + mId + "/hqdefault.jpg";
				
				if(mINCPhoto != null && !mINCPhoto.equals("")) {
					Picasso.with(context).load(mINCPhoto).fit().centerCrop().placeholder(R.color.white).into(holder.mImage);
				}
			
			} else {
				
				String mFaceBookPhoto = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
				if(mFaceBookPhoto != null && !mFaceBookPhoto.equals("")) {
					Picasso.with(context).load(mFaceBookPhoto).fit().centerCrop().placeholder(R.color.white).into(holder.mImage);
				}
				
			}
			
		} else {
			holder.mCompleteLayout.setVisibility(View.GONE);
		}
		
		// The first matching source constant decides the icon, handle, header and overlay; a null
		// mSource throws NullPointerException here.
		if (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_FACEBOOK)) {
			holder.mSource.setImageResource(R.drawable.facebook_ic_launcher);
			holder.mVideo.setVisibility(View.INVISIBLE);
			holder.mHandle.setText(Constants.HANDLE_SOURCE_FACEBOOK);
			holder.mHeader.setText(Constants.HEADER_SOURCE_FACEBOOK);
		} else if (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_YOUTUBE)) {
			holder.mSource.setImageResource(R.drawable.youtube_ic_launcher);
			holder.mVideo.setVisibility(View.VISIBLE);
			holder.mHandle.setText(Constants.HANDLE_SOURCE_YOUTUBE);
			holder.mHeader.setText(Constants.HEADER_SOURCE_YOUTUBE);
		} else if (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_INC)) {
			// INC items show the play overlay only when marked "video", matching the thumbnail
			// choice above.
			holder.mSource.setImageResource(R.drawable.nsui_logo);			
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video")){
				holder.mVideo.setVisibility(View.VISIBLE);
			}else {
				holder.mVideo.setVisibility(View.INVISIBLE);
			}
			holder.mHandle.setText(Constants.HANDLE_SOURCE_INC);
			holder.mHeader.setText(Constants.HEADER_SOURCE_INC);
		} else if (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_TWITTER)) {
			holder.mSource.setImageResource(R.drawable.twitter_ic_launcher);
			holder.mVideo.setVisibility(View.INVISIBLE);
			holder.mHandle.setText(Constants.HANDLE_SOURCE_TWITTER);
			holder.mHeader.setText(Constants.HEADER_SOURCE_TWITTER);
		} else if (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_KHIDKEE)) {
			holder.mSource.setImageResource(R.drawable.khidkee_ic_launcher);
			holder.mVideo.setVisibility(View.INVISIBLE);
			holder.mHandle.setText(Constants.HANDLE_SOURCE_KHIDKEE);
			holder.mHeader.setText(Constants.HEADER_SOURCE_KHIDKEE);
		}
		
		// The listener is replaced on every bind and captures the final position, so a recycled
		// row opens the item it currently shows.
		holder.mImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StartdetailsView(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Parses the value as seconds since the epoch, multiplies by 1000 to get milliseconds, and
	 * formats the result in the default time zone and locale. For example, "0" in a UTC English
	 * setting gives "January 1, 1970  12:00 AM". A null or non-numeric input makes parsing throw,
	 * which is caught, so the method returns the empty string.
	 */
	public String GetDateTime(String mUnixTime)
	{
		String s="";
		try{
			Calendar calendar = Calendar.getInstance();
		    TimeZone tz = TimeZone.getDefault();
		    long mTime = Long.parseLong(mUnixTime);
			
		    calendar.setTimeInMillis(mTime*1000L);
		    calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
			
		    SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy  hh:mm aa");
		    Date currenTimeZone = new Date(mTime*1000L);
		    s = sdf.format(currenTimeZone);
		    }catch(Exception e){
		
		}
		    return s;
		}
	

	/**
	 * Holds a row's child views, looked up once when the row is inflated and stored as its tag.
	 */
	class ViewHolder {
		ImageView mImage, mSource, mVideo;
		TextView mTitle, mHandle, mHeader, mTimeStamp;
		FrameLayout mCompleteLayout;
		
		public ViewHolder(View convertView) {
			mImage = (ImageView) convertView.findViewById(R.id.feeds_image);
			mTitle = (TextView) convertView.findViewById(R.id.feeds_title);
			mHandle = (TextView) convertView.findViewById(R.id.feeds_handle);
			mHeader = (TextView) convertView.findViewById(R.id.feeds_header);
			mTimeStamp = (TextView) convertView.findViewById(R.id.feeds_timestamp);
			mSource = (ImageView) convertView.findViewById(R.id.feeds_source);
			mVideo = (ImageView) convertView.findViewById(R.id.feeds_image_video);
			mCompleteLayout = (FrameLayout) convertView.findViewById(R.id.feeds_image_layout);
		}
	}
	
	
	/**
	 * The source checks are separate ifs. Facebook items open CompletImageView with the URL in the
	 * "imageurl" extra without checking it. Twitter and Khidkee items open it only for a non-empty
	 * URL and otherwise show a toast. YouTube items open a vnd.youtube URI built from mSource_id.
	 * INC items go either to YouTube or to the image view depending on the "video" marker.
	 */
	public void StartdetailsView(int position){
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_FACEBOOK)){
			Intent mStart = new Intent(context, CompletImageView.class);
			String mPhotoUrl = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
			mStart.putExtra("imageurl", ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl);
			context.startActivity(mStart);
		}
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_TWITTER) || ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_KHIDKEE)){
			Intent mStart = new Intent(context, CompletImageView.class);
			String mFaceBookPhoto = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
			 if(!mFaceBookPhoto.equals("") && !mFaceBookPhoto.equals(null)) {
			mStart.putExtra("imageurl", ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl);
			context.startActivity(mStart);
			} else {
				Toast.makeText(context, "Image is still Loading",Toast.LENGTH_LONG).show();
			}
		}
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_YOUTUBE)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource_id));
			 context.startActivity(intent);
		}
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_INC)){
			// INC video items keep the YouTube id in mPhotoUrl, the same field the thumbnail in
			// getView was built from.
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video")){
				String mFaceBookPhoto = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
		        if(!mFaceBookPhoto.equals("") && !mFaceBookPhoto.equals(null)) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl));
	                context.startActivity(intent);
	            } else {
	                Toast.makeText(context, "Image is still Loading",Toast.LENGTH_LONG).show();
	            }
			}else{
				// Non-video INC items open the same full-image screen as Facebook items, but only
				// when the URL is non-empty.
				String mFaceBookPhoto = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
		        if(!mFaceBookPhoto.equals("") && !mFaceBookPhoto.equals(null)) {
		        	Intent mStart = new Intent(context, CompletImageView.class);
					mStart.putExtra("imageurl", ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl);
					context.startActivity(mStart);
	            } else {
	                Toast.makeText(context, "Image is still Loading",Toast.LENGTH_LONG).show();
	            }
			
			}
		
		}
	}
}
