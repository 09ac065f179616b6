/*
 * Reports one image download through a ProgressBar, a percentage TextView and the PhotoView's
 * drawable level. The ProgressTarget callbacks move it through connecting (indeterminate bar, text
 * hidden), downloading (determinate percent), downloaded (full level, 100.0%) and delivered (bar
 * and text hidden, level reset). When the loaded resource is a Bitmap at least four times as tall
 * as it is wide, it is scaled to the view's width and shown from the top.
 */
package com.telnono.main.baseplatform.picture.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.Locale;

public class MyProgressTarget<Z> extends ProgressTarget<String, Z> {
	private final ProgressBar progress;
	private final PhotoView image;
	private final TextView text;

	public MyProgressTarget(Target<Z> target, String url, ProgressBar progress, PhotoView photoView, TextView text) {
		super(url, target);
		this.progress = progress;
		this.image = photoView;
		this.text = text;
	}

	@Override
	protected void onConnecting() {
		progress.setIndeterminate(true);
		progress.setVisibility(View.VISIBLE);
		image.setImageLevel(0);
		text.setVisibility(View.GONE);
	}

	@Override
	protected void onDownloading(long bytesRead, long expectedLength) {
		progress.setIndeterminate(false);
		// With 512 of 2048 bytes read, the bar gets 25, the level gets 2500 on its 0 to 10000
		// scale, and the text reads 25.0%.
		progress.setProgress((int) (100 * bytesRead / expectedLength));
		image.setImageLevel((int) (10000 * bytesRead / expectedLength));
		text.setVisibility(View.VISIBLE);
		text.setText(String.format(Locale.CHINA, "%.1f%%", (bytesRead * 100.0f / expectedLength)));
	}

	@Override
	protected void onDownloaded() {
		progress.setIndeterminate(true);
		image.setImageLevel(10000);
		text.setText("100.0%");
	}

	@Override
	protected void onDelivered() {
		progress.setVisibility(View.INVISIBLE);
		image.setImageLevel(0);
		text.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> glideAnimation) {
		super.onResourceReady(resource, glideAnimation);
		if (resource instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) resource;
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			// Integer division means a 400x1300 bitmap gives 3 and is left alone, while 400x1600
			// gives 4 and is scaled.
			if (height / width > 3) {
//				比例大于3，高度是宽度的3倍需要处理,
			    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Matrix matrix = image.getMatrix();
				Matrix toMatrix = new Matrix();
				toMatrix.set(matrix); // copy
				// Maps the bitmap width onto the view width; for example, a 1080 px view and a 540
				// px bitmap give 2.0. The pivot at 0,0 and scrollTo keep the top-left corner in
				// view.
				float scale = image.getWidth() / (float) bitmap.getWidth();
				toMatrix.setScale(scale, scale, 0, 0);
				image.setImageMatrix(toMatrix);
				image.scrollTo(0, 0);
			}

		}

	}

	@Override
	public float getGranualityPercentage() {
		return 0.1f;  //this matches the format string for #text's text
	}
}
