/*
 * Builds and renders a text chat message whose body is an ordered list of ImMsgBodayReq parts
 * typed "text", "face" or "at". Outgoing content is set through setText, appendText, appendFace or
 * setAt, which splits an Editable at its ImageSpans; each of them assigns the shared array to
 * msgBody. Incoming messages pass through initFromOtherMessage, which turns Gson maps back into
 * ImTextMsgTypeReq parts and keeps the mentioned ids. getString and getCommonString render the
 * parts into a SpannableStringBuilder with emoticon images, while getContent, getSummary and copy1
 * flatten them to plain text.
 */
package android.yi.com.imcore.respone;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.configer.EmoticonUtil;
import android.yi.com.imcore.request.model.ImAtMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImTextMsgTypeReq;
import android.yi.com.imcore.tool.GsonUtil;

import com.google.gson.internal.LinkedTreeMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ImTextMessage extends ImMessage {
    /**
     * Ordered message parts. setText, setAt and the appenders assign this same list to msgBody, so
     * a later append also shows up in msgBody.
     */
    List<ImMsgBodayReq> array = new ArrayList<>();
    /**
     * Raw ids value taken from an incoming part's "ids" key; the local builders never set it.
     */
    String atIds = "";

    public ImTextMessage() {
        array = new ArrayList<>();
    }

    public List<String> getAtIds() {
        ArrayList<String> list = new ArrayList<>();
        // An empty atIds short-circuits to an empty list; otherwise the string is parsed as a JSON
        // array of strings.
        if (atIds.equals("")) {
            return list;
        }
        return GsonUtil.jsonToArrayEntity(atIds, String.class);
    }

    public void setText(String text) {
        // Replaces any existing parts with one text part.
        array.clear();
        type = "text";
        array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(text), "text"));
        msgBody = array;
    }

    /**
     * 排序
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        // Spans are ordered by start offset because setAt walks them left to right and slices the
        // text lying between them.
        List<ImageSpan> spanList = new ArrayList<ImageSpan>();
        for (ImageSpan span : spans) {
            spanList.add(span);
        }
        // 根据span在Editable的位置来排序。
        Collections.sort(spanList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                // Both offsets are bounded by the text length, so the subtraction cannot overflow.
                return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
            }

        });
        return spanList;
    }

    /**
     * 按输入内容构建文本、表情和@消息体;
     *
     * @param strings 被@的用户id
     */
    public void setAt(Editable editInput, List<String> strings) {
        array.clear();
        // startIndex marks where the last consumed span ended; any text between it and the next
        // span start becomes a text part. Example: "hi " + span "3" + " yo" yields text "hi ",
        // face emoticonData[3], text " yo", then the at part.
        int startIndex = 0;
        int charLength = editInput.length();
        ImageSpan[] imageSpans = editInput.getSpans(0, charLength, ImageSpan.class);
        List<ImageSpan> spans = sortByIndex(editInput, imageSpans);
        for (ImageSpan span : spans) {
            int startPosition = editInput.getSpanStart(span);
            int endPosition = editInput.getSpanEnd(span);

            if (startIndex < startPosition) {
                CharSequence charSequence = editInput.subSequence(startIndex, startPosition);
                type = "text";
                array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(charSequence.toString()), "text"));
            }
            // A span whose text contains "@" is a mention label and is kept as plain text rather
            // than a face.
            if (editInput.subSequence(startPosition, endPosition).toString().contains("@")) {
                type = "text";
                array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(editInput.subSequence(startPosition, endPosition).toString()), "text"));
            } else {
                // Other spans must hold a decimal emoticon index, the same digits getString writes
                // under its image spans; indexes at or past emoticonData.length add no part.
                int code = Integer.parseInt(editInput.subSequence(startPosition, endPosition).toString());
                if (code < EmoticonUtil.emoticonData.length) {
                    array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(EmoticonUtil.emoticonData[code]), "face"));
                }
            }
            startIndex = endPosition;
        }
        // Text after the last span, or the whole input when there are no spans, becomes the final
        // text part.
        if (startIndex < editInput.length()) {
            CharSequence charSequence = editInput.subSequence(startIndex, editInput.length());
            type = "text";
            array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(charSequence.toString()), "text"));
        }
        //构建atids
        StringBuilder stringBuffer = new StringBuilder();
        for (String str : strings) {
            stringBuffer.append(str).append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        //添加atids
        array.add(new ImMsgBodayReq(new ImAtMsgTypeReq(strings), "at"));

        // The "at" part carrying every id in strings is added after all text and face parts, so
        // msgBody ends with it.
        msgBody = array;
    }

    public void appendText(String text) {
        // Adds a part without clearing, so repeated calls build the message piece by piece.
        type = "text";
        array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(text), "text"));
        msgBody = array;
    }

    public void appendFace(String face) {
        // type stays "text" here; only the part itself is marked "face".
        type = "text";
        array.add(new ImMsgBodayReq(new ImTextMsgTypeReq(face), "face"));
        msgBody = array;
    }

    @Override
    public void initFromOtherMessage(ImMessage message) {
        super.initFromOtherMessage(message);
        // Gson leaves untyped part contents as LinkedTreeMap. Parts with a "text" key are rebuilt
        // as ImTextMsgTypeReq so that getContent, getString and getSummary recognise them, and an
        // "ids" key is kept in string form for getAtIds.
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            if (imMsgBodayReq.getContent() instanceof LinkedTreeMap) {
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) imMsgBodayReq.getContent();
                if (linkedTreeMap.containsKey("text")) {
                    imMsgBodayReq.setContent(new ImTextMsgTypeReq(linkedTreeMap.get("text").toString()));
                }
                if (linkedTreeMap.containsKey("ids")) {
                    try {
                        atIds = linkedTreeMap.get("ids").toString();
                    } catch (Exception E) {
                    }

                }
            }
        }
    }

    public String getContent() {
        // Joins the text of every text and face part in order, so a face contributes its stored
        // face string; at parts and unconverted maps add nothing.
        StringBuilder sb = new StringBuilder();
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            if (imMsgBodayReq.getContent() instanceof ImTextMsgTypeReq) {
                sb.append(((ImTextMsgTypeReq) imMsgBodayReq.getContent()).getText());
            }
        }
        return sb.toString();
    }

    /**
     * 获取显示的内容;
     */
    public SpannableStringBuilder getString(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            if (imMsgBodayReq.getContent() instanceof ImTextMsgTypeReq) {
                ImTextMsgTypeReq imTextMsgTypeReq = (ImTextMsgTypeReq) imMsgBodayReq.getContent();
                if (imMsgBodayReq.getType().equals("face")) {
                    // A face is looked up with EmoticonUtil.getIndex; -1 means no known emoticon,
                    // and placeholder text is appended instead.
                    int i = EmoticonUtil.getIndex(imTextMsgTypeReq.getText());
                    if (i == -1) {
                        spannableStringBuilder.append("[不支持的表情]");
                    } else {
                        // Any failure to open or decode the asset is swallowed, and that face is
                        // left out of the result.
                        try {
                            AssetManager as = context.getAssets();
                            // Asset names are zero-padded to two digits: index 7 opens
                            // emotion/07.png and index 12 opens emotion/12.png.
                            InputStream bitmapStream = as.open(String.format("emotion/%s.png", i < 10 ? "0" + i : i + ""));
                            if (bitmapStream == null) continue;
                            Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                            Matrix matrix = new Matrix();
                            // A scale of 1.2 enlarges the image, so a 40x40 asset becomes 48x48.
                            matrix.setScale(1.2f, 1.2f);
                            Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            ImageSpan imageSpan = new ImageSpan(context, dstbmp, ImageSpan.ALIGN_BOTTOM);
                            int start = spannableStringBuilder.length();
                            // The index digits are inserted as the span's backing characters,
                            // which setAt later reads back with Integer.parseInt.
                            spannableStringBuilder.append(String.valueOf(i));
                            spannableStringBuilder.setSpan(imageSpan, start, start + String.valueOf(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            bitmapStream.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    spannableStringBuilder.append(imTextMsgTypeReq.getText());
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Static variant of getString for a raw JSON array of parts. Every element's content is first
     * replaced by an ImTextMsgTypeReq built from its "text" key, so each element must carry that
     * key; rendering then follows the same face and text rules.
     */
    public static SpannableStringBuilder getCommonString(Context context, String gsonArt) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<ImMsgBodayReq> array = GsonUtil.jsonToArrayEntity(gsonArt, ImMsgBodayReq.class);
        for (ImMsgBodayReq imMsgBodayReq : array) {
            Map map1 = (Map) imMsgBodayReq.getContent();
            ImTextMsgTypeReq imTextMsgTypeReq1 = new ImTextMsgTypeReq(map1.get("text").toString());
            imMsgBodayReq.setContent(imTextMsgTypeReq1);
        }
        for (ImMsgBodayReq imMsgBodayReq : array) {
            if (imMsgBodayReq.getContent() instanceof ImTextMsgTypeReq) {
                ImTextMsgTypeReq imTextMsgTypeReq = (ImTextMsgTypeReq) imMsgBodayReq.getContent();
                if (imMsgBodayReq.getType().equals("face")) {
                    int i = EmoticonUtil.getIndex(imTextMsgTypeReq.getText());
                    if (i == -1) {
                        spannableStringBuilder.append("[不支持的表情]");
                    } else {
                        try {
                            AssetManager as = context.getAssets();
                            InputStream bitmapStream = as.open(String.format("emotion/%s.png", i < 10 ? "0" + i : i + ""));
                            if (bitmapStream == null) continue;
                            Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                            Matrix matrix = new Matrix();
                            matrix.setScale(1.2f, 1.2f);
                            Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            ImageSpan imageSpan = new ImageSpan(context, dstbmp, ImageSpan.ALIGN_BOTTOM);
                            int start = spannableStringBuilder.length();
                            spannableStringBuilder.append(String.valueOf(i));
                            spannableStringBuilder.setSpan(imageSpan, start, start + String.valueOf(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            bitmapStream.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    spannableStringBuilder.append(imTextMsgTypeReq.getText());
                }
            }
        }
        return spannableStringBuilder;

    }

    @Override
    public String getSummary() {
        return getRealSummary();
    }

    /**
     * Plain-text form used for summaries and copying: a face becomes EmoticonUtil.emojiStr of its
     * index, text parts are appended as they are, and at parts add nothing.
     */
    private String getRealSummary() {
        StringBuilder sb = new StringBuilder();
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            if (imMsgBodayReq.getContent() instanceof ImTextMsgTypeReq) {
                ImTextMsgTypeReq imTextMsgTypeReq = (ImTextMsgTypeReq) imMsgBodayReq.getContent();
                if (imMsgBodayReq.getType().equals("face")) {
                    sb.append(EmoticonUtil.emojiStr(EmoticonUtil.getIndex(imTextMsgTypeReq.getText())));
                } else {
                    sb.append(imTextMsgTypeReq.getText());
                }
            }
        }
        return sb.toString();
    }

    public void copy1() {
        // Copies the plain-text summary to the system clipboard, using the context held by
        // ContextManager.
        ContextManager contextManager = ContextManager.getInstance();
        ClipboardManager clipboard = (ClipboardManager) contextManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(getRealSummary());
    }
}
