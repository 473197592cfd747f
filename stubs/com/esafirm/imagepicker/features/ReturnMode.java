// Stand-in for the esafirm ImagePicker (not served by any registry here).
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, GALLERY_ONLY, CAMERA_ONLY
}
