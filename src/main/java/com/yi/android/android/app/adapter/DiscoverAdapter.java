/*
 * Feeds a RecyclerView with a list of ViewModel posts and fills each row in onBindViewHolder with
 * the author, text, time, an optional link, video or pictures, like and comment counters, and an
 * inline list of comments. The list reslut is the one store of rows: the add, replace and remove
 * methods and every successful server delete change it and then call notifyDataSetChanged. Header
 * and footer are not separate view types. The first row shows headView when showHeader and
 * headerModel are set, and the last row shows footerView when showFooter is set. Click handlers
 * call ViewController for liking and deleting, and IntentTool or ProfileActivity for navigation.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.yi.android.model.CommentReadModel;
import com.yi.android.model.DisCommentModel;
import com.yi.android.model.ViewModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses a single layout and a single holder type for every row; onCreateViewHolder ignores
 * viewType.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.DisHolder> {

    /**
     * Stored and exposed through isFromNet and setFromNet only; nothing in this adapter's binding
     * reads it.
     */
    boolean fromNet = true;

    /**
     * Collapsed height of the expandable text, shared by all rows. -1 means not yet known. Any
     * holder's content listener can overwrite it, and onBindViewHolder then applies the last
     * reported value to each row it binds.
     */
    public int mCollapsedHeight = -1;

    /**
     * Linear scan that returns the first post whose id equals id, or null when no post matches.
     * Each stored post must have a non-null id, since equals is called on it.
     */
    public ViewModel getItemById(String id) {
        for (ViewModel m : reslut) {
            if (m.getId().equals(id)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Replaces every post whose id matches vm's id, not just the first, and then refreshes the
     * list even if nothing matched.
     */
    public void replaceItem(ViewModel vm) {
        for (int i = 0; i < reslut.size(); i++) {
            if (reslut.get(i).getId().equals(vm.getId())) {
                reslut.set(i, vm);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Because the loop keeps going after a match, index ends up on the last matching post. Only
     * that one post is removed. When nothing matches, the list stays the same and no refresh is
     * sent.
     */
    public void removeById(String id) {
        int index = -1;
        for (int i = 0; i < reslut.size(); i++) {
            if (reslut.get(i).getId().equals(id)) {
                index = i;
            }
        }
        if (index >= 0) {
            reslut.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list itself, so any change a caller makes shows up in the adapter, but only
     * after a notify call.
     */
    public List<ViewModel> getReslut() {
        return reslut;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    /**
     * Inserts at position 0, which shifts every existing row down by one and makes the new post
     * the row that can carry the header.
     */
    public void addTAtHead(ViewModel m) {
        reslut.add(0, m);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object as the new store without copying it; later calls such as
     * appendList and remove then act on that same list.
     */
    public void setReslut(List<ViewModel> reslut) {
        this.reslut = reslut;
        notifyDataSetChanged();
    }

    /**
     * Adds the new posts to the end of the current store. An empty argument leaves the list as it
     * was but still triggers a refresh.
     */
    public void appendList(List<ViewModel> reslut) {
        this.reslut.addAll(reslut);
        notifyDataSetChanged();
    }

    /**
     * Holds the rows in display order. Index 0 is the only row that can show the header, and the
     * last index is the only row that can show the footer.
     */
    public List<ViewModel> reslut = new ArrayList<>();
    /**
     * showHeader, showFooter and headerModel are read only while a row is being bound, so changing
     * them affects rows on their next bind.
     */
    boolean showHeader;
    boolean showFooter;
    CommentReadModel headerModel;

    public boolean isShowHeader() {
        return showHeader;
    }

    /**
     * Triggers a full refresh, so the first row rebinds and shows or hides the header.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list. Calling it before setShowHeader(true) makes the header appear
     * with this model on that call's refresh; calling it on its own leaves the header unchanged
     * until some later rebind.
     */
    public void setShowHeaderModel(CommentReadModel headerModel) {
        this.headerModel = headerModel;
    }

    /**
     * Every row inflates im_item_publish with attachToRoot false, leaving RecyclerView to attach
     * it. The constructor of DisHolder binds the views.
     */
    @Override
    public DisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_publish, parent, false);
        return new DisHolder(view);
    }

    /**
     * Does not refresh the list. The footer only appears or disappears when the last row is bound
     * again.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Sets every part of the row on each bind: visibilities are reset first and then turned on
     * case by case. Listeners capture data and position, so they act on the post that was bound at
     * that moment.
     */
    @Override
    public void onBindViewHolder(final DisHolder holder, final int position) {
        final ViewModel data = reslut.get(position);
        // Both hidden first, so only the row that qualifies shows a header or footer.
        holder.footerView.setVisibility(View.GONE);
        holder.headView.setVisibility(View.GONE);
        // With showFooter set and five posts, only position 4 shows the footer. A single-post list
        // can show both the header and the footer on the same row.
        if (showFooter && position == reslut.size() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        }
        // The header is shown only when headerModel is also non-null. The text is the unread count
        // followed by the suffix "条新消息".
        if (showHeader && position == 0 && headerModel != null) {
            holder.headView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(holder.view.getContext()).displayImage(headerModel.getViewUnreadUserAvatorForNewCom(), holder.unReadIv);
            holder.unReadTv.setText(headerModel.getViewUnreadCommentAndLikeNum() + "条新消息");
        }
        // Attached on every row, but it only has an effect where headView is visible.
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.disReadActivity(holder.view.getContext());
            }
        });
        ImageLoader.getInstance(holder.avatar.getContext()).displayImage(data.getDocFaceUrl(), holder.avatar);
        holder.name.setText(data.getDocName());
        holder.hospital.setText(data.getDocHosp() + " " + data.getDocDept());
        // Hides the text view for a null or empty body, but the text is still set so the view
        // stays in step with the data.
        holder.content.setVisibility(StringTools.isNullOrEmpty(data.getViewContent()) ? View.GONE : View.VISIBLE);
        holder.content.setText(data.getViewContent());
        // Reuses a collapsed height reported earlier by any row, so rows share one collapsed size
        // once it is known.
        if (mCollapsedHeight != -1) {
            holder.content.setmCollapsedHeight(mCollapsedHeight);
        }
        // The delete label is shown only on the current user's own posts. Its click handler checks
        // the same condition again.
        holder.delete.setVisibility(data.getDocId().equals(UserLoalManager.getInstance().getUserID()) ? View.VISIBLE : View.GONE);
        holder.time.setText(DateUtil.showTimeText(data.getCreateDate()));
        holder.content.setClickable(true);
        // The link block needs both viewType "withNetLink" and at least one attachment. Only the
        // first attachment supplies the icon and title, and any exception while filling them is
        // swallowed, which leaves the block visible but partly filled.
        holder.linkLayout.setVisibility(data.getViewType().equals("withNetLink") && !ListUtil.isNullOrEmpty(data.getAttach()) ? View.VISIBLE : View.GONE);
        if (data.getViewType().equals("withNetLink") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            try {
                ImageLoader.getInstance(holder.view.getContext()).displayCenterLink(data.getAttach().get(0).getLinkIcoUrl(), holder.urlIcon);
                holder.linkEt.setText(data.getAttach().get(0).getTitle());
                holder.linkLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
        // Tapping another doctor's avatar opens their profile. Tapping your own avatar opens
        // MyDiscoverListActivity, but only when the row sits inside DiscoverListActivity; anywhere
        // else nothing happens.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.getDocId().equals(UserLoalManager.getInstance().getUserID())) {
                    ProfileActivity.navToProfile(holder.view.getContext(), data.getDocId());
                } else {
                    if (holder.avatar.getContext() instanceof DiscoverListActivity) {
                        Intent intent = new Intent(holder.avatar.getContext(), MyDiscoverListActivity.class);
                        holder.avatar.getContext().startActivity(intent);
                    }
                }
            }
        });
        // The video block needs viewType "withVideo" and at least one attachment.
        holder.videoLayout.setVisibility(data.getViewType().equals("withVideo") && !ListUtil.isNullOrEmpty(data.getAttach()) ? View.VISIBLE : View.GONE);
        // Both picture views are reset before the picture branch decides which one, if either, to
        // show.
        holder.imagPreView.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        // "withPic" posts with exactly one attachment use the single preview sized to the image;
        // posts with two or more use the grid. Any exception in this branch is swallowed, so a
        // failure leaves the row with whatever visibility had been set up to that point.
        if (data.getViewType().equals("withPic") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            try {
                if (data.getAttach().size() == 1) {
                    ImageLoader.getInstance(holder.avatar.getContext()).displayImage(data.getAttach().get(0).getLittleUrl(), holder.imagPreView);
                    holder.imagPreView.setVisibility(View.VISIBLE);
                    holder.gridView.setVisibility(View.GONE);
                    try {
                        // Width and height come from the URL itself; a null result keeps the
                        // existing layout size.
                        int[] wh = DisplayUtil.getWhFromUrl(data.getAttach().get(0).getLittleUrl());
                        if (wh != null) {
                            float hw = (float) wh[0] / wh[1];
                            float wh_ = (float) wh[1] / wh[0];
                            ViewGroup.LayoutParams l = holder.imagPreView.getLayoutParams();
                            // Target width is one third of the screen minus three 10px gaps and a
                            // 35dp margin. For example, screen 1080x1920 with dip2px(35) = 105
                            // gives w = (1080 - 30 - 105) / 3 = 315 and h = 1920 / 4 = 480. A
                            // 200x400 image gets _h = 315 * 2 = 630. A 600x900 image gets w = 480
                            // * 600 / 900 = 320. A 400x300 image keeps 400x300.
                            int w = (DisplayUtil.screenW(holder.imagPreView.getContext()) - 10 * 3 - DisplayUtil.dip2px(holder.imagPreView.getContext(), 35)) / 3;
                            int h = DisplayUtil.screenH(holder.imagPreView.getContext()) / 4;
                            int _w = wh[0];
                            int _h = wh[1];
                            // narrow images are widened to the column width, keeping the aspect ratio
                            if (_w < w) {
                                _h = (int) (w * wh_);
                            } else if (_h > h) {
                                w = (int) (h * hw);
                            } else {
                                w = _w;
                            }

                            // The height never goes above a quarter of the screen. In the 200x400
                            // example, 630 is cut to 480 and the width stays 315, so the aspect
                            // ratio is not kept after the clamp.
                            if (_h > h) {
                                _h = h;
                            }
                            // Covers a view that has no layout params yet; otherwise the existing
                            // params object is changed in place and set again.
                            if (l == null) {
                                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, _h);
                                holder.imagPreView.setLayoutParams(p);
                            } else {
                                l.width = w;
                                l.height = _h;
                                holder.imagPreView.setLayoutParams(l);
                            }
                        }
                    } catch (Exception e2) {

                    }
                } else {
                    // A new grid adapter is created on every bind over the post's attachment list.
                    // Each cell loads the small image URL.
                    holder.adapter = new SimpleAutoGridAdapter<AttachModel>(data.getAttach());
                    holder.adapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader<AttachModel>() {
                        @Override
                        public void onLoadImage(int index, AttachModel result, ImageView iv) {
                            ImageLoader.getInstance(holder.gridView.getContext()).displayImage(result.getLittleUrl(), iv);
                        }
                    });
                    holder.gridView.setAdapter(holder.adapter);
                    holder.imagPreView.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                }
                // Attached in both the single-image case and the grid case, though it only takes
                // effect when the grid is visible.
                holder.gridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i, View v) {
                        // Builds the full-size URL list for the viewer: each entry uses bigUrl and
                        // falls back to url when bigUrl is empty. The index i of the tapped cell
                        // becomes the starting image. The cast requires getAttach to return an
                        // ArrayList.
                        ArrayList<AttachModel> attach = (ArrayList<AttachModel>) data.getAttach();
                        ArrayList<String> urls = new ArrayList<String>();
                        for (AttachModel model : attach) {
                            urls.add(StringTools.isNullOrEmpty(model.getBigUrl()) ? model.getUrl() : model.getBigUrl());
                        }
                        IntentTool.imageScan(v.getContext(), urls, i, true);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            holder.imagPreView.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
        }
        // The video thumbnail uses the first attachment's small image URL.
        if (data.getViewType().equals("withVideo") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            ImageLoader.getInstance(holder.avatar.getContext()).displayImage(data.getAttach().get(0).getLittleUrl(), holder.videoPreView);
        }
        // The liked state comes from isLike == 1; the count is narrowed from likedTimes to int.
        holder.likeView.initData(data.getIsLike() == 1, (int) data.getLikedTimes());
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles locally before the server call returns. For example, isLike 0 with 5
                // likes becomes 6 likes and isLike 1, and praise is sent; a second tap sends
                // unpraise and goes back to 5 and 0. No result from the call is read here, so the
                // local state stays changed whatever the server does.
                data.setLikedTimes(data.getIsLike() == 0 ? data.getLikedTimes() + 1 : data.getLikedTimes() - 1);
                if (data.getIsLike() == 1) {
                    ViewController.getInstance().unpraise(data.getId(), "unlike");
                } else {
                    ViewController.getInstance().praise(data.getId(), "like");
                }
                data.setIsLike(data.getIsLike() == 0 ? 1 : 0);
                holder.likeView.initData(data.getIsLike() == 1, (int) data.getLikedTimes());
                holder.likeView.priseChange();
                // Refreshes every row, so all posts rebind with current data, not just this one.
                notifyDataSetChanged();
            }
        });
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first attachment's url and bigUrl. The listener is set on every row but
                // only fires where the video block is visible.
                IntentTool.pVideo(v.getContext(), data.getAttach().get(0).getUrl(), data.getAttach().get(0).getBigUrl());
            }
        });
        holder.imagPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the small URL plus the full URL, which is url or, when url is empty,
                // bigUrl. This is the reverse of the grid's preference order.
                IntentTool.imageScan(v.getContext(), data.getAttach().get(0).getLittleUrl(), StringTools.isNullOrEmpty(data.getAttach().get(0).getUrl()) ? data.getAttach().get(0).getBigUrl() : data.getAttach().get(0).getUrl());
            }
        });
        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IntentTool.information(holder.view.getContext(), data.getAttach().get(0).getUrl());
                } catch (Exception e) {

                }
            }
        });
        // The comment counter reuses ThumbsUpCountView, always in its active state, with
        // commentedTimes as the number.
        holder.contentView.initData(true, (int) data.getCommentedTimes());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a "sendComment" event carrying the row position under key "p" before
                // opening the reply screen with an empty reply target. The cast requires the row's
                // context to be an Activity.
                EventManager.getInstance().post(new DfEvent("sendComment", new MapBuilder<String, Object>().add("p", position).getMap()));
                IntentTool.disCommentReply((Activity) holder.view.getContext(), data.getId(), "");

            }
        });
        // Deleting a post asks for confirmation first. Only a response with code 0 removes the
        // post, by identity, from the list; any other code shows the server message in a toast.
        // Failures are ignored.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the post up by the bound position again, so the ownership check and the id
                // sent to the server come from whatever post sits at that index when the click
                // happens.
                if (!reslut.get(position).getDocId().equals(UserLoalManager.getInstance().getUserID())) {
                    return;
                }
                final SelectDialog dialog = new SelectDialog(holder.view.getContext());
                dialog.setMessage("是否删除这条动态");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final ViewModel post = data;
                        ViewController.getInstance().mainDel(new ViewNetCallBack() {
                            @Override
                            public void onData(Serializable data, int code, boolean isCach, Object preData) {
                                BaseModel model = (BaseModel) data;
                                // Removing by object reference still finds the post even if rows
                                // shifted after binding.
                                if (model.getCode() == 0) {
                                    reslut.remove(post);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(v.getContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFail(Exception e, Object preData, String message) {

                            }

                            @Override
                            public void onConnectStart(Object preData) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, reslut.get(position).getId());
                    }
                });
                dialog.show();
            }
        });
        // The inline comment list is rebuilt from scratch on every bind, so old comment views
        // never pile up.
        holder.contentLv.removeAllViews();
        holder.contentLv.setVisibility(ListUtil.isNullOrEmpty(data.getComments()) ? View.GONE : View.VISIBLE);
        if (!ListUtil.isNullOrEmpty(data.getComments())) {
            try {
                for (final DisCommentModel contentModel : data.getComments()) {
                    final View itemView = LayoutInflater.from(holder.contentView.getContext()).inflate(R.layout.view_dis_comment_item, null, false);
                    TextView name1 = (TextView) itemView.findViewById(R.id.name1);
                    TextView name2 = (TextView) itemView.findViewById(R.id.name2);
                    TextView name3 = (TextView) itemView.findViewById(R.id.name3);
                    TextView content = (TextView) itemView.findViewById(R.id.content);
                    // Main comments (isMainComment == 1) hide name2 and name3, showing only the
                    // author. Replies show the author, the name2 view and the name of the user
                    // being replied to.
                    name2.setVisibility(contentModel.getIsMainComment() == 1 ? View.GONE : View.VISIBLE);
                    name3.setVisibility(contentModel.getIsMainComment() == 1 ? View.GONE : View.VISIBLE);
                    name1.setText(contentModel.getFromUserName());
                    name3.setText(StringTools.isNullOrEmpty(contentModel.getToUserName()) ? "" : contentModel.getToUserName());
                    content.setText(contentModel.getContent());
                    // Tapping a name opens that user's profile, except when the name is the
                    // current user.
                    name1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!contentModel.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                ProfileActivity.navToProfileFromDis(holder.contentView.getContext(), contentModel.getFromUserId());
                            }
                        }
                    });
                    name3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!contentModel.getToUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                ProfileActivity.navToProfileFromDis(holder.contentView.getContext(), contentModel.getToUserId());
                            }
                        }
                    });
                    // Tapping someone else's comment opens a reply to it, with both the post id
                    // and the comment id passed on. Tapping your own comment does nothing.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (contentModel.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                return;
                            }
                            IntentTool.disCommentReply((Activity) v.getContext(), data.getId(), contentModel.getId());
                        }
                    });
                    // On someone else's comment, a long press shows a reject dialog to admins, and
                    // returns false for everyone else so the press is not consumed. On your own
                    // comment it offers deletion. Both paths return true after opening a dialog.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            if (!contentModel.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                // Admin status is the stored long value "isAdmin" equal to 1; any
                                // other value counts as not admin.
                                boolean isAdmin = PreferceManager.getInsance().getLongValue("isAdmin") == 1;
                                if (isAdmin) {
                                    final SelectDialog dialog = new SelectDialog(v.getContext());
                                    dialog.setMessage("是否审核不通过这条评论");
                                    dialog.onSureClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            ViewController.getInstance().adminCommentDel(new ViewNetCallBack() {
                                                @Override
                                                public void onData(Serializable result, int code, boolean isCach, Object preData) {
                                                    BaseModel model = (BaseModel) result;
                                                    // On success the comment view is removed directly
                                                    // and the model is updated: the comment leaves the
                                                    // post's list and commentedTimes drops by one. The
                                                    // full refresh then rebuilds the row from that
                                                    // model.
                                                    if (model.getCode() == 0) {
                                                        holder.contentLv.removeView(itemView);
                                                        data.getComments().remove(contentModel);
                                                        data.setCommentedTimes(data.getCommentedTimes() - 1);
                                                        notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(v.getContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                                @Override
                                                public void onFail(Exception e, Object preData, String message) {

                                                }

                                                @Override
                                                public void onConnectStart(Object preData) {

                                                }

                                                @Override
                                                public void onConnectEnd() {

                                                }

                                            }, contentModel.getId());
                                        }
                                    });
                                    dialog.show();
                                    return true;
                                }
                                // Not consumed, so other long-press handling on the view can still
                                // run.
                                return false;
                            }

                            // Reached only for the current user's own comments, because the branch
                            // above always returns.
                            final SelectDialog dialog = new SelectDialog(v.getContext());
                            dialog.setMessage("是否删除这条评论");
                            dialog.onSureClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ViewController.getInstance().commentDel(new ViewNetCallBack() {
                                        @Override
                                        public void onData(Serializable result, int code, boolean isCach, Object preData) {
                                            BaseModel model = (BaseModel) result;
                                            // Same success steps as the admin path, but sent
                                            // through commentDel instead of adminCommentDel.
                                            if (model.getCode() == 0) {
                                                holder.contentLv.removeView(itemView);
                                                data.getComments().remove(contentModel);
                                                data.setCommentedTimes(data.getCommentedTimes() - 1);
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(v.getContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                        }

                                        @Override
                                        public void onFail(Exception e, Object preData, String message) {

                                        }

                                        @Override
                                        public void onConnectStart(Object preData) {

                                        }

                                        @Override
                                        public void onConnectEnd() {

                                        }

                                    }, contentModel.getId());
                                }
                            });
                            dialog.show();
                            return true;
                        }
                    });
                    holder.contentLv.addView(itemView);
                }
            } catch (Exception e) {

            }
        }
        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                // DisCoverMenuUtil shows the menu for this post. The listener passed in runs the
                // admin removal of the whole post through adminViewDel.
                DisCoverMenuUtil.showMenu((Activity) holder.view.getContext(), vv, data, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ViewModel post = data;
                        // As with the delete label, the id sent is taken from the bound position
                        // when the action runs, while a successful response removes the captured
                        // post by reference.
                        ViewController.getInstance().adminViewDel(new ViewNetCallBack() {
                            @Override
                            public void onData(Serializable data, int code, boolean isCach, Object preData) {
                                BaseModel model = (BaseModel) data;
                                if (model.getCode() == 0) {
                                    // Removes the post itself, wherever it now sits.
                                    getReslut().remove(post);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(holder.moreIv.getContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFail(Exception e, Object preData, String message) {

                            }

                            @Override
                            public void onConnectStart(Object preData) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, getReslut().get(position).getId());
                    }
                });
            }
        });
        // Keeps the row clickable after bind, matching what the holder constructor sets.
        holder.view.setClickable(true);
    }

    /**
     * Counts only posts. The header and footer live inside the first and last posts' rows, so they
     * add nothing to the count.
     */
    @Override
    public int getItemCount() {
        return reslut.size();
    }

    /**
     * Inner, non-static class, so it can write the adapter's mCollapsedHeight. Its fields are
     * filled by the generated binder during ButterKnife.bind.
     */
    class DisHolder extends RecyclerView.ViewHolder {

        public View view;

        public DisHolder(View view) {
            super(view);
            this.view = view;
            this.view.setClickable(true);
            this.view.setLongClickable(true);
            // Must run before content is used below, or content would still be null.
            ButterKnife.bind(DisHolder.this, view);
            content.setLongClickable(true);
            // Keeps this holder out of RecyclerView's reuse pool, so a holder is not recycled for
            // another position after it scrolls off.
            setIsRecyclable(false);
            // Only the collapsed-height callback is used. It writes the adapter-wide
            // mCollapsedHeight that onBindViewHolder passes to later rows.
            content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onCollapsedHeight(int collapsedHeight) {
                    mCollapsedHeight = collapsedHeight;
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }
            });
        }

        @Bind(R.id.avatar)
        public ImageView avatar;
        @Bind(R.id.moreIv)
        public View moreIv;
        @Bind(R.id.footerView)
        public View footerView;
        @Bind(R.id.headView)
        public View headView;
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
        /**
         * Not bound by ButterKnife. It is replaced with a new grid adapter each time a
         * multi-picture post is bound.
         */
        SimpleAutoGridAdapter adapter;
        @Bind(R.id.likeView)
        public ThumbsUpCountView likeView;
        @Bind(R.id.contentView)
        public ThumbsUpCountView contentView;

        @Bind(R.id.contentLv)
        public LinearLayout contentLv;
        @Bind(R.id.unReadIv)
        public ImageView unReadIv;
        @Bind(R.id.unReadTv)
        public TextView unReadTv;
    }
}
