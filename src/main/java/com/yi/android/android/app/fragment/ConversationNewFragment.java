/*
 * Shows the stored conversations a page at a time and keeps them current. initView builds the
 * views and the "+" menu, initEvent wires row taps, long-press delete and paging on scroll, and
 * initData draws the first page before asking the presenter to sync. Every later change (resume,
 * MsgEvent, ConverFreshEvent) goes through refresh, which reloads as many rows as are shown.
 * hasMore is shared by refresh and loadMore and decides whether reaching the end of the list loads
 * another page.
 */
package com.yi.android.android.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.adapter.im.ConversationAdapter;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.ConverGuideEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UiGuideController;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息: the conversation list from the IM core's local store, newest first, a page at a time. It
 * is synced with the server when shown first and redrawn on every message or conversation change.
 * The "+" menu (menuLayout) adds a patient (the QR code), a doctor or a group chat.
 */
public class ConversationNewFragment extends BaseFragment {

    /**
     * Rows per page; refresh never asks for fewer than this, and loadMore asks for exactly this.
     */
    static final int PAGE_SIZE = 20;

    ListView conversationList;
    View emptyTv;
    /**
     * Made visible only by toggleMenu and showAddPatientGuide; any menu item, or a tap on the
     * layout itself, hides it again.
     */
    public View menuLayout;
    View addPatientTv;
    ConversationAdapter adapter;
    /**
     * One dialog for all rows; each long press replaces its confirm listener with one bound to the
     * pressed conversation.
     */
    SelectDialog deleteDialog;
    /**
     * False once a page came back short, so scrolling to the end loads nothing more.
     */
    boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_new;
    }

    @Override
    protected void initView(View v) {
        conversationList = (ListView) v.findViewById(R.id.conversationList);
        emptyTv = v.findViewById(R.id.emptyTv);
        menuLayout = v.findViewById(R.id.menuLayout);
        addPatientTv = v.findViewById(R.id.addPatientTv);
        adapter = new ConversationAdapter(getActivity());
        conversationList.setAdapter(adapter);
        deleteDialog = new SelectDialog(getActivity());
        deleteDialog.setMessage("删除该会话？", "取消", "删除");
        // Needed for the three onDataSynEvent subscribers; undone in onDestroyView.
        EventManager.getInstance().register(this);

        // Casts the host, so this fragment only works inside MainActivity.
        v.findViewById(R.id.imMoreImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).clickImRight(view);
            }
        });
        v.findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.searchReslut(getActivity(), "conversation");
                ((BaseActivity) getActivity()).writeCach("消息-搜索");
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
            }
        });
        addPatientTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                writeCach("新加患者");
                // The QR code needs a complete profile; otherwise the check opens its own page.
                if (!IntentTool.checkUserPerfect(getActivity())) {
                    return;
                }
                IntentTool.myEwm(getActivity());
            }
        });
        v.findViewById(R.id.addDoctorTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                if (!IntentTool.checkUserPerfect(getActivity())) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), SearchFriendActivity.class));
            }
        });
        v.findViewById(R.id.createGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                IntentTool.startGroupAddMember(getActivity(), "");
            }
        });
    }

    @Override
    protected void initEvent() {
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the clicked position is the adapter index.
                openChat(adapter.getItem(position));
            }
        });
        conversationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the confirm listener, which runs later, deletes the
                // conversation that was pressed.
                final ImConvr convr = adapter.getItem(position);
                deleteDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // The row goes once the server has removed it (MsgEvent follows).
                        ConversationPresenter.getInstance().removeLocal(convr.getId());
                    }
                });
                deleteDialog.show();
                return true;
            }
        });
        conversationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only once scrolling stops with the last row on screen; e.g. with 20 rows
                // that is last visible position 19. The count check keeps loadMore from reading
                // the last item of an empty list.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && adapter.getCount() > 0
                        && view.getLastVisiblePosition() == adapter.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void initData() {
        // Draws the stored rows at once; whatever the sync changes later reaches the list through
        // the subscribed events, which call refresh.
        refresh();
        ConversationPresenter.getInstance().setConverListLocal();
    }

    /**
     * Reloads the first page from the local store, keeping as many rows as are shown.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Keeps the rows already paged in: with 40 rows shown the reload asks for 40, with 5 shown
        // it still asks for 20.
        int count = Math.max(PAGE_SIZE, adapter.getCount());
        List<ImConvr> list = ConversationPresenter.getInstance().getLocalConverList("", count);
        // A short result means the store is exhausted, e.g. 13 rows for a request of 20 sets
        // hasMore to false; exactly 20 keeps it true, and a later empty page turns it off.
        hasMore = list.size() >= count;
        adapter.setRes(list);
        // Only refresh replaces the list, so only it can leave it empty; loadMore only appends.
        showEmpty();
    }

    void loadMore() {
        // The last row's id is the cursor: the next page is read from after it.
        ImConvr last = adapter.getItem(adapter.getCount() - 1);
        List<ImConvr> list = ConversationPresenter.getInstance().getLocalConverList(last.getId(), PAGE_SIZE);
        hasMore = list.size() >= PAGE_SIZE;
        adapter.addRes(list);
    }

    void showEmpty() {
        // Derived from the adapter, so it follows whatever setRes just put in.
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the chat. A one-to-one chat whose peer is not stored yet fetches the peer first, as the
     * search does.
     */
    void openChat(final ImConvr convr) {
        // The fetch is needed only when the peer has no user row in the local store; otherwise the
        // chat opens at once.
        if (convr.getConvrType() == 1 && DbUserDao.getInstance().getUser(convr.getToId()) == null) {
            // The profile fields requested for the peer.
            List<String> fs = new ArrayList<String>();
            fs.add("nick");
            fs.add("faceUrl");
            fs.add("tel");
            fs.add("ext_role");
            fs.add("ext_hospName");
            fs.add("ext_hospDeptName");
            fs.add("ext_hospTitle");
            FriendPresenter.getInstance().userProfileGet(fs, convr.getToId(), new WebLisener() {
                @Override
                public void start(String reqKey) {

                }

                @Override
                public void data(Serializable serializable, String reqKey) {
                    // Stores the fetched profile before opening the chat; on failure no chat
                    // opens, only the toast below.
                    DbUserDao.getInstance().fsImReplaceItem((ImUserFriendModel) serializable);
                    startChat(convr.getId());
                }

                @Override
                public void fail(String reqKey, Exception e) {
                    // The reply is asynchronous, so the fragment may have been detached by then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }
        startChat(convr.getId());
    }

    void startChat(String identify) {
        // Guards the same late callback path as fail, and direct calls after detaching.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity receives the conversation id under this key.
        intent.putExtra("identify", identify);
        startActivity(intent);
    }

    /**
     * Shows or hides the "+" menu.
     */
    public void toggleMenu() {
        if (menuLayout == null) {
            return;
        }
        menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The new user's guide: opens the menu and points at "新加患者"; closing the guide hides the
     * menu and opens the QR code (UiGuideController.padd).
     */
    public void showAddPatientGuide() {
        if (menuLayout == null || getActivity() == null) {
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
        // The menu was only just made visible, so the item has no position until the next layout
        // pass; posting lets the guide measure it.
        addPatientTv.post(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached before the posted runnable runs.
                if (getActivity() == null) {
                    return;
                }
                UiGuideController.getInstance().padd(getActivity(), addPatientTv, ConversationNewFragment.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a chat: its unread count is gone.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MsgEvent event) {
        // Any message may change order, unread counts or the last text, so the whole visible range
        // is reloaded.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConverFreshEvent event) {
        refresh();
    }

    /**
     * After the QR code guide: points at the first conversation, which leads to the practice chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConverGuideEvent event) {
        if (getActivity() == null || conversationList == null) {
            return;
        }
        // Points at the first row on screen, or at the whole list when no row is drawn yet.
        View target = conversationList.getChildCount() > 0 ? conversationList.getChildAt(0) : conversationList;
        UiGuideController.getInstance().converItem(getActivity(), target);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView; a recreated view registers again there.
        EventManager.getInstance().unregister(this);
    }
}
