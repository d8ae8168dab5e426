/*
 * Glide-backed ImageEngine for the Matisse picker. Thumbnails are centre-cropped squares of the
 * given size with a placeholder. Full images are centre-cropped to the requested size at high
 * priority. GIF thumbnails load as still bitmaps, while loadGifImage plays the animation through
 * asGif.
 */
package com.jt.wenzisaomiao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

class MyGlideEngine implements ImageEngine {

  @Override
  public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(placeholder)
        .override(resize, resize);
    Glide.with(context).asBitmap()
        .load(uri)
        .apply(options)
        .into(imageView);
  }

  @Override
  public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(placeholder)
        .override(resize, resize);
    // asBitmap shows only a single frame, so grid thumbnails of GIFs do not animate.
    Glide.with(context).asBitmap()
        .load(uri)
        .apply(options)
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .override(resizeX, resizeY)
        .priority(Priority.HIGH);
    Glide.with(context).load(uri)
        .apply(options)
        .into(imageView);
  }

  @Override
  public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    RequestOptions options = new RequestOptions()
        .centerCrop()
        .override(resizeX, resizeY)
        .priority(Priority.HIGH);
    Glide.with(context).asGif()
        .load(uri)
        .apply(options)
        .into(imageView);
  }

  @Override
  public boolean supportAnimatedGif() {
    // Tells the picker that loadGifImage can show animated GIFs.
    return true;
  }
}
