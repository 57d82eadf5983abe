/*
 * Records one download's byte range and progress so it can be stored, both as a Realm object and
 * as a row in the ORMLite table downloadInfo. The four-argument constructor fills the range, the
 * progress and the url; path and threadId are set separately through their setters.
 */
package com.gartemex.jingle.module.entity.realm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import io.realm.RealmObject;

@DatabaseTable(tableName = "downloadInfo")
public class DownloadInfo extends RealmObject {

    @DatabaseField
    private int compeleteSize;

    @DatabaseField
    private int endPos;

    @DatabaseField
    private String path;

    @DatabaseField
    private int startPos;

    @DatabaseField
    private int threadId;

    /**
     * Primary key for ORMLite, so each url has at most one stored row, and saving a second range
     * for the same url targets the same row.
     */
    @DatabaseField(id = true)
    private String url;

    /**
     * No-argument constructor, which Realm and ORMLite both need to build instances when they read
     * stored data.
     */
    public DownloadInfo() {
    }

    /**
     * Leaves threadId at 0 and path at null until their setters run.
     */
    public DownloadInfo(int startPos, int endPos, int compeleteSize, String url) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
