/*
 * Implements a chat input bar that switches among typing, hold-to-talk voice, an emoji panel and a
 * grid of extra actions, inflating its layout and wiring the buttons in the constructor. The open
 * panel is tracked in inputMode. Each switch goes through updateView, which first has
 * leavingCurrentState undo the old panel and then sets up the new one. Sends and menu actions are
 * handed to the ChatView given to setChatView, so that must be set before the user can send
 * anything. The actions the grid offers depend on inputType, which defaults to PATIENT and is
 * changed through setDoctor or setGroup.
 */
package com.yi.android.android.app.ac.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.respone.ImFaceGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.SystemEmojiAdapter;
import com.yi.android.android.app.permiss.PermissCallBack;
import com.yi.android.android.app.view.TouchTextView;
import com.yi.android.android.app.view.dialog.VideoInputDialog;
import com.yi.android.android.app.view.emoji.EmojiView;
import com.yi.android.android.app.view.window.VoiceWindow;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.im.RecorderUtil;
import com.yi.android.utils.java.StringTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;

public class ChatInput extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = ChatInput.class.getSimpleName();

    /**
     * Starts at NONE so the first updateView call with any other mode passes the same-mode check;
     * leavingCurrentState has no case for NONE, so nothing is torn down on that first switch.
     */
    private InputMode inputMode = InputMode.NONE;

    public enum InputMode {TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE}

    //view
    private TextView btnSend;
    private EditText editText;
    private ImageButton btnVoice;
    private ImageButton btnEmotion;
    private ImageButton btnAdd;
    private ImageButton btnKeyboard;
    private TouchTextView voicePanel;
    private RecyclerView morePanel;
    private LinearLayout emoticonPanel;

    //status
    private boolean isSendVisible;
    /**
     * True only while the voice panel is held down; updateVoiceView reads it to pick the pressed
     * or normal look.
     */
    private boolean isHoldVoiceBtn;
    /**
     * One recorder is reused for every voice message; its time interval and file path are read
     * right after stopRecording in actionUp.
     */
    private RecorderUtil recorder = new RecorderUtil();

    //other
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Set by casting the constructor's context, so this view must be inflated with an Activity
     * context or construction fails with a ClassCastException.
     */
    Activity context;
    /**
     * Optional; when set, touching the input or the add, emoji or voice buttons puts it in
     * always-scroll transcript mode.
     */
    ListView listView;
    /**
     * Selects the extra actions that getResByType offers; stays PATIENT unless setDoctor or
     * setGroup is called.
     */
    InputType inputType = InputType.PATIENT;
    public void setListView(ListView listView){
        this.listView = listView;
    }

    public EditText getInput(){
        return editText;
    }

    public View getSendTv() {
        return btnSend;
    }

    public enum InputType {
        DOCTOR, PATIENT, GROUP
    }

    /**
     * Takes effect the next time the more panel opens, because getResByType runs again each time
     * MORE is entered.
     */
    public void setGroup() {
        inputType = InputType.GROUP;
    }

    public void setDoctor() {
        inputType = InputType.DOCTOR;
    }

    /**
     * Closes whatever panel is open and returns to NONE, which also resets the emoji button icon;
     * does nothing if already NONE.
     */
    public void restStaues() {
        updateView(InputMode.NONE);
    }

    /**
     * The layout is inflated into this view before initView, because initView looks up the child
     * views by id.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        this.context = (Activity) context;
        initView();
    }

    //更多面板的菜单项
    private class MenuItem {
        /**
         * Shown as the label and also used by onBindViewHolder as the key that picks the click
         * action, so titles must match the switch cases there exactly.
         */
        public String title;
        /**
         * Drawable resource shown as the item's icon.
         */
        public int resId;

        public MenuItem(String title, int res) {
            this.title = title;
            this.resId = res;
        }
    }

    /**
     * Position and length of the last text change, saved by onTextChanged and passed on in
     * afterTextChanged, whose Editable alone does not carry them.
     */
    private int start;
    private int count;

    private void initView() {
        btnAdd = (ImageButton) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnSend = (TextView) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        btnVoice.setOnClickListener(this);
        btnEmotion = (ImageButton) findViewById(R.id.btnEmoticon);
        btnEmotion.setOnClickListener(this);

        morePanel = (RecyclerView) findViewById(R.id.morePanel);
        // Runs before the input text is read, so isSendVisible still holds its default false and
        // the add button shows while send is hidden.
        setSendBtn();

        btnKeyboard = (ImageButton) findViewById(R.id.btn_keyboard);
        btnKeyboard.setOnClickListener(this);
        voicePanel = (TouchTextView) findViewById(R.id.voice_panel);
        //编辑区域
        editText = (EditText) findViewById(R.id.input);
        // Asks the soft keyboard to show a send action key.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touch-down of a gesture switches the list to auto-scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listView != null) {
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);  //作用是 在list底部添加新item时,自动滚动
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still places the
                // cursor and takes focus as usual.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored for afterTextChanged, which receives only the Editable.
                ChatInput.this.start = start;
                ChatInput.this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows add and hides send, and any text does the reverse, so exactly
                // one of the two is visible; the emoji button stays visible either way.
                if (StringTools.isNullOrEmpty(s.toString())) {
                    findViewById(R.id.btnEmoticon).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_send).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btnEmoticon).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add).setVisibility(View.GONE);
                    findViewById(R.id.btn_send).setVisibility(View.VISIBLE);
                }
                // Runs after the button update, with start and count from the preceding
                // onTextChanged; typing one character at the end of "ab" gives start 2 and count
                // 1.
                if (onAfterTextChangedListener != null)
                    onAfterTextChangedListener.onAfterTextChanged(s, ChatInput.this.start, ChatInput.this.count);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, for example from a tap on the input, switches to TEXT, which
                // closes any open panel through updateView.
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });

        // True when the editor already holds text at setup.
        isSendVisible = editText.getText().length() != 0;

        //表情区域
        emoticonPanel = (LinearLayout) findViewById(R.id.emoticonPanel);

        editText.requestFocus();
        voicePanel = (TouchTextView) findViewById(R.id.voice_panel);

        //语音按钮事件
        voicePanel.setOnTouchEvent(new TouchTextView.OnTouchEvent() {
            @Override
            public void actionDown(View v) {

                // The hold is marked first so that updateVoiceView shows the pressed state and
                // VoiceWindow before recording starts.
                isHoldVoiceBtn = true;
                updateVoiceView();
                recorder.startRecording();
            }


            @Override
            public void actionUp(View v) {
                isHoldVoiceBtn = false;
                updateVoiceView();
                recorder.stopRecording();
                // A getTimeInterval result under 1 is rejected with a toast; otherwise the
                // duration and file path go to chatView.sendVoice.
                if (recorder.getTimeInterval() < 1) {
                    Toast.makeText(YiApplication.getInstance().getApplicationContext(),
                            getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
                } else {
                    chatView.sendVoice(recorder.getTimeInterval(), recorder.getFilePath());
                }
            }

            // Resets the label and background of the voice panel, stops recording and hides
            // VoiceWindow without sending.
            @Override
            public void actionCancle(View v) {
                isHoldVoiceBtn = false;
                voicePanel.setText(getResources().getString(R.string.chat_press_talk));
                voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal_dex));
                VoiceWindow.getInstance().dimss();
                recorder.stopRecording();
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });
        isSendVisible = editText.getText().length() != 0;

        // Four columns, so menu items lay out four per row; the seven PATIENT items fill one row
        // and three cells of the next.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 4);
        morePanel.setLayoutManager(lm);
    }

    /**
     * Optional hook called after each text change; when null, no callback is made.
     */
    private OnAfterTextChangedListener onAfterTextChangedListener;

    public void setOnAfterTextChangedListener(OnAfterTextChangedListener onAfterTextChangedListener) {
        this.onAfterTextChangedListener = onAfterTextChangedListener;
    }

    public interface OnAfterTextChangedListener {
        void onAfterTextChanged(Editable s, int start, int count);
    }

    /**
     * Does nothing when the mode is unchanged, so onClick toggles by passing a different mode.
     * Otherwise the old mode's panel is closed first, then inputMode is set and the new panel is
     * prepared.
     */
    private void updateView(InputMode mode) {
        if (mode == inputMode) {
            return;
        }

        leavingCurrentState();

        inputMode = mode;
        switch (inputMode) {
            case TEXT:
                // The keyboard is requested only when the editor actually takes focus.
                if (editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                // Restores the face icon, which EMOTICON swaps for a keyboard icon.
                btnEmotion.setImageResource(R.drawable.ic_face_input);
                break;
            case EMOTICON:

                // If the panel is already showing, it is hidden and setup stops here.
                if (emoticonPanel.getVisibility() == View.VISIBLE) {
                    emoticonPanel.setVisibility(View.GONE);
                    return;
                }
                btnEmotion.setImageResource(R.drawable.ic_keybord_input);
                emoticonPanel.setVisibility(View.VISIBLE);

                // The emoji view is inflated and its click handler attached only the first time
                // the panel opens; later openings reuse the child already added.
                if (emoticonPanel.getChildCount() == 0) {
                    View rview = LayoutInflater.from(context).inflate(R.layout.view_emoticon, null, false);
                    emoticonPanel.addView(rview);
                    emojiView = (EmojiView) rview.findViewById(R.id.emojiView);
                    emojiView.setOnEmojiItemClick(new EmojiView.OnEmojiItemClick() {
                        @Override
                        public void onSysClick(SystemEmojiAdapter.SystemEmoji item) {
                            try {

                                // An index of -1 marks the delete key; any other index inserts
                                // that emoji.
                                if (item.getIndex() != -1) {
                                    // One-digit indexes get a leading zero to form the asset name,
                                    // so index 7 loads emotion/07.png and index 12 loads
                                    // emotion/12.png.
                                    final String pic_name = item.getIndex() < 10 ? "0" + item.getIndex() : item.getIndex() + "";
                                    InputStream in = getContext().getAssets().open(String.format("emotion/%s.png", pic_name));
                                    Bitmap bitmap;
                                    try {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    } finally {
                                        // The stream is closed even if decoding throws.
                                        in.close();
                                    }

                                    //放大1.2倍
                                    Matrix matrix = new Matrix();
                                    matrix.setScale(1.2f, 1.2f);
                                    // Makes a copy scaled by 1.2 on both axes, so a 40x40 asset
                                    // becomes 48x48 in the editor.
                                    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                    // The image span covers the index digits as text, so the
                                    // editor's underlying characters are for example "12" beneath
                                    // the picture.
                                    String imageKey = String.valueOf(item.getIndex());
                                    SpannableString spannableString = new SpannableString(imageKey);
                                    ImageSpan span = new ImageSpan(getContext(), bm, ImageSpan.ALIGN_BOTTOM);
                                    spannableString.setSpan(span, 0, imageKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    editText.append(spannableString);
                                } else {
                                    // Removes the last character, or the whole emoji key that ends
                                    // there. With empty text the range is -1..0, and the resulting
                                    // exception is swallowed below.
                                    Editable text = editText.getText();
                                    int end = text.length();
                                    int from = end - 1;
                                    for (ImageSpan s : text.getSpans(from, end, ImageSpan.class)) {
                                        // Only a span that ends exactly at the text end widens the
                                        // deletion back to its start; for "a12" with a span over
                                        // "12", from moves from 2 to 1 and "12" is removed whole.
                                        if (text.getSpanEnd(s) == end) {
                                            from = Math.min(from, text.getSpanStart(s));
                                        }
                                    }
                                    text.delete(from, end);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onDiyClick(ImFaceGroup.ImFace item) {
                            // Custom emoji are sent at once through chatView rather than inserted
                            // into the editor.
                            chatView.sendDiyEmoji(item);
                        }
                    });


                }
                break;
            case MORE:
                // A new adapter is built each time the panel opens, so the items reflect the
                // current inputType.
                morePanel.setVisibility(View.VISIBLE);

                MenuAdapter adapter = new MenuAdapter();
                morePanel.setAdapter(adapter);
                adapter.setRes(getResByType());
                break;
            case VOICE:
                // Swaps the editor and voice button for the hold-to-talk panel and keyboard
                // button; leavingCurrentState reverses each of these four changes.
                voicePanel.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                btnVoice.setVisibility(View.GONE);
                btnKeyboard.setVisibility(View.VISIBLE);
                break;
            case NONE:
                // NONE opens no panel and only resets the emoji button icon.
                btnEmotion.setImageResource(R.drawable.ic_face_input);
                break;
        }
    }

    /**
     * Grid adapter for the more panel; each cell shows one MenuItem and runs the action matched by
     * its title.
     */
    public class MenuAdapter extends RecyclerView.Adapter {
        /**
         * Starts empty and is replaced as a whole by setRes.
         */
        List<MenuItem> array = new ArrayList<>();

        public void setRes(List<MenuItem> res) {
            this.array = res;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the cell itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_input_item, parent, false);
            return new MenuHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener below captures the item bound at this position.
            final MenuItem item = array.get(position);
            MenuHolder mh = (MenuHolder) holder;
            mh.icon.setImageResource(item.resId);
            mh.title.setText(item.title);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch is by the exact title string, so a title not listed here does
                    // nothing when tapped.
                    switch (item.title) {
                        case "文件":
                            // The file picker opens only after READ_EXTERNAL_STORAGE is granted.
                            PermissUtil.checkSinglePermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onDeny(String permission, int position) {
                                    // When rationalePermiss returns false, the user is sent to the
                                    // app details screen through appDetail instead of being asked
                                    // again.
                                    if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                                        //跳转到应用详情
                                        PermissUtil.appDetail((Activity) getContext());
                                    }
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    chatView.showFile();
                                }
                            });
                            break;
                        case "图片":
                            // When the permission is already held, the request flow is skipped and
                            // the image picker opens at once.
                            if (context != null && PermissUtil.hasPermniss(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                chatView.sendImage();
                            } else {
                                PermissUtil.checkSingleCamerPermniss(context, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                                    @Override
                                    public void onDeny(String permission, int position) {
                                        if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                                            //跳转到应用详情
                                            PermissUtil.appDetail((Activity) getContext());
                                        }
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        chatView.sendImage();
                                    }

                                    @Override
                                    public void onClose() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                            }


                            break;
                        case "拍照":
                            // sendPhoto runs only from finishAllPermiss, once
                            // finishAllCameraPermiss reports completion.
                            PermissUtil.finishAllCameraPermiss(context,new PermissCallBack(){
                                @Override
                                public void finishAllPermiss() {
                                    chatView.sendPhoto();
                                }
                            });
                            break;
                        case "服务推荐":
                            chatView.showService();
                            break;
                        case "病历":
                            chatView.sendCase();
                            break;
                        case "收藏":
                            chatView.collect();
                            break;
                        case "小视频":
                            // The video dialog needs a support fragment manager, so this entry
                            // acts only when the context is a FragmentActivity.
                            if (getContext() instanceof FragmentActivity) {
                                PermissUtil.checkSingleCamerPermniss(context, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                                    @Override
                                    public void onClose() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                                            PermissUtil.appDetail((Activity) getContext());
                                        }
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        // Camera permission is requested only after audio is
                                        // granted, so the dialog opens only when both are held.
                                        PermissUtil.checkSingleCamerPermniss(context, Manifest.permission.CAMERA, new PermissionCallback() {
                                            @Override
                                            public void onClose() {

                                            }

                                            @Override
                                            public void onFinish() {

                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {
                                                if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                                                    PermissUtil.appDetail((Activity) getContext());
                                                }
                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                // VideoInputDialog is shown through the activity's
                                                // support fragment manager.
                                                VideoInputDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager());
                                            }
                                        });

                                    }
                                });
                            }

                            break;
                        case "患教文章":
                            chatView.showArticle();
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return array.size();
        }

        class MenuHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.icon)
            public ImageView icon;
            @Bind(R.id.title)
            public TextView title;

            public MenuHolder(View itemView) {

                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Undoes what updateView set up for the current mode; NONE needs nothing.
     */
    private void leavingCurrentState() {
        switch (inputMode) {
            case TEXT:
                try {
                    // Hides the keyboard using the focused view's window token; if nothing has
                    // focus, the resulting exception is caught and focus is not cleared.
                    Activity activity = (Activity) getContext();
                    View focusView = activity.getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    // With focus cleared, a later tap on the editor fires the focus listener again
                    // and returns to TEXT.
                    editText.clearFocus();
                } catch (Exception e) {

                }
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            case MORE:
                morePanel.setVisibility(View.GONE);


                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The pressed state shows the release label and VoiceWindow; the released state restores the
     * normal label and hides the window.
     */
    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_pressed));
            // The window is shown against the parent view, so this view must already be attached
            // to a parent.
            VoiceWindow.getInstance().show((View) getParent());

        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackground(getResources().getDrawable(R.drawable.btn_voice_normal_dex));
            VoiceWindow.getInstance().dimss();

        }
    }

    /**
     * Target of every send and menu action; set through setChatView before the user interacts.
     */
    private ChatView chatView;

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
        Logger.e("chatview" + chatView);
    }

    /**
     * Shows exactly one of add and send, based on isSendVisible.
     */
    private void setSendBtn() {
        if (isSendVisible) {
            btnAdd.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }
    }

    EmojiView emojiView;

    /**
     * Converts dp to pixels, adding 0.5 to round; at density 2.0, 10.3 dp gives (int)(20.6 + 0.5)
     * = 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    boolean isInflate;


    @Override
    public void onClick(View v) {
        // This local holds the same cast context as the field; the permission calls below read the
        // field through this.context.
        Activity context = (Activity) getContext();
        switch (v.getId()) {
            case R.id.btn_send:
                // Empty text sends nothing. Otherwise the Editable, spans included, goes to
                // chatView and the editor is cleared, and the text watcher then swaps send back to
                // add.
                if (editText.getText().toString().length() == 0) return;
                chatView.sendText(editText.getText());
                editText.setText("");
                break;
            case R.id.btn_keyboard:
                updateView(InputMode.TEXT);
                break;
            case R.id.btn_add:
                if (listView != null) {
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);  //作用是 在list底部添加新item时,自动滚动
                }
                // A tap while MORE is open goes back to TEXT; any other tap opens MORE.
                updateView(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
                break;
            case R.id.btnEmoticon:
                if (listView != null) {
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }

                // Same toggle as the add button, between EMOTICON and TEXT; TEXT closes the panel
                // and brings back the keyboard.
                updateView(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
                break;
            case R.id.btn_voice:
                if (listView != null) {
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }

                // With RECORD_AUDIO already held, voice mode opens at once; otherwise it opens
                // from onGuarantee after the grant.
                if (context != null && PermissUtil.hasPermniss(this.context, Manifest.permission.RECORD_AUDIO)) {
                    updateView(InputMode.VOICE);
                } else {
                    PermissUtil.checkSingleCamerPermniss(this.context, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                        @Override
                        public void onDeny(String permission, int position) {
                            if (!PermissUtil.rationalePermiss((Activity) getContext(), permission)) {
                                //跳转到应用详情
                                PermissUtil.appDetail((Activity) getContext());
                            }
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            updateView(InputMode.VOICE);
                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh list on each call: four common items, then extras by inputType, then the "收藏"
     * entry last. PATIENT gives 7 items, DOCTOR 6 and GROUP 5.
     */
    public List<MenuItem> getResByType() {
        List<MenuItem> res = new ArrayList<>();
        res.add(new MenuItem("图片", R.drawable.ic_image));
        res.add(new MenuItem("拍照", R.drawable.ic_photography));
        res.add(new MenuItem("小视频", R.drawable.ic_video));
        res.add(new MenuItem("病历", R.drawable.ic_case));

        if (inputType == InputType.PATIENT) {
            res.add(new MenuItem("服务推荐", R.drawable.chat_menu_service));
            res.add(new MenuItem("患教文章", R.drawable.chat_menu_artice));
        }
        if (inputType == InputType.DOCTOR) {
            res.add(new MenuItem("文件", R.drawable.input_file));

        }
        if (inputType == InputType.GROUP) {
        }
        res.add(new MenuItem("收藏", R.drawable.input_fav));


        return res;

    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the live Editable, so changes made through it show in the editor and trigger the
     * text watcher.
     */
    public Editable getText() {
        return editText.getText();

    }

    /**
     * Replacing the text runs the text watcher, which updates the add and send buttons and
     * notifies the listener.
     */
    public void setText(String s) {
        editText.setText(s);

    }
}
