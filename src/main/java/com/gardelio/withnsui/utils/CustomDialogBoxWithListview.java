package com.gardelio.withnsui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.model.KeyValuePairClass;

import java.util.ArrayList;

/**
 * Modal list of the values of the given pairs. Tapping a row reports its value and key to the
 * DialogResult listener and closes the dialog. The listener is read at tap time, so it may be set
 * after show().
 */
public class CustomDialogBoxWithListview {

	/**
	 * Receives the shown value and the key of the tapped pair, in that order.
	 */
	public interface DialogResult {
		void finish(String value, String key);
	}

	private Activity mActivity;
	private ArrayList<KeyValuePairClass> mList;
	private DialogResult mDialogResult;
	private Dialog mDialog;

	public CustomDialogBoxWithListview(LayoutInflater inflater, Context context,
			Activity activity, ArrayList<KeyValuePairClass> list) {
		// The dialog and its views are built on the activity; the inflater and the application
		// context are not needed.
		mActivity = activity;
		// A null list is shown as an empty one.
		mList = list != null ? list : new ArrayList<KeyValuePairClass>();
	}

	public void setDialogResult(DialogResult dialogResult) {
		mDialogResult = dialogResult;
	}

	public void show() {
		// Each call builds a new dialog; a tap dismisses the one stored last.
		mDialog = new Dialog(mActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (mList.isEmpty()) {
			TextView empty = new TextView(mActivity);
			// 16 dp in pixels; at density 2.0 that is 32 px.
			int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
			empty.setPadding(padding, padding, padding, padding);
			empty.setText("Nothing to choose from.");
			mDialog.setContentView(empty);
			mDialog.show();
			return;
		}

		// Rows keep the order of mList, so a row's position indexes mList directly.
		ArrayList<String> values = new ArrayList<String>();
		for (KeyValuePairClass pair : mList) {
			values.add(pair.value);
		}

		ListView listView = new ListView(mActivity);
		listView.setAdapter(new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_list_item_1, values));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyValuePairClass pair = mList.get(position);
				if (mDialogResult != null) {
					mDialogResult.finish(pair.value, pair.key);
				}
				// Dismisses even without a listener, so a tap always closes the dialog.
				mDialog.dismiss();
			}
		});
		mDialog.setContentView(listView);
		mDialog.show();
	}
}
