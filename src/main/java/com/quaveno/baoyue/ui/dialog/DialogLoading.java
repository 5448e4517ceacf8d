/*
 * Loading dialog with a circular progress bar and a text line, built with its own loading theme
 * style and an optional window flag passed on to BaseDialog.
 */
package com.quaveno.baoyue.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.common.library.ui.widget.circularprogressbar.CircularProgressBar;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.base.BaseDialog;

public class DialogLoading extends BaseDialog {
    private TextView tvText;
    private CircularProgressBar progressBar;

    public DialogLoading(Context context) {
        // The single-argument form passes false for the window flag.
        this(context,false);

    }

    public DialogLoading(Context context, boolean isShouldSetWindow) {
        super(context, R.style.customDialog_loading);
        shouldSetWindow(isShouldSetWindow);
        setCanceledOnTouchOutside(false);//点击对话框外部不关闭
        setCancelable(true);//返回键可关闭对话框
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initView() {
        tvText = getView(R.id.tv_loading_text);
        progressBar = getView(R.id.cpb_progress);
    }

    public void setText(String text){
        // Does nothing until initView has bound tvText.
        if(tvText!=null)
            tvText.setText(text);
    }


}
