/*
 * Switches a view between three state panels (loading, load failed and no data), all inflated from
 * empty_view. Each panel holds an image, a description text and a button. Every state change hides
 * all three panels, shows the one for the state, and then adjusts that panel's image and text. The
 * int overloads treat -1 as "hide" and 0 as "leave unchanged", while the String overloads hide on
 * empty text. The no-data and load-fail buttons report clicks to a ButtonClickListener.
 * setState(state, View) instead hides a panel's own children and shows a caller's view in their
 * place.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveno.baoyue.R;

/**
 * 切换加载状态的布局
 */
public class EmptyViewLayout extends LinearLayout implements
        View.OnClickListener {

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated and mContext stays null.
        if (isInEditMode())
            return;
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EmptyViewLayout);

        a.recycle();
        mContext = context;
    }

    public EmptyViewLayout(Context context) {
        super(context);
        if (isInEditMode())
            return;
        initView(context);
        mContext = context;
    }

    /**
     * 刷新
     */
    public static final int state_loading = 0;
    /**
     * 加载失败，重新载入
     */
    public static final int state_load_fail = 1;
    /**
     * 数据为空
     */
    public static final int state_no_data = 2;
    /**
     * The default is loading, so a new layout shows the loading panel.
     */
    private int state = state_loading;
    private View root;
    private LinearLayout loadingLayout, loadFailLayout, noDataLayout;

    private Context mContext;

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so root is this view and the
        // lookups below search its inflated children.
        this.root = LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);
        // layout1 is the loading panel, layout3 load-fail and layout2 no-data, so the numbers do
        // not follow the state values.
        this.loadingLayout = (LinearLayout) this.root.findViewById(R.id.layout1);
        this.loadFailLayout = (LinearLayout) this.root.findViewById(R.id.layout3);
        this.noDataLayout = (LinearLayout) this.root.findViewById(R.id.layout2);
        // Only these two buttons are wired to onClick; button1 on the loading panel gets no
        // listener here.
        this.noDataLayout.findViewById(R.id.button2).setOnClickListener(this);
        this.loadFailLayout.findViewById(R.id.button3).setOnClickListener(this);
        // With state_loading and both resources 0, this only shows the loading panel and leaves
        // its image and text as inflated. That is why it can run before mContext is assigned.
        initState(this.state, 0, 0);
    }

    public void setState(int state) {
        this.state = state;
        initState(state, 0, 0);
    }

    public void setState(int state, int textRes) {
        this.state = state;
        initState(state, 0, textRes);
    }

    public void setState(int state, int drawableRes, int textRes) {
        this.state = state;
        initState(state, drawableRes, textRes);
    }

    /**
     * The state's layout ends up showing only this view. Its image, text and button are hidden,
     * not removed, so the text and button setters still find them.
     */
    public void setState(int state, View view) {
        // The state must be stored first because initState(View) reads the field rather than
        // taking a parameter.
        this.state = state;
        initState(view);
    }

    private void initState(View view) {
        // All three layouts are hidden first so exactly one ends up visible.
        this.noDataLayout.setVisibility(GONE);
        this.loadFailLayout.setVisibility(GONE);
        this.loadingLayout.setVisibility(GONE);
        // A state outside 0 to 2 leaves all three panels hidden and never adds the view.
        if (this.state == state_loading) {
            this.loadingLayout.setVisibility(VISIBLE);
            hideChildren(this.loadingLayout);
            // The view goes in at index 3, after the hidden children, which is where hideChildren
            // removes it on the next call. A view that already has a parent makes addView throw
            // IllegalStateException.
            this.loadingLayout.addView(view);
        } else if (this.state == state_load_fail) {
            this.loadFailLayout.setVisibility(VISIBLE);
            hideChildren(this.loadFailLayout);
            this.loadFailLayout.addView(view);
        } else if (this.state == state_no_data) {
            this.noDataLayout.setVisibility(VISIBLE);
            hideChildren(this.noDataLayout);
            this.noDataLayout.addView(view);
        }
    }

    /**
     * Hides the state layout's first three children (image, text, button) and removes a view that
     * an earlier call added after them.
     */
    private void hideChildren(LinearLayout layout) {
        // The count is taken from index 3 on. For example, 4 children remove one view, and exactly
        // 3 remove none. The resource and String setters neither remove an added view nor make
        // these children visible again.
        layout.removeViews(3, layout.getChildCount() - 3);
        for (int i = 0; i < 3; i++) {
            layout.getChildAt(i).setVisibility(GONE);
        }
    }

    private void initState(int state, int drawableRes, int textRes) {
        this.noDataLayout.setVisibility(GONE);
        this.loadFailLayout.setVisibility(GONE);
        this.loadingLayout.setVisibility(GONE);
        // handleImg also makes the panel visible, so the image is settled before the text branch
        // runs.
        handleImg(state, drawableRes);
        if (state == state_loading) {
            this.loadingLayout.setVisibility(VISIBLE);
            // -1 hides the text. 0 returns early, keeping the current text. A text that has been
            // hidden is never made visible again by this method.
            if (textRes == -1) {
                this.loadingLayout.findViewById(R.id.des_tv1).setVisibility(GONE);
            } else {
                if (textRes == 0)
                    return;
                ((TextView) this.loadingLayout.findViewById(R.id.des_tv1)).setText(textRes);
            }
        } else if (state == state_load_fail) {
            this.loadFailLayout.setVisibility(VISIBLE);
            if (textRes == -1) {
                this.loadFailLayout.findViewById(R.id.des_tv3).setVisibility(GONE);
            } else {
                if (textRes == 0)
                    return;
                ((TextView) this.loadFailLayout.findViewById(R.id.des_tv3)).setText(textRes);
            }
        } else if (state == state_no_data) {
            this.noDataLayout.setVisibility(VISIBLE);
            if (textRes == -1) {
                this.noDataLayout.findViewById(R.id.des_tv2).setVisibility(GONE);
            } else {
                if (textRes == 0)
                    return;
                ((TextView) this.noDataLayout.findViewById(R.id.des_tv2)).setText(Html.fromHtml(mContext.getString(textRes)));
            }
        }
    }

    /**
     * 切换ui
     *
     * @param state       状态
     * @param drawableRes 图片资源，-1 隐藏，0 不变
     * @param text        文字，为空时隐藏
     */
    public void setState(int state, int drawableRes,
                         String text) {
        this.state = state;
        initState(state, drawableRes, text);
    }

    private void initState(int state, int drawableRes,
                           String text) {
        this.noDataLayout.setVisibility(GONE);
        this.loadFailLayout.setVisibility(GONE);
        this.loadingLayout.setVisibility(GONE);
        handleImg(state, drawableRes);
        if (state == state_loading) {
            this.loadingLayout.setVisibility(VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, and both hide the text. Because nothing
            // here sets it back to VISIBLE, later non-empty text stays hidden.
            if (TextUtils.isEmpty(text)) {
                this.loadingLayout.findViewById(R.id.des_tv1).setVisibility(GONE);
            } else {
                ((TextView) this.loadingLayout.findViewById(R.id.des_tv1)).setText(text);
            }
        } else if (state == state_load_fail) {
            this.loadFailLayout.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(text)) {
                this.loadFailLayout.findViewById(R.id.des_tv3).setVisibility(GONE);
            } else {
                ((TextView) this.loadFailLayout.findViewById(R.id.des_tv3)).setText(text);
            }
        } else if (state == state_no_data) {
            this.noDataLayout.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(text)) {
                this.noDataLayout.findViewById(R.id.des_tv2).setVisibility(GONE);
            } else {
                ((TextView) this.noDataLayout.findViewById(R.id.des_tv2)).setText(Html.fromHtml(text));
            }
        }
    }

    /**
     * The image is set as the view's background. -1 hides the view and 0 returns early, leaving
     * the current image. As with text, a hidden image is never shown again here.
     */
    private void handleImg(int state, int drawableRes) {
        if (state == state_loading) {
            this.loadingLayout.setVisibility(VISIBLE);
            if (drawableRes == -1) {
                this.loadingLayout.findViewById(R.id.img1).setVisibility(GONE);
            } else {
                if (drawableRes == 0)
                    return;
                this.loadingLayout.findViewById(R.id.img1).setBackgroundResource(drawableRes);
            }
        } else if (state == state_load_fail) {
            this.loadFailLayout.setVisibility(VISIBLE);
            if (drawableRes == -1) {
                this.loadFailLayout.findViewById(R.id.img3).setVisibility(GONE);
            } else {
                if (drawableRes == 0)
                    return;
                this.loadFailLayout.findViewById(R.id.img3).setBackgroundResource(drawableRes);
            }
        } else if (state == state_no_data) {
            this.noDataLayout.setVisibility(VISIBLE);
            if (drawableRes == -1) {
                this.noDataLayout.findViewById(R.id.img2).setVisibility(GONE);
            } else {
                if (drawableRes == 0)
                    return;
                this.noDataLayout.findViewById(R.id.img2).setBackgroundResource(drawableRes);
            }
        }
    }

    /**
     * 初始化
     *
     * @param state       状态
     * @param drawableRes 图片资源
     * @param text        文字
     * @param buttonText  按钮文字，为空时隐藏按钮
     */
    public void init(int state, int drawableRes, String text,
                     String buttonText) {
        // Unlike setState, this does not write the state field.
        initState(state, drawableRes, text);
        if (state == state_loading) {
            if (TextUtils.isEmpty(buttonText)) {
                // The loading button can be given text, but clicks on it reach no listener.
                loadingLayout.findViewById(R.id.button1).setVisibility(GONE);
            } else {
                ((TextView) loadingLayout.findViewById(R.id.button1))
                        .setText(buttonText);
            }
        } else if (state == state_load_fail) {
            if (TextUtils.isEmpty(buttonText)) {
                loadFailLayout.findViewById(R.id.button3).setVisibility(GONE);
            } else {
                ((TextView) loadFailLayout.findViewById(R.id.button3))
                        .setText(buttonText);
            }
        } else if (state == state_no_data) {
            if (TextUtils.isEmpty(buttonText)) {
                noDataLayout.findViewById(R.id.button2).setVisibility(GONE);
            } else {
                ((TextView) noDataLayout.findViewById(R.id.button2))
                        .setText(buttonText);
            }
        }
    }

    public void init(int state, int drawableRes, int textRes, int buttonTextRes) {
        // The -1 and 0 conventions do not apply here: both ids must be real string resources, or
        // getString throws Resources.NotFoundException.
        init(state, drawableRes, mContext.getString(textRes), mContext.getString(buttonTextRes));
    }

    /**
     * The field is package-private and null until set; while it is null, onClick does nothing.
     */
    ButtonClickListener buttonClickListener = null;

    public static interface ButtonClickListener {
        void noDataClickListener(View v);

        void loadFailClickListener(View v);
    }

    @Override
    public void onClick(View v) {
        if (buttonClickListener != null) {
            // Only button2 and button3 reach onClick, so each maps to one callback.
            switch (v.getId()) {
                case R.id.button2:
                    buttonClickListener.noDataClickListener(v);
                    break;

                case R.id.button3:
                    buttonClickListener.loadFailClickListener(v);
                    break;
            }
        }
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * 切换时候设置按钮文字和点击事件
     *
     * @param noDataButtonText    无数据时的按钮文字，为空时隐藏
     * @param errorButtonText     加载失败时的按钮文字，为空时隐藏
     * @param buttonClickListener 按钮点击监听
     */
    public void setButtons(String noDataButtonText, String errorButtonText,
                           ButtonClickListener buttonClickListener) {
        // Both panels' buttons are changed whatever the current state is. An empty text hides a
        // button, and the listener replaces any earlier one, even with null.
        if (TextUtils.isEmpty(noDataButtonText)) {
            noDataLayout.findViewById(R.id.button2).setVisibility(GONE);
        } else {
            ((TextView) noDataLayout.findViewById(R.id.button2)).setText(noDataButtonText);
        }
        if (TextUtils.isEmpty(errorButtonText)) {
            loadFailLayout.findViewById(R.id.button3).setVisibility(GONE);
        } else {
            ((TextView) loadFailLayout.findViewById(R.id.button3)).setText(errorButtonText);
        }
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * 获取按钮
     *
     * @param state 状态
     * @return 对应状态的按钮，没有时为 null
     */
    public TextView getButton(int state) {
        // The loading state returns null because its button is not exposed.
        if (state == state_load_fail) {
            return (TextView) loadFailLayout.findViewById(R.id.button3);
        } else if (state == state_no_data) {
            return (TextView) noDataLayout.findViewById(R.id.button2);
        }
        return null;
    }

}
