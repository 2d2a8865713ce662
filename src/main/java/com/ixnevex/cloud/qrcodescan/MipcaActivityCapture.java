package com.ixnevex.cloud.qrcodescan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.cloud.qrcodescan.camera.CameraScanner;
import com.ixnevex.reslib.R;

/**
 * 扫一扫: scans a QR code with the camera; a web address is opened in the browser, any other text
 * is shown on the screen. Extras: "title" for the title bar.
 */
public class MipcaActivityCapture extends Activity implements CameraScanner.DecodeCallback {

    private CameraScanner cameraScanner;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        // The title from the extras replaces the layout's text only when it is non-empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.qrcode_title)).setText(title);
        }
        findViewById(R.id.qrcode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultText = (TextView) findViewById(R.id.qrcode_result);
        cameraScanner = new CameraScanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here rather than in onCreate, so scanning resumes each time the screen comes
        // back to the front.
        cameraScanner.startPreview(this);
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, so the preview does not run while the screen is not in
        // front.
        cameraScanner.stopPreview();
        super.onPause();
    }

    @Override
    public void onDecoded(String text) {
        handleDecode(text);
    }

    /**
     * A code was read: open it when it is a web address, otherwise show its text and scan on.
     */
    protected void handleDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.qrcode_scan_failed, Toast.LENGTH_SHORT).show();
            cameraScanner.startPreview(this);
            return;
        }
        String lower = text.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text.trim())));
                // The screen closes only after startActivity has succeeded; on
                // ActivityNotFoundException control falls through and the text is shown.
                finish();
                return;
            } catch (ActivityNotFoundException e) {
                // no browser: show the address instead
            }
        }
        // Shows the untrimmed text as it was decoded.
        resultText.setText(text);
        resultText.setVisibility(View.VISIBLE);
        cameraScanner.startPreview(this);
    }
}
