/*
 * Shows a list of articles narrowed by three drop-down tabs, and lets the user tick articles and
 * send their ids in one request. initView wires the views and the KeyWordAdapter, and initData
 * fires the list, department and filter-parameter requests. Every reply comes back through onData,
 * which fills depArray, the disease and phase lists or the adapter. The tab labels themselves hold
 * the chosen filter text, and abientData reads them back for each list request. The field current
 * records which tab's panel is open, and the open and close methods keep it in step with
 * backgrounds, dividers and the overlay.
 */
package com.yi.android.android.app.ac.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.DepItemView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.model.Article;
import com.yi.android.model.ArticleDepModel;
import com.yi.android.model.AticleModel;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Article list with three filter tabs (department, disease, phase) and a multi-select "add"
 * action. Network results from ArticleListController arrive in onData, told apart by their type.
 */
public class ArticleListActivity extends BaseActivity implements ViewNetCallBack {

    /**
     * These fields are filled by the view binder during ButterKnife.bind in initView, so none of
     * them can be used before that call.
     */
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.driverLeftView)
    View driverLeftView;
    @Bind(R.id.driverMiddleView)
    View driverMiddleView;
    @Bind(R.id.driverRightView)
    View driverRightView;
    @Bind(R.id.menuLayout)
    View menuLayout;
    @Bind(R.id.id_flowlayout)
    TagFlowLayout id_flowlayout;
    @Bind(R.id.leftMenuTv)
    TextView leftMenuTv;
    @Bind(R.id.middleMenuTv)
    TextView middleMenuTv;
    @Bind(R.id.RightMenuTv)
    TextView RightMenuTv;
    @Bind(R.id.menuRight)
    View menuRight;
    @Bind(R.id.menuLeft)
    View menuLeft;
    @Bind(R.id.menuMiddle)
    View menuMiddle;
    @Bind(R.id.LeftContainer)
    View LeftContainer;
    @Bind(R.id.allSelctClick)
    TextView allSelctClick;
    @Bind(R.id.MRContainer)
    View MRContainer;
    @Bind(R.id.LeftContainerNew)
    LinearLayout LeftContainerNew;
    @Bind(R.id.allSelect)
    ImageView allSelectView;
    @Bind(R.id.itemLv)
    ListView itemLv;
    /**
     * Choices for the middle and right panels. The articleParam1 reply replaces each list whole,
     * and a tag tap reads an entry from it by position.
     */
    List<String> allDiseases;
    List<String> allDiseasePhases;
    /**
     * Mirrors the header's select-all checkbox, and is reset to false whenever a new article list
     * arrives.
     */
    boolean allSelect;
    KeyWordAdapter adapter;
    /**
     * Index of the open tab: 0 for left, 1 for middle, 2 for right and -1 for none. Tapping the
     * tab whose index is already stored closes the panel instead of reopening it.
     */
    int current = -1;
    /**
     * Background of a closed tab; openColor marks the one that is open.
     */
    int defalutColor = Color.parseColor("#f9f9f9");
    int openColor = Color.parseColor("#ffffff");
    /**
     * Page number sent with each list request, which asks for 20 rows.
     */
    int page = 1;


    @Override
    protected void initView() {
        // Must come first, because every listener below touches bound fields.
        ButterKnife.bind(this);
        allDiseases = new ArrayList<>();
        allDiseasePhases = new ArrayList<>();
        // Tapping the header checkbox ticks or unticks every article whose getIsSelected() is 0.
        // Articles marked 1 keep their state.
        allSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image and adapter are set from the inverted value before allSelect itself is
                // flipped. Moving the flip up would make them show the old state. The label
                // follows the resulting pick count.
                allSelectView.setImageResource(!allSelect ? R.drawable.iv_article_selected_p : R.drawable.checkbox_normal);
                adapter.setAllSelect(!allSelect);
                allSelctClick.setText(adapter.getPelectCount() == 1 ? "添加" : "批量添加");
                allSelect = !allSelect;
            }
        });
        // menuLayout is the panel overlay, so a tap anywhere on it dismisses the open panel.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllMenu();
            }
        });
        // Sends the picked ids as one comma-joined string, and the reply returns in onData as
        // articleSysAdd2. With nothing picked, getPelect returns an empty string and only a toast
        // is shown.
        findViewById(R.id.allSelctClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ids = adapter.getPelect();
                if (StringTools.isNullOrEmpty(ids)) {
                    Toast.makeText(getApplicationContext(), "您至少需要选择一篇文章", Toast.LENGTH_LONG).show();
                    return;
                }
               ArticleListController.getInstance().addSystem(ArticleListActivity.this, ids);

            }
        });
        // In add mode the title changes, and rows already marked 1 also show selectTv (see
        // getView).
        if (getIntent().getBooleanExtra("add", false))
            commonTitle.setTitleText("平台患教资料");
        // The adapter is created after the listeners above that use it. That order works because
        // they only read adapter when clicked, and by then it is set.
        adapter = new KeyWordAdapter(this);
        itemLv.setAdapter(adapter);
        // Each tab acts as a toggle: a second tap on the open tab closes it, and a tap on another
        // tab switches the panel to that tab.
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (current == 0) {
                        closeAllMenu();
                        return;
                    }
                    openLeft();
                } catch (Exception e) {

                }
            }
        });
        menuMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (current == 1) {
                        closeAllMenu();
                        return;
                    }
                    openMiddle();
                } catch (Exception e) {

                }
            }
        });
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (current == 2) {
                        closeAllMenu();
                        return;
                    }
                    openRight();
                } catch (Exception e) {

                }
            }
        });
        // Runs after each row tick to keep the button label in step with the pick count. A count
        // of 0 shows the batch label, 1 shows the single label, and 2 or more show the batch label
        // again.
        adapter.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter.getPelectCount();
                if (count == 0) {
                    allSelctClick.setText("批量添加");
                    return;
                }
                allSelctClick.setText(count > 1 ? "批量添加" : "添加");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // With a panel open, Back only closes it. Returning without calling super keeps the
            // key from reaching the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    closeAllMenu();
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the list request from the tab labels. Each prefix is stripped, and the all-choice
     * text becomes an empty string, so a label of 疾病：全部 sends disease "". The department id is
     * currentModel's id once a department is picked, and the stored skillId until then. The reply
     * arrives in onData as articleList.
     */
    void abientData() {
        String depName = leftMenuTv.getText().toString().replace("科室：", "");
        String phases = RightMenuTv.getText().toString().replace("阶段：", "");
        String disease = middleMenuTv.getText().toString().replace("疾病：", "");
        disease = disease.equals("全部") ? "" : disease;
        phases = phases.equals("全部") ? "" : phases;
        ArticleListController.getInstance().list(this, page, 20, disease, phases, currentModel == null ? PreferceManager.getInsance().getValueBYkey("skillId") : currentModel.getId() + "");
    }

    @Override
    protected void initData() {
        // Starts the article list, the department tree, and the disease and phase lists; each
        // reply is handled by its own branch in onData.
        abientData();
        ArticleListController.getInstance().depAll(this);
        getParamList();
    }

    /**
     * Uses the same department id rule as abientData, so it has to be called again whenever the
     * department changes.
     */
    private void getParamList() {
        ArticleListController.getInstance().listParam(this, currentModel == null ? PreferceManager.getInsance().getValueBYkey("skillId") : currentModel.getId() + "");
    }

    /**
     * Sets current to -1 and restores every tab background and divider before hiding the overlay.
     * Calling it with no panel open just repeats the closed state.
     */
    void closeAllMenu() {
        current = -1;
        menuLeft.setBackgroundColor(defalutColor);
        menuRight.setBackgroundColor(defalutColor);
        menuMiddle.setBackgroundColor(defalutColor);
        driverLeftView.setVisibility(View.VISIBLE);
        driverRightView.setVisibility(View.VISIBLE);
        driverMiddleView.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * The three open methods differ only in the index they store, the tab they highlight and the
     * divider they hide next to it. Each one ends by filling the panel for its tab.
     */
    void openLeft() {
        current = 0;
        menuLayout.setVisibility(View.VISIBLE);
        menuLeft.setBackgroundColor(openColor);
        menuRight.setBackgroundColor(defalutColor);
        menuMiddle.setBackgroundColor(defalutColor);
        driverLeftView.setVisibility(View.GONE);
        driverRightView.setVisibility(View.VISIBLE);
        driverMiddleView.setVisibility(View.VISIBLE);
        bindMenuData(ViewType.left);
    }

    void openMiddle() {
        current = 1;
        menuLayout.setVisibility(View.VISIBLE);
        menuLeft.setBackgroundColor(defalutColor);
        menuRight.setBackgroundColor(defalutColor);
        menuMiddle.setBackgroundColor(openColor);
        driverLeftView.setVisibility(View.VISIBLE);
        driverMiddleView.setVisibility(View.GONE);
        driverRightView.setVisibility(View.VISIBLE);
        bindMenuData(ViewType.middle);
    }

    void openRight() {
        current = 2;
        menuLayout.setVisibility(View.VISIBLE);
        menuLeft.setBackgroundColor(defalutColor);
        menuMiddle.setBackgroundColor(defalutColor);
        menuRight.setBackgroundColor(openColor);
        driverLeftView.setVisibility(View.VISIBLE);
        driverMiddleView.setVisibility(View.VISIBLE);
        driverRightView.setVisibility(View.GONE);
        bindMenuData(ViewType.right);
    }

    /**
     * Shows only the container for the given tab. The left case rebuilds one DepItemView per
     * department and passes the current label so each item can compare against it. With an empty
     * depArray it returns before the tag setup below. Middle and right share MRContainer and the
     * flow layout, which gets allDiseases or allDiseasePhases depending on type.
     */
    void bindMenuData(final ViewType type) {
        LeftContainer.setVisibility(View.GONE);
        MRContainer.setVisibility(View.GONE);
        switch (type) {
            case left:
                LeftContainer.setVisibility(View.VISIBLE);
                LeftContainerNew.removeAllViews();
                if (ListUtil.isNullOrEmpty(depArray))
                    return;
                for (ArticleDepModel model : depArray) {
                    DepItemView depItemView = new DepItemView(this);
                    depItemView.initData(model, leftMenuTv.getText().toString(), new DepItemView.OnDepartTagItem() {
                        @Override
                        public void clickDep(ArticleDepModel dep) {
                            // Picking the department already chosen just closes the panel and
                            // sends no request. A different one resets disease and phase to the
                            // all-choice, then reloads the article list and fetches new disease
                            // and phase lists for that department.
                            if (currentModel != null)
                                if (currentModel.getId() == dep.getId()) {
                                    closeAllMenu();
                                    return;
                                }
                            closeAllMenu();
                            leftMenuTv.setText("科室：" + dep.getName());
                            currentModel = dep;
                            RightMenuTv.setText("阶段：全部");
                            middleMenuTv.setText("疾病：全部");
                            abientData();
                            getParamList();
                        }
                    });
                    LeftContainerNew.addView(depItemView);
                }
                break;
            case middle:
                MRContainer.setVisibility(View.VISIBLE);
                break;
            case right:
                MRContainer.setVisibility(View.VISIBLE);
                break;
        }
        // position indexes the same list the adapter below was built from. A tag tap therefore
        // writes that entry into the tab label, closes the panel and reloads the list filtered by
        // it.
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (type.equals(ViewType.middle)) {
                    middleMenuTv.setText("疾病：" + allDiseases.get(position));
                } else {
                    RightMenuTv.setText("阶段：" + allDiseasePhases.get(position));
                }
                closeAllMenu();
                abientData();
                return false;
            }
        });
        // The adapter takes whichever list object the field holds at this moment. Choices from a
        // later articleParam1 reply appear the next time bindMenuData runs.
        id_flowlayout.setAdapter(new TagAdapter<String>(type == ViewType.middle ? allDiseases : allDiseasePhases) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv;
                TextView tv2 = (type == ViewType.middle ? middleMenuTv : RightMenuTv);
                String currentSelect = tv2.getText().toString();
                // The highlight test is an exact match against the whole label, prefix
                // included.
                if (currentSelect.equals((type == ViewType.middle ? "疾病：" : "阶段：") + s)) {
                    tv = (TextView) LayoutInflater.from(ArticleListActivity.this).inflate(R.layout.article_menu_item_selected, null, false);
                } else
                    tv = (TextView) LayoutInflater.from(ArticleListActivity.this).inflate(R.layout.article_menu_item, null, false);
                tv.setText(s);
                return tv;
            }
        });
    }


    @Override
    protected void initEvent() {
    }


    /**
     * The add button stays disabled between onConnectStart and onConnectEnd, so a second tap
     * cannot send the same ids again in that time.
     */
    @Override
    public void onConnectStart(Object requestCode) {
        findViewById(R.id.allSelctClick).setEnabled(false);
    }


    @Override
    public void onConnectEnd() {
        findViewById(R.id.allSelctClick).setEnabled(true);
    }

    /**
     * Department tree from the departAll reply. bindMenuData rebuilds the left panel from it each
     * time that panel opens.
     */
    List<ArticleDepModel> depArray = new ArrayList<>();

    private enum ViewType {
        left, middle, right
    }

    @Override
    public void onData(Serializable httpRes, int type, boolean success, Object response) {
        // Each branch reads its JSON from response's string form. On the first department load,
        // the label is taken from the sub-department whose id equals the stored skillId, and its
        // parent is moved to the front of the list. If several match, the last one wins.
        if (type == HttpConfig.departAll.getType()) {

            String data = JsonTool.getString(response.toString(), "depts");
            depArray = GsonTool.jsonToArrayEntity(data, ArticleDepModel.class);
            ArticleDepModel currentDep = null;
            if (currentModel == null)
                for (ArticleDepModel model : depArray) {
                    List<ArticleDepModel> subDepModels = model.getSubDepts();
                    for (ArticleDepModel subDep : subDepModels) {
                        if (((subDep.getId() + "")).equals(PreferceManager.getInsance().getValueBYkey("skillId"))) {
                            leftMenuTv.setText("科室：" + subDep.getName());
                            currentDep = model;
                        }
                    }
                }
            // currentModel is not set here. List requests therefore keep using the stored skillId
            // until the user picks a department.
            if (currentDep != null) {
                depArray.remove(currentDep);
                depArray.add(0, currentDep);
            }
        }
        // A new list replaces the rows and resets the header's select-all state. allSelect goes
        // back to false, the checkbox gets its normal image, and the label is recomputed from the
        // adapter's pick count.
        if (type == HttpConfig.articleList.getType()) {
            String data = JsonTool.getString(response.toString(), "rows");
            List<AticleModel> taskModels = GsonTool.jsonToArrayEntity(data, AticleModel.class);
            adapter.setRes(taskModels);
            allSelect = false;
            allSelectView.setImageResource(R.drawable.checkbox_normal);
            allSelctClick.setText(adapter.getPelectCount() == 1 ? "添加" : "批量添加");
        }
        // Both lists are replaced as a pair; a panel already showing keeps its old adapter until
        // it is opened again.
        if (type == HttpConfig.articleParam1.getType()) {
            String data = JsonTool.getString(response.toString(), "allDiseases");
            allDiseases = GsonTool.jsonToArrayEntity(data, String.class);
            data = JsonTool.getString(response.toString(), "allDiseasePhases");
            allDiseasePhases = GsonTool.jsonToArrayEntity(data, String.class);
        }
        // This branch reads the parsed httpRes rather than response. Code 0 reloads the list
        // through abientData and shows a success toast; any other code shows the returned message.
        if (type == HttpConfig.articleSysAdd2.getType()) {
            BaseModel baseModel = (BaseModel) httpRes;
            if (baseModel.getCode() == 0) {
                abientData();
                Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A RESULT_OK result for request code 1000 is handed straight to this activity's caller, and
     * the screen closes. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onFail(Exception exception, Object requestCode,
                       String message) {
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artile_list;
    }

    /**
     * Each row carries two tick states. getIsSelected() of 1 disables the row's tick area, while
     * isPselect() holds the user's current pick, which getPelect and getPelectCount read.
     */
    public class KeyWordAdapter extends BasePlatAdapter<AticleModel> {
        public KeyWordAdapter(Context context1) {
            super(context1);
        }

        /**
         * Only rows with getIsSelected() of 0 change. With rows A(0), B(1) and C(0) and allSelect
         * true, A and C become picked and B keeps its own state.
         */
        public void setAllSelect(boolean allSelect) {
            List<AticleModel> models = getItems();
            for (AticleModel model : models) {
                if (model.getIsSelected() == 0)
                    model.setPselect(allSelect);
            }
            notifyDataSetChanged();
        }

        /**
         * Set by the activity to refresh the add button label after a row tick; may stay null,
         * which getView checks.
         */
        OnClickListener onClickListener;

        public void setClick(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Joins picked ids in list order with commas and drops the trailing comma, so picks with
         * ids 4 and 9 give "4,9". With no pick it returns "", which the add button treats as
         * nothing chosen.
         */
        public String getPelect() {
            List<AticleModel> models = getItems();
            StringBuilder stringBuilder = new StringBuilder();
            boolean has = false;
            for (AticleModel model : models) {
                if (model.isPselect()) {
                    stringBuilder.append(model.getId());
                    stringBuilder.append(",");
                    has = true;
                }
            }
            if (!has)
                return "";
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }

        /**
         * Counts picks across all loaded rows, not only the rows on screen.
         */
        public int getPelectCount() {
            List<AticleModel> models = getItems();
            int allCount = 0;
            for (AticleModel model : models) {
                if (model.isPselect())
                    allCount++;
            }
            return allCount;
        }


        /**
         * Rows are recycled through converView, so text, visibility and images are set again on
         * every call rather than only when the row is inflated.
         */
        @Override
        public View getView(final int position, View converView, ViewGroup parent) {
            if (converView == null)
                converView = getLayoutInflater().inflate(R.layout.adapter_article_form, null);
            AticleModel media = getItem(position);
            TextView nameTv = (TextView) converView.findViewById(R.id.nameTv);
            TextView updateTv = (TextView) converView.findViewById(R.id.updateTv);
            View tagLayout = converView.findViewById(R.id.tagLayout);
            TextView readCountTV = (TextView) converView.findViewById(R.id.readCountTV);
            final TextView selectTv = (TextView) converView.findViewById(R.id.selectTv);
            ImageView coverImg = (ImageView) converView.findViewById(R.id.coverImg);
            ImageView chooseTag = (ImageView) converView.findViewById(R.id.chooseTag);
            ImageView mediaFlagIv = (ImageView) converView.findViewById(R.id.mediaFlagIv);
            TextView descriptionTv = (TextView) converView.findViewById(R.id.descriptionTv);
            selectTv.setVisibility(View.GONE);
            // The already-added badge shows only in add mode, and only for rows marked 1.
            if (getIntent().getBooleanExtra("add", false) && media.getIsSelected() == 1)
                selectTv.setVisibility(View.VISIBLE);
            nameTv.setText(media.getTitle());
            readCountTV.setText(String.valueOf(media.getReadTimes()));
            descriptionTv.setVisibility(!StringTools.isNullOrEmpty(media.getAuth()) ? View.VISIBLE : View.GONE);
            descriptionTv.setText(media.getAuth());
            // Tapping the row body opens the article detail; the tick area below has its own
            // listener for picking.
            converView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Article article = new Article();
                    article.initFromArticle(getItem(position));
                    IntentTool.startArticleDetail1(ArticleListActivity.this, article);
                }
            });
            // A user pick takes priority over the added mark when the tick image is chosen.
            if (getItem(position).isPselect())
                chooseTag.setImageResource(R.drawable.iv_article_selected_p);
            else if (getItem(position).getIsSelected() == 1) {
                chooseTag.setEnabled(false);
                chooseTag.setImageResource(R.drawable.iv_article_selected);
            } else
                chooseTag.setImageResource(R.drawable.checkbox_normal);
            tagLayout.setEnabled((getItem(position).getIsSelected() == 1 ? false : true));
            // Flips the pick, redraws the list so the image updates, and then tells the activity
            // so the button label follows the new count. Rows marked 1 have tagLayout disabled, so
            // this listener does not fire for them.
            tagLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItem(position).setPselect(!getItem(position).isPselect());
                    notifyDataSetChanged();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });

            ImageLoader.getInstance(context).displayImage(getItem(position).getCoverImg(), coverImg);
            // The media flag is hidden first and shown only for voice or video rows, so a recycled
            // row never keeps another row's icon.
            mediaFlagIv.setVisibility(View.GONE);
            switch (getItem(position).getMediaType()) {
                case ArticleVoice:
                    mediaFlagIv.setVisibility(View.VISIBLE);
                    mediaFlagIv.setImageResource(R.drawable.iv_aritcle_voice);
                    break;
                case ArticleVideo:
                    mediaFlagIv.setVisibility(View.VISIBLE);
                    mediaFlagIv.setImageResource(R.drawable.iv_aritcle_video);
                    break;
            }
            return converView;
        }
    }

    /**
     * Department picked in the left panel. While it is null, requests use the skillId stored in
     * PreferceManager.
     */
    ArticleDepModel currentModel;
}
