// Stand-in for the RichLinkPreview library (io.github.dalvenex.richlinkpreview): RichLinkView, a link preview card.
package io.github.dalvenex.richlinkpreview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.github.dalvenex.richlinkpreview.databinding.LinkLayoutBinding;
import io.github.dalvenex.richlinkpreview.databinding.LinkLayoutGalleryBinding;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A card with a page's image, title, description and address. setLink reads them from the page
 * (og:title, og:description, og:image, og:url; else its title and description meta tags);
 * setLinkFromMeta shows given ones. The card is link_layout, or link_layout_gallery for a gallery.
 */
public class RichLinkView extends RelativeLayout {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern META_TAG = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([a-zA-Z:_-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MetaData meta;
    private boolean isDefaultClick = true;
    private RichLinkListener richLinkListener;
    private boolean isGalleryLink;

    public RichLinkView(Context context) {
        super(context);
    }

    public RichLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isGalleryLink() {
        return isGalleryLink;
    }

    public void setGalleryLink(boolean galleryLink) {
        isGalleryLink = galleryLink;
    }

    /** Off: a tap goes to the click listener instead of opening the link. */
    public void setDefaultClickListener(boolean isDefault) {
        isDefaultClick = isDefault;
    }

    public void setClickListener(RichLinkListener richLinkListener) {
        this.richLinkListener = richLinkListener;
    }

    /** Shows the given preview at once. */
    public void setLinkFromMeta(MetaData metaData) {
        meta = metaData;
        initView();
    }

    /** Reads the page in the background; the preview is shown and the listener told on the main thread. */
    public void setLink(String url, ViewListener viewListener) {
        Request request;
        try {
            request = new Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Linux; Android)").build();
        } catch (IllegalArgumentException e) {
            viewListener.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> viewListener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                MetaData page;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    page = parse(url, response.request().url(), body.string());
                } catch (Exception e) {
                    mainHandler.post(() -> viewListener.onError(e));
                    return;
                }
                mainHandler.post(() -> {
                    setLinkFromMeta(page);
                    viewListener.onSuccess(true);
                });
            }
        });
    }

    /** The preview that a page's HTML describes; relative image addresses are resolved against the page. */
    static MetaData parse(String originalUrl, HttpUrl pageUrl, String html) {
        Map<String, String> tags = new HashMap<>();
        // Meta tags and their attributes are read with regular expressions here, not with an HTML
        // parser such as the library's jsoup. Unquoted attribute values are skipped, so
        // content=abc gives no tag.
        for (Matcher tag = META_TAG.matcher(html); tag.find(); ) {
            String key = null, content = null;
            for (Matcher a = ATTRIBUTE.matcher(tag.group()); a.find(); ) {
                String name = a.group(1).toLowerCase();
                String value = a.group(2) != null ? a.group(2) : a.group(3);
                if (name.equals("property") || name.equals("name")) key = value.toLowerCase();
                else if (name.equals("content")) content = value;
            }
            if (key != null && content != null && !tags.containsKey(key)) tags.put(key, text(content));
        }
        MetaData data = new MetaData();
        data.setOriginalUrl(originalUrl);
        String title = tags.get("og:title");
        if (title == null) {
            Matcher m = TITLE.matcher(html);
            title = m.find() ? text(m.group(1)) : "";
        }
        data.setTitle(title);
        String description = tags.get("og:description");
        data.setDescription(description != null ? description : tags.getOrDefault("description", ""));
        String image = tags.get("og:image");
        if (image != null) {
            HttpUrl resolved = pageUrl.resolve(image);
            data.setImageurl(resolved != null ? resolved.toString() : image);
        }
        String ogUrl = tags.get("og:url");
        data.setUrl(ogUrl != null ? ogUrl : pageUrl.toString());
        return data;
    }

    private static String text(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    private void initView() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View card;
        ImageView image;
        TextView title, description, url;
        if (isGalleryLink) {
            LinkLayoutGalleryBinding b = LinkLayoutGalleryBinding.inflate(inflater, this, true);
            card = b.richLinkCard;
            image = b.richLinkImage;
            title = b.richLinkTitle;
            description = b.richLinkDesp;
            url = b.richLinkUrl;
        } else {
            LinkLayoutBinding b = LinkLayoutBinding.inflate(inflater, this, true);
            card = b.richLinkCard;
            image = b.richLinkImage;
            title = b.richLinkTitle;
            description = b.richLinkDesp;
            url = b.richLinkUrl;
        }
        show(title, meta.getTitle());
        show(description, meta.getDescription());
        show(url, meta.getUrl());
        String imageUrl = meta.getImageurl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            image.setVisibility(GONE);
        } else {
            image.setVisibility(VISIBLE);
            Glide.with(image).load(imageUrl).into(image);
        }
        card.setOnClickListener(view -> {
            if (isDefaultClick) openLink();
            else if (richLinkListener != null) richLinkListener.onClicked(view, meta);
        });
    }

    private static void show(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    private void openLink() {
        String link = meta.getOriginalUrl() != null && !meta.getOriginalUrl().isEmpty()
                ? meta.getOriginalUrl() : meta.getUrl();
        if (link == null || link.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no browser: the tap does nothing
        }
    }
}
