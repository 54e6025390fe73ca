/*
 * Lets the user pick images, and optionally videos, from the device for a hosting activity that
 * implements Callback. onCreate reads the options and resets the shared static choice, LoadTask
 * reads MediaStore off the main thread, and onPostExecute groups the result into folders and shows
 * the all-media folder. The grid adapter maps positions to images, putting a camera cell first
 * when the camera is shown on the all-media folder. Tapping a check mark toggles the key in
 * resultList; tapping a cell opens PreviewActivity in multi mode or returns the key at once in
 * single mode. Preview screens change the same statics and post SelectImgEvent, which redraws the
 * marks and counts here.
 */
package com.yi.android.android.app.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.adapter.BasePlatAdapter;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.ac.PreviewActivity;
import com.yi.android.android.app.ac.PreviewMoreActivity;
import com.yi.android.event.SelectImgEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.Media;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grid of the image picker: the device's images (and videos when asked) from MediaStore,
 * newest first, filterable by folder. The statics are shared with PreviewActivity and
 * PreviewMoreActivity: images is the list the grid shows (preview index i is images[i]),
 * resultList the chosen keys (a media's path, or its cover when the path is empty), orginImag the
 * "原图" choice and ocb its checkbox. They are reset each time a picker opens.
 */
public class MultiImageSelectorFragment extends BaseFragment {

    /**
     * Argument keys read once in onCreate.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SHOW_VIDEO = "show_video";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Media type of a video, as PreviewActivity reads it.
     */
    public static final String TYPE_VIDEO = "audio";
    public static final String TYPE_IMAGE = "image";

    public static List<Media> images = new ArrayList<>();
    /**
     * Keys in the order they were chosen; getSelectedImages and getSelectedVideos keep that order.
     */
    public static ArrayList<String> resultList = new ArrayList<>();
    public static boolean orginImag;
    public static CheckBox ocb;

    /**
     * What the hosting screen hears from the grid.
     */
    public interface Callback {
        /**
         * Receives the media's key from keyOf, not always its path.
         */
        void onSingleImageSelected(String path);

        void onSelectChanged();

        void onCameraClick();
    }

    GridView imageGrid;
    TextView emptyTv;
    TextView categoryTv;
    TextView previewTv;
    View footer;
    ImageGridAdapter gridAdapter;
    ListPopupWindow folderPopupWindow;
    FolderAdapter folderAdapter;

    boolean showCamera;
    boolean showVideo;
    int maxCount;
    int mode;

    /**
     * The media grouped by folder; the first entry, "所有图片", holds them all.
     */
    List<Folder> folders = new ArrayList<>();
    /**
     * Every media by key, to split the result into images and videos.
     */
    Map<String, Media> mediaByKey = new HashMap<>();
    /**
     * The camera cell is shown only while the all-media folder is on screen.
     */
    boolean isAllFolder = true;

    /**
     * The identity used in resultList and mediaByKey; every media from LoadTask has path and cover
     * set to the same file, so its key is its path.
     */
    public static String keyOf(Media media) {
        return StringTools.isNullOrEmpty(media.path) ? media.cover : media.path;
    }

    public static boolean isVideo(Media media) {
        return TYPE_VIDEO.equals(media.type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults apply: camera shown, no videos, up to 9 items, multi
        // mode.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        showCamera = args.getBoolean(EXTRA_SHOW_CAMERA, true);
        showVideo = args.getBoolean(EXTRA_SHOW_VIDEO, false);
        maxCount = args.getInt(EXTRA_SELECT_COUNT, 9);
        mode = args.getInt(EXTRA_SELECT_MODE, MODE_MULTI);
        // Fresh lists, not cleared ones, so a choice left over from an earlier picker is dropped
        // along with the old list.
        images = new ArrayList<>();
        resultList = new ArrayList<>();
        ArrayList<String> defaults = args.getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST);
        // Preselected keys count only in multi mode; single mode always starts empty.
        if (mode == MODE_MULTI && defaults != null) {
            resultList.addAll(defaults);
        }
        orginImag = false;
    }

    @Override
    protected void initView(View v) {
        imageGrid = (GridView) v.findViewById(R.id.imageGrid);
        emptyTv = (TextView) v.findViewById(R.id.emptyTv);
        categoryTv = (TextView) v.findViewById(R.id.categoryTv);
        previewTv = (TextView) v.findViewById(R.id.previewTv);
        footer = v.findViewById(R.id.footer);
        ocb = (CheckBox) v.findViewById(R.id.ocb);
        ocb.setChecked(orginImag);
        // Single pick returns at the first tap, so it has neither preview nor original.
        ocb.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        previewTv.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        // Provisional label; showFolder sets the folder name once loading finishes.
        categoryTv.setText(showVideo ? "图片和视频" : "所有图片");

        gridAdapter = new ImageGridAdapter();
        imageGrid.setAdapter(gridAdapter);
        folderAdapter = new FolderAdapter(getActivity());
        // Required for onDataSynEvent; undone in onDestroyView.
        EventManager.getInstance().register(this);
    }

    @Override
    protected void initEvent() {
        ocb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read by the host and the preview screens through the static field.
                orginImag = isChecked;
            }
        });
        previewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to preview without a choice; the button is also disabled then by
                // refreshPreview.
                if (resultList.size() == 0) {
                    return;
                }
                startActivity(new Intent(getActivity(), PreviewMoreActivity.class));
            }
        });
        categoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on first use; it anchors to the footer, which exists only after initView.
                if (folderPopupWindow == null) {
                    createFolderPopup();
                }
                if (folderPopupWindow.isShowing()) {
                    folderPopupWindow.dismiss();
                } else {
                    folderPopupWindow.show();
                }
            }
        });
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 of the all-media folder is the camera cell.
                if (gridAdapter.isCamera(position)) {
                    ((Callback) getActivity()).onCameraClick();
                    return;
                }
                // Index into images, which holds the current folder only, so PreviewActivity pages
                // through the same list the grid shows.
                int index = gridAdapter.toMediaIndex(position);
                Media media = images.get(index);
                if (mode == MODE_SINGLE) {
                    ((Callback) getActivity()).onSingleImageSelected(keyOf(media));
                    return;
                }
                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
        // Shows counts for preselected keys before any tap; the host is told only if it implements
        // Callback.
        refreshPreview();
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onSelectChanged();
        }
    }

    @Override
    protected void initData() {
        // The thread pool lets the scan run beside other tasks rather than queued behind them, and
        // the application context means the task keeps no reference to the activity.
        new LoadTask(getActivity().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds or removes a media from the choice; at the cap nothing is added.
     */
    void toggle(Media media) {
        // Removing is always allowed; adding stops at the cap, e.g. with maxCount 9 and nine
        // chosen a tenth tap only shows the toast.
        String key = keyOf(media);
        if (resultList.contains(key)) {
            // A String argument picks remove(Object), so the key itself is removed, not an index.
            resultList.remove(key);
        } else {
            if (resultList.size() >= maxCount) {
                Toast.makeText(getActivity(), "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            resultList.add(key);
        }
        gridAdapter.notifyDataSetChanged();
        refreshPreview();
        ((Callback) getActivity()).onSelectChanged();
    }

    void refreshPreview() {
        previewTv.setEnabled(resultList.size() > 0);
        previewTv.setText(resultList.size() > 0 ? "预览(" + resultList.size() + ")" : "预览");
    }

    /**
     * The chosen images, in the order chosen.
     */
    public ArrayList<String> getSelectedImages() {
        // A key with no loaded media, such as a preselected one the scan did not find, counts as
        // an image.
        ArrayList<String> list = new ArrayList<>();
        for (String key : resultList) {
            Media media = mediaByKey.get(key);
            if (media == null || !isVideo(media)) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * The chosen videos, in the order chosen.
     */
    public ArrayList<String> getSelectedVideos() {
        // Only keys whose loaded media is a video; unknown keys never appear here.
        ArrayList<String> list = new ArrayList<>();
        for (String key : resultList) {
            Media media = mediaByKey.get(key);
            if (media != null && isVideo(media)) {
                list.add(key);
            }
        }
        return list;
    }

    public Media getMedia(String key) {
        return mediaByKey.get(key);
    }

    /**
     * A preview screen changed the choice: redraw the marks and the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SelectImgEvent event) {
        // The event can arrive before the view exists or after it is gone.
        if (gridAdapter == null) {
            return;
        }
        gridAdapter.notifyDataSetChanged();
        refreshPreview();
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onSelectChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.getInstance().unregister(this);
        // A popup still showing when the view goes would leak its window.
        if (folderPopupWindow != null && folderPopupWindow.isShowing()) {
            folderPopupWindow.dismiss();
        }
    }

    /**
     * all is true only for the first folder, which also brings back the camera cell.
     */
    void showFolder(Folder folder, boolean all) {
        isAllFolder = all;
        // Copies the folder's list so later grid changes cannot alter the folder itself.
        images = new ArrayList<>(folder.media);
        categoryTv.setText(folder.name);
        gridAdapter.notifyDataSetChanged();
        imageGrid.setSelection(0);
        // The empty text appears only when there is neither media nor a camera cell.
        emptyTv.setVisibility(images.isEmpty() && !gridAdapter.hasCamera() ? View.VISIBLE : View.GONE);
    }

    private void createFolderPopup() {
        folderPopupWindow = new ListPopupWindow(getActivity());
        folderPopupWindow.setAdapter(folderAdapter);
        folderPopupWindow.setAnchorView(footer);
        folderPopupWindow.setModal(true);
        folderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the all-media folder built first in onPostExecute.
                showFolder(folderAdapter.getItem(position), position == 0);
                folderPopupWindow.dismiss();
            }
        });
    }

    /**
     * One folder of the popup; the first one, "所有图片", holds every media.
     */
    public static class Folder {
        String name;
        List<Media> media = new ArrayList<>();

        Folder(String name) {
            this.name = name;
        }
    }

    /**
     * Reads the media from MediaStore off the main thread. A missing provider or storage
     * permission leaves the grid empty.
     */
    class LoadTask extends AsyncTask<Void, Void, List<Media>> {
        Context context;
        /**
         * Date added per media, filled by query and read only by the sort.
         */
        Map<Media, Long> dates = new HashMap<>();

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Media> doInBackground(Void... params) {
            List<Media> list = new ArrayList<>();
            ContentResolver resolver = context.getContentResolver();
            // Images first, then videos appended; each query is ordered on its own, so the sort
            // below merges them.
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE, TYPE_IMAGE, list);
            if (showVideo) {
                query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, TYPE_VIDEO, list);
            }
            Collections.sort(list, new Comparator<Media>() {
                @Override
                public int compare(Media o1, Media o2) {
                    // Every media in the list got a date in query, so unboxing finds a value.
                    long d1 = dates.get(o1);
                    long d2 = dates.get(o2);
                    // Newest first: d1 200 and d2 100 give -1, so o1 comes before o2.
                    return d1 == d2 ? 0 : (d1 > d2 ? -1 : 1);
                }
            });
            return list;
        }

        void query(ContentResolver resolver, android.net.Uri uri, String dataColumn, String dateColumn,
                   String sizeColumn, String type, List<Media> out) {
            Cursor cursor = null;
            try {
                // Reads only the file path and date; the size filter skips rows with no data.
                cursor = resolver.query(uri, new String[]{dataColumn, dateColumn}, sizeColumn + ">0", null, dateColumn + " DESC");
                // A null cursor means the provider could not answer; the list simply stays as it
                // is.
                if (cursor == null) {
                    return;
                }
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // MediaStore can list files that were deleted since, so each path is checked
                    // on disk.
                    if (StringTools.isNullOrEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    Media media = new Media();
                    media.path = path;
                    // Glide draws a video's first frame from its file.
                    media.cover = path;
                    media.type = type;
                    dates.put(media, cursor.getLong(1));
                    out.add(media);
                }
            } catch (Exception e) {
            } finally {
                // Closed on every path, including after a caught exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        protected void onPostExecute(List<Media> list) {
            // The fragment may have lost its view or activity while the scan ran.
            if (gridAdapter == null || getActivity() == null) {
                return;
            }
            // Rebuilt from this scan so lookups match the current list.
            mediaByKey.clear();
            for (Media media : list) {
                mediaByKey.put(keyOf(media), media);
            }
            Folder all = new Folder(showVideo ? "图片和视频" : "所有图片");
            all.media.addAll(list);
            // Keeps folders in order of first appearance; as the list is newest first, the folder
            // with the newest media comes first.
            Map<String, Folder> byDir = new LinkedHashMap<>();
            for (Media media : list) {
                File parent = new File(media.path).getParentFile();
                // Grouped by the directory's last name only, so two directories both named X share
                // one entry.
                String dir = parent == null ? "" : parent.getName();
                Folder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new Folder(dir);
                    byDir.put(dir, folder);
                }
                folder.media.add(media);
            }
            folders = new ArrayList<>();
            folders.add(all);
            folders.addAll(byDir.values());
            folderAdapter.setRes(folders);
            // Shows every media first, with the camera cell if enabled.
            showFolder(all, true);
        }
    }

    class ImageGridAdapter extends BaseAdapter {

        boolean hasCamera() {
            return showCamera && isAllFolder;
        }

        boolean isCamera(int position) {
            return hasCamera() && position == 0;
        }

        /**
         * With the camera cell, position 1 is media 0; without it positions match indexes.
         */
        int toMediaIndex(int position) {
            return hasCamera() ? position - 1 : position;
        }

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return images.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return isCamera(position) ? null : images.get(toMediaIndex(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the camera cell's view from being recycled as an image cell and
            // the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCamera(position) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isCamera(position)) {
                // The camera cell has no data to bind, so a recycled view is returned as it is.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_image_selector_camera, parent, false);
                }
                return convertView;
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            final Media media = images.get(toMediaIndex(position));
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ImageView checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
            View videoFlagTv = convertView.findViewById(R.id.videoFlagTv);
            ImageLoader.getInstance(getActivity(), R.drawable.default_image).displayLocalImage(media.cover, image);
            videoFlagTv.setVisibility(isVideo(media) ? View.VISIBLE : View.GONE);
            if (mode == MODE_MULTI) {
                checkmark.setVisibility(View.VISIBLE);
                // The mark is recomputed from resultList on every bind, so a recycled view never
                // keeps an old state.
                checkmark.setImageResource(resultList.contains(keyOf(media)) ? R.drawable.iv_check_select : R.drawable.iv_check);
                // Set on every bind because views are recycled; the final media ties the listener
                // to this position's item.
                checkmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the mark changes the choice; a tap elsewhere on the cell opens the
                        // preview.
                        toggle(media);
                    }
                });
            } else {
                checkmark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class FolderAdapter extends BasePlatAdapter<Folder> {

        public FolderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_image_folder, parent, false);
            }
            Folder folder = getItem(position);
            ((TextView) convertView.findViewById(R.id.folderNameTv)).setText(folder.name);
            ((TextView) convertView.findViewById(R.id.folderCountTv)).setText(folder.media.size() + "");
            ImageView cover = (ImageView) convertView.findViewById(R.id.folderCoverIv);
            // The cover is the folder's first media, which is its newest since folders follow the
            // sorted list.
            if (!ListUtil.isNullOrEmpty(folder.media)) {
                ImageLoader.getInstance(getActivity(), R.drawable.default_image).displayLocalImage(folder.media.get(0).cover, cover);
            }
            return convertView;
        }
    }
}
