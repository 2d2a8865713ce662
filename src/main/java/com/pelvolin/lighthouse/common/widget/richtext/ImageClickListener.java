/*
 * Callback for a tapped rich-text image, given every image source and the tapped index.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import java.util.List;

public interface ImageClickListener {
    void onImageClick(List<String> urlList, int position);
}
