/*
 * Shows a preference row whose widget area holds a share button. The row is turned vertical so the
 * widget frame can span the full width. Two strings are read from the styled attributes at
 * construction, and the second becomes the button label when the first is present.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ShareLinkPreference extends Preference {
    private String mURL;
    private String mTYTLE;

public ShareLinkPreference(Context context) {
  super(context);
  setWidgetLayoutResource(R.layout.shareframe);
}

public ShareLinkPreference(Context context, AttributeSet attrs) {
  this(context, attrs, android.R.attr.preferenceStyle);
}

public ShareLinkPreference(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  TypedArray a = context.obtainStyledAttributes(attrs,
      R.styleable.HyperLinkPreference, defStyle, 0);
  mURL = a.getString(0);

  mTYTLE = a.getString(1);
  a.recycle();
  setWidgetLayoutResource(R.layout.shareframe);
}

@Override
protected void onBindView(View view) {
  super.onBindView(view);
  if (view instanceof LinearLayout) {
    ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
  }
  View frame = view.findViewById(android.R.id.widget_frame);
  if (frame != null)
   frame.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
  
  Button button = view.findViewById(R.id.ShareButton);
  if (mURL != null) {
    button.setText(mTYTLE);
  }
  button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Each click stores the current time in milliseconds as the preference value, so every press
      // writes a new value under the preference's key.
      persistString("" + System.currentTimeMillis());
    }
  });

}

}
