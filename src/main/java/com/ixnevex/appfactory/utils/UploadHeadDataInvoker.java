/*
 * Saves a bitmap as a JPEG in the cache directory and uploads it by its file path through
 * DataInvokeUtil.uploadUserHead. The outcome goes to the callback passed to the constructor. The
 * constructor wraps that callback in an UploadHeadReciver held in the inherited dataReciver field,
 * and the request callback reads that field to report success or failure.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UploadHeadDataInvoker extends BaseDataInvoker {

    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        // The success path casts dataReciver back to UploadHeadReciver, so this field must keep
        // holding that type.
        dataReciver = new UploadHeadReciver(dataInvokeCallBack);
    }

    /*
    存储头像图片，然后路径提交
     */
    public void uploadUserHead(Bitmap bm, String uid, String sign, String version, Context context) {
        //保存图片头像
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at maximum quality, and the bytes stay in memory until they
        // are written below.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The name is fixed for each package, so each upload overwrites the head image cached
        // before it.
        String fileName = context.getPackageName() + "header.jpg";
        FileUtil.saveData(stream.toByteArray(), FileUtil.CACHE, fileName);
        //图片地址
        String filePath = FileUtil.CACHE + fileName;
        DataInvokeUtil.uploadUserHead(uid, sign, filePath, version, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String jsonSrc = responseInfo.result;
                final UploadHeadReciver reciverDataInvokeCallBack = (UploadHeadReciver) dataReciver;
                try {
                    BaseMessageReciver baseMessageReciver = new BaseMessageReciver();
                    baseMessageReciver.readFromJson(new JSONObject(jsonSrc));
                    reciverDataInvokeCallBack.Suceess(baseMessageReciver);
                } catch (Exception e) {
                    // A JSON parse or reader error goes into onFailure with the raw response text,
                    // so the caller sees a failure that carries the server body.
                    this.onFailure(new HttpException(e), jsonSrc);
                }
            }

            @Override
            public void onFailure(HttpException exp, String s) {
                if (dataReciver != null) {
                    dataReciver.Failure(s);
                }
            }
        });
    }

    class UploadHeadReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public UploadHeadReciver(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }


    }

}
