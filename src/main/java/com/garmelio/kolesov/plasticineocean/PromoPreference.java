/*
 * Defines a settings entry that shows a promo button inside its widget area. Construction picks
 * the widget layout from the preference key and reads an optional button title from XML
 * attributes. Binding stretches the widget frame to full width, applies the title and wires the
 * button to save the time of each press.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A preference showing a promo button; pressing it stores the current time.
 */
public class PromoPreference extends Preference {
	private String mURL;
	private String mTYTLE;

	public PromoPreference(final Context context) {

		super(context);

		// Uses the same ordered substring checks as the three-argument constructor to choose the
		// widget layout.
		if(getKey() == null)
			setWidgetLayoutResource(R.layout.workspromo);
		else if(getKey().contains("ChristmasBears_promoCB"))
			setWidgetLayoutResource(R.layout.workspromocb);
		else if (getKey().contains("ChristmasBears_promoMP"))
			setWidgetLayoutResource(R.layout.workspromomp);
		else if (getKey().contains("MillAndPoundSettings_promotony"))
			setWidgetLayoutResource(R.layout.workspromo);
		else if (getKey().contains("PromoPJ"))
			setWidgetLayoutResource(R.layout.workspromopj);
		else
			setWidgetLayoutResource(R.layout.workspromo);
	}

	public PromoPreference(final Context context,final AttributeSet attrs) {

		// Passes the platform's preferenceStyle as the default style attribute, so XML-inflated
		// entries are styled like other preferences before the custom attributes are read.
		this(context,attrs,android.R.attr.preferenceStyle);
		
	}

	public PromoPreference(final Context context,final AttributeSet attrs, final int defStyle) {

		super(context,attrs,defStyle);
		
		// Reads the HyperLinkPreference styleable by position: index 0 goes to mURL and index 1 to
		// mTYTLE, and either is null when the attribute is absent.
		final TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.HyperLinkPreference,defStyle,0);
		mURL=a.getString(0);

		mTYTLE=a.getString(1);
		// The TypedArray must be recycled once both values are read.
		a.recycle();

		// The key picks the widget layout. The checks run in order and match substrings, so a key
		// that contains several markers gets the first match. Any other key, or none, falls back
		// to workspromo.
		if(getKey() == null)
			setWidgetLayoutResource(R.layout.workspromo);
		else if(getKey().contains("ChristmasBears_promoCB"))
			setWidgetLayoutResource(R.layout.workspromocb);
		else if (getKey().contains("ChristmasBears_promoMP"))
			setWidgetLayoutResource(R.layout.workspromomp);
		else if (getKey().contains("MillAndPoundSettings_promotony"))
			setWidgetLayoutResource(R.layout.workspromo);
		else if (getKey().contains("PromoPJ"))
			setWidgetLayoutResource(R.layout.workspromopj);
		else
			setWidgetLayoutResource(R.layout.workspromo);


	}
	
	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);

		// Forces a vertical row so the widget frame sits under the title and summary instead of
		// beside them.
		if(view instanceof LinearLayout)
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		
		final View widgetFrame=view.findViewById(android.R.id.widget_frame);
		if(widgetFrame != null)
			widgetFrame.getLayoutParams().width=LinearLayout.LayoutParams.MATCH_PARENT;
			
		
		final Button button=view.findViewById(R.id.promoButton);
		
		// Without a title attribute the button keeps the text from its layout.
		if (mTYTLE != null)
			button.setText(mTYTLE);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Stores the press time in milliseconds as a decimal string under this
				// preference's key, so each press overwrites the previous value.
				persistString(""+System.currentTimeMillis());
			}
		});
	}
}
