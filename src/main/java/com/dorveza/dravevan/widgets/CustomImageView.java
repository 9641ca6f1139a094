/*
 * Shows either a plain image resource or an animated GIF decoded into a Movie, choosing by the
 * resource's file suffix. A resource from the imageResource attribute, setImageResource or
 * setGifDrawable goes to loadImage. For a GIF, loadImage decodes it and stores its duration and a
 * zero start time. onDraw then draws the frame for the current time and invalidates itself, so
 * drawing repeats while gifEnabled stays true. Every constructor puts the view on a software layer
 * for the Movie drawing.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class CustomImageView extends ImageView{

	/**
	 * Kept so loadImage can reach resources; the attribute constructor assigns it before
	 * readAttributes can call loadImage.
	 */
	Context context;
	private InputStream gifStream;
	private Movie movie;
	private long startTime;
	private long duration;
	private boolean gifEnabled;
	public int resId;

	public CustomImageView(Context context) {
		super(context);
		this.context = context;
		setSoftwareLayer();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		setSoftwareLayer();
		readAttributes(context, attrs);
	}

	private void setSoftwareLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);

		// The default 0 means no resource was given, so nothing is loaded.
		resId = attributeArray.getResourceId(R.styleable.CustomImageView_imageResource, 0);
		
		if(resId != 0) {
			loadImage(resId);
		}
		
		//recycles attributes
		attributeArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gifEnabled) {
			//draw gif code
			if (movie != null) {
				long now = android.os.SystemClock.uptimeMillis();

				// A start time of 0 means a new animation, so the first frame drawn marks its
				// start; loadImage resets it to 0 for each GIF.
				if (startTime == 0) {
					startTime = now;
				}

				// A zero duration falls back to 1000 ms so the modulo below never divides by zero.
				if(duration == 0){
					duration = 1000;
				}

				// Position inside the loop: with duration 1200 and 3500 ms elapsed, 3500 % 1200
				// gives frame time 1100.
				int relTime = (int)((int)(now - startTime) % duration);

				movie.setTime(relTime);

				// The factors stretch the GIF to fill the view without keeping its aspect: a
				// 100x50 GIF in a 300x300 view gives 3.0 and 6.0.
				double scalex = (double) getWidth() / (double) movie.width();
				double scaley = (double) getHeight() / (double) movie.height();
				
				canvas.scale((float)scalex, (float)scaley);
				movie.draw(canvas, (float)scalex, (float)scaley);

				// Asks for another draw at once, so frames keep advancing for as long as a GIF is
				// shown.
				invalidate();
			}
		}
	}

	private void loadImage(int resId) {
		
		String ext = AppUtils.getResourceSuffix(context, resId);
		if(ext.equalsIgnoreCase(".gif")){
			
			// Clears any static drawable so only the Movie shows; super is called to skip this
			// class's override, which would lead back into loadImage.
			super.setImageResource(0);
			gifEnabled = true;
			try{
				setFocusable(true);
				gifStream = context.getResources().openRawResource(resId);
				movie = Movie.decodeStream(gifStream);
				try {
					gifStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				startTime = 0;

				if (movie != null) {
					duration = movie.duration();
				}
			}catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}else{
			// Any other suffix turns the animation off, so onDraw leaves only the normal drawable
			// on screen.
			gifEnabled = false;
			super.setImageResource(resId);
		}
	}
	
	/**
	 * Sends every image change through loadImage so GIF resources animate instead of showing as a
	 * still drawable.
	 */
	@Override
	public void setImageResource(int resId){
		loadImage(resId);
	}
	
	public void setGifDrawable(int resId){
		loadImage(resId);
	}
	
}
