/*
 * Builds the college-details step from membership_profile_layout_1 and keeps its views in step
 * with the activity's member object. State, district and college are chosen from metadata lists in
 * a CustomDialogBoxWithListview. Each choice needs the ones above it and clears the ones below,
 * and the three text fields write back through one shared TextWatcher. For pictures, selectImage
 * records the wanted doc in mDocId and has the activity start the camera or picker;
 * onActivityResult then copies the image into app storage, stores a doc row and shows the image.
 * The fragment only works inside MemberProfileScreenActivity, whose setters and fields it calls
 * throughout.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.CustomDialogBoxWithListview;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Second step of the member profile flow: state, district and college, the course details, and
 * the profile photo (doc "23") and college ID (doc "24") pictures. Every value is written straight
 * into the activity's shared mMemberObject, which the activity saves on Next.
 */
public class MemberProfileScreenOne extends Fragment implements OnClickListener
{
	private TextView 		mState, mDistrict, mCollege;
	private EditText 		mUniversity, mCourse, mDuration;
	private ImageView 		mPhoto, mIdImage;

	// Doc id of the picture being taken ("23" photo, "24" college ID); kept across the activity result
	private String 			mDocId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the doc id, so a result delivered after recreation is still filed under the
		// right picture.
		if (savedInstanceState != null)
			mDocId = savedInstanceState.getString("doc_id");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("doc_id", mDocId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's XML layout_ attributes are not applied against
		// the container.
		View view 	= inflater.inflate(R.layout.membership_profile_layout_1, null);
		mState		= (TextView) view.findViewById(R.id.membership_profile_layout_1_textView_state);
		mDistrict	= (TextView) view.findViewById(R.id.membership_profile_layout_1_textView_district);
		mCollege	= (TextView) view.findViewById(R.id.membership_profile_layout_1_textView_college);
		mUniversity	= (EditText) view.findViewById(R.id.membership_profile_layout_1_edittext_university);
		mCourse		= (EditText) view.findViewById(R.id.membership_profile_layout_1_edittext_course);
		mDuration	= (EditText) view.findViewById(R.id.membership_profile_layout_1_edittext_duration);
		mPhoto		= (ImageView) view.findViewById(R.id.membership_profile_layout_1_photo);
		mIdImage	= (ImageView) view.findViewById(R.id.membership_profile_layout_1_id_image);
		parent().setHeaderTitle("College Details");

		mState.setOnClickListener(this);
		mDistrict.setOnClickListener(this);
		mCollege.setOnClickListener(this);
		view.findViewById(R.id.membership_profile_layout_1_upload_photo).setOnClickListener(this);
		view.findViewById(R.id.membership_profile_layout_1_upload_id).setOnClickListener(this);

		updatPreFillData();
		return view;
	}

	/**
	 * Casts the host on each call, so any other host activity throws ClassCastException.
	 */
	private MemberProfileScreenActivity parent()
	{
		return (MemberProfileScreenActivity) getActivity();
	}

	/**
	 * Fills the fields from mMemberObject before the text watcher is added, so the setText calls do
	 * not write back. Members with a barcode cannot change their state, district or college.
	 */
	private void updatPreFillData()
	{
		Member_Object member = parent().mMemberObject;
		// Names are looked up from the codes stored in the member; the codes themselves are not
		// changed here.
		mState.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(member.STATE_CODE));
		mDistrict.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getDistrictName(member.STATE_CODE, member.DISTRICT_CODE));
		mCollege.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCollegeName(member.STATE_CODE, member.DISTRICT_CODE, member.COLLEGE_CODE));
		mUniversity.setText(member.UNIVERSITY);
		mCourse.setText(member.UNIVERSITY_COURSE);
		mDuration.setText(member.COURSE_DURATION);
		ShowImage(member.PHOTO_LINK, mPhoto);
		ShowImage(member.VOTER_PHOTO_ID_LINK, mIdImage);

		// A non-blank barcode disables the three pickers, so their clicks never reach onClick.
		if (member.BARCODE != null && member.BARCODE.trim().length() > 0)
		{
			changeFocusOftextview(mState);
			changeFocusOftextview(mDistrict);
			changeFocusOftextview(mCollege);
		}

		TextWatcher watcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any edit in one field copies all three, so after each edit the object matches
				// what is on screen.
				Member_Object member = parent().mMemberObject;
				member.UNIVERSITY = mUniversity.getText().toString();
				member.UNIVERSITY_COURSE = mCourse.getText().toString();
				member.COURSE_DURATION = mDuration.getText().toString();
			}
		};
		mUniversity.addTextChangedListener(watcher);
		mCourse.addTextChangedListener(watcher);
		mDuration.addTextChangedListener(watcher);
	}

	private void changeFocusOftextview(TextView textview)
	{
		// Turns off focus, clicking and the enabled state, so the view neither opens its list nor
		// takes input.
		textview.setFocusable(false);
		textview.setFocusableInTouchMode(false);
		textview.setClickable(false);
		textview.setEnabled(false);
	}

	@Override
	public void onClick(View v)
	{
		// Read before the switch so the district and college cases can check earlier choices;
		// TextUtils.isEmpty treats null and "" alike, and either leaves the tap ignored.
		String state = parent().getStateId(), district = parent().getDistrictId();
		switch (v.getId())
		{
			case R.id.membership_profile_layout_1_textView_state:
				CallForCustomDialogClass(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getState(), v.getId());
				break;
			// The district list needs a state, the college list a state and a district
			case R.id.membership_profile_layout_1_textView_district:
				if (!TextUtils.isEmpty(state))
					CallForCustomDialogClass(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getDistrict(state), v.getId());
				break;
			case R.id.membership_profile_layout_1_textView_college:
				if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(district))
					CallForCustomDialogClass(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCollege(state, district), v.getId());
				break;
			case R.id.membership_profile_layout_1_upload_photo:
				selectImage("23");
				break;
			case R.id.membership_profile_layout_1_upload_id:
				selectImage("24");
				break;
			default:
				break;
		}
	}

	/**
	 * A new state clears the district and college, a new district clears the college.
	 */
	private void CallForCustomDialogClass(ArrayList<KeyValuePairClass> table, final int id)
	{
		CustomDialogBoxWithListview dialog = new CustomDialogBoxWithListview(getActivity().getLayoutInflater(),
				getActivity().getApplicationContext(), getActivity(), table);
		dialog.show();
		dialog.setDialogResult(new CustomDialogBoxWithListview.DialogResult()
		{
			@Override
			public void finish(String value, String key)
			{
				switch (id)
				{
					case R.id.membership_profile_layout_1_textView_state:
						mState.setText(value);
						parent().setStateId(key);
						mDistrict.setText("");
						parent().setDistrictId(null);
						mCollege.setText("");
						parent().setCollege(null);
						break;
					case R.id.membership_profile_layout_1_textView_district:
						mDistrict.setText(value);
						parent().setDistrictId(key);
						mCollege.setText("");
						parent().setCollege(null);
						break;
					case R.id.membership_profile_layout_1_textView_college:
						mCollege.setText(value);
						parent().setCollege(key);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Offers camera or gallery ("Cancel" just closes the list). The activity starts the request, so
	 * the result comes back through MemberProfileScreenActivity.onActivityResult, which forwards it
	 * to every fragment.
	 */
	private void selectImage(final String docId)
	{
		final CharSequence[] items = { "Take Photo", "Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				// Set for every option, Cancel included, so the next result is filed under this
				// doc.
				mDocId = docId;
				if (item == 0)
				{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera app writes the full picture to this file, so
					// the result is read from the file rather than from the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
					getActivity().startActivityForResult(intent, MemberProfileScreenActivity.REQUEST_CAMERA);
				}
				else if (item == 1)
				{
					// ACTION_OPEN_DOCUMENT exists only from KitKat on, so older versions use
					// ACTION_GET_CONTENT; each gets its own request code.
					boolean kitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
					Intent intent = new Intent(kitkat ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					getActivity().startActivityForResult(intent, kitkat ? MemberProfileScreenActivity.SELECT_FILE_KITKAT : MemberProfileScreenActivity.SELECT_FILE);
				}
			}
		});
		builder.show();
	}

	// The camera app writes here; the picture is then copied into the files directory
	private File getCameraFile()
	{
		// The same name is used for every capture, so each new photo overwrites the last one.
		return new File(getActivity().getExternalFilesDir(null), "camera_image.jpg");
	}

	/**
	 * Copies the picked picture to <files>/<temp id>_<doc id>.jpg and records it as the member's doc
	 * row (one per member and doc) and as PHOTO_LINK / VOTER_PHOTO_ID_LINK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, and without a doc id no target file name can be built.
		if (resultCode != Activity.RESULT_OK || mDocId == null)
			return;

		Uri source = null;
		// A camera result is read from the file given as EXTRA_OUTPUT; both gallery request codes
		// take the picked Uri from data.
		if (requestCode == MemberProfileScreenActivity.REQUEST_CAMERA)
			source = Uri.fromFile(getCameraFile());
		else if ((requestCode == MemberProfileScreenActivity.SELECT_FILE || requestCode == MemberProfileScreenActivity.SELECT_FILE_KITKAT) && data != null)
			source = data.getData();
		if (source == null)
			return;

		MemberProfileScreenActivity parent = parent();
		// Example: temp id 57 and doc 23 give <files>/57_23.jpg; a later pick for the same doc
		// overwrites this file.
		File file = new File(getActivity().getFilesDir(), parent.mRequestMemberID + "_" + mDocId + ".jpg");
		if (!CopyImage(source, file))
		{
			Toast.makeText(getActivity(), "Unable to read the image", Toast.LENGTH_SHORT).show();
			return;
		}
		String path = file.getAbsolutePath();
		// An existing row for this doc keeps its id and is replaced; a null id makes a new row
		String mRowId = null;
		ArrayList<DocumentObjectClass> docs = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getUserDocs(parent.mRequestMemberID, parent.getOrgId());
		// If several rows share this doc key, the id of the last one found is used.
		for (int i = 0; docs != null && i < docs.size(); i++)
			if (mDocId.equals(docs.get(i).key))
				mRowId = docs.get(i).id;
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.addUserDocs(mRowId, parent.mRequestMemberID, mDocId, path, parent.getOrgId());
		// Any doc id other than "23" is treated as the college ID picture.
		if (mDocId.equals("23"))
		{
			parent.mMemberObject.PHOTO_LINK = path;
			ShowImage(path, mPhoto);
		}
		else
		{
			parent.mMemberObject.VOTER_PHOTO_ID_LINK = path;
			ShowImage(path, mIdImage);
		}
	}

	/**
	 * Streams the source into the target in 8 KB chunks; any exception while opening, reading or
	 * writing is logged and returns false, and the caller then shows a toast.
	 */
	private boolean CopyImage(Uri source, File target)
	{
		try
		{
			InputStream in = getActivity().getContentResolver().openInputStream(source);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			// read returns -1 at end of stream; only the bytes actually read are written, since
			// the last chunk may be partial.
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			out.close();
			return true;
		}
		catch (Exception e)
		{
			Log.e("MemberProfileScreenOne", "" + e.getMessage());
			return false;
		}
	}

	// The file is re-read every time, since a new pick overwrites the same path
	private void ShowImage(String path, ImageView image)
	{
		// A null or empty path leaves the view's current image as it is.
		if (path != null && path.length() > 0)
			Picasso.with(getActivity()).load(new File(path)).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop().into(image);
	}
}
