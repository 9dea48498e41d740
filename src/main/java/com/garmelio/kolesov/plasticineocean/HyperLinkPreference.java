package com.garmelio.kolesov.plasticineocean;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class HyperLinkPreference extends Preference
{
    private String mURL; //Адрес ссылки
    private String mTYTLE; //Заголовок
    
    public HyperLinkPreference(Context context)
    {
        super(context);
        setWidgetLayoutResource(R.layout.linkframe);
    }

    public HyperLinkPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public HyperLinkPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Получаем нужные аттрибуты
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference,defStyle, 0);
        // Загружаем в них url
        mURL = a.getString(0); // 0 - номер атрибута url
        // Загружаем в них Заголовок
        mTYTLE = a.getString(1); // 1 - номер атрибута Заголовок
        // Indices 0 and 1 follow the attribute order in R.styleable.HyperLinkPreference. The array
        // is recycled only after both strings are read.
        a.recycle();
        //Задаём разметку виджета
        setWidgetLayoutResource(R.layout.linkframe);
    }
    
    /**
     * Размещает кнопку под заголовком настройки;
     * при нажатии на кнопку сохраняет текущее время как значение настройки
     */
    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL); //Вертикальная ориентация
        }

        final View frame = view.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            frame.getLayoutParams().width
                    = LinearLayout.LayoutParams.MATCH_PARENT; //Растягиваем по ширине
        }

        // The widget layout must contain R.id.linkButton, or the listener call below throws.
        final Button b = view.findViewById(R.id.linkButton); //Кнопка ссылки
        // The title is set only when a URL is given; otherwise the button keeps its layout text.
        if (mURL != null) {
            b.setText(mTYTLE); //Показываем сообщение _linkButton
        }
        b.setOnClickListener(new View.OnClickListener() { //Слушатель на клик
            public void onClick(View v) { //Когда на кнопку нажали
            	// The current time makes each click store a new value, so change listeners see
            	// every click.
            	persistString( "" + System.currentTimeMillis() ); //Сохраняем настройки
            }
        });
    }
}
