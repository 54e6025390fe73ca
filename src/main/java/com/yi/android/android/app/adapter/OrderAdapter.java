/*
 * Fills each row of an order list from an OrderModel, using a holder kept in the row view's tag so
 * recycled rows skip the inflate and view lookups. A row shows time, recipient name and phone,
 * total price, the first product's image, title and quantity, and an optional status label.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.OrderModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * Title: OrderAdapter
 * Description: 订单列表
 */
public class OrderAdapter extends BasePlatAdapter<OrderModel> {

    class ViewHolder {

        @Bind(R.id.time)
        TextView time;//时间
        @Bind(R.id.serviceName)//收件人姓名
                TextView serviceName;

        @Bind(R.id.servicetel)//收件人电话
                TextView servicetel;
        @Bind(R.id.image)//商品图片
                ImageView image;
        @Bind(R.id.pInforTv)//商品信息
                TextView pInforTv;
        @Bind(R.id.valueTv)//总价
                TextView valueTv;
        @Bind(R.id.countTv)//数量
                TextView countTv;
        @Bind(R.id.orderStates)
        TextView orderStates;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public OrderAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated with parent
        // for layout params but left unattached, and the holder is stored in its tag for later
        // reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_order_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderModel model = getItem(position);
        holder.time.setText(model.getShowTime());
        holder.serviceName.setText(model.getRecName());
        holder.servicetel.setText(model.getRecTel());
        holder.valueTv.setText(String.valueOf(model.getPrice()));
        // Only the first product of the order is shown, so this expects getMalls() to hold at
        // least one entry.
        ProBaseModel proBaseModel=model.getMalls().get(0);
        ImageLoader.getInstance(context, R.drawable.defalutImage).displayImage(proBaseModel.getImage(), holder.image);
        // A realType of "2" shows the product's expert name in place of the product name; any
        // other value shows the product name.
        if (proBaseModel.getRealType().equals("2")) {
            holder.pInforTv.setText(proBaseModel.getExt_optExpertName());
        } else {
            holder.pInforTv.setText(proBaseModel.getName());
        }
        // The quantity is prefixed with an asterisk, e.g. skuQty 3 becomes "*3".
        holder.countTv.setText("*" + proBaseModel.skuQty);

        // Recycled rows keep their last state, so both branches set text and visibility; INVISIBLE
        // rather than GONE keeps the label's space in the layout.
        if(StringTools.isNullOrEmpty(getItem(position).getOrderPStateShow())){
            holder.orderStates.setText("");
            holder.orderStates.setVisibility(View.INVISIBLE);
        }else{
            holder.orderStates.setText(getItem(position).getOrderPStateShow());
            holder.orderStates.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
