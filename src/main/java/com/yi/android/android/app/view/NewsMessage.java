/*
 * Renders a news message as a header image from the first part plus a list of part rows, each of
 * which opens its URL through IntentTool when tapped. initView inflates the layout and attaches an
 * empty NewItemAdapter. setRes then chooses which parts go to the list, fills the header and wires
 * the click handlers. The model is kept in a field because the row adapter reads its part count
 * when drawing each row.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.request.model.ImNewsTypeReq;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsMessage extends LinearLayout {
    NewItemAdapter adapter;
    ListView listView;
    Context context;
    ImNewsTypeReq newsModel;

    /**
     * Every constructor ends in initView, so the adapter and listView exist before setRes is
     * called.
     */
    public NewsMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NewsMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsMessage(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_msg, this);
        adapter = new NewItemAdapter(context);
        listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(adapter);
    }

    /**
     * newsModel and its parts list must be non-null.
     */
    public void setRes(final ImNewsTypeReq newsModel) {
        ImageView iv = (ImageView) findViewById(R.id.iv);
        TextView tv = (TextView) findViewById(R.id.tv);
        this.newsModel = newsModel;

        List<ImNewsTypeReq.NewPart> parts = new ArrayList<>();

        View v_layout = findViewById(R.id.layout);
        // With one part, the header layout is hidden and that same part also goes into the list,
        // where its row shows the title but no thumbnail (see getView).
        if (newsModel.getParts().size() == 1) { // 单头条
            v_layout.setVisibility(GONE);
            ImageLoader.getInstance(context).displayImageXY(newsModel.getParts().get(0).getImgUrl(), iv);
            for (int i = 0; i < newsModel.getParts().size(); i++) {
                parts.add(newsModel.getParts().get(i));
            }

        } else if (newsModel.getParts().size() == 0) { // 等于0
            // With no parts, the header image is not loaded and the list is left empty.
            v_layout.setVisibility(GONE);

        } else { // 多头条
            // With several parts, part 0 fills the header image and title and the list starts at
            // index 1; for three parts the list holds parts 1 and 2.
            v_layout.setVisibility(VISIBLE);
            ImageLoader.getInstance(context).displayImageXY(newsModel.getParts().get(0).getImgUrl(), iv);
            tv.setText(newsModel.getParts().get(0).getTitle());
            for (int i = 1; i < newsModel.getParts().size(); i++) {
                parts.add(newsModel.getParts().get(i));
            }
        }
        adapter.setRes(parts);
        ViewUtil.setListViewHeightBasedOnChildren(listView);

        iv.setOnClickListener(new OnClickListener() { // 图文消息跳转
            @Override
            public void onClick(View v) {
                // Guards the empty case, where there is no part 0 to open.
                if (newsModel.getParts().isEmpty()) {
                    return;
                }
                IntentTool.information(context, newsModel.getParts().get(0).getUrl(), newsModel.getParts().get(0).getTitle());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 新闻列表跳转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's own list, so with several parts row 0 is model
                // part 1, not part 0.
                ImNewsTypeReq.NewPart part = (ImNewsTypeReq.NewPart) parent.getItemAtPosition(position);
                IntentTool.information(context, part.getUrl(), part.getTitle());
            }
        });
        ViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Row adapter that reads the outer newsModel, which setRes assigns before handing rows over.
     */
    public class NewItemAdapter extends BasePlatAdapter<ImNewsTypeReq.NewPart> {

        public NewItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view to reuse; reused rows are
            // fully overwritten below.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_new_item, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.avarIv);
            TextView tv = (TextView) convertView.findViewById(R.id.adapterTv);
            ImageLoader.getInstance(context).displayImage(getItem(position).getImgUrl(), iv);
            // Thumbnails are hidden only when the model has a single part, matching the
            // single-part branch of setRes where the header already shows that part's image.
            iv.setVisibility(NewsMessage.this.newsModel.getParts().size() == 1 ? GONE : VISIBLE);
            tv.setText(getItem(position).getTitle());
            return convertView;
        }
    }

}
