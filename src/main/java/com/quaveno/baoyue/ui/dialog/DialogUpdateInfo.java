/*
 * Update prompt dialog where isForce chooses between the forced-update layout and the normal one.
 * The later button is bound only if the chosen layout has it, so the forced layout can omit it.
 * Neither button closes the dialog itself; both only notify the listener, which must dismiss.
 */
package com.quaveno.baoyue.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.base.BaseDialog;

public class DialogUpdateInfo extends BaseDialog {
    private boolean isForce=false;
    private View bt_update;
    private View bt_next_show;

    private TextView tv_content;
    private TextView tv_title;
    private OnDialogClickedListener listener;

    public DialogUpdateInfo(Context context) {
        super(context);
    }

    public DialogUpdateInfo(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * isForce is assigned after super returns, so it changes the layout only if BaseDialog reads
     * getContentViewResId after construction.
     */
    public DialogUpdateInfo(Context context,boolean isForce) {
        super(context);
        this.isForce=isForce;
    }

    @Override
    protected int getContentViewResId() {
        return isForce?R.layout.dialog_update_must:R.layout.dialog_update;
    }

    @Override
    protected void initView() {
        bt_update = getView(R.id.update_bt);
        bt_next_show = getView(R.id.next_show_bt);
        tv_content = getView(R.id.content_tv);
        tv_title = getView(R.id.title_tv);
        bt_update.setOnClickListener(this);
        if(bt_next_show!=null)
        bt_next_show.setOnClickListener(this);
    }

    public void setContent(CharSequence content) {
        if (tv_content != null) {
            // Content is parsed as HTML, and content must not be null because toString is called
            // on it.
            tv_content.setText(Html.fromHtml(content.toString()));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tv_title != null) {
            // An empty or null title becomes "未知" and is prefixed, so "X" shows as "最新版本X".
            String titles = TextUtils.isEmpty(title)?"未知":title.toString();
            tv_title.setText("最新版本"+titles);
        }
    }

    public void setOnDialogClickedListener(OnDialogClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_show_bt:
                if (listener != null) {
                    listener.onNegativeEvent(this);
                }
                break;
            case R.id.update_bt:
                if (listener != null) {
                    listener.onPositiveEvent(this);
                }
                break;
        }
    }
}
