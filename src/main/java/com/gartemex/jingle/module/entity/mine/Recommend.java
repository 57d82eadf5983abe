/*
 * Plain holder for a recommendation entry: platform, QR code string, download URL and a creation
 * time. Each field has one getter and one setter and no logic of its own.
 */
package com.gartemex.jingle.module.entity.mine;

public class Recommend{

    private String platform ;

    private String QRCode ;

    /**
     * A long, so it reads 0 until set.
     */
    private long createdAt ;

    private String downloadURL ;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
