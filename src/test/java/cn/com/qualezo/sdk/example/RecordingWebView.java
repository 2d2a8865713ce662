/*
 * Shadows WebView for tests that name it in @Config. The tests get the live instance through
 * Shadow.extract and read scripts from it, so every evaluateJavascript call can be asserted in
 * order. setFrame and onMeasure are routed through Robolectric's reflector with @Direct, which
 * runs View's own implementations for the real view instead of the shadow's. As a result, layout
 * params give the view a real size and position.
 */
package cn.com.qualezo.sdk.example;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView runs no script, has no page scale and takes no size: this shadow keeps
 * every script the app hands to the page, in order, scales a device-width page by the display
 * density and sizes the view as its layout says, as a WebView does.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /**
     * Filled in call order and never trimmed; tests clear it themselves between steps.
     */
    public final List<String> scripts = new ArrayList<String>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // The script is still handed to the parent shadow, so it goes on recording as it would
        // without this override.
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    protected float getScale() {
        // Scale equals the display density, so a page laid out at device width maps one CSS pixel
        // to density pixels.
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        reflector(ViewFrame.class, realView).onMeasure(widthSpec, heightSpec);
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void onMeasure(int widthSpec, int heightSpec);
    }
}
