package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.view.dialog.CZArticleDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.model.Article;
import com.yi.android.model.AticleModel;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for an article list that keeps its own list of article models. Rows show a
 * title, author, read count, cover image and a voice or video badge. A tap either opens the
 * article or, when isFromIm is set, returns it to the calling activity as a result. A long press
 * turns off scrolling and opens CZArticleDialog for that position. The dialog's first option sends
 * a set-top request, and its second asks for confirmation in selectDiag before sending a delete
 * request. Each request gets a CZLisener that, on a success code, moves or removes the model in
 * the local list. Closing the dialog refreshes the rows and turns scrolling back on.
 */
public class ArticleRecyclerAdapter extends RecyclerView.Adapter<ArticleRecyclerAdapter.ViewHolder> {
    /**
     * Replaced wholesale by setRes. setTop and delete reorder or shrink it by index.
     */
    private List<AticleModel> models = new ArrayList<>();


    Context context;

    /**
     * context is later cast to Activity and BaseActivity, so it must be a BaseActivity for taps,
     * edits and logging to work.
     */
    public ArticleRecyclerAdapter(Context context, MyArticleActivity.CustomLinearLayoutManager listView) {
        this.listView = listView;
        this.context = context;
        dialog = new CZArticleDialog(context);
        dialog.setOnItemLongLick(new CZArticleDialog.OnItemLongLick() {
            @Override
            public void longClick(final int position, int index) {
                try {
                    // index is the chosen dialog option: 0 pins the article to the top and 1 asks
                    // before deleting it. Any other value only closes the dialog.
                    switch (index) {
                        case 0:
                            ArticleListController.getInstance().setTop(new CZLisener(position), models.get(position).getId());
                            ((BaseActivity) context).writeCach(R.string.task_lv_setTop, models.get(position).getId());
                            break;
                        case 1:
                            // Articles with fromType 2 get a message saying they can be recovered
                            // by creating them again. All others are warned that the deletion is
                            // permanent.
                            selectDiag.setMessage(models.get(position).getFromType() == 2 ? "您确定要删除此文章嘛？平台提供文章可通过新建找回。" : "您确定要删除此文章嘛？您的文章删除后将无法找回。");
                            selectDiag.onSureClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is fixed when the option is chosen, so the
                                    // delete result acts on that index when the response arrives.
                                    ArticleListController.getInstance().dele(new CZLisener(position), models.get(position).getId());
                                }
                            });
                            selectDiag.show();
                            ((BaseActivity) context).writeCach(R.string.task_lv_dele, models.get(position).getId());
                            break;
                    }
                } catch (Exception ex) {
                }
                // Dismissing here fires the dismiss listener, which redraws the rows and restores
                // scrolling.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The full rebind clears the highlight that the long press set, because
                // onBindViewHolder resets each row's background.
                notifyDataSetChanged();
                listView.setScrollEnabled(true);
            }
        });

        selectDiag = new SelectDialog(context);
        // Default text only; option 1 replaces it before each show.
        selectDiag.setMessage("确定删除这篇文章？");

    }

    CZArticleDialog dialog;
    MyArticleActivity.CustomLinearLayoutManager listView;

    SelectDialog selectDiag;

    /**
     * When true, the edit button is hidden, and a tap returns the article to the caller instead of
     * opening it.
     */
    boolean isFromIm;

    public void setFromIm(boolean isFromIm) {
        this.isFromIm = isFromIm;
    }

    /**
     * Network callback tied to one list position. onData tells a set-top result from a delete
     * result by the request flag.
     */
    class CZLisener implements ViewNetCallBack {
        int position;

        public CZLisener(int position) {
            this.position = position;
        }

        @Override
        public void onConnectStart(Object tag) {
        }

        @Override
        public void onConnectEnd() {
        }

        @Override
        public void onData(Serializable model, int flag, boolean isCacheData, Object tag) {
            // Any nonzero code shows a failure toast and leaves the list unchanged.
            if (((BaseModel) model).getCode() != 0) {
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                return;
            }
            if (flag == HttpConfig.articleSetTop.getType()) {
                //置顶
                setTop(position);
            } else if (flag == HttpConfig.articleDetel.getType()) {
                //删除
                selectDiag.dismiss();

                delete(position);
            }
        }

        @Override
        public void onFail(Exception ex, Object tag, String extras) {

        }
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows.
     */
    public void setRes(List<AticleModel> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Moves the item to the front. For example, with A, B, C and i = 2, the order becomes C, A, B.
     */
    private void setTop(int i) {
        AticleModel model = models.get(i);
        models.remove(i);
        models.add(0, model);
        notifyDataSetChanged();
    }

    private void delete(int i) {
        models.remove(i);
        // A full refresh follows so the remaining rows rebind. Their listeners hold the bound
        // index, which has now shifted by one.
        notifyItemRemoved(i);
        notifyDataSetChanged();

        if (deleteLisener != null) {
            deleteLisener.onDelete();
        }
    }

    public interface OnDeleteLisener {
        public void onDelete();
    }

    OnDeleteLisener deleteLisener;

    public void setDeleteLisener(OnDeleteLisener deleteLisener) {
        this.deleteLisener = deleteLisener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_article, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        final AticleModel m = models.get(i);
        viewHolder.nameTv.setText(m.getTitle());
        viewHolder.descriptionTv.setText(m.getAuth());
        viewHolder.readCountTV .setText(m.getReadTimes()+"");
        // The edit button is hidden for fromType 2 articles and whenever isFromIm is set.
        viewHolder.updateTv.setVisibility(m.getFromType() == 2 || isFromIm ? View.GONE : View.VISIBLE);
        viewHolder.updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for a result, using request code 1001.
                IntentTool.updateArticle((Activity) context, 1001, m);
                ((BaseActivity) context).writeCach(R.string.task_lv_update, models.get(i).getId());
            }
        });

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Article built from the model is returned under the extra "m", and the
                // activity closes with RESULT_OK.
                if (isFromIm) {
                    Activity activity = (Activity) context;
                    Intent it = new Intent();


                    Article m1 = new Article();
                    m1.initFromArticle(models.get(i));
                    it.putExtra("m", m1);
                    activity.setResult(Activity.RESULT_OK, it);
                    activity.finish();

                } else {
                    AticleModel m = models.get(i);

                    // Opens the article's url when it is present, and outUrl otherwise.
                    IntentTool.myArticleDettail((Activity) context, StringTools.isNullOrEmpty(m.getUrl()) ? m.getOutUrl() : m.getUrl(), m.getTitle(), m.getCoverImg());
                    ((BaseActivity) context).writeCach(R.string.article_lv_click, models.get(i).getId());
                }
            }
        });
        // Each bind resets the background, so a reused row loses any long-press highlight.
        viewHolder.view.setBackgroundColor(Color.parseColor("#fcfcfc"));
        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Scrolling stays off until the dialog is dismissed.
                listView.setScrollEnabled(false);
                dialog.showAtPostion(i);
                viewHolder.view.setBackgroundColor(Color.parseColor("#f0f0f0"));
                return true;
            }
        });

        ImageLoader.getInstance(context).displayImage(m.getCoverImg(), viewHolder.coverImg);

        // The badge is hidden by default, so any media type other than voice or video shows none,
        // even on a recycled row.
        viewHolder.mediaFlagIv.setVisibility(View.GONE);
        switch (m.getMediaType()) {
            case ArticleVoice:
                viewHolder.mediaFlagIv.setVisibility(View.VISIBLE);
                viewHolder.mediaFlagIv.setImageResource(R.drawable.iv_aritcle_voice);
                break;
            case ArticleVideo:
                viewHolder.mediaFlagIv.setVisibility(View.VISIBLE);
                viewHolder.mediaFlagIv.setImageResource(R.drawable.iv_aritcle_video);
                break;
        }


    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;

        @Bind(R.id.descriptionTv)
        TextView descriptionTv;
        @Bind(R.id.readCountTV)
        TextView readCountTV;

        @Bind(R.id.updateTv)
        View updateTv;

        @Bind(R.id.coverImg)
        ImageView coverImg;
        @Bind(R.id.mediaFlagIv)
        ImageView mediaFlagIv;


        /**
         * The row's root view, which receives taps, long presses and background changes.
         */
        View view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }


}
