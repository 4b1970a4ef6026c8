/*
 * Plain mutable holder for the text, title, link and image of one share. ShareHelper reads it and
 * substitutes defaults for any empty field.
 */
package unnamed;

public class ShareContentModel {
    private String content;
    private String title;
    private String url;
    private String image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    /**
     * The image may hold several addresses separated by commas; ShareHelper uses only the part
     * before the first comma.
     */
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "ShareContentModel{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
