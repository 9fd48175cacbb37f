/*
 * Immutable pair of a status file's name and path. MyLocalDb keys its records on the name alone.
 */
package com.download.storystatus;

/**
 * A status file found by NotificationService: its name and path.
 */
public class FileDto1 {
    private final String file_name;
    private final String file_path;

    public FileDto1(String file_name, String file_path) {
        this.file_name = file_name;
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }
}
