/*
 * Binds a list of MemoImage entries to grid cells of one fixed pixel size. getView inflates a cell
 * with an image view and a progress bar once, keeps both in a ViewHolder tag, and on every call
 * passes the entry's path to a GridImageLoader that fills the image view. Each adapter makes its
 * own loader, whose cache is cleared only through cleaCache.
 */
package com.garvafen.custom.sizewithmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvafen.R;
import com.garvafen.custom.sizewithmemo.utility.GridImageLoader;

import java.util.ArrayList;

public class ViewImageAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list, so items the caller adds or
	 * removes change what getCount and getView see.
	 */
	public ArrayList<MemoImage> imagePaths = new ArrayList<MemoImage>();
	private int imageWidth;
	private int imageHeight;
	private Activity activity;
	private GridImageLoader imageLoader = null;

	public ViewImageAdapter(Activity ctx, ArrayList<MemoImage> mImagePaths,
			int width, int height) {
		activity = ctx;
		imagePaths = mImagePaths;
		imageWidth = width;
		imageHeight = height;
		imageLoader = new GridImageLoader(ctx);
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = ((LayoutInflater) activity.getSystemService((Context.LAYOUT_INFLATER_SERVICE)));
			row = inflater.inflate( R.layout.image_adapter_layout, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) row.findViewById(R.id.idImageViewGridAdapter);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Size is set only when a cell is inflated and recycled cells keep it, so every cell
			// has the width and height given to the constructor.
			holder.imageView.getLayoutParams().width = imageWidth;
			holder.imageView.getLayoutParams().height = imageHeight;
			holder.progress = (ProgressBar) row.findViewById(R.id.idProgressBarGridAdapter);
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}

		MemoImage im = imagePaths.get(position);
		// Runs for recycled cells too, so a reused view is loaded again with the image at its new
		// position.
		imageLoader.displayImage(im.getPath(), holder.imageView,holder.progress,imageWidth, imageHeight);

		return row;
	}

	public void cleaCache(){
		imageLoader.clearCache();
	}

	private static class ViewHolder {
		ImageView imageView;
		ProgressBar progress;
	}

}
