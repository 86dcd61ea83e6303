package com.veltetro.flashchat.app.chatbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.utils.ImageSaver;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class ImageViewFragment extends Fragment {
	private ProgressBar progressBar;

	private FCImageView imageView;

	private String imageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_images_view_item, container, false);
		// The key must match the one setImageUrl writes; with no arguments set this line throws.
		imageUrl = getArguments().getString("imageUrl");
		initViews(view);
		showImage(imageUrl);
		return view;
	}

	private void initViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.imageView_loading_pb);
		imageView = (FCImageView) view.findViewById(R.id.imageView_item_giv);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				new ActionSheet(null,  null, getString(R.string.cancel), new String[]{},
						new String[]{""},getActivity(), ActionSheet.ActionSheetStyle.ActionSheet,
						new ActionSheetListener() {
					@Override
					public void onItemClick(ActionSheet sender, int position) {
						// The sheet is built with a single item, so position 0 is the save action.
						if (position == 0) {
							Uri currentUri = Uri.parse(imageUrl);
							Bitmap bitmap = decodeCachedBitmap(currentUri);
							ImageSaver.saveImage(getActivity(), bitmap);
						}
					}
				}).show();
				// Returning true consumes the long press, so the click listener does not also run
				// and finish the activity.
				return true;
			}
		});
	}

	// Reads the image back from the disk cache of the image pipeline. An image that is not there,
	// such as a local one, is read from its own path.
	private Bitmap decodeCachedBitmap(Uri uri) {
		FileBinaryResource cache = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache()
				.getResource(new SimpleCacheKey(uri.toString()));
		if (cache == null) {
			return BitmapFactory.decodeFile(uri.getPath());
		}

		File localFile = cache.getFile();
		String path = localFile.getPath();
		return BitmapFactory.decodeFile(path);
	}


	public void showImage(String url) {
		if (url.startsWith("http://")) {
			ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), url, imageView, true);
		} else {
			ImageLoaderUtils.loadLocalImage(FCApplication.getPictureService(), url, imageView);
			// The remote branch leaves the progress bar as it is.
			progressBar.setVisibility(View.GONE);
		}
		imageView.setVisibility(View.VISIBLE);
	}

	// Kept in the arguments, so a fragment that the system creates again still has its URL.
	public void setImageUrl(String url) {
		imageUrl = url;
		Bundle args = new Bundle();
		args.putString("imageUrl", url);
		setArguments(args);
	}
}
