package com.seldedex.measarnote.settings

/**
 * Contains the names of the directories used to store the files.
 */
interface DirectorySetting {
    /**
     * Image and thumbnail files are kept in separate directories named by these two values.
     */
    val imageDirectoryName: String
    val thumbnailDirectoryName: String
    /** The folder to store the photogram files when the SDK is running. */
    val temporaryDirectoryName: String
    /** The folder where exported memo photogram files are stored. */
    val sdCardImageDirectoryName: String
}
