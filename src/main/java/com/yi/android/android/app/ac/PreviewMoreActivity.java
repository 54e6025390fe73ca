/*
 * Previews only the items already in the shared selection, one per pager page. The user can
 * uncheck or recheck them, toggle the original-image flag, and send. onCreate builds reslut from
 * MultiImageSelectorFragment's static resultList and images, then gives that list to the adapter,
 * so pager positions index reslut. The selection checkbox writes through to resultList, capped at
 * nine, and posts a SelectImgEvent on each change; sending posts SendImgEvent and closes the
 * screen. Unchecked items stay in reslut, so they remain as pages and can be checked again.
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

public class PreviewMoreActivity extends Activity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {


    int index;
    /**
     * Pager index last reported by onPageSelected, starting at 0; the checkbox listener reads the
     * item at this index.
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
     * Pages shown by this screen. After setres the adapter holds this same list. It is
     * copy-on-write, so adding to it during iteration does not throw
     * ConcurrentModificationException.
     */
    List<Media> reslut = new CopyOnWriteArrayList<>();

    @Bind(R.id.ocb)
    CheckBox ocb;
    @Bind(R.id.scb)
    CheckBox scb;
    @Bind(R.id.oLayout)
    View oLayout;
    @Bind(R.id.sLayout)
    View sLayout;
    int pageIndex;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_preview);
            // Fills the @Bind fields; every view used below depends on this running first.
            ButterKnife.bind(this);
            oLayout.setOnClickListener(this);
            sLayout.setOnClickListener(this);
            editTv.setOnClickListener(this);
            editTv.setOnClickListener(this);
            doBt.setOnClickListener(this);

            backTv.setOnClickListener(this);
            adapter = new ImagAdapter();
            viewPager.setAdapter(adapter);
            // Up to ten pages on each side of the current one stay attached before their views are
            // recycled.
            viewPager.setOffscreenPageLimit(10);
            // Collect the media entries matching the selected paths, in selection order
            for (String o : resultList) {
                // The inner break keeps only the first gallery match for each key, and a key with
                // no match in images adds no page.
                for (Media media : images) {

                    if (o.equals(media.getCover()) || o.equals(media.path)) {
                        reslut.add(media);
                        break;
                    }
                }
            }
            // The adapter now holds reslut itself, so its indices match those used by setScbScr
            // and the label.
            adapter.setres(reslut);

            viewPager.setOnPageChangeListener(this);
            // The label is 1-based. Its total is the number of pages.
            backTv.setText("1" + "/" + reslut.size());
            try {

                // Syncs the checkbox with the first page before the listener is attached, so this
                // setChecked posts no event.
                setScbScr(0);
                // Keeps resultList in step with the checkbox for the current page, keyed by path,
                // or by cover when the path is empty. Checking a new key while nine are held
                // reverts the box and shows a toast. The revert re-enters this listener unchecked,
                // finds nothing to remove, and clears the item's select flag. Each real add or
                // remove refreshes the send label and posts a SelectImgEvent.
                scb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        String s = getPositionPath();
                        if (isChecked) {
                            if (!resultList.contains(s)) {
                                if (resultList.size() == 9) {
                                    scb.setChecked(false);
                                    Toast.makeText(PreviewMoreActivity.this,
                                            "超出最大限制",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                resultList.add(s);
                                doBt.setText("发送(" +
                                        resultList.size() + "/9)");
                                EventManager.getInstance().post(new SelectImgEvent(true, s));
                            }
                            // On a check, the item's select flag is set here before returning; an
                            // uncheck sets it at the end.
                            adapter.array.get(position).setSelect(isChecked);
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
            // Starts from the shared flag; the listener is attached afterwards, so this does not
            // write the flag back.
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
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * Selection key of the current page: its path when that is neither null nor empty, otherwise
     * its cover. selectRestContain uses the same rule.
     */
    String getPositionPath() {
        String path = adapter.array.get(position).path;
        String cover = adapter.array.get(position).cover;
        return StringTools.isNullOrEmpty(path) != true ? path : cover;
    }

    int getIndex() {
        for (int i = 0; i < adapter.array.size(); i++) {
            Media media = adapter.array.get(i);


            if (images.get(pageIndex).getCover().equals(media.getCover())) {
                return i;
            }
        }
        return 0;
    }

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
     * True when the item's key (path, else cover) is in the shared selection. An entry matched by
     * cover while it also has a path is tested by its path here.
     */
    boolean selectRestContain(Media media) {
        String s = StringTools.isNullOrEmpty(media.path) ? media.cover : media.path;
        return resultList.contains(s);
    }


    /**
     * Sets the checkbox to whether the item at pos in reslut is still selected. Because the box
     * then matches membership, the listener it may fire neither adds nor removes a key. Any
     * exception, such as an out-of-range pos, is ignored.
     */
    private void setScbScr(int pos) {
        try {
            scb.setChecked(selectRestContain(reslut.get(pos)));
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Records the page for the checkbox listener, syncs the box to that item, and updates the
     * label.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        setScbScr(position);
        // The ints are added before the string is built, so the third of five pages reads "3/5".
        backTv.setText(position + 1 + "/" + reslut.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.doBt:
                // Sending needs at least one selected key; otherwise the click does nothing.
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
                // Refuses to check a new item while nine are held, and always lets an uncheck
                // through. The checkbox listener enforces the same cap.
                if (!scb.isChecked() && resultList.size() >= 9) {
                    return;
                }
                scb.setChecked(!scb.isChecked());
                break;
        }
    }

    /**
     * Pager adapter over array that reuses page views. destroyItem puts removed views in
     * mViewCache, and instantiateItem takes from it before inflating new ones.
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

            // A cached view already carries its ViewHolder tag, so only a new inflation needs the
            // child lookups.
            if (mViewCache.size() == 0) {
                pv = LayoutInflater.from(PreviewMoreActivity.this)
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

            // The per-item check mark is hidden on every page; the activity's checkbox shows
            // selection instead.
            holder.checkmark.setVisibility(View.GONE);

            Media item = array.get(position);

            // Only items whose type is "audio" show the play button, and only they respond to taps
            // below.
            holder.playBt.setVisibility(item.type.equals("audio") ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance(PreviewMoreActivity.this, R.drawable.default_image)
                    .loadLocalImage1(item.cover,
                            holder.imageView);


            container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The handler keeps the position the page was created for; tapping an audio item opens
            // the video preview with its path.
            pv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Media media = array.get(position);
                    if (media.type.equals("audio")) {
                        IntentTool.previewVideoActivity(PreviewMoreActivity.this, media.path);

                    }
                }
            });

            // The view itself is the page key, which isViewFromObject compares by identity.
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
