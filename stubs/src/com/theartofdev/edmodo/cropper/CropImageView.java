// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry here serves: the crop
// shapes the app names.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE
    }
}
