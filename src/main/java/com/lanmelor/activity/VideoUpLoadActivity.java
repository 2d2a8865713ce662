/*
 * Collects text and an optional picked file, then publishes in one of two ways. Text alone goes
 * straight to CommunityPublishDataInvoker. A file is first copied into the cache on a worker
 * thread, then uploaded, and the address that comes back is published. Both ways end in success or
 * fault, which re-enable the publish button that publish disabled; success closes the screen when
 * the state is true. Through isVideo, community_media_type decides the picker's type, the preview,
 * the cache file name and the publish type. onDestroy cancels a running upload and releases the
 * invoker.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.utils.CommunityPublishDataInvoker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 发布自媒体动态 (extras catid = 栏目, community_media_type = 栏目收的媒体，"video" 或 "3" 为视频，
 * 其余为图片)：文字，可选一张图片或一个视频。选了文件时先传到社区文件存储 (DataInvokeUtil.uploadVideo，
 * 返回 data.url)，再用 CommunityPublishDataInvoker 发布 (POST api/community：plate_id = catid，
 * type 1 文字 / 2 图片 / 3 视频，img 或 video = 上传得到的地址)。成功后关闭。
 */
public class VideoUpLoadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, DataInvokeCallBack<BaseMessageReciver> {

    /**
     * onActivityResult matches this request code to tell the picker's result apart from other
     * results.
     */
    static final int PICK_MEDIA = 1;

    String catid, community_media_type;
    EditText publishContent;
    View addMedia;
    ImageView mediaPreview;
    TextView publishButton;
    Uri mediaUri;
    CommunityPublishDataInvoker communityPublishDataInvoker;
    /**
     * Set from the worker thread once the upload starts and null until then; onDestroy cancels it
     * when it is set.
     */
    Callback.Cancelable uploading;

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_activity_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catid = getIntent().getStringExtra("catid");
        community_media_type = getIntent().getStringExtra("community_media_type");
        publishContent = (EditText) findViewById(R.id.publishContent);
        addMedia = findViewById(R.id.addMedia);
        mediaPreview = (ImageView) findViewById(R.id.mediaPreview);
        publishButton = (TextView) findViewById(R.id.publishButton);
        addMedia.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(R.string.lanmelor_publish_title);
        }
        communityPublishDataInvoker = new CommunityPublishDataInvoker(this);
    }

    boolean isVideo() {
        // Any other value, null included, counts as pictures.
        return "video".equals(community_media_type) || "3".equals(community_media_type);
    }

    @Override
    public void onClick(View v) {
        if (v == addMedia) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(isVideo() ? "video/*" : "image/*");
            startActivityForResult(intent, PICK_MEDIA);
        } else if (v == publishButton) {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the single data Uri is taken, and a new pick replaces the previous one. For a video
        // the preview is made visible but no frame is set on it.
        if (requestCode == PICK_MEDIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mediaUri = data.getData();
            mediaPreview.setVisibility(View.VISIBLE);
            if (!isVideo()) {
                mediaPreview.setImageURI(mediaUri);
            }
        }
    }

    void publish() {
        final String content = publishContent.getText().toString().trim();
        // The text is trimmed first, so whitespace with no file counts as empty.
        if (TextUtils.isEmpty(content) && mediaUri == null) {
            ToastUtil.show(this, R.string.lanmelor_publish_empty);
            return;
        }
        final String token = UserInfo.getUserInfo(this).getCmsAccessToken();
        // Disabled here on every path; success and fault enable it again.
        publishButton.setEnabled(false);
        if (mediaUri == null) {
            // Type 1 sends neither an image address nor a video address.
            communityPublishDataInvoker.communityPublish(token, content, catid, "1", null, null);
            return;
        }
        // The Uri is copied into a final local, so the worker reads the file picked at this click
        // even if another file is picked in the meantime.
        final Uri picked = mediaUri;
        // A long video takes a while to copy, so the copy runs off the main thread; the upload's
        // replies come back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = copyToCache(picked);
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // fault must run on the main thread because it shows a toast and
                            // changes the button. An exception with no message passes null, which
                            // fault replaces with the generic failure text.
                            fault(e.getMessage());
                        }
                    });
                    return;
                }
                uploading = DataInvokeUtil.uploadVideo(token, file, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String url = null;
                        try {
                            JSONObject reply = new JSONObject(result);
                            JSONObject data = reply.optJSONObject("data");
                            // The address is used only when state is true and data holds a url. A
                            // missing key gives null, and a body that is not JSON is caught; both
                            // end in the upload-failed toast.
                            url = reply.optBoolean("state") && data != null ? data.optString("url", null) : null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(url)) {
                            fault(getString(R.string.lanmelor_upload_failed));
                        } else if (isVideo()) {
                            // The same uploaded address goes in the video slot for type 3 and in
                            // the image slot for type 2.
                            communityPublishDataInvoker.communityPublish(token, content, catid, "3", null, url);
                        } else {
                            communityPublishDataInvoker.communityPublish(token, content, catid, "2", url, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        fault(getString(R.string.lanmelor_upload_failed));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the picked content into cache/community under one fixed name for each kind, so each
     * upload overwrites the previous copy. A failure to open or read is thrown to the caller,
     * which reports it through fault.
     */
    File copyToCache(Uri uri) throws Exception {
        File dir = new File(getCacheDir(), "community");
        dir.mkdirs();
        File file = new File(dir, isVideo() ? "upload.mp4" : "upload.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    @Override
    public void success(BaseMessageReciver data) {
        publishButton.setEnabled(true);
        // When the state is false, fault shows the server's message if there is one, otherwise the
        // generic publish failure text.
        if (data.state) {
            ToastUtil.show(this, R.string.lanmelor_publish_success);
            finish();
        } else {
            fault(TextUtils.isEmpty(data.message) ? getString(R.string.lanmelor_publish_failed) : data.message);
        }
    }

    @Override
    public void fault(Object data) {
        publishButton.setEnabled(true);
        // Data that is not a string, or an empty string, shows the generic failure text.
        ToastUtil.show(this, data instanceof String && !TextUtils.isEmpty((String) data) ? (String) data : getString(R.string.lanmelor_publish_failed));
    }

    @Override
    protected void onDestroy() {
        // Cancels an upload that is still running before the invoker is released.
        if (uploading != null) {
            uploading.cancel();
        }
        communityPublishDataInvoker.destory();
        super.onDestroy();
    }
}
