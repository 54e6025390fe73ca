/*
 * Shows bank cards in a list whose rows can be swiped open to reveal a delete button. Each row
 * shows the card's logo, bank name, card type and display number on a background tinted with the
 * card's colour. Delete asks WalletController to remove the card by id; when the reply code is 0
 * the card leaves the list and the ListView height is recalculated. Tapping a row, when the
 * hosting activity was started with extra "from" equal to "true", returns that card as result
 * extra "m" and closes the activity.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.SwipeLayout;
import com.yi.android.android.app.view.swipeLayout.BaseSwipeAdapter;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CardBankModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.android.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseSwipeAdapter {


    List<CardBankModel> models = new ArrayList<CardBankModel>();
    /**
     * Receives the SwipeLayout of each newly inflated row; recycled rows are not added again.
     */
    List<SwipeLayout> views = new ArrayList<SwipeLayout>();
    Activity context;
    /**
     * The list whose height is recalculated after a card is deleted.
     */
    ListView lv;
    public BankCardAdapter(Activity context,ListView lv) {
        this.lv = lv;
        this.context = context;
    }


    /**
     * Left empty because all row binding happens in generateView.
     */
    @Override
    public void fillValues(int position, View convertView) {

    }

    @Override
    public int getSwipeLayoutResourceId(int postion) {
        return R.id.swipeLayout;
    }

    @Override
    public View generateView(final int position, View convertView, ViewGroup parent) {
        final CardBankModel model = models.get(position);

        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_bank_card_item,null);
            holder = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            views.add(holder.swipeLayout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Set again on every bind so the listener captures the card now shown in this possibly
        // recycled row.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletController.getInstance().cardDele(new ViewNetCallBack() {
                    @Override
                    public void onFail(Exception e, Object index, String message) {

                    }

                    @Override
                    public void onConnectEnd() {

                    }

                    @Override
                    public void onConnectStart(Object index) {

                    }

                    @Override
                    public void onData(Serializable object, int index, boolean isComplete, Object totalSize) {
                        try {
                            BaseModel base = (BaseModel)object;
                            // Code 0 means the delete succeeded. The card is removed by object
                            // rather than by position, so earlier deletes that shift positions do
                            // not matter; any other code shows the server message.
                            if(base.getCode()==0){
                                models.remove(model);
                                notifyDataSetChanged();
                                // The list is sized to its children, so its height must be
                                // recalculated once a row is gone.
                                ViewUtil.setListViewHeightBasedOnChildren(lv);
                            }else{
                                ToastTool.show(base.getMessage());
                            }

                        }catch(Exception e){

                        }
                    }
                },model.getId());
            }
        });

        // A recycled row may have been left swiped open for another card, so each bind starts it
        // closed.
        holder.swipeLayout.close();
        holder.swipeLayout.setClickToClose(true);


        holder.item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the "from" extra is absent, getStringExtra returns null and equals
                    // throws; the catch turns that into a tap that does nothing.
                    if(context.getIntent().getStringExtra("from").equals("true")){
                        Intent it = new Intent();
                        it.putExtra("m",getItem(position));
                        context.setResult(Activity.RESULT_OK,it);
                        context.finish();
                    }
                }catch (Exception e){

                }
            }
        });
        ImageLoader.getInstance(context, R.drawable.transparence).displayImage(model.getBankLogoUrl(),holder.iconIv);
        holder.bankNameTv.setText(model.getBankName());
        holder.typeTv.setText(model.getCardType());
        holder.bankCodeTv.setText(model.getShowCardNo());

        // The row background must be a GradientDrawable, and the card's colour string must be one
        // Color.parseColor accepts, such as "#RRGGBB"; otherwise it throws.
        GradientDrawable myGrad = (GradientDrawable)holder.item_left.getBackground();
        myGrad.setColor(Color.parseColor(model.getBankColor()));
        holder.item_left.setBackground(myGrad);
        return convertView;
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CardBankModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the given cards into the adapter's own list, replacing what was there; addRes appends
     * instead.
     */
    public void setRes(List<CardBankModel> res) {
        models.clear();
        models.addAll(res);
        notifyDataSetChanged();
    }


    public void addRes(List<CardBankModel> res) {
        models.addAll(res);
        notifyDataSetChanged();
    }


    class ViewHolder {
        @Bind(R.id.item_left)
        LinearLayout item_left;
        @Bind(R.id.deleteLayout)
        RelativeLayout deleteLayout;
        @Bind(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @Bind(R.id.iconIv)
        ImageView iconIv;
        @Bind(R.id.bankNameTv)
        TextView bankNameTv;
        @Bind(R.id.typeTv)
        TextView typeTv;
        @Bind(R.id.bankCodeTv)
        TextView bankCodeTv;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
