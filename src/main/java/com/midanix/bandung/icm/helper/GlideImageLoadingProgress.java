/*
 * Pairs an ImageView with a SpinKitView spinner to show a loading state. load makes the spinner
 * visible and starts a Glide request with the given options. Either listener callback, success or
 * failure, hides the spinner again. Both views are fixed at construction, so one instance serves
 * repeated loads into the same view.
 */
package com.midanix.bandung.icm.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Loads an image into an ImageView with Glide and shows the spinner until the image is ready or
 * the load fails.
 */
public class GlideImageLoadingProgress {
    private final ImageView imageView;
    private final SpinKitView progress;

    public GlideImageLoadingProgress(ImageView imageView, SpinKitView progress) {
        this.imageView = imageView;
        this.progress = progress;
    }

    public void load(String url, RequestOptions options) {
        // The spinner shows before the request starts, so even a load served at once from cache
        // shows it briefly.
        progress.setVisibility(View.VISIBLE);
        // Glide.with(imageView) ties the request to the lifecycle of the screen that holds the
        // view.
        Glide.with(imageView)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its normal failure handling,
                        // such as an error drawable set in options.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // Returning false lets Glide put the image into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
