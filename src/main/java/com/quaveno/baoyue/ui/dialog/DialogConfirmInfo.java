/*
 * Confirmation dialog with content, cancel and sure buttons; BaseDialog supplies the layout
 * through getContentViewResId and binds views in initView, after which this class routes both
 * button clicks to its own onClick. Each setter checks its view for null, so it has no effect
 * while the views are still unbound. Cancel notifies the listener and then always closes the
 * dialog, while sure closes it only when no listener is set.
 */
package com.quaveno.baoyue.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.base.BaseDialog;

public class DialogConfirmInfo extends BaseDialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_sure;
    private OnDialogClickedListener listener;

    public DialogConfirmInfo(Context context) {
        super(context);
    }

    public DialogConfirmInfo(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_confirm_info;
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        tv_content = getView(R.id.tv_content);
        tv_cancel = getView(R.id.tv_cancel);
        tv_sure = getView(R.id.tv_sure);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    public void setContent(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    /**
     * Hiding cancel with GONE rather than INVISIBLE lets the layout reflow so only the sure button
     * remains.
     */
    public void setOneSureBtn() {
        if (tv_cancel != null) {
            tv_cancel.setVisibility(View.GONE);
        }
    }

    public void setSureBtnText(String text) {
        if (tv_sure != null) {
            tv_sure.setText(text);
        }
    }

    public void setCancelBtnText(String text) {
        if (tv_cancel != null) {
            tv_cancel.setText(text);
        }
    }

    public void setOnDialogClickedListener(OnDialogClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, sure leaves dismissal to onPositiveEvent, so a listener that never
        // calls dismiss keeps the dialog open; cancel closes regardless.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onNegativeEvent(this);
                }
                dismiss();
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    listener.onPositiveEvent(this);
                }else {
                    dismiss();
                }
                break;
        }
    }
}
