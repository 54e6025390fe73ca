/*
 * A two-pane file picker: one list shows the app's own folder under external storage and the other
 * browses the storage tree from its root, with a popup that switches between the two panes. Rows
 * are FileBean snapshots held by two FileAdapter instances, and ticking a file's check icon adds
 * or removes its path in the shared static selection list, which holds at most nine paths. The
 * complete button returns that list as a result; the back key climbs one directory in the storage
 * pane until it reaches the root. initView must run its steps in order, because later steps read
 * fields created by earlier ones.
 */
package com.yi.android.android.app.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.ListPopupWindow;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.event.SendFileEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.IntentTool;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiFileSelectorActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "file_select_result";

    /**
     * Static, so it is shared by every instance of the activity; initView resets it, and FileBean
     * reads it to restore ticks when a directory is listed again.
     */
    static ArrayList<String> selectReslut;

    @Bind(R.id.category_btn)
    TextView mCategoryText;

    @Bind(R.id.footer)
    View mPopupAnchorView;

    private ListPopupWindow mFolderPopupWindow;

    @Bind(R.id.lv1)
    ListView lv1;
    @Bind(R.id.lv2)
    ListView lv2;
    @Bind(R.id.pathTextView)
    TextView pathTextView;
    @Bind(R.id.completeBtn)
    TextView completeBtn;


    @Override
    protected void initView() {
        // Binding must come first, because every later step in this method touches the bound
        // views.
        ButterKnife.bind(this);

        selectReslut = new ArrayList<>();
        // Created before createPopupFolderList, which clears and fills it.
        list = new ArrayList<>();

        EventManager.getInstance().register(this);

        mCategoryText.setText("医依文件");

        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFolderPopupWindow.isShowing())
                    mFolderPopupWindow.dismiss();
                else
                    mFolderPopupWindow.show();

            }
        });

        createPopupFolderList();

        completeBtn.setEnabled(true);

        // Both adapters must exist before initYiResult and initParentSys append rows to them.
        yiDirAdapter = new FileAdapter(this);
        sysAdapter = new FileAdapter(this);

        lv1.setAdapter(yiDirAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = yiDirAdapter.getItem(position);
            }
        });

        lv2.setAdapter(sysAdapter);
        initYiResult();
        sdPath = getSDPath();
        initParentSys(sdPath);
        // Index 0 starts on the app folder pane, which matches the first popup entry being marked
        // selected.
        setVBI(0);

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = sysAdapter.getItem(position);
                // A directory with no entries is ignored, so tapping it leaves the current listing
                // as it is; a file is opened with its size and name passed along.
                if (fileBean.dir && fileBean.childCount > 0) {
                    initParentSys(fileBean.path);
                }
                if (!fileBean.dir) {
                    IntentTool.openFile(MultiFileSelectorActivity.this, fileBean.path, new File(fileBean.path).length(), fileBean.fileName);
                }
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result holds every ticked path, in the order they were ticked, from both
                // panes; it may be empty.
                data.putStringArrayListExtra(EXTRA_RESULT, selectReslut);
                MultiFileSelectorActivity.this.setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    String sdPath;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back handling applies only while the storage pane is shown; in the app folder pane
        // the key goes straight to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // 在手机储存列表中，返回键回到上一级目录，直到根目录
            if (lv2.getVisibility() == View.VISIBLE) {
                String path = pathTextView.getText().toString();
                if (path.equals(sdPath)) {
                    return super.dispatchKeyEvent(event);
                } else {
                    // Both the down and the up event are consumed so the default handling never
                    // sees this press, but the directory change happens only once, on release.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String prentPath = new File(path).getParentFile().getPath();
                        initParentSys(prentPath);
                        pathTextView.setText(prentPath);
                    }

                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any index other than 0 shows the storage pane, so popup position 1 selects it.
     */
    void setVBI(int index) {
        lv1.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        lv2.setVisibility(index != 0 ? View.VISIBLE : View.GONE);
    }


    void initYiResult() {

        // The folder is created if it is absent, so a first launch lists an empty pane.
        String rootPath = android.os.Environment.getExternalStorageDirectory() + File.separator + "yiyiFile";
        if (!new File(rootPath).exists()) {
            new File(rootPath).mkdirs();
        }

        File parent = new File(rootPath);
        File[] list = parent.listFiles();
        if (list == null)
            return;

        for (File f : list) {
            if (parent.exists() && parent.canRead()) {
                FileBean fileBean = new FileBean(f);
                yiDirAdapter.append(fileBean);
            }


        }

    }

    /**
     * Replaces the storage pane's rows with the direct children of rootPath and shows that path.
     * If the path cannot be listed, listFiles gives null and the pane is left empty.
     */
    void initParentSys(String rootPath) {
        pathTextView.setText(rootPath);

        sysAdapter.setRes(new ArrayList<FileBean>());
        File parent = new File(rootPath);
        File[] list = parent.listFiles();
        if (list == null)
            return;

        for (File f : list) {
            if (parent.exists() && parent.canRead()) {
                FileBean fileBean = new FileBean(f);
                sysAdapter.append(fileBean);
            }


        }

    }

    /**
     * Picks the largest unit the size reaches and formats it with two decimals. For example, 1536
     * bytes falls in the second range and gives 1536/1024 = 1.5, shown as "1.50KB". Directories
     * give an empty string and missing paths give "0BT". Because the pattern's integer digit is
     * optional, a zero-length file gives ".00BT".
     */
    public static String GetFileSize(File f) {
        String ConvertFSize = "";
        if (f.exists() && f.isFile()) {

            long fileSize = f.length();
            DecimalFormat decF = new DecimalFormat("#.00");
            if (fileSize < 1024) {
                ConvertFSize = decF.format((double) fileSize) + "BT";
            } else if (fileSize < 1048576) {
                ConvertFSize = decF.format((double) fileSize / 1024) + "KB";
            } else if (fileSize < 1073741824) {
                ConvertFSize = decF.format((double) fileSize / 1048576) + "MB";
            } else {
                ConvertFSize = decF.format((double) fileSize / 1073741824) + "GB";
            }
        } else if (f.exists() && f.isDirectory()) {
            ConvertFSize = "";
        } else {
            ConvertFSize = "0BT";
        }
        return ConvertFSize;
    }


    /**
     * A snapshot of one directory entry taken when it is listed. Anything that is not a regular
     * file, including a path that no longer exists, is treated as a directory.
     */
    public class FileBean {
        String path;
        boolean dir;
        int childCount;
        String fileName;
        boolean select;
        String lengh;

        public FileBean(File f) {
            path = f.getPath();
            dir = !f.isFile();
            fileName = f.getName();
            select = false;
            if (dir) {
                String[] chs = f.list();
                // list() returns null when the directory cannot be read, which is counted as zero
                // children, so the row cannot be tapped to open it.
                if (chs == null) {
                    childCount = 0;
                } else {
                    childCount = chs.length;
                }
            }

            if (!dir) {
                lengh = GetFileSize(f);
            }

            // Reads the static selection, so selectReslut must already exist before any bean is
            // built.
            select = selectReslut.contains(path);
        }
    }

    FileAdapter yiDirAdapter;
    FileAdapter sysAdapter;

    /**
     * Matches by substring anywhere in the name and checks the types in the order txt, doc, pdf,
     * xls, so the first one found wins. For example, "notes.txt.pdf" gets the text icon and
     * "docs.zip" gets the document icon.
     */
    public int getIconRes(FileBean fileBean) {
        if (fileBean.dir)
            return R.drawable.file_dir;

        if (fileBean.fileName.contains("txt")) {
            return R.drawable.file_txt;
        }
        if (fileBean.fileName.contains("doc")) {
            return R.drawable.file_docx;
        }
        if (fileBean.fileName.contains("pdf")) {
            return R.drawable.file_pdf;
        }
        if (fileBean.fileName.contains("xls")) {
            return R.drawable.file_xlsx;
        }
        return R.drawable.file_file;
    }


    public class FileAdapter extends BasePlatAdapter<FileBean> {

        public FileAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View root = mLayoutInflater.inflate(R.layout.adapter_file, parent, false);

            ImageView img = (ImageView) root.findViewById(R.id.img);
            ImageView cb = (ImageView) root.findViewById(R.id.cb);
            View driver = root.findViewById(R.id.driver);
            TextView name = (TextView) root.findViewById(R.id.name);
            TextView lengh = (TextView) root.findViewById(R.id.lengh);

            FileBean fileBean = getItem(position);
            cb.setVisibility(fileBean.dir ? View.GONE : View.VISIBLE);
            driver.setVisibility(fileBean.dir ? View.GONE : View.VISIBLE);
            name.setText(fileBean.fileName);
            if (fileBean.dir) {
                lengh.setText("文件：" + fileBean.childCount);
            } else {
                lengh.setText(fileBean.lengh);
            }

            cb.setImageResource(fileBean.select ? R.drawable.iv_check_select : R.drawable.iv_check);

            img.setImageResource(getIconRes(fileBean));

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is fetched again at click time by the captured position rather than
                    // reusing the bean bound when the row was drawn.
                    FileBean fileBean1 = getItem(position);
                    if (fileBean1.dir)
                        return;
                    if (fileBean1.select) {
                        selectReslut.remove(fileBean1.path);
                        if (selectReslut.size() == 0) {
                            completeBtn.setEnabled(true);
                            completeBtn.setText("发送");
                        } else {
                            completeBtn.setEnabled(true);
                            completeBtn.setText("发送(" + selectReslut.size() + "/9)");
                        }

                    } else {
                        // The cap is checked before adding, so a tenth tick only shows a message
                        // and leaves both the list and the bean unchanged.
                        if (selectReslut.size() == 9) {
                            Toast.makeText(MultiFileSelectorActivity.this, "最多只能选择9个文件", Toast.LENGTH_LONG).show();
                            return;

                        }
                        selectReslut.add(fileBean1.path);
                        completeBtn.setEnabled(true);
                        completeBtn.setText("发送(" + selectReslut.size() + "/9)");
                    }
                    // The bean is flipped only after the list has been updated, which keeps its
                    // flag in step with whether its path is in selectReslut.
                    fileBean1.select = !fileBean1.select;

                    // Only the visible pane is redrawn; the hidden pane's beans keep their own
                    // flags and are rebuilt or redrawn when shown again.
                    if (lv2.getVisibility() == View.VISIBLE) {
                        sysAdapter.notifyDataSetChanged();
                    } else {
                        yiDirAdapter.notifyDataSetChanged();
                    }

                }
            });

            return root;
        }
    }


    List<FileFolder> list;

    private void createPopupFolderList() {
        final FileFolderAdapter mFolderAdapter = new FileFolderAdapter(this);
        // The two entries line up with setVBI's indexes: position 0 is the app folder pane and
        // position 1 is the storage pane.
        list.clear();
        list.add(new FileFolder("医依文件", true));
        list.add(new FileFolder("手机储存", false));
        mFolderAdapter.setRes(list);

        mFolderPopupWindow = new ListPopupWindow(this);
        // ListView的adapter
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setAnchorView(mPopupAnchorView);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks only the tapped entry as selected so the popup's indicator and the title
                // text follow the visible pane.
                setVBI(position);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(i == position);
                }
                mCategoryText.setText(list.get(position).getName());

                if (position == 0) {
                    mFolderAdapter.notifyDataSetChanged();
                    mFolderPopupWindow.dismiss();

                } else {

                    mFolderAdapter.notifyDataSetChanged();
                    mFolderPopupWindow.dismiss();
                }
            }
        });
    }


    public class FileFolderAdapter extends BasePlatAdapter<FileFolder> {
        public FileFolderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = mLayoutInflater.inflate(R.layout.file_choose_list_item_folder, parent, false);
            TextView name = (TextView) root.findViewById(R.id.name);
            ImageView indicator = (ImageView) root.findViewById(R.id.indicator);
            FileFolder fileFolder = getItem(position);
            name.setText(fileFolder.getName());

            // The indicator is shown only for the entry whose flag is set, so it marks the pane
            // that is currently visible.
            indicator.setVisibility(fileFolder.isSelect() ? View.VISIBLE : View.GONE);

            return root;
        }
    }

    public class FileFolder {
        String name;
        boolean select;

        public FileFolder(String name, boolean select) {
            this.name = name;
            this.select = select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_file_selector;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Leaves without a result list, unlike the complete button.
     */
    public void back(View view) {
        MultiFileSelectorActivity.this.setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.selectImag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SendFileEvent registEvent) {

    }



    private static String getSystemFilePath(Context mContext) {
        String cachePath;
        // Uses the app's own downloads folder on external storage when that storage is mounted or
        // built in, and otherwise falls back to internal app storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            cachePath = mContext.getFilesDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Returns the external storage root as a string, or "" when it is not mounted. It serves as the
     * top directory of the storage browser.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir == null ? "" : sdDir.toString();

    }

}
