// Stand-in for RxGalleryFinal: the picked picture.
package cn.finalteam.rxgalleryfinal.bean;

/**
 * Holds only the original path, unlike the library's bean, which also carries the media record's
 * other fields.
 */
public class ImageCropBean {
    private final String originalPath;

    public ImageCropBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
