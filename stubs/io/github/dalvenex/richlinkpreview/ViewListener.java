// Stand-in for the RichLinkPreview library (io.github.dalvenex.richlinkpreview): ViewListener.
package io.github.dalvenex.richlinkpreview;

/** Told how RichLinkView.setLink went: the preview is shown, or the page could not be read. */
public interface ViewListener {
    void onSuccess(boolean status);

    void onError(Exception e);
}
