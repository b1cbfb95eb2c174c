/*
 * Grid adapter that shows one drawable thumbnail per id in the array it is given, each image sized
 * from CAMERA_WIDTH; getItem and getItemId carry no data.
 */
package com.global.patterngrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	private final int[] mThumbIds;

	public ImageAdapter(Context c, int[] mThumbIds) {
		this.context = c;
		this.mThumbIds = mThumbIds;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh item is inflated on every call; convertView is not reused.
		View viewS = inflater.inflate(R.layout.item_gridview, null);
		ImageView imageView = (ImageView) viewS
				.findViewById(R.id.img_moreapps);
		imageView.setImageResource(mThumbIds[position]);
		// Height is CAMERA_WIDTH over 3.5 and width over 2.3, so 700 gives 200 high by 304 wide.
		imageView.getLayoutParams().height = (int) (ChoiceFrameActivity.CAMERA_WIDTH / 3.5f);
		imageView.getLayoutParams().width = (int) (ChoiceFrameActivity.CAMERA_WIDTH / 2.3f);

		return viewS;
	}

}
