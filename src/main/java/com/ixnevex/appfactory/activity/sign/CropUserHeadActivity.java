/*
 * Reads the picked picture twice from its Uri, first only for its size and then sampled down, cuts
 * out its centre square, scales it to AVATAR_SIZE and shows the result. When no bitmap comes out,
 * the screen shows a toast and closes at once. The bitmap stays in croppedBitmap until the
 * complete button hands it to UploadHeadDataInvoker, whose replies go to UploadHeadCallBack. The
 * callback makes the button clickable again, then either saves the new avatar and closes the
 * screen or shows the error. finish releases the dialog and the invoker on every way out of the
 * screen.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UploadHeadDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.view.SimpleDialog;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 修改头像：shows the picture picked in the profile (extra "data", its Uri) cut to the centre
 * square; "complete" uploads it (api/avatar) at AVATAR_SIZE and stores the new avatar address of the
 * reply (data.meta.avatar) in the saved user.
 */
public class CropUserHeadActivity extends BaseBackActivity4NoDetail {

    /**
     * 上传头像的边长（像素）
     */
    public static final int AVATAR_SIZE = 300;

    protected ImageView cropImage;
    protected Bitmap croppedBitmap;
    protected SimpleDialog progressDialog;
    protected UploadHeadDataInvoker uploadHeadDataInvoker;
    protected UploadHeadCallBack uploadHeadCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_avatar);
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.complete);
        progressDialog = new SimpleDialog(this);
        // The callback is created before the invoker because the invoker takes it in its
        // constructor.
        uploadHeadCallBack = new UploadHeadCallBack();
        uploadHeadDataInvoker = new UploadHeadDataInvoker(uploadHeadCallBack);
        cropImage = (ImageView) Utility.findViewById(mRootView, R.id.cropImage);

        // A missing extra gives a null Uri, which cropCenterSquare turns into null, so the screen
        // shows a toast and closes instead of showing an empty image.
        Uri uri = getIntent().getParcelableExtra("data");
        croppedBitmap = cropCenterSquare(uri);
        if (croppedBitmap == null) {
            Utility.showToast(this, R.string.avatar_read_failed);
            finish();
            return;
        }
        cropImage.setImageBitmap(croppedBitmap);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_crop_user_head;
    }

    /**
     * The largest centred square of the picture, scaled to AVATAR_SIZE; null when the picture cannot
     * be read.
     */
    protected Bitmap cropCenterSquare(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The picture's size is read first, so a full camera photo is decoded sampled down to no
        // less than AVATAR_SIZE on its short side, not whole.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each decode opens its own stream, because the size pass has already read the first one;
        // try-with-resources closes both streams.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size as long as one more halving still leaves the short side at
        // AVATAR_SIZE or more. For a 4000x3000 photo the short side 3000 gives 1500, 750 and 375
        // at sizes 2, 4 and 8, and then 187 stops the loop at 8, so a bitmap of about 500x375 is
        // decoded.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= AVATAR_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap source = BitmapFactory.decodeStream(in, null, options);
            if (source == null) {
                return null;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            // For a 500x375 source the side is 375 and the square starts at x 62, y 0; a picture
            // smaller than AVATAR_SIZE is scaled up by the next line.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Ignores a click when there is no bitmap; in that case onCreate has already finished the
        // screen.
        if (croppedBitmap == null) {
            return;
        }
        // The button stays unclickable until success or fault runs, so the same screen cannot
        // start a second upload while one is waiting.
        mMoreText.setClickable(false);
        progressDialog.updateText(R.string.modify);
        progressDialog.show();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        uploadHeadDataInvoker.uploadUserHead(croppedBitmap, userInfo.getUserid(), userInfo.getToken(),
                DeviceInfo.getDeviceInfo(this).getAppVersionName(), this);
    }

    class UploadHeadCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            mMoreText.setClickable(true);
            // A reply whose state is true but that has no data.meta object still goes to the error
            // branch below.
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject meta = data == null ? null : data.optJSONObject("meta");
            if (result.state && meta != null) {
                UserInfo userInfo = UserInfo.getUserInfo(CropUserHeadActivity.this);
                // When meta has no avatar key, the avatar already stored is kept.
                userInfo.setAvatar(meta.optString("avatar", userInfo.getAvatar()));
                userInfo.saveUserInfo(CropUserHeadActivity.this);
                Utility.showToast(CropUserHeadActivity.this, R.string.modify_success);
                finish();
            } else {
                JSONObject error = result.orginData.optJSONObject("error");
                String tips = getString(R.string.modify_faield);
                // Shows the server's error description when the reply carries an error object;
                // otherwise shows the generic failure text.
                Utility.showToast(CropUserHeadActivity.this, error != null ? error.optString("description", tips) : tips);
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            mMoreText.setClickable(true);
            Utility.showToast(CropUserHeadActivity.this, R.string.modify_faield);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every close, including the early finish in onCreate, so the dialog and the
        // invoker are released whether or not an upload ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (uploadHeadDataInvoker != null) {
            uploadHeadDataInvoker.destory();
        }
    }
}
