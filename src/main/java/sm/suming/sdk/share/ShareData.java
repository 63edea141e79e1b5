package sm.suming.sdk.share;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareData {
    //1:网页 3:图片
    private int type;
    private String url;
    private Bitmap bitmap;
    private String title;
    private String description;

    public ShareData(int type, String url, Bitmap bitmap, String title, String description) {
        this.type = type;
        this.url = url;
        this.bitmap = bitmap;
        this.title = title;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
