/*
 * Shows the shared gallery as a swipeable pager. It starts at the entry given by the intent's
 * "index" extra and loads ten items at a time. The user can tick items into a selection capped at
 * nine and toggle an original-image flag. The gallery (images), the selected keys (resultList) and
 * the flag (orginImag) are static fields of MultiImageSelectorFragment, so that fragment sees
 * every change made here; selection changes are also posted as SelectImgEvent. nextPage appends
 * slices of images to reslut, the same list the adapter displays, and onPageSelected calls it
 * again when the last loaded page is shown.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.fragment.MultiImageSelectorFragment;
import com.yi.android.event.SelectImgEvent;
import com.yi.android.event.SendImgEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.Media;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.yi.android.android.app.fragment.MultiImageSelectorFragment.images;
import static com.yi.android.android.app.fragment.MultiImageSelectorFragment.orginImag;
import static com.yi.android.android.app.fragment.MultiImageSelectorFragment.resultList;

public class PreviewActivity extends Activity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    int index;
    /**
     * Pager index last reported by onPageSelected, starting at 0. The selection checkbox listener
     * reads the item at this index.
     */
    int position;
    @Bind(R.id.backTv)
    TextView backTv;
    @Bind(R.id.doBt)
    TextView doBt;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.editTv)
    TextView editTv;
    ImagAdapter adapter;
    /**
     * Loaded window of images. After setres the adapter's array is this same list object, so
     * appending here changes the pages. Because it is copy-on-write, adding to it while it is
     * being iterated does not throw ConcurrentModificationException.
     */
    List<Media> reslut = new CopyOnWriteArrayList<>();
    boolean isFristPage;
    /**
     * Offset into images where loading starts, read from the "index" extra. It is only assigned in
     * onCreate.
     */
    int pageIndex;
    @Bind(R.id.ocb)
    CheckBox ocb;
    @Bind(R.id.scb)
    CheckBox scb;
    @Bind(R.id.oLayout)
    View oLayout;
    @Bind(R.id.sLayout)
    View sLayout;

    /**
     * True while the selected page is the last loaded one; that is what triggers loading the next
     * slice.
     */
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    private boolean canJumpPage = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_preview);
            // Fills the @Bind fields. Every view used below depends on this running first.
            ButterKnife.bind(this);
            oLayout.setOnClickListener(this);
            sLayout.setOnClickListener(this);
            editTv.setOnClickListener(this);
            editTv.setOnClickListener(this);
            doBt.setOnClickListener(this);

            backTv.setOnClickListener(this);
            adapter = new ImagAdapter();
            viewPager.setAdapter(adapter);
            // Keeps up to ten pages on each side of the current one attached, so views are
            // destroyed and recycled only for pages further away.
            viewPager.setOffscreenPageLimit(10);

            viewPager.setOnPageChangeListener(this);
            index = getIntent().getIntExtra("index", 0);
            pageIndex = getIntent().getIntExtra("index", 0);
            // Loads the first slice, starting at images[pageIndex], before the pager is
            // positioned; getIndex searches that slice.
            nextPage();
            prePage();
            viewPager.setCurrentItem(getIndex());
            // The label shows pageIndex over the gallery size, e.g. "3/25" for index 3 of 25
            // items; onPageSelected later adds the page's offset.
            backTv.setText(pageIndex + "/" + images.size());
            try {

                // Syncs the checkbox with the first loaded item before the listener is attached,
                // so this initial setChecked posts no event.
                setScbScr(0);
                // Keeps resultList in step with the checkbox for the current page, keyed by the
                // item's path, or by its cover when the path is empty. Checking a new key while
                // nine are held reverts the box and shows a toast. That revert re-enters this
                // listener unchecked, finds no key to remove, and only clears the item's select
                // flag. Each real add or remove refreshes the send label and posts a
                // SelectImgEvent.
                scb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        String s = getPositionPath();
                        if (isChecked) {
                            if (!resultList.contains(s)) {
                                if (resultList.size() == 9) {
                                    scb.setChecked(false);
                                    Toast.makeText(PreviewActivity.this,
                                            "超出最大限制",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                resultList.add(s);
                                doBt.setText("发送(" +
                                        resultList.size() + "/9)");
                                EventManager.getInstance().post(new SelectImgEvent(true, s));
                            }
                            // A check returns here, so the item's select flag below is written
                            // only on the uncheck path.
                            return;
                        } else {
                            if (resultList.contains(s)) {
                                resultList.remove(s);
                                doBt.setText("发送(" +
                                        resultList.size() + "/9)");
                                EventManager.getInstance().post(new SelectImgEvent(false, s));
                            }
                        }
                        adapter.array.get(position).setSelect(isChecked);
                    }
                });
            } catch (Exception e) {

            }
            // The send label shows the selected count out of the cap of nine.
            doBt.setText("发送(" + resultList.size() + "/9)");
            // Starts from the shared flag. The listener is attached afterwards, so this line does
            // not write the flag back.
            ocb.setChecked(orginImag);
            ocb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    try {
                        // Writes the fragment's static flag and mirrors it onto the fragment's
                        // static ocb checkbox; any exception there is ignored.
                        orginImag = isChecked;
                        MultiImageSelectorFragment.ocb.setChecked(isChecked);
                    } catch (Exception e) {

                    }
                }
            });
        }catch (Exception e) {

        }
    }

    /**
     * Selection key for the current page: the item's path when it is neither null nor empty,
     * otherwise its cover. selectRestContain uses the same rule, so both produce matching keys.
     */
    String getPositionPath() {
        String path = adapter.array.get(position).path;
        String cover = adapter.array.get(position).cover;
        return StringTools.isNullOrEmpty(path) != true ? path : cover;
    }

    /**
     * Finds where images[pageIndex] sits in the loaded list by comparing covers, and returns 0
     * when nothing matches. The first slice begins with that entry, so the first match is at 0.
     */
    int getIndex() {
        for (int i = 0; i < adapter.array.size(); i++) {
            Media media = adapter.array.get(i);


            if (images.get(pageIndex).getCover().equals(media.getCover())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first position whose cover equals path, or 0 when none does. A null path throws
     * NullPointerException.
     */
    int getIndex(String path) {
        for (int i = 0; i < adapter.array.size(); i++) {
            Media media = adapter.array.get(i);
            if (path.equals(media.getCover())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * True when the item's key (path, else cover) is in the shared selection.
     */
    boolean selectRestContain(Media media) {
        String s = StringTools.isNullOrEmpty(media.path) ? media.cover : media.path;
        return resultList.contains(s);
    }


    /**
     * Appends the next slice of up to ten gallery items, starting at pageIndex + page*10, to
     * reslut, then advances page. With pageIndex 3 and 25 images, successive calls load [3,13),
     * [13,23) and [23,25). A fourth call asks for subList(33,25), which throws; the exception is
     * logged and page stays unchanged.
     */
    private void nextPage() {
        try {
            int total = images.size();
            List<Media> subList = new ArrayList<Media>();

            // Clamps the slice end to total when a full ten items would run past the last one.
            if (pageIndex + (page + 1) * 10 > total - 1) {
                subList = images.subList(pageIndex + page * 10, total);
            } else {
                subList = images.subList(pageIndex + page * 10, pageIndex + (page + 1) * 10);
            }

            // Sets each item's select flag from resultList before the item becomes visible.
            for (Media media : subList) {
                media.setSelect(selectRestContain(media));
            }

            reslut.addAll(subList);
            // Handing reslut to the adapter again runs notifyDataSetChanged, so the pager picks up
            // the new count.
            adapter.setres(reslut);
            page++;
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    private void prePage() {
    }

    /**
     * Sets the checkbox to whether the item at pos in reslut is selected. Once the listener is
     * attached this can fire it, but because the box then matches membership, the listener neither
     * adds nor removes a key. Any exception, such as an out-of-range pos, is ignored.
     */
    private void setScbScr(int pos) {
        try {
            scb.setChecked(selectRestContain(reslut.get(pos)));
        } catch (Exception e) {

        }
    }

    /**
     * Number of slices nextPage has loaded; the next slice starts at pageIndex + page*10.
     */
    int page = 0;
    int prePage = 0;

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        isLastPage = position == adapter.getCount() - 1;
        isFristPage = position == 0;
        setScbScr(position);

        // Both values before "/" are ints, so they are added before the string is built: pageIndex
        // 3 and an item at offset 2 give "5/25".
        backTv.setText(pageIndex + getIndex(reslut.get(position).getCover()) + "/" + images.size());

        if (isFristPage) {
            prePage();
        }
        if (isLastPage) {
            nextPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.doBt:
                // Sending needs at least one selected item; with none, the click does nothing.
                if (resultList.size() == 0) {
                    return;
                }
                EventManager.getInstance().post(new SendImgEvent());
                finish();
                break;
            case R.id.editTv:
                Toast.makeText(this,
                        "功能暂未开放请您稍后", Toast.LENGTH_LONG).show();
                break;
            case R.id.oLayout:
                // Toggling the box fires the ocb listener, which updates the shared flag.
                ocb.setChecked(!ocb.isChecked());
                break;
            case R.id.sLayout:
                // Refuses to check a tenth item before touching the box, while unchecking always
                // goes through. The checkbox listener enforces the same cap.
                if (!scb.isChecked() && resultList.size() >= 9) {
                    return;
                }
                scb.setChecked(!scb.isChecked());
                break;
        }
    }

    /**
     * Pager adapter over array that reuses page views. destroyItem puts removed views in
     * mViewCache, and instantiateItem takes from that cache before inflating new ones.
     */
    private class ImagAdapter extends PagerAdapter {

        private LinkedList<View> mViewCache = null;
        List<Media> array = new ArrayList<>();

        public ImagAdapter() {
            mViewCache = new LinkedList<View>();
        }

        public void setArray(List<Media> aarry) {
            this.array.addAll(aarry);

            notifyDataSetChanged();

        }

        public void appendHead(List<Media> head) {
            for (Media t : head) {
                this.array.add(0, t);
            }

            notifyDataSetChanged();
        }


        public void setres(List<Media> array) {
            this.array = array;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View pv = null;
            ViewHolder holder = null;

            // A view taken from the cache already carries its ViewHolder tag, so its child lookups
            // are not repeated.
            if (mViewCache.size() == 0) {
                pv = LayoutInflater.from(PreviewActivity.this)
                        .inflate(R.layout.image_choose_list_item_image_preview, null);
                View checkmark = pv.findViewById(R.id.checkmark);
                View playBt = pv.findViewById(R.id.playBt);
                ImageView imageView = (ImageView) pv.findViewById(R.id.image);
                holder = new ViewHolder();
                holder.playBt = playBt;
                holder.imageView = imageView;
                holder.checkmark = checkmark;
                pv.setTag(holder);
            } else {
                pv = mViewCache.removeFirst();
                holder = (ViewHolder) pv.getTag();
            }

            // The per-item check mark is hidden on every page; selection is shown by the
            // activity's checkbox instead.
            holder.checkmark.setVisibility(View.GONE);

            Media item = array.get(position);

            // Only items whose type is "audio" show the play button, and only they respond to taps
            // below.
            holder.playBt.setVisibility(item.type.equals("audio") ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance(PreviewActivity.this, R.drawable.default_image)
                    .loadLocalImage1(item.cover,
                            holder.imageView);


            container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The click handler keeps the position the page was created for. Tapping an audio item
            // opens the video preview with its path.
            pv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Media media = array.get(position);
                    if (media.type.equals("audio")) {
                        IntentTool.previewVideoActivity(PreviewActivity.this, media.path);

                    }
                }
            });

            // The view itself serves as the page key, which isViewFromObject compares by identity.
            return pv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page and queues it for reuse by the next instantiateItem.
            View pv = (View) object;
            container.removeView(pv);
            mViewCache.add(pv);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        public final class ViewHolder {

            View checkmark;
            ImageView imageView;
            View playBt;
        }
    }
}
