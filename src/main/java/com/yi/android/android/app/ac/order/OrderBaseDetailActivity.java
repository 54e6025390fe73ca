/*
 * Shows the detail screen for one order. Each time the screen resumes, it asks OrderController for
 * the order named by the "id" intent extra and passes this activity as the callback. onData then
 * takes the "order" member from the response text, parses it into an OrderModel, and hands it to
 * bindAdapter. bindAdapter picks one of four layouts from the real type of the first mall item and
 * inflates it into the shared scroll container. Every binder fills the common order and receiver
 * fields and wires a chat button. The diagnosis, case and platform-diagnosis layouts add a report
 * editor, a medical-record button, or a linked diagnosis summary. All binders read
 * getMalls().get(0), so they rely on the order having at least one item.
 */
package com.yi.android.android.app.ac.order;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.logic.OrderController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DiagModel;
import com.yi.android.model.OrderModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

/**
 * Acts as its own ViewNetCallBack for the detail request. The anonymous callbacks and listeners
 * inside the binders capture the model and views of the layout that is currently inflated.
 */
public class OrderBaseDetailActivity extends BaseActivity implements ViewNetCallBack {
    /**
     * The single container that every binder clears and inflates into. It must be set before any
     * binder runs, because each binder calls removeAllViews on it first.
     */
    protected ScrollView containerView;

    @Override
    protected void initView() {
        // Only the container is looked up here. Every other view belongs to a per-type layout that
        // does not exist until a binder inflates it.
        containerView = (ScrollView) findViewById(R.id.containView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is fetched on every resume, not only when the screen is created. Coming back
        // from chat, product, case or diagnosis screens therefore reloads the order. A successful
        // reload rebuilds the layout and drops any unsubmitted text in the diagnosis report
        // fields.
        OrderController.getInstance().detail(this, getIntent().getStringExtra("id"));
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Left empty, so a failed load shows no message and keeps whatever layout was already bound,
     * or an empty container on first load.
     */
    @Override
    public void onFail(Exception e, Object tag, String msg) {

    }

    @Override
    public void onData(Serializable t, int totalCount, boolean daraType, Object tag) {
        // The response body is read from tag's string form rather than from t, which this method
        // does not use.
        Logger.e(tag.toString());
        try {
            // The "order" member is pulled out as a string and parsed separately. Any JSON or
            // parse error is caught and logged, and the current layout stays as it was.
            final OrderModel model = GsonTool.jsonToEntity(JsonTool.getString(tag.toString(), "order"), OrderModel.class);
            bindAdapter(model);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }


    }

    @Override
    protected void initData() {
    }

    // Picks the detail layout from the real type of the first ordered item.
    protected void bindAdapter(final OrderModel model) {
        // Each test calls equals on getRealType, so a null real type or an empty malls list
        // throws, is logged, and binds nothing. Example: "4" gives the diagnosis report layout,
        // "2" the platform diagnosis layout, "5" the case layout, and "1" or any other value the
        // default layout.
        try {
            if (model.getMalls().get(0).getRealType().equals("4")) {
                bindDiagView(model);
            } else if (model.getMalls().get(0).getRealType().equals("2")) {
                bindDiagPlatformView(model);
            } else if (model.getMalls().get(0).getRealType().equals("5")) {
                bindCaseView(model);
            } else {
                bindDefalutView(model);
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }

    }

    /**
     * Binds the plain order layout: the order fields, the first item's image, name and quantity,
     * the receiver block, a chat button and a product button.
     */
    void bindDefalutView(final OrderModel model) {
        // The old layout is removed before inflating with attach set to true. A ScrollView accepts
        // only one direct child, and the activity-wide findViewById calls below must resolve to
        // views of this layout alone.
        containerView.removeAllViews();
        getLayoutInflater().inflate(R.layout.view_order_detail_default, containerView, true);
        // Ids such as time, codetv and pLayout are shared by all four layouts. Lookups go through
        // the activity, which is why only one layout may be inflated at a time.
        TextView timeTv = (TextView) findViewById(R.id.time);
        TextView sfMoneyTv = (TextView) findViewById(R.id.sfmoneytv);
        TextView countTv = (TextView) findViewById(R.id.countTv);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView pInfoTv = (TextView) findViewById(R.id.pInforTv);
        TextView codeTv = (TextView) findViewById(R.id.codetv);
        TextView nameTv = (TextView) findViewById(R.id.nametv);
        TextView telTv = (TextView) findViewById(R.id.teltv);
        TextView moneyTv = (TextView) findViewById(R.id.moneytv);
        // A tap here opens a chat keyed by the order's wxUserId.
        findViewById(R.id.pLayoutView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chat(model.getWxUserId());
            }
        });
        TextView pNameTv = (TextView) findViewById(R.id.pNametv);
        TextView pBadTv = (TextView) findViewById(R.id.pBadtv);
        TextView pTelTv = (TextView) findViewById(R.id.pTeltv);
        TextView pAdrTv = (TextView) findViewById(R.id.pAdrtv);
        View pLayout = findViewById(R.id.pLayout);
        TextView orderStatesTv = (TextView) findViewById(R.id.orderStates);
        orderStatesTv.setText(model.getOrderPStateShow());
        // The status line is hidden when the status text is null or empty, so an empty row does
        // not show.
        orderStatesTv.setVisibility(StringTools.isNullOrEmpty(model.getOrderPStateShow()) ? View.GONE : View.VISIBLE);
        timeTv.setText(model.getShowTime());
        codeTv.setText(model.getId());
        nameTv.setText(model.getBuyerInfor());
        telTv.setText(model.getRecTel());
        moneyTv.setText(String.valueOf(model.getTotalMoney()));
        // The parent row of this price is hidden when price equals total money. Example: total
        // 100.0 and price 80.0 show both rows, while 100.0 and 100.0 show only the total.
        sfMoneyTv.setText(String.valueOf(model.getPrice()));
        ((View) sfMoneyTv.getParent()).setVisibility(model.getPrice() == model.getTotalMoney() ? View.GONE : View.VISIBLE);
        ProBaseModel proModel = model.getMalls().get(0);
        // The default image resource is used while the item image loads or when it is missing.
        ImageLoader.getInstance(this, R.drawable.defalutImage).displayImage(proModel.getImage(), imageView);
        pInfoTv.setText(proModel.getName());
        // The quantity is shown with a leading "*"; for example, skuQty 3 displays "*3".
        countTv.setText("*" + String.valueOf(proModel.skuQty));

        if (proModel.getRealType().equals("2")) {
            pInfoTv.setText(proModel.getName());
        } else {
            pInfoTv.setText(proModel.getName());
        }

        pNameTv.setText(model.getRecName());
        pBadTv.setText(model.getRecBed());
        pTelTv.setText(model.getRecTel());
        pAdrTv.setText(model.getRecAdr());
        // The product tap rebuilds its arguments from the first item at click time. It opens the
        // product detail with skuFrom, skuId and realType, then records the sku id with the
        // order_mall_click string through writeCach.
        pLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = model.getMalls().get(0).getSkuId();
                IntentTool.proDetail(OrderBaseDetailActivity.this, model.getMalls().get(0).getSkuFrom(), id, model.getMalls().get(0).getRealType());
                writeCach(R.string.order_mall_click, id);
            }
        });
    }


    /**
     * Asks ConversationPresenter to create a type-1 conversation for the given id. When data comes
     * back, the conversation is saved and ChatActivity is opened with its id under "identify".
     * start and fail do nothing, so a failed request gives no feedback.
     */
    private void chat(String id) {
        ConversationPresenter.getInstance().createConversation(1, id, new WebLisener() {
            @Override
            public void start(String desc) {

            }

            @Override
            public void data(Serializable t, String desc) {
                final  ImConvr convr = (ImConvr) t;
                ConversationPresenter.getInstance().saveConver(convr);
                // ChatActivity is started only from the async data callback, after the
                // conversation has been saved.
                Intent intent = new Intent(OrderBaseDetailActivity.this, ChatActivity.class);
                intent.putExtra("identify",convr.getId());
                startActivity(intent);
            }

            @Override
            public void fail(String desc, Exception e) {

            }
        });
        // Recorded as soon as the request is sent, not when it succeeds, so it also counts
        // attempts that fail.
        writeCach(R.string.order_chat, id);



    }

    /**
     * Binds the diagnosis layout, which has a report with two states toggled by visibility. Input
     * mode shows inputReportLayout and diagIntro; display mode shows showDiagLayout and the
     * diagEidt edit button. The edit button and a successful submit move between the two, copying
     * text across in each direction.
     */
    void bindDiagView(final OrderModel model) {
        containerView.removeAllViews();
        getLayoutInflater().inflate(R.layout.view_order_detail_diag, containerView, true);
        TextView timeTv = (TextView) findViewById(R.id.time);
        findViewById(R.id.pLayoutView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chat(model.getWxUserId());
            }
        });
        TextView sfMoneyTv = (TextView) findViewById(R.id.sfmoneytv);
        TextView countTv = (TextView) findViewById(R.id.countTv);
        TextView codeTv = (TextView) findViewById(R.id.codetv);
        TextView nameTv = (TextView) findViewById(R.id.nametv);
        TextView telTv = (TextView) findViewById(R.id.teltv);
        TextView moneyTv = (TextView) findViewById(R.id.moneytv);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView pInfoTv = (TextView) findViewById(R.id.pInforTv);
        TextView pNameTv = (TextView) findViewById(R.id.pNametv);
        TextView pBadTv = (TextView) findViewById(R.id.pBadtv);
        TextView pTelTv = (TextView) findViewById(R.id.pTeltv);
        TextView pAdrTv = (TextView) findViewById(R.id.pAdrtv);
        TextView orderStatesTv = (TextView) findViewById(R.id.orderStates);
        orderStatesTv.setText(model.getOrderPStateShow());
        orderStatesTv.setVisibility(StringTools.isNullOrEmpty(model.getOrderPStateShow()) ? View.GONE : View.VISIBLE);

        // Unlike the default binder, the click is recorded before the product detail is opened.
        findViewById(R.id.pLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = model.getMalls().get(0).getSkuId();
                writeCach(R.string.order_mall_click, id);
                IntentTool.proDetail(OrderBaseDetailActivity.this, model.getMalls().get(0).getSkuFrom(), id, model.getMalls().get(0).getRealType());
            }
        });

        timeTv.setText(model.getShowTime());
        codeTv.setText(model.getId());
        nameTv.setText(model.getBuyerInfor());
        telTv.setText(model.getRecTel());
        moneyTv.setText(String.valueOf(model.getTotalMoney()));
        sfMoneyTv.setText(String.valueOf(model.getPrice()));
        ((View) sfMoneyTv.getParent()).setVisibility(model.getPrice() == model.getTotalMoney() ? View.GONE : View.VISIBLE);
        pInfoTv.setText(model.getMalls().get(0).getName());
        countTv.setText("*" + String.valueOf(model.getMalls().get(0).skuQty));
        ImageLoader.getInstance(this, R.drawable.defalutImage).displayImage(model.getMalls().get(0).getImage(), imageView);
        pNameTv.setText(model.getRecName());
        pBadTv.setText(model.getRecBed());
        pTelTv.setText(model.getRecTel());
        pAdrTv.setText(model.getRecAdr());
        final EditText consDiseaseEv = (EditText) findViewById(R.id.consDiseaseEv);
        final EditText consAnalysisEv = (EditText) findViewById(R.id.consAnalysisEv);
        final EditText consAdviceEv = (EditText) findViewById(R.id.consAdviceEv);
        final TextView consDiseaseTv = (TextView) findViewById(R.id.consDiseaseTv);
        final TextView consAnalysisTv = (TextView) findViewById(R.id.consAnalysisTv);
        final TextView consAdviceTv = (TextView) findViewById(R.id.consAdviceTv);
        final View showDiagLayout = findViewById(R.id.showDiagLayout);

        final View inputReportLayout = findViewById(R.id.inputReportLayout);
        // The mode depends only on consDisease. Example: an empty disease with a non-empty
        // analysis still opens in input mode.
        inputReportLayout.setVisibility(StringTools.isNullOrEmpty(model.getConsDisease()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.diagIntro).setVisibility(StringTools.isNullOrEmpty(model.getConsDisease()) ? View.VISIBLE : View.GONE);
        showDiagLayout.setVisibility(StringTools.isNullOrEmpty(model.getConsDisease()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.diagEidt).setVisibility(StringTools.isNullOrEmpty(model.getConsDisease()) ? View.GONE : View.VISIBLE);
        // The display views are filled even while hidden, so the edit button can copy the server
        // values into the input fields.
        consDiseaseTv.setText(model.getConsDisease());
        consAnalysisTv.setText(model.getConsAnalysis());
        consAdviceTv.setText(model.getConsAdvice());

        // Switches to input mode and seeds the input fields from the display views. Those views
        // hold either the server values or the last successfully submitted text.
        findViewById(R.id.diagEidt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCachByTextViewId(R.id.diagEidt);
                inputReportLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.diagIntro).setVisibility(View.VISIBLE);
                showDiagLayout.setVisibility(View.GONE);
                findViewById(R.id.diagEidt).setVisibility(View.GONE);
                consDiseaseEv.setText(consDiseaseTv.getText());
                consAnalysisEv.setText(consAnalysisTv.getText());
                consAdviceEv.setText(consAdviceTv.getText());
            }
        });

        // After each change this updates a "(n/500)" counter. The counter turns red and the field
        // shows an error once the length exceeds maxLengh. Example: 501 characters show
        // "(501/500)" in red; 500 characters stay gray with no error.
        consAnalysisEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter view is looked up on each change instead of being captured, so it
                // always resolves within the currently inflated layout.
                final TextView countAnalyTv = (TextView) findViewById(R.id.countanalyTv);
                countAnalyTv.setText("(" + s.length() + "/" + maxLengh + ")");
                countAnalyTv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh) {
                    // The error text spells out 500 literally, so it matches maxLengh only while
                    // that constant stays 500.
                    consAnalysisEv.setError("输入内容不能大于500", null);
                }
            }
        });
        // Mirrors the analysis watcher for the advice field. The disease field has no watcher and
        // no length limit.
        consAdviceEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final TextView countAdviceTv = (TextView) findViewById(R.id.countAdviceTv);
                countAdviceTv.setText("(" + s.length() + "/" + maxLengh + ")");
                countAdviceTv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh) {
                    consAdviceEv.setError("输入内容不能大于500", null);
                }
            }
        });
        // Checks run in a fixed order: disease non-empty, analysis non-empty, analysis at most
        // maxLengh, advice non-empty, advice at most maxLengh. The first failure shows a toast and
        // returns, so one tap reports only one problem and nothing is sent.
        findViewById(R.id.sumbBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCachByTextViewId(R.id.sumbBtn);
                final String consDise = consDiseaseEv.getText().toString();
                final String consAnaly = consAnalysisEv.getText().toString();
                final String consAdv = consAdviceEv.getText().toString();
                if (StringTools.isNullOrEmpty(consDise)) {
                    Toast.makeText(OrderBaseDetailActivity.this, "疾病名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringTools.isNullOrEmpty(consAnaly)) {
                    Toast.makeText(OrderBaseDetailActivity.this, "病情分析不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (consAnaly.length() > maxLengh) {
                    Toast.makeText(OrderBaseDetailActivity.this, "病情分析不能大于" + maxLengh, Toast.LENGTH_LONG).show();
                    consAnalysisEv.setError("输入内容不能大于" + maxLengh, null);
                    return;
                }
                if (StringTools.isNullOrEmpty(consAdv)) {
                    Toast.makeText(OrderBaseDetailActivity.this, "诊断建议不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (consAdv.length() > maxLengh) {
                    Toast.makeText(OrderBaseDetailActivity.this, "诊断建议不能大于" + maxLengh, Toast.LENGTH_LONG).show();
                    consAdviceEv.setError("输入内容不能大于" + maxLengh, null);
                    return;
                }
                // Sends the order id and the three texts. Code 0 switches to display mode and
                // copies the input text into the display views. Any other code shows the server
                // message and stays in input mode, and a network failure shows a generic failure
                // toast. The order is not reloaded here.
                OrderController.getInstance().cons(new ViewNetCallBack() {
                    @Override
                    public void onConnectStart(Object tag) {

                    }

                    @Override
                    public void onConnectEnd() {

                    }

                    @Override
                    public void onFail(Exception e, Object tag, String msg) {
                        Toast.makeText(OrderBaseDetailActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onData(Serializable t, int totalCount, boolean daraType, Object tag) {
                        // The submit result is read as a BaseModel, and only its code and message
                        // are used.
                        final BaseModel baseModel = (BaseModel) t;
                        if (baseModel.getCode() == 0) {
                            inputReportLayout.setVisibility(View.GONE);
                            findViewById(R.id.diagIntro).setVisibility(View.GONE);
                            showDiagLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.diagEidt).setVisibility(View.VISIBLE);
                            consDiseaseTv.setText(consDiseaseEv.getText());
                            consAnalysisTv.setText(consAnalysisEv.getText());
                            consAdviceTv.setText(consAdviceEv.getText());
                        } else {
                            Toast.makeText(OrderBaseDetailActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, model.getId(), consDise, consAnaly, consAdv);
            }
        });
    }


    /**
     * Binds the case layout inside one try block. Any exception is logged with its message only
     * and can leave the layout partly filled. This binder sets no product-row listener, and it
     * leaves the status line's visibility as the layout defines it.
     */
    void bindCaseView(final OrderModel model) {
        try {
            containerView.removeAllViews();
            getLayoutInflater().inflate(R.layout.view_order_detail_case, containerView, true);
            TextView timeTv = (TextView) findViewById(R.id.time);
            findViewById(R.id.pLayoutView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chat(model.getWxUserId());
                }
            });
            TextView sfMoneyTv = (TextView) findViewById(R.id.sfmoneytv);
            TextView sfMoneyInfoTv = (TextView) findViewById(R.id.sfmoneyInfortv);
            TextView countTv = (TextView) findViewById(R.id.countTv);
            TextView codeTv = (TextView) findViewById(R.id.codetv);
            TextView nameTv = (TextView) findViewById(R.id.nametv);
            TextView telTv = (TextView) findViewById(R.id.teltv);
            TextView moneyTv = (TextView) findViewById(R.id.moneytv);
            ImageView imageView = (ImageView) findViewById(R.id.image);
            TextView pInfoTv = (TextView) findViewById(R.id.pInforTv);
            TextView pNameTv = (TextView) findViewById(R.id.pNametv);
            TextView pBadTv = (TextView) findViewById(R.id.pBadtv);
            TextView pTelTv = (TextView) findViewById(R.id.pTeltv);
            TextView pAdrTv = (TextView) findViewById(R.id.pAdrtv);
            final TextView btText = (TextView) findViewById(R.id.btText);
            TextView orderStatesTv = (TextView) findViewById(R.id.orderStates);
            orderStatesTv.setText(model.getOrderPStateShow());
            // The button label also serves as the state flag: the jumpView handler compares it to
            // the create text. The two string literals must be changed together. An empty caseId
            // on the first item gives the create label and shows menuIv; otherwise it gives the
            // view label and hides menuIv.
            btText.setText(StringTools.isNullOrEmpty(model.getMalls().get(0).caseId) ? "创建病历" : "查看病历");
            findViewById(R.id.menuIv).setVisibility(StringTools.isNullOrEmpty(model.getMalls().get(0).caseId) ? View.VISIBLE : View.GONE);
            findViewById(R.id.jumpView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model == null) {
                        return;
                    }
                    // Creating starts the record flow with the first item's patientId. Viewing
                    // opens the case detail by caseId, passing false.
                    if (btText.getText().toString().equals("创建病历")) {
                        writeCach(getString(R.string.case_order_create));
                        Logger.e("pId" + model.getMalls().get(0).patientId);
                        IntentTool.startStep1(OrderBaseDetailActivity.this, model.getMalls().get(0).patientId);
                    } else {
                        IntentTool.startCaseDetail(OrderBaseDetailActivity.this, model.getMalls().get(0).caseId, false);
                    }

                }
            });
            // The money description line appears only when getMoneyDesc is non-empty.
            sfMoneyInfoTv.setText(model.getMoneyDesc());
            sfMoneyInfoTv.setVisibility(StringTools.isNullOrEmpty(model.getMoneyDesc()) ? View.GONE : View.VISIBLE);
            timeTv.setText(model.getShowTime());
            codeTv.setText(model.getId());
            nameTv.setText(model.getBuyerInfor());
            telTv.setText(model.getRecTel());
            moneyTv.setText(String.valueOf(model.getTotalMoney()));
            sfMoneyTv.setText(String.valueOf(model.getPrice()));
            ((View) sfMoneyTv.getParent()).setVisibility(model.getPrice() == model.getTotalMoney() ? View.GONE : View.VISIBLE);
            pInfoTv.setText(model.getMalls().get(0).getName());
            countTv.setText("*" + String.valueOf(model.getMalls().get(0).skuQty));
            ImageLoader.getInstance(this, R.drawable.defalutImage).displayImage(model.getMalls().get(0).getImage(), imageView);
            pNameTv.setText(model.getRecName());
            pBadTv.setText(model.getRecBed());
            pTelTv.setText(model.getRecTel());
            pAdrTv.setText(model.getRecAdr());

        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }


    }

    /**
     * Binds the platform diagnosis layout. If the first item has no DiagModel, it shows a jump
     * area for creating a diagnosis; otherwise it shows a summary of the linked diagnosis that
     * opens its detail when tapped.
     */
    void bindDiagPlatformView(final OrderModel model) {
        containerView.removeAllViews();
        getLayoutInflater().inflate(R.layout.view_order_detail_platfom_diag, containerView, true);
        TextView timeTv = (TextView) findViewById(R.id.time);
        findViewById(R.id.pLayoutView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chat(model.getWxUserId());
            }
        });
        TextView sfMoneyTv = (TextView) findViewById(R.id.sfmoneytv);
        TextView countTv = (TextView) findViewById(R.id.countTv);
        TextView codeTv = (TextView) findViewById(R.id.codetv);
        TextView nameTv = (TextView) findViewById(R.id.nametv);
        TextView telTv = (TextView) findViewById(R.id.teltv);
        TextView moneyTv = (TextView) findViewById(R.id.moneytv);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView pInfoTv = (TextView) findViewById(R.id.pInforTv);
        final View showDiagLayout = findViewById(R.id.showDiagLayout);
        final View jumpDiagLayout = findViewById(R.id.jumpDiagLayout);

        final ImageView fromImageView = (ImageView) findViewById(R.id.fromImage);
        final ImageView toImageView = (ImageView) findViewById(R.id.toImage);
        final TextView fromNameTv = (TextView) findViewById(R.id.fromName);
        final TextView toNameTv = (TextView) findViewById(R.id.toName);
        final TextView diagTimeTv = (TextView) findViewById(R.id.diagTime);
        final TextView serviceCityTv = (TextView) findViewById(R.id.serviceCity);
        final TextView hospitalTv = (TextView) findViewById(R.id.hospital);
        final TextView serviceNameTv = (TextView) findViewById(R.id.serviceName);
        final TextView serviceSexTv = (TextView) findViewById(R.id.serviceSex);
        final TextView serviceOperationTv = (TextView) findViewById(R.id.serviceOperation);
        final TextView serviceAgeTv = (TextView) findViewById(R.id.serviceAge);
        TextView pNameTv = (TextView) findViewById(R.id.pNametv);
        TextView pBadTv = (TextView) findViewById(R.id.pBadtv);
        TextView pTelTv = (TextView) findViewById(R.id.pTeltv);
        TextView pAdrTv = (TextView) findViewById(R.id.pAdrtv);
        TextView orderStatesTv = (TextView) findViewById(R.id.orderStates);
        orderStatesTv.setText(model.getOrderPStateShow());
        View pLayout = findViewById(R.id.pLayout);
        findViewById(R.id.jumpView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }


                // The whole order model is passed to the create-diagnosis screen, and the tap is
                // recorded with order_mall_sq afterwards.
                IntentTool.createDiag(OrderBaseDetailActivity.this, model);
                writeCach(R.string.order_mall_sq);
            }
        });
        findViewById(R.id.showDiagLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                // Any exception here, such as a missing DiagModel, is swallowed, so the tap simply
                // does nothing.
                try {
                    IntentTool.diagDetail(OrderBaseDetailActivity.this, model.getMalls().get(0).getDiagModel().getId());
                } catch (Exception e) {
                }
            }
        });
        // Unlike the other binders, this product tap is not recorded through writeCach.
        pLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = model.getMalls().get(0).getSkuId();
                IntentTool.proDetail(OrderBaseDetailActivity.this, model.getMalls().get(0).getSkuFrom(), id, model.getMalls().get(0).getRealType());
            }
        });
        timeTv.setText(model.getShowTime());
        codeTv.setText(model.getId());
        nameTv.setText(model.getBuyerInfor());
        telTv.setText(model.getRecTel());
        moneyTv.setText(String.valueOf(model.getTotalMoney()));
        sfMoneyTv.setText(String.valueOf(model.getPrice()));
        ((View) sfMoneyTv.getParent()).setVisibility(model.getPrice() == model.getTotalMoney() ? View.GONE : View.VISIBLE);
        pInfoTv.setText(model.getMalls().get(0).getName());
        countTv.setText("*" + String.valueOf(model.getMalls().get(0).skuQty));
        ImageLoader.getInstance(this, R.drawable.defalutImage).displayImage(model.getMalls().get(0).getImage(), imageView);


        // Both visibilities come from the same null test, so exactly one of the jump area and the
        // summary is shown.
        jumpDiagLayout.setVisibility(model.getMalls().get(0).getDiagModel() == null ? View.VISIBLE : View.GONE);
        showDiagLayout.setVisibility(model.getMalls().get(0).getDiagModel() != null ? View.VISIBLE : View.GONE);


        // The summary fields are set only when a DiagModel exists; otherwise they keep the
        // layout's defaults. Both avatars fall back to head_me.
        if (model.getMalls().get(0).getDiagModel() != null) {
            final DiagModel diagModel = model.getMalls().get(0).getDiagModel();
            ImageLoader.getInstance(this, R.drawable.head_me).displayImage(diagModel.getExt_fromAvatar(), fromImageView);
            ImageLoader.getInstance(this, R.drawable.head_me).displayImage(diagModel.getExt_toAvatar(), toImageView);
            fromNameTv.setText(diagModel.getFromName());
            toNameTv.setText(diagModel.getToName());
            diagTimeTv.setText(diagModel.getCreateTime());
            serviceCityTv.setText(diagModel.getAdrress());
            hospitalTv.setText(diagModel.getExt_caseHospName());
            serviceNameTv.setText(diagModel.getPatientName());
            serviceSexTv.setText(diagModel.getExt_patientGender());
            // The age gets the 岁 suffix (years of age) appended, so 35 displays as "35岁".
            serviceAgeTv.setText(diagModel.getExt_patientAge() + "岁");
            serviceOperationTv.setText(diagModel.getExt_surgeryName());
        }

        pNameTv.setText(model.getRecName());
        pBadTv.setText(model.getRecBed());
        pTelTv.setText(model.getRecTel());
        pAdrTv.setText(model.getRecAdr());
    }

    @Override
    public String obtainTitle() {
        // The screen title comes from the orderDetail string resource rather than from the order
        // data.
        return getResources().getString(R.string.orderDetail);
    }

    @Override
    protected int getLayoutId() {
        // The base layout only needs to supply the containView ScrollView that the binders fill.
        return R.layout.activity_order_detail_base;
    }

    /**
     * The length limit for the diagnosis analysis and advice fields. Both text watchers and the
     * submit check read it; the disease field is not limited.
     */
    private static final int maxLengh = 500;
}
