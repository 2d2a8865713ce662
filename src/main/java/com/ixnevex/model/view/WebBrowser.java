package com.ixnevex.model.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for article and link pages: JavaScript and storage on, file inputs open the picker
 * (and the camera once the page's fragment has the camera permission), pinch gestures are passed
 * to zoomTouchListener, and non-web links (tel:, mailto:, app schemes) open outside.
 */
public class WebBrowser extends WebView {

    /**
     * Request code of the file picker; results must come back through onActivityResult.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10001;
    /**
     * Request code of the camera permission asked for a file input.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 10002;

    public ZoomTouchListener zoomTouchListener;

    protected ValueCallback<Uri[]> filePathCallback;
    protected String[] acceptTypes;
    protected Uri cameraUri;
    /**
     * The page shown, as WebClient last started it; the script bridge reads it off the main
     * thread.
     */
    protected volatile String pageUrl;
    /**
     * Fragment that asks for permissions and receives the picker result; null means the activity.
     */
    protected Fragment hostFragment;

    private ScaleGestureDetector scaleDetector;
    private float gestureScale = 1f;

    public WebBrowser(Context context) {
        super(context);
        init(context);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                gestureScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                gestureScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomTouchListener == null) return;
                // One pinch is one font step, whatever its size.
                if (gestureScale > 1.1f) {
                    zoomTouchListener.zoomLarge();
                } else if (gestureScale < 0.9f) {
                    zoomTouchListener.zoomSmall();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomTouchListener != null) {
            scaleDetector.onTouchEvent(event);
            // Two-finger gestures become font steps instead of page zoom.
            if (event.getPointerCount() > 1) return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A file input asked for files: with a host fragment the camera permission is asked for first
     * (the fragment answers with alllowedCameraPermissons or rejectCameraPermissons), otherwise
     * the picker opens at once.
     */
    protected void onFileChooserRequested(ValueCallback<Uri[]> callback, String[] acceptTypes) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = callback;
        this.acceptTypes = acceptTypes;
        if (hostFragment != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openFileChooser(true);
            } else {
                hostFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        } else {
            openFileChooser(false);
        }
    }

    /**
     * The camera permission was granted: opens the picker with the camera as a choice.
     */
    public void alllowedCameraPermissons() {
        if (filePathCallback != null) {
            openFileChooser(true);
        }
    }

    /**
     * The camera permission was refused: the page's file input gets no file.
     */
    public void rejectCameraPermissons() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    protected void openFileChooser(boolean withCamera) {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        String type = acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0]) ? acceptTypes[0] : "*/*";
        content.setType(type);
        Intent chooser = Intent.createChooser(content, null);
        cameraUri = null;
        if (withCamera && (type.startsWith("image") || "*/*".equals(type))) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (cameraUri != null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            if (hostFragment != null) {
                hostFragment.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
            } else {
                rejectCameraPermissons();
            }
        } catch (ActivityNotFoundException e) {
            rejectCameraPermissons();
        }
    }

    /**
     * Hands the picked file (or the photo just taken) to the waiting file input.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) return;
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getClipData() != null) {
                result = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (cameraUri != null) {
                result = new Uri[]{cameraUri};
            }
        }
        if (result == null && cameraUri != null) {
            // The photo entry made for the camera stays empty; it is removed again.
            getContext().getContentResolver().delete(cameraUri, null, null);
        }
        cameraUri = null;
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    public interface ZoomTouchListener {
        void zoomLarge();

        void zoomSmall();
    }

    /**
     * Chrome client that routes file inputs to the browser; with a fragment, that fragment asks
     * for the camera permission and receives the picker result.
     */
    public static class WebChrome extends WebChromeClient {
        protected Context context;
        protected WebBrowser webBrowser;

        public WebChrome(Context context, WebBrowser webBrowser) {
            this.context = context;
            this.webBrowser = webBrowser;
        }

        public WebChrome(Context context, WebBrowser webBrowser, Fragment fragment) {
            this(context, webBrowser);
            webBrowser.hostFragment = fragment;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            webBrowser.onFileChooserRequested(filePathCallback, fileChooserParams == null ? null : fileChooserParams.getAcceptTypes());
            return true;
        }
    }

    /**
     * View client that keeps web links in the page, opens other schemes in the app that handles
     * them, and calls pageError when the main page fails to load.
     */
    public static class WebClient extends WebViewClient {
        protected Context context;
        protected WebBrowser webBrowser;

        public WebClient(Context context, WebBrowser webBrowser) {
            this.context = context;
            this.webBrowser = webBrowser;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            matchDefaultUrl(url);
            return true;
        }

        /**
         * Loads a web link in this browser (a subclass that overrides shouldOverrideUrlLoading
         * loads the links it keeps through here).
         */
        protected void loadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

        /**
         * A link that is not a web page (tel:, mailto:, intent:, an app scheme) goes to the app
         * that handles it; false when none does.
         */
        protected boolean matchDefaultUrl(String url) {
            try {
                Intent intent = url.startsWith("intent:")
                        ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (url.startsWith("intent:")) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webBrowser.pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                pageError();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                pageError();
            }
        }

        /**
         * The main page could not be loaded.
         */
        protected void pageError() {
        }
    }
}
