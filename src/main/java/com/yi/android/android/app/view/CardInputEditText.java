/*
 * Groups typed characters into blocks of four separated by spaces while the user edits. It reports
 * the spaced text to a listener whenever 15 or more non-space characters are present. A single
 * TextWatcher rewrites the whole text on each qualifying change and removes itself around its own
 * setText so the rewrite does not re-trigger it, then places the cursor.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardInputEditText extends EditText {
    public CardInputEditText(Context context) {
        // Chains to the two-argument constructor, so the watcher is added there once.
        this(context, null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher field is initialised before this body runs, since field initialisers follow
        // the super call, so a non-null watcher is registered.
        addTextChangedListener(watcher);
    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(watcher);
    }

    /**
     * 获取不带空格的文本内容
     */
    public String getTextWithoutSpace() {
        return super.getText().toString().replace(" ", "");
    }

    OnTextChanage onTextChanage;

    public void setOnTextChanage(OnTextChanage onTextChanage) {
        this.onTextChanage = onTextChanage;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) return;

            // 是否在文本中间修改
            boolean isAdd = start + count < s.length();
            // 是否末尾追加
            boolean isLastAppend = !isAdd && s.length() > 0 && s.length() % 5 == 0;

            // Rewrites on a mid-text edit, or on an end append that makes the length a multiple of
            // 5: typing 5 after "1234" gives "12345" (start 4, count 1, length 5) and becomes
            // "1234 5", while a following 6 ("1234 56", length 7) stays as typed.
            if (isAdd || isLastAppend) {
                // 去除所有空格
                String dealedStr = s.toString().replace(" ", "");

                // 每4位插入一个空格
                StringBuilder resultStr = new StringBuilder();
                for (int i = 0; i < dealedStr.length(); ) {
                    if (i > 0)
                        resultStr.append(" ");
                    if (i + 4 <= dealedStr.length()) {
                        resultStr.append(dealedStr.substring(i, i + 4));
                    } else {
                        resultStr.append(dealedStr.substring(i, dealedStr.length()));
                    }
                    i += 4;
                }

                // Detached so setText below does not call back into this method; it is added back
                // at the end.
                removeTextChangedListener(watcher);
                setText(resultStr);

                // Only single-character edits in the middle keep the cursor near the edit; pastes
                // and end appends put it at the end.
                if (isAdd && count <= 1) {
                    // 设置选择区
                    if (isAdd) {
                        if (count == 0) {
                            // 删除某个字符
                            int cursor = start;
                            // Deleting the 5 from "1234 5678" (start 5) reformats to "1234 678"
                            // and puts the cursor at 4, before the space.
                            if (cursor % 5 == 0) {
                                setSelection(cursor > 0 ? cursor - 1 : 0);
                            } else {
                                setSelection(cursor > resultStr.length() ? resultStr
                                        .length() : cursor);
                            }
                        } else {
                            // 增加某个字符，遇到空格时光标后移一位
                            if ((start + count) % 5 == 0) {
                                int cursor = start + count + 1;
                                setSelection(cursor >= resultStr.length() ? resultStr
                                        .length() : cursor);
                            } else {
                                // Typing 9 at index 2 of "1234 5678" gives "1293 4567 8" with the
                                // cursor at 3, just after the new digit.
                                setSelection(start + count);
                            }
                        }
                    }
                } else {
                    setSelection(resultStr.length());
                }

                addTextChangedListener(watcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Fires on every change once 15 or more characters remain after removing spaces,
                // passing the text with its spaces.
                if (s.toString().replace(" ", "").length() >= 15) {
                    if (onTextChanage != null) {
                        onTextChanage.text(s.toString());
                    }
                }


            } catch (Exception e) {

            }

        }
    };


    public interface OnTextChanage {
        void text(String text);
    }

}
