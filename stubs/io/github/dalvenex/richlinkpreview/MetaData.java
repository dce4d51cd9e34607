// Stand-in for the RichLinkPreview library (io.github.dalvenex.richlinkpreview): MetaData, what a link preview shows.
package io.github.dalvenex.richlinkpreview;

/** A page's preview: the link as given, the page's own address, its title, description and image. */
public class MetaData {
    private String originalUrl = "";
    private String url = "";
    private String title = "";
    private String description = "";
    private String imageurl = "";

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
