/*
 * Holds one product in memory with no ORMLite annotations, so it is not stored as a row; values
 * pass through setters and getters unchanged.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class ProductBean extends BaseBean {

    /**
     * The setter keeps the caller's list reference without copying, so later changes to that list
     * show through getAlbum.
     */
    private List<String> album;

    /**
     * Defaults to false until setChecked runs.
     */
    private boolean checked;

    /**
     * createdAt, id and operatePermission have getters but no setters in this class, so no method
     * here assigns them.
     */
    private String createdAt;

    private String desc;

    private String id;

    /**
     * Typed as ArrayList, unlike album, so callers must pass an ArrayList; the reference is
     * stored, not copied.
     */
    private ArrayList<String> localImagePaths;

    private String operatePermission;

    /**
     * Kept as a string, so no numeric parsing or rounding happens here.
     */
    private String price;

    private String status;

    /**
     * tenantId and userId have setters but no getters in this class.
     */
    private String tenantId;

    private String title;

    private String userId;

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getLocalImagePaths() {
        return localImagePaths;
    }

    public void setLocalImagePaths(ArrayList<String> localImagePaths) {
        this.localImagePaths = localImagePaths;
    }

    public String getOperatePermission() {
        return operatePermission;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
