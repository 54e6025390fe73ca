/*
 * Previews a local image file, given by the "path" extra, once read access to external storage is
 * granted. The "original" checkbox label shows the file size. When "isChat" is true, which is also
 * the default, a send button returns the path and the checkbox state to the caller with RESULT_OK.
 */
package com.yi.android.android.app.ac.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.PermissUtil;

import java.io.File;

import me.weyye.hipermission.PermissionCallback;

public class ImagePreviewActivity extends Activity {
    private String path;
    private CheckBox isOri;
    /**
     * Defaults to true, matching the default used when the extra is read.
     */
    private boolean isChat = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        path = getIntent().getStringExtra("path");
        isChat = getIntent().getBooleanExtra("isChat", true);
        isOri = (CheckBox) findViewById(R.id.isOri);

        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.imagePreviewTitle);
        // Outside chat the send button is hidden, so the screen only previews.
        findViewById(R.id.sendBtn).setVisibility(isChat ? View.VISIBLE : View.GONE);
        commonTitleView.setVisibility(View.VISIBLE);

        findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets the unchanged path under "path" and the checkbox state under
                // "isOri".
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The image is shown only from onGuarantee. If permission is refused, the screen stays
        // open without an image.
        PermissUtil.checkSingleCamerPermniss(ImagePreviewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {
                // If rationalePermiss returns false, the app's details screen is opened.
                if (!PermissUtil.rationalePermiss(ImagePreviewActivity.this, permission)) {
                    PermissUtil.appDetail(ImagePreviewActivity.this);
                }

            }

            @Override
            public void onGuarantee(String permission, int position) {
                showImage();
            }
        });
    }

    private void showImage() {
        // A null or empty path leaves the screen open with nothing loaded.
        if (path == null || path.equals("")) return;
        File file = new File(path);
        if (file.exists()) {
            // A missing file or an empty file closes the screen.
            if (file.length() == 0) {
                finish();
                return;
            }
            long length = file.length();
            isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(length) + ")");
            ImageView imageView = null;
            try {
                imageView = (ImageView) findViewById(R.id.image);
                ImageLoader.getInstance(this).displayLocalImage(path, imageView);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Formats with whole units by integer division: 1023 gives "1023B", 1536 gives "1K", and
     * 3,500,000 gives 3417 K and then "3M".
     */
    private String getFileSize(long length) {
        StringBuilder stringBuilder = new StringBuilder();
        if (length < 1024) {
            stringBuilder.append(length).append("B");
        } else if (length < 1024 * 1024) {
            stringBuilder.append(length / 1024).append("K");
        } else {
            stringBuilder.append(length / 1024 / 1024).append("M");
        }
        return stringBuilder.toString();
    }
}
