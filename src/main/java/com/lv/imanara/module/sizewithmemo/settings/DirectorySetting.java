package com.lv.imanara.module.sizewithmemo.settings;

public interface DirectorySetting {
    /**
     *
     * @return image file directory
     */
    String getImageDirectory();

    /**
     * Directory name for images on the SD card, separate from getImageDirectory.
     */
    String getSdCardImageDirectory();

    /**
     *
     * @return tmp file directory
     */
    String getTempDirectory();

    /**
     *
     * @return thumbnail file directory
     */
    String getThumbnailDirectory();
}
