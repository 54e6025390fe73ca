/*
 * Shows the wallet balance above a tabbed pager and routes the withdraw, password, bank card and
 * help taps by account state. Each onResume sends a read request and a certification query, and
 * onData handles both replies. The certification reply then requests the balance, so the balance
 * handler runs after cerModel is set. The balance reply fills the static payExist and hasBankCard
 * flags that onClick tests, while the certification state decides whether withdrawing first shows
 * a certification dialog. The activity also listens on an event bus, closes on a MainEvent and
 * posts unread and refresh events when destroyed.
 */
package com.yi.android.android.app.ac.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.WalletPayTabPagerAdapter;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.CerStatus;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.PageDao;
import com.yi.android.event.BaseEvent;
import com.yi.android.event.MainEvent;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.logic.CerController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UiGuideController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CerModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ViewUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletMainActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack
{
    /**
     * Static, so the value is shared by every instance and outlives this activity. It is -1 until
     * the first balance reply, and while it is -1 no password or card branch in onClick matches,
     * so those taps do nothing.
     */
    public static int payExist = -1;
    /**
     * Same lifetime and -1 start as payExist; onClick acts only on combinations of 0 and 1 taken
     * from the balance reply.
     */
    public static int hasBankCard = -1;
    WalletPayTabPagerAdapter adapter;
    @Bind(R.id.payPager)
    ViewPager payPager;
    @Bind(R.id.caseTabLayout)
    TabLayout caseTabLayout;
    @Bind(R.id.value1Tv)
    TextView value1Tv;
    /**
     * Set only from the certification reply, so it stays null until that reply parses. The
     * withdraw tap returns early while it is null.
     */
    CerModel cerModel;
    /**
     * Shared dialog for the password and card prompts; each prompt replaces its message and
     * sure-click listener before use.
     */
    SelectDialog dialog;
    /**
     * Shared dialog for the certification prompts, given a new message, new button labels and both
     * listeners on every withdraw tap.
     */
    SelectDialog dialogCer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Must run before the bound fields below are touched; until then payPager, caseTabLayout
        // and value1Tv are null.
        ButterKnife.bind(this);
        findViewById(R.id.cardLayout).setOnClickListener(this);
        findViewById(R.id.pasLayout).setOnClickListener(this);
        findViewById(R.id.txTv).setOnClickListener(this);
        findViewById(R.id.testClick).setOnClickListener(this);
        findViewById(R.id.helpLayout).setOnClickListener(this);
        // A limit of 10 keeps the adapter's pages alive instead of recreating them when switching
        // tabs.
        payPager.setOffscreenPageLimit(10);
        adapter = new WalletPayTabPagerAdapter(getSupportFragmentManager(), this);
        payPager.setAdapter(adapter);
        // Tabs are built from the pager's adapter, so the adapter has to be set first.
        caseTabLayout.setupWithViewPager(payPager);
        caseTabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewUtil.setIndicator(this, caseTabLayout, 30, 30);
        dialog = new SelectDialog(WalletMainActivity.this);
        dialogCer = new SelectDialog(this);
        value1Tv.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.setRightBtText("设置");
        dialogCer.setRightBtText("去认证");
        // Counts this visit under the key wallet. onData reads the count back, so a count of 1
        // marks the first opening.
        PageDao.getInstance().addOneByPage("wallet");
        // The check keeps a repeated initView from registering the same subscriber twice.
        if (!EventManager.getInstance().isRegister(this)) {
            EventManager.getInstance().register(this);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wManager);
    }

    @Override
    protected void onDestroy() {
        // Posted on the default EventBus directly, while the refresh event below goes through
        // EventManager.
        EventBus.getDefault().post(new MeUnReadEvent(6));
        super.onDestroy();
        dialog.dismiss();
        dialogCer.dismiss();
        EventManager.getInstance().post(new RefreshMainCountEvent());
        // Unregisters only when registered, matching the guard in initView.
        if (EventManager.getInstance().isRegister(this)) {
            EventManager.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseEvent event) {
        if (event instanceof MainEvent) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests answer through onData. The certification reply then asks for the balance,
        // so the balance and both flags are refreshed on every return to this screen.
        WalletController.getInstance().readAll(this);
        CerController.getInstance().quary(this);
    }

    @Override
    public void onConnectStart(Object model) {

    }

    @Override
    public void onData(Serializable data, int type, boolean isSucc, Object msg) {
        if (type == HttpConfig.accBalance.getType()) {
            // Two fixed decimals: a balance of 12.5 shows as 12.50 and zero as 0.00. The withdraw
            // check later parses this text back.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            double dd = Math.floor(JsonTool.getFloatMoney(msg.toString(), "balance"));

            value1Tv.setText(decimalFormat.format(JsonTool.getFloatMoney(msg.toString(), "balance")));
            // Both flags come from this reply as 0 or 1, and onClick branches on their four
            // combinations.
            payExist = JsonTool.getInt(msg.toString(), "hasAccPw");
            hasBankCard = JsonTool.getInt(msg.toString(), "hasBankCard");
            // Reads cerModel set by the certification reply that issued this balance request.
            CerStatus cerStatus = CerStatus.getCer(cerModel.getPplState());
            Logger.e("钱=钱" + (JsonTool.getFloatMoney(msg.toString(), "balance") != 0));
            Logger.e("钱=次数" + (PageDao.getInstance().getPageVisitCount("wallet") == 1));
            Logger.e("钱=认证" + (cerStatus == CerStatus.NONE));
            // The withdraw guide appears only on the first visit, with a nonzero balance, while
            // certification is NONE. For example, on a first opening with balance 12.5 and no
            // certification, the guide points at the withdraw text.
            if (JsonTool.getFloatMoney(msg.toString(), "balance") != 0 && PageDao.getInstance().getPageVisitCount("wallet") == 1 && cerStatus == CerStatus.NONE) {
                UiGuideController.getInstance().wallent(this, findViewById(R.id.txTv));
            }
        }
        if (type == HttpConfig.cerGet.getType()) {
            // A parse failure is swallowed and leaves cerModel as it was; the balance request
            // still follows.
            try {
                cerModel = GsonTool.jsonToEntity(JsonTool.getString(msg.toString(), "cer"), CerModel.class);
            } catch (Exception e) {

            }
            // Requesting the balance only here fixes the order of the two replies.
            WalletController.getInstance().balance(this);
        }
        if (type == HttpConfig.readWallent.getType()) {
            try {
                Logger.e("---");
                // A code of 0 posts unread events 2 and 3. If data is not a BaseModel, the cast
                // throws ClassCastException, which is swallowed.
                if (((BaseModel) data).getCode() == 0) {
                    EventManager.getInstance().post(new MeUnReadEvent(2));
                    EventManager.getInstance().post(new MeUnReadEvent(3));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFail(Exception e, Object object, String msg) {
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onClick(View v) {
        Logger.e("hahahhahah  1" + hasBankCard);
        Logger.e("hahahhahah  2" + payExist);
        switch (v.getId()) {
            case R.id.txTv:
                //提现
                //判断认证状况
                if (StringTools.isNullOrEmpty(value1Tv.getText().toString())) {
                    return;
                }
                if (cerModel == null) {
                    return;
                }
                CerStatus cerStatusTemp = CerStatus.getCer(cerModel.getBadgeState());
                // The branch below is chosen by the ppl state alone.
                CerStatus cerStatus = CerStatus.getCer(cerModel.getPplState());
                // Uncertified: the left button opens certification and the sure button only closes
                // the dialog.
                if (cerStatus == CerStatus.NONE) {

                    dialogCer.setMessage("尊敬的用户，您好：\n    您还未进行医生认证，提现额度为0。请点击【去认证】开始认证", "去认证", "取消");
                    dialogCer.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                        @Override
                        public void leftClick() {
                            IntentTool.authenticationActivity(WalletMainActivity.this);
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.onSureClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.show();
                } else if (cerStatus == CerStatus.CHECKING) {

                    // Certification under review: both buttons only close the dialog.
                    dialogCer.setMessage("尊敬的用户，您好：\n    您的医生认证处理中，请您耐心等待", "确定", "");
                    dialogCer.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                        @Override
                        public void leftClick() {
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.onSureClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.show();
                } else if (cerStatus == CerStatus.CHECKFAIL) {
                    // Failed certification gets the same buttons as the uncertified case, with a
                    // different message.
                    dialogCer.setMessage("尊敬的用户，您好：\n    您的认证出现异常。点击【去认证】开始认证", "去认证", "取消");
                    dialogCer.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                        @Override
                        public void leftClick() {
                            IntentTool.authenticationActivity(WalletMainActivity.this);
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.onSureClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCer.dismiss();
                        }
                    });
                    dialogCer.show();
                } else {
                    //判断是否含有银行卡
                    if (hasBankCard == 0 && payExist == 0) {
                        try {
                            // A shown balance of 0.00 parses to 0 and stops here with a toast.
                            // Text that fails to parse is swallowed and the flow continues to the
                            // next screen.
                            if (Float.valueOf(value1Tv.getText().toString()) == 0) {
                                Toast.makeText(this, "余额为0不能取现", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception a) {

                        }
                        // With neither card nor password, the new confirm flow receives the
                        // displayed balance text.
                        IntentTool.walletBalanceConfireNew(WalletMainActivity.this, value1Tv.getText().toString());
                    }
                    else if (payExist == 0 && hasBankCard == 1) {
                        // Card bound but no password: the sure button leads to identity
                        // verification.
                        dialog.setMessage("您还未设置安全密码，点击去设置设定安全密码!");
                        dialog.show();
                        dialog.onSureClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentTool.walletPersonVer(WalletMainActivity.this);
                                dialog.dismiss();
                            }
                        });
                    } else if (payExist == 1 && hasBankCard == 0) {
                        // Password set but no card: the sure button leads to the bank card list.
                        dialog.setMessage("您还未绑定银行卡，点击去设置绑定银行卡!");
                        dialog.show();
                        dialog.onSureClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentTool.walletBankCardList(WalletMainActivity.this);
                                dialog.dismiss();
                            }
                        });
                    } else if (payExist == 1 && hasBankCard == 1)
                    {
                        try {
                            if (Float.valueOf(value1Tv.getText().toString()) == 0) {
                                Toast.makeText(this, "余额为0不能取现", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception a) {

                        }
                        // With both card and password, the tap is counted for analytics before the
                        // regular confirm screen opens with the balance text.
                        UMController.getInstance().count(UMController.wallent_tx);
                        IntentTool.walletBalanceConfire(WalletMainActivity.this, value1Tv.getText().toString());
                    }
                }
                break;
            case R.id.pasLayout: //密码管理
                //判断是否含有银行卡
                if (hasBankCard == 0 && payExist == 0) {
                    initAll();
                }
                else if (payExist == 0 && hasBankCard == 1) {

                    IntentTool.walletPersonVer(this);
                } else if (payExist == 1 && hasBankCard == 0) {
                    initAll();
                } else if (payExist == 1 && hasBankCard == 1) {
                    UMController.getInstance().count(UMController.wallent_pas_click);
                    IntentTool.walletpassManagerPas(WalletMainActivity.this);
                }

                break;
            case R.id.cardLayout:
                //判断是否含有银行卡
                if (hasBankCard == 0 && payExist == 0) {
                    initAll();
                } else if (payExist == 0 && hasBankCard == 1) {
                    IntentTool.walletBankCardList(this);
                } else if (payExist == 1 && hasBankCard == 0) {
                    IntentTool.walletBankCardList(this);
                } else if (payExist == 1 && hasBankCard == 1) {
                    UMController.getInstance().count(UMController.wallent_card_click);
                    IntentTool.walletBankCardList(WalletMainActivity.this);
                }
                break;
            case R.id.helpLayout:
                // Help taps are counted for analytics whatever the account state.
                UMController.getInstance().count(UMController.wallent_help_click);
                IntentTool.walletHelp(WalletMainActivity.this);
                break;
        }
    }

    /**
     * Points the shared dialog at card binding: its sure button opens walletPersonVerAddBankCard
     * and then closes the dialog.
     */
    void initAll() {
        dialog.setMessage("您还未绑定银行卡，点击去设置进行绑定!");
        dialog.show();
        dialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.walletPersonVerAddBankCard(WalletMainActivity.this);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }
}
