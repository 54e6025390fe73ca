package com.yi.android.android.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yi.android.R;

/**
 * Menu shown on a long press of an article: "置顶" (index 0) and "删除" (index 1). A choice is
 * reported with the position of the article the menu was opened for.
 */
public class CZArticleDialog extends Dialog {

    public interface OnItemLongLick {
        void longClick(int position, int index);
    }

    private OnItemLongLick onItemLongLick;
    private int position;

    public CZArticleDialog(Context context) {
        super(context, R.style.ToastDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cz_article, null);
        view.findViewById(R.id.czArticleTopTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        view.findViewById(R.id.czArticleDeleteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    private void choose(int index) {
        if (onItemLongLick != null) {
            onItemLongLick.longClick(position, index);
        } else {
            dismiss();
        }
    }

    public void setOnItemLongLick(OnItemLongLick onItemLongLick) {
        this.onItemLongLick = onItemLongLick;
    }

    /**
     * Opens the menu for the article at this list position.
     */
    public void showAtPostion(int position) {
        this.position = position;
        show();
    }
}
