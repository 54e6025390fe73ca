/*
 * Fills list rows with discovery posts (ViewModel), inflating im_item_publish and keeping each
 * row's DisHolder in the row's tag. getView inflates or reuses a row, then onBindViewHolder resets
 * and refills every part of it. That covers the author line, text, link, video or image
 * attachments, like and comment counters, an inline comment list, and the delete and admin
 * actions. Click and network handlers change the captured ViewModel objects and the item list in
 * place, then call notifyDataSetChanged so every row rebinds. The header and footer flags, the
 * unread header model and mCollapsedHeight are shared by all rows; any holder may write
 * mCollapsedHeight, and later binds reapply it.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.base.adapter.BasePlatAdapter;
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

public class DiscoverNewAdapter extends BasePlatAdapter<ViewModel> {
    public DiscoverNewAdapter(Context context) {
        super(context);
    }

    /**
     * Linear scan that returns the first item whose id equals the given id, or null when nothing
     * matches or the list is empty.
     */
    public ViewModel getItemById(String id) {
        for (ViewModel viewModel : getItems()) {
            if (viewModel.getId().equals(id)) {
                return viewModel;
            }
        }
        return null;
    }

    /**
     * Replaces every item with a matching id, not only the first, and refreshes even when nothing
     * matched.
     */
    public void replaceItem(ViewModel viewModel) {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getId().equals(viewModel.getId())) {
                getItems().set(i, viewModel);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The scan keeps going after a match, so with duplicate ids the last matching item is removed.
     * Only a match triggers a refresh.
     */
    public void removeById(String id) {
        int index = -1;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getId().equals(id)) {
                index = i;
            }
        }

        if (index >= 0) {
            getItems().remove(index);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns whatever getItems() returns. The admin-delete handler below removes posts from this
     * list directly.
     */
    public List<ViewModel> getReslut() {
        return getItems();
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }


    @Override
    public void addTAtHead(ViewModel viewModel) {
        // Inserting at index 0 shifts every existing row down by one. The unread header, which is
        // drawn only on position 0, then sits on the new item.
        getItems().add(0, viewModel);
        notifyDataSetChanged();
    }

    /**
     * Defaults to true; in this adapter it is read and written only through isFromNet and
     * setFromNet.
     */
    boolean fromNet = true;


    /**
     * The whole list is swapped through the base class's setRes before the refresh.
     */
    public void setReslut(List<ViewModel> reslut) {
        setRes(reslut);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items and refreshes even when the given list is empty.
     */
    public void appendList(List<ViewModel> reslut) {
        getItems().addAll(reslut);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new convertView is inflated and gets a fresh DisHolder in its tag; a recycled one
        // gives back its holder from the tag. Because holders are reused, the bind must reset
        // every view it touches.
        DisHolder disHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_publish, parent, false);
            disHolder = new DisHolder(convertView);
            convertView.setTag(disHolder);
        } else {
            disHolder = (DisHolder) convertView.getTag();
        }
        onBindViewHolder(disHolder, position);
        return convertView;
    }

    boolean showFooter;

    /**
     * Stores the flag without a refresh, so the footer changes only when rows are next bound.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * The unread header is drawn only on position 0, and only when this flag is true and
     * headerModel is non-null.
     */
    boolean showHeader;
    CommentReadModel headerModel;

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    /**
     * Stores the model without a refresh. Set it before setShowHeader(true), which refreshes, or
     * refresh afterwards so the header picks it up.
     */
    public void setShowHeaderModel(CommentReadModel commentReadModel) {
        this.headerModel = commentReadModel;
    }

    /**
     * Binds a possibly recycled row from the item at position. Each section first sets its
     * visibility for this item so state from the row's previous item does not carry over. The
     * handlers created here capture data, holder and position. data is the list's own ViewModel
     * object, so changes made in handlers stay in the list.
     */
    public void onBindViewHolder(final DisHolder holder, final int position) {
        final ViewModel data = getItems().get(position);
        // Both start hidden on every bind and are re-shown only when their own conditions hold,
        // because a reused holder may come from a header or footer row.
        holder.footerView.setVisibility(View.GONE);
        holder.headView.setVisibility(View.GONE);

        // The footer marks the last row: with 10 items, only position 9 shows it.
        if (showFooter && position == getItems().size() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        }

        if (showHeader && position == 0 && headerModel != null) {
            holder.headView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(holder.view.getContext()).displayImage(headerModel.getViewUnreadUserAvatorForNewCom(), holder.unReadIv);
            holder.unReadTv.setText(headerModel.getViewUnreadCommentAndLikeNum() + "条新消息");
        }
        // The listener is set on every row, but headView is visible only on the header row, so it
        // can only be tapped there.
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.disReadActivity(holder.view.getContext());
            }
        });

        ImageLoader.getInstance(holder.avatar.getContext()).displayImage(data.getDocFaceUrl(), holder.avatar);
        holder.name.setText(data.getDocName());
        holder.hospital.setText(data.getDocHosp() + " " + data.getDocDept());
        // The text block is hidden when the post text is null or empty.
        holder.content.setVisibility(StringTools.isNullOrEmpty(data.getViewContent()) ? View.GONE : View.VISIBLE);
        holder.content.setText(data.getViewContent());
        // -1 means no collapsed height has been recorded yet. Once any row's ExpandableTextView
        // reports one through the holder's listener, it is applied to every row bound afterwards.
        if (mCollapsedHeight != -1) {
            holder.content.setmCollapsedHeight(mCollapsedHeight);
        }
        // The delete control appears only when the post's docId equals the logged-in user's id.
        holder.delete.setVisibility(data.getDocId().equals(UserLoalManager.getInstance().getUserID()) ? View.VISIBLE : View.GONE);
        holder.time.setText(DateUtil.showTimeText(data.getCreateDate()));
        holder.content.setClickable(true);
        // The link block needs viewType "withNetLink" and at least one attachment; only the first
        // attachment is shown.
        holder.linkLayout.setVisibility(data.getViewType().equals("withNetLink") && !ListUtil.isNullOrEmpty(data.getAttach()) ? View.VISIBLE : View.GONE);
        if (data.getViewType().equals("withNetLink") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            // Any exception while loading the icon or title is ignored, and the visibility set
            // just above is kept.
            try {
                ImageLoader.getInstance(holder.view.getContext()).displayCenterLink(data.getAttach().get(0).getLinkIcoUrl(), holder.urlIcon);
                holder.linkEt.setText(data.getAttach().get(0).getTitle());
                holder.linkLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
        // Tapping another doctor's avatar opens their profile. Tapping one's own opens
        // MyDiscoverListActivity only when the row is hosted by DiscoverListActivity; otherwise
        // nothing happens.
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

        // The video block needs viewType "withVideo" plus an attachment. Both image views are
        // hidden first and are re-shown only in the "withPic" branch.
        holder.videoLayout.setVisibility(data.getViewType().equals("withVideo") && !ListUtil.isNullOrEmpty(data.getAttach()) ? View.VISIBLE : View.GONE);
        holder.imagPreView.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        if (data.getViewType().equals("withPic") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            try {
                // A single attachment uses the single preview, sized to its own aspect ratio. Two
                // or more attachments go into the grid through a new SimpleAutoGridAdapter.
                if (data.getAttach().size() == 1) {
                    ImageLoader.getInstance(holder.avatar.getContext())
                            .displayImage(data.getAttach().get(0).getLittleUrl(), holder.imagPreView);
                    holder.imagPreView.setVisibility(View.VISIBLE);
                    holder.gridView.setVisibility(View.GONE);
                    try {
                        // Size the single preview from the image's own dimensions, bounded by screen size
                        int[] wh = DisplayUtil.getWhFromUrl(data.getAttach().get(0).getLittleUrl());
                        if (wh != null) {
                            // Width-per-height and height-per-width ratios, used to rescale one
                            // side when the other is clamped.
                            float aveW = (float) wh[0] / (float) wh[1];
                            float aveH = (float) wh[1] / (float) wh[0];
                            ViewGroup.LayoutParams cp = holder.imagPreView.getLayoutParams();
                            // The width limit is one third of the screen width minus 30 px and 35
                            // dp. For example, a 1080 px screen at density 3 gives (1080 - 30 -
                            // 105) / 3 = 315. The height limit below is a quarter of the screen
                            // height, so a 1920 px screen gives 480.
                            int maxWidth = (DisplayUtil.screenW(holder.imagPreView.getContext()) - 15 * 2 -
                                    DisplayUtil.dip2px(holder.imagPreView.getContext(), 35)) / 3;

                            int maxHeight = DisplayUtil.screenH(holder.imagPreView.getContext()) / 4;
                            int W = wh[0];
                            int H = wh[1];

                            // With limits 315 and 480: a 200x400 image is widened to 315, its
                            // height becomes 630 and is then capped to 480 below. A 600x1200 image
                            // has its height cut to 480 and its width set to 240. An 800x400 image
                            // matches neither branch and keeps its own size.
                            if (maxWidth > W) {
                                W = maxWidth;
                                H = (int) (W * aveH);
                            } else if (H > maxHeight) {
                                H = maxHeight;
                                W = (int) (H * aveW);
                            }
                            // Final height cap, so widening a narrow image cannot push its height
                            // past a quarter of the screen.
                            if (H > maxHeight) {
                                H = maxHeight;
                            }
                            // Creates layout params when the view has none; otherwise it edits and
                            // reapplies the existing ones.
                            if (cp == null) {
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(W, H);
                                holder.imagPreView.setLayoutParams(layoutParams);
                            } else {
                                cp.width = W;
                                cp.height = H;
                                holder.imagPreView.setLayoutParams(cp);
                            }
                        }
                    } catch (Exception e) {

                    }


                } else {
                    // Each bind builds a new grid adapter and stores it in the holder, replacing
                    // the one from the row's previous item.
                    holder.adapter = new SimpleAutoGridAdapter(data.getAttach());
                    holder.adapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader<AttachModel>() {
                        @Override
                        public void onLoadImage(int position, AttachModel item, ImageView imageView) {
                            ImageLoader.getInstance(holder.gridView.getContext()).displayImage(item.getLittleUrl(), imageView);
                        }
                    });
                    holder.gridView.setAdapter(holder.adapter);
                    holder.imagPreView.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                }
                // Set in both the single and multi-image cases. A grid tap opens the image viewer
                // over all attachments, starting at the tapped index, using bigUrl and falling
                // back to url when bigUrl is empty.
                holder.gridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        ArrayList<AttachModel> attachModels = ( ArrayList<AttachModel>) data.getAttach();
                        ArrayList<String> strings = new ArrayList<>();
                        for (AttachModel attachModel : attachModels) {
                            strings.add(StringTools.isNullOrEmpty(attachModel.getBigUrl()) ? attachModel.getUrl() : attachModel.getBigUrl());
                        }
                        IntentTool.imageScan(view.getContext(), strings, position, true);
                    }
                });
            } catch (Exception e) {

            }
        } else {
            holder.imagPreView.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
        }

        // The video thumbnail comes from the first attachment's littleUrl.
        if (data.getViewType().equals("withVideo") && !ListUtil.isNullOrEmpty(data.getAttach())) {
            ImageLoader.getInstance(holder.avatar.getContext())
                    .displayImage(data.getAttach().get(0).getLittleUrl(), holder.videoPreView);
        }

        // isLike 1 means the current user has liked the post.
        holder.likeView.initData(data.getIsLike() == 1, (int) data.getLikedTimes());
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes before the flag flips because both read the old isLike. For
                // example, with isLike 0 and 4 likes: likes become 5, praise is sent, then isLike
                // becomes 1.
                data.setLikedTimes(data.getIsLike() == 0 ? data.getLikedTimes() + 1 : data.getLikedTimes() - 1);
                if (data.getIsLike() == 1) {
                    ViewController.getInstance().unpraise(data.getId(), "unlike");
                } else {
                    ViewController.getInstance().praise(data.getId(), "like");
                }
                data.setIsLike(data.getIsLike() == 0 ? 1 : 0);
                holder.likeView.initData(data.getIsLike() == 1, (int) data.getLikedTimes());
                holder.likeView.priseChange();
                // The refresh rebinds all rows, so they show the updated count and flag from data.
                DiscoverNewAdapter.this.notifyDataSetChanged();
            }
        });

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the first attachment, passing both its url and its bigUrl.
                IntentTool.pVideo(v.getContext(), data.getAttach().get(0).getUrl(), data.getAttach().get(0).getBigUrl());
            }
        });
        holder.imagPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single image viewer with littleUrl, plus url, or bigUrl when url is
                // empty.
                IntentTool.imageScan(v.getContext(), data.getAttach().get(0).getLittleUrl(), StringTools.isNullOrEmpty(data.getAttach().get(0).getUrl()) ? data.getAttach().get(0).getBigUrl() : data.getAttach().get(0).getUrl());
            }
        });
        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions here, for example when the post has no attachment, are ignored.
                    IntentTool.information(holder.view.getContext(), data.getAttach().get(0).getUrl());
                } catch (Exception e) {

                }
            }
        });

        // contentView reuses the thumbs-up counter widget to show the comment count, always in its
        // active state.
        holder.contentView.initData(true, (int) data.getCommentedTimes());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a "sendComment" event carrying this row's position under key "p", then
                // opens the reply screen with an empty comment id. A comment row tap passes that
                // comment's id instead.
                EventManager.getInstance().post(new DfEvent("sendComment", new MapBuilder<String, Object>().add("p", position).getMap()));
                IntentTool.disCommentReply((Activity) holder.view.getContext(), data.getId(), "");
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership is checked again against the item now at position when the delete
                // control is tapped.
                if (!getItems().get(position).getDocId().equals(UserLoalManager.getInstance().getUserID())) {
                    return;
                }
                SelectDialog dialog = new SelectDialog(holder.view.getContext());
                dialog.setMessage("是否删除这条动态");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The post id sent to the server is read from position when the dialog is
                        // confirmed. Removal on success uses the captured data object instead.
                        ViewController.getInstance().mainDel(new ViewNetCallBack() {
                            @Override
                            public void onData(Serializable serializable, int index, boolean isResCache, Object ex) {
                                BaseModel baseModel = ((BaseModel) serializable);
                                // Code 0 means success; any other code shows the server's message
                                // in a long toast.
                                if (baseModel.getCode() == 0) {
                                    // Removes the post itself, wherever it now sits.
                                    getItems().remove(data);
                                    DiscoverNewAdapter.this.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(v.getContext(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            // Failures and connection start or end events are not handled here.
                            @Override
                            public void onFail(Exception e, Object ex, String msg) {

                            }

                            @Override
                            public void onConnectStart(Object ex) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, getItems().get(position).getId());
                    }
                });
                dialog.show();
            }
        });


        // The comment rows are rebuilt on every bind, because a recycled holder still holds the
        // comment views of its previous item.
        holder.contentLv.removeAllViews();
        holder.contentLv.setVisibility(ListUtil.isNullOrEmpty(data.getComments()) ? View.GONE : View.VISIBLE);
        if (!ListUtil.isNullOrEmpty(data.getComments())) {
            try {
                for (final DisCommentModel model : data.getComments()) {
                    // Inflated without a parent; the layout params are supplied when the view is
                    // added to contentLv below.
                    final View view = LayoutInflater.from(holder.contentView.getContext()).inflate(R.layout.view_dis_comment_item, null, false);
                    TextView name1 = (TextView) view.findViewById(R.id.name1);
                    TextView name2 = (TextView) view.findViewById(R.id.name2);
                    TextView name3 = (TextView) view.findViewById(R.id.name3);
                    TextView content = (TextView) view.findViewById(R.id.content);

                    // Main comments (isMainComment 1) show only their author; other comments also
                    // show name2 and the target user in name3.
                    name2.setVisibility(model.getIsMainComment() == 1 ? View.GONE : View.VISIBLE);
                    name3.setVisibility(model.getIsMainComment() == 1 ? View.GONE : View.VISIBLE);

                    name1.setText(model.getFromUserName());
                    // A null or empty target name is shown as blank text.
                    name3.setText(StringTools.isNullOrEmpty(model.getToUserName()) ? "" : model.getToUserName());
                    content.setText(model.getContent());

                    // Tapping a name opens that user's profile, except when the name is the
                    // current user's own.
                    name1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                ProfileActivity.navToProfileFromDis(holder.contentView.getContext(), model.getFromUserId());
                            }
                        }
                    });
                    name3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!model.getToUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                ProfileActivity.navToProfileFromDis(holder.contentView.getContext(), model.getToUserId());
                            }
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a comment opens a reply to that comment, unless the current
                            // user wrote it.
                            if (model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                return;
                            }
                            IntentTool.disCommentReply((Activity) view.getContext(), data.getId(), model.getId());
                        }
                    });

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {

                            // Long-pressing your own comment skips this block and offers deletion.
                            // Someone else's comment offers rejection only when the stored
                            // "isAdmin" value equals 1.
                            if (!model.getFromUserId().equals(UserLoalManager.getInstance().getUserID())) {
                                // Comments by others can only be rejected by an admin
                                boolean isAdmin = PreferceManager.getInsance().getLongValue("isAdmin") == 1;
                                if (isAdmin) {
                                    SelectDialog dialog = new SelectDialog(v.getContext());
                                    dialog.setMessage("是否审核不通过这条评论");
                                    dialog.onSureClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View vv) {
                                            dialog.dismiss();
                                            ViewController.getInstance().adminCommentDel(new ViewNetCallBack() {
                                                @Override
                                                public void onData(Serializable serializable, int index, boolean isResCache, Object ex) {
                                                    BaseModel baseModel = ((BaseModel) serializable);
                                                    if (baseModel.getCode() == 0) {
                                                        // On success the row view, the comment in the model
                                                        // and the comment count are all updated, so a later
                                                        // rebind shows the same state.
                                                        holder.contentLv.removeView(view);
                                                        data.getComments().remove(model);
                                                        data.setCommentedTimes(data.getCommentedTimes() - 1);
                                                        DiscoverNewAdapter.this.notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(vv.getContext(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                @Override
                                                public void onFail(Exception e, Object ex, String msg) {

                                                }

                                                @Override
                                                public void onConnectStart(Object ex) {

                                                }

                                                @Override
                                                public void onConnectEnd() {

                                                }
                                            }, model.getId());

                                        }
                                    });
                                    dialog.show();
                                    return true;
                                }
                                // Non-admins return false, so the long press on someone else's
                                // comment is not consumed.
                                return false;
                            }
                            SelectDialog dialog = new SelectDialog(v.getContext());
                            dialog.setMessage("是否删除这条评论");
                            dialog.onSureClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View vv) {
                                    dialog.dismiss();
                                    ViewController.getInstance().commentDel(new ViewNetCallBack() {
                                        @Override
                                        public void onData(Serializable serializable, int index, boolean isResCache, Object ex) {
                                            BaseModel baseModel = ((BaseModel) serializable);
                                            if (baseModel.getCode() == 0) {
                                                // Same update as the admin path, but after a
                                                // successful commentDel on the user's own comment.
                                                holder.contentLv.removeView(view);
                                                data.getComments().remove(model);
                                                data.setCommentedTimes(data.getCommentedTimes() - 1);
                                                DiscoverNewAdapter.this.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(vv.getContext(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFail(Exception e, Object ex, String msg) {

                                        }

                                        @Override
                                        public void onConnectStart(Object ex) {

                                        }

                                        @Override
                                        public void onConnectEnd() {

                                        }
                                    }, model.getId());

                                }
                            });
                            dialog.show();

                            // The long press is consumed once the delete dialog is shown.
                            return true;
                        }
                    });

                    holder.contentLv.addView(view);

                }
            } catch (Exception e) {

            }
        }


        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu gets the post and a listener that, when invoked, sends an admin delete
                // request for the post.
                DisCoverMenuUtil.showMenu((Activity) holder.view.getContext(), v, data, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewController.getInstance().adminViewDel(new ViewNetCallBack() {
                            @Override
                            public void onData(Serializable serializable, int index, boolean isResCache, Object ex) {
                                BaseModel baseModel = ((BaseModel) serializable);
                                if (baseModel.getCode() == 0) {
                                    // Removes the post itself, wherever it now sits.
                                    getReslut().remove(data);
                                    DiscoverNewAdapter.this.notifyDataSetChanged();
                                } else {
                                    // The toast uses the more button's context, since this
                                    // callback has no view of its own.
                                    Toast.makeText(holder.moreIv.getContext(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFail(Exception e, Object ex, String msg) {

                            }

                            @Override
                            public void onConnectStart(Object ex) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, getReslut().get(position).getId());
                    }
                });
            }
        });
        holder.view.setClickable(true);
    }

    /**
     * Equals the size of the backing list; the header and footer are drawn inside item rows, not
     * counted as extra items.
     */
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * A non-static inner class, so its expand listener can write the adapter's mCollapsedHeight.
     * Its annotated fields are filled by ButterKnife.bind, and adapter holds the grid adapter from
     * the latest bind.
     */
    class DisHolder {
        @Bind(R.id.headView)
        public View headView;
        @Bind(R.id.unReadIv)
        public ImageView unReadIv;
        @Bind(R.id.unReadTv)
        public TextView unReadTv;
        @Bind(R.id.avatar)
        public ImageView avatar;
        @Bind(R.id.moreIv)
        public View moreIv;
        @Bind(R.id.footerView)
        public View footerView;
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
        SimpleAutoGridAdapter adapter;
        public View view;

        public DisHolder(View itemView) {
            super();
            view = itemView;
            view.setClickable(true);
            view.setLongClickable(true);
            // Has to run before content is used below, because content is assigned only by the
            // binding.
            ButterKnife.bind(this, itemView);
            content.setLongClickable(true);
            content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onCollapsedHeight(int length) {
                    // Every holder writes this one adapter field, so the last collapsed height
                    // reported wins and is applied on later binds.
                    mCollapsedHeight = length;
                }

            });
        }
    }

    /**
     * -1 marks that no collapsed height has been recorded; onBindViewHolder skips applying it in
     * that case.
     */
    public int mCollapsedHeight = -1;
}
