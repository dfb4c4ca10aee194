/*
 * Shows a two-step prompt after a connection failure: first a retry question, then, on cancel, a
 * second question about abandoning the game. The choice reaches the listener as onRetry or
 * onGiveUp. Both dialogs inflate the same q_hong_bao_dialog layout and are kept in fields so the
 * button handlers can dismiss them.
 */
package com.selrenix.shop.utils.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.selrenix.shop.R;

/**
 * 鼓掌失败后继续提交任务
 *
 */
public class HongBaoDialogUtils {
    private Context context;
    private HongBaoDiaologListener hongBaoDialogListener;
    private DialogInterface againDialog = null, cancelDialog = null;

    public HongBaoDialogUtils(Context context, HongBaoDiaologListener hongBaoDialogListener) {
        this.context = context;
        this.hongBaoDialogListener = hongBaoDialogListener;
    }


    /**
     * 连接异常时提示是否重试
     */
    public void showAgainDialog() {
        // The context is cast to Activity to get its layout inflater, so it must be an Activity.
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.q_hong_bao_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接服务器异常，是否重试连接？");
        // Not cancelable, so back presses and outside taps do nothing and one of the two buttons
        // must be chosen.
        builder.setCancelable(false);
        builder.setView(view);
        againDialog = builder.show();
        /**
         * 确定
         */
        view.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                againDialog.dismiss();
                hongBaoDialogListener.onRetry();
            }
        });
        /**
         * 取消
         */
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    /**
     * 取消游戏
     */
    private void showCancelDialog() {
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.q_hong_bao_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("如果点击确定，将视作放弃本次游戏!");
        builder.setCancelable(false);
        builder.setView(view);
        cancelDialog = builder.show();
        Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
        sureBtn.setText("确定");
        /**
         * 确定
         */
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving up also closes the retry dialog, which stays open underneath while this
                // one shows.
                againDialog.dismiss();
                cancelDialog.dismiss();
                hongBaoDialogListener.onGiveUp();
            }
        });
        /**
         * 取消
         */
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only this dialog returns the user to the retry prompt still open beneath
                // it.
                cancelDialog.dismiss();
            }
        });
    }
}
