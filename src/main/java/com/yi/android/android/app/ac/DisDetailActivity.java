/*
 * Shows one discovery post in detail. initData sends the post id from the intent to
 * ViewController.viewDetail with this activity as the callback, onData parses the response's data
 * field into vm, and bindData fills the author, text, link, video, picture, like and comment views
 * and rebuilds the comment rows. After the first bind the activity is registered with
 * EventManager, so a comment-sent event appends the new comment to vm and binds again; onDestroy
 * unbinds the views and unregisters. Deleting the post, deleting a comment and liking go through
 * ViewController, and comment deletions update vm and the rows in place without a rebind.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.tool.DateUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.hch.thumbsuplib.ThumbsUpCountView;
import com.liyi.grid.AutoGridView;
import com.liyi.grid.adapter.SimpleAutoGridAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.im.MyDiscoverListActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.android.app.view.ExpandableTextView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.AttachModel;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DisCommentModel;
import com.yi.android.model.ViewModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback for the detail request; only onData does work, and the other three
 * callbacks are empty, so a failed request leaves the views unfilled.
 */
public class DisDetailActivity extends BaseActivity implements ViewNetCallBack{
    @Bind(R.id.avatar)
    public ImageView avatar;
    @Bind(R.id.name)
    public TextView name;
    @Bind(R.id.content)
    public ExpandableTextView content;
    @Bind(R.id.time)
    public TextView time;
    @Bind(R.id.delete)
    public TextView delete;
    @Bind(R.id.linkLayout)
    public View linkLayout;
    @Bind(R.id.urlIcon)
    public ImageView urlIcon;
    @Bind(R.id.linkEt)
    public TextView linkEt;
    @Bind(R.id.hospital)
    public TextView hospital;
    @Bind(R.id.videoLayout)
    public View videoLayout;
    @Bind(R.id.videoPreView)
    public ImageView videoPreView;
    @Bind(R.id.imagPreView)
    public ImageView imagPreView;
    @Bind(R.id.gridView)
    public AutoGridView gridView;
    @Bind(R.id.likeView)
    public ThumbsUpCountView likeView;
    @Bind(R.id.contentView)
    public ThumbsUpCountView contentView;
    @Bind(R.id.contentLv)
    public LinearLayout contentLv;
    /**
     * Grid adapter for posts with two or more pictures; a new one replaces it on every bind that
     * takes the multi-picture path.
     */
    SimpleAutoGridAdapter adapter;
    /**
     * Post parsed in onData; it stays null until then, and onDataSynEvent ignores comment events
     * while it is null.
     */
    ViewModel vm;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dis_detail;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Fills the @Bind fields; bindData dereferences these fields, so it relies on this having
        // run first.
        ButterKnife.bind(this);
    }
/**
 * Post id read from the intent in initData; it is null if the "id" extra is absent.
 */
String id="";
    @Override
    protected void initData() {
        id=getIntent().getStringExtra("id");
        // Passing this activity as the callback is what routes the response into onData.
        ViewController.getInstance().viewDetail(this,id);
    }

    @Override
    public String obtainTitle() {
        return "动态详情";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventManager registration balanced here is made in bindData, not at creation.
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DfEvent event) {
        // Only the comment-sent event type is handled; its object map carries the new
        // DisCommentModel under the key "m".
        if (event.getType().equals("sendCommentSuff")) {
            try {
                if(vm!=null) {
                    DisCommentModel m= (DisCommentModel) event.getObject().get("m");
                    // Example: a post showing 4 comments becomes 5, the new comment is appended
                    // last, and bindData then redraws everything, including the comment rows
                    // rebuilt from vm.
                    vm.setCommentedTimes(vm.getCommentedTimes()+1);
                    // Comments can be null when the post had none, so a list is created before
                    // appending.
                    if(vm.getComments()==null){
                        vm.setComments(new ArrayList<DisCommentModel>());
                    }
                    vm.getComments().add(m);
                    bindData(vm);
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Binds every view from data and can run several times for the same post, so each section sets
     * both its shown and hidden states and the comment container is cleared before rows are added.
     * All listeners close over data, so later taps change this same object.
     */
    void bindData(final ViewModel data){
        // Registration happens here, so comment events are only received once a first bind has
        // reached this point.
        EventManager.getInstance().register(DisDetailActivity.this);
        ImageLoader.getInstance(avatar.getContext()).displayImage(data.getDocFaceUrl(),avatar);
        name.setText(data.getDocName());
        hospital.setText(data.getDocHosp()+" "+data.getDocDept());
        // The text view is hidden when the post has null or empty text.
        content.setVisibility(StringTools.isNullOrEmpty(data.getViewContent())?View.GONE:View.VISIBLE);
        content.setText(data.getViewContent());
        // The delete control appears only on the current user's own posts; its click handler
        // checks the same condition again.
        delete.setVisibility(data.getDocId().equals(UserLoalManager.getInstance().getUserID())?View.VISIBLE:View.GONE);
        time.setText(DateUtil.showTimeText(data.getCreateDate()));
        content.setClickable(true);
        // A link card needs both the "withNetLink" type and at least one attachment; its icon and
        // title come from the first attachment.
        linkLayout.setVisibility(data.getViewType().equals("withNetLink") &&( !ListUtil.isNullOrEmpty(data.getAttach()))?View.VISIBLE:View.GONE);
        if(data.getViewType().equals("withNetLink") &&( !ListUtil.isNullOrEmpty(data.getAttach()))){
            try {
                ImageLoader.getInstance(this).displayCenterLink(data.getAttach().get(0).getLinkIcoUrl(), urlIcon);
                linkEt.setText(data.getAttach().get(0).getTitle());
                linkLayout.setVisibility(View.VISIBLE);
            }catch (Exception e){
            }
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other authors' avatars open their profile; for the user's own post, navigation
                // happens only when the view's context is a DiscoverListActivity, otherwise the
                // tap does nothing.
                if(!data.getDocId().equals(UserLoalManager.getInstance().getUserID())){
                    ProfileActivity.navToProfile(v.getContext(),data.getDocId());
                }else{
                    if(avatar.getContext() instanceof DiscoverListActivity){
                        Intent intent=new Intent(avatar.getContext(),MyDiscoverListActivity.class);
                        avatar.getContext().startActivity(intent);
                    }
                }
            }
        });
        // The video section uses the same rule as the link card, with type "withVideo".
        videoLayout.setVisibility(data.getViewType().equals("withVideo") &&( !ListUtil.isNullOrEmpty(data.getAttach()))?View.VISIBLE:View.GONE);
        // Both picture views start hidden, so binding a post without pictures clears any earlier
        // picture state.
        imagPreView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        if(data.getViewType().equals("withPic") && (!ListUtil.isNullOrEmpty(data.getAttach()))){
            try {
                // Exactly one picture goes to the single sized preview; two or more go to the auto
                // grid.
                if(data.getAttach().size()==1){
                    ImageLoader.getInstance(avatar.getContext()).displayImage(data.getAttach().get(0).getLittleUrl(),imagPreView);
                    imagPreView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    try {


                        // The picture size is read from its URL; when no pair comes back the
                        // preview keeps its current layout params.
                        int[] wh = DisplayUtil.getWhFromUrl(data.getAttach().get(0).getLittleUrl());
                        if (wh != null) {
                            float widthPerHeight = wh[0] * 1.0f / wh[1];
                            float heightPerWidth = wh[1] * 1.0f / wh[0];
                            ViewGroup.LayoutParams lp = imagPreView.getLayoutParams();
                            // Default width is a third of the screen width after 30 px and 35 dp
                            // are taken off, and the height cap is a quarter of the screen height.
                            // Example on a 1080x1920 screen where 35 dp is 105 px: defW =
                            // (1080-30-105)/3 = 315 and defH = 1920/4 = 480.
                            int defW=(DisplayUtil.screenW(imagPreView.getContext())-30-DisplayUtil.dip2px(imagPreView.getContext(),35))/3;
                            int defH=DisplayUtil.screenH(imagPreView.getContext())/4;
                            int width = defW;
                            int height = wh[1];
                            // With defW 315 and defH 480: a narrow 200x400 picture gets width 315
                            // and height 315*2 = 630; a wide 800x600 picture is taller than 480,
                            // so width becomes 480*800/600 = 640; a 400x300 picture fits and keeps
                            // 400x300.
                            if (defW > wh[0]) {
                                height = (int) (defW * heightPerWidth);
                            } else if (height > defH) {
                                width = (int) (defH * widthPerHeight);
                            } else {
                                width = wh[0];
                            }
                            // The height cap applies after every branch and the width is not
                            // recomputed, so the narrow 200x400 example ends at 315x480.
                            if (height > defH) {
                                height = defH;
                            }
                            // New layout params are created when the view has none; otherwise the
                            // existing ones are resized and set again so the change takes effect.
                            if (lp == null) {
                                lp = new ViewGroup.LayoutParams(width, height);
                                imagPreView.setLayoutParams(lp);
                            } else {
                                lp.width = width;
                                lp.height = height;
                                imagPreView.setLayoutParams(lp);
                            }
                        }
                    }catch (Exception e){

                    }
                }else {
                    // Each grid cell loads its attachment's little URL.
                    adapter = new SimpleAutoGridAdapter<AttachModel>(data.getAttach());
                    adapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader<AttachModel>() {
                        @Override
                        public void onLoadImage(int i, AttachModel d, ImageView view) {
                            ImageLoader.getInstance(gridView.getContext()).displayImage(d.getLittleUrl(), view);
                        }
                    });
                    gridView.setAdapter(adapter);
                    imagPreView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                // Tapping a cell opens the image viewer at that index over all attachments, using
                // each big URL or, when it is empty, the plain URL. Example: big URLs b0, empty,
                // b2 with plain URLs u0, u1, u2 give b0, u1, b2.
                gridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i, View view) {
                        ArrayList<AttachModel> m=(ArrayList<AttachModel>) data.getAttach();
                        ArrayList<String> strs=new ArrayList<String>();
                        for(AttachModel a:m){
                            strs.add(StringTools.isNullOrEmpty(a.getBigUrl())?(a.getUrl()):a.getBigUrl());
                        }
                        IntentTool.imageScan(view.getContext(),strs,i,true);
                    }
                });
            }catch (Exception e){

            }
        }else{
            imagPreView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
        // The video thumbnail is the first attachment's little URL.
        if(data.getViewType().equals("withVideo") &&( !ListUtil.isNullOrEmpty(data.getAttach()))){
            ImageLoader.getInstance(avatar.getContext()).displayImage(data.getAttach().get(0).getLittleUrl(),videoPreView);
        }
        // isLike is 1 when the user has liked the post and 0 otherwise; the liked count is
        // narrowed to int for the view.
        likeView.initData((data.getIsLike()==1)?true:false,(int)(data.getLikedTimes()));
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is adjusted from the old flag before the flag flips: unliked with 7
                // likes becomes liked with 8, and tapping again returns to unliked with 7. The
                // request is sent without waiting for a reply, and the view updates at once.
                data.setLikedTimes((data.getIsLike()==0)?(data.getLikedTimes()+1):(data.getLikedTimes()-1));
                if(data.getIsLike()==1){
                    ViewController.getInstance().unpraise(data.getId(), "unlike");
                }else{
                    ViewController.getInstance().praise(data.getId(), "like");
                }
                data.setIsLike((data.getIsLike()==0)?1:0);
                likeView.initData((data.getIsLike()==1)?true:false,(int)(data.getLikedTimes()));
                likeView.priseChange();
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the first attachment, passing both its URL and its big URL.
                IntentTool.pVideo(v.getContext(), data.getAttach().get(0).getUrl(), data.getAttach().get(0).getBigUrl());
            }
        });
        imagPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the little URL and, as the second address, the plain URL or, when that is
                // empty, the big URL.
                IntentTool.imageScan(v.getContext(),data.getAttach().get(0).getLittleUrl(), StringTools.isNullOrEmpty(data.getAttach().get(0).getUrl())?data.getAttach().get(0).getBigUrl():data.getAttach().get(0).getUrl());

            }
        });
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the first attachment's URL; any exception from the call, such as with
                    // no attachment, is ignored.
                    IntentTool.information(v.getContext(), data.getAttach().get(0).getUrl());
                }catch (Exception e){

                }
            }
        });
        // The comment counter reuses the thumbs-up view, always in its on state, showing the
        // comment count.
        contentView.initData(true,(int)(data.getCommentedTimes()));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment id makes the reply target the post itself; row taps pass a
                // comment id instead.
                IntentTool.disCommentReply((Activity)v.getContext(), data.getId(),"");
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Repeats the ownership check, so the handler does nothing for other users' posts.
                if(!data.getDocId().equals(UserLoalManager.getInstance().getUserID())){
                    return;
                }
                final SelectDialog dialog=new SelectDialog(v.getContext());
                dialog.setMessage("是否删除这条动态");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v1) {
                        dialog.dismiss();
                        ViewController.getInstance().mainDel(new ViewNetCallBack() {
                            @Override
                            public void onData(Serializable result, int requestCode, boolean fromCache, Object response) {
                                BaseModel baseModel= (BaseModel) result;
                                // Code 0 means the post was deleted and the screen closes; any
                                // other code shows the returned message. A failed request calls
                                // the empty onFail, so nothing is shown.
                                if(baseModel.getCode()==0){
                                    finish();
                                }else{
                                    Toast.makeText(v1.getContext(),baseModel.getMessage(),Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onConnectEnd() {

                            }

                            @Override
                            public void onConnectStart(Object params) {

                            }

                            @Override
                            public void onFail(Exception exception, Object params, String msg) {

                            }
                        },data.getId());
                    }
                });
                dialog.show();
            }
        });
        // Rows are rebuilt from scratch on each bind, so binding again after a new comment does
        // not duplicate rows.
        contentLv.removeAllViews();
        contentLv.setVisibility(ListUtil.isNullOrEmpty(data.getComments())?View.GONE:View.VISIBLE);
        if(!ListUtil.isNullOrEmpty(data.getComments())){
            try {
                for(final DisCommentModel model:data.getComments()){
                    // Each row inflates the comment item layout: name1 holds the writer, name3 the
                    // reply target, and content the comment text.
                    final View view= LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_dis_comment_item,null,false);
                    final TextView tv1= (TextView) view.findViewById(R.id.name1);
                    final TextView tv2= (TextView) view.findViewById(R.id.name2);
                    final TextView tv3= (TextView) view.findViewById(R.id.name3);
                    final TextView tv4= (TextView) view.findViewById(R.id.content);
                    // Main comments (isMainComment 1) hide the reply-target views; replies show
                    // them.
                    tv2.setVisibility(model.getIsMainComment()==1?View.GONE:View.VISIBLE);
                    tv3.setVisibility(model.getIsMainComment()==1?View.GONE:View.VISIBLE);
                    tv1.setText(model.getFromUserName());
                    // A null or empty target name is shown as an empty string.
                    tv3.setText(StringTools.isNullOrEmpty(model.getToUserName())?"":model.getToUserName());
                    tv4.setText(model.getContent());
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a name opens that user's profile unless it is the current
                            // user.
                            if(!model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())){
                                ProfileActivity.navToProfileFromDis(contentView.getContext(),model.getFromUserId());
                            }
                        }
                    });
                    tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!model.getToUserId().equals(UserLoalManager.getInstance().getUserID())){
                                ProfileActivity.navToProfileFromDis(contentView.getContext(), model.getToUserId());
                            }
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row opens a reply to that comment, except on the user's
                            // own comments.
                            if(model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())){
                                return;
                            }
                            IntentTool.disCommentReply((Activity)view.getContext(), data.getId(),model.getId());
                        }
                    });
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            // For someone else's comment the long press acts only when the
                            // "isAdmin" preference is 1; otherwise it returns false so the press
                            // is not consumed. Admins remove through adminCommentDel, and writers
                            // remove their own comments through commentDel.
                            if(!model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())){
                               if( PreferceManager.getInsance().getLongValue("isAdmin")!=1){
                                   return false;
                               }
                                final SelectDialog dialog1=new SelectDialog(v.getContext());
                                dialog1.setMessage("是否审核不通过这条评论");
                                dialog1.onSureClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v1) {
                                        dialog1.dismiss();
                                        ViewController.getInstance().adminCommentDel(new ViewNetCallBack() {
                                            @Override
                                            public void onData(Serializable result, int requestCode, boolean fromCache, Object response) {
                                                BaseModel baseModel= (BaseModel) result;
                                                if(baseModel.getCode()==0){
                                                    // On success, the row, the list entry and the count
                                                    // are removed locally with no rebind, and the shown
                                                    // comment count is refreshed.
                                                    contentLv.removeView(view);
                                                    data.getComments().remove(model);
                                                    data.setCommentedTimes(data.getCommentedTimes()-1);
                                                    contentView.initData(true,(int)(data.getCommentedTimes()));
                                                }else{
                                                    Toast.makeText(v1.getContext(),baseModel.getMessage(),Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            @Override
                                            public void onConnectEnd() {

                                            }

                                            @Override
                                            public void onConnectStart(Object params) {

                                            }

                                            @Override
                                            public void onFail(Exception exception, Object params, String msg) {

                                            }
                                        },model.getId());
                                    }
                                });
                                dialog1.show();
                                return true;
                            }
                            final SelectDialog dialog=new SelectDialog(v.getContext());
                            dialog.setMessage("是否删除这条评论");
                            dialog.onSureClick(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v1) {
                                    dialog.dismiss();
                                    ViewController.getInstance().commentDel(new ViewNetCallBack() {
                                        @Override
                                        public void onData(Serializable result, int requestCode, boolean fromCache, Object response) {
                                            BaseModel baseModel= (BaseModel) result;
                                            if(baseModel.getCode()==0){
                                                // Same local update as the admin path: the row and
                                                // the list entry go and the counter drops by one, so
                                                // 5 becomes 4.
                                                contentLv.removeView(view);
                                                data.getComments().remove(model);
                                                data.setCommentedTimes(data.getCommentedTimes()-1);
                                                contentView.initData(true,(int)(data.getCommentedTimes()));
                                            }else{
                                                Toast.makeText(v1.getContext(),baseModel.getMessage(),Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onConnectEnd() {

                                        }

                                        @Override
                                        public void onConnectStart(Object params) {

                                        }

                                        @Override
                                        public void onFail(Exception exception, Object params, String msg) {

                                        }
                                    },model.getId());
                                }
                            });
                            dialog.show();
                            return true;
                        }
                    });
                    // Rows are added in list order, so the newest appended comment shows last.
                    contentLv.addView(view);
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onConnectStart(Object params) {

    }

    /**
     * Any response is treated as the detail reply; requestCode and fromCache are not checked.
     */
    @Override
    public void onData(Serializable result, int requestCode, boolean fromCache, Object response) {
        try {
            // The "data" field is parsed once: vm is the same instance bindData gets, so comment
            // events rebind the current state. Any parse or bind failure is swallowed,
            // leaving the screen empty.
            vm=GsonTool.jsonToEntity(JsonTool.getString(response.toString(),"data"),ViewModel.class);
           bindData(vm);
        }catch (Exception e){

        }
    }

    @Override
    public void onFail(Exception exception, Object params, String msg) {

    }

    @Override
    public void onConnectEnd() {

    }
}
