/*
 * Stand-in for the ad library's banner view, which no registry here serves. It shows a plain
 * "Ad" placeholder once loadAd is called and contacts no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
