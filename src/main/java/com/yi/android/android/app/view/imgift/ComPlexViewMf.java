/*
 * Builds each marquee item view from a list of gift records. Only the first one or two records are
 * used. Each row shows a buy or give label and matching icon from the record type, plus its title
 * and creation date as yyyy-MM-dd. The second row appears only when the list has more than one
 * record.
 */
package com.yi.android.android.app.view.imgift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.yi.android.R;
import com.yi.android.model.ImGiftMeeItem;
import com.yi.android.utils.java.DateTools;

import java.util.List;

public class ComPlexViewMf extends MarqueeFactory<View, List<ImGiftMeeItem>> {

        private LayoutInflater inflater;

        public ComPlexViewMf(Context mContext) {
            super(mContext);
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View generateMarqueeItemView(List<ImGiftMeeItem> data) {
            // Inflated without a parent, so the marquee widget attaches the returned view itself.
            View mView = inflater.inflate(R.layout.view_im_gift, null);
            TextView action = (TextView) mView.findViewById(R.id.actionTv);
            // Type 2 reads as a purchase and gets the service icon. Any other type reads as a gift
            // and gets the gift icon.
            action.setText(data.get(0).getType() == 2 ? "购买了" : "赠送了");
            TextView title = (TextView) mView.findViewById(R.id.titleTv);
            title.setText(data.get(0).getTitle());
            TextView time = (TextView) mView.findViewById(R.id.timeTv);
            time.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", data.get(0).getCreateTime()));
            ImageView iv = (ImageView) mView.findViewById(R.id.iv);
            iv.setImageResource(data.get(0).getType() == 2 ? R.drawable.iv_im_service : R.drawable.iv_im_gift);

            // Entries past index 1 are ignored, and an empty list fails earlier at get(0).
            if (data.size() > 1) {
                mView.findViewById(R.id.v1).setVisibility(View.VISIBLE);
                TextView action1 = (TextView) mView.findViewById(R.id.actionTv1);
                action1.setText(data.get(1).getType() == 2 ? "购买了" : "赠送了");
                TextView title1 = (TextView) mView.findViewById(R.id.titleTv1);
                title1.setText(data.get(1).getTitle());
                TextView time1 = (TextView) mView.findViewById(R.id.timeTv1);
                time1.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", data.get(1).getCreateTime()));
                ImageView iv1 = (ImageView) mView.findViewById(R.id.iv1);
                iv1.setImageResource(data.get(1).getType() == 2 ? R.drawable.iv_im_service : R.drawable.iv_im_gift);
            }
            return mView;
        }
    }
