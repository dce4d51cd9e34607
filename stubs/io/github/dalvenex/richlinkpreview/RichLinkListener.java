// Stand-in for the RichLinkPreview library (io.github.dalvenex.richlinkpreview): RichLinkListener, a tap on a preview.
package io.github.dalvenex.richlinkpreview;

import android.view.View;

/** Told of a tap on the preview card when the default click (opening the link) is off. */
public interface RichLinkListener {
    void onClicked(View view, MetaData meta);
}
